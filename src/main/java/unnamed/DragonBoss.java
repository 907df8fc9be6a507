/*
 * Runs a boss that never chooses moves. A timer whose period steps from 19 to 28 updates drives
 * everything else: on each firing the head swings one step, and the boss works out a muzzle point
 * and aim angle with the shared Vec2.UNIT. From there it launches up to three DragonShot
 * projectiles in a spread and starts a tornado Animator. This class updates and paints the shots
 * and the tornado itself, and the tornado keeps running after the boss dies. The static getters
 * hand the damage and tornado sprite data to code that holds a DragonBoss reference.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Stationary boss whose head sweeps through seven angles, firing a three-way spread and launching
 * a tornado; only usable on a NightBoard because init casts the board.
 */
public final class DragonBoss extends GridActor {
    private Image bodyImage;
    private Image[] headImages;
    /**
     * Counts updates since the last firing. It is compared with frameLimit, which itself grows by
     * one after each firing.
     */
    private int frameCounter;
    /**
     * Head position from -3 to 3: 0 aims straight along 90 degrees, and each step turns the aim by
     * 22 degrees.
     */
    private int headIndex;
    private int frameLimit;
    private boolean swingingUp;
    /**
     * Aim vector of the centre shot, saved before Vec2.UNIT is reused for the side shots.
     */
    private double vecX;
    private double vecY;
    /**
     * Muzzle point in pixels, recomputed on each firing and used as the start point for the shots
     * and the tornado.
     */
    private int shotX;
    private int shotY;
    private Image damageImage;
    private int damageFrameWidth;
    private int damageHeight;
    private DragonShot projectileA;
    private DragonShot projectileB;
    private DragonShot projectileC;
    private Image tornadoImage;
    private int tornadoFrameWidth;
    private int tornadoHeight;
    private Animator tornado;

    public final void init(Board board) {
        super.init(board);
        setSpeed(3);
        setSearchRange(8);
        setHealth(10);
        setPlayer(true);
        setRandomness(100);
        setAggression(100);
        // Starts with one charge and is worth 2000 points.
        charges = 1;
        scoreValue = 2000;
        bodyImage = Assets.loadImage("/m_bossrongquy_body.png");
        // Only four head images exist, for positions 0 to 3. paint mirrors them for -1 to -3.
        headImages = new Image[4];
        for (int i = 0; i < headImages.length; i++) {
            headImages[i] = Assets.loadImage(new StringBuffer().append("/m_bossrongquy_head").append(i).append(".png").toString());
        }
        frameCounter = 0;
        frameLimit = 18;
        headIndex = 0;
        swingingUp = true;
        projectileA = new DragonShot(this);
        projectileA.setContext((NightBoard) this.board, this);
        projectileB = new DragonShot(this);
        projectileB.setContext((NightBoard) this.board, this);
        projectileC = new DragonShot(this);
        projectileC.setContext((NightBoard) this.board, this);
        damageImage = Assets.loadImage("/m_bossrongquy_damage.png");
        // The damage sheet holds three frames side by side, so each frame is a third of its width.
        damageFrameWidth = damageImage.getWidth() / 3;
        damageHeight = damageImage.getHeight();
        tornadoImage = Assets.loadImage("/m_bossrongquy_tornado.png");
        tornadoFrameWidth = tornadoImage.getWidth() / 4;
        tornadoFrameWidth = 22;
        tornadoHeight = tornadoImage.getHeight();
        this.tornado = new Animator(this);
        tornado.level = (NightBoard) this.board;
        tornado.boss = this;
        // The tornado starts inactive. update starts it on the first firing of the head timer.
        tornado.alive = false;
    }

