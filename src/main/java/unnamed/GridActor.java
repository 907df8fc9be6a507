/*
 * Moves one actor across a 19 by 19 grid of 20-pixel cells, keeping a pixel position in step with
 * a grid cell and reading and writing the shared board.cellState array. A caller calls update once
 * per tick, which counts down the stun, freeze, slow and respawn timers and continues any moveTo
 * path. When isPlayer is set, update also runs chooseMove, which picks headings, places bombs
 * through trySpawn and hands off to chaseTarget while a path is active. The four move methods do
 * the stepping, and every step that passes their frozen and dead check ends in checkHazard and
 * collectItem, so any step can cost health or collect an item. Collected items pass through
 * applyCommand into commandQueue and the side queues; removeCommand undoes their effects, and
 * takeDamage scatters them back onto the board. Direction codes 0 to 3 mean up, down, left and
 * right throughout.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Pixels and cells are tied by cell = pixel / 20 and centre = cell * 20 + 10, so cell centres run
 * from 10 to 370 for cells 0 to 18. gridX is the column and is the first index into
 * board.cellState; gridY is the row.
 */
public class GridActor {

    // Position
    public int pixelX, pixelY;
    /**
     * pixelX and pixelY are the actor's centre in pixels. gridX and gridY are recomputed from them
     * after each accepted step, so they change as soon as the centre crosses a multiple of 20, not
     * at the next cell centre.
     */
    public int gridX, gridY;
    /**
     * Current heading. A non-forced move call in another direction spends its tick only swapping
     * this value into prevDir.
     */
    public int moveDir;
    /**
     * Heading before the last turn. The move methods use it to decide whether an off-centre actor
     * carries on into the neighbouring lane it was heading for or slides back to its own lane
     * centre.
     */
    public int prevDir;
    /**
     * Facing, written by setFacing only once a step along the new heading really happens.
     * seekTarget, chaseTarget and setCanCarry aim pickups, pushes and kicks with it.
     */
    public int targetDir;
    /**
     * Heading that chooseMove keeps stepping in until it decides to change; setPlayer seeds it
     * from moveDir.
     */
    protected int savedDir;
    /**
     * Pixels per tick, held in 0..20 by setSpeed. slowed replaces it with 2, and hasty adds 5
     * while keeping the 20 cap.
     */
    public int speedBase;
    /**
     * Set by any move call that gets past the turning stage; cleared by spawnAt and takeDamage.
     */
    public boolean moved;
    /**
     * When true, takeDamage leaves a surviving actor dead, so only update's invulnTimer countdown
     * brings it back.
     */
    public boolean idle;

    // States
    protected boolean flashing;
    /**
     * flashing and escaping are cleared together when the stun runs out in update. takeDamage sets
     * escaping for its immediate revival.
     */
    protected boolean escaping;
    /**
     * Cell that update's delayed respawn starts from; spawnAt records it on each call.
     */
    protected int spawnCol, spawnRow;
    /**
     * Crossing rights read by isBlocked and isFreeCell: canCrossType1 covers cell states 1 and 3,
     * canCrossType2 covers state 2 and canCrossType4 covers state 4. checkHazard also spares an
     * actor with canCrossType2 standing on state 2.
     */
    public boolean canCrossType1, canCrossType4, canCrossType2;
    /**
     * The move methods do not check this flag. It spares the actor from state-6 damage in
     * checkHazard, lets isFreeCell treat state 6 as free past 23 ticks, and removes the actor from
     * other actors' target scans.
     */
    public boolean stunned;
    /**
     * Counts down once per living tick, and the stun ends only when it drops below zero, so
     * setDelay(23) lasts 24 ticks. drawFrame also picks its frame from this value.
     */
    protected int stunTimer;
    /**
     * A frozen actor ignores every move call, cannot place bombs and is not ready. It has the same
     * below-zero expiry rule as stunTimer.
     */
    public boolean frozen;
    private int frozenTimer;
    /**
     * True while a moveTo target is pending. update then calls moveTo every tick, and chooseMove
     * hands the tick to chaseTarget.
     */
    public boolean moving;
    /**
     * Last target stored by moveTo. A later moveTo call naming the current cell only finishes
     * centring if it matches these values.
     */
    private int targetCol, targetRow;
    /**
     * Starts true in init. update and the move methods do nothing useful for a dead actor apart
     * from the respawn countdown.
     */
    public boolean dead;
    /**
     * Health above zero is what brings the actor back after takeDamage. setHealth only lifts
     * maxHealth to at least 1; nothing here compares the two.
     */
    public int health, maxHealth;
    /**
     * Set from takeDamage's respawnDelay. update counts it down while the actor is dead with
     * health left and respawns the actor when it reaches zero.
     */
    protected int invulnTimer;
    /**
     * When set, update runs chooseMove each tick, collectItem awards no score, states 6 and 8
     * block movement, and other actors' target scans skip this actor.
     */
    public boolean isPlayer;
    /**
     * attackRange is at least 1 and grows by one per type-1 item; searchRange stays within 0..17.
     * The larger of the two sets how far the line scans in isPathClear, chooseMove, chaseTarget
     * and getAdjacentCells reach.
     */
    public int searchRange, attackRange;
    /**
     * Limit on children.size() before trySpawn refuses a new Bomb; it never goes below 1.
     */
    public int maxChildren;

    /**
     * Passed to Bomb.place by trySpawn; set by a type-11 item.
     */
    public boolean armored;
    /**
     * List whose size trySpawn compares with maxChildren. releaseTarget, takeDamage and release
     * remove bombs from an owner's copy of this list.
     */
    public Vector children;
    /**
     * isReady needs this above zero, and chooseMove runs the idleCounter countdown only while it
     * is.
     */
    public int charges;

    /**
     * Lowered by chooseMove while charges remain. onTimeout fires on each such tick once it is at
     * or below zero, since chooseMove never raises it.
     */
    protected int idleCounter;

    /**
     * Set by a type-3 item. While buffed, a step or a chaseTarget call pushes an adjacent bomb,
     * passing 1 to Bomb.move where enraged passes 17.
     */
    private boolean buffed;
    public boolean enraged;
    public boolean canCarry;
    /**
     * Bomb held by this actor. update keeps its col and row on the actor's cell and its x and y on
     * the actor's pixels, with x taking pixelY and y taking pixelX; getNeighbor and takeDamage use
     * the same pairing.
     */
    protected Bomb carriedBomb;

    /**
     * update only counts slowTimer down while it is above zero, so setting slowed with the timer
     * at 0 lasts until setSlowed(false) is called.
     */
    public boolean slowed;
    private int slowTimer;
    /**
     * Adds 5 to the step speed, capped at 20. In the code shown here only init clears it.
     */
    public boolean hasty;

    /**
     * commandQueue holds each collected item whose effect is still active and can be undone by
     * removeCommand. summonQueue and specialQueue also hold the type-6 and type-7 items, so the
     * same item can sit in two queues and both must be kept in step.
     */
    public Vector commandQueue, summonQueue, specialQueue;
    /**
     * Items suspended by a type-14 item, with their effects switched off. The next ordinary item
     * reapplies them, and scatterItems and timed dropping take from here first when it is not
     * empty.
     */
    private Vector pendingQueue;
    public PausableShot trailer;

    /**
     * While droppingItems is set, update drops one held item every 23 ticks, with dropTimer
     * counting toward that.
     */
    private boolean droppingItems;
    private int dropTimer;
    public Board board;
    /**
     * Set to Assets.ringImages by init. drawFrame indexes it with stunTimer % 4, so it needs at
     * least four entries.
     */
    private Image[] frames;
    /**
     * Actors that share a team ignore each other in the AI's target scans. init puts every actor
     * on team 5.
     */
    public int team;
    /**
     * scoreValue is what a qualifying killer earns in takeDamage. score collects item points and
     * kill awards.
     */
    public int scoreValue;
    public int score;

    /**
     * Tested as nextInt(100) > randomness. With randomness 70, rolls 71..99 pass, so about 29
     * checks in 100 take the random branch; at 100 none do.
     */
    protected int randomness; // 0..100; below 100 some moves are picked at random
    protected int aggression; // 0..100 (100 = always attack if possible)

    /**
     * activateListener runs each time the actor comes back to life, either from update's respawn
     * or from takeDamage's immediate revival. deathListener runs when health reaches zero.
     */
    public Core.TimeListener activateListener;
    public Core.TimeListener deathListener;

    /**
     * Resets most flags, queues and counters so an instance can be reused. Position, heading,
     * speedBase, isPlayer, idleCounter, stunTimer and invulnTimer keep their old values. The actor
     * starts dead with zero health, so update does nothing until setHealth gives it health; the
     * invulnTimer countdown then respawns it at spawnCol, spawnRow.
     */
    public void init(Board bd) {
        board = bd;
        moved = false;
        canCrossType1 = canCrossType4 = canCrossType2 = false;
        stunned = false;
        frozen = false;
        moving = false;
        dead = true;
        attackRange = 1;
        searchRange = 1;
        maxChildren = 1;
        armored = false;
        children = new Vector();
        charges = 0;
        slowTimer = 0;
        slowed = false;
        hasty = false;
        canCarry = false;
        enraged = false;
        buffed = false;
        health = 0;
        maxHealth = 0;
        commandQueue = new Vector();
        summonQueue = new Vector();
        specialQueue = new Vector();
        pendingQueue = new Vector();
        trailer = null;
        droppingItems = false;
        dropTimer = 0;
        frames = Assets.ringImages;
        scoreValue = 0;
        team = 5;
        // 100 turns off every random override in chooseMove, because each one first tests
        // randomness < 100.
        randomness = 100;
        aggression = 100; // default aggressive
        activateListener = null;
        flashing = escaping = false;
        idle = false;
        score = 0;
    }

