/*
 * Holds one pending SMS confirmation in static fields: show stores the text, number and both
 * callbacks and makes the dialog visible, after which Display sends key presses and pointer
 * releases here instead of to the top scene and paints the box above every scene.
 */
package Core;

import javax.microedition.lcdui.Graphics;

/**
 * A modal purchase confirmation drawn over the scenes. Confirming (select, left soft key, or a
 * tap on the left half of its button row) sends the SMS through Messenger, which runs onPaid or
 * onNotPaid; cancelling runs onNotPaid.
 */
public final class Dialog {
    static boolean visible = false;

    private static String text, number;
    private static TimeListener paid, notPaid;

    public static void show(String smsText, String smsNumber, TimeListener onPaid, TimeListener onNotPaid) {
        text = smsText;
        number = smsNumber;
        paid = onPaid;
        notPaid = onNotPaid;
        visible = true;
    }

    static void handleKey(int key) {
        // Select (18) and left soft key (19) confirm; back (17) and right soft key (20) cancel;
        // any other key leaves the dialog open.
        if (key == 18 || key == 19) {
            answer(true);
        } else if (key == 17 || key == 20) {
            answer(false);
        }
    }

    static void tap(int px, int py) {
        // Only the bottom 40 pixels, where both labels sit, answer a tap.
        if (py >= Display.height - 40) {
            answer(px < Display.width / 2);
        }
    }

    private static void answer(boolean confirmed) {
        visible = false;
        if (confirmed) {
            Messenger.send(text, number, paid, notPaid);
        } else if (notPaid != null) {
            // Posted, not run, so cancelling reaches onNotPaid through the same game-thread queue
            // Messenger's result uses.
            Display.app.post(notPaid);
        }
    }

    static void paint(Graphics g) {
        FontLayout font = Display.app.textFont;
        String[] lines = font.wrap("Gửi tin nhắn \"" + text + "\" tới số " + number + "?", Display.width - 40);
        // E.g. three 15 px lines give a 65 px box centred vertically; wrapping to width-40 leaves
        // 10 px padding inside the box drawn from x=10.
        int boxH = lines.length * font.lineHeight + 20;
        int boxY = (Display.height - boxH) / 2;
        g.setColor(0x000000);
        g.fillRect(10, boxY, Display.width - 20, boxH);
        g.setColor(0xFFFFFF);
        g.drawRect(10, boxY, Display.width - 21, boxH - 1);
        for (int i = 0; i < lines.length; ++i) {
            font.drawString(g, lines[i], Display.width / 2, boxY + 10 + i * font.lineHeight, 2, 0xFFFFFF);
        }
        font.drawString(g, "Đồng ý", 5, Display.height - 5 - font.lineHeight, 0, 0xFFFFFF);
        font.drawString(g, "Hủy", Display.width - 5, Display.height - 5 - font.lineHeight, 1, 0xFFFFFF);
    }
}
