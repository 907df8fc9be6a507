/*
 * A GridActor that takes fixed stats in init and draws 41x33 frames picked by x offset. Each time
 * trySpawn yields a Bomb, it plays a short sprite animation.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DiaMonster extends GridActor {
    private Image sprite;

    private int frameX;


    private int tick;


    private int tickLimit;


    private boolean animating;

    public final void init(Board board2) {
        super.init(board2);
        this.setSpeed(6);
        this.setSearchRange(2);
        this.setHealth(1);
        this.setPlayer(true);
        this.setRandomness(10);
        this.setAggression(10);
        this.scoreValue = 250;
        this.sprite = Assets.loadImage("/m_dia.png");
        this.animating = false;
        // Frame 82 is the resting frame shown between animations.
        this.frameX = 82;
        this.tickLimit = 3;

    }

    public final void update() {
        super.update();
        if (this.dead) {
            return;
        }
        if (this.moved) {
            this.moved = false;
        }
        if (this.animating) {
            // Each frame lasts tickLimit + 1 updates. From frameX 0 with tick 3, the fourth update
            // moves to 41. Four more updates move to 82, which exceeds 41 and ends the animation
            // at rest.
            if (--this.tick < 0) {
                this.frameX += 41;
                if (this.frameX > 41) {
                    this.frameX = 82;
                    this.animating = false;
                }
                this.tick = this.tickLimit;
            }
        }
    }

    public final void paint(final Graphics graphics) {
        if (this.dead) {
            return;
        }
        // While stunned and not flashing, the monster is hidden. The exception is while escaping,
        // when it shows only on odd stunTimer values, so it blinks.
        if (this.stunned && !this.flashing && (!this.escaping || this.stunTimer % 2 != 0)) {
            return;
        }
        // pixelY supplies the screen x and pixelX the screen y; anchor 3 centres the frame, which
        // is raised 6 pixels.
        final int x = this.pixelY + this.board.boardX;
        final int y = this.pixelX + this.board.boardY;
        graphics.drawRegion(this.sprite, this.frameX, 0, 41, 33, 0, x, y - 6, 3);
        if (this.stunned) {
            this.drawFrame(graphics, x, y);
        }
    }

    public final void release() {
        super.release();
        this.sprite = null;
    }

    public final Bomb trySpawn() {
        final Bomb bomb;
        if ((bomb = super.trySpawn()) != null) {
            this.animating = true;
            this.frameX = 0;
            this.tick = this.tickLimit;
        }
        return bomb;
    }
}
