package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import Core.Display;
import Core.Support;

/**
 * The gameplay layer through GameContext as the program joins it: every level's board, moving,
 * bombs and their blast, hidden items, the specials, the item-7 bomb, monsters and the level end;
 * then the rules these rest on.
 */
public class GameplayTest {
    @BeforeClass
    public static void start() throws Exception {
        Support.start();
    }

    /** Starts a level as "next level" does (screen 4 starts ResultScreen.mode + 1) with new-game stats. */
    private static GameContext level(int level, int character) {
        GameContext g = begin(level, character);
        if (level > 1) {
            closeStats();
        }
        return g;
    }

    /** The first frame opens the stats overlay (screen 7) over a carried-stats start; key 18 closes it. */
    private static void closeStats() {
        Support.frames(1);
        assertEquals(7, Display.app.currentScreen.screenId);
        Support.key(18);
        assertEquals(4, Display.app.currentScreen.screenId);
    }

    private static GameContext begin(int level, int character) {
        LevelProgress.playerCharacter = (byte) character;
        // The opponents are the next three characters, wrapping at 6, so character 4 plays against
        // 5, 0 and 1.
        LevelProgress.opponent1 = (byte) ((character + 1) % 6);
        LevelProgress.opponent2 = (byte) ((character + 2) % 6);
        LevelProgress.opponent3 = (byte) ((character + 3) % 6);
        LevelProgress.extraBombs = 0;
        LevelProgress.extraRange = 0;
        LevelProgress.playerHealth = 3;
        LevelProgress.bombPass = false;
        LevelProgress.piercingBombs = false;
        LevelProgress.score = 0;
        // Screen 4 starts level mode + 1, so mode is one less than the level wanted.
        ResultScreen.mode = level - 1;
        // Level 1 starts as a new game (screen 5), the others as "next level" with carried stats.
        return (GameContext) Support.show(level == 1 ? 5 : 4);
    }

    /**
     * Level 1 with the others parked (dead with health left, waiting to respawn), the inner board
     * cleared to free floor without hidden items, and the player on cell 9,9.
     */
    private static GameContext arena(int character) {
        GameContext g = level(1, character);
        Board b = g.board;
        for (int i = 0; i < b.units.size(); i++) {
            GridActor u = (GridActor) b.units.elementAt(i);
            if (u != g.player) {
                park(u);
            }
        }
        b.marks.removeAllElements();
        b.boardItems.removeAllElements();
        // Only the inner 17x17 is cleared, so the ring at 0 and 18 keeps its walls (state 7).
        for (int i = 1; i < 18; i++) {
            for (int j = 1; j < 18; j++) {
                b.cellState[i][j] = 0;
                b.cellSpecial[i][j] = -1;
            }
        }
        g.player.spawnAt(9, 9);
        Support.frames(30); // the player comes alive there; its 24-tick respawn stun runs out
        assertFalse(g.player.dead || g.player.stunned);
        return g;
    }

    private static void park(GridActor u) {
        // 1 << 20 is 1048576 ticks, longer than any test runs, so a parked unit does not respawn
        // on its own.
        u.dead = true;
        u.invulnTimer = 1 << 20;
    }

    /** A parked opponent brought back on a cell, standing still (not AI-steered). */
    private static GridActor enemyAt(GameContext g, int col, int row) {
        GridActor e = null;
        // This needs a dead CharacterUnit other than the player, as arena leaves. Without one,
        // elementAt throws once i passes the end.
        for (int i = 0; e == null; i++) {
            GridActor u = (GridActor) g.board.units.elementAt(i);
            if (u != g.player && u instanceof CharacterUnit && u.dead) {
                e = u;
            }
        }
        e.spawnAt(col, row);
        e.setPlayer(false);
        e.dead = false;
        e.setDelay(0);
        return e;
    }

    /** Holds an arrow key (12 up, 13 down, 14 left, 15 right) for n frames. */
    private static void hold(int code, int n) {
        // Any code other than 12 to 14 is sent as right (-4). On the board, up is -gridX and right
        // is +gridY.
        int raw = code == 12 ? -1 : code == 13 ? -2 : code == 14 ? -3 : -4;
        Display.app.keyPressed(raw);
        Support.frames(n);
        Display.app.keyReleased(raw);
        Support.frames(1);
    }

