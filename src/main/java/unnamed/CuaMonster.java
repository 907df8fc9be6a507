/*
 * A board monster that walks through three frames of a 41x31 sheet, with the row chosen by facing.
 * update advances the frame only after a move, setSpeed sets how long each frame lasts, and paint
 * makes it blink while stunned.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CuaMonster extends GridActor {
	private Image doorImage;
	private int frameX;
	private int frameY;
	private int frameTimer;
	private int frameDelay;

	public final void init(Board board) {
		super.init(board);
		setSpeed(3);
		setSearchRange(2);
		setHealth(2);
		setPlayer(true);
		setRandomness(20);
		setAggression(20);
		scoreValue = 550;
		doorImage = Assets.loadImage("/m_cua.png");
	}

	public final void update() {
		super.update();
		if (!dead) {
			if (moved) {

				// With frameDelay 3 the timer runs 3, 2, 1, 0, -1, so each frame lasts four moving
				// updates; frameX steps 0, 41, 82, then wraps at 123.
				this.frameTimer -= 1;
				if (this.frameTimer < 0) {
					this.frameX += 41;
					if (this.frameX >= 123) {
						this.frameX = 0;
					}

					this.frameTimer = this.frameDelay;
					this.moved = false;
				}
			} else {
				this.frameX = 41;
			}
			if (!this.enraged) {
				this.enraged = true;
			}
		}
	}

	public final void paint(Graphics g) {
		if (dead) {
			return;
		}
		// While stunned it is drawn only when flashing, or when escaping on even stunTimer values.
		if ((!this.stunned) || (this.flashing)
				|| ((this.escaping) && (this.stunTimer % 2 == 0))) {
			int drawX = this.pixelY + this.board.boardX;
			int drawY = this.pixelX + this.board.boardY;
			g.drawRegion(this.doorImage, this.frameX, this.frameY,
					41, 31, 0, drawX, drawY - 5, 3);

			if (this.stunned) {
				drawFrame(g, drawX, drawY);
			}
		}
	}

	public final void release() {
		super.release();
		this.doorImage = null;
	}

	public final void setSpeed(int speed) {
		super.setSpeed(speed);
		this.frameDelay = (6 - this.speedBase);
		if (this.frameDelay < 0) {
			this.frameDelay = 0;
		}
	}

	protected final void setFacing(int dir) {
		super.setFacing(dir);
		// Sheet rows sit 31 pixels apart, at y 0, 31, 62 and 93.
		switch (this.targetDir) {
		case 0:
			this.frameY = 93;
			break;
		case 1:
			this.frameY = 31;
			break;
		case 2:
			this.frameY = 0;
			break;
		case 3:
			this.frameY = 62;
		}
	}
}
