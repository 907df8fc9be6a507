/*
 * Runs a grid monster that moves through the base GridActor logic and, on a timeout, hides by
 * turning its own cell into a border tile for a fixed time. update drives both the three-frame
 * walk animation and the countdown that ends the hiding through setRaging, while paint draws
 * nothing during that time. The cooldown set when raising is counted down on every update, which
 * spaces one raise from the next.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// unit that can hide for a while by turning its own cell into a raised tile
public final class QuaiNhanDaMonster extends GridActor {
	private Image spriteImage;

	/**
	 * Horizontal offset into the sprite sheet, cycling through 0, 46 and 92, one 46-pixel frame
	 * each; frameRow picks the row by facing.
	 */
	private int frameX;
	private int frameRow;
	private int frameTimer;
	private int frameInterval;
	private boolean raging;
	private boolean tileMarked;
	private int cooldown;
	/**
	 * Counts down once per update while raging; the cell is restored on the update that takes it
	 * below 0.
	 */
	private int raiseTimer;

	public final void init(Board b) {
		super.init(b);

		this.setSpeed(2);
		this.setSearchRange(3);
		this.setHealth(2);
		this.setPlayer(true);
		this.setRandomness(40);
		this.setAggression(40);

		this.charges = 1;
		this.scoreValue = 950;

		this.spriteImage = Assets.loadImage("/m_quainhanda.png");

		this.raging = false;
		this.tileMarked = false;
		this.cooldown = 0;
	}

	// overridden: animation; while raised, the timer counts down and then restores the cell
	public final void update() {
		if (this.dead) {
			super.update();
			return;
		}

		QuaiNhanDaMonster self = this;

		if (self.moved) {
			--self.frameTimer;
			if (self.frameTimer < 0) {
				self.frameX = self.frameX + 46;
				if (self.frameX >= 138) {
					self.frameX = 0;
				}
				self.frameTimer = self.frameInterval;
				self.moved = false;
			}
		} else {
			self.frameX = 46;
		}

		// The base update is skipped while raging, so the unit does not move while hidden.
		if (self.raging) {
			--self.raiseTimer;
			if (self.raiseTimer < 0) {
				self.setRaging(false, 0);
				self.setDelay(0);
			} else if (self.tileMarked == false && self.board.cellState[self.gridX][self.gridY] == 0) {
				self.board.cellState[self.gridX][self.gridY] = 1;
				self.board.tileMap[self.gridX][self.gridY] = self.board.borderTile;
				self.tileMarked = true;
			}
		} else {
			super.update();
		}

		if (self.cooldown > 0) {
			--self.cooldown;
		}
	}

	public final void paint(Graphics g) {
		if (this.dead) {
			return;
		}

		if (this.raging == true) {
			return;
		}
		// While stunned it is drawn only if flashing, or if escaping on even stunTimer values,
		// which makes it blink.
		if (this.stunned && !this.flashing && (!this.escaping || this.stunTimer % 2 != 0)) {
			return;
		}

		// The pixel axes are swapped on screen: screen x comes from pixelY and screen y from
		// pixelX.
		int logicalX = this.pixelY + this.board.boardX;
		int logicalY = this.pixelX + this.board.boardY;

		// Anchor 3 centres the 46 by 46 frame on the point, drawn 13 pixels higher.
		g.drawRegion(this.spriteImage, this.frameX, this.frameRow, 46, 46, 0, logicalX, logicalY - 13, 3);

		// stunned
		if (this.stunned) {
			this.drawFrame(g, logicalX, logicalY);
		}
	}

	public final void release() {
		super.release();

		this.spriteImage = null;
	}

	// raises the unit's cell for the given time, or restores it
	private void setRaging(boolean b, int time) {
		if (b) {
			this.raging = true;
			this.raiseTimer = time;
			this.setDelay(time);
			this.cooldown = 100;

			if (this.board.cellState[this.gridX][this.gridY] == 0) {
				this.board.cellState[this.gridX][this.gridY] = 3;
				this.board.tileMap[this.gridX][this.gridY] = this.board.borderTile;
				this.tileMarked = true;
			}
		} else {
			this.raging = false;

			if (this.tileMarked == true) {
				this.tileMarked = false;

				// State 3 is the mark set when raising, so it is undone directly; any other state
				// leaves the cell as it is and calls clearEmptyMarks on the board instead.
				if (this.board.cellState[this.gridX][this.gridY] == 3) {
					this.board.cellState[this.gridX][this.gridY] = 0;
					this.board.tileMap[this.gridX][this.gridY] = this.board.emptyTile;
				} else {
					this.board.clearEmptyMarks();
				}

			}
		}
	}

	// overridden: computes frame skip for animation timing
	public final void setSpeed(int v) {
		super.setSpeed(v);
		this.frameInterval = 6 - this.speedBase;
		if (this.frameInterval < 0) {
			this.frameInterval = 0;
		}
	}

	// overridden: 4-direction sprite frame lookup
	protected final void setFacing(int targetDir) {
		super.setFacing(targetDir);

		// Directions outside 0 to 3 keep the previous row.
		switch (this.targetDir) {
		case 0:
			this.frameRow = 138;
			break;
		case 1:
			this.frameRow = 46;
			break;
		case 2:
			this.frameRow = 0;
			break;
		case 3:
			this.frameRow = 92;
			break;
		}
	}

	// raises the cell unless already raised or cooling down
	public final void onTimeout() {
		if (this.dead || this.frozen) {
			return;
		}
		// With raise time 50 and cooldown 100, both counted per update, the cell is restored on
		// the 51st update, leaving 49 more updates before another raise.
		if (this.raging || this.cooldown > 0)
			return;

		boolean canRage = true;
		if (this.isPlayer) {
			canRage = false;

			// Unlike BaricanCharacter, the roll uses <=, so aggression 40 passes on 41 of 100
			// values.
			if (this.aggression >= 100 || Assets.random.nextInt(100) <= this.aggression) {
				canRage = true;
			}
		}
		if (canRage) {
			this.setRaging(true, 50);
		}
	}
}
