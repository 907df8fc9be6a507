/*
 * Lays out a five-row keyboard inside its bounds and turns taps into input: pressPointer remembers
 * the key under the finger and releasePointer acts on that key, inserting a character or deleting
 * in the focused TextField, or running the left or right listener for the bottom buttons. The
 * shared instance is the last one constructed. paint draws the character rows centred, the pressed
 * key lighter, and the bottom row in quarters.
 */
package Core;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * On-screen keyboard for touch phones: four rows of keys type into the focused TextField; the
 * bottom row holds the left button, space, delete and the right button, whose listeners run when
 * they are released.
 */
public final class Keyboard {
    private static final String[] ROWS = {"1234567890", "qwertyuiop", "asdfghjkl", "zxcvbnm"};
    /**
     * Negative so they never match the character codes keyAt returns.
     */
    private static final int LEFT = -2, RIGHT = -3, DELETE = -4, NONE = -1;

    public static Keyboard shared;

    private boolean visible = false;
    private int x, y, w, h;
    private Image leftImage, rightImage;
    private String middleLabel;
    private TimeListener leftListener, rightListener;
    private int pressed = NONE;

    public Keyboard() {
        shared = this;
    }

    /** The first two values are a position, -1 for automatic; show asks for the keyboard on touch phones. */
    public final void configure(int px, int py, boolean show) {
        // The position arguments are unused; without touch the keyboard stays hidden.
        visible = show && Display.touchEnabled;
    }

    public final void setButtons(Image left, String middle, Image right) {
        leftImage = left;
        middleLabel = middle;
        rightImage = right;
    }

    public final void setListeners(TimeListener left, TimeListener right) {
        leftListener = left;
        rightListener = right;
    }

    /** -1 for x, y or w means at the left, at the bottom and the full width. */
    public final void setBounds(int x, int y, int w, int h, byte mode) {
        // E.g. setBounds(-1, -1, -1, 200, m) on a 240x320 screen gives a 240x200 keyboard at (0,
        // 120).
        this.w = w < 0 ? Display.width : w;
        this.h = h;
        this.x = x < 0 ? 0 : x;
        this.y = y < 0 ? Display.height - h : y;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final int getHeight() {
        return h;
    }

    public final void hide() {
        visible = false;
    }

    public final void clear() {
        hide();
        leftImage = rightImage = null;
        leftListener = rightListener = null;
        pressed = NONE;
    }

    private int keyAt(int px, int py) {
        int rowH = h / 5;
        int row = (py - y) / rowH;
        // py < y is checked apart because integer division turns a small negative offset into row
        // 0.
        if (py < y || row > 4 || px < x || px >= x + w) {
            return NONE;
        }
        if (row == 4) {
            // Each quarter of the width is one button; e.g. w 240 and px 130 give 520/240 = 2,
            // delete.
            int quarter = (px - x) * 4 / w;
            return quarter == 0 ? LEFT : quarter == 1 ? ' ' : quarter == 2 ? DELETE : RIGHT;
        }
        String keys = ROWS[row];
        int keyW = w / 10;
        // Keys are w/10 wide and each row is centred; e.g. w 240 gives 24 px keys, the nine-key
        // row starts 12 px in, and px 40 gives (40-12)/24 = 1, 's'.
        int i = (px - x - (w - keys.length() * keyW) / 2) / keyW;
        return i < 0 || i >= keys.length() ? NONE : keys.charAt(i);
    }

    public final void pressPointer(int px, int py) {
        pressed = keyAt(px, py);
    }

    public final void releasePointer() {
        int key = pressed;
        // The key from press time is used wherever the pointer is released; resetting first
        // removes the highlight.
        pressed = NONE;
        if (key == LEFT) {
            if (leftListener != null) {
                leftListener.run();
            }
        } else if (key == RIGHT) {
            if (rightListener != null) {
                rightListener.run();
            }
        } else if (key == DELETE) {
            if (TextField.focused != null) {
                // Delete is passed on as the back key (17), leaving the field to decide what to
                // erase.
                TextField.focused.handleKey(17);
            }
        } else if (key != NONE && TextField.focused != null) {
            TextField.focused.insert((char) key);
        }
    }

    public final void paint(Graphics g) {
        FontLayout font = Display.app.textFont;
        int rowH = h / 5;
        int keyW = w / 10;
        g.setColor(0x202020);
        g.fillRect(x, y, w, h);
        for (int r = 0; r < ROWS.length; ++r) {
            String keys = ROWS[r];
            int kx = x + (w - keys.length() * keyW) / 2;
            for (int i = 0; i < keys.length(); ++i) {
                drawKey(g, font, String.valueOf(keys.charAt(i)), kx + i * keyW, y + r * rowH, keyW, rowH, keys.charAt(i));
            }
        }
        int by = y + 4 * rowH;
        int q = w / 4;
        drawButton(g, leftImage, x, by, q, rowH);
        // Drawn with code ' ' so it highlights when keyAt reported a space.
        drawKey(g, font, middleLabel == null ? "_" : middleLabel, x + q, by, q, rowH, ' ');
        drawKey(g, font, "<", x + 2 * q, by, q, rowH, DELETE);
        drawButton(g, rightImage, x + 3 * q, by, q, rowH);
    }

    private void drawKey(Graphics g, FontLayout font, String label, int kx, int ky, int kw, int kh, int code) {
        g.setColor(pressed == code ? 0x808080 : 0x505050);
        // The one-pixel inset leaves a gap between neighbouring keys.
        g.fillRect(kx + 1, ky + 1, kw - 2, kh - 2);
        font.drawString(g, label, kx + kw / 2, ky + (kh - font.lineHeight) / 2, 2, 0xFFFFFF);
    }

    private static void drawButton(Graphics g, Image img, int bx, int by, int bw, int bh) {
        if (img != null) {
            // A button without an image draws nothing and has no background.
            g.drawImage(img, bx + bw / 2, by + bh / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
    }
}
