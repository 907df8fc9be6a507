/*
 * Spreads a blast outward from a start cell in one of four straight directions, reaching one cell
 * further on each update. start places it at the cell, registers it in the board's item list and
 * plays a start animation. Each update then walks every cell from just past the start to the
 * current reach, damaging enemy units there, capturing or clearing the cell according to its state
 * and spawning an animation on it. Once the step reaches its lifetime the board removes it.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class SpreadBlast extends GameObject {
	/**
	 * 0 lowers the row index, 1 raises it, 2 lowers the column index and 3 raises it.
	 */
	private int direction;
	/**
	 * Current reach in cells from the start; begins at 1 and grows by one per update.
	 */
	private int step;
	/**
	 * Step value at which the blast removes itself.
	 */
	private int lifetime;

	// overridden: expands beam step-by-step in one cardinal direction
	public final void update() {
		int range = this.lifetime;
		Vector units = this.map.units;

		// Each case handles the open range between the start and the end cell in its loop, then
		// the end cell separately, so every cell from the first one past the start up to the reach
		// is processed again on each update.
		switch (this.direction) {
		case 0:
			int col = this.col;
			int row = this.row;

			int startRow = row;
			int endRow = row - this.step;

			// Clamped to the board edge; with the start on row 0 the end also becomes 0, so the
			// start cell itself is the one processed.
			if (endRow < 0) {
				endRow = 0;
			}

			int currRow = startRow;
			// Example with row 5 and step 2: endRow is 3, the loop handles row 4 and the code
			// below handles row 3.
			while (--currRow > endRow) {
				int ui = units.size();
				// Every unit on the cell is hit; the cell itself is changed and animated once.
				while (--ui >= 0) {
					GridActor obj = (GridActor) units.elementAt(ui);
					if (!obj.dead && !obj.stunned && obj.team != this.owner.team && obj.gridY == currRow
							&& obj.gridX == col) {
						obj.takeDamage(this.owner, this.power, 69, this);
					}
				}

				// Cell state 1 is captured and state 8 cleared; cells in other states are only
				// animated.
				if (this.map.cellState[col][currRow] == 1) {
					this.map.captureCell(col, currRow);
				} else if (this.map.cellState[col][currRow] == 8) {
					this.map.clearCell(col, currRow);
				}

				Animation Animation = new Animation();
				Animation.setOwner(this.map);
				Animation.startDirectional(this.direction, col, currRow, 0);
			}

			currRow = endRow;

			int ui = units.size();
			while (--ui >= 0) {
				GridActor obj = (GridActor) units.elementAt(ui);
				if (!obj.dead && !obj.stunned && obj.team != this.owner.team && obj.gridY == currRow
						&& obj.gridX == col) {
					obj.takeDamage(this.owner, this.power, 69, this);
				}
			}

			if (this.map.cellState[col][currRow] == 1) {
				this.map.captureCell(col, currRow);
			} else if (this.map.cellState[col][currRow] == 8) {
				this.map.clearCell(col, currRow);
			}

			Animation Animation = new Animation();
			Animation.setOwner(this.map);
			Animation.startDirectional(this.direction, col, currRow, 0);
			break;

		case 1:
			col = this.col;
			row = this.row;

			startRow = row;
			endRow = row + this.step;

			// Indices are capped at 18, so the grid spans 0 to 18 here; a start on row 18 makes
			// the start cell the end cell.
			if (endRow >= 19) {
				endRow = 18;
			}

			currRow = startRow;
			while (++currRow < endRow) {
				ui = units.size();
				while (--ui >= 0) {
					GridActor obj = (GridActor) units.elementAt(ui);
					if (!obj.dead && !obj.stunned && obj.team != this.owner.team && obj.gridY == currRow
							&& obj.gridX == col) {
						obj.takeDamage(this.owner, this.power, 69, this);
					}
				}

				if (this.map.cellState[col][currRow] == 1) {
					this.map.captureCell(col, currRow);
				} else if (this.map.cellState[col][currRow] == 8) {
					this.map.clearCell(col, currRow);
				}

				Animation = new Animation();
				Animation.setOwner(this.map);
				Animation.startDirectional(this.direction, col, currRow, 0);
			}

			currRow = endRow;

			ui = units.size();
			while (--ui >= 0) {
				GridActor obj = (GridActor) units.elementAt(ui);
				if (!obj.dead && !obj.stunned && obj.team != this.owner.team && obj.gridY == currRow
						&& obj.gridX == col) {
					obj.takeDamage(this.owner, this.power, 69, this);
				}
			}

			if (this.map.cellState[col][currRow] == 1) {
				this.map.captureCell(col, currRow);
			} else if (this.map.cellState[col][currRow] == 8) {
				this.map.clearCell(col, currRow);
			}

			Animation = new Animation();
			Animation.setOwner(this.map);
			Animation.startDirectional(this.direction, col, currRow, 0);
			break;

		case 2:
			col = this.col;
			row = this.row;

			// In cases 2 and 3, startRow, endRow and currRow hold column indices while the row
			// stays fixed.
			startRow = col;
			endRow = col - this.step;

			if (endRow < 0) {
				endRow = 0;
			}

			currRow = startRow;
			while (--currRow > endRow) {
				ui = units.size();
				while (--ui >= 0) {
					GridActor obj = (GridActor) units.elementAt(ui);
					if (!obj.dead && !obj.stunned && obj.team != this.owner.team && obj.gridY == row
							&& obj.gridX == currRow) {
						obj.takeDamage(this.owner, this.power, 69, this);
					}
				}

				if (this.map.cellState[currRow][row] == 1) {
					this.map.captureCell(currRow, row);
				} else if (this.map.cellState[currRow][row] == 8) {
					this.map.clearCell(currRow, row);
				}

				Animation = new Animation();
				Animation.setOwner(this.map);
				Animation.startDirectional(this.direction, currRow, row, 0);
			}

			currRow = endRow;

			ui = units.size();
			while (--ui >= 0) {
				GridActor obj = (GridActor) units.elementAt(ui);
				if (!obj.dead && !obj.stunned && obj.team != this.owner.team && obj.gridY == row
						&& obj.gridX == currRow) {
					obj.takeDamage(this.owner, this.power, 69, this);
				}
			}

			if (this.map.cellState[currRow][row] == 1) {
				this.map.captureCell(currRow, row);
			} else if (this.map.cellState[currRow][row] == 8) {
				this.map.clearCell(currRow, row);
			}

			Animation = new Animation();
			Animation.setOwner(this.map);
			Animation.startDirectional(this.direction, currRow, row, 0);
			break;

		case 3:
			col = this.col;
			row = this.row;

			startRow = col;
			endRow = col + this.step;

			if (endRow >= 19) {
				endRow = 18;
			}

			currRow = startRow;
			while (++currRow < endRow) {
				ui = units.size();
				while (--ui >= 0) {
					GridActor obj = (GridActor) units.elementAt(ui);
					if (!obj.dead && !obj.stunned && obj.team != this.owner.team && obj.gridY == row
							&& obj.gridX == currRow) {
						obj.takeDamage(this.owner, this.power, 69, this);
					}
				}

				if (this.map.cellState[currRow][row] == 1) {
					this.map.captureCell(currRow, row);
				} else if (this.map.cellState[currRow][row] == 8) {
					this.map.clearCell(currRow, row);
				}

				Animation = new Animation();
				Animation.setOwner(this.map);
				Animation.startDirectional(this.direction, currRow, row, 0);
			}

			currRow = endRow;

			ui = units.size();
			while (--ui >= 0) {
				GridActor obj = (GridActor) units.elementAt(ui);
				if (!obj.dead && !obj.stunned && obj.team != this.owner.team && obj.gridY == row
						&& obj.gridX == currRow) {
					obj.takeDamage(this.owner, this.power, 69, this);
				}
			}

			if (this.map.cellState[currRow][row] == 1) {
				this.map.captureCell(currRow, row);
			} else if (this.map.cellState[currRow][row] == 8) {
				this.map.clearCell(currRow, row);
			}

			Animation = new Animation();
			Animation.setOwner(this.map);
			Animation.startDirectional(this.direction, currRow, row, 0);
			break;
		}

		// Example with lifetime 3: updates run with step 1 and step 2, then step reaches 3 and the
		// blast is removed, so it reaches two cells. A lifetime of 1 or less still runs one
		// update.
		++this.step;
		if (this.step >= range) {
			this.map.removeBoardItem(this);
		}
	}

	// overridden: no visual of its own, animation instances draw
	public final void paint(Graphics g) {
	}

	/**
	 * Reads this.map and this.owner, so both must be set before this call; update also relies on
	 * the owner's team.
	 */
	public final void start(int col, int row, int direction, int lifetime) {
		this.col = col;
		this.row = row;
		// Pixel centre of a 20-pixel cell, with x taken from the row and y from the column: col 3
		// and row 5 give x 110 and y 70.
		this.x = this.row * 20 + 10;
		this.y = this.col * 20 + 10;
		this.direction = direction;
		this.lifetime = lifetime;
		this.step = 1;
		// Registered in boardItems; update takes it out again through removeBoardItem once the
		// lifetime is reached.
		this.map.boardItems.addElement(this);

		Animation startFx = new Animation();
		startFx.setOwner(this.map);
		startFx.start(col, row, 14, this.owner);
	}
}
