package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * World-4 board ("Núi lửa", levels 22-28). The maps were made with world 3's tile ids, so it reads
 * them the way RoseBoard does. It hosts the fire and stone monsters and the level 6 and 7 bosses,
 * and adds the volcano hazard: every few seconds a Projectile is thrown from a random border cell
 * onto a random empty cell, where it lands as a flame and hurts whoever stands there.
 */
public final class VolcanoBoard extends Board {

    // drawn for every flying projectile
    public Image projectileImage;

    // projectiles in flight, moved in tick and drawn in draw.
    private Vector projectiles;

    // ticks between two throws, and the ticks left until the next one
    private int throwInterval;
    /**
     * This counts down once per tick, and the throw happens when it drops below 0.
     */
    private int throwTimer;

    public final void initBoard(int level) {
        super.initBoard(level);

        // Each level reads its own map, so level 3 reads /dat/w4_3.dat.
        tileMap = Assets.loadGrid("/dat/w4_" + level + ".dat");

        // The tiles are cut only while tileImages is still null, and the sheet is unloaded once it
        // is cut.
        if (tileImages == null) {
            // The sheet is a vertical strip of 20x20 tiles.
            Image sheet = Assets.loadImage("/tile4.png");
            // There is one tile per 20 px of sheet height, so a 400 px sheet gives 20 tiles. A
            // remainder under 20 px is dropped.
            tileImages = new Image[sheet.getHeight() / 20];
            for (int i = 0; i < tileImages.length; i++) {
                Image tile = Image.createImage(20, 20);
                Graphics g = tile.getGraphics();
                // Black fill under each tile, so any transparent pixels in the sheet show as black.
                g.setColor(0);
                g.fillRect(0, 0, tile.getWidth(), tile.getHeight());
                // Anchor 20 is TOP|LEFT, so tile i's slice, starting at y = i*20, lands at the
                // tile's origin.
                g.drawRegion(sheet, 0, i * 20, 20, 20, 0, 0, 0, 20);
                tileImages[i] = tile;
            }
            Assets.unloadImage("/tile4.png");
        }

        // The grid is 19x19, indexed [col][row], and its outer ring is the cells at 0 and 18.
        cellState   = new byte[19][19];
        cellSpecial = new byte[19][19];

        for (int col = 0; col < 19; col++) {
            for (int row = 0; row < 19; row++) {
                // -1 marks a cell with no special.
                cellSpecial[col][row] = -1;

                // The same ids as world 3: -1 to 7 give state 7, 8, 10, 12 and 15 give state 1,
                // 9 and 11 give state 0, and any other id gives state 3.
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

        // 11 is one of the ids the switch above reads as free floor (state 0).
        emptyTile  = 11;
        borderTile = 15;

        // The player and the three opponents start in the corners on every level.
        minionSpawns.addElement(new byte[]{1, 1});
        minionSpawns.addElement(new byte[]{1, 17});
        minionSpawns.addElement(new byte[]{17, 17});
        minionSpawns.addElement(new byte[]{17, 1});

        // Monsters enter 69 ticks (3*23) apart, in the order they are listed.
        switch (level) {
            case 1:
                unitSpawns.addElement(new byte[]{6, 6});
                unitSpawns.addElement(new byte[]{6, 12});
                unitSpawns.addElement(new byte[]{12, 12});
                unitSpawns.addElement(new byte[]{12, 6});
                addMonsters(4, 1, 0);
                break;

            case 2:
                unitSpawns.addElement(new byte[]{9, 5});
                unitSpawns.addElement(new byte[]{5, 9});
                unitSpawns.addElement(new byte[]{9, 13});
                unitSpawns.addElement(new byte[]{13, 9});
                addMonsters(4, 1, 2);
                break;

            case 3:
                unitSpawns.addElement(new byte[]{6, 6});
                unitSpawns.addElement(new byte[]{6, 12});
                unitSpawns.addElement(new byte[]{12, 12});
                unitSpawns.addElement(new byte[]{12, 6});
                addMonsters(4, 2, 2);
                break;

            case 4:
                unitSpawns.addElement(new byte[]{5, 5});
                unitSpawns.addElement(new byte[]{5, 13});
                unitSpawns.addElement(new byte[]{13, 13});
                unitSpawns.addElement(new byte[]{13, 5});
                unitSpawns.addElement(new byte[]{9, 5});
                unitSpawns.addElement(new byte[]{9, 13});
                addMonsters(4, 2, 3);
                break;

            case 5:
                unitSpawns.addElement(new byte[]{7, 7});
                unitSpawns.addElement(new byte[]{7, 11});
                unitSpawns.addElement(new byte[]{11, 11});
                unitSpawns.addElement(new byte[]{11, 7});
                addMonsters(4, 2, 4);
                break;

            case 6: {
                unitSpawns.addElement(new byte[]{6, 6});
                unitSpawns.addElement(new byte[]{12, 14});
                BossTrickster boss = new BossTrickster();
                boss.init(this);
                addUnit(boss);
                // The boss enters well after the level starts.
                boss.invulnTimer = 1380;
                break;
            }

            case 7: {
                unitSpawns.addElement(new byte[]{9, 9});
                BossBoNgua boss = new BossBoNgua();
                boss.init(this);
                addUnit(boss);
                // As on level 6, the boss waits 1380 ticks, which is 57.5 seconds at 24 ticks a
                // second.
                boss.invulnTimer = 1380;
                break;
            }
        }

        projectileImage = Assets.loadImage("/lua_1.png");
        projectiles = new Vector();
        // From 88 ticks between throws on level 1 down to 40 on level 7 (24 ticks are a second).
        throwInterval = 96 - level * 8;
        // The first throw comes throwInterval+1 ticks in, which is 89 on level 1, because the
        // timer must pass below 0.
        throwTimer = throwInterval;
    }

    /**
     * Adds fire monsters, then serpents, then summoners, each entering 69 ticks after the one
     * before. A serpent's body is built after addUnit has placed its head.
     */
    private void addMonsters(int fireCount, int serpentCount, int summonerCount) {
        int slot = 0;
        for (int i = 0; i < fireCount; i++, slot++) {
            YeuTinhLuaMonster monster = new YeuTinhLuaMonster();
            monster.init(this);
            addUnit(monster);
            monster.invulnTimer = slot * 3 * 23;
        }
        for (int i = 0; i < serpentCount; i++, slot++) {
            Serpent serpent = new Serpent();
            serpent.init(this);
            addUnit(serpent);
            serpent.setAttackRange(4);
            serpent.invulnTimer = slot * 3 * 23;
        }
        for (int i = 0; i < summonerCount; i++, slot++) {
            QuaiNhanDaMonster summoner = new QuaiNhanDaMonster();
            summoner.init(this);
            addUnit(summoner);
            summoner.invulnTimer = slot * 3 * 23;
        }
    }

    public final void tick() {
        super.tick();

        // The timer is reset before the throw, so a throw that finds no free cell still waits a
        // full interval.
        if (--throwTimer < 0) {
            throwTimer = throwInterval;
            throwProjectile();
        }

        // Backwards, because a projectile takes itself out of the list when it lands.
        int i = projectiles.size();
        while (--i >= 0) {
            // This is checked on every pass, because if one move takes out more than one
            // projectile, i can be past the end of the list.
            if (i < projectiles.size()) {
                ((Projectile) projectiles.elementAt(i)).move();
            }
        }
    }

    public final void draw(Graphics g) {
        super.draw(g);
        int i = projectiles.size();
        // Projectiles are drawn from last to first, so earlier ones are painted on top.
        while (--i >= 0) {
            ((Projectile) projectiles.elementAt(i)).draw(g);
        }
    }

    public final void dispose() {
        super.dispose();
        projectiles.removeAllElements();
        projectileImage = null;
    }

    /**
     * Throws one projectile from a random cell of the border ring onto a random empty cell.
     */
    private void throwProjectile() {
        // With no free cell there is no throw this round.
        Vector cells = listEmptyCells(0);
        if (cells.isEmpty()) {
            return;
        }
        // target holds col then row, in the order launch takes them.
        int[] target = (int[]) cells.elementAt(Assets.random.nextInt(cells.size()));

        int fromCol;
        int fromRow;
        // along covers the whole side from 0 to 18, so a corner can be picked from either of its
        // two sides.
        int along = Assets.random.nextInt(19);
        switch (Assets.random.nextInt(4)) {
            case 0:
                fromCol = 0;
                fromRow = along;
                break;
            case 1:
                fromCol = 18;
                fromRow = along;
                break;
            case 2:
                fromCol = along;
                fromRow = 0;
                break;
            default:
                fromCol = along;
                fromRow = 18;
                break;
        }

        Projectile p = new Projectile(this);
        // owner must be set before launch, which adds the projectile to this board's list.
        p.owner = this;
        p.launch(fromCol, fromRow, target[0], target[1]);
    }

    /**
     * Plays a four-frame effect at a changed cell: f11, f12 and the shared f3 for the bricks this
     * world breaks, tile 8 sharing f11. Other tiles change silently.
     */
    protected final void onCellChanged(int col, int row) {
        byte tile = tileMap[col][row];
        AnimatedEffect effect;

        switch (tile) {
            case 8:
            case 10: {
                effect = new AnimatedEffect();
                effect.setOwner(this);
                effect.setImage(Assets.loadImage("/f11.png"), 4);
                effect.placeAtCell(col, row, 3);
                break;
            }

            case 12: {
                effect = new AnimatedEffect();
                effect.setOwner(this);
                effect.setImage(Assets.loadImage("/f12.png"), 4);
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

    /**
     * This returns the board's own list, the one tick moves and draw paints.
     */
    static Vector getProjectiles(VolcanoBoard board) {
        return board.projectiles;
    }
}
