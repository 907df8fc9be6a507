/*
 * A grid actor with a three-column walk animation and one sheet row per facing. On onTimeout it
 * fires an Arrow: along its facing when it is not a player actor, otherwise at the first enemy
 * found on its row or column within range. A player actor searches only when aggression is at
 * least 100 or on a one-in-500 roll. setSpeed and setFacing supply the frame delay and the row
 * that update and paint use.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RanlucMonster extends GridActor {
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
        this.charges = 1;
        this.scoreValue = 350;

        this.spriteImage = Assets.loadImage("/m_ranluc.png");
    }

    public final void update() {
        super.update();
        if (!this.dead) {
            if (this.moved) {
                if (--this.frameTimer < 0) {
                    // Columns are 46 pixels wide (0, 46, 92) and wrap at 138. A still actor shows
                    // 46.
                    this.frameX += 46;
                    if (this.frameX >= 138)
                        this.frameX = 0;
                    this.frameTimer = this.frameDelay;
                    this.moved = false;
                }
            } else
                this.frameX = 46;
        }
    }

    public final void paint(Graphics g) {
        if (this.dead)
            return;
        // Stunned actors are drawn only while flashing, or on even stunTimer ticks while escaping,
        // which gives the blink.
        if (!this.stunned || this.flashing || this.escaping && this.stunTimer % 2 == 0) {

            int x = this.pixelY + this.board.boardX;
            int y = this.pixelX + this.board.boardY;
            g.drawRegion(this.spriteImage, this.frameX, this.frameY, 46, 46, 0, x, y - 13, 3);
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
        // speedBase 3 would give a delay of 3 updates per frame. Values above 6 clamp to 0.
        this.frameDelay = 6 - this.speedBase;
        if (this.frameDelay < 0)
            this.frameDelay = 0;
    }

    protected final void setFacing(int dir) {
        super.setFacing(dir);
        // Rows are 46 pixels apart, one per targetDir value. Any other value keeps the old row.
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

    public final void onTimeout() {
        if (this.dead || this.frozen)
            return;
        boolean shouldFire = true;
        int chosenDir = -1;

        if (this.isPlayer) {
            shouldFire = false;
            // nextInt(1000) passes only for 0 or 1, which is 2 chances in 1000. The aggression of
            // 10 set in init matters only if it is raised to 100.
            if (this.aggression >= 100 || Assets.random.nextInt(1000) <= 1) {
                // There is no cap, so attackRange 1 and searchRange 2 would give 2 cells.
                int maxRange = Math.max(this.attackRange, this.searchRange);
                Vector targets;
                int i = (targets = this.board.units).size();
                // Units are scanned from the end, and the scan stops at the first enemy in line. A
                // target on the actor's own cell matches direction 0.
                while (--i >= 0) {
                    GridActor target = (GridActor) targets.elementAt(i);
                    if (this.team != target.team && !target.dead && !target.stunned && !target.isPlayer)
                        if (target.gridX == this.gridX && this.gridY >= target.gridY && this.gridY - target.gridY <= maxRange) {
                            shouldFire = true;
                            chosenDir = 0;
                        } else if (target.gridX == this.gridX && this.gridY < target.gridY
                                && target.gridY - this.gridY <= maxRange) {
                            shouldFire = true;
                            chosenDir = 1;
                        } else if (target.gridY == this.gridY && this.gridX >= target.gridX
                                && this.gridX - target.gridX <= maxRange) {
                            shouldFire = true;
                            chosenDir = 2;
                        } else if (target.gridY == this.gridY && this.gridX <= target.gridX
                                && target.gridX - this.gridX <= maxRange) {
                            shouldFire = true;
                            chosenDir = 3;
                        }
                    if (shouldFire == true) {
                        this.idleCounter = 30;
                        this.setFacing(chosenDir);
                        break;
                    }
                }
            }
        }
        if (shouldFire) {
            Arrow arrow;
            (arrow = new Arrow()).attach(this.board, this);
            // There is no range argument. A player actor with no match fires nothing.
            arrow.spawn(this.gridX, this.gridY, this.isPlayer ? chosenDir : this.targetDir);
        }
    }
}
