/*
 * A CharacterUnit that loads its sprite once in init. On each onTimeout it fires a ChainHook and
 * spends one charge, provided it has charges left and is neither dead nor frozen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class BurdCharacter extends CharacterUnit {
    public final void init(final Board board2) {
        super.init(board2);
        if (this.image == null) {
            this.image = Assets.loadImage("/c_burd.png");
        }
    }

    public final Image getImage() {
        return Assets.loadImage("/r_burd.png");
    }

    public final void onTimeout() {
        if ((this.charges <= 0) || (this.dead) || (this.frozen)) {
            return;
        }
        // Units whose isPlayer flag is false fire on every timeout; when the flag is set, firing
        // needs a passed aggression roll and a target in range.
        boolean shouldFire = true;
        if (this.isPlayer) {
            shouldFire = false;

            // nextInt(100) < aggression passes that share of rolls: 30 passes 30 in 100, and 100
            // or more always passes. A target is a unit of another team that is not dead, not
            // stunned and not flagged isPlayer, within 3 cells on both axes.
            if (this.aggression >= 100 || Assets.random.nextInt(100) < this.aggression) {

                final Vector units;
                int size = (units = this.board.units).size();
                while (--size >= 0) {
                    final GridActor gridActor = (GridActor) units.elementAt(size);
                    if (this.team != gridActor.team && !gridActor.dead && !gridActor.stunned && !gridActor.isPlayer && Math.abs(gridActor.gridX - this.gridX) <= 3 && Math.abs(gridActor.gridY - this.gridY) <= 3) {
                        shouldFire = true;
                        break;
                    }
                }
                if (shouldFire) {
                    // Set only when a flagged unit finds a target and fires.
                    this.idleCounter = 50;
                }
            }
        }
        if (shouldFire) {
            final ChainHook chainHook;
            (chainHook = new ChainHook()).attach(this.board, this);
            chainHook.launch(this);
            --this.charges;
        }
    }
}
