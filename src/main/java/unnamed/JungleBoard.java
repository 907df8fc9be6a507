/*
 * Builds and runs the first world's 19×19 board. initBoard reads the level grid, cuts the tile
 * sheet when no tiles are cut yet, turns each tile code into a cell state and gives each level its
 * spawn points and starting enemies, each enemy with its own invulnTimer value. captureCell
 * extends the base capture: it either spawns a RanlucMonster from a small per-level budget or
 * drops the item hidden in the captured cell. onCellChanged plays a short animation for the tile
 * codes that initBoard gives state 1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Board for the first world: loads the "/dat/w1_" level maps and the
 * "/tile1.png" tile sheet, places the enemies for each level and may spawn
 * extra enemies when cells are captured.
 */
public final class JungleBoard extends Board {

    /**
     * RanlucMonsters captureCell may still spawn on this level. initBoard resets it to 0 and sets
     * it to 1 on level 3 and to 3 on levels 4 and 5, so no other level spawns one.
     */
    private int spawnBudget;         // extra units spawned on capture

    // ============================================================
    // INITIALIZATION
    // ============================================================

    @Override
    public final void initBoard(int level) {
        super.initBoard(level);
        // Reset before the level switch, so a level that sets no budget does not keep spawns left
        // over from the previous level.
        spawnBudget = 0;
        // The file name carries the level number; for example, level 3 reads "/dat/w1_3.dat". The
        // loops below index the grid as 19 by 19.
        tileMap = Assets.loadGrid("/dat/w1_" + level + ".dat");

        // Load tile images if not cached
        if (tileImages == null) {
            // The sheet is cut only while tileImages is null, so later levels reuse the cut tiles
            // and the sheet is unloaded once it has been copied.
            Image tileSheet = Assets.loadImage("/tile1.png");
            // The sheet is a vertical strip of 20-pixel tiles. Integer division drops a partial
            // tile, so a 210-pixel-high sheet yields 10 tiles.
            int tileCount = tileSheet.getHeight() / 20;
            tileImages = new Image[tileCount];
            for (int index = 0; index < tileImages.length; index++) {
                Image tile = Image.createImage(20, 20);
                Graphics g = tile.getGraphics();
                // The black fill means that transparent pixels in the sheet come out black in the
                // 20×20 copy.
                g.setColor(0);
                g.fillRect(0, 0, tile.getWidth(), tile.getHeight());
                // Copies the region at y = index × 20 to the tile's origin with no transform;
                // anchor 20 is Graphics.TOP | Graphics.LEFT.
                g.drawRegion(tileSheet, 0, index * 20, 20, 20, 0, 0, 0, 20);
                tileImages[index] = tile;
            }

            Assets.unloadImage("/tile1.png");
        }

        // Build initial cell state and clear special items
        cellState = new byte[19][19];
        // Both grids are rebuilt on every call. A cellSpecial value of -1 is what captureCell
        // reads as "no item".
        cellSpecial = new byte[19][19];
        for (int row = 0; row < 19; row++) {
            for (int col = 0; col < 19; col++) {
                cellSpecial[row][col] = -1;
                // Codes -1 to 4 give state 7, 11 gives 2, 5, 6, 7 and 9 give 1, 8 (the emptyTile
                // value) gives 0, and any other code gives 3. The state-1 codes are exactly the
                // ones onCellChanged animates.
                switch (tileMap[row][col]) {
                default:
                    cellState[row][col] = 3;
                    break;

                case -1:
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    cellState[row][col] = 7;
                    break;

                case 11:
                    cellState[row][col] = 2;
                    break;

                case 5:
                case 6:
                case 7:
                case 9:
                    cellState[row][col] = 1;
                    break;

                case 8:
                    cellState[row][col] = 0;
                    break;
                }
            }
        }

        scatterSpecialCells();
        // These are the tile codes this world uses for an emptied cell and for the border. Level 7
        // writes emptyTile into the middle row below.
        emptyTile = 8;
        borderTile = 9;
        // Every level case adds the same four corner minion spawns, then its own unit spawns and
        // enemies. A level outside 1 to 7 matches no case and gets neither.
        switch (level) {
        case 1:
            minionSpawns.addElement(new byte[]{1, 1});
            minionSpawns.addElement(new byte[]{1, 17});
            minionSpawns.addElement(new byte[]{17, 17});
            minionSpawns.addElement(new byte[]{17, 1});
            unitSpawns.addElement(new byte[]{15, 7});
            unitSpawns.addElement(new byte[]{15, 11});
            unitSpawns.addElement(new byte[]{11, 15});
            unitSpawns.addElement(new byte[]{7, 15});
            unitSpawns.addElement(new byte[]{3, 11});
            unitSpawns.addElement(new byte[]{3, 7});
            unitSpawns.addElement(new byte[]{7, 3});
            unitSpawns.addElement(new byte[]{11, 3});
            // invulnTimer is set after addUnit and grows by 23 per monster (0, 23, 46, 69, 92), so
            // each monster starts with a different value.
            for (int i = 0; i < 5; i++) {
                LaMonster laMonster = new LaMonster();
                laMonster.init(this);
                addUnit(laMonster);
                laMonster.invulnTimer = i * 23;
            }

            break;

        case 2:
            minionSpawns.addElement(new byte[]{1, 1});
            minionSpawns.addElement(new byte[]{1, 17});
            minionSpawns.addElement(new byte[]{17, 17});
            minionSpawns.addElement(new byte[]{17, 1});
            unitSpawns.addElement(new byte[]{3, 9});
            unitSpawns.addElement(new byte[]{9, 15});
            unitSpawns.addElement(new byte[]{15, 9});
            unitSpawns.addElement(new byte[]{9, 3});
            for (int i = 0; i < 3; i++) {
                LaMonster laMonster = new LaMonster();
                laMonster.init(this);
                addUnit(laMonster);
                laMonster.invulnTimer = i * 23;
            }

            for (int i = 0; i < 2; i++) {
                TinhTinhMonster calmBoss = new TinhTinhMonster();
                calmBoss.init(this);
                addUnit(calmBoss);
                calmBoss.invulnTimer = (i + 3) * 23;
            }

            break;

        case 3:
            minionSpawns.addElement(new byte[]{1, 1});
            minionSpawns.addElement(new byte[]{1, 17});
            minionSpawns.addElement(new byte[]{17, 17});
            minionSpawns.addElement(new byte[]{17, 1});
            unitSpawns.addElement(new byte[]{2, 9});
            unitSpawns.addElement(new byte[]{16, 9});
            for (int i = 0; i < 2; i++) {
                LaMonster laMonster = new LaMonster();
                laMonster.init(this);
                addUnit(laMonster);
                // The spacing widens to 69 here: the LaMonsters get 0 and 69, and the
                // TinhTinhMonsters below get 207 and 276.
                laMonster.invulnTimer = i * 3 * 23;
            }

            for (int i = 0; i < 2; i++) {
                TinhTinhMonster calmBoss = new TinhTinhMonster();
                calmBoss.init(this);
                addUnit(calmBoss);
                calmBoss.invulnTimer = (i + 3) * 3 * 23;
            }

            spawnBudget = 1;
            break;

        case 4:
            minionSpawns.addElement(new byte[]{1, 1});
            minionSpawns.addElement(new byte[]{1, 17});
            minionSpawns.addElement(new byte[]{17, 17});
            minionSpawns.addElement(new byte[]{17, 1});
            unitSpawns.addElement(new byte[]{9, 5});
            unitSpawns.addElement(new byte[]{9, 13});
            for (int i = 0; i < 2; i++) {
                TinhTinhMonster calmBoss = new TinhTinhMonster();
                calmBoss.init(this);
                addUnit(calmBoss);
                // The spacing is 115: the TinhTinhMonsters get 0 and 115, and the CothuUnits get
                // 230, 345 and 460.
                calmBoss.invulnTimer = i * 5 * 23;
            }

            for (int i = 0; i < 3; i++) {
                CothuUnit cothuUnit = new CothuUnit();
                cothuUnit.init(this);
                addUnit(cothuUnit);
                cothuUnit.invulnTimer = (i + 2) * 5 * 23;
            }

            spawnBudget = 3;
            break;

        case 5:
            minionSpawns.addElement(new byte[]{1, 1});
            minionSpawns.addElement(new byte[]{1, 17});
            minionSpawns.addElement(new byte[]{17, 17});
            minionSpawns.addElement(new byte[]{17, 1});
            unitSpawns.addElement(new byte[]{9, 8});
            unitSpawns.addElement(new byte[]{10, 10});
            for (int i = 0; i < 5; i++) {
                CothuUnit cothuUnit = new CothuUnit();
                cothuUnit.init(this);
                addUnit(cothuUnit);
                cothuUnit.invulnTimer = i * 10 * 23;
            }

            spawnBudget = 3;
            break;

        case 6:
            minionSpawns.addElement(new byte[]{1, 1});
            minionSpawns.addElement(new byte[]{1, 17});
            minionSpawns.addElement(new byte[]{17, 17});
            minionSpawns.addElement(new byte[]{17, 1});
            unitSpawns.addElement(new byte[]{4, 9});
            unitSpawns.addElement(new byte[]{14, 9});
            BossBoHung hangingBoss = new BossBoHung();
            hangingBoss.init(this);
            addUnit(hangingBoss);
            // A single boss starting at 1380, which is 60 × 23.
            hangingBoss.invulnTimer = 1380;
            break;

        case 7:
            minionSpawns.addElement(new byte[]{1, 1});
            minionSpawns.addElement(new byte[]{1, 17});
            minionSpawns.addElement(new byte[]{17, 17});
            minionSpawns.addElement(new byte[]{17, 1});
            unitSpawns.addElement(new byte[]{9, 4});
            unitSpawns.addElement(new byte[]{9, 14});
            BossCoThu bossEnemy = new BossCoThu();
            bossEnemy.init(this);
            // Fill the middle row before the boss is added
            for (int col = 1; col < 18; col++) {
                // Only columns 1 to 17 are written, so columns 0 and 18 of row 9 keep their map
                // values. Both grids are updated so that the state and the drawn tile agree.
                cellState[9][col] = CELL_EMPTY;
                tileMap[9][col] = emptyTile;
            }

            addUnit(bossEnemy);
            bossEnemy.invulnTimer = 1380;
            break;
        }
    }

