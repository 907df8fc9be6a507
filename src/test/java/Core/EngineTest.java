/*
 * Tests drive the real game through Support, which starts it once in a windowless emulator and
 * runs frames by hand, so all tests share one Display.app. They check that an overlay screen keeps
 * the game scene as its parent until it closes, that raw key codes map to logical codes, that the
 * save record reads back in write order and that viewport scrolling stays clamped.
 */
package Core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The engine's rules: scene stack and overlays, key mapping, the save record, viewport limits. */
public class EngineTest {
    @BeforeClass
    public static void start() throws Exception {
        Support.start();
    }

    @Test
    public void overlaysStackOnTheGameAndCloseBackToIt() {
        Scene game = Support.show(5);
        assertSame(game, Display.app.gameScene);
        Scene.openScreen((short) 3);
        Scene pause = Display.app.currentScreen;
        assertEquals(3, pause.screenId);
        assertSame(game, pause.parent);
        pause.close();
        assertSame(game, Display.app.currentScreen);
        Scene.switchScreen((short) 1);
        assertEquals(null, Display.app.gameScene);
        assertEquals(1, Display.app.currentScreen.screenId);
    }

    @Test
    public void keysMapToLogicalCodesDigitsFirst() {
        Display d = Display.app;
        assertEquals(2, KeyInput.map(d, '2'));
        assertEquals(12, KeyInput.map(d, -1));
        assertEquals(15, KeyInput.map(d, -4));
        assertEquals(18, KeyInput.map(d, -5));
        assertEquals(19, KeyInput.map(d, -6));
        assertEquals(20, KeyInput.map(d, -7));
        assertEquals(17, KeyInput.map(d, -8));
        d.keyPressed(-1);
        Support.frames(1);
        assertTrue(KeyInput.isHeld((short) 12));
        KeyInput.consume((short) 12);
        assertFalse(KeyInput.isHeld((short) 12));
        d.keyReleased(-1);
        // This runs a frame after the release so key state does not carry into the next test.
        Support.frames(1);
    }

    @Test
    public void saveRecordIsWrittenWholeAndReadBackFromItsStart() {
        DataStream ds = Display.app.dataStream;
        assertTrue(ds.open(true));
        ds.writeBoolean(true);
        ds.writeByte((byte) 7);
        ds.writeInt(123456);
        ds.writeString("Tên");
        ds.writeShort((short) -3);
        ds.close();
        assertTrue(ds.open(false));
        assertTrue(ds.readBoolean());
        assertEquals(7, ds.readByte());
        assertEquals(123456, ds.readInt());
        // Offset 6 is where the string starts, if the boolean, byte and int took 1, 1 and 4 bytes.
        ds.seek(6, (byte) 3);
        assertEquals("Tên", ds.readString());
        assertEquals(-3, ds.readShort());
        // Reading past the last value gives 0 here instead of throwing.
        assertEquals(0, ds.readInt());
    }

    @Test
    public void viewportStaysInsideItsContent() {
        Viewport v = new Viewport(240, 100, 2);
        v.setBounds(0, 50, 240, 40);
        v.scrollTo(0, 500);
        // With 100 content pixels in a 40-pixel view at y 50, the lowest scroll is 50 - (100 - 40)
        // = -10.
        assertEquals(50 - 60, v.getScrollY());
        v.scrollTo(0, -20);
        assertEquals(50, v.getScrollY());
        v.ensureVisible(70, 20);
        // The item spans 70 to 90, so its bottom needs an offset of 90 - 40 = 50, giving scroll 0.
        assertEquals(50 - 50, v.getScrollY());
        assertEquals(70, v.toContentY(v.getScrollY() + 70));
        v.pointerPressed(10, 60);
        v.pointerDragged(10, 40);
        // A 20-pixel upward drag from scroll 0 would pass the bottom, so it clamps at -10 again.
        assertEquals(50 - 60, v.getScrollY());
        assertTrue(Viewport.hit(100, 100, 20, 20, 120, 80));
        assertFalse(Viewport.hit(100, 100, 20, 20, 121, 100));
    }
}
