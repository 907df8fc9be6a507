/*
 * Tests the online portal screen against a local HTTP server from portal.PortalServer, which the
 * JVM reaches through the http.proxyHost and http.proxyPort properties pointed at loopback. Tests
 * steer the server through its static forcedStatus and delayMillis settings, and stop it mid-test
 * to get refused connections. serve() restarts it on a new free port and moves the proxy port to
 * match. Helpers poll through Support.waitFor and read private fields reflectively. settle() waits
 * until the client has no pending URL and no RequestThread is alive, so one test's requests do not
 * land in the next. Static state shared with the program is cleared in end().
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import Core.Display;
import Core.Support;
import portal.PortalServer;

/**
 * The online portal, screen 9 (issues 7 and 8): the more-games list fetched at start, its games,
 * their SMS actions and the HTTP errors; the online score table, paged and searched by name. The
 * portal stand-in runs on a free loopback port, reached through the JVM's proxy setting.
 */
public class PortalTest {
    /**
     * A blank five-entry score table, written before the menu opens.
     */
    private static final String[] NO_NAMES = {"", "", "", "", ""};
    private static final int[] NO_SCORES = {0, 0, 0, 0, 0};

    private static HttpServer server;

    @BeforeClass
    public static void start() throws Exception {
        Support.start();
        // the fetch GMain started (without the stand-in) has ended
        assertTrue(Support.waitFor(new Callable() {
            public Object call() {
                // The proxy is set only after this fetch ends, so it never reaches the local
                // server.
                return Boolean.valueOf(PortalScreen.loadState == 0);
            }
        }));
        System.setProperty("http.proxyHost", "127.0.0.1");
        serve();
    }

    @AfterClass
    public static void end() {
        // Screen 1 is shown before the server stops; the proxy and the static portal state are
        // then cleared for later test classes.
        Support.show(1);
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        MainMenuScreen.showMoreGames = false;
        PortalScreen.games.removeAllElements();
    }

    @After
    public void resetKnobs() throws Exception {
        // Restores the server settings, then waits for any RequestThread to end so a delayed
        // request cannot reach the next test.
        PortalServer.forcedStatus = 0;
        PortalServer.delayMillis = 0;
        waitFor(new Callable() {
            public Object call() {
                return Boolean.valueOf(!requestRunning());
            }
        });
    }

    /** True while a RequestThread is alive: it may still take up a request queued meanwhile. */
    private static boolean requestRunning() {
        // Scans every thread the JVM has at that moment, not only ones this class started.
        java.util.Iterator i = Thread.getAllStackTraces().keySet().iterator();
        while (i.hasNext()) {
            Object t = i.next();
            if (t instanceof RequestThread && ((Thread) t).isAlive()) {
                return true;
            }
        }
        return false;
    }

