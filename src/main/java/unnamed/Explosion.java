package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Bomb subclass that spreads an explosion wave after detonation,
 * damaging units in all four directions.
 */
public final class Explosion extends Bomb {

	private boolean spreading;

	private int leftFront;

	private int rightFront;

	private int upFront;

	private int downFront;

	private int frameTick;

	private int frameIndex;

	private Image currentFrame;

	private Image[] frames;

	/**
	 * Places the bomb, takes it off its owner's list and loads the
	 * frames of the explosion wave.
	 *
	 * @param col target column
	 * @param row target row
	 * @param fromPlayer whether the bomb was planted by the player
	 */
	public final void place(int col, int row, boolean fromPlayer) {
		super.place(col, row, fromPlayer);
		// The owner no longer tracks this bomb, so it cannot affect the owner's own bomb
		// bookkeeping; update removes it again on finishing, which is harmless if already gone.
		owner.children.removeElement(this);
		if (frames == null) {
			frames = new Image[3];
			for (int i = 0; i < 3; i++) {
				frames[i] = Assets.loadImage(new StringBuffer().append("/moon_").append(i + 1).append(".png").toString());
			}
		}

		frameIndex = 0;
		frameTick = 0;
		currentFrame = frames[frameIndex];
	}

	/**
     * Counts down to detonation, then pushes four wave fronts outward
     * each tick, damaging enemy units on each front's cell, until every
     * front has left the board.
	 */
	public final void update() {
		// Each tick every live front moves 10 pixels, so a cell is damaged over two ticks and
		// units there can be hit twice.
		if (spreading) {
			spreading = false;
			Vector<?> units = map.units;
			if (leftFront >= 0) {
				// A front stops once it drops below 0, so the last step lands between -10 and -1
				// and is clamped to cell 0.
				leftFront -= 10;
				int gx;
				if ((gx = leftFront / 20) < 0) {
					gx = 0;
				}
				for (int i = units.size(); --i >= 0;) {
					GridActor u;
					if (!(u = (GridActor) units.elementAt(i)).dead && !u.stunned && u.team != owner.team && u.gridY == gx && u.gridX == col) {
						u.takeDamage(owner, power, 69, this);
					}
				}
				spreading = true;
			}
			if (rightFront < 380) {
				rightFront += 10;
				int gx;
				// Cell indices are clamped to 18, the last of the 19 cells across 380 pixels.
				if ((gx = rightFront / 20) >= 19) {
					gx = 18;
				}
				for (int i = units.size(); --i >= 0;) {
					GridActor u;
					if (!(u = (GridActor) units.elementAt(i)).dead && !u.stunned && u.team != owner.team && u.gridY == gx && u.gridX == col) {
						u.takeDamage(owner, power, 69, this);
					}
				}
				spreading = true;
			}
			if (upFront >= 0) {
				upFront -= 10;
				int gy;
				if ((gy = upFront / 20) < 0) {
					gy = 0;
				}
				for (int i = units.size(); --i >= 0;) {
					GridActor u;
					if (!(u = (GridActor) units.elementAt(i)).dead && !u.stunned && u.team != owner.team && u.gridX == gy && u.gridY == row) {
						u.takeDamage(owner, power, 69, this);
					}
				}
				spreading = true;
			}
			if (downFront < 380) {
				downFront += 10;
				int gy;
				if ((gy = downFront / 20) >= 19) {
					gy = 18;
				}
				for (int i = units.size(); --i >= 0;) {
					GridActor u;
					if (!(u = (GridActor) units.elementAt(i)).dead && !u.stunned && u.team != owner.team && u.gridX == gy && u.gridY == row) {
						u.takeDamage(owner, power, 69, this);
					}
				}
				spreading = true;
			}
			// The bomb is removed only once all four fronts have left the board.
			if (!spreading) {
				owner.children.removeElement(this);
				map.removeBoardItem(this);
			}
			return;
		}
		if (timer % 2 == 0 && ++frame >= 2) {
			frame = 0;
		}
		if (--timer < 0) {
			// Cell state 4, presumably this bomb's marker, is reset to 0 on detonation; other
			// states are left as they are.
			if (map.cellState[col][row] == 4) {
				map.cellState[col][row] = 0;
			}
			spreading = true;
			// Fronts start at the bomb's own pixel position, so its cell is reached on the first
			// spreading tick.
			leftFront = rightFront = x;
			upFront = downFront = y;
		}
	}

	/**
	 * Renders all four branches of the explosion wave until each leaves
	 * the board, stepping through the animation frames.
	 *
	 * @param g the graphics context for drawing
	 */
	public final void paint(Graphics g) {
		if (spreading) {
			int cx = x + map.boardX;
			int cy = y + map.boardY;
			if (leftFront >= 0) {
				g.drawRegion(currentFrame, 0, 0, currentFrame.getWidth(), currentFrame.getHeight(), 6, leftFront + map.boardX, cy, 3);
			}
			if (rightFront < 380) {
				g.drawRegion(currentFrame, 0, 0, currentFrame.getWidth(), currentFrame.getHeight(), 5, rightFront + map.boardX, cy, 3);
			}
			if (upFront >= 0) {
				g.drawRegion(currentFrame, 0, 0, currentFrame.getWidth(), currentFrame.getHeight(), 0, cx, upFront + map.boardY, 3);
			}
			if (downFront < 380) {
				g.drawRegion(currentFrame, 0, 0, currentFrame.getWidth(), currentFrame.getHeight(), 1, cx, downFront + map.boardY, 3);
			}
			// The wave animation steps to the next frame every four paints and stays on the last
			// frame.
			if (frameIndex < 2 && ++frameTick > 3) {
				frameIndex++;
				frameTick = 0;
				currentFrame = frames[frameIndex];
			}
		} else {
			super.paint(g);
		}
	}

	/**
	 * Does nothing; this bomb spreads its own wave in update().
	 */
	protected final void explode() {
	}

	/**
	 * Clears the explosion sprite references prior to cleanup.
	 */
	public final void detach() {
		super.detach();
		frames = null;
		currentFrame = null;
	}
}
