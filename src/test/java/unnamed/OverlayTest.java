/*
 * Drives the overlays opened from a running level with Support's simulated keys, taps and frames,
 * and checks their effects by reading private fields through MenuTest.get. Each test first starts
 * a level with game(), then opens the pause menu, the info overlay or the pet shop and asserts on
 * screen ids and state bytes. Most tests end by checking that control returns to the same
 * GameContext instance. Purchases go through buy(), which waits until the SMS reply has set
 * messageText. Whether that reply grants anything depends on
 * org.microemu.cldc.sms.Connection.setDelivering.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;

import Core.Display;
import Core.Scene;
import Core.Support;

/** The overlays on a running level: pause menu and help, info, the shop paid by SMS (issue 6). */
public class OverlayTest {
    @BeforeClass
    public static void start() throws Exception {
        // Runs once for the class, so every test here shares the one Display.app and its current
        // screen, sound setting and dialog state.
        Support.start();
    }

    private static Object get(Object o, String name) throws Exception {
        return MenuTest.get(o, name);
    }

    private static int state(Scene s, String field) throws Exception {
        // The state fields are held as Byte, so the cast throws ClassCastException if such a
        // field's type changes.
        return ((Byte) get(s, field)).intValue();
    }

    private static GameContext game() {
        // LevelProgress fields are static and outlive each test, so every level is started from
        // the same known player, opponents and stats.
        LevelProgress.playerCharacter = 0;
        LevelProgress.opponent1 = 1;
        LevelProgress.opponent2 = 2;
        LevelProgress.opponent3 = 3;
        LevelProgress.extraBombs = 0;
        LevelProgress.extraRange = 0;
        LevelProgress.playerHealth = 3;
        GameContext g = (GameContext) Support.show(5);
        Support.frames(2);
        return g;
    }

    private static int ticks(GameContext g) throws Exception {
        // Treats each unit of timeLeft as 24 ticks less the ticks already counted, giving one
        // falling number; for example timeLeft 60 and tickCounter 5 give 1435.
        return g.board.timeLeft * 24 - ((Byte) get(g.board, "tickCounter")).intValue();
    }

    private static boolean dialogShown() throws Exception {
        // The field is read from Dialog's class with a null target, which works only because
        // visible is static.
        java.lang.reflect.Field f = Core.Dialog.class.getDeclaredField("visible");
        f.setAccessible(true);
        return f.getBoolean(null);
    }

    /** Confirms the purchase dialog and waits for the stand-in's answer to be shown. */
    private static void buy(final PetShopScreen s) throws Exception {
        // Clearing the message first makes the wait below see only the reply to this purchase, not
        // one left from an earlier purchase.
        MenuTest.set(s, "messageText", null);
        // The first key 18 opens the confirmation dialog and the second confirms and closes it, as
        // the two asserts check.
        Support.key(18);
        assertTrue(dialogShown());
        Support.key(18);
        assertFalse(dialogShown());
        // Support.waitFor polls the Callable; assertTrue fails the test if no message appears
        // before it gives up.
        assertTrue(Support.waitFor(new Callable() {
            public Object call() throws Exception {
                return Boolean.valueOf(get(s, "messageText") != null);
            }
        }));
    }

    @Test
    public void pauseMenuStopsTheLevelTogglesSoundShowsHelpAndLeaves() throws Exception {
        GameContext g = game();
        // Taps 5 pixels inside the pause button's corner, read from the level itself so the test
        // follows the button if it moves.
        Support.tap(((Integer) get(g, "pauseX")).intValue() + 5, ((Integer) get(g, "pauseY")).intValue() + 5);
        PauseMenuScreen a = (PauseMenuScreen) Display.app.currentScreen;
        assertEquals(3, a.screenId);
        int t = ticks(g);
        Support.frames(30);
        // An unchanged tick count after 30 frames shows the level clock is frozen while the pause
        // menu is up.
        assertEquals(t, ticks(g));
        // Sound is checked against its starting value, so the test holds whether sound begins on
        // or off; the two key 18 presses toggle it and then restore it.
        boolean on = Display.app.sound.isEnabled();
        Support.key(13);
        Support.key(18);
        assertEquals(!on, Display.app.sound.isEnabled());
        Support.key(18);
        assertEquals(on, Display.app.sound.isEnabled());
        Support.key(13);
        Support.key(18);
        // Key 13 then key 18 open the help page, which is screen state 2.
        assertEquals(2, state(a, "state"));
        Core.Viewport help = (Core.Viewport) get(a, "menuList");
        assertNotNull(get(a, "helpImage"));
        assertTrue(help.contentHeight > 100);
        help.contentHeight = 1000; // the shipped help fits its band; a longer one scrolls
        int y = help.getScrollY();
        Support.key(13);
        // With the taller content, key 13 must move the view, seen here as a smaller scroll Y.
        assertTrue(help.getScrollY() < y);
        // The tap at 230,310 leaves help and returns to the menu list, state 1.
        Support.tap(230, 310);
        assertEquals(1, state(a, "state"));
        Support.key(17);
        // Leaving the pause menu must hand back the very same level instance, not a new one.
        assertSame(g, Display.app.currentScreen);
        Support.frames(1);
        // A single frame after leaving is enough for the tick count to drop below the paused
        // value, so the clock runs again.
        assertTrue(ticks(g) < t);
        // Key 20, three presses of key 13 and key 18 leave the level; the result is screen 1 with
        // gameScene cleared.
        Support.key(20);
        Support.key(13);
        Support.key(13);
        Support.key(13);
        Support.key(18);
        assertEquals(1, Display.app.currentScreen.screenId);
        assertNull(Display.app.gameScene);
    }