    private static Item item(Board b, int type) {
        Item it = new Item();
        it.attach(b);
        it.setType(type);
        return it;
    }

    private static Bomb bombAt(Board b, int col, int row) {
        return b.findStoneAt(col, row);
    }

    // ---- jobs ----

    /** Issue 4 and job 1: every level starts its board from its map, and every unit stands on a free cell. */
    @Test
    public void everyLevelStartsFromItsMapWithUnitsOnFreeCells() {
        // Levels 1 to 34 run, with the character cycling through 1 to 5 and then 0.
        for (int level = 1; level <= 34; level++) {
            GameContext g = begin(level, level % 6);
            Board b = g.board;
            String at = "level " + level;
            int bricks = 0;
            for (int i = 0; i < 19; i++) {
                for (int j = 0; j < 19; j++) {
                    // Every tile id in the map must have an image.
                    assertNotNull(at, b.tileImages[b.tileMap[i][j]]);
                    if (i == 0 || j == 0 || i == 18 || j == 18) {
                        assertEquals(at + " ring", 7, b.cellState[i][j]);
                    } else if (b.cellState[i][j] == 1) {
                        bricks++;
                    }
                }
            }
            assertTrue(at, bricks >= 4);
            assertTrue(at, b.units.size() >= 5);
            for (int i = 0; i < b.units.size(); i++) {
                GridActor u = (GridActor) b.units.elementAt(i);
                String unit = at + " " + u.getClass().getName() + " " + u.gridX + "," + u.gridY;
                assertEquals(unit, 0, b.cellState[u.gridX][u.gridY]);
                // Each unit stands in its own cell, so its pixel position divided by 20 gives its
                // grid cell.
                assertEquals(unit, u.gridX, u.pixelX / 20);
                assertEquals(unit, u.gridY, u.pixelY / 20);
            }
            if (level > 1) {
                closeStats();
            } else {
                Support.frames(3);
            }
            assertFalse(at, g.player.dead); // spawned on its first tick
            // 48 frames are two seconds at 24 ticks a second.
            Support.frames(48);
            assertEquals(at, 298, b.timeLeft);
            assertSame(at, g, Display.app.gameScene);
            assertEquals(at, 0, g.phase);
        }
    }

    /** Job 2: the arrows move along free cells only, and the view keeps the player centred. */
    @Test
    public void arrowsMoveAlongFreeCellsAndTheViewFollows() {
        GameContext g = arena(0);
        Board b = g.board;
        GridActor p = g.player;
        // The hard block at 9,12 stops the walk right at 9,11. The brick at 8,11 blocks the way
        // up, and the hard block at 11,11 stops the walk down at 10,11.
        b.cellState[9][12] = 3;
        b.cellState[8][11] = 1;
        b.cellState[11][11] = 3;
        hold(15, 30); // right: +gridY up to the hard block
        assertEquals(9, p.gridX);
        assertEquals(11, p.gridY);
        // The centre of cell 11 is 11*20 + 10 = 230, and adding the board offset puts it at 240 /
        // 2 = 120, mid-screen.
        assertEquals(230, p.pixelY);
        assertEquals(120, p.pixelY + b.boardX);
        hold(12, 10); // up: a brick
        assertEquals(9, p.gridX);
        assertEquals(190, p.pixelX);
        hold(13, 20); // down: free up to the hard block
        assertEquals(10, p.gridX);
        assertEquals(11, p.gridY);
        // The view below the 25 px top runs 295 px, so its middle is 25 + 147 = 172.
        assertEquals(25 + 295 / 2, p.pixelX + b.boardY);
        // A 1000-point hit kills the player. While dead, each arrow press scrolls the view 20 px.
        p.takeDamage(null, 1, 1000, null);
        int x = b.boardX;
        int y = b.boardY;
        hold(14, 1); // while dead, left scrolls the view left
        assertEquals(x + 20, b.boardX);
        assertEquals(y, b.boardY);
        hold(12, 1); // and up scrolls it up
        assertEquals(y + 20, b.boardY);
    }

