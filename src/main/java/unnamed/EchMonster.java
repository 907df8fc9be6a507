/*
 * A GridActor with fixed stats whose 41x31 sprite frame is chosen by facing (row) and walk step
 * (column). update advances the walk cycle while moved is set and turns both crossing flags back
 * on every time. setSpeed derives the walk frame delay. spawnAt places the monster on the
 * requested cell or on the one the board's findFreeCell returns, centring its pixel position
 * there.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class EchMonster extends GridActor {
    private Image sprite;

    private int frameX;

    private int frameY;

    private int frameTimer;

    private int frameDelay;

    public final void init(final Board board) {
        super.init(board);
        this.setSpeed(3);
        this.setSearchRange(2);
        this.setHealth(1);
        this.setPlayer(true);
        this.setRandomness(10);
        this.setAggression(10);
        this.scoreValue = 300;
        this.sprite = Assets.loadImage("/m_ech.png");
    }

    public final void update() {
        super.update();
        if (this.dead) {
            return;
        }
        if (this.moved) {
            // Frames cycle 0, 41, 82, advancing once every frameDelay + 1 moved updates, and moved
            // is cleared only when a step happens. With no movement, frame 41 is held.
            if (--this.frameTimer < 0) {
                this.frameX += 41;
                if (this.frameX >= 123) {
                    this.frameX = 0;
                }
                this.frameTimer = this.frameDelay;
                this.moved = false;
            }
        } else {
            this.frameX = 41;
        }
        if (!this.canCrossType1) {
            this.canCrossType1 = true;
        }
        if (!this.canCrossType2) {
            this.canCrossType2 = true;
        }
    }

    public final void paint(final Graphics graphics) {
        if (this.dead) {
            return;
        }
        if (this.stunned && !this.flashing && (!this.escaping || this.stunTimer % 2 != 0)) {
            return;
        }
        // Nothing is drawn while the monster's cell has state 2.
        if (this.board.cellState[this.gridX][this.gridY] == 2) {
            return;
        }
        // As in DiaMonster, pixelY gives the screen x; anchor 3 centres the frame, raised 5
        // pixels.
        final int x = this.pixelY + this.board.boardX;
        final int y = this.pixelX + this.board.boardY;
        graphics.drawRegion(this.sprite, this.frameX, this.frameY, 41, 31, 0, x, y - 5, 3);
        if (this.stunned) {
            this.drawFrame(graphics, x, y);
        }
    }

    public final void release() {
        super.release();
        this.sprite = null;
    }

    public final void setSpeed(final int speed) {
        super.setSpeed(speed);
        // A larger speedBase gives a shorter delay: 6 - speedBase, floored at 0, so speedBase 4
        // gives 2.
        this.frameDelay = 6 - this.speedBase;
        if (this.frameDelay < 0) {
            this.frameDelay = 0;
        }
    }

    protected final void setFacing(final int n) {
        super.setFacing(n);
        // Reads targetDir as set by super.setFacing and picks the sprite row: direction 0 at y 93,
        // 1 at y 31, 2 at y 0, 3 at y 62.
        switch (this.targetDir) {
            case 0: {
                this.frameY = 93;
                break;
            }
            case 1: {
                this.frameY = 31;
                break;
            }
            case 2: {
                this.frameY = 0;
                break;
            }
            case 3: {
                this.frameY = 62;
                break;
            }
        }
    }


    public final void spawnAt(final int col, final int row) {
        this.spawnRow = row;
        this.spawnCol = col;
        int[] findFreeCell;
        // On a cell of state 1, 2 or 3 the monster stays on the requested cell. Otherwise it takes
        // the cell findFreeCell returns, or the requested one when that is null.
        if (this.board.cellState[col][this.spawnRow] == 2 || this.board.cellState[col][this.spawnRow] == 3 || this.board.cellState[col][this.spawnRow] == 1) {
            findFreeCell = null;
        } else {
            findFreeCell = this.board.findFreeCell(this.spawnCol, this.spawnRow, 0);
        }
        final int[] array;
        if ((array = findFreeCell) != null) {
            this.gridX = array[0];
            this.gridY = array[1];
        } else {
            this.gridX = this.spawnCol;
            this.gridY = this.spawnRow;
        }
        // Centres the pixel position in its 20-pixel cell; for example, grid 4 gives 90.
        this.pixelY = this.gridY * 20 + 10;
        this.pixelX = this.gridX * 20 + 10;
        // Starts moving and facing in direction 3, which selects sprite row 62.
        this.moveDir = 3;
        this.prevDir = this.moveDir;
        this.setFacing(3);
        this.moved = false;
    }
}
