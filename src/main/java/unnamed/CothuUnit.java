package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * World-1 walker with no special move. JungleBoard places it like any monster, and BossCoThu
 * summons it as a minion: init leaves it dead with health, so it comes alive through the respawn
 * countdown in GridActor.update. No art of its own is named anywhere, so it wears the leaf sheet of
 * its world (26x46 frames, one row per facing).
 */
public final class CothuUnit extends GridActor {
    private Image spriteImage;
    private int frameY;

    public final void init(Board owner) {
        super.init(owner);
        this.setSpeed(3);
        this.setSearchRange(2);
        this.setPlayer(true);
        this.setRandomness(10);
        this.setAggression(10);
        this.setHealth(1);
        this.scoreValue = 250;

        this.spriteImage = Assets.loadImage("/m_la.png");
    }

    public final void paint(Graphics g) {
        if (this.dead)
            return;
        // Stunned actors blink: drawn only while flashing, or on even stunTimer ticks while
        // escaping.
        if (!this.stunned || this.flashing || this.escaping && this.stunTimer % 2 == 0) {
            // Screen x comes from pixelY and screen y from pixelX.
            int x = this.pixelY + this.board.boardX;
            int y = this.pixelX + this.board.boardY;
            // Anchor 3 centres the 26x46 frame on the cell, raised 13 pixels. The source column is
            // always 0, so this unit has no walk cycle, only a row per facing.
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
        // The row is chosen from targetDir after super.setFacing has run. Rows are 46 pixels
        // apart: 2 at 0, 1 at 46, 3 at 92, 0 at 138. Any other value keeps the previous row.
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