    /**
     * Job 3: key 18 lays a bomb on the player's cell; after its fuse the blast runs its range,
     * stops at a hard block, breaks the first brick, sets off another bomb and hurts an actor.
     */
    @Test
    public void aBombExplodesAfterItsFuseAlongItsRange() {
        GameContext g = arena(0);
        Board b = g.board;
        GridActor p = g.player;
        p.applyCommand(item(b, 1)); // range 2
        // The bomb at 9,9 has range 2. The brick at 9,10 breaks and shields 9,11, and the hard
        // block at 8,9 shields the brick at 7,9. The hard block at 9,5 ends the walk left at 9,6,
        // and the brick at 11,10 is there for the enemy's bomb.
        b.cellState[9][10] = 1;
        b.cellState[9][11] = 1;
        b.cellState[8][9] = 3;
        b.cellState[7][9] = 1;
        b.cellState[9][5] = 3;
        b.cellState[11][10] = 1;
        GridActor enemy = enemyAt(g, 11, 9);
        Support.key(18);
        Bomb bomb = bombAt(b, 9, 9);
        assertSame(p, bomb.owner);
        assertEquals(4, b.cellState[9][9]);
        hold(14, 24); // out of the blast, to 9,6
        assertEquals(6, p.gridY);
        Bomb other = enemy.trySpawn(); // range 1, its fuse ends well after the player's
        // Counting the key's two frames and the hold's 25, 70 frames have run after these, and the
        // bomb goes off on the next.
        Support.frames(68 - 25); // the fuse: 70 ticks after the press
        assertTrue(b.boardItems.contains(bomb));
        Support.frames(1);
        assertFalse(b.boardItems.contains(bomb));
        assertEquals(0, b.cellState[9][9]);
        assertEquals(6, b.cellState[9][10]); // broken, and in flames
        assertEquals(b.emptyTile, b.tileMap[9][10]);
        assertEquals(1, b.cellState[9][11]);
        assertEquals(3, b.cellState[8][9]);
        assertEquals(1, b.cellState[7][9]);
        assertEquals(6, b.cellState[10][9]);
        assertEquals(0, enemy.health);
        assertFalse(b.units.contains(enemy));
        assertEquals(3, p.health);
        Support.frames(1);
        // The enemy's bomb, caught in the blast, goes off one frame later.
        assertFalse(b.boardItems.contains(other));
        assertEquals(6, b.cellState[11][10]); // broken by the second bomb
    }

    /** Job 3: a brick's hidden item drops when the brick breaks and applies when walked over. */
    @Test
    public void aHiddenItemDropsFromABrickAndAppliesWhenPickedUp() {
        GameContext g = arena(0);
        Board b = g.board;
        GridActor p = g.player;
        b.cellState[9][10] = 1;
        b.cellSpecial[9][10] = 1;
        // The hard blocks at 9,6 and 9,11 keep the walk between 9,7 and 9,10.
        b.cellState[9][6] = 3;
        b.cellState[9][11] = 3;
        Support.key(18);
        hold(14, 20); // to 9,7
        Support.frames(60);
        // State 5 is an item lying on the floor.
        assertEquals(5, b.cellState[9][10]);
        Item drop = b.findMarkAt(9, 10);
        assertEquals(1, drop.type);
        assertEquals(1, p.attackRange);
        hold(15, 30);
        assertEquals(10, p.gridY);
        assertEquals(2, p.attackRange);
        assertFalse(b.marks.contains(drop));
        assertEquals(0, b.cellState[9][10]);
    }

    /**
     * Job 4: key 0 runs each character's special once per charge: 0 to 2, 4 and 5 hit an enemy
     * two cells ahead; 3 (CloudyCharacter) makes itself untouchable by a blast.
     */
    @Test
    public void key0RunsEachCharactersSpecial() {
        for (int c = 0; c <= 5; c++) {
            GameContext g = arena(c);
            GridActor p = g.player;
            String at = "character " + c + " " + p.getClass().getName();
            GridActor enemy = enemyAt(g, 11, 9);
            Support.key(0);
            assertEquals(at, 1, p.charges);
            // Character 3 hides in a stun instead of attacking, and its own bomb leaves its health
            // at 3.
            if (c == 3) {
                assertTrue(at, p.stunned);
                Support.key(18);
                Support.frames(72);
                assertEquals(at, 3, p.health);
                assertTrue(at, p.stunned);
            } else {
                Support.frames(40);
                assertEquals(at, 0, enemy.health);
            }
        }
    }