    /**
     * Per-tick step. A dead actor with health left counts invulnTimer down and respawns at its
     * spawn cell when it reaches zero, stunned for 23 ticks. A living one ticks its stun, freeze
     * and slow timers, continues any moveTo, runs AI when isPlayer is set, drags a carried bomb,
     * and every 23 ticks while droppingItems is set drops one queued item.
     */
    public void update() {
        // A dead actor with no health stays inert. Only health above zero starts the respawn
        // countdown.
        if (dead) {
            if (health > 0) {
                invulnTimer--;
                if (invulnTimer <= 0) {
                    if (dead && health > 0) {
                        // spawnAt places the actor on a free cell near the spawn point. The stun
                        // of 23 then lasts 24 ticks before flashing and escaping clear.
                        spawnAt(spawnCol, spawnRow);
                        dead = false;
                        setDelay(23);
                        if (activateListener != null) {
                            activateListener.run();
                        }
                    }
                }
            }

        } else {

            // Each timer is lowered before it is tested against zero, so a stun or freeze of d
            // ticks expires on the (d+1)th living tick.
            if (stunned) {
                stunTimer--;
                if (stunTimer < 0) {
                    stunned = false;
                    escaping = false;
                    flashing = false;
                }
            }
            if (frozen) {
                frozenTimer--;
                if (frozenTimer < 0) {
                    frozen = false;
                }
            }
            // moveTo works out its step from the current cell on every tick, so a path turns aside
            // when a cell ahead becomes blocked.
            if (moving) {
                moveTo(targetCol, targetRow);
            }
            if (isPlayer) {
                chooseMove();
            }
            // The bomb's cell and pixel position follow the actor every tick, so it stays with the
            // carrier until it is kicked or dropped.
            if (canCarry && carriedBomb != null) {
                carriedBomb.x = pixelY;
                carriedBomb.y = pixelX;
                carriedBomb.col = gridX;
                carriedBomb.row = gridY;
            }

            // On every 23rd tick one random held item leaves the actor: from pendingQueue when it
            // has any, otherwise from commandQueue through removeCommand so that its effect is
            // undone. It lands on a random cell from board.listEmptyCells(0). With no empty cell
            // the item is still removed but not placed.
            if (droppingItems) {
                dropTimer++;
                if (dropTimer >= 23) {
                    Vector queue = (pendingQueue.isEmpty() == false) ? pendingQueue : commandQueue;
                    Vector emptyCells = board.listEmptyCells(0);
                    int index = queue.size();
                    if (index > 0) {
                        index = Assets.random.nextInt(index);
                        Item act = (Item) queue.elementAt(index);
                        if (queue == pendingQueue) {
                            // Suspended items carry no active effect, so removing them from the
                            // Vector is enough.
                            queue.removeElementAt(index);
                        } else {
                            removeCommand(index);
                        }
                        int sz = emptyCells.size();
                        if (sz > 0) {
                            int i = Assets.random.nextInt(sz);
                            int[] t = (int[]) emptyCells.elementAt(i);
                            emptyCells.removeElementAt(i);
                            // The item's start point is passed in the same crossed order used
                            // elsewhere here (pixelY, then pixelX), and land is called at once, so
                            // it arrives on the same tick.
                            act.startMove(pixelY, pixelX, t[0], t[1]);
                            act.land();
                        }
                    }
                    dropTimer = 0;
                }
            }
            // The timer is tested for zero right after the decrement, so a slowTimer of n lasts n
            // ticks.
            if (slowed && slowTimer > 0) {
                slowTimer--;
                if (slowTimer == 0) {
                    slowed = false;
                }
            }
        }

    }

    /**
     * Draws nothing here. drawFrame is the helper available to subclasses.
     */
    public void paint(Graphics g) {
    }

