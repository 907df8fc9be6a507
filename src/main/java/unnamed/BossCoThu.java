package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Boss unit that summons Cothu minions and plays a slash
 * animation whenever it does.
 */
public final class BossCoThu extends GridActor {

	private Image sprite;

	/**
	 * frameOffset is the y offset of the idle frame in the vertical strip.
	 */
	private int frameOffset;

	private int frameTimer;

	private int frameDelay;

	private Image[] attackFrames;

	private int attackTimer;

	private int attackFrame;

	private boolean attacking;

	/**
	 * Sets up the boss enemy by initializing its parent attributes,
	 * its speed, search range, stats and score value, and loads the
	 * boss sprites.
	 *
	 * @param b the active battle board
	 */
	public final void init(Board b) {
		super.init(b);
		setSpeed(1);
		setSearchRange(4);
		setPlayer(true);
		// Randomness 100 turns off the random admission in chooseMove, so only canStepTo decides
		// which vertical moves are allowed.
		setRandomness(100);
		setAggression(40);
		setHealth(8);
		charges = 1;
		scoreValue = 1200;
		sprite = Assets.loadImage("/m_bosscothu.png");
		attackFrames = new Image[2];
		attackFrames[0] = Assets.loadImage("/m_bosscothu_a.png");
		attackFrames[1] = Assets.loadImage("/m_bosscothu_b.png");
		attackFrame = 0;
		attackTimer = 0;
		attacking = false;
	}

	/**
	 * Renders the boss at its on-screen position. Chooses between the
	 * regular animation frames and the slash frames depending on
	 * current state.
	 *
	 * @param g the graphics pipeline for drawing
	 */
	public final void paint(Graphics g) {
        if (dead) {
			return;
		}

		// While stunned the boss is drawn only when flashing or, when escaping, on even stun
		// ticks, which gives a blink.
		if (!stunned || flashing || escaping && stunTimer % 2 == 0) {
			// pixelY is used as the screen x and pixelX as the screen y, matching the swapped grid
			// axes used elsewhere.
			int cx = pixelY + board.boardX;
			int cy = pixelX + board.boardY;
			if (attacking) {
				// During the slash the body is drawn from offset 0 and frameOffset is left alone,
				// so the idle cycle resumes where it stopped.
				g.drawRegion(sprite, 0, 0, 198, 88, 0, cx, cy - 34, 3);
				switch (attackFrame) {
					case 0:
						g.drawImage(attackFrames[0], cx, cy - 43, 3);
						break;

					case 1:
						g.drawImage(attackFrames[1], cx - 1, cy - 15, 3);
						break;
				}
				// Each slash frame lasts three paints; after the last frame the boss returns to
				// its idle frames.
				if (++attackTimer > 2) {
					if (++attackFrame >= attackFrames.length) {
						attackFrame = 0;
						attacking = false;
					}
					attackTimer = 0;
				}
			} else {
				g.drawRegion(sprite, 0, frameOffset, 198, 88, 0, cx, cy - 34, 3);
				if (--frameTimer < 0) {
					// Idle frames are 88 pixels tall in a strip, so offsets 0, 88 and 176 cycle
					// before 264 wraps to 0.
					frameOffset += 88;
					if (frameOffset >= 264) {
						frameOffset = 0;
					}
					frameTimer = frameDelay;
				}
			}
			if (stunned) {
				drawFrame(g, cx, cy);
			}
		}
	}

	/**
	 * Clears the boss-specific sprite and attack refs.
	 */
	public final void release() {
		super.release();
		sprite = null;
		attackFrames = null;
	}