    /** Job 4: with item 12, key 1 picks up the bomb under the player, carries it, and throws it. */
    @Test
    public void key1PicksUpCarriesAndThrowsABomb() {
        GameContext g = arena(0);
        Board b = g.board;
        GridActor p = g.player;
        p.applyCommand(item(b, 12));
        // The hard block at 6,9 stops the carrying walk at 7,9. The throw then flies down to 17,9,
        // the last cell before the wall ring.
        b.cellState[6][9] = 3;
        Support.key(18);
        Bomb bomb = bombAt(b, 9, 9);
        Support.key(1);
        // Picking up the bomb frees its cell.
        assertEquals(0, b.cellState[9][9]);
        hold(12, 16); // up: -gridX to 7,9
        assertEquals(7, p.gridX);
        assertEquals(7, bomb.col);
        assertEquals(9, bomb.row);
        hold(13, 1); // turn down, +gridX
        Support.key(1);
        Support.frames(12);
        assertEquals(17, bomb.col);
        assertEquals(4, b.cellState[17][9]);
        assertSame(p, bomb.owner);
    }

    /** Job 4: a carried bomb drops on its carrier's cell when the carrier is hit. */
    @Test
    public void aCarriedBombDropsInPlaceWhenItsCarrierIsHit() {
        GameContext g = arena(0);
        Board b = g.board;
        GridActor p = g.player;
        p.applyCommand(item(b, 12));
        Support.key(18);
        Bomb bomb = bombAt(b, 9, 9);
        Support.key(1);
        p.takeDamage(null, 1, 1000, null);
        assertEquals(9, bomb.col);
        assertEquals(9, bomb.row);
        // The dropped bomb takes its cell again (state 4).
        assertEquals(4, b.cellState[9][9]);
    }

    /** Job 4: with item 7, key 3 lays the countdown bomb, which waits; key 3 again sets it off. */
    @Test
    public void key3LaysTheCountdownBombAndSetsItOff() {
        GameContext g = arena(0);
        Board b = g.board;
        GridActor p = g.player;
        Item seven = item(b, 7);
        p.applyCommand(seven);
        b.cellState[9][5] = 3;
        GridActor enemy = enemyAt(g, 10, 9);
        Support.key(3);
        PausableShot shot = p.trailer;
        assertTrue(b.boardItems.contains(shot));
        assertEquals(4, b.cellState[9][9]);
        // Laying the item-7 bomb leaves specialQueue empty and takes item 7 out of commandQueue.
        assertTrue(p.specialQueue.isEmpty());
        assertFalse(p.commandQueue.contains(seven));
        hold(14, 24);
        Support.frames(150);
        assertTrue(b.boardItems.contains(shot));
        // After 150 frames the countdown bomb has still not gone off on its own.
        assertEquals(1, enemy.health);
        Support.key(3);
        assertFalse(b.boardItems.contains(shot));
        assertNull(p.trailer);
        assertEquals(0, enemy.health);
        assertEquals(3, p.health);
    }

    /** Job 5: a monster walks, and dies in a blast, scoring for the blast's owner. */
    @Test
    public void monstersMoveAndDieInABlast() {
        GameContext g = level(1, 0);
        Board b = g.board;
        // On level 1 the first unit listed is a LaMonster.
        GridActor m = (GridActor) b.units.elementAt(0);
        assertTrue(m instanceof LaMonster);
        int x = m.pixelX;
        int y = m.pixelY;
        boolean walked = false;
        for (int i = 0; i < 30; i++) {
            Support.frames(1);
            walked |= x != m.pixelX || y != m.pixelY;
        }
        assertTrue(walked);
        assertFalse(m.dead || m.stunned);
        Bomb bomb = new Bomb();
        bomb.attach(b, g.player);
        bomb.place(m.gridX, m.gridY, false);
        bomb.setTimer(0);
        Support.frames(1);
        assertEquals(0, m.health);
        assertFalse(b.units.contains(m));
        // begin set the score to 0, so the score equals this one kill.
        assertEquals(m.scoreValue, g.player.score);
    }

    /** Job 6: the level is lost when the player dies: result screen 8. */
    @Test
    public void theLevelIsLostWhenThePlayerDies() {
        GameContext g = arena(0);
        g.player.setHealth(1);
        Support.key(18);
        // Counting the key's two frames, 70 have run and the fuse has not ended; the blast comes
        // on the next frame.
        Support.frames(68);
        assertEquals(1, g.player.health);
        Support.frames(1);
        assertEquals(0, g.player.health);
        // The result screen comes 24 frames, one second, after the death, and mode stays 0 for
        // level 1.
        assertEquals(24, framesUntil(8));
        assertEquals(0, ResultScreen.mode);
    }

