/*
 * Holds the strings and icons that one screen shows: label, description and text arrays with a
 * count, plus a selected index, a status, titles and the shown game. Other classes reach the
 * private arrays only through the static get and set helpers, each taking the cache as its first
 * argument. Each setter returns the value it stored.
 */
package unnamed;

import javax.microedition.lcdui.Image;

final class TextCache {

    private String[] labels;

    private String[] descriptions;

    private int count;

    int selected;

    String status;

    String title, subtitle;

    GameInfo shownGame;

    Image[] icons;

    private String[] texts;

    /** Creates a cache to hold all text and icon references for a screen. */
    TextCache(PortalScreen activity) {
        // Starts with selected at -1; the activity argument is not kept.
        this.selected = -1;
        this.icons = null;
    }

    /** Cleans up all text and image references for this cache. */
    public final void clear() {
        this.status = "";
        if (this.icons != null) {
            // Texts is indexed by the icon count, so texts must be at least as long as icons or
            // this loop throws.
            for (int i = 0; i < this.icons.length; ++i) {
                this.icons[i] = null;
                this.texts[i] = "";
            }

            this.icons = null;
            System.gc();
        }
    }


    static String[] getDescriptions(TextCache cache) {
        return cache.descriptions;
    }

    static int getCount(TextCache cache) {
        return cache.count;
    }

    static String[] getLabels(TextCache cache) {
        return cache.labels;
    }

    static String[] setDescriptions(TextCache cache, String[] descriptions) {
        return cache.descriptions = descriptions;
    }

    static String[] setLabels(TextCache cache, String[] labels) {
        return cache.labels = labels;
    }

    static int setCount(TextCache cache, int count) {
        cache.count = count;
        return count;
    }

    static String[] getTexts(TextCache cache) {
        return cache.texts;
    }

    static String[] setTexts(TextCache cache, String[] texts) {
        cache.texts = texts;
        return texts;
    }
}
