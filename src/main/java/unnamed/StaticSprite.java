package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StaticSprite extends MapObject {
	private Image image;
	private int frame2;

	public final void setOwner(Board paramBoard) {
		super.setOwner(paramBoard);
		// The image is loaded once per instance and dropped in clearOwner, so a later setOwner
		// reloads it.
		if (this.image == null) {
			this.image = Assets.loadImage("/than_giao.png");
		}
	}

	public final void render(Graphics paramGraphics) {
		int i = this.x + this.owner.boardX;
		int j = this.y + this.owner.boardY;
		paramGraphics.drawRegion(this.image, 0, 0, this.image.getWidth(),
				this.image.getHeight(), frame2, i, j, 3);
	}

	public final void clearOwner() {
		super.clearOwner();
		this.image = null;
	}

	/**
	 * The sprite occupies the cell for 12 ticks. The first argument picks the drawRegion
	 * transform; any other value keeps the previous one.
	 */
	public final void place(int paramInt1, int paramInt2, int paramInt3,
			int paramInt4) {
		super.placeAtCell(paramInt2, paramInt3, 12);
		switch (paramInt1) {
		case 0:
			frame2 = 6;
			break;
		case 1:
			frame2 = 5;
			break;
		case 2:
			frame2 = 0;
			break;
		case 3:
			frame2 = 3;
		}
		this.timer = 12;
	}
}
