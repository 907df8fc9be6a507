/*
 * Sets up a 19x19 board from a level grid file and a sliced tile sheet, turns each tile code into
 * a cell state byte, and places corner spawn points and two staggered bosses for levels 1 to 4.
 * Each tick then moves every unit through a three-phase cycle of normal, slowed and hasty speed.
 * initBoard must run before tick or onCellChanged, because they read the units list and tileMap
 * that it fills. The tile codes 2, 6 and 7 that initBoard maps to state 1 are the same codes for
 * which onCellChanged plays a cell effect.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ClockBoard extends Board {
    /**
     * Counts completed 24-tick frame cycles and wraps at 11, so each phase lasts 11 x 24 = 264
     * ticks.
     */
    private int phaseTicks;
    private int frameTicks;
    /**
     * Current speed phase, 0 to 2; tick changes it only when phaseTicks wraps.
     */
    private int phase;

    public final void initBoard(int level) {
        super.initBoard(level);
        // The grid file name carries the level number, so level 3 reads "/dat/w5_3.dat".
        tileMap = Assets.loadGrid(new StringBuffer().append("/dat/w5_").append(level).append(".dat").toString());
        // Tiles are sliced only while tileImages is null, so a board that already holds them skips
        // loading the sheet again.
        if (tileImages == null) {
            Image tileSheet = Assets.loadImage("/tile5.png");
            // The sheet is a vertical strip of 20x20 tiles, and integer division drops any partial
            // strip at the bottom: a 170-pixel-high sheet gives 8 tiles.
            tileImages = new Image[tileSheet.getHeight() / 20];
            for (int t = 0; t < tileImages.length; t++) {
                Image tile;
                Graphics graphics;
                (graphics = (tile = Image.createImage(20, 20)).getGraphics()).setColor(0);
                graphics.fillRect(0, 0, tile.getWidth(), tile.getHeight());
                // Copies the 20x20 region starting at y = t*20, untransformed (0), anchored
                // TOP|LEFT (20) at the tile's origin.
                graphics.drawRegion(tileSheet, 0, t * 20, 20, 20, 0, 0, 0, 20);
                tileImages[t] = tile;
            }
            // The sheet can be released once every tile has been copied into its own image.
            Assets.unloadImage("/tile5.png");
        }
        cellState = new byte[19][19];
        cellSpecial = new byte[19][19];
        for (int row = 0; row < 19; row++) {
            for (int col = 0; col < 19; col++) {
                // -1 means the cell has no special content; scatterSpecialCells runs after this
                // loop and may assign some.
                cellSpecial[row][col] = -1;
                // Codes -1, 0 and 1 become state 7; 2, 6 and 7 become state 1; 5 becomes state 0;
                // any other code becomes state 3.
                switch (tileMap[row][col]) {
                    case -1:
                    case 0:
                    case 1:
                        cellState[row][col] = 7;
                        break;
                    case 2:
                    case 6:
                    case 7:
                        cellState[row][col] = 1;
                        break;
                    case 5:
                        cellState[row][col] = 0;
                        break;
                    default:
                        cellState[row][col] = 3;
                        break;
                }
            }
        }
        scatterSpecialCells();
        emptyTile = 5;
        borderTile = 7;
        // Only levels 1 to 4 add spawn points and bosses. Any other level leaves both spawn lists
        // and the unit list as the base initBoard left them.
        switch (level) {
            case 1:
                {
                    // Minion spawns are the four cells one step in from each corner of the 19x19
                    // grid, and they are the same on every level.
                    minionSpawns.addElement(new byte[]{1, 1});
                    minionSpawns.addElement(new byte[]{1, 17});
                    minionSpawns.addElement(new byte[]{17, 17});
                    minionSpawns.addElement(new byte[]{17, 1});
                    unitSpawns.addElement(new byte[]{9, 9});
                    BossBoHung hanging;
                    (hanging = new BossBoHung()).init(this);
                    addUnit(hanging);
                    // The first boss gets 1380 and the second 2070, so the second stays protected
                    // 690 units longer.
                    hanging.invulnTimer = 1380;
                    BossCoThu enemy;
                    (enemy = new BossCoThu()).init(this);
                    addUnit(enemy);
                    // On level 1 only, the second boss gets an activation listener bound to this
                    // board.
                    enemy.activateListener = new RowResetTask(this);
                    enemy.invulnTimer = 2070;
                    break;
                }
            case 2:
                {
                    minionSpawns.addElement(new byte[]{1, 1});
                    minionSpawns.addElement(new byte[]{1, 17});
                    minionSpawns.addElement(new byte[]{17, 17});
                    minionSpawns.addElement(new byte[]{17, 1});
                    unitSpawns.addElement(new byte[]{6, 6});
                    unitSpawns.addElement(new byte[]{12, 12});
                    ElectricBoss electric;
                    (electric = new ElectricBoss()).init(this);
                    addUnit(electric);
                    electric.invulnTimer = 1380;
                    BossCaSau piece;
                    (piece = new BossCaSau()).init(this);
                    addUnit(piece);
                    piece.invulnTimer = 2070;
                    break;
                }
            case 3:
                {
                    minionSpawns.addElement(new byte[]{1, 1});
                    minionSpawns.addElement(new byte[]{1, 17});
                    minionSpawns.addElement(new byte[]{17, 17});
                    minionSpawns.addElement(new byte[]{17, 1});
                    unitSpawns.addElement(new byte[]{5, 9});
                    unitSpawns.addElement(new byte[]{13, 9});
                    BossRose rose;
                    (rose = new BossRose()).init(this);
                    addUnit(rose);
                    rose.invulnTimer = 1380;
                    BossFlower flower;
                    (flower = new BossFlower()).init(this);
                    addUnit(flower);
                    flower.invulnTimer = 2070;
                    break;
                }
            case 4:
                {
                    minionSpawns.addElement(new byte[]{1, 1});
                    minionSpawns.addElement(new byte[]{1, 17});
                    minionSpawns.addElement(new byte[]{17, 17});
                    minionSpawns.addElement(new byte[]{17, 1});
                    unitSpawns.addElement(new byte[]{9, 9});
                    BossTrickster trickster;
                    (trickster = new BossTrickster()).init(this);
                    addUnit(trickster);
                    trickster.invulnTimer = 1380;
                    BossBoNgua coconut;
                    (coconut = new BossBoNgua()).init(this);
                    addUnit(coconut);
                    coconut.invulnTimer = 2070;
                    break;
                }
            default:
                break;
        }
        // Clearing all three counters makes every initBoard start in the normal phase at the start
        // of a frame cycle.
        phase = 0;
        frameTicks = 0;
        phaseTicks = 0;
    }

    public final void tick() {
        super.tick();
        // Phase work runs only on every 24th tick, when frameTicks goes past 23. The current
        // phase's flags are reapplied at each such point, so units added mid-phase receive them
        // within 24 ticks.
        if (++frameTicks > 23) {
            frameTicks = 0;
            // cycle phases: normal, slowed, hasty
            if (++phaseTicks > 10) {
                phaseTicks = 0;
                if (phase == 0) {
                    phase = 1;
                } else if (phase == 1) {
                    phase = 2;
                } else {
                    phase = 0;
                }
            }
            // The normal phase clears both flags on every unit. slowed is changed through
            // setSlowed, while hasty is written directly.
            if (phase == 0) {
                int size = units.size();
                // Walks the list from the last index down to 0.
                while (--size >= 0) {
                    GridActor unit;
                    if ((unit = (GridActor) units.elementAt(size)).hasty) {
                        unit.hasty = false;
                    }
                    if (unit.slowed) {
                        unit.setSlowed(false);
                    }
                }
                return;
            }
            // The slowed phase sets only slowed. hasty is already false here because the normal
            // phase before it cleared it.
            if (phase == 1) {
                int size = units.size();
                while (--size >= 0) {
                    GridActor unit;
                    if (!(unit = (GridActor) units.elementAt(size)).slowed) {
                        unit.setSlowed(true);
                    }
                }
                return;
            }
            // The hasty phase sets hasty but leaves slowed as the previous phase set it, so units
            // carry both flags until the cycle returns to phase 0.
            int size = units.size();
            while (--size >= 0) {
                GridActor unit;
                if (!(unit = (GridActor) units.elementAt(size)).hasty) {
                    unit.hasty = true;
                }
            }
        }
    }

    /**
     * Plays a four-frame effect on the changed cell when its tile code is 2, 6 or 7, each code
     * with its own image. Any other code shows nothing.
     */
    protected final void onCellChanged(int row, int col) {
        switch (tileMap[row][col]) {
            case 2:
                {
                    AnimatedEffect effect;
                    (effect = new AnimatedEffect()).setOwner(this);
                    effect.setImage(Assets.loadImage("/f13.png"), 4);
                    effect.placeAtCell(row, col, 3);
                    return;
                }
            case 6:
                {
                    AnimatedEffect effect;
                    (effect = new AnimatedEffect()).setOwner(this);
                    effect.setImage(Assets.loadImage("/f14.png"), 4);
                    effect.placeAtCell(row, col, 3);
                    return;
                }
            case 7:
                {
                    AnimatedEffect effect;
                    (effect = new AnimatedEffect()).setOwner(this);
                    effect.setImage(Assets.loadImage("/f3.png"), 4);
                    effect.placeAtCell(row, col, 3);
                    break;
                }
            default:
                break;
        }
    }
}
