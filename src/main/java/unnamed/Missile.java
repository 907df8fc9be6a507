package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Projectile fired by units. */
public final class Missile extends GameObject {
	private Image image;

	private int frameWidth;

	private int frameHeight;

	private int direction;

	private int lifetime;

	/**
	 * Sets up the missile using the owning board and the unit that fired it.
	 * Loads the sprite image once and caches its dimensions for rendering.
	 * 
	 * @param board the active game board
	 * @param unit the unit that launched this missile
	 */
	public final void attach(Board board, GridActor unit) {
		super.attach(board, unit);

		if (image == null) {
			image = Assets.loadImage("/re_cay.png");
		}
		frameWidth = image.getWidth();
		frameHeight = image.getHeight();
	}

	/**
	 * Advances the missile in its current direction and checks for collisions.
	 * If it strikes an enemy, deals damage. Removes itself after reaching the
	 * board edge, entering a non-empty cell or when its lifetime expires.
	 */
	public final void update() {
		boolean alive = false;
		// x is the horizontal pixel offset, yet it updates row, so row here indexes the board's
		// horizontal axis and col its vertical one.
		switch (direction) {
			case 0:
				x -= 5;
				// The board spans 0 to 379 pixels, 19 cells of 20; leaving either end ends the
				// flight without a cell lookup.
				if (x >= 0) {
					alive = true;
					row = x / 20;
				}
				break;

			case 1:
				x += 5;
				if (x < 380) {
					alive = true;
					row = x / 20;
				}
				break;

			case 2:
				y -= 5;
				if (y >= 0) {
					alive = true;
					col = y / 20;
				}
				break;

			case 3:
				y += 5;
				if (y < 380) {
					alive = true;
					col = y / 20;
				}
				break;
		}
		if (alive) {
			// Only cell state 0 lets the shot pass; any other state stops it, even with no unit
			// present.
			if (map.cellState[col][row] == 0) {
				GridActor actor = map.findUnitAt(col, row);
				// Friendly and dead units are skipped, and a hit does not stop the missile, so it
				// can strike the same unit on later ticks while inside that cell.
				if (actor != null && !actor.dead && actor.team != owner.team) {
					actor.takeDamage(owner, power, 69, this);
				}
			} else {
				alive = false;
			}
		}
		// Lifetime drops by 5 per tick, so 300 from launch gives 60 ticks and 40 from resetTimer
		// gives 8.
		lifetime -= 5;
		if (!alive || lifetime <= 0) {
			map.removeBoardItem(this);
		}
	}

	/**
	 * Draws the missile in flight at the current position. Uses a rotated region
	 * depending on the travel direction.
	 * 
	 * @param g the graphics context for drawing images
	 */
	public final void paint(Graphics g) {
		int cx = x + map.boardX;
		int cy = y + map.boardY;
		switch (direction) {
			case 0:
				g.drawRegion(image, 0, 0, frameWidth, frameHeight, 4, cx, cy, 3);
				break;

			case 1:
				g.drawRegion(image, 0, 0, frameWidth, frameHeight, 7, cx, cy, 3);
				break;

			case 2:
				g.drawImage(image, cx, cy, 3);
				break;

			case 3:
				g.drawRegion(image, 0, 0, frameWidth, frameHeight, 1, cx, cy, 3);
				break;
		}
	}

	/**
	 * Clears the missile image reference before removing from the board.
	 */
	public final void detach() {
		super.detach();
		image = null;
	}

	/**
	 * Starts a new missile projectile traveling from the given grid location.
	 * Sets the travel direction, initial pixel position, and lifetime.
	 * 
	 * @param col starting grid column
	 * @param row starting grid row
	 * @param dir direction of travel (LEFT, RIGHT, UP, DOWN)
	 */
	public final void launch(int col, int row, int dir) {
		direction = dir;
		this.col = col;
		this.row = row;
		// Starts at the cell centre: row 3 gives x = 3 * 20 + 10 = 70.
		x = row * 20 + 10;
		y = col * 20 + 10;
		// The missile must be attached first, since map is read here.
		map.boardItems.addElement(this);
		lifetime = 300;
	}

	/**
	 * Set a new lifetime so the shot fades after a short path.
	 */
	public final void resetTimer(int projectileType) {
		// The argument is not read; every call sets the same short lifetime.
		lifetime = 40;
	}
}