    /** (Re)starts the stand-in on a free port and points the proxy at it. */
    private static void serve() throws Exception {
        // Port 0 lets the system choose a free port; the real port is read back from the bound
        // address.
        server = PortalServer.start(0);
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /** The fetch as the program starts it, waited for. */
    private static void fetch() throws Exception {
        GameInfoFetcher f = new GameInfoFetcher(new PortalScreen());
        f.start();
        // Waits at most 5 seconds; the isAlive check fails the test if the fetch has not finished.
        f.join(5000);
        assertFalse(f.isAlive());
    }

    private static MainMenuScreen openMenu() throws Exception {
        // A finished, blank record is written first, so the menu reads known values when it opens.
        PlayFlowTest.writeRecord(true, 0, NO_NAMES, NO_SCORES);
        MainMenuScreen m = (MainMenuScreen) Support.show(1);
        Support.frames(25);
        return m;
    }

    private static Object get(Object o, String name) throws Exception {
        return MenuTest.get(o, name);
    }

    private static String tooltip(PortalScreen a) throws Exception {
        // The tooltip's text field is read reflectively.
        return (String) get(a.tooltip, "text");
    }

    private static void waitFor(Callable c) throws Exception {
        assertTrue(Support.waitFor(c));
    }

    private static void waitTooltip(final PortalScreen a, final String text) throws Exception {
        waitFor(new Callable() {
            public Object call() throws Exception {
                return Boolean.valueOf(text.equals(tooltip(a)));
            }
        });
    }

    private static void waitRows(final Vector list, final int n) throws Exception {
        waitFor(new Callable() {
            public Object call() {
                return Boolean.valueOf(list.size() == n);
            }
        });
    }

    /** Waits until the portal has no request left and sends none in the next frames. */
    private static void settle(final PortalScreen a) throws Exception {
        Callable idle = new Callable() {
            public Object call() {
                // Idle means the first URL slot is empty and no RequestThread is alive.
                return Boolean.valueOf(HighScoreClient.getPendingUrls(a.client)[0].length() == 0 && !requestRunning());
            }
        };
        // Frames may queue new requests, so after two frames idleness is checked again and the
        // wait repeats until it still holds.
        do {
            waitFor(idle);
            Support.frames(2);
        } while (!Boolean.TRUE.equals(idle.call()));
    }

    private static void waitBusy(final PortalScreen a) throws Exception {
        waitFor(new Callable() {
            public Object call() {
                return Boolean.valueOf(a.client.busy);
            }
        });
    }

    private static void waitIcons() throws Exception {
        waitFor(new Callable() {
            public Object call() {
                // True only when every fetched game has its icon; with no games it is true at
                // once.
                for (int i = 0; i < PortalScreen.games.size(); ++i) {
                    if (((GameInfo) PortalScreen.games.elementAt(i)).icon == null) {
                        return Boolean.FALSE;
                    }
                }
                return Boolean.TRUE;
            }
        });
    }

    private static PortalScreen portal() throws Exception {
        // Fetching first fills PortalScreen.games before screen 9 opens.
        fetch();
        return (PortalScreen) Support.show(9);
    }

    private static String row(Vector list, int i) {
        String[] r = (String[]) list.elementAt(i);
        // Joins the first three columns with '|', such as "1|Minh|98000".
        return r[0] + "|" + r[1] + "|" + r[2];
    }

    // issue 7, job 1

    @Test
    public void theFetchStartedWithTheMenuShowsMoreGamesAndItsEntryOpensThePortal() throws Exception {
        PlayFlowTest.writeRecord(true, 0, NO_NAMES, NO_SCORES);
        // loadState 1 and a 150 ms delay keep the fetch running while the menu opens, so the menu
        // must take up the result once it arrives, seen as screenState 3.
        MainMenuScreen.showMoreGames = false;
        PortalScreen.loadState = 1;
        PortalServer.delayMillis = 150;
        new GameInfoFetcher(new PortalScreen()).start();
        final MainMenuScreen m = (MainMenuScreen) Support.show(1);
        waitFor(new Callable() {
            public Object call() throws Exception {
                return Boolean.valueOf(((Byte) get(m, "screenState")).intValue() == 3);
            }
        });
        assertTrue(MainMenuScreen.showMoreGames);
        assertEquals(4, PortalScreen.games.size());
        // The four games make the menu grow to five items.
        assertEquals(5, ((Short) get(m, "menuItemCount")).intValue());
        // Two presses of key 13 and key 18 pick the third entry, which opens the portal, screen 9.
        Support.key(13);
        Support.key(13);
        Support.key(18);
        assertEquals(9, Display.app.currentScreen.screenId);
    }

    @Test
    public void fetchRefusedOr404HidesMoreGamesAndTheMenuIndicesFollow() throws Exception {
        // With the server stopped the fetch is refused; the finally block restarts it for the rest
        // of the test.
        server.stop(0);
        try {
            MainMenuScreen.showMoreGames = true;
            fetch();
            assertFalse(MainMenuScreen.showMoreGames);
        } finally {
            serve();
        }
        MainMenuScreen m = openMenu();
        // Without the entry the menu has four items, and the same keys now stay on screen 1 with
        // state 5, showing the indices shift.
        assertEquals(4, ((Short) get(m, "menuItemCount")).intValue());
        Support.key(13);
        Support.key(13);
        Support.key(18);
        assertEquals(1, Display.app.currentScreen.screenId);
        assertEquals(5, ((Byte) get(m, "screenState")).intValue());

        // A forced 404 hides the entry just as a refused connection does.
        PortalServer.forcedStatus = 404;
        MainMenuScreen.showMoreGames = true;
        fetch();
        assertFalse(MainMenuScreen.showMoreGames);
    }

    // issue 7, job 2

    @Test
    public void gamesListShowsTheGamesWithTheirIconsMovesWithKeysAndBackLeaves() throws Exception {
        PortalScreen a = portal();
        // The second game's fields as served, including the caption built from it.
        GameInfo g = (GameInfo) PortalScreen.games.elementAt(1);
        assertEquals("Cờ Tướng Online", g.name);
        assertEquals("Studio Sông", g.developer);
        assertEquals(5, g.rating);
        assertEquals("8100", g.contact);
        assertEquals("DL COTUONG", GameInfo.getCaption(g));
        assertTrue(g.description.startsWith("Chơi cờ tướng"));
        waitIcons();
        // The icon has been loaded and decoded at 32 pixels wide.
        assertEquals(32, g.icon.getWidth());
        assertEquals(0, a.phase);
        // From index 0, four presses of key 13 reach 1, 2, 3 and then stay at 3, the last of four
        // games; key 12 steps back to 2.
        Support.key(13);
        Support.key(13);
        Support.key(13);
        Support.key(13);
        assertEquals(3, a.scroller.selected);
        Support.key(12);
        assertEquals(2, a.scroller.selected);
        // Key 17 leaves the portal for the menu.
        Support.key(17);
        assertEquals(1, Display.app.currentScreen.screenId);
    }

    // issue 7, job 3

    @Test
    public void choosingAGameOffersItsSmsActionsAndTheirFailuresShowInTheTooltip() throws Exception {
        PortalScreen a = portal();
        // Key 13 and key 18 choose the second game, phase 1, whose title is held in the text
        // cache.
        Support.key(13);
        Support.key(18);
        assertEquals(1, a.phase);
        assertEquals("Cờ Tướng Online", ((TextCache) get(a, "cache")).title);
        // With SMS not delivered, key 18 sends the download request and its failure shows in the
        // tooltip.
        Support.key(18);
        waitTooltip(a, "Gửi tin nhắn để download game không thành công.");
        // Key 13 moves to the phone field; digit keys type their digits, and key 18 sends to that
        // number, which also fails.
        Support.key(13);
        int[] digits = {0, 9, 8, 8, 7, 7, 7};
        for (int i = 0; i < digits.length; ++i) {
            Support.key(digits[i]);
        }
        assertEquals("0988777", a.phoneInput.getText());
        Support.key(18);
        waitTooltip(a, "Không gửi được tin nhắn. Vui lòng kiểm tra lại.");
    }

    // issue 7, job 4

    @Test
    public void a404AnotherStatusAndARefusedConnectionEachShowTheirMessage() throws Exception {
        PortalServer.forcedStatus = 404;
        PortalScreen a = (PortalScreen) Support.show(9);
        // Key 15 opens the score table, phase 2, whose first page gets the forced 404.
        Support.key(15);
        assertEquals(2, a.phase);
        waitTooltip(a, "Yêu cầu không xác thực!");
        // The error tooltip's timer reads -1 until one press of key 13 sets it to 0.
        assertEquals(-1, a.tooltip.timer);
        Support.key(13);
        assertEquals(0, a.tooltip.timer);

        // With 503 forced, the next key 13 shows the busy-server message instead.
        PortalServer.forcedStatus = 503;
        Support.key(13);
        waitTooltip(a, "Máy chủ đang rất bận hoặc không sẵn sàng. Vui lòng thử lại sau!");
        Support.key(13);

        // A refused connection gives a third message; the server is restarted in finally.
        server.stop(0);
        try {
            Support.key(13);
            waitTooltip(a, "Lỗi truy cập! Vui lòng thử lại sau!");
        } finally {
            serve();
        }
        // After three failed requests no rows have been added to the table.
        assertEquals(0, PortalScreen.getSlotList(a).size());
    }

    // issue 7, rule: the client's two slots

    @Test
    public void aRequestWhileOneRunsWaitsInTheSecondSlotAndTheSameScoreIsNotAskedTwice() throws Exception {
        final PortalScreen a = portal();
        waitIcons();
        // Settling first keeps earlier icon loads out of the slots checked below.
        settle(a);
        final GameInfo g1 = (GameInfo) PortalScreen.games.elementAt(0);
        final GameInfo g2 = (GameInfo) PortalScreen.games.elementAt(1);
        // Clearing both icons shows when each has loaded again; the 300 ms delay keeps the first
        // request busy so the second waits in slot 1.
        g1.icon = null;
        g2.icon = null;
        PortalServer.delayMillis = 300;
        a.client.sendRequest((short) 1, g1.iconUrl);
        waitBusy(a);
        a.client.sendRequest((short) 2, g2.iconUrl);
        assertEquals(g2.iconUrl, HighScoreClient.getPendingUrls(a.client)[1]);
        waitFor(new Callable() {
            public Object call() {
                return Boolean.valueOf(g1.icon != null && g2.icon != null);
            }
        });
        settle(a);

        // The same score URL sent twice while busy is not queued again: slot 1 stays empty and the
        // client is not stopped.
        String top = "/?ctrl=top&game=" + ResultScreen.gameCode + "&page=1";
        a.client.sendScore(1, (short) 0, top);
        waitBusy(a);
        a.client.sendScore(1, (short) 0, top);
        assertEquals("", HighScoreClient.getPendingUrls(a.client)[1]);
        assertFalse(HighScoreClient.isStopped(a.client));
        settle(a);

        // an icon asked for while a score page loads waits, and the page still reaches the table
        Vector rows = PortalScreen.getSlotList(a);
        // The row count is kept so the new page can be seen arriving as ten more rows.
        int held = rows.size();
        g1.icon = null;
        PortalServer.delayMillis = 300;
        // A page request is made busy by the delay, and the icon request queued meanwhile still
        // loads once the page has filled the table.
        PortalScreen.sendCommand(a, (short) 0, 1);
        waitBusy(a);
        a.client.sendRequest((short) 1, g1.iconUrl);
        waitRows(rows, held + 10);
        waitIcons();
        settle(a);
    }

    // issue 8, job 1

    @Test
    public void theTableShowsItsFirstPageAndScrollingToTheEndLoadsPagesUpToTheMaximum() throws Exception {
        final PortalScreen a = (PortalScreen) Support.show(9);
        Support.key(15);
        final Vector rows = PortalScreen.getSlotList(a);
        // The first page gives at least ten rows, and the table's maximum is 23.
        waitFor(new Callable() {
            public Object call() {
                return Boolean.valueOf(rows.size() >= 10);
            }
        });
        assertEquals("1|Minh|98000", row(rows, 0));
        assertEquals(23, PortalScreen.getMaxSlots(a));
        // Each key 13 with a settle scrolls on; reaching the end loads the next page, with at most
        // 40 tries.
        for (int i = 0; i < 40 && rows.size() < 23; ++i) {
            Support.key(13);
            settle(a);
        }
        // 23 rows are ten, ten and then three, so the last page is partial.
        assertEquals(23, rows.size());
        assertEquals("11|Hải|70000", row(rows, 10));
        assertEquals("23|Hằng|36500", row(rows, 22));
        // The delay would keep any request in view, yet presses past the maximum leave the first
        // slot empty.
        PortalServer.delayMillis = 300;
        for (int i = 0; i < 5; ++i) {
            Support.key(13);
        }
        assertEquals("", HighScoreClient.getPendingUrls(a.client)[0]);
    }

    // issue 8, job 2

    @Test
    public void aNameShowsOnlyItsRowsABlankNameSendsNothingAndBackShowsTheTable() throws Exception {
        final PortalScreen a = (PortalScreen) Support.show(9);
        Support.key(15);
        settle(a);
        // With a blank name, key 18 neither enters search mode nor queues a request.
        PortalServer.delayMillis = 300;
        Support.key(18);
        assertFalse(a.altMode);
        assertEquals("", HighScoreClient.getPendingUrls(a.client)[0]);
        PortalServer.delayMillis = 0;
        // Multi-tap: 6 gives 'm', 4 three times 'i', 6 twice 'n' and 4 twice 'h', spelling "minh".
        int[] keys = {6, 4, 4, 4, 6, 6, 4, 4};
        for (int i = 0; i < keys.length; ++i) {
            Support.key(keys[i]);
        }
        assertEquals("minh", a.nameInput.getText());
        Support.key(18);
        assertTrue(a.altMode);
        // The search returns three rows that contain the name, each keeping its table rank.
        Vector alt = PortalScreen.getAltSlotList(a);
        waitRows(alt, 3);
        assertEquals("1|Minh|98000", row(alt, 0));
        assertEquals("5|Minh Anh|86400", row(alt, 1));
        assertEquals("12|Quang Minh|68800", row(alt, 2));
        assertEquals(3, PortalScreen.getMaxAltSlots(a));
        // Key 20 leaves search mode and goes back to the full table, phase 2.
        Support.key(20);
        assertFalse(a.altMode);
        assertEquals(2, a.phase);
        assertEquals("1|Minh|98000", row(PortalScreen.getSlotList(a), 0));
    }

    // issue 8, job 3

    @Test
    public void aSearchSentWhileAPageLoadsIsNotLost() throws Exception {
        final PortalScreen a = (PortalScreen) Support.show(9);
        // The 400 ms delay keeps the first page busy while the name is typed: 5 three times 'l', 2
        // 'a', 6 twice 'n'.
        PortalServer.delayMillis = 400;
        Support.key(15);
        waitBusy(a);
        int[] keys = {5, 5, 5, 2, 6, 6};
        for (int i = 0; i < keys.length; ++i) {
            Support.key(keys[i]);
        }
        assertEquals("lan", a.nameInput.getText());
        assertTrue(a.client.busy);
        // The search is sent while the page still loads, yet its single row arrives, and the main
        // table is still empty at that point.
        Support.key(18);
        Vector alt = PortalScreen.getAltSlotList(a);
        waitRows(alt, 1);
        assertEquals("2|Lan|95500", row(alt, 0));
        assertEquals(0, PortalScreen.getSlotList(a).size());
    }
}
