package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Basic world-3 monster: a walker with no special move, drawn from a 46x46 sprite sheet with three
 * walk frames per row and one row per facing. No art of its own is named anywhere, so it wears the
 * brick-camouflage sheet of its world.
 */
public final class Wall extends GridActor {
    private Image spriteSheet;

    private int frameX;

    private int frameY;

    private int frameTimer;

    private int frameDelay;

    public final void init(Board board) {
        super.init(board);

        setSpeed(1);
        setSearchRange(2);
        setHealth(1);
        setPlayer(true);
        setRandomness(20);
        setAggression(20);
        scoreValue = 400;
        spriteSheet = Assets.loadImage("/m_nguoicaynguytranggach.png");
    }

    public final void update() {
        super.update();

        if (dead) {
            return;
        }

        // The walk frame only advances while moving, every frameDelay+1 ticks. When idle, it shows
        // the middle frame.
        if (moved) {
            // moved stays set until the frame steps, and is cleared only then.
            if (--frameTimer < 0) {
                frameX += 46;
                if (frameX >= 138) {
                    frameX = 0;
                }
                frameTimer = frameDelay;
                moved = false;
            }
        } else {
            frameX = 46;
        }
    }

    public final void paint(Graphics g) {
        if (dead) {
            return;
        }

        // While stunned it is drawn only when flashing, or when escaping on even stunTimer ticks,
        // so it blinks.
        if (!stunned || flashing || (escaping && (stunTimer % 2 == 0))) {
            int sx = board.boardX + pixelY;
            int sy = board.boardY + pixelX;
            // Screen x comes from pixelY, and the sprite is lifted 13 px above the cell centre.
            g.drawRegion(spriteSheet, frameX, frameY, 46, 46, 0,
                         sx, sy - 13, Graphics.VCENTER | Graphics.HCENTER);

            // The stun frame is drawn at the cell centre, without the 13 px lift.
            if (stunned) {
                drawFrame(g, sx, sy);
            }
        }
    }

    public final void release() {
        super.release();
        spriteSheet = null;
    }

    /**
     * frameDelay is 6 - speedBase, never below 0. A speedBase of 2 gives 4, a new frame every 5
     * ticks; 6 or more gives a new frame every tick.
     */
    public final void setSpeed(int speed) {
        super.setSpeed(speed);
        frameDelay = 6 - speedBase;
        if (frameDelay < 0) {
            frameDelay = 0;
        }
    }

    protected final void setFacing(int direction) {
        // The row follows targetDir as this call leaves it, not the argument. Values outside 0 to
        // 3 keep the current row.
        super.setFacing(direction);
        // Direction 0 maps to row 3, 1 to row 1, 2 to row 0, and 3 to row 2.
        switch (targetDir) {
        case 0:
            frameY = 138;
            break;

        case 1:
            frameY = 46;
            break;

        case 2:
            frameY = 0;
            break;

        case 3:
            frameY = 92;
            break;
        }
    }
}