    // ---- rules ----

    /** A bomb of the player's, set to go off on the next tick. */
    private static Bomb blast(GameContext g, int col, int row, int range, boolean ghost) {
        Bomb bomb = new Bomb();
        bomb.attach(g.board, g.player);
        bomb.setRange(range);
        bomb.place(col, row, ghost);
        // A timer of 0 makes it go off on the next tick.
        bomb.setTimer(0);
        return bomb;
    }

    /**
     * Blast: it reaches exactly its range, stops at the first brick (breaking it, sparing a unit on
     * it) and before a hard block, clears a clash zone (8) and stops there, removes an item lying
     * in it, sets off a bomb, only freezes a countdown bomb; its flames go out after 10 ticks.
     */
    @Test
    public void aBlastStopsAtBricksHardBlocksAndClashZonesAndSetsOffBombs() {
        GameContext g = arena(0);
        Board b = g.board;
        GridActor spared = enemyAt(g, 5, 4);
        // The bomb at 5,5 has range 3. Toward row 3, the brick at 5,4 breaks, spares the unit on
        // it and shields 5,3. Toward row 7, the hard block holds the blast at 5,6. Toward col 2,
        // the item at 4,5 is taken and the clash zone at 3,5 cleared, which spares the bomb at
        // 2,5. Toward col 9, the countdown bomb at 6,5 is passed, the bomb at 7,5 is set off, and
        // 8,5 is the last cell reached.
        b.cellState[5][4] = 1;
        b.cellState[5][3] = 1;
        b.cellState[5][7] = 3;
        Item lying = item(b, 0);
        lying.setCell(4, 5);
        lying.land();
        b.cellState[3][5] = 8;
        Bomb beyond = blast(g, 2, 5, 1, false);
        // Setting the timer to 70 overrides blast's 0, so only the blast can set this bomb off.
        beyond.setTimer(70);
        Bomb chained = blast(g, 7, 5, 1, false);
        chained.setTimer(70);
        PausableShot countdown = new PausableShot();
        countdown.attach(b, g.player);
        countdown.placeAt(6, 5, false);
        blast(g, 5, 5, 3, false);
        Support.frames(1);
        assertEquals(6, b.cellState[5][4]);
        assertEquals(1, spared.health);
        assertEquals(1, b.cellState[5][3]);
        assertEquals(6, b.cellState[5][6]);
        assertEquals(3, b.cellState[5][7]);
        assertEquals(0, b.cellState[5][8]);
        assertFalse(b.marks.contains(lying));
        assertEquals(6, b.cellState[3][5]);
        assertTrue(b.boardItems.contains(beyond));
        assertTrue(b.boardItems.contains(countdown));
        assertEquals(6, b.cellState[8][5]);
        assertEquals(0, b.cellState[9][5]);
        Support.frames(1);
        assertFalse(b.boardItems.contains(chained));
        assertEquals(6, b.cellState[7][6]);
        Support.frames(10);
        assertEquals(0, b.cellState[5][6]);
        Support.frames(200);
        assertTrue(b.boardItems.contains(countdown));
    }

    /** A ghost blast (item 11's bombs) passes bricks, breaking each, and hard blocks, and hurts a unit on a brick. */
    @Test
    public void aGhostBlastPassesBricksAndHardBlocks() {
        GameContext g = arena(0);
        Board b = g.board;
        GridActor onBrick = enemyAt(g, 5, 4);
        b.cellState[5][4] = 1;
        b.cellState[5][3] = 1;
        b.cellState[5][6] = 3;
        // With items 11 and 1, the bomb at 5,5 has range 2. It passes the bricks at 5,4 and 5,3
        // and the hard block at 5,6 to reach 5,7.
        g.player.applyCommand(item(b, 11));
        g.player.applyCommand(item(b, 1));
        g.player.spawnAt(5, 5);
        Support.frames(30);
        Support.key(18);
        hold(13, 24); // down to 8,5, out of the blast
        Support.frames(46);
        assertEquals(0, onBrick.health);
        assertEquals(6, b.cellState[5][4]);
        assertEquals(6, b.cellState[5][3]);
        assertEquals(3, b.cellState[5][6]);
        assertEquals(6, b.cellState[5][7]);
    }

