/*
 * A boss unit on GridActor that walks with a three-frame sprite, removes bombs it moves beside and
 * strikes enemies within two cells. init must run first to load its two sheets and stats. update
 * drives the animation and the bomb removal after each move, onTimeout picks targets and starts
 * the attack pose through startAttack, and setFacing picks the sheet row that paint draws. Both
 * sheets hold 93 by 73 pixel frames, with columns for animation steps and rows for facing.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BossCaSau extends GridActor {

	private Image idleImage;
	private Image attackImage;
	/**
	 * spriteX selects the frame column (0, 93 or 186) and spriteY the facing row in both sheets.
	 */
	private int spriteX;
	private int spriteY;

	/**
	 * Counts down updates to the next walk frame or to the end of the attack pose; frameDelay is
	 * its reload value.
	 */
	private int frameTimer;
	private int frameDelay;
	private boolean attacking;


	/**
	 * Sets movement and combat stats, loads the idle and attack sheets and starts on the middle
	 * walk frame.
	 */
	public final void init(Board board) {
		super.init(board);
		this.setSpeed(3);
		this.setSearchRange(5);
		this.setHealth(8);
		this.setPlayer(true);
		this.setRandomness(60);
		this.setAggression(60);
		this.charges = 1;
		this.scoreValue = 1200;
		this.idleImage = Assets.loadImage("/m_bosscasau.png");
		this.attackImage = Assets.loadImage("/m_bosscasau_attack.png");
		this.frameDelay = 4;
		this.spriteX = 93;
		this.attacking = false;
	}

	public final void update() {
		super.update();
		if (!this.dead) {
			if (this.attacking) {
				// end of the attack frame
				if (--this.frameTimer < 0) {
					this.attacking = false;
				}
			} else {
				if (this.moved) {
					// schedule next frame.
					if (--this.frameTimer < 0) {
						// three frames of 93 pixels
						this.spriteX += 93;
						if (this.spriteX >= 279) {
							this.spriteX = 0;
						}
						this.frameTimer = this.frameDelay;
					}
				} else {
					this.spriteX = 93;
				}
			}
			// interact with items (in between moves).
			if (this.moved) {
				this.moved = false;
				BossCaSau ctx = this;
				Vector col = new Vector();
				Bomb g;
				if ((g = ctx.getNeighbor(0)) != null) {
					if (g.owner != ctx) {
						col.addElement(g);
					}
				}
				if ((g = ctx.getNeighbor(1)) != null) {
					if (g.owner != ctx) {
						col.addElement(g);
					}
				}
				if ((g = ctx.getNeighbor(2)) != null) {
					if (g.owner != ctx) {
						col.addElement(g);
					}
				}
				if ((g = ctx.getNeighbor(3)) != null) {
					if (g.owner != ctx) {
						col.addElement(g);
					}
				}
				int l = 0;
				if ((l = col.size()) > 0) {
					int i = 0;
					for (; i < l; ++i) {
						Bomb bomb = (Bomb) col.elementAt(i);
						bomb.remove();
					}
					ctx.startAttack();
				}
			}
			// Each update while alive sets canCrossType2 back to true.
			if (!this.canCrossType2) {
				this.canCrossType2 = true;
			}
		}
	}

	public final void paint(Graphics g) {
		if (this.dead) {
			return;
		}
		// While stunned the sprite shows only when flashing or, when escaping, on even stunTimer
		// values, and drawFrame is then called over it. Anchor 3 is HCENTER | VCENTER.
		if (!this.stunned || this.flashing || 
				(this.escaping && this.stunTimer % 2 == 0)) {
			// Here drawX comes from pixelY and drawY from pixelX, in the same way that gridX/pixelX are
			// used as rows elsewhere. The sprite sits 26 px above that point and is centered
			// horizontally.
			int drawX = pixelY + board.boardX;
			int drawY = pixelX + board.boardY;
			if (this.attacking) {
				// The attack pose always uses the sheet's first column.
				g.drawRegion(this.attackImage, 0, 
						this.spriteY, 93, 73, 0, drawX, drawY - 26, 3);
			} else {
				g.drawRegion(this.idleImage, this.spriteX, this.spriteY, 93, 73, 0, drawX, drawY - 26, 3);
			}
			if (this.stunned) {
				drawFrame(g, drawX, drawY);
			}
		}
	}

	public final void release() {
		super.release();
		this.idleImage = null;
		this.attackImage = null;
	}

	protected final void setFacing(int aDir) {
		super.setFacing(aDir);
		// Uses targetDir as left by super.setFacing, not aDir: direction 0 picks row 219, 1 picks
		// 73, 2 picks 0, 3 picks 146.
		switch (this.targetDir) {
		case 0:
			this.spriteY = 219;
			break;
		case 1:
			this.spriteY = 73;
			break;
		case 2:
			this.spriteY = 0;
			break;
		case 3:
			this.spriteY = 146;
			break;
		}
	}
	
	/**
	 * starts the attack animation.
	 */
	private void startAttack() {
		this.spriteX = 93;
		this.frameTimer = this.frameDelay;
		this.attacking = true;
	}

	public final void onTimeout() {
		if (this.dead || this.frozen) {
			return;
		}
		boolean proceed = true;
		// With isPlayer set the strike goes ahead only on a roll: nextInt(100) gives 0..99, so
		// aggression 60 passes on 61 of 100 values. Range is the larger of attackRange and
		// searchRange, capped at 2.
		if (this.isPlayer) { // roll
			proceed = false;
			if (this.aggression >= 100 
					|| Assets.random.nextInt(100) <= this.aggression) {
				proceed = true;
			}
		}
		if (proceed) {
			int range = Math.max(this.attackRange, this.searchRange);
			range = Math.min(2, range);
			Vector vec = this.board.units;
			Vector valids = new Vector();
			int i = vec.size();
			while (--i >= 0) {
				GridActor entity = (GridActor) vec.elementAt(i);
				// Candidates are enemies that are alive, unstunned and not players, on the same
				// row or column within range; the tag 0..3 records their side as in
				// Board.findNearbyUnit.
				if (this.team == entity.team) {
					continue;
				}
				if (entity.dead || entity.stunned || entity.isPlayer) {
					continue;
				}
				if (entity.gridX == this.gridX && this.gridY >= entity.gridY) {
					int aff = this.gridY - entity.gridY;
					if (aff <= range) {
						Object[] map = {new Integer(0), entity};
						valids.addElement(map);
						continue;
					}
				}
				if (entity.gridX == this.gridX && this.gridY < entity.gridY) {
					int aff = entity.gridY - this.gridY;
					if (aff <= range) {
						Object[] map = {new Integer(1), entity};
						valids.addElement(map);
						continue;
					}
				}
				if (entity.gridY == this.gridY && this.gridX >= entity.gridX) {
					int aff = this.gridX - entity.gridX;
					if (aff <= range) {
						Object[] map = {new Integer(2), entity};
						valids.addElement(map);
						continue;
					}
				}
				if (entity.gridY == this.gridY && this.gridX <= entity.gridX) {
					int aff = entity.gridX - this.gridX;
					if (aff <= range) {
						Object[] map = {new Integer(3), entity};
						valids.addElement(map);
					}
				}
			}
			// Each candidate takes one hit; facing is set per target, so the last one's side
			// remains, and with isPlayer set the boss moves toward each target in turn.
			int k = 0;
			if ((k = valids.size()) > 0) {
				this.startAttack();
				i = 0;
				for (; i < k; ++i) {
					Object[] map = (Object[]) valids.elementAt(i);
					GridActor aNearby = (GridActor) map[1];
					aNearby.takeDamage(this, 1, 69, this);
					this.setFacing(((Integer) map[0]).intValue());
					if (this.isPlayer) {
						this.idleCounter = 30;
						this.moveTo(aNearby.gridX, aNearby.gridY);
					}
				}
			}
		}
	}

	public final void spawnAt(int row, int col) {
		this.spawnCol = col;
		this.spawnRow = row;
		int[] loc = null;
		// Stays on the spawn cell if it is a CELL_BOMB2_ZONE or CELL_CLASH_ZONE cell; otherwise
		// takes Board.findFreeCell's result, falling back to the spawn when that is null.
		if (this.board.cellState[this.spawnRow][this.spawnCol] 
				== Board.CELL_BOMB2_ZONE 
				|| this.board.cellState[this.spawnRow][this.spawnCol] 
				          == Board.CELL_CLASH_ZONE) {
			loc = null;
		} else {
			loc = this.board.findFreeCell(this.spawnRow, this.spawnCol, 0);
		}
		if (loc != null) {
			this.gridX = loc[0];
			this.gridY = loc[1];
		} else {
			this.gridX = this.spawnRow;
			this.gridY = this.spawnCol;
		}
		// Pixel position is the cell's center: row 3, column 5 gives pixelX 70 and pixelY 110.
		this.pixelY = (this.gridY * Board.CELL_HEIGHT) + (Board.CELL_HEIGHT >> 1);
		this.pixelX = (this.gridX * Board.CELL_WIDTH) + (Board.CELL_WIDTH >> 1);
		this.moveDir = 3;
		this.prevDir = this.moveDir;
		this.setFacing(3);
		this.moved = false;
	}
}
