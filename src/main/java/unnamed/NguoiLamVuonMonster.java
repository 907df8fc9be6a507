/*
 * An enemy on the grid that draws 46x46 frames from one sprite sheet. The row is chosen by facing,
 * and the column cycles while moving. Like other actors, it uses pixelY as the screen x. On
 * timeout it removes adjacent bombs owned by others. When isPlayer is set it acts only by chance,
 * and then steps toward each bomb it removed.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class NguoiLamVuonMonster extends GridActor {
    private Image spriteSheet;

    private int frameX;

    private int frameY;

    private int frameTimer;

    private int frameDelay;

    public final void init(Board board) {
        super.init(board);

        // Stats are set after super.init, so they overwrite whatever the base class set.
        setSpeed(1);
        setSearchRange(3);
        setHealth(2);
        setPlayer(true);
        setRandomness(30);
        setAggression(30);
        charges = 1;
        scoreValue = 550;
        spriteSheet = Assets.loadImage("/m_nguoilamvuon.png");
    }

    public final void update() {
        super.update();

        if (dead) {
            return;
        }

        // While moving, the column steps 0, 46, 92 and wraps at 138, one step every frameDelay+1
        // updates. When idle it holds 46. moved is cleared only when a step happens.
        if (moved) {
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

        // Drawn unless stunned. A stunned unit is drawn while flashing, or while escaping on even
        // stunTimer values, which makes it blink.
        if (!stunned || flashing || (escaping && (stunTimer % 2 == 0))) {
            int sx = board.boardX + pixelY;
            int sy = board.boardY + pixelX;
            g.drawRegion(spriteSheet, frameX, frameY, 46, 46, 0,
                         sx, sy - 13, Graphics.VCENTER | Graphics.HCENTER);

            if (stunned) {
                drawFrame(g, sx, sy);
            }
        }
    }

    public final void release() {
        super.release();
        spriteSheet = null;
    }

    public final void setSpeed(int speed) {
        super.setSpeed(speed);
        // For example, if speedBase is 1, frameDelay is 5, so a step happens every 6 updates. The
        // delay never goes below 0.
        frameDelay = 6 - speedBase;
        if (frameDelay < 0) {
            frameDelay = 0;
        }
    }

    protected final void setFacing(int direction) {
        super.setFacing(direction);
        // Each of the four targetDir values picks one 46 px row of the sheet.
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

    public final void onTimeout() {
        if (dead || frozen) {
            return;
        }

        boolean shouldDetonate = true;
        if (isPlayer) {
            shouldDetonate = false;
            // With aggression 30, nextInt(100) <= 30 holds for 31 of 100 values, so the unit acts
            // about 31% of the time. At 100 or more it always acts.
            if (aggression >= 100 || Assets.random.nextInt(100) <= aggression) {
                shouldDetonate = true;
            }
        }

        if (!shouldDetonate) {
            return;
        }

        Vector planks = new Vector();
        Bomb plank;

        plank = getNeighbor(0);
        // Bombs this unit owns are never removed.
        if (plank != null && plank.owner != this) {
            planks.addElement(new Object[] { plank, new Integer(0) });
        }

        plank = getNeighbor(1);
        if (plank != null && plank.owner != this) {
            planks.addElement(new Object[] { plank, new Integer(1) });
        }

        plank = getNeighbor(2);
        if (plank != null && plank.owner != this) {
            planks.addElement(new Object[] { plank, new Integer(2) });
        }

        plank = getNeighbor(3);
        if (plank != null && plank.owner != this) {
            planks.addElement(new Object[] { plank, new Integer(3) });
        }

        int count = planks.size();
        if (count <= 0) {
            return;
        }

        for (int i = 0; i < count; i++) {
            Object[] entry = (Object[]) planks.elementAt(i);
            Bomb bomb = (Bomb) entry[0];
            bomb.remove();

            // The unit steps toward each removed bomb in turn: direction 0 is gridY-1, 1 is
            // gridY+1, 2 is gridX-1 and 3 is gridX+1.
            if (isPlayer) {
                switch (((Integer) entry[1]).intValue()) {
                case 0:
                    moveTo(gridX, gridY - 1);
                    break;
                case 1:
                    moveTo(gridX, gridY + 1);
                    break;
                case 2:
                    moveTo(gridX - 1, gridY);
                    break;
                case 3:
                    moveTo(gridX + 1, gridY);
                    break;
                }
            }
        }
    }
}
