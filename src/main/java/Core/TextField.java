/*
 * Edits a bounded line of text from digit keys and a delete key, and draws it with a blinking
 * caret. handleKey appends or replaces the last character. update must run once a frame: its idle
 * count closes the multi-tap window and its blink count drives the caret that paint reads. The
 * static focused field is shared by every instance: the newest constructed field takes it, and tap
 * moves it.
 */
package Core;

import javax.microedition.lcdui.Graphics;

/**
 * A one-line text field: phone keys type by multi-tap (the same digit again within a second
 * cycles its letters, 17 deletes; mode 3 takes digits only), the on-screen keyboard types into
 * the focused field.
 */
public final class TextField {
    /**
     * Indexed by digit key; a fresh press types the first character and repeats walk on, wrapping:
     * key 2 gives a, b, c, 2, then a again.
     */
    private static final String[] LETTERS = {" 0", ".,?!1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9"};
    private static final int TAP_FRAMES = 24;

    static TextField focused;

    public boolean changed = false;
    public int x, y, width, height;

    private final StringBuffer text;
    private final int maxLength;
    private final int mode;
    private int color;
    /**
     * -1 means no multi-tap is pending, so the next digit appends.
     */
    private int lastKey = -1;
    private int tapIndex;
    private int idle;
    private int blink;

    public TextField(String text, int maxLength, int mode) {
        this.text = new StringBuffer(text);
        this.maxLength = maxLength;
        this.mode = mode;
        focused = this;
    }

    public final void setBounds(int x, int y, int w, int h, int color) {
        this.x = x;
        this.y = y;
        this.width = w;
        this.height = h;
        this.color = color;
    }

    /** Ends a pending multi-tap and restarts the caret blink. */
    public final void refresh() {
        lastKey = -1;
        blink = 0;
    }

    public final void handleKey(int key) {
        if (key == 17) {
            lastKey = -1;
            if (text.length() > 0) {
                text.setLength(text.length() - 1);
            }
        } else if (key >= 0 && key <= 9) {
            String letters = mode == 3 ? String.valueOf(key) : LETTERS[key];
            // A repeat replaces the last character only while it is the same key within TAP_FRAMES
            // updates; in mode 3 each string is one digit long, so every press appends.
            if (key == lastKey && idle < TAP_FRAMES && text.length() > 0 && letters.length() > 1) {
                tapIndex = (tapIndex + 1) % letters.length();
                text.setCharAt(text.length() - 1, letters.charAt(tapIndex));
            } else {
                // A full field drops a fresh press without touching lastKey or idle.
                if (text.length() >= maxLength) {
                    return;
                }
                tapIndex = 0;
                text.append(letters.charAt(0));
            }
            lastKey = key;
            idle = 0;
        }
    }

    final void insert(char c) {
        lastKey = -1;
        if (text.length() < maxLength) {
            text.append(c);
        }
    }

    public final void update() {
        if (++idle >= TAP_FRAMES) {
            lastKey = -1;
        }
        ++blink;
    }

    public final void paint(Graphics g) {
        FontLayout font = Display.app.textFont;
        int ty = y + (height - font.lineHeight) / 2;
        String s = text.toString();
        font.drawString(g, s, x + 6, ty, 0, color);
        // Shown for 6 of every 12 updates.
        if (focused == this && blink % 12 < 6) {
            g.setColor(color);
            int cx = x + 7 + g.getFont().stringWidth(s);
            g.drawLine(cx, ty, cx, ty + font.lineHeight - 1);
        }
    }

    public final void tap(int px, int py) {
        if (Viewport.contains(x, y, width, height, px, py)) {
            focused = this;
            refresh();
        }
    }

    public final String getText() {
        return text.toString();
    }

    public final void setText(String s) {
        text.setLength(0);
        text.append(s);
        lastKey = -1;
    }
}