    public final void update() {
        super.update();
        if (!dead) {
            DragonBoss self = this;
            // Fires when the counter passes frameLimit. frameLimit then grows by one and wraps
            // from 28 back to 18, so the wait between firings runs 19, 20, ..., 28 updates and
            // repeats.
            if (++frameCounter > self.frameLimit) {
                self.frameCounter = 0;
                if (++self.frameLimit > 27) {
                    self.frameLimit = 18;
                }
                // head swings back and forth between -3 and 3
                if (self.swingingUp) {
                    // The ends are held for two firings: from 3, the next step computes 4, which
                    // is clamped back to 3 as the direction flips. The sequence is
                    // 0,1,2,3,3,2,1,0,-1,-2,-3,-3,-2,...
                    if (++self.headIndex > 3) {
                        self.swingingUp = false;
                        self.headIndex = 3;
                    }
                } else if (--self.headIndex < -3) {
                    self.swingingUp = true;
                    self.headIndex = -3;
                }
                DragonBoss boss = self;
                // For example, index 3 gives 90 - 66 = 24 degrees and index -3 gives 156 degrees.
                double angle = 90 - boss.headIndex * 22;
                // pixelY feeds the horizontal coordinate, as it does in paint, so the muzzle is
                // measured from the same point where the body is drawn.
                boss.shotX = boss.pixelY;
                boss.shotY = boss.pixelX;
                // Positions -1 and 1 set fire to 0 and skip the volley, but a tornado can still
                // start on those firings.
                int fire = 1;
                switch (boss.headIndex) {
                    case -3:
                        boss.shotY += 17;
                        boss.shotX--;
                        break;
                    case -2:
                        boss.shotY += 18;
                        boss.shotX += 7;
                        break;
                    case -1:
                        boss.shotY += 6;
                        boss.shotX++;
                        fire = 0;
                        break;
                    case 0:
                        boss.shotY++;
                        boss.shotX -= 21;
                        break;
                    case 1:
                        boss.shotY += 6;
                        boss.shotX -= 20;
                        fire = 0;
                        break;
                    case 2:
                        boss.shotY += 18;
                        boss.shotX -= 17;
                        break;
                    case 3:
                        boss.shotY += 18;
                        boss.shotX -= 11;
                        break;
                    default:
                        break;
                }
                // Vec2.UNIT is a single shared instance, so it is reset before each setPolar call
                // and its components are copied out before it is reused.
                Vec2 vec;
                (vec = Vec2.UNIT).reset();
                vec.setPolar(angle, 15.0);
                boss.vecX = vec.getX();
                boss.vecY = vec.getY();
                // Pushes the muzzle out three times the aim vector along the firing direction.
                boss.shotX = (int) (boss.shotX + 3.0 * boss.vecX);
                boss.shotY = (int) (boss.shotY + 3.0 * boss.vecY);
                if (fire != 0) {
                    // A shot that is still in flight is left alone; only shots that are no longer
                    // alive are relaunched.
                    if (!boss.projectileA.alive) {
                        boss.projectileA.launch(boss.shotX, boss.shotY, boss.vecX, boss.vecY, 12);
                    }
                    if (!boss.projectileB.alive) {
                        vec.reset();
                        // The side shots go 22 degrees either side of the centre with a length of
                        // 12 instead of 15.
                        vec.setPolar(angle - 22.0, 12.0);
                        boss.projectileB.launch(boss.shotX, boss.shotY, vec.getX(), vec.getY(), 12);
                    }
                    if (!boss.projectileC.alive) {
                        vec.reset();
                        vec.setPolar(angle + 22.0, 12.0);
                        boss.projectileC.launch(boss.shotX, boss.shotY, vec.getX(), vec.getY(), 12);
                    }
                }
                if (!self.tornado.alive) {
                    int col = Assets.random.nextInt(19);
                    int row;
                    // The end point is the centre of a random cell anywhere on the 19x19 grid:
                    // cell n maps to pixel n*20 + 10.
                    int endX = (row = Assets.random.nextInt(19)) * 20 + 10;
                    int endY = col * 20 + 10;
                    // The target cell is drawn from 6 to 11 on each axis, so its centre lies
                    // between 130 and 230 pixels.
                    int targetRow = 6 + Assets.random.nextInt(6);
                    int targetCol;
                    int targetX = (targetCol = 6 + Assets.random.nextInt(6)) * 20 + 10;
                    self.tornado.start(self.shotX, self.shotY, endX, endY, targetX, targetRow * 20 + 10, 5);
                }
            }
            // Shots advance only while the boss is alive. The tornado below ticks even after
            // death.
            if (projectileA.alive) {
                projectileA.update();
            }
            if (projectileB.alive) {
                projectileB.update();
            }
            if (projectileC.alive) {
                projectileC.update();
            }
        }
        if (tornado.alive) {
            tornado.tick();
        }
    }

    public final void paint(Graphics graphics) {
        // Draws nothing only when the boss is dead and no tornado is active.
        if (dead && !tornado.alive) {
            return;
        }
        // && binds tighter than ||, so while stunned the body shows when flashing, or when
        // escaping on even stunTimer values, which makes it blink.
        if (!dead && (!stunned || flashing || escaping && stunTimer % 2 == 0)) {
            int drawX = pixelY + board.boardX;
            int drawY = pixelX + board.boardY;
            // drawY - -10 draws 10 pixels lower. Anchor 3 is HCENTER|VCENTER, so the body is
            // centred on that point.
            graphics.drawImage(bodyImage, drawX, drawY - -10, 3);
            // Shots are painted after the body and before the head, so the head covers them.
            if (projectileA.alive) {
                projectileA.paint(graphics);
            }
            if (projectileB.alive) {
                projectileB.paint(graphics);
            }
            if (projectileC.alive) {
                projectileC.paint(graphics);
            }
            if (headIndex >= 0) {
                graphics.drawImage(headImages[headIndex], drawX, drawY - -10, 3);
            } else {
                // negative indices reuse the positive head images, mirrored
                int headOffset = 0;
                switch (headIndex) {
                    case -3:
                        headOffset = -15;
                        break;
                    case -2:
                        headOffset = -14;
                        break;
                    case -1:
                        headOffset = -17;
                        break;
                    case 0:
                        headOffset = -5;
                        break;
                    default:
                        break;
                }
                // Transform 2 mirrors the matching positive-side image, and the per-index shift
                // realigns it with the body.
                graphics.drawRegion(headImages[-headIndex], 0, 0, headImages[-headIndex].getWidth(), headImages[-headIndex].getHeight(), 2, drawX + headOffset, drawY - -10, 3);
            }
            if (stunned) {
                drawFrame(graphics, drawX, drawY);
            }
        }
        // The tornado is drawn last, even after death.
        if (tornado.alive) {
            tornado.draw(graphics);
        }
    }

    public final void release() {
        super.release();
        bodyImage = null;
        headImages = null;
        damageImage = null;
        tornadoImage = null;
        projectileA = null;
        projectileB = null;
        projectileC = null;
        tornado = null;
    }

    /**
     * Left empty because the boss stays where it was placed.
     */
    protected final void chooseMove() {}

    static Image getTornadoImage(DragonBoss boss) {
        return boss.tornadoImage;
    }

    static int getTornadoFrameWidth(DragonBoss boss) {
        return boss.tornadoFrameWidth;
    }

    static int getTornadoHeight(DragonBoss boss) {
        return boss.tornadoHeight;
    }

    static Image getDamageImage(DragonBoss boss) {
        return boss.damageImage;
    }

    static int getDamageFrameWidth(DragonBoss boss) {
        return boss.damageFrameWidth;
    }

    static int getDamageHeight(DragonBoss boss) {
        return boss.damageHeight;
    }
}
