/*
 * Walks the play flow around levels: character select, moving from a cleared level to the next,
 * the result screen with its name entry and five-entry score table, and resuming a saved game. The
 * save record is written and read directly through Display.app.dataStream. writeRecord lays out a
 * whole record, and table() seeks to the score table and reads its five name and score pairs back
 * as "name=score" text. Levels end either through clear(), which leaves only the player on the
 * board, or by running out of time. waitForResult then runs frames until a ResultScreen is
 * current. LevelProgress statics carry stats between levels and between tests, so resetProgress
 * restores them before any flow that depends on them.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import Core.DataStream;
import Core.Display;
import Core.Support;

/** Character select, level after level, the result screen and its table, Continue (issue 5). */
public class PlayFlowTest {
    @BeforeClass
    public static void start() throws Exception {
        Support.start();
    }

    private static Object get(Object o, String name) throws Exception {
        return MenuTest.get(o, name);
    }

    /** Writes the whole save record: flag, level, the table, and zero or default stats. */
    static void writeRecord(boolean finished, int level, String[] names, int[] scores) {
        // The order and sizes written here must match what the program reads back; table() depends
        // on the first name starting at offset 10.
        DataStream ds = Display.app.dataStream;
        ds.open(true);
        ds.writeBoolean(finished);
        ds.writeByte((byte) level);
        ds.writeInt(0);
        // These four bytes plus the int before them put the table at offset 10.
        for (int i = 0; i < 4; ++i) {
            ds.writeByte((byte) i);
        }
        // Exactly five name and score pairs are written, so both arrays must hold at least five
        // entries.
        for (int i = 0; i < 5; ++i) {
            ds.writeString(names[i]);
            ds.writeInt(scores[i]);
        }
        // Three shorts and two flags follow the table; the third short is written as 3, the others
        // and both flags as zero or false.
        ds.writeShort((short) 0);
        ds.writeShort((short) 0);
        ds.writeShort((short) 3);
        ds.writeBoolean(false);
        ds.writeBoolean(false);
        ds.close();
    }

