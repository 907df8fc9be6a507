/*
 * A boss grid actor that draws a fixed body image under a three-frame directional overlay. Each
 * update it also counts down a timer, then plants a SwampTree on a random cell (column and row
 * each 0 to 18) and deals one damage to each qualifying enemy standing on that cell. onTimeout
 * uses the same targeting as BossBoNgua but fires an AcidSpray, with no cap on range. Instead of a
 * sheet row, paint picks the image and the mirroring straight from targetDir.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BossFlower extends GridActor {
    private int frameIndex;
    private int frameTimer;
    private int frameDelay;
    /**
     * Counts down to the next tree, and keeps counting down while frozen.
     */
    private int spawnCooldown;
    private Image bodyImage;
    /**
     * Three frames each, indexed by frameIndex.
     */
    private Image[] updownImages;
    private Image[] leftrightImages;

    public final void init(Board owner) {
        super.init(owner);
        this.setSpeed(5);
        this.setSearchRange(6);
        this.setHealth(7);
        this.setPlayer(true);
        this.setRandomness(65);
        this.setAggression(65);
        this.charges = 1;
        this.scoreValue = 1400;
        // With 50 here, the first tree comes on the 51st update.
        this.spawnCooldown = 50;

        this.bodyImage = Assets.loadImage("/m_bosshoaanthit_body.png");
        this.leftrightImages = new Image[3];
        this.updownImages = new Image[3];
        for (int i = 0; i < 3; i++) {
            this.leftrightImages[i] = Assets.loadImage(new StringBuffer().
                    append("/m_bosshoaanthit_leftright").append(i).append(".png").toString());
            this.updownImages[i] = Assets.loadImage(new StringBuffer().
                    append("/m_bosshoaanthit_updown").append(i).append(".png").toString());
        }
        this.frameIndex = 0;
    }

    public final void update() {
        super.update();
        if (!this.dead) {
            if (this.moved) {
                if (--this.frameTimer < 0) {
                    this.frameIndex++;
                    if (this.frameIndex >= 3)
                        this.frameIndex = 0;
                    this.frameTimer = this.frameDelay;
                    this.moved = false;
                }
            } else
                this.frameIndex = 0;
            // While frozen, the counter is decremented even past zero. The first unfrozen update
            // then finds it at zero or below and plants a tree at once.
            if (this.frozen || this.spawnCooldown > 0) {
                this.spawnCooldown--;
            } else {
                // The next tree comes 25 updates later: 24 decrements, then the update that finds
                // zero.
                this.spawnCooldown = 24;
                // setOwner must run before plantAt, which reads the board and the image height
                // that setOwner sets.
                SwampTree tree;
                (tree = new SwampTree()).setOwner(this.board);
                int col = Assets.random.nextInt(19);
                int row = Assets.random.nextInt(19);
                tree.plantAt(col, row);
                Vector units;
                int i = (units = this.board.units).size();
                // Every qualifying enemy on the cell is hit, not only the first, using the same
                // filters as the onTimeout scan.
                while (--i >= 0) {
                    GridActor target = (GridActor) units.elementAt(i);
                    if (this.team != target.team && !target.dead && !target.stunned && !target.isPlayer
                            && target.gridX == col
                            && row == target.gridY)
                        target.takeDamage(this, 1, 69, this);
                }
            }
        }
    }

    public final void paint(Graphics g) {
        if (this.dead)
            return;
        if (!this.stunned || this.flashing || this.escaping && this.stunTimer % 2 == 0) {

            int x = this.pixelY + this.board.boardX;
            int y = this.pixelX + this.board.boardY;
            // An offset of (h - 20) >> 1 puts each image's bottom 10 pixels below the cell centre.
            // For example, a 60-pixel image is centred 20 pixels up.
            g.drawImage(this.bodyImage, x, y - (bodyImage.getHeight() - 20 >> 1), 3);
            switch (this.targetDir) {
                case 0:
                    g.drawImage(this.leftrightImages[this.frameIndex], x, y - (leftrightImages[this.frameIndex].getHeight() - 20 >> 1), 3);
                    break;
                case 1:
                    // Transform 2 mirrors the left/right frame, so one set of frames serves both
                    // sides.
                    g.drawRegion(this.leftrightImages[this.frameIndex], 0, 0, this.leftrightImages[this.frameIndex].getWidth(), this.leftrightImages[this.frameIndex].getHeight(), 2, x, y - (leftrightImages[this.frameIndex].getHeight() - 20 >> 1), 3);
                    break;
                case 2:
                // Both vertical directions share the up/down frames. Any other targetDir draws
                // only the body.
                case 3:
                    g.drawImage(this.updownImages[this.frameIndex], x, y - (updownImages[this.frameIndex].getHeight() - 20 >> 1), 3);
                    break;
            }
            if (this.stunned)
                drawFrame(g, x, y);
        }
    }

    public final void release() {
        super.release();
        this.bodyImage = null;
        this.updownImages = null;
        this.leftrightImages = null;
    }

    public final void setSpeed(int speed) {
        super.setSpeed(speed);
        this.frameDelay = 6 - this.speedBase;
        if (this.frameDelay < 0)
            this.frameDelay = 0;
    }

    public final void onTimeout() {
        if (this.dead || this.frozen)
            return;
        boolean shouldFire = true;
        int chosenDir = -1;

        if (this.isPlayer) {
            shouldFire = false;
            if (this.aggression >= 100 || Assets.random.nextInt(100) <= this.aggression) {
                // There is no 7-cell cap here, so attackRange 3 and searchRange 6 give 6.
                int maxRange = Math.max(this.attackRange, this.searchRange);
                Vector targets;
                int i = (targets = this.board.units).size();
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
            AcidSpray spray;
            (spray = new AcidSpray()).attach(this.board, this);
            // AcidSpray takes 5 as its last argument. A player actor with no match fires nothing.
            spray.spawn(this.gridX, this.gridY, this.isPlayer ? chosenDir : this.targetDir, 5);
        }
    }
}
