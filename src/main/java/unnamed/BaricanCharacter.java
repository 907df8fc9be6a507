package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class BaricanCharacter extends CharacterUnit {
	public final void init(Board b) {
		super.init(b);
		// Loaded only while image is still null, so a later init keeps the image already set.
		if (image == null) {
			image = Assets.loadImage("/c_barican.png");
		}
	}

	public final Image getImage() {
		return Assets.loadImage("/r_barican.png");
	}

	// places an explosion on the unit's own cell while charges remain;
	// with isPlayer set, only when an enemy shares its row or column
	public final void onTimeout() {
		// This is the same guard as in isReady; change both together.
		if (this.charges <= 0 || this.dead || this.frozen) {
			return;
		}
		// The cell under the unit must read state 0; any other state skips the attack and keeps
		// the charge.
		if (this.board.cellState[this.gridX][this.gridY] != 0) {
			return;
		}
		boolean canAttack = true;
		if (this.isPlayer) {
			canAttack = false;
			// Aggression of 100 or more always passes; otherwise a roll of 0..99 below aggression
			// passes, so 30 gives a 30% chance.
			if (this.aggression >= 100 || Assets.random.nextInt(100) < this.aggression) {
				Vector units = this.board.units;
				int i = units.size();
				while (--i >= 0) {
					GridActor obj = (GridActor) units.elementAt(i);
					// Only live, unstunned units of another team with isPlayer unset count as
					// targets.
					if (this.team != obj.team && !obj.dead && !obj.stunned && !obj.isPlayer
							&& (obj.gridX == this.gridX || obj.gridY == this.gridY)) {
						canAttack = true;
						break;
					}
				}
				if (canAttack) {
					// A found target sets idleCounter to 10 before the explosion is placed.
					this.idleCounter = 10;
				}
			}
		}
		if (canAttack) {
			Explosion exp = new Explosion();
			exp.attach(this.board, this);
			exp.power = 2;
			// The explosion lands on the unit's own cell with power 2 and timer 5, and each
			// placement uses one charge.
			exp.place(this.gridX, this.gridY, this.armored);
			exp.setTimer(5);
			this.charges--;
		}
	}

	// true while charges remain and the unit's cell state is 0
	public final boolean isReady() {
		// This has no aggression roll and no target search. With isPlayer set, true here does not
		// mean onTimeout will place an explosion.
		if (this.charges <= 0 || this.dead || this.frozen) {
			return false;
		}
		if (this.board.cellState[this.gridX][this.gridY] != 0) {
			return false;
		}
		return true;
	}
}
