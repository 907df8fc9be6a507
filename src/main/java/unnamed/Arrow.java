/*
 * Flies a projectile in a straight line across a 19-cell board, carrying its owner unit and
 * damaging enemies on the cell it passes. spawn places it at a cell centre and queues it on the
 * board's item list. update then runs each tick: it advances the projectile, leaves a trail when
 * active, hits units and moves the owner. When it reaches the edge or a blocking cell, it sets the
 * owner down on a cell centre and removes itself. activate loads the image that paint draws, and
 * detach drops it.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Arrow extends GameObject {
    /**
     * 0 moves toward a lower row, 1 a higher row, 2 a lower col and 3 a higher col.
     */
    private int direction;
    /**
     * Pixels per tick; spawn starts it at 10, and it grows by 1 each tick up to 18.
     */
    private int speed;
    private Image image;
    private int width;
    private int height;
    private boolean active;

    public final void attach(Board board, GridActor owner) {
        super.attach(board, owner);
        this.active = false;
    }

    public final void update() {
        if (this.active) {
            StaticSprite trail;
            (trail = new StaticSprite()).setOwner(this.map);
            trail.place(this.direction, this.col, this.row, 12);
        }

        boolean flying = true;
        switch(this.direction) {
        case 0:
            this.x -= this.speed;
            // Leaving the board ends the flight at 10, the centre of cell 0; the far edges clamp
            // to 370, the centre of cell 18.
            if (this.x < 0) {
                flying = false;
                this.x = 10;
            } else {
                this.row = this.x / 20;
                // A cell stops the arrow if the owner is blocked there, if it has state 2 and the
                // owner cannot cross it, or if it has state 8. The arrow then backs up to the
                // centre of the previous cell.
                if (this.owner.isBlocked(this.col, this.row) || !this.owner.canCrossType2 && this.map.cellState[this.col][this.row] == 2 || this.map.cellState[this.col][this.row] == 8) {
                    flying = false;
                    ++this.row;
                    this.x = this.row * 20 + 10;
                }
            }
            break;
        case 1:
            this.x += this.speed;
            if (this.x < 380) {
                this.row = this.x / 20;
                if (this.owner.isBlocked(this.col, this.row) || !this.owner.canCrossType2 && this.map.cellState[this.col][this.row] == 2 || this.map.cellState[this.col][this.row] == 8) {
                    flying = false;
                    --this.row;
                    this.x = this.row * 20 + 10;
                }
            } else {
                flying = false;
                this.x = 370;
            }
            break;
        case 2:
            this.y -= this.speed;
            if (this.y < 0) {
                flying = false;
                this.y = 10;
            } else {
                this.col = this.y / 20;
                if (this.owner.isBlocked(this.col, this.row) || !this.owner.canCrossType2 && this.map.cellState[this.col][this.row] == 2 || this.map.cellState[this.col][this.row] == 8) {
                    flying = false;
                    ++this.col;
                    this.y = this.col * 20 + 10;
                }
            }
            break;
        case 3:
            this.y += this.speed;
            if (this.y < 380) {
                this.col = this.y / 20;
                if (this.owner.isBlocked(this.col, this.row) || !this.owner.canCrossType2 && this.map.cellState[this.col][this.row] == 2 || this.map.cellState[this.col][this.row] == 8) {
                    flying = false;
                    --this.col;
                    this.y = this.col * 20 + 10;
                }
            } else {
                flying = false;
                this.y = 370;
            }
        }

        if (this.speed < 18) {
            ++this.speed;
        }

        if (flying) {
            Vector units;
            int index = (units = this.map.units).size();

            while (--index >= 0) {
                GridActor unit;
                // Every living, unstunned enemy on the current cell is damaged with the owner's
                // power on each tick of flight.
                if (!(unit = (GridActor)units.elementAt(index)).dead && !unit.stunned && unit.team != this.owner.team && unit.gridX == this.col && unit.gridY == this.row) {
                    unit.takeDamage(this.owner, this.power, 69, this);
                }
            }

            // The owner rides along: x drives its pixelY and row its gridY, since x and row track
            // the same axis.
            this.owner.pixelY = this.x;
            this.owner.pixelX = this.y;
            this.owner.gridY = this.row;
            this.owner.gridX = this.col;
        }

        if (!flying) {
            this.owner.gridY = this.row;
            this.owner.gridX = this.col;
            this.owner.pixelY = this.row * 20 + 10;
            this.owner.pixelX = this.col * 20 + 10;
            // Landing restores the owner's direction from prevDir before the arrow leaves the
            // board list.
            this.owner.moveDir = this.owner.prevDir;
            this.map.removeBoardItem(this);
        }
    }

    public final void paint(Graphics graphics) {
        if (this.active) {
            int screenX = this.x + this.map.boardX;
            int screenY = this.y + this.map.boardY;
            switch(this.direction) {
            case 0:
                // In the Sprite transform codes, 5 rotates 90° and 3 rotates 180°; the head is
                // drawn 20 pixels ahead in the flight direction.
                graphics.drawRegion(this.image, 0, 0, this.width, this.height, 4, screenX - 20, screenY, 3);
                break;
            case 1:
                graphics.drawRegion(this.image, 0, 0, this.width, this.height, 5, screenX + 20, screenY, 3);
                break;
            case 2:
                graphics.drawImage(this.image, screenX, screenY - 20, 3);
                break;
            case 3:
                graphics.drawRegion(this.image, 0, 0, this.width, this.height, 3, screenX, screenY + 20, 3);
            }
        }

    }

    public final void detach() {
        super.detach();
        this.image = null;
    }

    public final void spawn(int col, int row, int direction) {
        this.col = col;
        this.row = row;
        this.x = row * 20 + 10;
        this.y = col * 20 + 10;
        this.direction = direction;
        this.speed = 10;
        this.map.boardItems.addElement(this);
    }

    /**
     * Sets active whatever the argument. The image is loaded only once, until detach clears it.
     */
    public final void activate(boolean enabled) {
        this.active = true;
        if (this.image == null) {
            this.image = Assets.loadImage("/mui_giao.png");
            this.width = this.image.getWidth();
            this.height = this.image.getHeight();
        }

    }
}
