/*
 * Holds a scroll offset into content larger than a view box, where a content point appears at the
 * view origin minus the offset. Each change passes through clamp and then runs the optional
 * listener. A drag runs through pointerPressed, pointerDragged and pointerReleased, which turns
 * the release into a velocity that update spends frame by frame. Only the vertical axis drags or
 * flings, while scrollTo and the step methods move both.
 */
package Core;

/**
 * A scrolling window over content: menu lists and text pages (vertical, with drag and fling) and
 * the board camera. The offset is clamped to the content size.
 */
public final class Viewport {
    private static final int STEP = 20;

    private final int contentWidth;
    /**
     * Public and not clamped when set; a new height takes effect at the next clamping call such as
     * setBounds.
     */
    public int contentHeight;
    public boolean active = false;
    public int selected = 0;

    private int viewX, viewY, viewWidth, viewHeight;
    private int offsetX, offsetY;
    private int velocity = 0;
    private boolean dragging = false;
    private int lastY;
    private TimeListener listener = null;

    public Viewport(int contentWidth, int contentHeight, int mode) {
        this.contentWidth = contentWidth;
        this.contentHeight = contentHeight;
    }

    public final void setListener(TimeListener l) {
        this.listener = l;
    }

    public final void setBounds(int x, int y, int w, int h) {
        this.viewX = x;
        this.viewY = y;
        this.viewWidth = w;
        this.viewHeight = h;
        clamp();
    }

    /** Runs the fling, which slows down by a quarter each frame. */
    public final void update() {
        if (!dragging && velocity != 0) {
            offsetY += velocity;
            // Integer decay reaches zero: a velocity of 10 moves the offset by 10, 7, 5, 3, 2 and
            // 1, 28 in all.
            velocity = velocity * 3 / 4;
            if (clamp()) {
                velocity = 0;
            }
            changed();
        }
    }

    public final int getScrollY() {
        return viewY - offsetY;
    }

    public final int getBoardX() {
        return viewX - offsetX;
    }

    public final int getViewX() {
        return viewX;
    }

    public final int getViewY() {
        return viewY;
    }

    public final int toContentY(int screenY) {
        return screenY - getScrollY();
    }

    /**
     * Scrolls only as far as needed: with a view 100 high at offset 0, a row at 120 of height 30
     * sets the offset to 50.
     */
    public final void ensureVisible(int contentY, int h) {
        if (contentY < offsetY) {
            offsetY = contentY;
        } else if (contentY + h > offsetY + viewHeight) {
            offsetY = contentY + h - viewHeight;
        }
        clamp();
        changed();
    }

    public final void scrollTo(int x, int y) {
        offsetX = x;
        offsetY = y;
        velocity = 0;
        clamp();
        changed();
    }

    public final void scrollUp() {
        scrollTo(offsetX, offsetY - STEP);
    }

    public final void scrollDown() {
        scrollTo(offsetX, offsetY + STEP);
    }

    public final void scrollLeft() {
        scrollTo(offsetX - STEP, offsetY);
    }

    public final void scrollRight() {
        scrollTo(offsetX + STEP, offsetY);
    }

    public final void centerOn(int x, int y) {
        scrollTo(x - (viewWidth >> 1), y - (viewHeight >> 1));
    }

    public final void stopScroll() {
        velocity = 0;
        dragging = false;
    }

    public final void release() {
        listener = null;
        stopScroll();
    }

    public final void pointerPressed(int x, int y) {
        velocity = 0;
        // A press outside the view box starts no drag, so the drag events that follow are ignored.
        dragging = contains(viewX, viewY, viewWidth, viewHeight, x, y);
        lastY = y;
    }

    public final void pointerDragged(int x, int y) {
        if (dragging) {
            offsetY -= y - lastY;
            lastY = y;
            clamp();
            changed();
        }
    }

    public final void pointerReleased(int x, int y, int dx, int dy, int dt) {
        if (dragging && dt > 0) {
            // The fling runs against the drag: dy of -100 over dt 200 gives 100 * 41 / 200 = 20,
            // raising the offset each update; a dt of 0 leaves the velocity unchanged.
            velocity = -dy * 41 / dt;
        }
        dragging = false;
    }

    /** True when (px,py) lies in the box of half extents rx, ry centred on (cx,cy). */
    public static boolean hit(int cx, int cy, int rx, int ry, int px, int py) {
        return Math.abs(px - cx) <= rx && Math.abs(py - cy) <= ry;
    }

    public static boolean contains(int x, int y, int w, int h, int px, int py) {
        // Half-open: a point on the right or bottom edge is outside; overlaps is strict too, so
        // boxes that only touch do not overlap.
        return px >= x && py >= y && px < x + w && py < y + h;
    }

    public static boolean overlaps(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
    }

    /** Keeps the offset inside the content; true if it had to be moved. */
    private boolean clamp() {
        // min runs before max, so content narrower or shorter than the view pins the offset at 0.
        int ox = Math.max(0, Math.min(offsetX, contentWidth - viewWidth));
        int oy = Math.max(0, Math.min(offsetY, contentHeight - viewHeight));
        boolean moved = ox != offsetX || oy != offsetY;
        offsetX = ox;
        offsetY = oy;
        return moved;
    }

    private void changed() {
        if (listener != null) {
            listener.run();
        }
    }
}
