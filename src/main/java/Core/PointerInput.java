package Core;

import java.util.Vector;

/**
 * Live pointer state and the touch areas the top scene registers each frame. An event's type is
 * the id of the area it hits, or -1.
 */
public final class PointerInput {
    public static boolean pressed = false;
    public static int x = 0;
    public static int y = 0;

    private static final Vector areas = new Vector();

    public static void addArea(int id, int x, int y, int w, int h) {
        // Adding an id that is already present replaces its old area, so ids stay unique. The new
        // area moves to the end.
        for (int i = 0; i < areas.size(); ++i) {
            if (((int[]) areas.elementAt(i))[0] == id) {
                areas.removeElementAt(i);
                break;
            }
        }
        areas.addElement(new int[]{id, x, y, w, h});
    }

    static void clearAreas() {
        areas.removeAllElements();
    }

    static int areaAt(int px, int py) {
        // The first match in registration order wins where areas overlap.
        for (int i = 0; i < areas.size(); ++i) {
            int[] a = (int[]) areas.elementAt(i);
            if (Viewport.contains(a[1], a[2], a[3], a[4], px, py)) {
                return a[0];
            }
        }
        return -1;
    }
}
