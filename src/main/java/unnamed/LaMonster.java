/*
 * A plain grid actor with a single sprite column, no walk animation and no attack override. Only
 * the sheet row changes, chosen by setFacing from targetDir. init sets its stats and loads the
 * sheet, and paint draws the current row centred on its cell.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// hinh la
public final class LaMonster extends GridActor {
    private Image spriteImage;
    private int frameY;

    public final void init(Board owner) {
        super.init(owner);
        this.setSpeed(3);
        this.setSearchRange(1);
        this.setPlayer(true);
        this.setRandomness(10);
        this.setAggression(10);
        this.setHealth(1);
        this.scoreValue = 200;

        this.spriteImage = Assets.loadImage("/m_la.png");
    }

    public final void paint(Graphics g) {
        if (this.dead)
            return;
        // Stunned actors blink: drawn only while flashing, or on even stunTimer ticks while
        // escaping.
        if (!this.stunned || this.flashing || this.escaping && this.stunTimer % 2 == 0) {

            int x = this.pixelY + this.board.boardX;
            int y = this.pixelX + this.board.boardY;
            // Frames are 26 by 46 and drawn centred 13 pixels up, so their bottom sits 10 pixels
            // below the cell centre.
            g.drawRegion(this.spriteImage, 0, this.frameY, 26, 46, 0, x, y - 13, 3);
            if (this.stunned)
                drawFrame(g, x, y);
        }
    }

    public final void release() {
        super.release();
        this.spriteImage = null;
    }

    protected final void setFacing(int dir) {
        super.setFacing(dir);
        // Rows are 46 pixels apart: 0 for direction 2, 46 for 1, 92 for 3 and 138 for 0.
        switch (this.targetDir) {
            case 0:
                this.frameY = 138;
                return;
            case 1:
                this.frameY = 46;
                return;
            case 2:
                this.frameY = 0;
                return;
            case 3:
                this.frameY = 92;
        }
    }
}