	/**
	 * Picks the boss's next step. Turns toward an enemy unit lying in a
	 * straight line within range, otherwise wanders up or down, and
	 * summons Cothu minions when its countdown runs out.
	 */
	protected final void chooseMove() {
		int idx;
		// The nearest-in-line scan only runs while the carried bomb's timer is below 23; the
		// result is handed to releaseTarget as the direction.
		if (carriedBomb != null && carriedBomb.timer < 23) {
			// With no target in line, releaseTarget gets prevDir unchanged.
			int old = prevDir;
			int range = Math.max(attackRange, searchRange);
			Vector<?> v = board.units;
			idx = v.size();
			while (--idx >= 0) {
				GridActor u = (GridActor) v.elementAt(idx);
				// Own-team, dead, stunned and isPlayer units are never chosen as targets.
				if (team == u.team || u.dead || u.stunned || u.isPlayer) {
					continue;
				}
				if (u.gridX == gridX && gridY >= u.gridY && gridY - u.gridY <= range) {
					old = 0;
					break;
				}
				if (u.gridX == gridX && gridY < u.gridY && u.gridY - gridY <= range) {
					old = 1;
					break;
				}
				if (u.gridY == gridY && gridX >= u.gridX && gridX - u.gridX <= range) {
					old = 2;
					break;
				}
				if (u.gridY == gridY && gridX <= u.gridX && u.gridX - gridX <= range) {
					old = 3;
					break;
				}
			}
			releaseTarget(old);
		}
		// While moving, chaseTarget takes the turn and the summon countdown below does not run.
		if (moving) {
			chaseTarget();
			return;
		}
		// Picks a new heading one time in five on average, or whenever the saved direction is
		// blocked.
		if (Assets.random.nextInt(5) == 0 || !canStep(savedDir, gridX, gridY) || !canStepTo(savedDir, gridX, gridY, true)) {
			Vector<Integer> options = new Vector<Integer>();
			// Only directions 0 and 1 are ever offered as a new heading here.
			boolean canUp = canStep(0, gridX, gridY);
			boolean canDown = canStep(1, gridX, gridY);
			if (canUp) {
				// When randomness is below 100, a random roll can admit a direction even if
				// canStepTo rejects it; with randomness 100 only canStepTo decides.
				boolean valid = randomness < 100 && Assets.random.nextInt(100) > randomness;
				if (valid || canStepTo(0, gridX, gridY, true)) {
					options.addElement(new Integer(0));
				}
			}
			if (canDown) {
				boolean valid = randomness < 100 && Assets.random.nextInt(100) > randomness;
				if (valid || canStepTo(1, gridX, gridY, true)) {
					options.addElement(new Integer(1));
				}
			}
			idx = options.size();
			if (idx > 0) {
				savedDir = ((Integer) options.elementAt(Assets.random.nextInt(idx))).intValue();
			} else {
				// The countdown also advances here when no vertical move exists, so summons still
				// happen while stuck.
				if (charges > 0) {
					if (idleCounter <= 0) {
						onTimeout();
					} else {
						idleCounter--;
					}
				}
				// If the current cell is fine the boss stays put this turn and skips the step
				// below.
				if (canOccupy(gridX, gridY, true)) {
					return;
				}
				// With no usable option, savedDir changes only when getAdjacentCells gives null
				// for that side. Otherwise the old heading is tried again.
				if (canDown) {
					Vector<?> v = getAdjacentCells(gridX, gridY)[1];
					if (v == null) {
						savedDir = 1;
					}
				} else if (canUp) {
					Vector<?> v = getAdjacentCells(gridX, gridY)[0];
					if (v == null) {
						savedDir = 0;
					}
				}
			}
		}

		// Step in the chosen direction.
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
		}
		// The countdown runs on every turn that reaches the step, so with isPlayer set a summon
		// comes at most about once per 31 turns after idleCounter is reset to 30.
		if (charges > 0) {
			if (idleCounter <= 0) {
				onTimeout();
			} else {
				idleCounter--;
			}
		}
	}

	/**
	 * Adjusts the movement rate and derives the delay between
	 * animation frames from it.
	 *
	 * @param spd the new movement rate
	 */
	public final void setSpeed(int spd) {
		super.setSpeed(spd);

		// Faster speeds give shorter frame delays, clamped at 0: speedBase 1 gives 5 frames per
		// image.
		frameDelay = 6 - speedBase;

		if (frameDelay < 0) {
			frameDelay = 0;

		}
	}

    /**
     * Summons a Cothu minion. When isPlayer is set, a minion is only sent
     * toward an enemy unit within range, and none while more than five own
     * Cothu units are found first; otherwise the minion heads for the boss's
     * own cell. Triggers the boss's slash animation when a summon occurs.
     */
    public final void onTimeout() {
        // When charges is zero or below, summoning is off entirely, including the calls from
        // chooseMove.
        if (charges <= 0 || dead || frozen) {
            return;
        }

        // Whether to summon, and the cell the Cothu heads for
        int summon = 1;
        int targetX = gridX;
        int targetY = gridY;

        scan: {
            if (isPlayer) {
                summon = 0;
                // The scan radius is never below 7 cells, whatever attackRange and searchRange
                // say.
                int maxScanRange = Math.max(Math.max(attackRange, searchRange), 7);

                Vector<?> v = board.units;
                int cothuCount = 0;
                int i = v.size();

                // Stops at the first enemy found in range, or when a sixth live own CothuUnit is
                // counted; reaching the list start with neither leaves summon at 0.
                do {
                    if (--i < 0) {
                        break scan;
                    }
                    GridActor u = (GridActor) v.elementAt(i);

                    if (team != u.team && !u.dead && !u.stunned && !u.isPlayer) {
                        // Enemy unit close enough to be targeted
                        if (Math.abs(u.gridX - this.gridX) <= maxScanRange &&
                                Math.abs(u.gridY - this.gridY) <= maxScanRange) {
                            summon = 1;
                            targetX = u.gridX;
                            targetY = u.gridY;
                        }
                    } else if (!u.dead && team == u.team && u instanceof CothuUnit && ++cothuCount > 5) {
                        // Too many own Cothu units already out
                        break scan;
                    }
                } while (summon != 1);

                // Reset the attack timer of the Boss Enemy
                idleCounter = 30;

                // This is reached only when an enemy was found. Both break scan exits skip it and
                // the idleCounter reset, so a failed search is retried on the next countdown turn.
                setFacing(-1);
            }
        }

        // -- creating a Cothu square -- //
        if (summon != 0) {
            CothuUnit u = new CothuUnit();
            u.init(board);

            // The minion always appears on the boss's own cell before heading to the target cell.
            u.spawnAt(this.gridX, this.gridY);

            u.moveTo(targetX, targetY);
            u.setStates(true, false);
            // The new unit is added to board.units only after the scan is over, so it never counts
            // toward this call's limit.
            board.units.addElement(u);

            // Trigger animation slash
            attacking = true;
            attackTimer = 0;
            attackFrame = 0;
        }
    }
}
