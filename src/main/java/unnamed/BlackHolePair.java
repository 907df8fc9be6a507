/*
 * Pair of linked holes on a NightBoard that moves units between two random empty cells. register
 * picks the first pair and adds the object to the board's hole list. update then animates, picks a
 * new pair every 346 updates, and moves any unit standing on one hole cell to the centre of the
 * other, except a DragonBoss or the unit just moved. render draws the same frame at both holes,
 * and nothing runs until a pair has been picked.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

final class BlackHolePair {
    private final NightBoard board;

    // owner
    private NightBoard owner;
    
    // image
    private int tileWidth;
    private int frameHeight;

    // animation
    private int frame;
    private int tick;

    // behaviour
    private boolean active;
    private int goalCol, goalRow;
    private int altGoalCol, altGoalRow;
    private int posX, posY;
    private int targetX, targetY;
    private int timer;
    private int stuckTimer;
    private GridActor target;

    BlackHolePair(NightBoard board) {
        this.board = board;
        this.target = null;
    }

    public final void attach(NightBoard arena) {
        this.owner = arena;
        this.tileWidth = NightBoard.getHoleImage(board).getWidth();
        // The hole image is a vertical strip of five equal frames.
        this.frameHeight = (NightBoard.getHoleImage(board).getHeight() / 5);
        this.frame = 0;
        this.tick = 0;
        this.timer = 0;
        this.active = false;
    }

    public final void update() {
        if (!active) {
            return;
        }

        // animation
        if (++tick > 2) {
            tick = 0;
            ++frame;
            if (frame >= 5) {
                frame = 0;
            }
        }

        if (++timer > 345) {
            timer = 0;
            chooseRoute();
        }

        Vector actors = owner.units;
        int i = actors.size();
        GridActor actor;

        // The first cell sends a unit to the second hole's pixels and the second sends it back to
        // the first. target remembers the moved unit so it is skipped while stuckTimer counts. If
        // several units are moved in one pass, the last one handled becomes target.
        while (--i >= 0) {
            actor = (GridActor) actors.elementAt(i);
            if (actor != target && !(actor instanceof DragonBoss)) {
                if (actor.gridX == goalCol && actor.gridY == goalRow) {
                    actor.setPosition(targetX, targetY);
                    target = actor;
                    stuckTimer = 0;
                } else if (actor.gridX == altGoalCol && actor.gridY == altGoalRow) {
                    actor.setPosition(posX, posY);
                    target = actor;
                    stuckTimer = 0;
                }
            }
        }

        if (target != null) {
            // target is released on the twelfth update after the last move.
            if (++stuckTimer > 11) {
                stuckTimer = 0;
                target = null;
            }
        }
    }

    public final void render(Graphics g) {
        if (!active) {
            return;
        }

        g.drawRegion(NightBoard.getHoleImage(board), 0, frame * frameHeight, tileWidth, frameHeight, 0, this.posX + this.owner.boardX, this.posY + this.owner.boardY, 3);
        g.drawRegion(NightBoard.getHoleImage(board), 0, frame * frameHeight, tileWidth, frameHeight, 0, this.targetX + this.owner.boardX, this.targetY + this.owner.boardY, 3);
    }

    public final void register() {
        chooseRoute();
        NightBoard.getBlackHoles(owner).addElement(this);
    }

    private void chooseRoute() {
        Vector freeCells = owner.listEmptyCells(0);

        // With fewer than two free cells the old pair and the active flag stay unchanged. Removing
        // the first pick keeps the two cells distinct. Pixels are cell*20+10 with x taken from the
        // row, so row 3, col 1 gives posX 70 and posY 30.
        if (freeCells.size() >= 2) {
            int[] cell;
            int cellIdx = Assets.random.nextInt(freeCells.size());
            cell = (int[]) freeCells.elementAt(cellIdx);
            freeCells.removeElementAt(cellIdx);

            goalCol = cell[0];
            goalRow = cell[1];
            this.posX = goalRow * 20 + 10;
            this.posY = goalCol * 20 + 10;

            cellIdx = Assets.random.nextInt(freeCells.size());
            cell = (int[]) freeCells.elementAt(cellIdx);
            freeCells.removeElementAt(cellIdx);

            altGoalCol = cell[0];
            altGoalRow = cell[1];
            this.targetX = altGoalRow * 20 + 10;
            this.targetY = altGoalCol * 20 + 10;

            this.active = true;
        }
    }
}
