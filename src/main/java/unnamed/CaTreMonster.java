/*
 * A small grid actor with three walk columns and one sheet row per facing. Each update keeps
 * canCrossType2 on. It turns canCrossType1 on when the actor stands on a state-2 cell, and off
 * once findCommands(8) comes back empty. spawnAt places the actor on the requested cell or on a
 * cell the board finds, then aligns its pixels and facing to that cell.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CaTreMonster extends GridActor {
    private Image spriteImage;
    private int frameX;
    private int frameY;
    private int frameTimer;
    private int frameDelay;

    public final void init(Board owner) {
        super.init(owner);
        this.setSpeed(3);
        this.setSearchRange(2);
        this.setHealth(1);
        this.setPlayer(true);
        this.setRandomness(10);
        this.setAggression(10);
        this.scoreValue = 350;

        this.spriteImage = Assets.loadImage("/m_catre.png");
    }

    public final void update() {
        super.update();
        if (!this.dead) {
            if (this.moved) {
                if (--this.frameTimer < 0) {
                    // Columns are 41 pixels wide (0, 41, 82) and wrap at 123. Standing still shows
                    // 41.
                    this.frameX += 41;
                    if (this.frameX >= 123)
                        this.frameX = 0;
                    this.frameTimer = this.frameDelay;
                    this.moved = false;
                }
            } else
                this.frameX = 41;
            // The flag is set again on every update, so anything that clears it is undone on the
            // next one.
            if (!this.canCrossType2) {
                this.canCrossType2 = true;
            }
            // Once on, the flag stays on until findCommands(8) is empty, even after the actor
            // leaves the state-2 cell.
            if (this.canCrossType1) {
                if (this.findCommands(8).isEmpty())
                    this.canCrossType1 = false;
            } else if (this.board.cellState[this.gridX][this.gridY] == 2)
                this.canCrossType1 = true;
        }
    }

    public final void paint(Graphics g) {
        if (this.dead)
            return;
        if (!this.stunned || this.flashing || this.escaping && this.stunTimer % 2 == 0) {

            int x = this.pixelY + this.board.boardX;
            int y = this.pixelX + this.board.boardY;
            // Frames are 31 pixels high and drawn centred 5 pixels up, so their bottom sits about
            // 10 pixels below the cell centre.
            g.drawRegion(this.spriteImage, this.frameX, this.frameY, 41, 31, 0, x, y - 5, 3);
            if (this.stunned)
                drawFrame(g, x, y);
        }
    }

    public final void release() {
        super.release();
        this.spriteImage = null;
    }

    public final void setSpeed(int speed) {
        super.setSpeed(speed);
        this.frameDelay = 6 - this.speedBase;
        if (this.frameDelay < 0)
            this.frameDelay = 0;
    }

    protected final void setFacing(int dir) {
        super.setFacing(dir);
        switch (this.targetDir) {
            case 0:
                this.frameY = 93;
                return;
            case 1:
                this.frameY = 31;
                return;
            case 2:
                this.frameY = 0;
                return;
            case 3:
                this.frameY = 62;
        }
    }

    public final void spawnAt(int gridsX, int gridsY) {
        this.spawnRow = gridsY;
        this.spawnCol = gridsX;
        int[] coord = null;
        // blocked cell types keep the requested spawn position
        if (this.board.cellState[gridsX][gridsY] == 2
                || this.board.cellState[gridsX][gridsY] == 8
                || this.board.cellState[gridsX][gridsY] == 3
                || this.board.cellState[gridsX][gridsY] == 1)
            ;
        else
            coord = this.board.findFreeCell(this.spawnCol, this.spawnRow, 0);
        // If findFreeCell returns null, the requested cell is used anyway.
        if (coord != null) {
            this.gridX = coord[0];
            this.gridY = coord[1];
        } else {
            this.gridX = this.spawnCol;
            this.gridY = this.spawnRow;
        }
        // Pixel positions are cell centres on a 20-pixel grid, so cell 3 gives 70.
        this.pixelY = this.gridY * 20 + 10;
        this.pixelX = this.gridX * 20 + 10;
        this.moveDir = 3;
        this.prevDir = this.moveDir;
        // Faces direction 3 at spawn, which selects sheet row 62.
        this.setFacing(3);
        this.moved = false;
    }
}
