/*
 * Draws one image centred on its board cell for 12 ticks, turned to face one of four directions.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StaticSprite extends MapObject {
	private Image image;
	private int transform;

	public final void setOwner(Board board) {
		super.setOwner(board);
		// Loaded only when absent; clearOwner drops the image, so the next owner loads it again.
		if (this.image == null) {
			this.image = Assets.loadImage("/than_giao.png");
		}
	}

	public final void render(Graphics g) {
		int screenX = this.x + this.owner.boardX;
		int screenY = this.y + this.owner.boardY;
		g.drawRegion(this.image, 0, 0, this.image.getWidth(),
				this.image.getHeight(), transform, screenX, screenY, 3);
	}

	public final void clearOwner() {
		super.clearOwner();
		this.image = null;
	}

	public final void place(int direction, int col, int row,
			int delay) {
		super.placeAtCell(col, row, 12);
		// Direction 0 uses TRANS_ROT270, 1 uses TRANS_ROT90, 2 uses no transform and 3 uses
		// TRANS_ROT180.
		switch (direction) {
		case 0:
			transform = 6;
			break;
		case 1:
			transform = 5;
			break;
		case 2:
			transform = 0;
			break;
		case 3:
			transform = 3;
		}
		this.timer = 12;
	}
}
