package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * BossFlower's spray: like SpreadBlast it reaches one cell further along its direction on each
 * update, and each update sweeps every cell from the one next to the origin to the front. The
 * sweep stops at a solid cell (state 3 or 7) and at the first breakable cell, which it captures.
 * Enemies on swept cells take damage. It is removed once the front has gone reach cells. No acid
 * art exists, so the swept cells show the directional Animation that SpreadBlast uses.
 */
public final class AcidSpray extends GameObject {
	private int direction;
	private int step;
	private int reach;

	public final void update() {
		Vector units = this.map.units;
		// The sweep restarts at the first cell on every update, so enemies near the origin are hit
		// again on each update while the spray lasts.
		for (int s = 1; s <= this.step; ++s) {
			int c = this.col;
			int r = this.row;
			// Directions 0 and 1 walk gridY (row), 2 and 3 walk gridX (col).
			switch (this.direction) {
			case 0:
				r -= s;
				break;
			case 1:
				r += s;
				break;
			case 2:
				c -= s;
				break;
			case 3:
				c += s;
				break;
			}
			// Leaving the 19x19 board ends the sweep.
			if (c < 0 || c >= 19 || r < 0 || r >= 19) {
				break;
			}
			byte state = this.map.cellState[c][r];
			if (state == 3 || state == 7) {
				break;
			}

			int ui = units.size();
			while (--ui >= 0) {
				GridActor obj = (GridActor) units.elementAt(ui);
				if (!obj.dead && !obj.stunned && obj.team != this.owner.team && obj.gridX == c
						&& obj.gridY == r) {
					obj.takeDamage(this.owner, this.power, 69, this);
				}
			}

			Animation animation = new Animation();
			animation.setOwner(this.map);
			animation.startDirectional(this.direction, c, r, 0);

			// A state 1 cell is captured and ends the sweep. A state 8 cell is cleared, and the
			// sweep goes on past it.
			if (state == 1) {
				this.map.captureCell(c, r);
				break;
			} else if (state == 8) {
				this.map.clearCell(c, r);
			}
		}

		// step starts at 1, so reach 3 gives three updates that sweep 1, 2 and 3 cells before
		// removal.
		if (++this.step > this.reach) {
			this.map.removeBoardItem(this);
		}
	}

	// no visual of its own, the Animation instances draw
	public final void paint(Graphics g) {
	}

	public final void spawn(int col, int row, int direction, int reach) {
		this.col = col;
		this.row = row;
		// x comes from row and y from col, as on the board: row 4 gives x 90.
		this.x = this.row * 20 + 10;
		this.y = this.col * 20 + 10;
		this.direction = direction;
		this.reach = reach;
		this.step = 1;
		this.map.boardItems.addElement(this);
	}
}
