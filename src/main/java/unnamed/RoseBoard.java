/*
 * Builds levels 1 to 7 of a 19×19 board. initBoard() loads the level's tile map, cuts the tile
 * images, derives cellState and cellSpecial for every cell from the tile numbers, and adds the
 * level's spawn points and units. onCellChanged() plays an effect when a cell whose tile starts in
 * state 1 changes, and tick() only delegates to Board. The tile images are cut only while
 * tileImages is null, so once filled they are reused by later initBoard calls.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RoseBoard extends Board {

    public final void initBoard(int level) {
        super.initBoard(level);

        // load tile map for this level
        tileMap = Assets.loadGrid("/dat/w3_" + level + ".dat");

        // load tile images
        if (tileImages == null) {
            // The sheet is a vertical strip of 20×20 tiles, so its height divided by 20 gives the
            // tile count. Each tile is filled black before the region is copied with anchor 20
            // (TOP|LEFT), and the sheet is unloaded once it has been cut.
            Image sheet = Assets.loadImage("/tile3.png");
            tileImages = new Image[sheet.getHeight() / 20];
            for (int i = 0; i < tileImages.length; i++) {
                Image tile = Image.createImage(20, 20);
                Graphics g = tile.getGraphics();
                g.setColor(0);
                g.fillRect(0, 0, tile.getWidth(), tile.getHeight());
                g.drawRegion(sheet, 0, i * 20, 20, 20, 0, 0, 0, 20);
                tileImages[i] = tile;
            }
            Assets.unloadImage("/tile3.png");
        }

        // init cell state arrays (board is 19x19)
        cellState   = new byte[19][19];
        // Both arrays are indexed [col][row] and fixed at 19 by 19, so the loaded tileMap must
        // cover at least that many cells.
        cellSpecial = new byte[19][19];

        for (int col = 0; col < 19; col++) {
            for (int row = 0; row < 19; row++) {
                // cellSpecial starts at -1 everywhere, and scatterSpecialCells runs only after
                // both arrays are filled.
                cellSpecial[col][row] = -1;

                // Tiles -1 to 7 give state 7; tiles 8, 10, 12 and 15 give state 1; tiles 9 and 11
                // give state 0; every other number gives state 3. onCellChanged reacts to exactly
                // the state-1 tiles.
                switch (tileMap[col][row]) {
                    case -1:
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        cellState[col][row] = 7;
                        break;
                    case 8:
                    case 10:
                    case 12:
                    case 15:
                        cellState[col][row] = 1;
                        break;
                    case 9:
                    case 11:
                        cellState[col][row] = 0;
                        break;
                    default:
                        cellState[col][row] = 3;
                        break;
                }
            }
        }

        scatterSpecialCells();

        emptyTile  = 11;
        borderTile = 15;

        // spawn units based on level number
        switch (level) {

            // level 1
            case 1: {
                // Every level puts minion spawns on the four corner cells one in from the edge:
                // (1,1), (1,17), (17,17) and (17,1).
                minionSpawns.addElement(new byte[]{1, 1});
                minionSpawns.addElement(new byte[]{1, 17});
                minionSpawns.addElement(new byte[]{17, 17});
                minionSpawns.addElement(new byte[]{17, 1});
                unitSpawns.addElement(new byte[]{6, 6});
                unitSpawns.addElement(new byte[]{6, 12});
                unitSpawns.addElement(new byte[]{12, 12});
                unitSpawns.addElement(new byte[]{12, 6});

                for (int i = 0; i < 4; i++) {
                    Wall wall = new Wall();
                    wall.init(this);
                    addUnit(wall);
                    // Walls get invulnTimer 0, 69, 138 and 207, in steps of 3*23. The
                    // NguoiLamVuonMonster comes next at 276.
                    wall.invulnTimer = i * 3 * 23;
                }

                NguoiLamVuonMonster gate = new NguoiLamVuonMonster();
                gate.init(this);
                addUnit(gate);
                gate.invulnTimer = 276;
                break;
            }

            // level 2
            case 2: {
                minionSpawns.addElement(new byte[]{1, 1});
                minionSpawns.addElement(new byte[]{1, 17});
                minionSpawns.addElement(new byte[]{17, 17});
                minionSpawns.addElement(new byte[]{17, 1});
                unitSpawns.addElement(new byte[]{9, 5});
                unitSpawns.addElement(new byte[]{5, 9});
                unitSpawns.addElement(new byte[]{9, 13});
                unitSpawns.addElement(new byte[]{13, 9});

                for (int i = 0; i < 4; i++) {
                    Wall wall = new Wall();
                    wall.init(this);
                    addUnit(wall);
                    wall.invulnTimer = i * 3 * 23;
                }

                NguoiLamVuonMonster gate = new NguoiLamVuonMonster();
                gate.init(this);
                addUnit(gate);
                gate.invulnTimer = 276;

                for (int i = 0; i < 2; i++) {
                    Ghost ghost = new Ghost();
                    ghost.init(this);
                    addUnit(ghost);
                    // Ghosts continue the same step of 69: (i+5)*69 gives 345 and 414.
                    ghost.invulnTimer = (i + 5) * 3 * 23;
                }
                break;
            }

            case 3: {
                minionSpawns.addElement(new byte[]{1, 1});
                minionSpawns.addElement(new byte[]{1, 17});
                minionSpawns.addElement(new byte[]{17, 17});
                minionSpawns.addElement(new byte[]{17, 1});
                unitSpawns.addElement(new byte[]{6, 6});
                unitSpawns.addElement(new byte[]{6, 12});
                unitSpawns.addElement(new byte[]{12, 12});
                unitSpawns.addElement(new byte[]{12, 6});

                for (int i = 0; i < 4; i++) {
                    Wall wall = new Wall();
                    wall.init(this);
                    addUnit(wall);
                    wall.invulnTimer = i * 3 * 23;
                }

                for (int i = 0; i < 2; i++) {
                    NguoiLamVuonMonster gate = new NguoiLamVuonMonster();
                    gate.init(this);
                    addUnit(gate);
                    // From level 3 on, two NguoiLamVuonMonster units take 276 and 345, and ghosts
                    // start at 414. Level 4 adds a third ghost at 552, and level 5 adds a fourth
                    // at 621.
                    gate.invulnTimer = (i + 4) * 3 * 23;
                }

                for (int i = 0; i < 2; i++) {
                    Ghost ghost = new Ghost();
                    ghost.init(this);
                    addUnit(ghost);
                    ghost.invulnTimer = (i + 6) * 3 * 23;
                }
                break;
            }

            case 4: {
                minionSpawns.addElement(new byte[]{1, 1});
                minionSpawns.addElement(new byte[]{1, 17});
                minionSpawns.addElement(new byte[]{17, 17});
                minionSpawns.addElement(new byte[]{17, 1});
                // Level 4 has six unit spawns, the only level with more than four.
                unitSpawns.addElement(new byte[]{5, 5});
                unitSpawns.addElement(new byte[]{5, 13});
                unitSpawns.addElement(new byte[]{13, 13});
                unitSpawns.addElement(new byte[]{13, 5});
                unitSpawns.addElement(new byte[]{9, 5});
                unitSpawns.addElement(new byte[]{9, 13});

                for (int i = 0; i < 4; i++) {
                    Wall wall = new Wall();
                    wall.init(this);
                    addUnit(wall);
                    wall.invulnTimer = i * 3 * 23;
                }

                for (int i = 0; i < 2; i++) {
                    NguoiLamVuonMonster gate = new NguoiLamVuonMonster();
                    gate.init(this);
                    addUnit(gate);
                    gate.invulnTimer = (i + 4) * 3 * 23;
                }

                for (int i = 0; i < 3; i++) {
                    Ghost ghost = new Ghost();
                    ghost.init(this);
                    addUnit(ghost);
                    ghost.invulnTimer = (i + 6) * 3 * 23;
                }
                break;
            }

            case 5: {
                minionSpawns.addElement(new byte[]{1, 1});
                minionSpawns.addElement(new byte[]{1, 17});
                minionSpawns.addElement(new byte[]{17, 17});
                minionSpawns.addElement(new byte[]{17, 1});
                unitSpawns.addElement(new byte[]{7, 7});
                unitSpawns.addElement(new byte[]{7, 11});
                unitSpawns.addElement(new byte[]{11, 11});
                unitSpawns.addElement(new byte[]{11, 7});

                for (int i = 0; i < 4; i++) {
                    Wall wall = new Wall();
                    wall.init(this);
                    addUnit(wall);
                    wall.invulnTimer = i * 3 * 23;
                }

                for (int i = 0; i < 2; i++) {
                    NguoiLamVuonMonster gate = new NguoiLamVuonMonster();
                    gate.init(this);
                    addUnit(gate);
                    gate.invulnTimer = (i + 4) * 3 * 23;
                }

                for (int i = 0; i < 4; i++) {
                    Ghost ghost = new Ghost();
                    ghost.init(this);
                    addUnit(ghost);
                    ghost.invulnTimer = (i + 6) * 3 * 23;
                }
                break;
            }

            case 6: {
                minionSpawns.addElement(new byte[]{1, 1});
                minionSpawns.addElement(new byte[]{1, 17});
                minionSpawns.addElement(new byte[]{17, 17});
                minionSpawns.addElement(new byte[]{17, 1});
                unitSpawns.addElement(new byte[]{6, 6});
                unitSpawns.addElement(new byte[]{12, 14});

                // The boss levels add a single boss with invulnTimer 1380, which is 20 steps of
                // 69, and they have fewer unit spawns.
                BossRose boss = new BossRose();
                boss.init(this);
                addUnit(boss);
                boss.invulnTimer = 1380;
                break;
            }

            case 7: {
                minionSpawns.addElement(new byte[]{1, 1});
                minionSpawns.addElement(new byte[]{1, 17});
                minionSpawns.addElement(new byte[]{17, 17});
                minionSpawns.addElement(new byte[]{17, 1});
                unitSpawns.addElement(new byte[]{9, 9});

                // Levels outside 1 to 7 match no case and get no spawn points or units from this
                // method.
                BossFlower boss = new BossFlower();
                boss.init(this);
                addUnit(boss);
                boss.invulnTimer = 1380;
                break;
            }
        }
    }

    /**
     * Adds nothing to Board's per-tick behaviour.
     */
    public final void tick() {
        super.tick();
    }

    protected final void onCellChanged(int col, int row) {
        // Only tiles 8, 10, 12 and 15 get an effect, each with its own image. Assets.loadImage is
        // called on every change, and the effect is placed on the changed cell.
        byte tile = tileMap[col][row];
        AnimatedEffect effect;

        switch (tile) {
            case 8: {
                effect = new AnimatedEffect();
                effect.setOwner(this);
                effect.setImage(Assets.loadImage("/f8.png"), 4);
                effect.placeAtCell(col, row, 3);
                break;
            }

            case 10: {
                effect = new AnimatedEffect();
                effect.setOwner(this);
                effect.setImage(Assets.loadImage("/f9.png"), 4);
                effect.placeAtCell(col, row, 3);
                break;
            }

            case 12: {
                effect = new AnimatedEffect();
                effect.setOwner(this);
                effect.setImage(Assets.loadImage("/f10.png"), 4);
                effect.placeAtCell(col, row, 3);
                break;
            }

            case 15: {
                effect = new AnimatedEffect();
                effect.setOwner(this);
                effect.setImage(Assets.loadImage("/f3.png"), 4);
                effect.placeAtCell(col, row, 3);
                break;
            }
        }
    }
}
