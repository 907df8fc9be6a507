/*
 * Keeps six points spaced 60 degrees apart on a circle, lays them out with a shared Vec2, and maps
 * a touch position to the first point whose box contains it. reset allocates the point array, so
 * it must run before layout or hitTest. clear releases the arrays.
 */
package unnamed;

public final class OrbitRing {
    private Vec2 rotator = Vec2.UNIT;
    public int[][] points;
    public int currentIndex;
    public int originX;
    public int originY;
    public int radius;
    private int count;
    private int hitRadius;
    /**
     * Degrees between neighbouring points.
     */
    private double angleStep;
    private double angle;

    public final void reset(int value) {
        count = 6;
        angleStep = 60.0;
        points = new int[6][2];
        angle = 0.0;
        currentIndex = 0;
    }

    /**
     * Computes each point and the hit size from the centre and radius. With radius 40, the half
     * arc is (int)(pi*40*60/180) = 41, shifted right to 20.
     */
    public final void layout(int originX, int originY, int radius) {
        this.originX = originX;
        this.originY = originY;
        this.radius = radius;
        // half the arc length between two neighbouring points
        hitRadius = (int) (3.141592653589793 * radius * angleStep / 180.0) >> 1;
        double theta = 0.0;
        for (int i = 0; i < count; i++) {
            rotator.reset();
            // theta advances 60 degrees on each pass, giving points at 0, 60, ..., 300.
            rotator.setPolar(theta, this.radius);
            points[i][0] = (int) (this.originX + rotator.getX());
            points[i][1] = (int) (this.originY + rotator.getY());
            theta += angleStep;
        }
    }

    public final void clear() {
        rotator = null;
        points = null;
    }

    /**
     * Checks points in index order, so when boxes overlap the lower index wins. A hit also becomes
     * the current index; a miss returns -1 and keeps the current index.
     */
    public final int hitTest(int x, int y) {
        int hit = -1;
        for (int index = 0; index < count; index++) {
            if (Core.Viewport.hit(points[index][0], points[index][1], hitRadius, hitRadius, x, y)) {
                hit = index;
                break;
            }
        }
        if (hit >= 0) {
            setIndex(hit);
        }
        return hit;
    }

    /**
     * Wraps the index into 0 to 5. Any negative value becomes 5, so both -1 and -7 give 5, while 7
     * gives 7 % 6 = 1.
     */
    public final void setIndex(int index) {
        int wrapped;
        if (index < 0) {
            wrapped = count - 1;
        } else {
            wrapped = index % count;
        }
        currentIndex = wrapped;
    }
}
