package unnamed;

import javax.microedition.lcdui.Graphics;

/** Base class that represents a moving object tied to a board and owner. */
public class GameObject {
    public int x;
    public int y;
    public int col;
    public int row;
    public Board map;
    public GridActor owner;
    public int power = 1;

    /**
     * Binds the object to the board and stores its owner.
     *
     * @param b the active game board
     * @param u the unit that owns this object
     */
    public void attach(Board b, GridActor u) {
        // Subclasses read map in launch and update, so attach must be called before either.
        this.map = b;
        this.owner = u;
    }

    /** Updates the object state. Override in subclasses. */
    public void update() {
    }

    /**
     * Draws a debug rectangle and coordinate text for this object.
     *
     * @param g the graphics context used for drawing
     */
    public void paint(Graphics g) {
        // The default paint marks the object with a 20-pixel red box centred on its position and
        // prints its cell, e.g. "3:7".
        int cx = x + map.boardX;
        int cy = y + map.boardY;
        g.setColor(255, 0, 0);
        g.drawRect(cx - 10, cy - 10, 20, 20);
        g.drawString(col + ":" + row + " " + toString(), cx - 10, cy - 10, 0);
    }

    /** Clears object references before removal from the board. */
    public void detach() {
        // After detach, paint and update would fail on map, so the object must already be off the
        // board.
        map = null;
        owner = null;
    }
}
