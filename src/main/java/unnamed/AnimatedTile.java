package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AnimatedTile extends MapObject {
	private Image image;
	private int frameX;
	private int frameWidth;
	private int frameHeight;
	private int frameIndex;

	public final void setOwner(Board paramBoard) {
		super.setOwner(paramBoard);
		this.image = Assets.luaImage;
		this.frameX = 0;
		// The width stays 1 until a place method sets the real frame region.
		this.frameWidth = 1;
		this.frameHeight = this.image.getHeight();

		this.frameIndex = 0;
	}

	/**
	 * After the timer runs out, the cell is freed only if it still holds this object's marker 6.
	 * While the timer is running, the transform alternates each tick between 0 and 1, or between 5
	 * and 4, to animate. Other transforms stay fixed.
	 */
	public final void tick() {
		super.tick();
		if (this.timer < 0) {
			if (this.owner.cellState[this.col][this.row] == 6) {
				this.owner.cellState[this.col][this.row] = 0;
			}
		} else if (this.frameIndex == 0) {
			this.frameIndex = 1;
		} else if (this.frameIndex == 1) {
			this.frameIndex = 0;
		} else if (this.frameIndex == 5) {
			this.frameIndex = 4;
		} else if (this.frameIndex == 4) {
			this.frameIndex = 5;
		}
	}

	public final void render(Graphics paramGraphics) {
		int i = this.x + this.owner.boardX;
		int j = this.y + this.owner.boardY;
		paramGraphics.drawRegion(this.image, this.frameX, 0, this.frameWidth,
				this.frameHeight, this.frameIndex, i, j, 3);
	}

	public final void clearOwner() {
		super.clearOwner();
		this.image = null;
	}

	public final void placeAt(int paramInt1, int paramInt2, int paramInt3) {
		this.frameIndex = 0;
		this.frameX = 0;
		this.frameWidth = 24;
		super.placeAtCell(paramInt1, paramInt2, paramInt3);
		this.timer = paramInt3;
		// Marks the cell 6 only when it is 0, so a cell already in another state is never
		// overwritten. tick later resets 6 back to 0.
		if (this.owner.cellState[paramInt1][paramInt2] == 0) {
			this.owner.cellState[paramInt1][paramInt2] = 6;
		}
	}

	public final void placeHorizontal(int paramInt1, int paramInt2,
			int paramInt3, int paramInt4) {
		// Uses the 20 px region at x 44. Directions 0 and 1 draw untransformed, while 2 and 3 use
		// transform 5. Other values keep the previous transform.
		this.frameX = 44;
		this.frameWidth = 20;
		switch (paramInt1) {
		case 0:
			this.frameIndex = 0;
			break;
		case 1:
			this.frameIndex = 0;
			break;
		case 2:
			this.frameIndex = 5;
			break;
		case 3:
			this.frameIndex = 5;
		}
		super.placeAtCell(paramInt2, paramInt3, 10);
		this.timer = 10;
		if (this.owner.cellState[paramInt2][paramInt3] == 0) {
			this.owner.cellState[paramInt2][paramInt3] = 6;
		}
	}

	public final void placeSide(int paramInt1, int paramInt2, int paramInt3,
			int paramInt4) {
		// Directions 0 and 2 use the region at x 24, and 1 and 3 use the one at x 64, all 20 px
		// wide. 2 and 3 add transform 5. The sprite lives for 10 ticks.
		switch (paramInt1) {
		case 0:
			this.frameX = 24;
			this.frameWidth = 20;
			this.frameIndex = 0;
			break;
		case 1:
			this.frameX = 64;
			this.frameWidth = 20;
			this.frameIndex = 0;
			break;
		case 2:
			this.frameX = 24;
			this.frameWidth = 20;
			this.frameIndex = 5;
			break;
		case 3:
			this.frameX = 64;
			this.frameWidth = 20;
			this.frameIndex = 5;
		}
		super.placeAtCell(paramInt2, paramInt3, 10);
		this.timer = 10;
		if (this.owner.cellState[paramInt2][paramInt3] == 0) {
			this.owner.cellState[paramInt2][paramInt3] = 6;
		}
	}
}