    private static String table() {
        DataStream ds = Display.app.dataStream;
        ds.open(false);
        // Offset 10 is the boolean (1 byte), the level byte (1), the int (4) and the four bytes
        // (4), landing on the first name.
        ds.seek(10, (byte) 7);
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < 5; ++i) {
            b.append(ds.readString()).append('=').append(ds.readInt()).append(' ');
        }
        // Only the trailing space is trimmed, so empty names still show as "=0".
        return b.toString().trim();
    }

    /** The progress character select leaves: player 0, opponents 1-3, starting stats. */
    private static void resetProgress() {
        LevelProgress.score = 0;
        LevelProgress.playerCharacter = 0;
        LevelProgress.opponent1 = 1;
        LevelProgress.opponent2 = 2;
        LevelProgress.opponent3 = 3;
        LevelProgress.extraBombs = 0;
        LevelProgress.extraRange = 0;
        LevelProgress.playerHealth = 3;
        LevelProgress.bombPass = false;
        LevelProgress.piercingBombs = false;
    }

    private static GameContext newGame() {
        resetProgress();
        // Showing screen 5 starts a level from the progress just reset, and two frames step it
        // before the test acts.
        GameContext g = (GameContext) Support.show(5);
        Support.frames(2);
        return g;
    }

    private static ResultScreen waitForResult() {
        // Gives up after 80 frames; if no ResultScreen has appeared by then, the cast below throws
        // and fails the test.
        for (int i = 0; i < 80 && !(Display.app.currentScreen instanceof ResultScreen); ++i) {
            Support.frames(1);
        }
        return (ResultScreen) Display.app.currentScreen;
    }

    /** The player is the last unit on the board: the level is cleared at the next second. */
    private static ResultScreen clear(GameContext g) {
        Support.frames(1);
        // The first frame may bring up an InfoScreen over the level; key 18 closes it so the level
        // can run on to its end.
        if (Display.app.currentScreen instanceof InfoScreen) {
            Support.key(18);
        }
        // Removes every unit, the player included, then puts only the player back.
        g.board.units.removeAllElements();
        g.board.units.addElement(g.player);
        return waitForResult();
    }

    private static ResultScreen result(int outcome, int score) {
        ResultScreen r = (ResultScreen) Support.show(8);
        // Shows screen 8 directly and sets the outcome and score, then runs one frame so it is
        // drawn before keys arrive.
        r.showResult(outcome, score);
        Support.frames(1);
        return r;
    }

    private static void save(int score, String name) throws Exception {
        // Outcome 0 is used for every save; the name is set in the field, and key 18 stores it
        // into the table.
        ResultScreen r = result(0, score);
        ((Core.TextField) get(r, "nameField")).setText(name);
        Support.key(18);
    }

    /** Runs frames until the SMS stand-in's answer shows this message on the result screen. */
    private static boolean waitForMessage(final ResultScreen r, final String text) throws Exception {
        return Support.waitFor(new java.util.concurrent.Callable() {
            public Object call() throws Exception {
                // Comparing with text.equals means a null message counts as not yet shown.
                return Boolean.valueOf(text.equals(get(r, "message")));
            }
        });
    }

    private static int screen() {
        return Display.app.currentScreen.screenId;
    }

    @Test
    public void characterSelectTurnsDescribesAndStartsLevelOneWithFreshStats() throws Exception {
        // Non-default stats are set before the screen opens, so the asserts at the end show that
        // starting a game resets them.
        LevelProgress.extraBombs = 4;
        LevelProgress.playerHealth = 1;
        LevelProgress.bombPass = true;
        CharaSelectScreen c = (CharaSelectScreen) Support.show(2);
        Support.frames(3);
        OrbitRing ring = (OrbitRing) get(c, "menu");
        // Key 15 moves from index 0 to 1; two presses of key 14 then go 1 to 0 to 5, so the ring
        // wraps over six entries.
        Support.key(15);
        assertEquals(1, ring.currentIndex);
        Support.key(14);
        Support.key(14);
        assertEquals(5, ring.currentIndex);
        // Tapping a ring point selects its index directly, without stepping.
        Support.tap(ring.points[2][0], ring.points[2][1]);
        assertEquals(2, ring.currentIndex);
        // Key 18 opens the description view, state 2, whose scroller has content.
        Support.key(18);
        assertEquals(Byte.valueOf((byte) 2), get(c, "state"));
        assertTrue(((Core.Viewport) get(c, "scroller")).contentHeight > 0);
        // The tap starts the game; four frames let the level appear as gameScene.
        Support.tap(40, 300);
        Support.frames(4);
        GameContext g = (GameContext) Display.app.gameScene;
        assertEquals(5, g.screenId);
        assertEquals(Byte.valueOf((byte) 1), get(g, "levelId"));
        // The chosen character is kept while the other stats go back to 0 extra bombs, 3 health
        // and no bomb pass.
        assertEquals(2, LevelProgress.playerCharacter);
        assertEquals(0, LevelProgress.extraBombs);
        assertEquals(3, LevelProgress.playerHealth);
        assertFalse(LevelProgress.bombPass);
        assertEquals(3, g.player.health);
    }

    @Test
    public void rightSoftKeyLeavesTheDescriptionThenTheScreen() throws Exception {
        CharaSelectScreen c = (CharaSelectScreen) Support.show(2);
        Support.frames(3);
        // Key 18 opens the description and key 20 returns to the ring, state 1; the tap at 200,300
        // then leaves for screen 1.
        Support.key(18);
        Support.key(20);
        assertEquals(Byte.valueOf((byte) 1), get(c, "state"));
        Support.tap(200, 300);
        assertEquals(1, screen());
    }

    @Test
    public void opponentsAreThreeDistinctCharactersOtherThanThePlayer() throws Exception {
        // Starts twelve times and checks every run, since a single start could pass by chance.
        for (int n = 0; n < 12; ++n) {
            Support.show(2);
            Support.frames(2);
            // Key 14 from index 0 selects character 5, and key 19 starts the game at once.
            Support.key(14);
            Support.key(19);
            Support.frames(3);
            assertEquals(5, screen());
            int[] o = {LevelProgress.opponent1, LevelProgress.opponent2, LevelProgress.opponent3};
            assertEquals(5, LevelProgress.playerCharacter);
            for (int i = 0; i < 3; ++i) {
                // With three values, comparing each with the next in a cycle checks all three
                // pairs, so they are distinct; the 0 to 4 range keeps out the player's 5.
                assertTrue(o[i] >= 0 && o[i] < 5);
                assertTrue(o[i] != o[(i + 1) % 3]);
            }
        }
    }

    @Test
    public void aClearedLevelLeadsToTheNextWithStatsAndScoreCarried() throws Exception {
        GameContext g = newGame();
        int bombs = g.player.maxChildren;
        // An Item of type 0 is applied to the player; the next level's maxChildren of bombs + 1
        // shows that its effect is carried over.
        Item item = new Item();
        item.attach(g.board);
        item.setType(0);
        g.player.applyCommand(item);
        g.player.score = 120;
        clear(g);
        assertEquals(120, LevelProgress.score);
        // 101 frames let the result screen pass on to the next level.
        Support.frames(101);
        GameContext next = (GameContext) Display.app.gameScene;
        // The following level runs as screen 4, while the first one was screen 5.
        assertEquals(4, next.screenId);
        assertEquals(Byte.valueOf((byte) 2), get(next, "levelId"));
        assertEquals(bombs + 1, next.player.maxChildren);
        next.player.score = 30;
        clear(next);
        // Scores add across levels: 120 + 30 = 150.
        assertEquals(150, LevelProgress.score);
    }

    @Test
    public void levelThirtyThreeLeadsToTheLastWhichEndsTheGameUntilANewOneStarts() throws Exception {
        resetProgress();
        // A result after level 33 leads to level 34 after 101 frames.
        result(33, 10);
        Support.frames(101);
        GameContext g = (GameContext) Display.app.gameScene;
        assertEquals(Byte.valueOf((byte) 34), get(g, "levelId"));
        g.player.score = 500;
        ResultScreen r = clear(g);
        // After the last level, the result screen stays current even after 130 frames and no level
        // is kept.
        Support.frames(130);
        assertTrue(r == Display.app.currentScreen);
        assertEquals(null, Display.app.gameScene);
        // Key 19 leaves for the main menu, which then offers no saved game.
        Support.key(19);
        MainMenuScreen m = (MainMenuScreen) Display.app.currentScreen;
        Support.frames(25);
        assertEquals(Boolean.FALSE, get(m, "hasSavedGame"));
        // Key 18 then key 19 start a new game at level 1, after which the menu shows a saved game
        // again.
        Support.key(18);
        Support.key(19);
        Support.frames(3);
        assertEquals(Byte.valueOf((byte) 1), get(Display.app.gameScene, "levelId"));
        m = (MainMenuScreen) Support.show(1);
        Support.frames(25);
        assertEquals(Boolean.TRUE, get(m, "hasSavedGame"));
    }

    @Test
    public void defeatTakesAMultiTapNameIntoTheTableAndTheOptionsPage() throws Exception {
        // Scores of 900 and 100 leave a gap where 450 must rank second.
        writeRecord(true, 0, new String[]{"Top", "Low", "", "", ""}, new int[]{900, 100, 0, 0, 0});
        GameContext g = newGame();
        g.player.score = 450;
        // Setting timeLeft to 1 lets the clock run out, ending the level in defeat.
        g.board.timeLeft = 1;
        ResultScreen r = waitForResult();
        assertEquals(Integer.valueOf(450), get(r, "score"));
        // Multi-tap: key 2 twice gives 'b' and key 6 three times gives 'o'; key 18 then saves
        // "bo".
        Support.key(2);
        Support.key(2);
        Support.key(6);
        Support.key(6);
        Support.key(6);
        Support.key(18);
        assertEquals("Top=900 bo=450 Low=100 =0 =0", table());
        // After the save, the result screen's message turns to its infoText.
        assertTrue(waitForMessage(r, r.infoText));
        MainMenuScreen m = (MainMenuScreen) Support.show(1);
        Support.frames(25);
        // The main menu reads the stored table, where "bo" is second.
        assertEquals("bo", ((String[]) get(m, "highScoreNames"))[1]);
    }

    @Test
    public void theOnScreenKeyboardTypesTheNameAndItsSaveButtonSaves() throws Exception {
        writeRecord(true, 0, new String[]{"", "", "", "", ""}, new int[]{0, 0, 0, 0, 0});
        result(0, 700);
        // keyboard: 185 px high at the bottom, five rows of 37, keys 24 wide
        Support.tap(12 + 5 * 24 + 12, 135 + 2 * 37 + 18);
        // x 180, y 190 is the middle of the eighth key in the second row; with the previous tap it
        // types "hi".
        Support.tap(7 * 24 + 12, 135 + 37 + 18);
        // The tap in the bottom row hits the save button, which stores the name without key 18.
        Support.tap(30, 135 + 4 * 37 + 18);
        assertEquals("hi=700 =0 =0 =0 =0", table());
    }

    @Test
    public void aZeroScoreReturnsToTheMenuByItself() {
        result(0, 0);
        // With nothing to enter, the result screen is still up after 28 frames and gives way to
        // the menu within 3 more.
        Support.frames(28);
        assertEquals(8, screen());
        Support.frames(3);
        assertEquals(1, screen());
    }

    @Test
    public void theScoreSmsWithoutServiceNumberOnlyShowsItsMessage() throws Exception {
        String number = ResultScreen.serviceNumber;
        // serviceNumber is static, so the finally block puts the old value back for later tests.
        ResultScreen.serviceNumber = "";
        try {
            ResultScreen r = result(0, 40);
            Support.key(18);
            assertEquals(r.missingNumberText, get(r, "message"));
            // After 52 frames the result screen has returned to the menu on its own.
            Support.frames(52);
            assertEquals(1, screen());
        } finally {
            ResultScreen.serviceNumber = number;
        }
    }

    @Test
    public void aDeliveredScoreSmsShowsTheTitle() throws Exception {
        // The delivery flag is static and is turned off again in finally.
        org.microemu.cldc.sms.Connection.setDelivering(true);
        try {
            ResultScreen r = result(0, 40);
            Support.key(18);
            assertTrue(waitForMessage(r, r.titleText));
        } finally {
            org.microemu.cldc.sms.Connection.setDelivering(false);
        }
    }

    @Test
    public void continueAfterLeavingStartsTheSavedLevelAndShowsTheInfoOnce() throws Exception {
        // Non-default progress is set before the level starts, so that it is what gets saved.
        resetProgress();
        LevelProgress.extraBombs = 2;
        LevelProgress.extraRange = 1;
        LevelProgress.bombPass = true;
        LevelProgress.playerCharacter = 4;
        Support.show(5);
        Support.frames(2);
        // Key 20, three presses of key 13 and key 18 leave the level for the menu, saving progress
        // on the way.
        Support.key(20);
        Support.key(13);
        Support.key(13);
        Support.key(13);
        Support.key(18);
        assertEquals(1, screen());
        // Resetting before Continue means the values checked below can only come from the save.
        resetProgress();
        Support.show(1);
        Support.frames(25);
        // Key 18 on the main menu continues the saved game, which runs as screen 6.
        Support.key(18);
        Support.frames(4);
        assertEquals(6, Display.app.gameScene.screenId);
        assertEquals(4, LevelProgress.playerCharacter);
        InfoScreen info = (InfoScreen) Display.app.currentScreen;
        // The info overlay shows the saved extras: 2 bombs, 1 range and the bomb pass.
        assertEquals(Short.valueOf((short) 2), get(info, "extraBombs"));
        assertEquals(Short.valueOf((short) 1), get(info, "extraRange"));
        assertEquals(Boolean.TRUE, get(info, "hasBombPass"));
        // After key 18 closes the info, 24 frames pass without it opening again over the level.
        Support.key(18);
        Support.frames(24);
        assertEquals(6, screen());
    }

    @Test
    public void theTableKeepsRankOrderTiesBelowAndDropsTheSixth() throws Exception {
        writeRecord(true, 0, new String[]{"A", "B", "C", "D", "E"}, new int[]{500, 400, 300, 200, 100});
        // 400 ties with B and is placed after it, pushing E off.
        save(400, "X");
        assertEquals("A=500 B=400 X=400 C=300 D=200", table());
        // A blank name is stored as "Unknown", and 600 goes to the top.
        save(600, "  ");
        assertEquals("Unknown=600 A=500 B=400 X=400 C=300", table());
        // 150 is below every entry, so the table is left unchanged.
        save(150, "Z");
        assertEquals("Unknown=600 A=500 B=400 X=400 C=300", table());
    }

    @Test
    public void theSaveRecordIsWrittenAndReadBackFieldByField() throws Exception {
        writeRecord(true, 0, new String[]{"A", "", "", "", ""}, new int[]{50, 0, 0, 0, 0});
        LevelProgress.score = 1234;
        LevelProgress.playerCharacter = 4;
        LevelProgress.opponent1 = 0;
        LevelProgress.opponent2 = 5;
        LevelProgress.opponent3 = 2;
        LevelProgress.extraBombs = 2;
        LevelProgress.extraRange = 1;
        LevelProgress.playerHealth = 2;
        LevelProgress.bombPass = false;
        LevelProgress.piercingBombs = true;
        ResultScreen.mode = 6;
        Support.show(4);
        save(70, "N");
        resetProgress();
        // Showing screen 6 loads the saved record: level 7 and every progress field written just
        // before.
        GameContext g = (GameContext) Support.show(6);
        assertEquals(Byte.valueOf((byte) 7), get(g, "levelId"));
        assertArrayEquals(new int[]{1234, 4, 0, 5, 2, 2, 1, 2},
                new int[]{LevelProgress.score, LevelProgress.playerCharacter, LevelProgress.opponent1,
                    LevelProgress.opponent2, LevelProgress.opponent3, LevelProgress.extraBombs,
                    LevelProgress.extraRange, LevelProgress.playerHealth});
        assertFalse(LevelProgress.bombPass);
        assertTrue(LevelProgress.piercingBombs);
        assertEquals("N=70 A=50 =0 =0 =0", table());
    }
}
