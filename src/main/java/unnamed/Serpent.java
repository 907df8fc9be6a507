package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Serpent extends GridActor {
	private Image headImage;
	private int frameY;
	private int animFrames;
	private Serpent frontSegment;
	private Serpent backSegment;
	private Serpent tailSegment;
	private int prevCol;
	private int prevRow;
	private Image bodyImage;

	public final void init(Board b) {
		super.init(b);

		this.setSpeed(3);
		this.setSearchRange(2);
		this.setHealth(2);
		this.setPlayer(true);
		this.setRandomness(30);
		this.setAggression(30);

		this.scoreValue = 800;

		this.headImage = Assets.loadImage("/m_retlua_head.png");
		this.bodyImage = Assets.loadImage("/m_retlua_body.png");

		this.tailSegment = null;
		this.backSegment = null;
		this.frontSegment = null;
	}

	// overridden: body segments follow the cells the segment ahead has left
	public final void update() {
		super.update();

		if (this.dead) {
			return;
		}

		Serpent prevSeg = this;
		Serpent nextSeg = this.backSegment;
		// Segments move only while their stored previous cell differs from the current cell of the
		// segment ahead; the walk stops at the first one already in step.
		while (nextSeg != null && (nextSeg.prevCol != prevSeg.gridX || nextSeg.prevRow != prevSeg.gridY)) {
			// Pixel centre is cell * 20 + 10, so row 3 gives 70.
			nextSeg.pixelY = nextSeg.prevRow * 20 + 10;
			nextSeg.gridY = nextSeg.prevRow;
			// The vacated cell is taken first, then the previous cell is updated to where the
			// segment ahead now stands.
			nextSeg.prevRow = prevSeg.gridY;
			nextSeg.pixelX = nextSeg.prevCol * 20 + 10;
			nextSeg.gridX = nextSeg.prevCol;
			nextSeg.prevCol = prevSeg.gridX;

			prevSeg = nextSeg;
			nextSeg = nextSeg.backSegment;
		}

		int nextX = this.gridX;
		int nextY = this.gridY;

		Bomb neighbor = this.getNeighbor(this.moveDir);
		if (neighbor != null) {
			// Zeroes the timer of whatever sits in the facing cell before a step is tried.
			neighbor.timer = 0;
		}

		if (canStep(this.targetDir, nextX, nextY)) {
			this.trySpawn();
		}
	}

	// overridden: draws the body segments, then the head
	public final void paint(Graphics g) {
		if (this.dead) {
			return;
		}

		if (!this.stunned || this.flashing || (this.escaping && this.stunTimer % 2 == 0)) {
			// draw body segments first (behind head)
			Serpent segment = this.tailSegment;
			// Walks tail to head through frontSegment so the head is drawn last and on top.
			while (segment != null) {
				Serpent seg = segment;
				// Screen x comes from pixelY and screen y from pixelX, matching the head below.
				int logicalX = seg.pixelY + seg.board.boardX;
				int logicalY = seg.pixelX + seg.board.boardY;

				g.drawImage(seg.bodyImage, logicalX, logicalY, 3);
				segment = segment.frontSegment;
			}

			// draw head on top
			int logicalX = this.pixelY + this.board.boardX;
			int logicalY = this.pixelX + this.board.boardY;

			// Head frames are 41x31 and stacked vertically; frameY selects the facing, and the
			// 5-pixel lift raises the head.
			g.drawRegion(this.headImage, 0, this.frameY, 41, 31, 0, logicalX, logicalY - 5, 3);

			// stunned
			if (this.stunned) {
				this.drawFrame(g, logicalX, logicalY);
			}
		}
	}

	public final void release() {
		super.release();

		this.headImage = null;
		this.frontSegment = null;
		this.backSegment = null;
		this.tailSegment = null;
		this.bodyImage = null;
	}

	// overridden: computes frame skip for animation timing
	public final void setSpeed(int v) {
		super.setSpeed(v);
		// Speed 3 gives 6 - 3 = 3; speeds above 6 clamp to 0.
		this.animFrames = 6 - this.speedBase;
		if (this.animFrames < 0) {
			this.animFrames = 0;
		}
	}

	// overridden: 4-direction sprite frame lookup
	protected final void setFacing(int targetDir) {
		super.setFacing(targetDir);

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
			break;
		}
	}

	/**
	 * The argument is ignored; each call appends four new segments, each chained behind the one
	 * before.
	 */
	public final void setAttackRange(int v) {
		Serpent serpent = this;
		int i = 0;
		while (i < 4) {
			Serpent obj = new Serpent();
			obj.init(this.board);
			obj.attachTo(serpent, false, i + "");
			serpent = obj;
			++i;
		}
	}

	// links this segment behind the given one and marks it as the new tail
	private void attachTo(Serpent prev, boolean resetPos, String id) {
		// Segments have isPlayer cleared so they take no independent decisions.
		this.setPlayer(false);
		this.dead = false;
		this.frontSegment = prev;
		prev.backSegment = this;

		// A new segment starts on the cell of the one ahead and records that cell as its previous
		// cell, so update leaves it in place until the segment ahead moves.
		this.prevCol = this.frontSegment.gridX;
		this.prevRow = this.frontSegment.gridY;

		this.pixelY = this.frontSegment.pixelY;
		this.pixelX = this.frontSegment.pixelX;
		this.gridX = this.prevCol;
		this.gridY = this.prevRow;

		this.tailSegment = this;
		Serpent currSeg = this.frontSegment;
		// Every segment up to the head is pointed at the newest tail so paint can start from any
		// of them.
		while (currSeg != null) {
			currSeg.tailSegment = this;
			currSeg = currSeg.frontSegment;
		}
	}

	// overridden: keeps the head from stepping back onto its own first body segment
	protected final boolean isBlocked(int col, int row) {
		boolean blocked = super.isBlocked(col, row);
		// For the head with a body behind it, the cell of its first body segment counts as blocked.
		if (!blocked && this.frontSegment == null && this.backSegment != null && col == this.backSegment.gridX
				&& row == this.backSegment.gridY) {
			return true;
		}
		return blocked;
	}

	// overridden
	public final boolean takeDamage(GridActor attacker, int dmg, int dmgType, Object instance) {
		boolean killed = super.takeDamage(attacker, dmg, dmgType, instance);
		return killed;
	}
}
