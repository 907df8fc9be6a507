/*
 * Drives the main menu through Support by showing a screen, running frames and sending keys or
 * taps, then reads the menu's private fields by reflection to check its state, list index,
 * high-score tables and credits scroll. Each list test first writes a record through
 * PlayFlowTest.writeRecord, so the saved-game flag and high scores are known before the menu
 * loads. The last test opens each screen id through the factory. It checks that game scenes land
 * in Display.app.gameScene and other screens in currentScreen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.BeforeClass;
import org.junit.Test;

import Core.Display;
import Core.Scene;
import Core.Sound;
import Core.Support;

/** The main menu and its pages (issue 2), and every screen the factory opens (issue 4). */
public class MenuTest {
    /**
     * Five-slot high-score tables with every name empty and every score zero.
     */
    private static final String[] NO_NAMES = {"", "", "", "", ""};
    private static final int[] NO_SCORES = {0, 0, 0, 0, 0};

    @BeforeClass
    public static void start() throws Exception {
        Support.start();
    }

    /**
     * Searches the object's class, then each superclass, for a declared field. The
     * NoSuchFieldException is rethrown only after the topmost class has been searched. Access is
     * forced so private fields can be read.
     */
    static Object get(Object o, String name) throws Exception {
        for (Class c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }

    /**
     * Unlike get, looks only in the object's own class, so a field declared in a superclass throws
     * NoSuchFieldException.
     */
    static void set(Object o, String name, Object value) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    /**
     * screenState and menuIndex are held as bytes and are widened to int so assertEquals compares
     * ints.
     */
    private static int state(MainMenuScreen m) throws Exception {
        return ((Byte) get(m, "screenState")).intValue();
    }

    private static int index(MainMenuScreen m) throws Exception {
        return ((Byte) get(m, "menuIndex")).intValue();
    }

    /** Opens the menu and runs the door until the list shows (no Continue, no More games). */
    private static MainMenuScreen openMenu() throws Exception {
        // The door takes 20 frames to reach the list (state 1 after one, state 2 after two, state
        // 3 after eighteen more), so 25 leaves a margin.
        MainMenuScreen m = (MainMenuScreen) Support.show(1);
        Support.frames(25);
        assertEquals(3, state(m));
        return m;
    }

    @Test
    public void startShowsTheDoorAsksForTheMusicAndOpensOntoTheMenu() throws Exception {
        // A fresh Sound shows that entering state 2 sets its music field to 0. The finally block
        // restores the shared one for later tests.
        Sound old = Display.app.sound;
        Sound fresh = Display.app.sound = new Sound();
        try {
            MainMenuScreen m = (MainMenuScreen) Support.show(1);
            Support.frames(1);
            assertEquals(1, state(m));
            Support.frames(1);
            assertEquals(2, state(m));
            assertEquals(Integer.valueOf(0), get(fresh, "music"));
            Support.frames(18);
            assertEquals(3, state(m));
        } finally {
            Display.app.sound = old;
        }
    }

    @Test
    public void upAndDownWrapAndPlayOpensCharacterSelect() throws Exception {
        PlayFlowTest.writeRecord(true, 0, NO_NAMES, NO_SCORES);
        MainMenuScreen m = openMenu();
        assertEquals(Boolean.FALSE, get(m, "hasSavedGame"));
        // Up from index 0 wraps to 3 and down from 3 wraps to 0, so the list has four entries.
        Support.key(12);
        assertEquals(3, index(m));
        Support.key(13);
        assertEquals(0, index(m));
        Support.key(18);
        assertEquals(2, Display.app.currentScreen.screenId);
    }

    @Test
    public void quitEndsTheMidlet() throws Exception {
        PlayFlowTest.writeRecord(true, 0, NO_NAMES, NO_SCORES);
        MainMenuScreen m = openMenu();
        set(Display.app, "running", Boolean.TRUE);
        Support.key(12);
        Support.key(18);
        assertEquals(Boolean.FALSE, get(Display.app, "running"));
    }

    @Test
    public void optionsShowTheHighScoresToggleSoundAndGoBack() throws Exception {
        PlayFlowTest.writeRecord(true, 0, new String[]{"An", "Bo", "", "", ""}, new int[]{300, 200, 0, 0, 0});
        MainMenuScreen m = openMenu();
        // Down to index 1 and select enters state 4, select again shows the high scores (state 6),
        // and key 20 returns to 4.
        Support.key(13);
        Support.key(18);
        assertEquals(4, state(m));
        Support.key(18);
        assertEquals(6, state(m));
        String[] names = (String[]) get(m, "highScoreNames");
        int[] scores = (int[]) get(m, "highScores");
        assertEquals("An", names[0]);
        assertEquals(300, scores[0]);
        assertEquals("Bo", names[1]);
        assertEquals(200, scores[1]);
        Support.key(20);
        assertEquals(4, state(m));
        boolean on = Display.app.sound.isEnabled();
        // Down then select toggles sound, and a second select toggles it back, so the value read
        // first must return.
        Support.key(13);
        Support.key(18);
        assertEquals(!on, Display.app.sound.isEnabled());
        Support.key(18);
        assertEquals(on, Display.app.sound.isEnabled());
        Support.tap(230, 310);
        assertEquals(3, state(m));
    }

    @Test
    public void creditsScrollPauseOnSelectRestartAndGoBack() throws Exception {
        PlayFlowTest.writeRecord(true, 0, NO_NAMES, NO_SCORES);
        MainMenuScreen m = openMenu();
        // The y coordinate is 100 + 2 * 45 + 10 = 200. The first tap moves the index to 2 and the
        // same tap again opens the credits (state 5).
        Support.tap(60, 100 + 2 * 45 + 10);
        assertEquals(2, index(m));
        Support.tap(60, 100 + 2 * 45 + 10);
        assertEquals(5, state(m));
        String[][] entries = (String[][]) get(m, "creditsEntries");
        assertEquals("Giới thiệu", entries[1][0]);
        short y = ((Short) get(m, "creditsScrollY")).shortValue();
        // The credits scroll up one pixel per frame, so three frames give y - 3. Key 18 pauses the
        // scroll and a second key 18 resumes it.
        Support.frames(3);
        assertEquals(y - 3, ((Short) get(m, "creditsScrollY")).shortValue());
        Support.key(18);
        y = ((Short) get(m, "creditsScrollY")).shortValue();
        Support.frames(3);
        assertEquals(y, ((Short) get(m, "creditsScrollY")).shortValue());
        Support.key(18);
        set(m, "creditsScrollY", Short.valueOf((short) -3000));
        Support.frames(1);
        assertEquals(320 - 20, ((Short) get(m, "creditsScrollY")).shortValue());
        Support.key(17);
        assertEquals(3, state(m));
    }

    @Test
    public void everyScreenOpensThroughTheFactoryAndPaints() throws Exception {
        PlayFlowTest.writeRecord(false, 2, NO_NAMES, NO_SCORES);
        // Screen 4 starts level mode + 1, so this makes it open level 2.
        ResultScreen.mode = 1;
        int[] ids = {1, 2, 8, 4, 5, 6};
        for (int i = 0; i < ids.length; ++i) {
            Scene s = Support.show(ids[i]);
            Support.frames(5);
            if (s instanceof GameContext) {
                assertSame(s, Display.app.gameScene);
                assertNotNull(((GameContext) s).board);
            } else {
                assertSame(s, Display.app.currentScreen);
            }
        }
    }
}
