package Core;

import javax.microedition.lcdui.Graphics;

/**
 * Base of every screen. The engine calls the hooks on the game thread: loadResources once when the
 * scene is opened, then each frame registerAreas, the input hooks and update (top scene only) and
 * paint (every stacked scene, bottom first); releaseResources when the scene leaves.
 */
public abstract class Scene {
    public short screenId;
    public Scene parent;
    public int left, top, width, height;
    /**
     * Taken at construction, so a scene built before Display.app exists has no sound.
     */
    protected Sound sound = Display.app == null ? null : Display.app.sound;

    public void loadResources() {
    }

    public void update() {
    }

    public void paint(Graphics g) {
    }

    public void releaseResources() {
    }

    public void layout() {
    }

    public void registerAreas() {
    }

    public void handleCommand(int key) {
    }

    public void handlePointerPressed(int type, int x, int y) {
    }

    public void handlePointerDragged(int x, int y) {
    }

    /**
     * Called only for a tap: the release came within 10 px of the press, and the top scene did not
     * change.
     */
    public void handlePointerReleased(int type, int x, int y) {
    }

    /**
     * Called on every release, with the movement from the press and its time in ms.
     */
    public void handlePointerDrag(int type, int x, int y, int dx, int dy, int dt) {
    }

    /** Replaces every stacked scene with a new scene of this id. */
    public static void switchScreen(short id) {
        // The new scene's loadResources runs within this call, unless a switch is already under
        // way.
        Display.app.switchTo(id);
    }

    /** Opens an overlay of this id over the current scene. */
    public static void openScreen(short id) {
        Display.app.open(id);
    }

    /** Closes this overlay and returns to the scene beneath. */
    public void close() {
        // The scene below becomes current, and held keys and queued events are dropped.
        Display.app.close(this);
    }

    public void drawText(Graphics g, String s, int x, int y, int anchor, int color) {
        Display.app.textFont.drawString(g, s, x, y, anchor, color);
    }

    public void drawTitle(Graphics g, String s, int x, int y, int anchor, int color) {
        Display.app.titleFont.drawString(g, s, x, y, anchor, color);
    }

    public void resetClip(Graphics g) {
        g.setClip(0, 0, Display.width, Display.height);
    }
}