    // ============================================================
    // GAME TICK (delegates to Board base)
    // ============================================================

    @Override
    public final void tick() {
        super.tick();
    }

    // ============================================================
    // CELL CAPTURE (spawns enemies/items on capture)
    // ============================================================

    @Override
    public final void captureCell(int row, int col) {
        // The base capture runs first; the spawn roll or item drop below follows on every call.
        super.captureCell(row, col);
        // Try to spawn an enemy on capture (1-in-10 chance while budget remains)
        if (spawnBudget > 0 && Assets.random.nextInt(10) == 0) {
            // When a monster spawns, the else branch is skipped, so any item hidden in this cell
            // stays in cellSpecial.
            spawnBudget--;
            RanlucMonster ranlucMonster = new RanlucMonster();
            ranlucMonster.init(this);
            ranlucMonster.spawnAt(row, col);
            ranlucMonster.setStates(true, false);
            // The monster is added straight to the units list instead of going through addUnit. It
            // has no invulnTimer and starts active through setStates.
            units.addElement(ranlucMonster);
        } else {
            // Drop the item hidden in this cell
            byte item = cellSpecial[row][col];
            // -1 means no item; any value from 0 up becomes the Item's type.
            if (item >= 0) {
                Item itemSprite = new Item();
                itemSprite.attach(this);
                itemSprite.setCell(row, col);
                itemSprite.setType(item);
                itemSprite.land();
                // Cleared so that a second capture of the same cell cannot drop the item again.
                cellSpecial[row][col] = -1;
            }
        }
    }

