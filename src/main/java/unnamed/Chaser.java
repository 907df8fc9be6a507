package unnamed;

/**
 * Board item that slides a bomb to a target tile
 * and then sends it on in another direction.
 */
public final class Chaser extends GameObject {

	private Bomb target;

	private int targetX;

	private int targetY;

	private int state = -1;

	private int slot;

	/**
     * Once the bomb has reached the target tile or stopped moving,
     * sends it on in the final direction and removes this item.
	 */
	public final void update() {
		// Fires once the bomb reaches the target cell or stops early, e.g. when blocked; the 17
		// passed with the final direction is a fixed value.
		if (state == 0 && (target.col == targetX && target.row == targetY || !target.moving)) {
			target.move(slot, 17);
			map.removeBoardItem(this);
		}
	}

	/**
     * Detaches the bomb reference before removing this item.
	 */
	public final void detach() {
		super.detach();
		target = null;
	}

	/**
     * Binds this chaser to a specific bomb and defines its target tile.
	 *
	 * @param b the bomb to follow
	 * @param col target column
	 * @param row target row
	 * @param d direction the bomb takes after reaching the target tile
	 */
	public final void follow(Bomb b, int col, int row, int d) {
		// A null bomb leaves state at -1 and never registers the item, so update never acts on it.
		if (b == null) {
			state = -1;
			return;
		}

		target = b;
		targetX = col;
		targetY = row;
		slot = d;

		// Only a bomb already in line with the target is moved; otherwise it stays put and update
		// sends it on as soon as it is seen not moving.
		if (b.col == col) {
			int delta;
			// A negative delta moves in direction 0 by its absolute value, e.g. row 2 from row 5
			// gives move(0, 3).
			if ((delta = row - b.row) < 0) {
				b.move(0, -delta);
			} else if (delta > 0) {
				b.move(1, delta);
			}
		} else if (b.row == row) {
			int delta;
			if ((delta = col - b.col) < 0) {
				b.move(2, -delta);
			} else if (delta > 0) {
				b.move(3, delta);
			}
		}

		state = 0;
		map.boardItems.addElement(this);
	}
}
