/*
 * Runs a boss that walks through the GridActor base, animates its legs only while moving, and
 * picks its sprite row from facing. When onTimeout fires, it shoots a TenEffect projectile. In
 * player mode, the shot goes only toward an enemy in a straight line and within range; otherwise
 * it follows the current target direction. setSpeed derives the walk-frame delay from the base
 * speed, and spawnAt places the boss on the grid and sets its first facing.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Grid boss that walks like a player-controlled actor and fires TenEffect projectiles; frames
 * are 51x49 cells of one sheet, column chosen by walk animation and row by facing.
 */
public final class ElectricBoss extends GridActor {
    private Image bossImage;
    /**
     * Horizontal offset into the sheet: 0 or 51, the two walk frames.
     */
    private int frameX;
    /**
     * Vertical offset into the sheet, chosen by setFacing from the four 49-pixel rows.
     */
    private int frameY;
    /**
     * Counts down updates between walk-frame changes and is reloaded from frameDelay.
     */
    private int frameTimer;
    private int frameDelay;

    public final void init(Board board) {
        super.init(board);
        setSpeed(6);
        setSearchRange(5);
        setHealth(4);
        setPlayer(true);
        setRandomness(60);
        setAggression(60);
        charges = 1;
        scoreValue = 1000;
        bossImage = Assets.loadImage("/m_bosscatrinhdien.png");
    }

    public final void update() {
        super.update();
        if (!dead) {
            ElectricBoss self = this;
            // While moving, the frame changes only after the timer drops below 0, and moved is
            // cleared at that point. Adding 51 and wrapping at 102 alternates between the two
            // columns.
            if (moved) {
                if (--self.frameTimer < 0) {
                    self.frameX += 51;
                    if (self.frameX >= 102) {
                        self.frameX = 0;
                    }
                    self.frameTimer = self.frameDelay;
                    self.moved = false;
                }
            } else {
                // Standing still always shows the column-51 frame.
                self.frameX = 51;
            }
            // Sets canCrossType2 again on every live update, so any change to it is undone on the
            // next update.
            if (!canCrossType2) {
                canCrossType2 = true;
            }
        }
    }

    public final void paint(Graphics graphics) {
        if (dead) {
            return;
        }
        if (!stunned || flashing || escaping && stunTimer % 2 == 0) {
            int drawX = pixelY + board.boardX;
            int drawY = pixelX + board.boardY;
            graphics.drawRegion(bossImage, frameX, frameY, 51, 49, 0, drawX, drawY - 14, 3);
            if (stunned) {
                drawFrame(graphics, drawX, drawY);
            }
        }
    }

    public final void release() {
        super.release();
        bossImage = null;
    }

    public final void setSpeed(int speed) {
        super.setSpeed(speed);
        // Faster units change walk frames sooner. A speedBase of 6 gives a delay of 2, and any
        // speedBase above 8 is clamped to 0, which changes the frame on every moving update.
        frameDelay = 8 - this.speedBase;
        if (frameDelay < 0) {
            frameDelay = 0;
        }
    }

    protected final void setFacing(int facing) {
        super.setFacing(facing);
        // Reads targetDir as left by the base setFacing, not the argument. Directions 0 to 3 map
        // to rows 147, 49, 0 and 98; any other value keeps the previous row.
        switch (targetDir) {
            case 0:
                frameY = 147;
                return;
            case 1:
                frameY = 49;
                return;
            case 2:
                frameY = 0;
                return;
            case 3:
                frameY = 98;
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing while dead or frozen. When not in player mode, fire stays 1 and the shot
     * follows targetDir.
     */
    public final void onTimeout() {
        if (!dead && !frozen) {
            int fire = 1;
            int dir = -1;
            search: {
                // Player mode fires only when an enemy is found, so fire starts at 0 here.
                if (isPlayer) {
                    fire = 0;
                    // nextInt(100) returns 0 to 99, so aggression 60 passes on 61 of every 100
                    // draws, and 100 or more always passes.
                    if (aggression >= 100 || Assets.random.nextInt(100) <= aggression) {
                        // The reach is the larger of attack and search range, counted in cells
                        // along one axis.
                        int max = Math.max(attackRange, searchRange);
                        Vector units;
                        int size = (units = board.units).size();
                        // look for an enemy in a straight line within range
                        do {
                            // Scans from the last unit down. If the list runs out with no match,
                            // the labelled break skips the facing change and fire stays 0.
                            if (--size < 0) {
                                break search;
                            }
                            GridActor other = (GridActor) units.elementAt(size);
                            // A target must be on another team, alive, not stunned and not in
                            // player mode.
                            if (team != other.team && !other.dead && !other.stunned && !other.isPlayer) {
                                // A target in the same cell matches this first test, so dir 0 also
                                // covers zero distance.
                                if (other.gridX == gridX && gridY >= other.gridY && gridY - other.gridY <= max) {
                                    fire = 1;
                                    dir = 0;
                                } else if (other.gridX == gridX && gridY < other.gridY && other.gridY - gridY <= max) {
                                    fire = 1;
                                    dir = 1;
                                } else if (other.gridY == gridY && gridX >= other.gridX && gridX - other.gridX <= max) {
                                    fire = 1;
                                    dir = 2;
                                } else if (other.gridY == gridY && gridX <= other.gridX && other.gridX - gridX <= max) {
                                    fire = 1;
                                    dir = 3;
                                }
                            }
                        } while (fire != 1);
                        // Turns toward the target before firing, so the sprite row matches the
                        // shot direction.
                        idleCounter = 30;
                        setFacing(dir);
                    }
                }
            }
            if (fire != 0) {
                TenEffect shot;
                (shot = new TenEffect()).attach(board, this);
                // Player mode uses the direction that the scan found.
                shot.spawn(gridX, gridY, isPlayer ? dir : targetDir);
            }
        }
    }

    /**
     * On a cell of state 2 or 8 the boss is placed exactly there, as BossCaSau does; anywhere else
     * findFreeCell picks the nearest empty cell, and if none is found the requested cell is used.
     */
    public final void spawnAt(int col, int row) {
        this.spawnRow = row;
        this.spawnCol = col;
        int[] cell;
        if (board.cellState[col][row] != 2 && board.cellState[col][row] != 8) {
            cell = board.findFreeCell(this.spawnCol, this.spawnRow, 0);
        } else {
            cell = null;
        }
        if (cell != null) {
            gridX = cell[0];
            gridY = cell[1];
        } else {
            gridX = this.spawnCol;
            gridY = this.spawnRow;
        }
        // Places the pixel position at the centre of the cell: grid 9 gives 9*20 + 10 = 190.
        pixelY = gridY * 20 + 10;
        pixelX = gridX * 20 + 10;
        // Starts facing and moving in direction 3, with moved cleared so update shows the standing
        // frame.
        moveDir = 3;
        prevDir = moveDir;
        setFacing(3);
        moved = false;
    }
}
