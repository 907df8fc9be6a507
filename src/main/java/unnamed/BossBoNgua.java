/*
 * A boss grid actor that walks with a four-column animation and launches a Meteor on a fixed count
 * of updates. On each onTimeout it fires a SpreadBlast, either along its facing or toward the
 * first enemy it finds on its row or column. init sets its stats and loads two sprite sheets, and
 * setSpeed and setFacing choose the frame delay and sheet row that update and paint read. Screen x
 * comes from pixelY and screen y from pixelX, so gridY runs across the screen and gridX runs down
 * it.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// hinh bong ua
public final class BossBoNgua extends GridActor {
    /**
     * Only this overlay uses frameX, so the body stays on column 0 while the overlay animates.
     */
    private Image canopyImage;
    private Image bodyImage;
    /**
     * Left edge of the current 85-pixel column: 0, 85, 170 or 255.
     */
    private int frameX;
    /**
     * Top of the 60-pixel row for the current facing, as set by setFacing.
     */
    private int frameY;
    private int frameTimer;
    private int frameDelay;
    private int shootCooldown;

    public final void init(Board owner) {
        super.init(owner);
        this.setSpeed(2);
        this.setSearchRange(7);
        this.setHealth(8);
        this.setPlayer(true);
        this.setRandomness(75);
        this.setAggression(75);
        this.charges = 1;
        this.scoreValue = 1400;

        this.canopyImage = Assets.loadImage("/m_bossbongua_canh.png");
        this.bodyImage = Assets.loadImage("/m_bossbongua_body.png");
        // The first Meteor comes on the 101st update. Later ones come every 51 updates, because
        // update resets the count to 50 and fires only once it drops below zero.
        this.shootCooldown = 100;
    }

    public final void update() {
        super.update();
        if (!this.dead) {
            if (this.moved) {
                // moved is cleared only when a frame advances, so a step taken during the delay
                // still counts at the next advance. Standing still shows column 85.
                if (--this.frameTimer < 0) {
                    this.frameX += 85;
                    if (this.frameX >= 340)
                        this.frameX = 0;
                    this.frameTimer = this.frameDelay;
                    this.moved = false;
                }
            } else
                this.frameX = 85;
            if (--this.shootCooldown < 0) {
                this.shootCooldown = 50;
                BossBoNgua boss = this;
                Meteor meteor;
                (meteor = new Meteor()).attach(boss.board, boss);
                // Launched from the boss's cell along targetDir, with 5 as the last argument.
                meteor.launch(boss.gridX, boss.gridY, boss.targetDir, 5);
            }
        }
    }

    public final void paint(Graphics g) {
        if (this.dead)
            return;
        // While stunned, the boss is drawn only while flashing or on even escape ticks.
        if (!this.stunned || this.flashing || this.escaping && this.stunTimer % 2 == 0) {

            int x = this.pixelY + this.board.boardX;
            int y = this.pixelX + this.board.boardY;
            // Frames are 60 pixels high and drawn centred 20 pixels up, so their bottom lands 10
            // pixels below the cell centre.
            g.drawRegion(this.bodyImage, 0, this.frameY, 85, 60, 0, x, y - 20, 3);
            g.drawRegion(this.canopyImage, this.frameX, this.frameY, 85, 60, 0, x, y - 20, 3);
            if (this.stunned)
                drawFrame(g, x, y);
        }
    }

    public final void release() {
        super.release();
        this.canopyImage = null;
        this.bodyImage = null;
    }

    public final void setSpeed(int speed) {
        super.setSpeed(speed);
        // speedBase 2 gives a delay of 4 updates per frame. Anything above 6 clamps to 0, which
        // advances a frame on every update while moving.
        this.frameDelay = 6 - this.speedBase;
        if (this.frameDelay < 0)
            this.frameDelay = 0;
    }

    protected final void setFacing(int dir) {
        super.setFacing(dir);
        // Reads targetDir as the base call left it. Per the target scan, 0 and 1 are left and
        // right on screen and 2 and 3 are up and down, and any other value keeps the old frameY.
        switch (this.targetDir) {
            case 0:
                this.frameY = 180;
                return;
            case 1:
                this.frameY = 60;
                return;
            case 2:
                this.frameY = 0;
                return;
            case 3:
                this.frameY = 120;
        }
    }

    public final void onTimeout() {
        if (this.dead || this.frozen)
            return;
        // Non-player actors skip the scan and always fire along targetDir.
        boolean shouldFire = true;
        int chosenDir = -1;
        if (this.isPlayer) {
            shouldFire = false;
            // With aggression 75, nextInt(100) passes for 0 to 75, which is 76 chances in 100.
            if (this.aggression >= 100 || Assets.random.nextInt(100) <= this.aggression) {
                // Capped at 7 cells, so attackRange 3 and searchRange 9 give 7.
                int maxRange = Math.min(7, Math.max(this.attackRange, this.searchRange));
                Vector targets;
                int i = (targets = this.board.units).size();
                // Units are scanned from the last one down, and the scan stops at the first match.
                // A target on the boss's own cell matches direction 0.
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
                    // The boss turns toward the target it found, as the blast does.
                    if (shouldFire == true) {
                        this.idleCounter = 30;
                        this.setFacing(chosenDir);
                        break;
                    }
                }
            }
        }
        if (shouldFire) {
            SpreadBlast blast;
            (blast = new SpreadBlast()).attach(this.board, this);
            // A player actor with no match has shouldFire false and fires nothing.
            blast.start(this.gridX, this.gridY, this.isPlayer ? chosenDir : this.targetDir, 7);
        }
    }
}