    @Test
    public void infoOverlayClosesOnSelectBackAndTap() {
        GameContext g = game();
        // Each row is one way to close: a single element is a key code, two elements are tap
        // coordinates.
        int[][] ways = {{18}, {17}, {120, 160}, {230, 310}};
        for (int i = 0; i < ways.length; ++i) {
            // The overlay is reopened on every pass because each way just closed it.
            Scene.openScreen((short) 7);
            assertEquals(7, Display.app.currentScreen.screenId);
            if (ways[i].length == 1) {
                Support.key(ways[i][0]);
            } else {
                Support.tap(ways[i][0], ways[i][1]);
            }
            assertSame(g, Display.app.currentScreen);
        }
    }

    @Test
    public void shopListsPetsAndItemsWithTheirDetailPagesAndReturnsToTheLevel() throws Exception {
        GameContext g = game();
        // Taps 5 pixels inside the shop button, whose position is read from the level.
        Support.tap(((Integer) get(g, "shopX")).intValue() + 5, ((Integer) get(g, "shopY")).intValue() + 5);
        PetShopScreen s = (PetShopScreen) Display.app.currentScreen;
        assertEquals(10, s.screenId);
        Support.key(13);
        Support.key(18);
        // Key 13 then key 18 open the pet list, state 2, which holds six named pets.
        assertEquals(2, state(s, "screenState"));
        assertEquals(6, ((String[]) get(s, "petNames")).length);
        assertNotNull(((String[]) get(s, "petNames"))[5]);
        Support.key(13);
        Support.key(18);
        // Key 18 on a pet opens its detail page, state 3, with its image loaded.
        assertEquals(3, state(s, "screenState"));
        assertNotNull(get(s, "petDetailImage"));
        // Two presses of key 17 step back from the detail to the list and then to the first shop
        // page, state 1.
        Support.key(17);
        Support.key(17);
        assertEquals(1, state(s, "screenState"));
        Support.key(13);
        Support.key(18);
        assertEquals(4, state(s, "screenState"));
        // There are 14 item descriptions; thirteen presses of key 13 move from index 0 to the last
        // one, index 13.
        assertEquals(14, ((String[]) get(s, "itemDescs")).length);
        for (int i = 0; i < 13; ++i) {
            Support.key(13);
        }
        Support.key(18);
        assertEquals(5, state(s, "screenState"));
        Support.key(18);
        // On that last item, key 18 does not raise the purchase dialog.
        assertFalse(dialogShown());
        Support.key(17);
        // Key 12 steps back one item, and key 18 then opens that item's detail page.
        Support.key(12);
        Support.key(18);
        assertNotNull(get(s, "itemDetailImage"));
        // Three presses of key 17 walk back through detail, item list and shop to the same level
        // instance.
        Support.key(17);
        Support.key(17);
        Support.key(17);
        assertSame(g, Display.app.currentScreen);
    }

    @Test
    public void anUnpaidPurchaseShowsItsMessageAndGrantsNothing() throws Exception {
        GameContext g = game();
        // The carried bomb count is kept to show after the second purchase that nothing was added.
        int bombs = g.player.maxChildren;
        // Key 19 opens the shop straight from the level, without the on-screen button.
        Support.key(19);
        PetShopScreen s = (PetShopScreen) Display.app.currentScreen;
        Support.key(13);
        Support.key(18);
        Support.key(18);
        buy(s);
        // Without delivery the pet purchase leaves the player carrying nothing.
        assertNull(get(g.player, "carried"));
        Support.key(17);
        Support.key(17);
        Support.key(13);
        Support.key(18);
        Support.key(18);
        buy(s);
        assertEquals(bombs, g.player.maxChildren);
    }

    @Test
    public void aPaidPurchaseGivesThePetAndAppliesTheItem() throws Exception {
        GameContext g = game();
        int bombs = g.player.maxChildren;
        Support.key(19);
        PetShopScreen s = (PetShopScreen) Display.app.currentScreen;
        // The delivery flag is static, so the finally block turns it off again to keep later tests
        // on undelivered SMS.
        org.microemu.cldc.sms.Connection.setDelivering(true);
        try {
            // Key 13 and key 18 enter the pet list; a second key 13 moves to the second pet, whose
            // type is 1.
            Support.key(13);
            Support.key(18);
            Support.key(13);
            Support.key(18);
            buy(s);
            assertEquals(1, ((Pet) get(g.player, "carried")).petType);
            // After a paid pet the shop returns to the pet list, state 2.
            assertEquals(2, state(s, "screenState"));
            Support.key(17);
            Support.key(13);
            Support.key(18);
            Support.key(18);
            buy(s);
            // The paid item raises maxChildren by exactly one.
            assertEquals(bombs + 1, g.player.maxChildren);
        } finally {
            org.microemu.cldc.sms.Connection.setDelivering(false);
        }
    }
}
