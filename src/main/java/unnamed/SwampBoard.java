/*
 * Builds the second world's 19×19 board. initBoard reads the "/dat/w2_" grid, cuts "/tile2.png"
 * into tiles when none are cut yet, maps tile codes to cell states, and gives each level its spawn
 * points and starting enemies with staggered invulnTimer values. Captures use the inherited Board
 * behaviour, since no spawn budget or item drop is added here. onCellChanged animates most of the
 * tile codes that initBoard gives state 1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Board for the second world: loads the "/dat/w2_" level maps and the
 * "/tile2.png" tile sheet, then places the enemies for each level.
 */
public final class SwampBoard extends Board {

    /**
     * Calls super.initBoard first, then replaces tileMap, cellState and cellSpecial with this
     * world's values.
     */
    @Override
    public final void initBoard(int level) {
        super.initBoard(level);
        // Level 2, for example, reads "/dat/w2_2.dat".
        tileMap = Assets.loadGrid("/dat/w2_" + level + ".dat");

        // Tiles are cut only while tileImages is null, so the sheet is read and unloaded once and
        // later levels reuse the tiles.
        if (tileImages == null) {
            Image tileSheet = Assets.loadImage("/tile2.png");
            // The sheet is a column of 20-pixel tiles; integer division drops a partial tile at
            // the bottom.
            int tileCount = tileSheet.getHeight() / 20;
            tileImages = new Image[tileCount];
            for (int index = 0; index < tileImages.length; index++) {
                Image tile = Image.createImage(20, 20);
                Graphics g = tile.getGraphics();
                // The black fill keeps transparent sheet pixels black in each opaque copy.
                g.setColor(0);
                g.fillRect(0, 0, tile.getWidth(), tile.getHeight());
                // Anchor 20 is Graphics.TOP | Graphics.LEFT; the source y steps by 20 per tile.
                g.drawRegion(tileSheet, 0, index * 20, 20, 20, 0, 0, 0, 20);
                tileImages[index] = tile;
            }

            Assets.unloadImage("/tile2.png");
        }

        cellState = new byte[19][19];
        // Both grids are rebuilt on every call; a cellSpecial value of -1 means no hidden item.
        cellSpecial = new byte[19][19];
        for (int row = 0; row < 19; row++) {
            for (int col = 0; col < 19; col++) {
                cellSpecial[row][col] = -1;
                // Codes -1 to 7 give state 7, 13 gives 2, 8, 10, 11, 12 and 15 give 1, 9
                // (emptyTile) gives 0, and any other code gives 3.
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
                case 5:
                case 6:
                case 7:
                    cellState[row][col] = 7;
                    break;

                case 13:
                    cellState[row][col] = 2;
                    break;

                case 8:
                case 10:
                case 11:
                case 12:
                case 15:
                    cellState[row][col] = 1;
                    break;

                case 9:
                    cellState[row][col] = 0;
                    break;
                }
            }
        }

