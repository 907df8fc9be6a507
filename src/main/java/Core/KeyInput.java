package Core;

/**
 * Hardware key state by logical code (0-9 digits, 12 up, 13 down, 14 left, 15 right, 17 back,
 * 18 select, 19/20 left/right soft key). A key stays held until it is released or consumed.
 */
public final class KeyInput {
    /**
     * Indexed by logical code. All 32 slots cover every code map returns, the highest being 20.
     */
    static final boolean[] held = new boolean[32];

    public static boolean isHeld(short code) {
        return code >= 0 && code < held.length && held[code];
    }

    public static void consume(short code) {
        if (code >= 0 && code < held.length) {
            held[code] = false;
        }
    }

    /** Turns a MIDP key code into a logical code, or -1. Digits come before game actions. */
    static int map(javax.microedition.lcdui.Canvas canvas, int raw) {
        // Key codes 48 to 57 are '0' to '9'. They are checked before game actions, so a digit key
        // that also acts as a direction still types its digit.
        if (raw >= 48 && raw <= 57) {
            return raw - 48;
        }
        switch (raw) {
            // '*' maps to 10 and '#' to 11. Both -8 and 8 map to back.
            case 42: return 10;
            case 35: return 11;
            case -6: return 19;
            case -7: return 20;
            case -8: return 17;
            case 8: return 17;
        }
        // getGameAction throws for a code that is not a key. Such codes map to -1.
        try {
            switch (canvas.getGameAction(raw)) {
                case javax.microedition.lcdui.Canvas.UP: return 12;
                case javax.microedition.lcdui.Canvas.DOWN: return 13;
                case javax.microedition.lcdui.Canvas.LEFT: return 14;
                case javax.microedition.lcdui.Canvas.RIGHT: return 15;
                case javax.microedition.lcdui.Canvas.FIRE: return 18;
            }
        } catch (Exception e) {
        }
        return -1;
    }
}