    // ============================================================
    // CELL EFFECTS
    // ============================================================

    @Override
    protected final void onCellChanged(int row, int col) {
        // The effect image follows the cell's current tile code: 5 uses /f1.png, 6 uses /f2.png, 7
        // uses /f4.png and 9 uses /f3.png. Code 8 and every other code show nothing.
        byte tile = tileMap[row][col];
        AnimatedEffect animatedEffect;
        switch (tile) {
        case 5:
            animatedEffect = new AnimatedEffect();
            animatedEffect.setOwner(this);
            animatedEffect.setImage(Assets.loadImage("/f1.png"), 4);
            animatedEffect.placeAtCell(row, col, 3);
            break;

        case 6:
            animatedEffect = new AnimatedEffect();
            animatedEffect.setOwner(this);
            animatedEffect.setImage(Assets.loadImage("/f2.png"), 4);
            animatedEffect.placeAtCell(row, col, 3);
            break;

        case 7:
            animatedEffect = new AnimatedEffect();
            animatedEffect.setOwner(this);
            animatedEffect.setImage(Assets.loadImage("/f4.png"), 4);
            animatedEffect.placeAtCell(row, col, 3);
            break;

        case 9:
            animatedEffect = new AnimatedEffect();
            animatedEffect.setOwner(this);
            animatedEffect.setImage(Assets.loadImage("/f3.png"), 4);
            animatedEffect.placeAtCell(row, col, 3);
            break;

        case 8:
        default:
            break;
        }
    }
}
