package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base of the board effects (flames, break animations, trails, trees). An effect lives in its
 * owner's effects list: placeAtCell or placeAtPixel adds it, and tick counts timer down and takes
 * it off the board once timer is below 0. x is the horizontal pixel (from row) and y the vertical
 * one (from col), as for GameObject.
 */
public class MapObject {
    public Board owner;
    public int x;
    public int y;
    public int col;
    public int row;
    public int timer;

    public void setOwner(Board owner) {
        this.owner = owner;
    }

    /** Counts timer down; the effect removes itself from the board once timer is below 0. */
    public void tick() {
        // The decrement comes first, so timer 3 gives 2, 1, 0 and removal on the fourth tick,
        // which is delay plus one ticks.
        if (--this.timer < 0) {
            this.owner.removeEffect(this);
        }
    }

    /** Draws the effect; subclasses override render. */
    public final void paint(Graphics g) {
        this.render(g);
    }

    public void render(Graphics g) {
    }

    /** Drops the references; subclasses override clearOwner. */
    public final void release() {
        this.clearOwner();
    }

    public void clearOwner() {
        this.owner = null;
    }

    /** Centres the effect on a cell for delay ticks and adds it to the owner's effects. */
    public void placeAtCell(int col, int row, int delay) {
        this.col = col;
        this.row = row;
        // 20-pixel cells, measured to the centre. For example, col 2 and row 3 give x 70 and y 50.
        this.x = row * 20 + 10;
        this.y = col * 20 + 10;
        this.timer = delay;
        // owner must be set before placing, since the effect is added to owner's list here.
        this.owner.effects.addElement(this);
    }

    /** Same as placeAtCell for a pixel position (x horizontal, y vertical). */
    public void placeAtPixel(int x, int y, int delay) {
        this.x = x;
        this.y = y;
        // Integer division picks the cell holding the pixel. For example, x 45 and y 70 give row 2
        // and col 3.
        this.col = y / 20;
        this.row = x / 20;
        this.timer = delay;
        this.owner.effects.addElement(this);
    }
}