    /**
     * Cell states for the player: bricks (1) and hard blocks (3) block unless item 8, bombs (4)
     * unless item 10, walls (7) and water (2) always; flames (6) cost a life unless stunned.
     */
    @Test
    public void cellStatesBlockOrHurtThePlayer() {
        GameContext g = arena(0);
        Board b = g.board;
        GridActor p = g.player;
        b.cellState[9][10] = 1;
        b.cellState[9][11] = 3;
        b.cellState[9][12] = 4;
        hold(15, 10);
        assertEquals(9, p.gridY);
        p.applyCommand(item(b, 8));
        // Item 8 passes the brick and the hard block, and the bomb at 9,12 stops the walk at 11.
        hold(15, 20);
        assertEquals(11, p.gridY);
        p.applyCommand(item(b, 10));
        hold(15, 70);
        assertEquals(17, p.gridY); // the wall ring stops it
        assertEquals(3, p.health);

        p.spawnAt(9, 9);
        b.cellState[8][9] = 2;
        b.cellState[10][9] = 6;
        hold(12, 10);
        assertEquals(9, p.gridX);
        p.setDelay(30);
        hold(13, 7); // into the flames while stunned
        assertEquals(10, p.gridX);
        assertEquals(3, p.health);
        Support.frames(30);
        hold(12, 1); // the stun is over: the flames hurt as soon as it acts
        assertEquals(2, p.health);
        assertTrue(p.dead);
    }

    /**
     * Items of GridActor.applyCommand change the stats (0 bombs, 1 range, 2 lives, 5 kick,
     * 8/10 crossing, 9 speed, 11 ghost bombs, 12 carrying); a lost life undoes the queued ones and
     * scatters them on free cells, where those in view land.
     */
    @Test
    public void statItemsChangeStatsAndALostLifeScattersThem() {
        GameContext g = arena(0);
        Board b = g.board;
        GridActor p = g.player;
        int[] types = {0, 1, 2, 5, 8, 9, 10, 11, 12};
        for (int i = 0; i < types.length; i++) {
            p.applyCommand(item(b, types[i]));
        }
        assertEquals(2, p.maxChildren);
        assertEquals(2, p.attackRange);
        assertEquals(4, p.health);
        assertEquals(4, p.speedBase);
        assertTrue(p.enraged && p.canCrossType1 && p.canCrossType4 && p.armored && p.canCarry);
        // Nine items were applied but only eight entries are queued, so one applies without being
        // queued.
        assertEquals(8, p.commandQueue.size());
        b.cellState[9][10] = 6;
        hold(15, 8); // into flames
        assertEquals(3, p.health);
        assertEquals(1, p.maxChildren);
        assertEquals(1, p.attackRange);
        assertEquals(3, p.speedBase);
        assertFalse(p.enraged || p.canCrossType1 || p.canCrossType4 || p.armored || p.canCarry);
        assertTrue(p.commandQueue.isEmpty());
        Support.frames(20); // the scattered items fly to their cells; those in view land
        // All eight scattered items become marks.
        assertEquals(8, b.marks.size());
        int landed = 0;
        for (int i = 0; i < b.marks.size(); i++) {
            Item it = (Item) b.marks.elementAt(i);
            byte cell = b.cellState[it.row][it.col];
            assertTrue(cell == 0 || cell == 5);
            landed += cell == 5 ? 1 : 0;
        }
        assertTrue(landed > 0);
    }

    /**
     * Timed items: 4 stuns (hides) the player, 13 slows it; 14 parks every queued effect; the next
     * other item ends slow and parking and puts the parked effects back.
     */
    @Test
    public void debuffItemsLastUntilTheNextItem() {
        GameContext g = arena(0);
        Board b = g.board;
        GridActor p = g.player;
        p.applyCommand(item(b, 4));
        assertTrue(p.stunned);
        p.applyCommand(item(b, 1));
        p.applyCommand(item(b, 11));
        p.applyCommand(item(b, 13));
        assertTrue(p.slowed);
        p.applyCommand(item(b, 14));
        assertEquals(1, p.attackRange);
        assertFalse(p.armored);
        assertTrue(p.commandQueue.isEmpty());
        p.applyCommand(item(b, 0));
        assertFalse(p.slowed);
        assertEquals(2, p.attackRange);
        assertTrue(p.armored);
        assertEquals(2, p.maxChildren);
    }