    /**
     * Drops references to the board, images, queues and listeners, and detaches a carried bomb
     * from its owner's children list; a failure there is printed and ignored. Because the fields
     * are nulled, init must run again before any other call.
     */
    public void release() {
        board = null;
        children.removeAllElements();
        children = null;
        if (carriedBomb != null) {
            try {
                carriedBomb.owner.children.removeElement(carriedBomb);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            carriedBomb = null;
        }
        commandQueue.removeAllElements();
        commandQueue = null;
        summonQueue.removeAllElements();
        summonQueue = null;
        specialQueue.removeAllElements();
        specialQueue = null;
        pendingQueue.removeAllElements();
        pendingQueue = null;
        frames = null;
        activateListener = null;
        deathListener = null;
    }

    /**
     * Cycles through four frames as stunTimer changes. Anchor 3 is HCENTER | VCENTER in MIDP
     * Graphics, so x and y are the image's centre point.
     */
    protected final void drawFrame(Graphics g, int x, int y) {
        g.drawImage(frames[stunTimer % 4], x, y, 3);
    }

    /**
     * Moves the actor one tick upward. If it is not already heading up, a non-forced call only
     * turns, and a forced call turns and then recurses to step in the same tick. While heading up,
     * an off-centre actor is first brought to a column centre: its own, or the next one when
     * prevDir shows it was heading that way. A non-forced call spends the tick either sliding
     * sideways or climbing. A forced call carries any sideways speed left over after reaching the
     * centre into the climb.
     */
    public final void moveUp(boolean force) {
        int x;
        int xdir;
        int speed;

        if (frozen || dead) {
            return;
        } else {
            if (moveDir == 0) {
                Bomb b;

                // Pushing happens before any movement, so a bomb directly ahead is moved out of
                // the way in the same tick.
                if ((buffed == true || this.enraged == true)) {
                    b = getNeighbor(0);
                    if (b != null) {
                        if (this.enraged == true) {
                            b.move(0, 17);
                        } else {
                            b.move(0, 1);
                        }
                    }
                }

                xdir = 0;
                moved = true;
                // Example: gridX 4 gives centre 90. With pixelX 95 and prevDir 3, the aim becomes
                // 110, the next column, unless that would be 380; any other prevDir slides the
                // actor back to 90.
                x = gridX * 20 + 10;
                if (pixelX > x) {
                    if (prevDir == 3) {
                        x += 20;
                        // 380 would be the centre of a column 19, which does not exist, so the
                        // actor returns to its own centre instead.
                        if (x >= 380) {
                            xdir = -1;
                            x -= 20;
                        } else {
                            xdir = 1;
                        }
                    } else {
                        xdir = -1;
                    }
                } else if (pixelX < x) {
                    if (prevDir == 2) {
                        x -= 20;
                        // The matching left-edge test: from column 0 the previous centre would be
                        // -10, so the actor slides right to 10.
                        if (x >= 0) {
                            xdir = -1;
                        } else {
                            x += 20;
                            xdir = 1;
                        }
                    } else {
                        xdir = 1;
                    }
                }
                // Example: speedBase 17 with hasty gives 22, capped to 20. While slowed the base
                // is 2, so with hasty the speed is 7.
                speed = this.slowed ? 2 : this.speedBase;
                if (this.hasty == true) {
                    speed += 5;
                    if (speed > 20) {
                        speed = 20;
                    }
                }
                // Non-forced: exactly one axis moves per tick, and sideways slides stop at the
                // target centre.
                if (!force) {
                    switch (xdir) {
                        case -1:
                            pixelX -= speed;
                            if (pixelX <= x) {
                                pixelX = x;
                            }
                            gridX = pixelX / 20;
                            break;

                        case 0:
                            pixelY -= speed;
                            if (pixelY <= 10) {
                                pixelY = 10;
                                gridY = 0;
                            } else {
                                // Row the leading edge has entered, e.g. pixelY 45 gives
                                // (45-10)/20 = 1. isBlocked returning true means blocked, and the
                                // actor snaps back to its current row centre.
                                int r = (pixelY - 10) / 20;
                                if (isBlocked(gridX, r) == true) {
                                    pixelY = gridY * 20 + 10;
                                } else {
                                    gridY = pixelY / 20;
                                }
                            }
                            break;

                        case 1:
                            pixelX += speed;
                            if (pixelX >= x) {
                                pixelX = x;
                            }
                            gridX = pixelX / 20;
                            break;
                        default:
                            break;
                    }

                } else {
                    // Example: centre 30, pixelX 33, speed 5. pixelX reaches 28, so the 2 pixels
                    // past the centre become the climb and pixelX is pinned at 30. Had the slide
                    // stopped short of the centre, speed 0 would skip the climb.
                    if (xdir == -1) {
                        pixelX -= speed;
                        if (pixelX <= x) {
                            speed = x - pixelX;
                            pixelX = x;
                            xdir = 0;
                        } else {
                            speed = 0;
                        }
                        gridX = pixelX / 20;
                    } else if (xdir == 1) {
                        pixelX += speed;
                        if (pixelX >= x) {
                            speed = pixelX - x;
                            pixelX = x;
                            xdir = 0;
                        } else {
                            speed = 0;
                        }
                        gridX = pixelX / 20;
                    }

                    if (speed > 0) {
                        pixelY -= speed;
                        if (pixelY <= 10) {
                            pixelY = 10;
                            gridY = 0;
                        } else {
                            int r = (pixelY - 10) / 20;
                            if (isBlocked(gridX, r) == true) {
                                pixelY = gridY * 20 + 10;
                            } else {
                                gridY = pixelY / 20;
                            }
                        }
                    }
                }

            } else {
                // The old heading is kept for the next step's lane choice. xdir -2 keeps setFacing
                // from running, so the facing changes only once the actor actually travels up.
                this.prevDir = moveDir;
                moveDir = 0;
                xdir = -2;
                if (force) {
                    moveUp(true);
                }
            }

            // xdir is 0 here only when the actor started on its lane centre or reached it during a
            // forced slide, which is when the facing switches to up.
            if (xdir == 0) {
                setFacing(0);
            }
            // Both also run after a turn, so the current cell is checked even on ticks without
            // travel.
            checkHazard();
            collectItem();
            return;
        }
    }

    /**
     * Mirror of moveUp going down. The look-ahead row uses the lower edge, and the bottom clamp is
     * centre 370, row 18.
     */
    public final void moveDown(boolean force) {
        int x;
        int xdir;
        int speed;

        if (frozen || dead) {
            return;
        } else {
            if (moveDir == 1) {
                Bomb b;

                if ((buffed == true || this.enraged == true)) {
                    b = getNeighbor(1);
                    if (b != null) {
                        if (this.enraged == true) {
                            b.move(1, 17);
                        } else {
                            b.move(1, 1);
                        }
                    }
                }

                xdir = 0;
                moved = true;
                x = gridX * 20 + 10;
                if (pixelX > x) {
                    if (prevDir == 3) {
                        x += 20;
                        if (x >= 380) {
                            xdir = -1;
                            x -= 20;
                        } else {
                            xdir = 1;
                        }
                    } else {
                        xdir = -1;
                    }
                } else if (pixelX < x) {
                    if (prevDir == 2) {
                        x -= 20;
                        if (x >= 0) {
                            xdir = -1;
                        } else {
                            x += 20;
                            xdir = 1;
                        }
                    } else {
                        xdir = 1;
                    }
                }
                speed = this.slowed ? 2 : this.speedBase;
                if (this.hasty == true) {
                    speed += 5;
                    if (speed > 20) {
                        speed = 20;
                    }
                }
                if (!force) {
                    switch (xdir) {
                        case -1:
                            pixelX -= speed;
                            if (pixelX <= x) {
                                pixelX = x;
                            }
                            gridX = pixelX / 20;
                            break;

                        case 0:
                            pixelY += speed;
                            if (pixelY >= 370) {
                                pixelY = 370;
                                gridY = 18;
                            } else {
                                // Example: pixelY 195 gives (195 + 10) / 20 = 10, the row the
                                // lower edge reaches, while gridY would become 195 / 20 = 9. A
                                // blocked row 10 snaps the actor back to its row centre.
                                int r = (pixelY + 10) / 20;

                                if (isBlocked(gridX, r) == true) {
                                    pixelY = gridY * 20 + 10;
                                } else {
                                    gridY = pixelY / 20;
                                }
                            }
                            break;

                        case 1:
                            pixelX += speed;
                            if (pixelX >= x) {
                                pixelX = x;
                            }
                            gridX = pixelX / 20;
                            break;
                        default:
                            break;
                    }

                } else {
                    if (xdir == -1) {
                        pixelX -= speed;
                        if (pixelX <= x) {
                            speed = x - pixelX;
                            pixelX = x;
                            xdir = 0;
                        } else {
                            speed = 0;
                        }
                        gridX = pixelX / 20;
                    } else if (xdir == 1) {
                        pixelX += speed;
                        if (pixelX >= x) {
                            speed = pixelX - x;
                            pixelX = x;
                            xdir = 0;
                        } else {
                            speed = 0;
                        }
                        gridX = pixelX / 20;
                    }

                    if (speed > 0) {
                        pixelY += speed;
                        if (pixelY >= 370) {
                            pixelY = 370;
                            gridY = 18;
                        } else {
                            int r = (pixelY + 10) / 20;
                            if (isBlocked(gridX, r) == true) {
                                pixelY = gridY * 20 + 10;
                            } else {
                                gridY = pixelY / 20;
                            }
                        }
                    }
                }

            } else {
                this.prevDir = moveDir;
                moveDir = 1;
                xdir = -2;
                if (force) {
                    moveDown(true);
                }
            }

            if (xdir == 0) {
                setFacing(1);
            }
            checkHazard();
            collectItem();
            return;
        }
    }

    /**
     * Mirror of moveUp on the other axis. The actor first aligns to a row centre, taking the next
     * row when prevDir is 1 and the previous row when prevDir is 0, then moves left using the
     * left-edge look-ahead.
     */
    public final void moveLeft(boolean force) {
        int y;
        int ydir;
        int speed;

        if (frozen || dead) {
            return;
        } else {
            if (moveDir == 2) {
                Bomb b;

                if ((buffed == true || this.enraged == true)) {
                    b = getNeighbor(2);
                    if (b != null) {
                        if (this.enraged == true) {
                            b.move(2, 17);
                        } else {
                            b.move(2, 1);
                        }
                    }
                }

                ydir = 0;
                moved = true;
                y = gridY * 20 + 10;
                if (pixelY > y) {
                    if (prevDir == 1) {
                        y += 20;
                        if (y >= 380) {
                            ydir = -1;
                            y -= 20;
                        } else {
                            ydir = 1;
                        }
                    } else {
                        ydir = -1;
                    }
                } else if (pixelY < y) {
                    if (prevDir == 0) {
                        y -= 20;
                        if (y >= 0) {
                            ydir = -1;
                        } else {
                            y += 20;
                            ydir = 1;
                        }
                    } else {
                        ydir = 1;
                    }
                }
                speed = this.slowed ? 2 : this.speedBase;
                if (this.hasty == true) {
                    speed += 5;
                    if (speed > 20) {
                        speed = 20;
                    }
                }
                if (force == false) {
                    switch (ydir) {
                        case -1:
                            pixelY -= speed;
                            if (pixelY <= y) {
                                pixelY = y;
                            }
                            gridY = pixelY / 20;
                            break;

                        case 0:
                            pixelX -= speed;
                            if (pixelX <= 10) {
                                pixelX = 10;
                                gridX = 0;
                            } else {
                                // Column the left edge has entered; true from isBlocked means
                                // blocked and the actor snaps back to its cell centre.
                                int r = (pixelX - 10) / 20;
                                if (isBlocked(r, gridY) == true) {
                                    pixelX = gridX * 20 + 10;
                                } else {
                                    gridX = pixelX / 20;
                                }
                            }
                            break;

                        case 1:
                            pixelY += speed;
                            if (pixelY >= y) {
                                pixelY = y;
                            }
                            gridY = pixelY / 20;
                            break;
                        default:
                            break;
                    }

                } else {
                    if (ydir == -1) {
                        pixelY -= speed;
                        if (pixelY <= y) {
                            speed = y - pixelY;
                            pixelY = y;
                            ydir = 0;
                        } else {
                            speed = 0;
                        }
                        gridY = pixelY / 20;
                    } else if (ydir == 1) {
                        pixelY += speed;
                        if (pixelY >= y) {
                            speed = pixelY - y;
                            pixelY = y;
                            ydir = 0;
                        } else {
                            speed = 0;
                        }
                        gridY = pixelY / 20;
                    }
                    if (speed > 0) {
                        pixelX -= speed;
                        if (pixelX <= 10) {
                            pixelX = 10;
                            gridX = 0;
                        } else {
                            int r = (pixelX - 10) / 20;
                            if (isBlocked(r, gridY) == true) {
                                pixelX = gridX * 20 + 10;
                            } else {
                                gridX = pixelX / 20;
                            }
                        }
                    }
                }

            } else {
                this.prevDir = moveDir;
                moveDir = 2;
                ydir = -2;
                if (force) {
                    moveLeft(true);
                }
            }

            if (ydir == 0) {
                setFacing(2);
            }
            checkHazard();
            collectItem();
            return;
        }
    }

    /**
     * Mirror of moveLeft toward larger columns. The clamp is centre 370, column 18, and the
     * look-ahead column is (pixelX + 10) / 20.
     */
    public final void moveRight(boolean force) {
        int y;
        int ydir;
        int speed;

        if (frozen || dead) {
            return;
        } else {
            if (moveDir == 3) {
                Bomb b;

                if ((buffed == true || this.enraged == true)) {
                    b = getNeighbor(3);
                    if (b != null) {
                        if (this.enraged == true) {
                            b.move(3, 17);
                        } else {
                            b.move(3, 1);
                        }
                    }
                }

                ydir = 0;
                moved = true;
                y = gridY * 20 + 10;
                if (pixelY > y) {
                    if (prevDir == 1) {
                        y += 20;
                        if (y >= 380) {
                            ydir = -1;
                            y -= 20;
                        } else {
                            ydir = 1;
                        }
                    } else {
                        ydir = -1;
                    }
                } else if (pixelY < y) {
                    if (prevDir == 0) {
                        y -= 20;
                        if (y >= 0) {
                            ydir = -1;
                        } else {
                            y += 20;
                            ydir = 1;
                        }
                    } else {
                        ydir = 1;
                    }
                }
                speed = this.slowed ? 2 : this.speedBase;
                if (this.hasty == true) {
                    speed += 5;
                    if (speed > 20) {
                        speed = 20;
                    }
                }
                if (!force) {
                    switch (ydir) {
                        case -1:
                            pixelY -= speed;
                            if (pixelY <= y) {
                                pixelY = y;
                            }
                            gridY = pixelY / 20;
                            break;

                        case 0:
                            pixelX += speed;
                            if (pixelX >= 370) {
                                pixelX = 370;
                                gridX = 18;
                            } else {
                                // Example: pixelX 175 gives (175 + 10) / 20 = 9, the column the
                                // right edge reaches. If that column is blocked, the actor snaps
                                // back to the centre of its previous column.
                                int r = (pixelX + 10) / 20;
                                if (isBlocked(r, gridY) == true) {
                                    pixelX = gridX * 20 + 10;
                                } else {
                                    gridX = pixelX / 20;
                                }
                            }
                            break;

                        case 1:
                            pixelY += speed;
                            if (pixelY >= y) {
                                pixelY = y;
                            }
                            gridY = pixelY / 20;
                            break;
                        default:
                            break;
                    }

                } else {
                    if (ydir == -1) {
                        pixelY -= speed;
                        if (pixelY <= y) {
                            speed = y - pixelY;
                            pixelY = y;
                            ydir = 0;
                        } else {
                            speed = 0;
                        }
                        gridY = pixelY / 20;
                    } else if (ydir == 1) {
                        pixelY += speed;
                        if (pixelY >= y) {
                            speed = pixelY - y;
                            pixelY = y;
                            ydir = 0;
                        } else {
                            speed = 0;
                        }
                        gridY = pixelY / 20;
                    }

                    if (this.speedBase > 0) {
                        pixelX += speed;
                        if (pixelX >= 370) {
                            pixelX = 370;
                            gridX = 18;
                        } else {
                            int r = (pixelX + 10) / 20;
                            if (isBlocked(r, gridY) == true) {
                                pixelX = gridX * 20 + 10;
                            } else {
                                gridX = pixelX / 20;
                            }
                        }
                    }
                }

            } else {
                this.prevDir = moveDir;
                moveDir = 3;
                ydir = -2;
                if (force) {
                    moveRight(true);
                }
            }

            if (ydir == 0) {
                setFacing(3);
            }
            checkHazard();
            collectItem();
            return;
        }
    }

    /**
     * Overridable hook. The base version only records the direction that pickups, pushes and kicks
     * use.
     */
    protected void setFacing(int dir) {
        this.targetDir = dir;
    }

    /**
     * Moves one tick toward a cell, clamping the target into 0..18. Away from the target it
     * records the target, sets moving, and picks the axis with the longer remaining distance,
     * breaking a tie by coin flip. If the neighbour on that axis is off the board or blocked, it
     * tries the other axis once. Every step is a forced move, so a change of heading costs no
     * extra tick.
     */
    public final void moveTo(int col, int row) {
        if (col < 0) {
            col = 0;
        } else if (col >= 19) {
            col = 18;
        }

        if (row < 0) {
            row = 0;
        } else if (row >= 19) {
            row = 18;
        }
        // Inside the target cell the actor still glides to the cell centre along moveDir, and
        // moving clears once the centre is reached or passed. A call naming the current cell that
        // is not the stored target returns without touching moving.
        if (gridX == col && gridY == row) {
            int centre;

            if (gridX != targetCol || gridY != targetRow) {
                return;
            }
            switch (moveDir) {
                case 0:
                    centre = gridY * 20 + 10;
                    // Example: row 3 has centre 70. With pixelY 74, heading up at speed 5, one
                    // forced step lands at 69, past the centre, so moving clears there.
                    if (centre < pixelY) {
                        moveUp(true);
                        if (centre >= pixelY) {
                            moving = false;
                        }
                    } else {
                        moving = false;
                        return;
                    }
                    break;

                case 1:
                    centre = gridY * 20 + 10;
                    if (centre > pixelY) {
                        moveDown(true);
                        if (centre <= pixelY) {
                            moving = false;
                        }
                    } else {
                        moving = false;
                        return;
                    }
                    break;

                case 2:
                    centre = gridX * 20 + 10;
                    if (centre < pixelX) {
                        moveLeft(true);
                        if (centre >= pixelX) {
                            moving = false;
                        }
                    } else {
                        moving = false;
                        return;
                    }
                    break;

                case 3:
                    centre = gridX * 20 + 10;
                    if (centre > pixelX) {
                        moveRight(true);
                        if (centre <= pixelX) {
                            moving = false;
                        }
                    } else {
                        moving = false;
                        return;
                    }
                    break;
                default:
                    return;
            }
            return;
        }
        moving = true;
        targetCol = col;
        targetRow = row;

        int dir = -1;
        int xdir;
        // The names are reused here: xdir holds the row distance and ydir the column distance. The
        // loop below overwrites both with neighbour coordinates.
        xdir = Math.abs(targetRow - gridY);
        int ydir;
        ydir = Math.abs(targetCol - gridX);
        int i;
        // axis 0 steps along rows, axis 1 along columns; the longer distance goes first
        int axis;
        if (ydir > xdir) {
            axis = 1;
        } else if (ydir < xdir) {
            axis = 0;
        } else if (Assets.random.nextInt(2) == 0) {
            axis = 0;
        } else {
            axis = 1;
        }

        // At most two tries: the preferred axis, then the other one after a block or an edge.
        for (i = 0; i < 2; ++i) {
            if (axis == 0) {
                if (targetRow < gridY) {
                    ydir = gridY - 1;
                    if (ydir < 0) {
                        axis = 1;
                    } else {
                        // isBlocked returns true for blocked cells, so true here switches axis.
                        if (isBlocked(gridX, ydir) == true) {
                            axis = 1;
                        } else {
                            dir = 0;
                        }
                    }
                } else if (gridY < targetRow) {
                    ydir = gridY + 1;
                    if (ydir >= 19) {
                        axis = 1;
                    } else {
                        if (isBlocked(gridX, ydir) == true) {
                            axis = 1;
                        } else {
                            dir = 1;
                        }
                    }
                }
            } else if (axis == 1) {
                if (targetCol < gridX) {
                    xdir = gridX - 1;
                    if (xdir < 0) {
                        axis = 0;
                    } else {
                        if (isBlocked(xdir, gridY) == true) {
                            axis = 0;
                        } else {
                            dir = 2;
                        }
                    }
                } else if (gridX < targetCol) {
                    xdir = gridX + 1;
                    if (xdir >= 19) {
                        axis = 0;
                    } else {
                        if (isBlocked(xdir, gridY) == true) {
                            axis = 0;
                        } else {
                            dir = 3;
                        }
                    }
                }
            }

            if (dir != -1) {
                break;
            }
        }

        switch (dir) {
            case 0:
                moveUp(true);
                break;

            case 1:
                moveDown(true);
                break;

            case 2:
                moveLeft(true);
                break;

            case 3:
                moveRight(true);
                break;

            // No usable step on either axis, so the path is given up and the actor takes one
            // forced step along its current heading, where isBlocked may still stop it. Example:
            // at (5,5) heading for (5,2) with (5,4) blocked, the vertical try fails and the
            // horizontal try has no column distance, so dir stays -1.
            default:
                moving = false;
                switch (moveDir) {
                    case 0:
                        moveUp(true);
                        break;

                    case 1:
                        moveDown(true);
                        break;

                    case 2:
                        moveLeft(true);
                        break;

                    case 3:
                        moveRight(true);
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Runs after every move call. Only a cell in state 5 is searched for an item, through
     * board.findMarkAt. The item is removed from the board first and then applied through
     * applyCommand. An actor whose isPlayer is false also gains 100 score for types 0 to 12 and
     * 16; types 13 to 15 give nothing.
     */
    private void collectItem() {
        if (board.cellState[gridX][gridY] != 5) {
            return;
        }
        Item act;
        act = board.findMarkAt(gridX, gridY);
        if (act == null) {
            return;
        }
        act.remove();

        if (isPlayer == false) {
            int value;
            value = 0;
            switch (act.type) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 16:
                    value = 100;
                    break;

                case 13:
                case 14:
                case 15:
                    value = 0;
                    break;
                default:
                    value = 0;
                    break;
            }

            score += value;
        }

        applyCommand(act);
    }

    /**
     * Returns true when the cell blocks movement for this actor: a crossable type returns false.
     * Unlisted states, including 0 and 5, are open, and type 3 is governed by the same flag as
     * type 1. States 6 and 8 block only the player-flagged actor.
     */
    protected boolean isBlocked(int x, int y) {
        // Indexing is [column][row]. The move methods and moveTo keep x and y inside 0..18 before
        // calling.
        switch (board.cellState[x][y]) {
            case 1:
                if (canCrossType1) {
                    return false;
                } else {
                    return true;
                }
            case 2:
                if (canCrossType2) {
                    return false;
                } else {
                    return true;
                }
            case 3:
                if (canCrossType1) {
                    return false;
                } else {
                    return true;
                }
            case 4:
                if (canCrossType4) {
                    return false;
                } else {
                    return true;
                }
            case 6:
                if (isPlayer) {
                    return true;
                } else {
                    return false;
                }
            case 7:
                return true;
            case 8:
                if (isPlayer) {
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * Records the spawn cell, then stands on the cell board.findFreeCell reports near it, or on
     * the spawn cell itself when that returns null. The pixel position is snapped to that cell's
     * centre, and heading, previous heading and facing are all set to right. The next moveRight
     * therefore steps at once, while a non-forced call in another direction only turns first.
     */
    public void spawnAt(int col, int row) {
        spawnRow = row;
        spawnCol = col;
        int[] res = board.findFreeCell(this.spawnCol, this.spawnRow, 0);
        if (res != null) {
            gridX = res[0];
            gridY = res[1];
        } else {
            gridX = this.spawnCol;
            gridY = this.spawnRow;
        }
        pixelY = gridY * 20 + 10;
        pixelX = gridX * 20 + 10;
        moveDir = 3;
        prevDir = moveDir;
        setFacing(3);
        moved = false;
    }

    /**
     * Clamps to 0..20. Example: setSpeed(25) stores 20 and setSpeed(-1) stores 0, so removing a
     * type-9 item at speed 0 keeps 0.
     */
    public void setSpeed(int sp) {
        if (sp < 0) {
            this.speedBase = 0;
            return;
        }
        if (sp >= 20) {
            this.speedBase = 20;
            return;
        }
        this.speedBase = sp;
    }

    /**
     * Starts or cancels a stun. A positive delay d lasts d + 1 ticks of update, because the flag
     * clears only once the timer drops below zero.
     */
    public final void setDelay(int delay) {
        if (delay <= 0) {
            stunTimer = 0;
            stunned = false;
        } else {
            stunTimer = delay;
            stunned = true;
        }
    }

    /**
     * Same expiry rule as setDelay, applied to freezing. takeDamage calls it with 0 to thaw the
     * actor at once.
     */
    public final void setFreezeTimer(int freeze) {
        if (freeze <= 0) {
            frozenTimer = 0;
            frozen = false;
        } else {
            frozenTimer = freeze;
            frozen = true;
        }
    }

    /**
     * Copying moveDir into savedDir makes the AI carry on in the actor's current heading instead
     * of an old saved one.
     */
    public final void setPlayer(boolean isPlayer) {
        this.isPlayer = isPlayer;
        if (isPlayer) {
            savedDir = moveDir;
        }
    }

    /**
     * Clamps to 0..17. Example: 20 becomes 17 and -3 becomes 0.
     */
    public final void setSearchRange(int range) {
        this.searchRange = (range < 0) ? 0 : (range > 17) ? 17 : range;
    }

    /**
     * Never below 1, so removing a type-1 item at range 1 leaves range 1.
     */
    private void setAttackRange(int range) {
        this.attackRange = (range <= 0) ? 1 : range;
    }

    /**
     * Never below 1, so the actor can always own at least one Bomb.
     */
    private void setMaxChildren(int count) {
        this.maxChildren = (count <= 0) ? 1 : count;
    }

    /**
     * Losing the ability to carry drops any carried bomb by kicking it toward the facing direction.
     */
    private void setCanCarry(boolean canCarry) {
        this.canCarry = canCarry;
        if (canCarry == false && carriedBomb != null && !dead) {
            releaseTarget(this.targetDir);
        }
    }

    /**
     * Clearing the flag also zeroes slowTimer; setting it leaves the timer as it was.
     */
    public final void setSlowed(boolean slowed) {
        this.slowed = slowed;
        if (slowed == false) {
            slowTimer = 0;
        }
    }

    /**
     * Resetting dropTimer makes the first drop come a full 23 ticks after the flag is set.
     */
    private void setDroppingItems(boolean droppingItems) {
        this.droppingItems = droppingItems;

        dropTimer = 0;
    }

    /**
     * Clamps to 0..100. Example: 150 gives 100, which turns off every random override.
     */
    public final void setRandomness(int r) {
        randomness = r > 100 ? 100 : r <= 0 ? 0 : r;
    }

    /**
     * Clamps to 0..100. At 100 chooseMove always scans for targets and always checks the dodge
     * cell for safety.
     */
    public final void setAggression(int a) {
        aggression = a > 100 ? 100 : a <= 0 ? 0 : a;
    }

    /**
     * Zero or less kills the actor and sets health to 0. A positive value only sets health and
     * never revives, so a dead actor returns through update's countdown. maxHealth is lifted to 1
     * when unset but never compared with health.
     */
    public final void setHealth(int h) {
        if (h <= 0) {
            dead = true;
            health = 0;
        } else {
            health = h;
            if (maxHealth <= 0) {
                maxHealth = 1;
            }
        }
    }

    /**
     * Sets both flags directly. update clears them again when a stun ends.
     */
    public final void setStates(boolean flashing, boolean escaping) {
        this.flashing = flashing;
        this.escaping = escaping;
    }

    /**
     * Applies one hit. It returns false only when the actor is already dead or amount is not
     * positive. Any hit strips held items, slowing, freezing, dropping and children, and sets a
     * carried bomb down on the actor's cell. A survivor that is not idle revives at once, stunned
     * for 23 with escaping set; an idle one waits out invulnTimer. A killer whose isPlayer is
     * false gains the victim's scoreValue unless the hit came from a Bomb the victim owned (fatal
     * hit) or the killer owned (non-fatal hit).
     */
    public boolean takeDamage(GridActor killer, int amount, int respawnDelay, Object source) {
        if (dead || amount <= 0) {
            return false;
        }

        // Stored even when the actor survives. It only matters while the actor stays dead, that is
        // when idle or out of health.
        invulnTimer = respawnDelay > 0 ? respawnDelay : 0;
        dead = true;
        health -= amount;

        if (health <= 0) {
            health = 0;
            if (deathListener != null) {
                deathListener.run();
            }
        }

        moved = moving = false;
        // scatterItems calls removeCommand, which can call takeDamage again on a type-8 loss; the
        // dead flag set above makes that nested call return false.
        scatterItems();
        setDroppingItems(false);
        setSlowed(false);
        setFreezeTimer(0);
        children.removeAllElements();

        // The carried bomb goes down on this cell, which is marked state 4 only if it was empty,
        // and is removed from its owner's children list; a failure there is printed and ignored.
        if (carriedBomb != null) {
            carriedBomb.col = gridX;
            carriedBomb.row = gridY;
            carriedBomb.x = gridY * 20 + 10;
            carriedBomb.y = gridX * 20 + 10;
            if (board.cellState[gridX][gridY] == 0) {
                board.cellState[gridX][gridY] = 4;
            }
            try {
                carriedBomb.owner.children.removeElement(carriedBomb);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            carriedBomb = null;
        }

        // Example: health 3 hit for 1 leaves 2, so a non-idle actor is back at once. Health 1 hit
        // for 1 reaches 0, and the actor is removed from the board instead.
        if (!idle && dead && health > 0) {
            // On a state 2 or 8 cell, which checkHazard can treat as damaging, the actor is
            // re-placed through spawnAt. That call also makes this cell the new spawn point.
            if (board.cellState[gridX][gridY] == 2 || board.cellState[gridX][gridY] == 8) {
                spawnAt(gridX, gridY);
            }
            dead = false;
            setDelay(23);

            escaping = true;
            flashing = false;
            if (activateListener != null) {
                activateListener.run();
            }
        }

        // Example: if A's bomb kills B, A gains B.scoreValue. If B's own bomb killed B, nothing is
        // awarded, and a null killer, as from checkHazard, never scores.
        if (health <= 0) {
            board.removeUnit(this);
            if (killer != null && killer.isPlayer == false) {
                boolean allow = true;
                if (source != null) {

                    // getClass().equals matches only exact Bomb instances; any other source type
                    // allows the award.
                    if (source.getClass().equals(Bomb.class)) {
                        if (((Bomb) source).owner == this) {
                            allow = false;
                        }
                    }
                }
                if (allow) {
                    killer.score += this.scoreValue;
                }
            }
        } else if (killer != null && killer.isPlayer == false && this instanceof CharacterUnit) {
            // A non-fatal hit pays out only against a CharacterUnit. Here the award is withheld
            // when the bomb belongs to the killer rather than to the victim.
            boolean allow = true;
            if (source != null) {

                if (source.getClass().equals(Bomb.class)) {
                    if (((Bomb) source).owner == killer) {
                        allow = false;
                    }
                }
            }
            if (allow) {
                killer.score += this.scoreValue;
            }
        }

        return true;
    }

    /**
     * Places something on the actor's cell and returns the new Bomb, or null. It needs a living,
     * unfrozen actor on a cell in state 0.
     */
    public Bomb trySpawn() {
        Bomb b;

        if (dead || frozen || board.cellState[gridX][gridY] != 0) {
            return null;
        }

        // A queued type-6 item takes priority: it places a Mine and is consumed from both queues.
        // null is returned even though something was placed, so callers cannot tell this from a
        // refusal.
        if (summonQueue.isEmpty() == false) {
            Mine mine = new Mine();
            mine.attach(board, this);
            mine.place(gridX, gridY, isPlayer == false);
            commandQueue.removeElement(summonQueue.elementAt(0));
            summonQueue.removeElementAt(0);
            return null;
        }
        // Example: maxChildren 2 with children.size() 1 places a Bomb with the current attackRange
        // and armored flag; at size 2 null comes back.
        if (children.size() < maxChildren) {
            b = new Bomb();
            b.attach(board, this);
            b.setRange(this.attackRange);
            b.place(gridX, gridY, armored);
            return b;
        }
        return null;
    }

    /**
     * Runs the same checks as trySpawn without placing anything, so the two must be changed
     * together.
     */
    public boolean canSpawn() {
        if (dead || frozen || board.cellState[gridX][gridY] != 0) {
            return false;
        }
        if (summonQueue.isEmpty() == false) {
            return true;
        }
        if (children.size() < maxChildren) {
            return true;
        }
        return false;
    }

    /**
     * Hook run by chooseMove while charges remain and idleCounter is at or below zero; it does
     * nothing here.
     */
    public void onTimeout() {
    }

    /**
     * Ready only with charges above zero, and never while dead or frozen.
     */
    public boolean isReady() {
        if (charges > 0) {
            if (dead || frozen) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * The first argument becomes pixelY and the second pixelX. Example: setPosition(50, 130) gives
     * pixelY 50, gridY 2, pixelX 130, gridX 6.
     */
    public final void setPosition(int mx, int my) {
        pixelY = mx;
        pixelX = my;
        gridX = my / 20;
        gridY = mx / 20;
    }

    /**
     * Picks up a bomb only when it can carry and holds none; its cell goes from 4 back to 0 so it
     * stops blocking while carried.
     */
    private void attachTarget(Bomb bomb) {
        if (canCarry == true && carriedBomb == null && bomb != null) {
            if (board.cellState[bomb.col][bomb.row] == 4) {
                board.cellState[bomb.col][bomb.row] = 0;
            }
            this.carriedBomb = bomb;
        }
    }

    /**
     * Kicks the carried bomb in dir, passing 17 to Bomb.move, and takes it over: the bomb leaves
     * its previous owner's children list and its owner becomes this actor.
     */
    protected final void releaseTarget(int dir) {
        if (carriedBomb != null) {
            carriedBomb.move(dir, 17);
            carriedBomb.owner.children.removeElement(carriedBomb);
            carriedBomb.owner = this;
            carriedBomb = null;
        }
    }

    /**
     * Toggles carrying. A held bomb is kicked toward the facing direction; otherwise a bomb on the
     * actor's own cell is taken first, then one adjacent in the facing direction.
     */
    public final void seekTarget() {
        if (canCarry == false) {
            return;
        }
        if (carriedBomb != null) {
            releaseTarget(this.targetDir);
        } else {
            Bomb bomb = board.findStoneAt(gridX, gridY);
            if (bomb == null) {
                bomb = getNeighbor(this.targetDir);
            }
            attachTarget(bomb);
        }
    }

    /**
     * Passability for AI planning, with a rule opposite to isBlocked: true means enterable.
     * States 6 count as free only while stunned for more than 23 ticks, and 8 never.
     */
    private boolean isFreeCell(int x, int y) {
        if (x < 0 || x >= 19) {
            return false;
        }
        if (y < 0 || y >= 19) {
            return false;
        }
        switch (board.cellState[x][y]) {
            case 0:
            case 5:
                return true;
            case 1:
                if (canCrossType1) {
                    return true;
                }
                return false;
            case 2:
                if (canCrossType2) {
                    return true;
                }
                return false;
            case 3:
                if (canCrossType1 == true) {
                    return true;
                }
                return false;
            case 4:
                if (canCrossType4 == true) {
                    return true;
                }
                return false;
            case 6:
                // Example: stunTimer 30 makes a state-6 cell plannable and stunTimer 10 does not,
                // since the stun must outlast 23 more ticks.
                if (stunned == true && stunTimer > 23) {
                    return true;
                }
                return false;
            case 8:
                break;
            default:
                return false;
        }
        return false;
    }

    /**
     * True when the neighbour in dir passes isFreeCell. The bounds tests repeat isFreeCell's own,
     * and an unknown dir gives false.
     */
    protected final boolean canStep(int dir, int col, int row) {
        int ex = col;
        int ey = row;
        switch (dir) {
            case 0:
                --ey;
                if (ey < 0 || isFreeCell(col, ey) == false) {
                    return false;
                }
                return true;
            case 1:
                ++ey;
                if (ey >= 19 || isFreeCell(col, ey) == false) {
                    return false;
                }
                return true;
            case 2:
                --ex;
                if (ex < 0 || isFreeCell(ex, row) == false) {
                    return false;
                }
                return true;
            case 3:
                ++ex;
                if (ex >= 19 || isFreeCell(ex, row) == false) {
                    return false;
                }
                return true;
        }
        return false;

    }

    /**
     * Tests whether a cell is safe from bombs in one direction, scanning out to the larger of
     * attackRange and searchRange. State 1 does not end the scan, and cells past the board edge
     * are skipped. With avoidBombs, any bomb cell in range fails; otherwise only a bomb with timer
     * below 46 whose range reaches back to the cell. Example: a bomb two rows up with timer 30 and
     * range 2 fails; with range 1 it passes.
     */
    private boolean isPathClear(int dir, int col, int row, boolean avoidBombs) {
        int cx = col;
        int cy = row;
        int range = this.attackRange > this.searchRange ? this.attackRange : this.searchRange;
        byte[][] cell = board.cellState;
        int r;
        switch (dir) {
            case 0:
                for (r = 1; r <= range; ++r) {
                    cy = row - r;
                    if (cy < 0) {
                        continue;
                    }
                    switch (cell[cx][cy]) {
                        case 1:
                            break;
                        case 0:
                        case 5:

                            break;
                        case 4:
                            if (avoidBombs == true) {
                                return false;
                            } else {
                                Bomb b = board.findStoneAt(cx, cy);
                                if (b != null && b.timer < 46 && b.range >= r) {
                                    return false;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;

            case 1:
                for (r = 1; r <= range; ++r) {
                    cy = row + r;
                    if (cy >= 19) {
                        continue;
                    }
                    switch (cell[cx][cy]) {
                        case 1:
                            break;
                        case 0:
                        case 5:
                            break;
                        case 4:
                            if (avoidBombs == true) {
                                return false;
                            } else {
                                Bomb b = board.findStoneAt(cx, cy);
                                if (b != null && b.timer < 46 && b.range >= r) {
                                    return false;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;

            case 2:
                for (r = 1; r <= range; ++r) {
                    cx = col - r;
                    if (cx < 0) {
                        continue;
                    }
                    switch (cell[cx][cy]) {
                        case 1:
                            break;
                        case 0:
                        case 5:
                            break;
                        case 4:
                            if (avoidBombs == true) {
                                return false;
                            } else {
                                Bomb b = board.findStoneAt(cx, cy);
                                if (b != null && b.timer < 46 && b.range >= r) {
                                    return false;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;

            case 3:
                for (r = 1; r <= range; ++r) {
                    cx = col + r;
                    if (cx >= 19) {
                        continue;
                    }
                    switch (cell[cx][cy]) {
                        case 1:
                            break;
                        case 0:
                        case 5:
                            break;
                        case 4:
                            if (avoidBombs == true) {
                                return false;
                            } else {
                                Bomb b = board.findStoneAt(cx, cy);
                                if (b != null && b.timer < 46 && b.range >= r) {
                                    return false;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Whether the AI may stand on a cell. A bomb there rules the cell out when avoiding bombs,
     * when canCrossType1 is false, or when its timer is under 46; it is canCrossType1, not
     * canCrossType4, that is tested. After that, all four directions must pass isPathClear.
     */
    protected final boolean canOccupy(int col, int row, boolean avoidBombs) {
        if (board.cellState[col][row] == 4) {
            if (avoidBombs) {
                return false;
            }
            if (canCrossType1 == false) {
                return false;
            }
            Bomb b = board.findStoneAt(col, row);
            if (b != null && b.timer < 46) {
                return false;
            }
        }

        if (isPathClear(0, col, row, avoidBombs) == false) {
            return false;
        }
        if (isPathClear(1, col, row, avoidBombs) == false) {
            return false;
        }
        if (isPathClear(2, col, row, avoidBombs) == false) {
            return false;
        }
        if (isPathClear(3, col, row, avoidBombs) == false) {
            return false;
        }
        return true;
    }

    /**
     * True when the neighbour in dir is on the board and passes canOccupy; an unknown dir gives
     * false.
     */
    protected final boolean canStepTo(int dir, int col, int row, boolean avoidBombs) {
        int ex = col;
        int ey = row;
        switch (dir) {
            case 0:
                --ey;
                if (ey < 0 || canOccupy(col, ey, avoidBombs) == false) {
                    return false;
                }
                return true;
            case 1:
                ++ey;
                if (ey >= 19 || canOccupy(col, ey, avoidBombs) == false) {
                    return false;
                }
                return true;
            case 2:
                --ex;
                if (ex < 0 || canOccupy(ex, row, avoidBombs) == false) {
                    return false;
                }
                return true;
            case 3:
                ++ex;
                if (ex >= 19 || canOccupy(ex, row, avoidBombs) == false) {
                    return false;
                }
                return true;
        }
        return false;

    }

    /**
     * AI step, called from update when isPlayer is set. It first kicks away a carried bomb whose
     * timer is below 23. While a moveTo path is active it hands the tick to chaseTarget; otherwise
     * it steps along savedDir. A new heading is chosen 1 time in 5, or whenever savedDir is
     * blocked or leads to an unsafe cell. With two or more options and no carried bomb it may
     * place a bomb and head for a diagonal cell; failing that it picks a safe heading, often stays
     * put on a safe cell, or falls back to any open direction.
     */
    protected void chooseMove() {
        boolean good;

        int count;
        if (carriedBomb != null && carriedBomb.timer < 23) {
            int dir;
            dir = this.prevDir;

            // With aggression 100 the scan always runs; with 40, rolls 0..40 run it, 41 times in
            // 100. The first lined-up enemy within range sets the kick direction; otherwise the
            // bomb goes toward prevDir.
            if (aggression >= 100 || Assets.random.nextInt(100) <= aggression) {
                int r;
                r = Math.max(this.attackRange, this.searchRange);
                Vector units;
                units = board.units;
                GridActor u;
                count = units.size();
                while (--count >= 0) {
                    u = (GridActor) units.elementAt(count);
                    // Same-team, dead, stunned and isPlayer actors are never targets.
                    if (team == u.team) {
                        continue;
                    }
                    if (u.dead || u.stunned || u.isPlayer) {
                        continue;
                    }
                    // gridY >= u.gridY makes a unit on this very cell count as lying up.
                    if (u.gridX == gridX && gridY >= u.gridY && gridY - u.gridY <= r) {
                        dir = 0;
                        break;
                    }
                    if (u.gridX == gridX && gridY < u.gridY && u.gridY - gridY <= r) {
                        dir = 1;
                        break;
                    }
                    if (u.gridY == gridY && gridX >= u.gridX && gridX - u.gridX <= r) {
                        dir = 2;
                        break;
                    }
                    if (u.gridY == gridY && gridX <= u.gridX && u.gridX - gridX <= r) {
                        dir = 3;
                        break;
                    }
                }
            }
            releaseTarget(dir);
        }
        if (moving == true) {
            chaseTarget();
        } else {
            int chooseThreshold;
            // nextInt(5) == 0 gives the 1-in-5 chance of changing heading; the same threshold
            // later decides how often a safe actor moves.
            chooseThreshold = 5;

            // occasionally, or when the saved direction is blocked or unsafe, pick a new one
            if (Assets.random.nextInt(chooseThreshold) == 0 || canStep(savedDir, gridX, gridY) == false || canStepTo(savedDir, gridX, gridY, true) == false) {
                Vector dirs;
                dirs = new Vector();
                boolean n;
                // Open neighbours according to isFreeCell. These four flags are reused below for
                // the diagonal and fallback choices.
                n = canStep(0, gridX, gridY);
                boolean s;
                s = canStep(1, gridX, gridY);
                boolean w;
                w = canStep(2, gridX, gridY);
                boolean e;
                e = canStep(3, gridX, gridY);

                boolean ok;
                if (n) {
                    ok = false;
                    // A passing randomness roll accepts the open direction without the safety
                    // check; otherwise canStepTo must find the cell safe with bombs avoided.
                    if (randomness < 100 && Assets.random.nextInt(100) > randomness) {
                        ok = true;
                    } else {
                        ok = canStepTo(0, gridX, gridY, true);
                    }
                    if (ok) {
                        dirs.addElement(new Integer(0));
                    }
                }

                if (s) {
                    ok = false;
                    if (randomness < 100 && Assets.random.nextInt(100) > randomness) {
                        ok = true;
                    } else {
                        ok = canStepTo(1, gridX, gridY, true);
                    }
                    if (ok) {
                        dirs.addElement(new Integer(1));
                    }
                }

                if (w) {
                    ok = false;
                    if (randomness < 100 && Assets.random.nextInt(100) > randomness) {
                        ok = true;
                    } else {
                        ok = canStepTo(2, gridX, gridY, true);
                    }
                    if (ok) {
                        dirs.addElement(new Integer(2));
                    }
                }

                if (e) {
                    ok = false;
                    if (randomness < 100 && Assets.random.nextInt(100) > randomness) {
                        ok = true;
                    } else {
                        ok = canStepTo(3, gridX, gridY, true);
                    }
                    if (ok) {
                        dirs.addElement(new Integer(3));
                    }
                }

                count = dirs.size();
                // The bomb attempt runs 1 time in 4 at random, or whenever some other-team unit
                // has its column distance or its row distance within attackRange + 1. Either
                // distance alone is enough, so a unit anywhere in a nearby row or column band
                // counts.
                if (count >= 2 && carriedBomb == null) {
                    int roll = Assets.random.nextInt(4);
                    good = roll == 0;
                    if (good == false) {
                        Vector units;
                        units = board.units;
                        int radius;
                        radius = 1 + this.attackRange;
                        GridActor u;
                        int index = units.size();
                        while (--index >= 0) {
                            u = (GridActor) units.elementAt(index);
                            if (team != u.team && (Math.abs(u.gridX - gridX) <= radius || Math.abs(u.gridY - gridY) <= radius)) {
                                good = true;
                                break;
                            }
                        }
                    }
                    if (good == true) {
                        // drop a bomb and step to a diagonal cell out of its line
                        Vector cells;
                        // A diagonal is offered only when both orthogonal neighbours leading to it
                        // are open; up-left needs n and w.
                        cells = new Vector();

                        if (n == true && w) {
                            cells.addElement(new int[]{gridX - 1, gridY - 1});
                        }
                        if (n == true && e == true) {
                            cells.addElement(new int[]{gridX + 1, gridY - 1});
                        }
                        if (s == true && w) {
                            cells.addElement(new int[]{gridX - 1, gridY + 1});
                        }
                        if (s == true && e) {
                            cells.addElement(new int[]{gridX + 1, gridY + 1});
                        }

                        int cellCount = cells.size();
                        if (cellCount > 0) {
                            Bomb bomb;
                            // trySpawn returns null when children is full, when the cell is not
                            // empty, or when a queued item placed a Mine instead; no dodge is
                            // tried then.
                            bomb = trySpawn();
                            if (bomb != null) {
                                int[] next;
                                next = (int[]) cells.elementAt(Assets.random.nextInt(cellCount));
                                int nextCol = next[0];
                                int nextRow = next[1];
                                if (isFreeCell(nextCol, nextRow) == true) {
                                    ok = true;
                                    // A passing aggression roll skips canOccupy; otherwise the
                                    // diagonal must be safe with bombs avoided. moveTo then takes
                                    // over through the moving flag.
                                    if (aggression < 100 && Assets.random.nextInt(100) > aggression) {
                                        ok = true;
                                    } else {
                                        ok = canOccupy(nextCol, nextRow, true);
                                    }
                                    if (ok) {
                                        moveTo(nextCol, nextRow);
                                        return;
                                    }
                                }

                                // No usable diagonal, so the fresh bomb is taken back instead of
                                // being left next to the actor.
                                bomb.remove();
                            }
                        }
                    }
                }

                // A passing randomness roll sets a random heading 0..3, which may be blocked; the
                // move methods then stop at the obstacle.
                if (randomness < 100 && Assets.random.nextInt(100) > randomness) {
                    savedDir = Assets.random.nextInt(4);

                } else {
                    // On a safe cell the actor usually stays put: 4 times in 5 it returns before
                    // the movement switch. Otherwise it picks among safe directions, and still
                    // returns when there are none.
                    if (canOccupy(gridX, gridY, true) == true) {
                        if (Assets.random.nextInt(chooseThreshold) != 0) {
                            return;
                        }
                        dirs.removeAllElements();
                        if (n == true) {
                            ok = canStepTo(0, gridX, gridY, true);
                            if (ok) {
                                dirs.addElement(new Integer(0));
                            }
                        }
                        if (s == true) {
                            ok = canStepTo(1, gridX, gridY, true);
                            if (ok) {
                                dirs.addElement(new Integer(1));
                            }
                        }
                        if (w == true) {
                            ok = canStepTo(2, gridX, gridY, true);
                            if (ok) {
                                dirs.addElement(new Integer(2));
                            }
                        }
                        if (e == true) {
                            ok = canStepTo(3, gridX, gridY, true);
                            if (ok) {
                                dirs.addElement(new Integer(3));
                            }
                        }
                        count = dirs.size();
                        if (count <= 0) {
                            return;
                        }
                        savedDir = ((Integer) dirs.elementAt(Assets.random.nextInt(count))).intValue();

                    } else if (count > 0) {
                        // The current cell is unsafe, so one of the options gathered earlier is
                        // taken; it may be a direction accepted by a randomness roll.
                        savedDir = ((Integer) dirs.elementAt(Assets.random.nextInt(count))).intValue();

                    } else {
                        // Nothing qualified, so any open neighbour beats staying on an unsafe
                        // cell. If none is open, savedDir is left unchanged.
                        dirs.removeAllElements();
                        if (n == true) {
                            dirs.addElement(new Integer(0));
                        }
                        if (s == true) {
                            dirs.addElement(new Integer(1));
                        }
                        if (w == true) {
                            dirs.addElement(new Integer(2));
                        }
                        if (e == true) {
                            dirs.addElement(new Integer(3));
                        }
                        count = dirs.size();
                        if (count > 0) {
                            savedDir = ((Integer) dirs.elementAt(Assets.random.nextInt(count))).intValue();
                        }
                    }
                }
            }
            // A forced step, so a new savedDir turns the actor and moves it in the same tick.
            switch (savedDir) {
                case 0:
                    moveUp(true);
                    break;

                case 1:
                    moveDown(true);
                    break;

                case 2:
                    moveLeft(true);
                    break;

                case 3:
                    moveRight(true);
                    break;
                default:
                    break;
            }

            // While charges remain, idleCounter runs down one per tick; onTimeout then fires on
            // each later tick.
            if (charges > 0) {
                if (idleCounter <= 0) {
                    onTimeout();
                } else {
                    --idleCounter;
                }
            }
        }
    }

    /**
     * Bomb handling while a moveTo path is active; update advances the path itself. A carrier
     * takes a non-forced step toward the first lined-up enemy within range, which may only turn
     * it, and kicks its bomb that way. An empty-handed carrier takes an adjacent bomb ahead or to
     * either side if its timer is above 23. A buffed or enraged actor then pushes one such
     * adjacent bomb chosen at random.
     */
    protected final void chaseTarget() {
        boolean ok;
        if (canCarry == true) {
            if (carriedBomb != null) {
                ok = false;
                int dir;

                dir = this.targetDir;
                int r;

                r = Math.max(this.attackRange, this.searchRange);
                GridActor u;
                Vector units;
                int count;
                units = board.units;
                count = units.size();
                while (--count >= 0) {
                    u = (GridActor) units.elementAt(count);
                    if (team == u.team || u.dead || u.stunned || u.isPlayer) {
                        continue;
                    }
                    if (u.gridX == gridX && gridY >= u.gridY && gridY - u.gridY <= r) {
                        ok = true;
                        dir = 0;

                    } else if (u.gridX == gridX && gridY < u.gridY && u.gridY - gridY <= r) {
                        ok = true;
                        dir = 1;

                    } else if (u.gridY == gridY && gridX >= u.gridX && gridX - u.gridX <= r) {
                        ok = true;
                        dir = 2;

                    } else if (u.gridY == gridY && gridX <= u.gridX && u.gridX - gridX <= r) {
                        ok = true;
                        dir = 3;
                    }
                    // ok stays true once set, so the loop acts on the first lined-up enemy only
                    // and then breaks.
                    if (ok != true) {
                        continue;
                    }
                    switch (dir) {
                        case 0:
                            moveUp(false);
                            break;

                        case 1:
                            moveDown(false);
                            break;

                        case 2:
                            moveLeft(false);
                            break;

                        case 3:
                            moveRight(false);
                            break;
                        default:
                            continue;
                    }
                    break;
                }

                if (ok == true) {
                    releaseTarget(dir);
                }

            } else {
                Vector cellCandidates;
                cellCandidates = new Vector();
                Bomb attached;
                // The candidates are the cell ahead and the two to either side; the cell behind
                // the facing direction is never considered.
                switch (this.targetDir) {
                    case 0:
                        attached = getNeighbor(0);
                        if (attached != null) {
                            cellCandidates.addElement(attached);
                        }

                        attached = getNeighbor(2);
                        if (attached != null) {
                            cellCandidates.addElement(attached);
                        }

                        attached = getNeighbor(3);
                        if (attached != null) {
                            cellCandidates.addElement(attached);
                        }
                        break;

                    case 1:
                        attached = getNeighbor(1);
                        if (attached != null) {
                            cellCandidates.addElement(attached);
                        }

                        attached = getNeighbor(2);
                        if (attached != null) {
                            cellCandidates.addElement(attached);
                        }

                        attached = getNeighbor(3);
                        if (attached != null) {
                            cellCandidates.addElement(attached);
                        }
                        break;

                    case 2:
                        attached = getNeighbor(2);
                        if (attached != null) {
                            cellCandidates.addElement(attached);
                        }
                        attached = getNeighbor(0);
                        if (attached != null) {
                            cellCandidates.addElement(attached);
                        }
                        attached = getNeighbor(1);
                        if (attached != null) {
                            cellCandidates.addElement(attached);
                        }
                        break;

                    case 3:
                        attached = getNeighbor(3);
                        if (attached != null) {
                            cellCandidates.addElement(attached);
                        }
                        attached = getNeighbor(0);
                        if (attached != null) {
                            cellCandidates.addElement(attached);
                        }
                        attached = getNeighbor(1);
                        if (attached != null) {
                            cellCandidates.addElement(attached);
                        }
                        break;
                    default:
                        break;
                }

                int candidatesCount;
                candidatesCount = cellCandidates.size();
                if (candidatesCount > 0) {
                    Bomb candidate;
                    candidate = (Bomb) cellCandidates.elementAt(Assets.random.nextInt(candidatesCount));

                    // Only a bomb with more than 23 ticks left is picked up; chooseMove kicks a
                    // carried bomb once its timer falls below 23.
                    if (candidate.timer > 23) {
                        attachTarget(candidate);
                    }
                }
            }

        }
        // A push goes in the direction of the bomb relative to the actor, so a side bomb is pushed
        // sideways.
        if (buffed == true || this.enraged == true) {
            Vector pushes;
            pushes = new Vector();
            Bomb attached;
            switch (this.targetDir) {
                case 0:
                    attached = getNeighbor(0);
                    if (attached != null) {
                        pushes.addElement(new Object[]{new Integer(0), attached});
                    }
                    attached = getNeighbor(2);
                    if (attached != null) {
                        pushes.addElement(new Object[]{new Integer(2), attached});
                    }
                    attached = getNeighbor(3);
                    if (attached != null) {
                        pushes.addElement(new Object[]{new Integer(3), attached});
                    }
                    break;

                case 1:
                    attached = getNeighbor(1);
                    if (attached != null) {
                        pushes.addElement(new Object[]{new Integer(1), attached});
                    }
                    attached = getNeighbor(2);
                    if (attached != null) {
                        pushes.addElement(new Object[]{new Integer(2), attached});
                    }
                    attached = getNeighbor(3);
                    if (attached != null) {
                        pushes.addElement(new Object[]{new Integer(3), attached});
                    }
                    break;

                case 2:
                    attached = getNeighbor(2);
                    if (attached != null) {
                        pushes.addElement(new Object[]{new Integer(2), attached});
                    }
                    attached = getNeighbor(0);
                    if (attached != null) {
                        pushes.addElement(new Object[]{new Integer(0), attached});
                    }
                    attached = getNeighbor(1);
                    if (attached != null) {
                        pushes.addElement(new Object[]{new Integer(1), attached});
                    }
                    break;

                case 3:
                    attached = getNeighbor(3);
                    if (attached != null) {
                        pushes.addElement(new Object[]{new Integer(3), attached});
                    }
                    attached = getNeighbor(0);
                    if (attached != null) {
                        pushes.addElement(new Object[]{new Integer(0), attached});
                    }
                    attached = getNeighbor(1);
                    if (attached != null) {
                        pushes.addElement(new Object[]{new Integer(1), attached});
                    }
                    break;
                default:
                    break;
            }

            int count;
            count = pushes.size();
            if (count > 0) {
                Object[] next;
                next = (Object[]) pushes.elementAt(Assets.random.nextInt(count));
                // Enraged passes 17 to Bomb.move; buffed alone passes 1.
                if (this.enraged == true) {
                    int dir = ((Integer) next[0]).intValue();
                    ((Bomb) next[1]).move(dir, 17);

                } else {
                    int dir = ((Integer) next[0]).intValue();
                    ((Bomb) next[1]).move(dir, 1);
                }
            }
        }
    }

    /**
     * Damages the actor for the cell it now occupies: state 6 unless stunned, state 8 always, and
     * state 2 unless canCrossType2. Each hit costs 1 health with a respawn delay of 69 and no
     * killer, so nobody scores.
     */
    protected final void checkHazard() {
        byte c;

        c = board.cellState[gridX][gridY];
        if (c == 6 && stunned == false) {
            takeDamage(null, 1, 69, null);
            return;
        }

        if (c == 8) {
            takeDamage(null, 1, 69, null);
            return;
        }

        if (canCrossType2 == false && c == 2) {
            takeDamage(null, 1, 69, null);
        }
    }

    /**
     * Returns the bomb in the adjacent cell in dir. It gives null at the board edge, for a cell
     * not in state 4, or when the bomb's pixel position is more than 40 away on either axis. An
     * unknown dir leaves the coordinates unchanged and examines the actor's own cell.
     */
    protected final Bomb getNeighbor(int dir) {
        int gx;
        int gy;
        gx = gridX;
        gy = gridY;
        switch (dir) {
            case 0:
                --gy;
                if (gy < 0) {
                    return null;
                }
                break;
            case 1:
                ++gy;
                if (gy >= 19) {
                    return null;
                }
                break;
            case 2:
                --gx;
                if (gx < 0) {
                    return null;
                }
                break;
            case 3:
                ++gx;
                if (gx >= 19) {
                    return null;
                }
                break;
        }

        if (board.cellState[gx][gy] != 4) {
            return null;
        } else {
            Bomb b = board.findStoneAt(gx, gy);
            if (b == null) {
                return null;
            }

            // b.x is compared with pixelY and b.y with pixelX, the same pairing update and
            // takeDamage write.
            if (Math.abs(b.x - pixelY) <= 40 && Math.abs(b.y - pixelX) <= 40) {
                return b;
            }

        }
        return null;
    }

    /**
     * Applies one item's effect. Lasting effects are recorded in commandQueue so removeCommand can
     * undo them; types 3, 5, 8, 10, 11 and 12 take effect and are queued only once, so a duplicate
     * is used up with no effect. Types 2, 4 and 16 act at once and are not kept. Types 13, 14 and
     * 15 set conditions: slowing, suspending every held item into pendingQueue, or timed dropping.
     */
    public final void applyCommand(Item act) {
        boolean nowQueue;

        nowQueue = false;
        switch (act.type) {
            case 0:
                setMaxChildren(maxChildren + 1);
                commandQueue.addElement(act);
                break;

            case 1:
                setAttackRange(attackRange + 1);
                commandQueue.addElement(act);
                break;

            case 2:
                setHealth(health + 1);
                break;

            case 5:
                if (enraged == false) {
                    this.enraged = true;
                    commandQueue.addElement(act);
                }
                break;

            case 3:
                if (buffed == false) {
                    this.buffed = true;
                    commandQueue.addElement(act);
                }
                break;

            case 4:
                setDelay(115);
                break;

            case 13:
                nowQueue = true;
                setSlowed(true);
                break;

            case 15:
                nowQueue = true;
                setDroppingItems(true);
                break;

            case 14:
                nowQueue = true;
                Vector queue = commandQueue;
                int count;
                count = queue.size();
                // Walks from the end so indexes not yet visited stay valid while removeCommand
                // undoes and removes each item; pendingQueue therefore ends up in reverse order.
                while (--count >= 0) {
                    pendingQueue.addElement(commandQueue.elementAt(count));
                    removeCommand(count);
                }
                break;

            case 6:
                summonQueue.addElement(act);
                commandQueue.addElement(act);
                break;

            case 7:
                specialQueue.addElement(act);
                commandQueue.addElement(act);
                break;

            case 8:
                if (canCrossType1 == false) {
                    this.canCrossType1 = true;
                    commandQueue.addElement(act);
                }
                break;

            case 10:
                if (canCrossType4 == false) {
                    this.canCrossType4 = true;
                    commandQueue.addElement(act);
                }
                break;

            case 9:
                setSpeed(this.speedBase + 1);
                commandQueue.addElement(act);
                break;

            case 11:
                if (armored == false) {
                    this.armored = true;
                    commandQueue.addElement(act);
                }
                break;

            case 16:
                // Only a CharacterUnit gains a Pet, set up with a random argument from 0 to 5;
                // other actors use up the item with no effect.
                if (this instanceof CharacterUnit) {
                    Pet pe;
                    pe = new Pet();
                    pe.setup(board, Assets.random.nextInt(6));
                    ((CharacterUnit) this).setCarried(pe);
                }
                break;

            case 12:
                if (canCarry == false) {
                    setCanCarry(true);
                    commandQueue.addElement(act);
                }
                break;

            default:
                break;
        }
        // Any other item ends those conditions and reapplies each suspended item from the front.
        // Each reapplied item recurses here with pendingQueue already shortened, so the queue
        // drains fully. Example: holding types 0 and 9, a type-14 item suspends both; a later type
        // 2 restores both and adds one health.
        if (nowQueue == false) {

            setSlowed(false);
            setDroppingItems(false);
            while (pendingQueue.isEmpty() == false) {
                act = (Item) pendingQueue.elementAt(0);
                pendingQueue.removeElementAt(0);
                applyCommand(act);
            }
        }
    }

    /**
     * Undoes and removes the held item at index and returns it, or returns null for an index
     * outside the queue. Types that applyCommand never queues fall to default and are returned
     * without being removed.
     */
    private Item removeCommand(int index) {
        boolean keep;
        Item act;
        Item other;
        int count;

        if (index < 0 || index >= commandQueue.size()) {
            return null;
        }
        act = (Item) commandQueue.elementAt(index);
        switch (act.type) {
            case 0:
                setMaxChildren(maxChildren - 1);
                commandQueue.removeElementAt(index);
                break;

            case 1:
                setAttackRange(attackRange - 1);
                commandQueue.removeElementAt(index);
                break;

            // enraged clears only when no other type-5 item remains in the queue.
            case 5:
                commandQueue.removeElementAt(index);
                keep = false;
                count = commandQueue.size();
                while (--count >= 0) {
                    other = (Item) commandQueue.elementAt(count);
                    if (other.type == act.type) {
                        keep = true;
                        break;
                    }
                }
                if (keep == false) {
                    this.enraged = false;
                }
                break;

            // buffed clears only when no other type-3 item remains in the queue.
            case 3:
                commandQueue.removeElementAt(index);
                keep = false;
                count = commandQueue.size();
                while (--count >= 0) {
                    other = (Item) commandQueue.elementAt(count);
                    if (other.type == act.type) {
                        keep = true;
                        break;
                    }
                }
                if (keep == false) {
                    this.buffed = false;
                }
                break;

            case 6:
                // The item is also taken out of summonQueue, so trySpawn can no longer place a
                // Mine for it.
                summonQueue.removeElement(commandQueue.elementAt(index));
                commandQueue.removeElementAt(index);
                break;

            case 7:
                specialQueue.removeElement(commandQueue.elementAt(index));
                commandQueue.removeElementAt(index);
                break;

            // canCrossType1 is cleared in every case. keep only decides whether losing it while
            // standing on a state 1 or 3 cell costs a hit.
            case 8:
                this.canCrossType1 = false;
                commandQueue.removeElementAt(index);
                keep = false;
                Vector now;
                now = (pendingQueue.isEmpty() == false) ? pendingQueue : commandQueue;
                count = now.size();
                while (--count >= 0) {
                    other = (Item) now.elementAt(count);
                    if (other.type == 8) {
                        keep = true;
                        break;
                    }
                }
                if (keep == false && (board.cellState[gridX][gridY] == 1 || board.cellState[gridX][gridY] == 3)) {
                    takeDamage(null, 1, 69, null);
                }
                break;

            case 10:
                this.canCrossType4 = false;
                commandQueue.removeElementAt(index);
                break;

            case 11:
                this.armored = false;
                commandQueue.removeElementAt(index);
                break;

            // Removed by identity rather than by index. Losing the last type-12 item calls
            // setCanCarry(false), which kicks any carried bomb.
            case 12:
                commandQueue.removeElement(act);
                keep = false;
                count = commandQueue.size();
                while (--count >= 0) {
                    other = (Item) commandQueue.elementAt(count);
                    if (other.type == act.type) {
                        keep = true;
                        break;
                    }
                }
                if (keep == false) {
                    setCanCarry(false);
                }
                break;

            case 9:
                setSpeed(this.speedBase - 1);
                commandQueue.removeElementAt(index);
                break;
            default:
                break;
        }
        return act;
    }

    /**
     * Empties the held items onto the board from takeDamage. It uses pendingQueue when that is not
     * empty, otherwise commandQueue, whose effects removeCommand undoes. It walks from the end so
     * removals do not shift unvisited indexes, and each item takes its own random empty cell; once
     * the cells run out, the rest are removed without being placed.
     */
    protected final void scatterItems() {

        Vector queue = (pendingQueue.isEmpty() == false) ? pendingQueue : commandQueue;
        Vector emptyCells;
        emptyCells = board.listEmptyCells(0);
        int index;
        int sz;
        int i;
        index = queue.size();
        while (--index >= 0) {
            Item act = (Item) queue.elementAt(index);
            if (queue == pendingQueue) {
                queue.removeElementAt(index);
            } else {
                removeCommand(index);
            }
            sz = emptyCells.size();
            if (sz > 0) {
                i = Assets.random.nextInt(sz);
                int[] t = (int[]) emptyCells.elementAt(i);
                emptyCells.removeElementAt(i);
                act.startMove(this.pixelY, this.pixelX, t[0], t[1]);
                act.land();
            }
        }
    }

    /**
     * Returns a new Vector, possibly empty, of held items of the given type in reverse queue
     * order; the queue itself is not changed.
     */
    public final Vector findCommands(int type) {
        Vector matches;
        matches = new Vector();
        Item act;
        int count;
        count = commandQueue.size();
        while (--count >= 0) {
            act = (Item) commandQueue.elementAt(count);
            if (act.type == type) {
                matches.addElement(act);
            }
        }
        return matches;
    }

    /**
     * Collects bomb cells along the four lines through (col, row), out to the larger of
     * attackRange and searchRange, into slots up, down, left and right. A slot stays null when its
     * direction has no bomb. Distance 0 adds the cell itself to all four lists when it holds a
     * bomb. Other cell states do not stop the scan. Example: range 2 with a bomb two cells left
     * gives res[2] = {[col-2, row]} and nulls elsewhere.
     */
    protected final Vector[] getAdjacentCells(int col, int row) {
        int i = 0;
        int b = 0;
        int r = this.attackRange > this.searchRange ? this.attackRange : this.searchRange;
        byte v;
        Vector[] res = new Vector[4];
        byte[][] cell = board.cellState;
        Vector dirs;
        while (i <= r) {
            b = row - i;
            if (b >= 0) {
                v = cell[col][b];
                if (v == 4) {
                    dirs = res[0];
                    if (dirs == null) {
                        res[0] = dirs = new Vector();
                    }
                    dirs.addElement(new int[]{col, b});
                }
            }
            b = row + i;
            if (b < 19) {
                v = cell[col][b];
                if (v == 4) {
                    dirs = res[1];
                    if (dirs == null) {
                        res[1] = dirs = new Vector();
                    }
                    dirs.addElement(new int[]{col, b});
                }
            }
            b = col - i;
            if (b >= 0) {
                v = cell[b][row];
                if (v == 4) {
                    dirs = res[2];
                    if (dirs == null) {
                        res[2] = dirs = new Vector();
                    }
                    dirs.addElement(new int[]{b, row});
                }
            }
            b = col + i;
            if (b < 19) {
                v = cell[b][row];
                if (v == 4) {
                    dirs = res[3];
                    if (dirs == null) {
                        res[3] = dirs = new Vector();
                    }
                    dirs.addElement(new int[]{b, row});
                }
            }
            ++i;
        }
        return res;
    }
}
