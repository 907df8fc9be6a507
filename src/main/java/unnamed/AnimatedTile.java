/*
 * Draws a short-lived board tile cut from one shared sheet and marks its cell with state 6 while
 * it lives. One of the three place methods picks the sheet region, transform and timer, then tick
 * flickers the sprite by swapping its transform, and once the timer goes below zero it hands the
 * cell back.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AnimatedTile extends MapObject {
	private Image image;
	private int frameX;
	private int frameWidth;
	private int frameHeight;
	private int transform;

	public final void setOwner(Board board) {
		super.setOwner(board);
		this.image = Assets.luaImage;
		this.frameX = 0;
		// A 1-pixel placeholder width, kept until a place method picks the real frame.
		this.frameWidth = 1;
		this.frameHeight = this.image.getHeight();

		this.transform = 0;
	}

	public final void tick() {
		super.tick();
		if (this.timer < 0) {
			// Reset only while the cell still holds 6, so a state set elsewhere in the meantime is
			// kept.
			if (this.owner.cellState[this.col][this.row] == 6) {
				this.owner.cellState[this.col][this.row] = 0;
			}
		} else if (this.transform == 0) {
			this.transform = 1;
		} else if (this.transform == 1) {
			this.transform = 0;
		} else if (this.transform == 5) {
			this.transform = 4;
		} else if (this.transform == 4) {
			this.transform = 5;
		}
	}

	public final void render(Graphics g) {
		int drawX = this.x + this.owner.boardX;
		int drawY = this.y + this.owner.boardY;
		// Anchor 3 is HCENTER|VCENTER, so x and y give the frame's centre.
		g.drawRegion(this.image, this.frameX, 0, this.frameWidth,
				this.frameHeight, this.transform, drawX, drawY, 3);
	}

	public final void clearOwner() {
		super.clearOwner();
		this.image = null;
	}

	public final void placeAt(int col, int row, int delay) {
		this.transform = 0;
		this.frameX = 0;
		this.frameWidth = 24;
		super.placeAtCell(col, row, delay);
		this.timer = delay;
		// Claims only an empty cell (0); any other state is left as it is.
		if (this.owner.cellState[col][row] == 0) {
			this.owner.cellState[col][row] = 6;
		}
	}

	public final void placeHorizontal(int dir, int col,
			int row, int delay) {
		this.frameX = 44;
		this.frameWidth = 20;
		// Directions 2 and 3 draw the 20-pixel frame at x 44 turned 90 degrees; 0 and 1 draw it
		// unturned.
		switch (dir) {
		case 0:
			this.transform = 0;
			break;
		case 1:
			this.transform = 0;
			break;
		case 2:
			this.transform = 5;
			break;
		case 3:
			this.transform = 5;
		}
		super.placeAtCell(col, row, 10);
		this.timer = 10;
		if (this.owner.cellState[col][row] == 0) {
			this.owner.cellState[col][row] = 6;
		}
	}

	public final void placeSide(int dir, int col, int row,
			int delay) {
		// Directions 0 and 2 use the frame at x 24, 1 and 3 the one at x 64; 2 and 3 are turned 90
		// degrees.
		switch (dir) {
		case 0:
			this.frameX = 24;
			this.frameWidth = 20;
			this.transform = 0;
			break;
		case 1:
			this.frameX = 64;
			this.frameWidth = 20;
			this.transform = 0;
			break;
		case 2:
			this.frameX = 24;
			this.frameWidth = 20;
			this.transform = 5;
			break;
		case 3:
			this.frameX = 64;
			this.frameWidth = 20;
			this.transform = 5;
		}
		super.placeAtCell(col, row, 10);
		this.timer = 10;
		if (this.owner.cellState[col][row] == 0) {
			this.owner.cellState[col][row] = 6;
		}
	}
}
