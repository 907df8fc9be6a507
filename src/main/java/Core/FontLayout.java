/*
 * Splits text into lines that fit a pixel width and draws strings with the game's anchor codes,
 * both through one system font whose height sets the line spacing.
 */
package Core;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A system font with the game's anchors (0 left, 1 right, 2 centre; y is the text top) and word
 * wrapping.
 */
public final class FontLayout {
    public int lineHeight;
    private final Font font;

    public FontLayout(Font font) {
        this.font = font;
        this.lineHeight = font.getHeight();
    }

    /** Wraps to maxWidth pixels, breaking at spaces and at '\n'; never returns an empty array. */
    public final String[] wrap(String text, int maxWidth) {
        Vector lines = new Vector();
        int start = 0;
        // The <= lets text ending in '\n' add a final empty line, and empty text gives one empty
        // line.
        while (start <= text.length()) {
            int nl = text.indexOf('\n', start);
            String para = text.substring(start, nl < 0 ? text.length() : nl);
            while (font.stringWidth(para) > maxWidth) {
                int cut = para.length();
                // Finds the longest fitting prefix but stops at one character, so a glyph wider
                // than maxWidth still moves on; e.g. "hello world" fitting 7 characters gives cut
                // 7, then the space at 5 breaks it as "hello" and "world".
                while (cut > 1 && font.substringWidth(para, 0, cut) > maxWidth) {
                    --cut;
                }
                int space = para.lastIndexOf(' ', cut);
                // A space at index 0 is not used, so the line then breaks mid-word at the fitted
                // length.
                if (space > 0) {
                    cut = space;
                }
                lines.addElement(para.substring(0, cut));
                para = para.substring(cut).trim();
            }
            lines.addElement(para);
            if (nl < 0) {
                break;
            }
            start = nl + 1;
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    public final void drawString(Graphics g, String s, int x, int y, int anchor, int color) {
        g.setFont(font);
        g.setColor(color);
        // Any anchor other than 1 or 2 draws left-aligned.
        g.drawString(s, x, y, Graphics.TOP | (anchor == 1 ? Graphics.RIGHT : anchor == 2 ? Graphics.HCENTER : Graphics.LEFT));
    }
}
