/*
 * Builds a 19x19 board from a level grid file and a sliced tile sheet, turning tile codes into
 * cell states with its own code set. It adds spawn points and one boss for levels 1 and 2, then
 * creates two BlackHolePair objects. tick and draw run the base board first and then every hole
 * pair. The hole vector must exist before the pairs register into it, and the static getters give
 * package code access to the hole image and that vector.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class NightBoard extends Board {
    private Vector blackHoles;
    private Image holeImage;

    public final void initBoard(int level) {
        super.initBoard(level);
        // Level 2 reads "/dat/w6_2.dat".
        tileMap = Assets.loadGrid(new StringBuffer().append("/dat/w6_").append(level).append(".dat").toString());
        // Slices the sheet only while tileImages is null. Each 20x20 tile is filled black before
        // the sheet region is copied in at TOP|LEFT (anchor 20).
        if (tileImages == null) {
            Image tileSheet = Assets.loadImage("/tile6.png");
            tileImages = new Image[tileSheet.getHeight() / 20];
            for (int t = 0; t < tileImages.length; t++) {
                Image tile;
                Graphics graphics;
                (graphics = (tile = Image.createImage(20, 20)).getGraphics()).setColor(0);
                graphics.fillRect(0, 0, tile.getWidth(), tile.getHeight());
                graphics.drawRegion(tileSheet, 0, t * 20, 20, 20, 0, 0, 0, 20);
                tileImages[t] = tile;
            }
            Assets.unloadImage("/tile6.png");
        }
        cellState = new byte[19][19];
        cellSpecial = new byte[19][19];
        for (int row = 0; row < 19; row++) {
            for (int col = 0; col < 19; col++) {
                cellSpecial[row][col] = -1;
                // Codes -1, 0 and 1 become state 7; 4, 6 and 7 become state 1; 5 becomes state 0;
                // any other code becomes state 3.
                switch (tileMap[row][col]) {
                    case -1:
                    case 0:
                    case 1:
                        cellState[row][col] = 7;
                        break;
                    case 4:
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
        // The border tile is 6 here, where ClockBoard uses 7.
        borderTile = 6;
        // Only levels 1 and 2 add spawn points and a boss. Any other level still gets the black
        // holes below.
        switch (level) {
            case 1:
                {
                    minionSpawns.addElement(new byte[]{1, 1});
                    minionSpawns.addElement(new byte[]{1, 17});
                    minionSpawns.addElement(new byte[]{17, 17});
                    minionSpawns.addElement(new byte[]{17, 1});
                    unitSpawns.addElement(new byte[]{9, 9});
                    BossChuaTeBongToi monster;
                    (monster = new BossChuaTeBongToi()).init(this);
                    addUnit(monster);
                    // The boss stays protected for 1380 units after it is added.
                    monster.invulnTimer = 1380;
                    break;
                }
            case 2:
                {
                    minionSpawns.addElement(new byte[]{1, 1});
                    minionSpawns.addElement(new byte[]{1, 17});
                    minionSpawns.addElement(new byte[]{17, 17});
                    minionSpawns.addElement(new byte[]{17, 1});
                    unitSpawns.addElement(new byte[]{9, 9});
                    DragonBoss dragon;
                    (dragon = new DragonBoss()).init(this);
                    addUnit(dragon);
                    dragon.invulnTimer = 1380;
                    break;
                }
            default:
                break;
        }
        // Loaded before the pairs are built, so it is available as soon as the holes exist.
        holeImage = Assets.loadImage("/black_hole.png");
        // Each hole adds itself to this vector in register; tick and draw iterate it.
        blackHoles = new Vector<>();
        // Exactly two pairs are created on every level.
        for (int i = 0; i < 2; i++) {
            BlackHolePair hole;
            (hole = new BlackHolePair(this)).attach(this);
            hole.register();
        }
    }

    public final void tick() {
        super.tick();
        int size = blackHoles.size();
        // Hole pairs update after the base tick, walking from the last one down.
        while (--size >= 0) {
            ((BlackHolePair) blackHoles.elementAt(size)).update();
        }
    }

    public final void draw(Graphics graphics) {
        super.draw(graphics);
        int size = blackHoles.size();
        // Pairs are rendered after the base board, so they appear on top of it.
        while (--size >= 0) {
            ((BlackHolePair) blackHoles.elementAt(size)).render(graphics);
        }
    }

    public final void dispose() {
        super.dispose();
        // Empties the shared vector rather than replacing it, so any holder of the reference from
        // getBlackHoles sees it empty.
        blackHoles.removeAllElements();
        holeImage = null;
    }

    /**
     * Plays a four-frame effect on the changed cell for tile codes 4, 6 and 7, each with its own
     * image. Any other code shows nothing.
     */
    protected final void onCellChanged(int row, int col) {
        switch (tileMap[row][col]) {
            case 4:
                {
                    AnimatedEffect effect;
                    (effect = new AnimatedEffect()).setOwner(this);
                    effect.setImage(Assets.loadImage("/f15.png"), 4);
                    effect.placeAtCell(row, col, 3);
                    return;
                }
            case 6:
                {
                    AnimatedEffect effect;
                    (effect = new AnimatedEffect()).setOwner(this);
                    effect.setImage(Assets.loadImage("/f16.png"), 4);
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

    static Image getHoleImage(NightBoard level) {
        return level.holeImage;
    }

    static Vector getBlackHoles(NightBoard level) {
        return level.blackHoles;
    }
}
