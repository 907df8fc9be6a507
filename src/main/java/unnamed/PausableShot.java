package unnamed;

/**
 * The item-7 countdown bomb. It is laid by the owner's third command with its fuse stopped, and the
 * same command again recalls it, which sets it off. Chain reactions only freeze it. It is the
 * owner's trailer until it goes off, and it does not count against the owner's bomb limit.
 */
public final class PausableShot extends Bomb {
    private boolean paused;

    /** Lays the bomb on a cell like Bomb.place, with the owner's range and the fuse not running. */
    public final void placeAt(int col, int row, boolean ghost) {
        // The owner's attackRange is read once here, so later range changes do not affect a laid
        // bomb.
        this.setRange(this.owner.attackRange);
        this.place(col, row, ghost);
        // Done after place, so once laid the bomb is no longer in the owner's children.
        this.owner.children.removeElement(this);
        // Frozen last, so the fuse that place sets is held from the start.
        this.freeze();
    }

    /** Stops the fuse where it is. */
    public final void freeze() {
        this.paused = true;
    }

    /** Restarts the fuse at 0, so the bomb goes off on its next update. */
    public final void recall() {
        this.paused = false;
        this.timer = 0;
    }

    public final void update() {
        // The fuse is wound back by the tick that Bomb.update takes off, so it stands still.
        if (this.paused) {
            ++this.timer;
        }
        super.update();
    }

    protected final void explode() {
        super.explode();
        // Cleared only if the trailer is still this bomb, so a newer trailer is kept.
        if (this.owner != null && this.owner.trailer == this) {
            this.owner.trailer = null;
        }
    }
}
