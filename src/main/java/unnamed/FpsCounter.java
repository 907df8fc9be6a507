/*
 * Counts tick calls within the current wall-clock second, restarting at one whenever the second
 * changes.
 */
package unnamed;

public final class FpsCounter {
    private int frameCount = 0;
    private long lastSecond;

    public final void tick() {
        ++frameCount;
        long now = System.currentTimeMillis() / 1000L;
        if (now != lastSecond) {
            frameCount = 1;
            lastSecond = now;
        }
    }
}
