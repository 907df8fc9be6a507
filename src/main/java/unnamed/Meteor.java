package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Fast moon projectile that flies in a straight line, hits the first
 * enemy unit in its three-cell-wide path and breaks certain cells. */
public final class Meteor extends GameObject {

	private int direction;

	private Image image;

	private Image[] frames;

	private int frameTick;

	private int frameIndex;

	private int travel;

	private int maxTravel;

	/**
	 * Binds the meteor to the board and the unit that launched it and
	 * loads its animation frames.
	 *
	 * @param board the current gameplay board
	 * @param unit the unit that launched the meteor
	 */
	public final void attach(Board board, GridActor unit) {
		super.attach(board, unit);
		// Frames load only on first attach; detach clears them, so a reused meteor reloads them.
		if (frames == null) {
			frames = new Image[3];
			for (int i = 0; i < 3; i++) {
				frames[i] = Assets.loadImage(new StringBuffer().append("/moon_").append(i + 1).append(".png").toString());
			}

		}
	}

	/**
	 * Moves the meteor in its direction each tick. Damages the first enemy
	 * unit on or beside its line, breaks the cell it enters when that cell
	 * can be broken, and stops when it has traveled its planned range or
	 * leaves the board.
	 */
	public final void update() {
		boolean alive = false;
		switch (direction) {
			case 0:
				x -= 19;
				if (x >= 0) {
					alive = true;
					row = x / 20;
				}
				break;

			case 1:
				x += 19;
				if (x < 380) {
					alive = true;
					row = x / 20;
				}
				break;

			case 2:
				y -= 19;
				if (y >= 0) {
					alive = true;
					col = y / 20;
				}
				break;

			case 3:
				y += 19;
				if (y < 380) {
					alive = true;
					col = y / 20;
				}
				break;
		}
		// Travel grows by 19 pixels per tick, so a range of 3 cells (60 pixels) allows four ticks,
		// with the fourth ending the flight.
		travel += 19;
		if (travel > maxTravel) {
			alive = false;
		}

		if (alive) {
			Vector<?> units = map.units;
			for (int i = units.size(); --i >= 0;) {
				GridActor u;
				if ((u = (GridActor) units.elementAt(i)).dead || u.stunned || u.team == owner.team) {
					continue;
				}

				int hit;
				int gCol = u.gridX;
                int gRow = u.gridY;
				switch (direction) {
					case 0:
					case 1:
						// The hit zone is three cells wide across the line of flight, centred on
						// the current cell.
						hit = gRow == row && (gCol == col || gCol == col - 1 || gCol == col + 1) ? 1 : 0;
						break;

					case 2:
					case 3:
						hit = gCol == col && (gRow == row || gRow == row - 1 || gRow == row + 1) ? 1 : 0;
						break;

					default:
						hit = 0;
						break;
				}
				if (hit != 0) {
					u.takeDamage(owner, power, 69, this);
					alive = false;
					// On a hit the meteor is removed here and again below; the loop stops so only
					// one unit is damaged.
					map.removeBoardItem(this);
					break;
				}
			}

			// The cell check still runs after a hit, so a meteor can damage a unit and break a
			// cell on the same tick.
			if (map.cellState[col][row] == 1) {
                map.captureCell(col, row);
				alive = false;
                AnimatedTile animatedTile = new AnimatedTile();
                animatedTile.setOwner(map);
                animatedTile.placeAt(col, row, 5);
			} else if (map.cellState[col][row] == 8) {
                map.clearCell(col, row);
				alive = false;
                AnimatedTile animatedTile = new AnimatedTile();
                animatedTile.setOwner(map);
                animatedTile.placeAt(col, row, 5);
			}
		}
		if (!alive) {
			map.removeBoardItem(this);
		}
	}

	/**
	 * Draws the lunar streak in its travel orientation and advances
	 * its animation frames.
	 *
	 * @param g the graphics context for drawing
	 */
	public final void paint(Graphics g) {
		int cx = x + map.boardX;
		int cy = y + map.boardY;
		switch (direction) {
		case 0:
			g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), 6, cx, cy, 3);
			break;

		case 1:
			g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), 5, cx, cy, 3);
			break;

		case 2:
			g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), 0, cx, cy, 3);
			break;

		case 3:
			g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), 1, cx, cy, 3);
			break;
		}
		if (frameIndex < 2 && ++frameTick > 2) {
			frameIndex++;
			frameTick = 0;
			image = frames[frameIndex];
		}
	}

	/**
	 * Clears the meteor sprite reference during cleanup.
	 */
	public final void detach() {
		super.detach();
		frames = null;
		image = null;
	}

	/**
	 * Begins a new straight meteor strike starting at a specific cell. Sets its
	 * direction and the maximum distance it may travel.
	 *
	 * @param col starting column
	 * @param row starting row
	 * @param dir direction of travel (0=left, 1=right, 2=up, 3=down)
	 * @param range max number of cells to travel before stopping
	 */
	public final void launch(int col, int row, int dir, int range) {
		this.col = col;
		this.row = row;
		x = row * 20 + 10;
		y = col * 20 + 10;
		direction = dir;
		map.boardItems.addElement(this);
		frameIndex = 0;
		frameTick = 0;
		image = frames[frameIndex];
		travel = 0;
		// Both branches give range * 20, so direction does not change the distance.
		maxTravel = dir == 0 || dir == 1 ? range * 20 : range * 20;
	}
}