    /**
     * The end decision (each second and on a death): a player waiting to respawn decides nothing;
     * the player dead for good is a loss even when one unit is left; time out beats a clear.
     */
    @Test
    public void theEndDecisionPutsALossBeforeAClear() {
        GameContext g = arena(0);
        Board b = g.board;
        GridActor p = g.player;
        // The player has lives left, so it waits to respawn and phase stays 0.
        p.takeDamage(null, 1, 1000, null);
        Support.frames(24);
        assertTrue(p.dead);
        assertEquals(0, g.phase);
        // An invulnTimer of 1 brings the player back on the next frame.
        p.invulnTimer = 1;
        Support.frames(1);
        assertFalse(p.dead);
        for (int i = b.units.size() - 1; i >= 0; i--) {
            // This removes all but one unit besides the player.
            if (b.units.elementAt(i) != p && b.units.size() > 2) {
                b.removeUnit((GridActor) b.units.elementAt(i));
            }
        }
        p.setHealth(1);
        // With its last life gone the player leaves the board. The single unit left does not make
        // a clear, and phase goes to -1.
        p.takeDamage(null, 1, 69, null);
        assertEquals(1, b.units.size());
        assertEquals(-1, g.phase);

        g = arena(0);
        b = g.board;
        for (int i = b.units.size() - 1; i >= 0; i--) {
            if (b.units.elementAt(i) != g.player) {
                b.removeUnit((GridActor) b.units.elementAt(i));
            }
        }
        // With one second left and no other unit, time runs out within these 24 frames, and the
        // level is lost rather than cleared.
        b.timeLeft = 1;
        Support.frames(24);
        assertEquals(-1, g.phase);
    }

    /** Character 5's meteor hits a unit beside its line as well as one on it. */
    @Test
    public void aMeteorHitsAUnitBesideItsLine() {
        GameContext g = arena(5);
        GridActor enemy = enemyAt(g, 11, 10);
        Support.key(0);
        Support.frames(40);
        assertEquals(0, enemy.health);
    }

    /** The bosses' spread blast changes and animates each cell it sweeps once, whatever the units. */
    @Test
    public void aSpreadBlastBreaksAndAnimatesEachCellOnce() {
        GameContext g = arena(0);
        Board b = g.board;
        b.cellState[5][7] = 1;
        SpreadBlast blast = new SpreadBlast();
        blast.attach(b, g.player);
        blast.start(5, 5, 1, 4);
        // Effects are cleared so that only the animations from these two updates are counted.
        b.effects.removeAllElements();
        blast.update(); // reaches 5,6
        blast.update(); // sweeps 5,6 again and reaches 5,7
        assertEquals(0, b.cellState[5][7]);
        int animations = 0;
        for (int i = 0; i < b.effects.size(); i++) {
            animations += b.effects.elementAt(i) instanceof Animation ? 1 : 0;
        }
        assertEquals(3, animations);
    }

    /** A ghost hiding on a busy cell blocks it once it is free, and frees it when it shows again. */
    @Test
    public void aGhostHidingOnABusyCellFreesItWhenItShowsAgain() {
        GameContext g = arena(0);
        Board b = g.board;
        Ghost ghost = new Ghost();
        ghost.init(b);
        ghost.spawnAt(5, 5);
        ghost.setPlayer(false);
        ghost.dead = false;
        b.cellState[5][5] = 4; // a mark with no bomb on it
        ghost.onTimeout();
        ghost.update(); // the empty mark is cleared
        ghost.update(); // the ghost takes the cell
        assertEquals(3, b.cellState[5][5]);
        for (int i = 0; i < 50; i++) {
            ghost.update();
        }
        assertEquals(0, b.cellState[5][5]);
    }

    /** Runs frames until the top screen has this id; returns how many it took. */
    private static int framesUntil(int id) {
        int n = 0;
        while (Display.app.currentScreen.screenId != id) {
            // The test fails after 400 frames instead of looping forever.
            assertTrue("screen " + id + " not reached", ++n < 400);
            Support.frames(1);
        }
        return n;
    }
}