        scatterSpecialCells();
        // This world's empty and border codes are 9 and 10. Code 10 is therefore both the border
        // tile and a state-1 code that onCellChanged animates.
        emptyTile = 9;
        borderTile = 10;
        // A level outside 1 to 7 falls to default and gets no spawns or enemies. Every level case
        // adds the four corner minion spawns.
        switch (level) {

            default:
                break;

            case 1:
                minionSpawns.addElement(new byte[]{1, 1});
                minionSpawns.addElement(new byte[]{1, 17});
                minionSpawns.addElement(new byte[]{17, 17});
                minionSpawns.addElement(new byte[]{17, 1});
                unitSpawns.addElement(new byte[]{6, 9});
                unitSpawns.addElement(new byte[]{12, 9});
                for (int i = 0; i < 5; i++) {
                    DiaMonster diamond = new DiaMonster();
                    diamond.init(this);
                    addUnit(diamond);
                    // The spacing is 115 (5 × 23): 0, 115, 230, 345 and 460.
                    diamond.invulnTimer = i * 5 * 23;
                }

                break;

            case 2:
                minionSpawns.addElement(new byte[]{1, 1});
                minionSpawns.addElement(new byte[]{1, 17});
                minionSpawns.addElement(new byte[]{17, 17});
                minionSpawns.addElement(new byte[]{17, 1});
                unitSpawns.addElement(new byte[]{9, 3});
                unitSpawns.addElement(new byte[]{9, 15});
                for (int i = 0; i < 3; i++) {
                    DiaMonster diamond = new DiaMonster();
                    diamond.init(this);
                    addUnit(diamond);
                    diamond.invulnTimer = i * 5 * 23;
                }

                for (int i = 0; i < 2; i++) {
                    EchMonster echo = new EchMonster();
                    echo.init(this);
                    addUnit(echo);
                    // The EchMonsters continue the same sequence at 345 and 460.
                    echo.invulnTimer = (i + 3) * 5 * 23;
                }

                break;

            case 3: {
                minionSpawns.addElement(new byte[]{1, 1});
                minionSpawns.addElement(new byte[]{1, 17});
                minionSpawns.addElement(new byte[]{17, 17});
                minionSpawns.addElement(new byte[]{17, 1});
                unitSpawns.addElement(new byte[]{14, 6});
                unitSpawns.addElement(new byte[]{7, 13});
                for (int i = 0; i < 2; i++) {
                    DiaMonster diamond = new DiaMonster();
                    diamond.init(this);
                    addUnit(diamond);
                    // The spacing is 69: the DiaMonsters get 0 and 69, the EchMonsters 138 and
                    // 207, and the CaTreMonster below 345.
                    diamond.invulnTimer = i * 3 * 23;
                }

                for (int i = 0; i < 2; i++) {
                    EchMonster echo = new EchMonster();
                    echo.init(this);
                    addUnit(echo);
                    echo.invulnTimer = (i + 2) * 3 * 23;
                }

                CaTreMonster bedMonster = new CaTreMonster();
                bedMonster.init(this);
                addUnit(bedMonster);
                bedMonster.invulnTimer = 345;
                break;
            }

            case 4: {
                minionSpawns.addElement(new byte[]{1, 1});
                minionSpawns.addElement(new byte[]{1, 17});
                minionSpawns.addElement(new byte[]{17, 17});
                minionSpawns.addElement(new byte[]{17, 1});
                unitSpawns.addElement(new byte[]{3, 8});
                unitSpawns.addElement(new byte[]{16, 9});
                for (int i = 0; i < 2; i++) {
                    DiaMonster diamond = new DiaMonster();
                    diamond.init(this);
                    addUnit(diamond);
                    // Same 69 spacing: the DiaMonsters get 0 and 69, the CaTreMonsters 138 and
                    // 207, then the CuaMonster 276.
                    diamond.invulnTimer = i * 3 * 23;
                }

                for (int i = 0; i < 2; i++) {
                    CaTreMonster bedMonster = new CaTreMonster();
                    bedMonster.init(this);
                    addUnit(bedMonster);
                    bedMonster.invulnTimer = (i + 2) * 3 * 23;
                }

                CuaMonster doorSprite = new CuaMonster();
                doorSprite.init(this);
                addUnit(doorSprite);
                doorSprite.invulnTimer = 276;
                break;
            }

            case 5:
                minionSpawns.addElement(new byte[]{1, 1});
                minionSpawns.addElement(new byte[]{1, 17});
                minionSpawns.addElement(new byte[]{17, 17});
                minionSpawns.addElement(new byte[]{17, 1});
                unitSpawns.addElement(new byte[]{4, 6});
                unitSpawns.addElement(new byte[]{12, 14});
                for (int i = 0; i < 3; i++) {
                    CaTreMonster bedMonster = new CaTreMonster();
                    bedMonster.init(this);
                    addUnit(bedMonster);
                    // The CaTreMonsters get 0, 69 and 138; the CuaMonsters get 207 and 276.
                    bedMonster.invulnTimer = i * 3 * 23;
                }

                for (int i = 0; i < 2; i++) {
                    CuaMonster doorSprite = new CuaMonster();
                    doorSprite.init(this);
                    addUnit(doorSprite);
                    doorSprite.invulnTimer = (i + 3) * 3 * 23;
                }

                break;

            case 6:
                minionSpawns.addElement(new byte[]{1, 1});
                minionSpawns.addElement(new byte[]{1, 17});
                minionSpawns.addElement(new byte[]{17, 17});
                minionSpawns.addElement(new byte[]{17, 1});
                // A single unit spawn at the centre cell.
                unitSpawns.addElement(new byte[]{9, 9});
                ElectricBoss electricBoss = new ElectricBoss();
                electricBoss.init(this);
                addUnit(electricBoss);
                // The boss starts at 1380 (60 × 23), like the first world's bosses.
                electricBoss.invulnTimer = 1380;
                break;

            case 7:
                minionSpawns.addElement(new byte[]{1, 1});
                minionSpawns.addElement(new byte[]{1, 17});
                minionSpawns.addElement(new byte[]{17, 17});
                minionSpawns.addElement(new byte[]{17, 1});
                // Four unit spawns, one near the middle of each side of the board.
                unitSpawns.addElement(new byte[]{9, 2});
                unitSpawns.addElement(new byte[]{2, 9});
                unitSpawns.addElement(new byte[]{9, 16});
                unitSpawns.addElement(new byte[]{16, 9});
                BossCaSau bossPiece = new BossCaSau();
                bossPiece.init(this);
                addUnit(bossPiece);
                bossPiece.invulnTimer = 1380;
                break;
            }
    }

    public final void tick() {
        super.tick();
    }

    protected final void onCellChanged(int row, int col) {
        // Codes 10, 11, 12 and 15 play /f5.png, /f6.png, /f7.png and /f3.png. Code 8 also has
        // state 1 in initBoard but shows nothing here, and 9, 13, 14 and every other code do
        // nothing.
        byte tile = tileMap[row][col];
        AnimatedEffect animatedEffect;
        switch (tile) {
        case 10:
            animatedEffect = new AnimatedEffect();
            animatedEffect.setOwner(this);
            animatedEffect.setImage(Assets.loadImage("/f5.png"), 4);
            animatedEffect.placeAtCell(row, col, 3);
            break;

        case 11:
            animatedEffect = new AnimatedEffect();
            animatedEffect.setOwner(this);
            animatedEffect.setImage(Assets.loadImage("/f6.png"), 4);
            animatedEffect.placeAtCell(row, col, 3);
            break;

        case 12:
            animatedEffect = new AnimatedEffect();
            animatedEffect.setOwner(this);
            animatedEffect.setImage(Assets.loadImage("/f7.png"), 4);
            animatedEffect.placeAtCell(row, col, 3);
            break;

        case 15:
            animatedEffect = new AnimatedEffect();
            animatedEffect.setOwner(this);
            animatedEffect.setImage(Assets.loadImage("/f3.png"), 4);
            animatedEffect.placeAtCell(row, col, 3);
            break;

        case 8:
        case 9:
        case 13:
        case 14:
        default:
            break;
        }
    }
}
