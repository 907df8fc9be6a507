/*
 * Implements a timed bomb on a 19 by 19 grid. The bomb marks its cell, counts down and can slide
 * in a direction; on expiry it spreads a cross-shaped blast whose arms stop at walls and at the
 * first thing they hit. place starts the 70-tick countdown and registers the bomb with the board
 * and its owner. update runs every tick, moving the bomb while a slide is in progress and calling
 * explode then remove once the timer passes zero. hitCell applies the blast to one cell, four
 * loops decide how far each arm reaches, and AnimatedTile objects draw the flames. A ghost bomb's
 * arms pass through everything up to full range.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Bomb extends GameObject {
    /**
     * The number of cells each arm may reach from the centre; setRange clamps negative values to
     * 0.
     */
    public int range;
    protected int timer;
    private Image image;
    /**
     * When true, arms ignore walls and hits, and units on state 1 or 3 cells are damaged too.
     */
    public boolean ghost;
    protected boolean moving;
    private int dir;
    private int steps;
    protected int frame;

    public void attach(Board board, GridActor owner) {
        super.attach(board, owner);
        this.image = Assets.bombImage;
        this.frame = 0;
    }

    public void update() {
        // The countdown ends only when timer drops below zero, so a timer of 0 set by another
        // blast detonates on the next update.
        if (--this.timer < 0) {
            this.explode();
            this.remove();
        } else if (this.moving) {
            this.move(this.dir, this.steps);
        }

        // The blink frame toggles on every even timer value, that is, every second tick.
        if (this.timer % 2 == 0) {
            ++this.frame;
            if (this.frame >= 2) {
                this.frame = 0;
            }
        }

    }

    public void paint(Graphics graphics) {
        int screenX = this.x + this.map.boardX;
        int screenY = this.y + this.map.boardY;
        // With more than 35 ticks left a steady frame shows. From 35 down to 3 the two upper
        // frames alternate, and the frame at y 44 marks the final ticks.
        if (this.timer > 35) {
            graphics.drawRegion(this.image, 0, 22, 23, 22, 0, screenX, screenY, 3);
        } else if (this.timer > 2) {
            if (this.frame == 0) {
                graphics.drawRegion(this.image, 0, 0, 23, 22, 0, screenX, screenY, 3);
            } else {
                graphics.drawRegion(this.image, 0, 22, 23, 22, 0, screenX, screenY, 3);
            }
        } else {
            graphics.drawRegion(this.image, 0, 44, 23, 22, 0, screenX, screenY, 3);
        }

    }

    public void detach() {
        super.detach();
        this.image = null;
    }

    public final void setRange(int range) {
        if (range < 0) {
            this.range = 0;
        } else {
            this.range = range;
        }

    }

    public final void setTimer(int timer) {
        this.timer = timer;
    }

    public void place(int col, int row, boolean ghost) {
        this.col = col;
        this.row = row;
        this.x = row * 20 + 10;
        this.y = col * 20 + 10;
        this.map.boardItems.addElement(this);
        // Only an empty cell is marked 4, so remove and move restore exactly what the bomb
        // claimed.
        if (this.map.cellState[col][row] == 0) {
            this.map.cellState[col][row] = 4;
        }

        this.timer = 70;
        this.ghost = ghost;
        // The owner's children list holds its live bombs; remove takes this bomb out again.
        this.owner.children.addElement(this);
    }

    public final void remove() {
        // The mark is cleared only if the cell still holds 4, so any state written since is kept.
        if (this.map.cellState[this.col][this.row] == 4) {
            this.map.cellState[this.col][this.row] = 0;
        }

        this.owner.children.removeElement(this);
        this.map.removeBoardItem(this);
    }

    protected void explode() {
        // The centre is hit first, then each arm outward. For a normal bomb, a hitCell result of 1
        // ends the arm on that cell and -1 ends it on the cell before.
        this.hitCell(this.col, this.row);
        // Example: at row 5 with range 3, row 4 empty and row 3 in state 1, row 4 returns 0 and
        // row 3 returns 1, so rowStart becomes 3. With a state 3 cell at row 4 instead, rowStart
        // becomes 5 and no left arm is drawn.
        int rowStart = this.row - this.range;
        if (rowStart < 0) {
            rowStart = 0;
        }

        byte hit;
        int prevRow = this.row;
        while (--prevRow >= rowStart) {
            if ((hit = this.hitCell(this.col, prevRow)) == 1) {
                if (this.ghost) {
                    continue;
                }
                rowStart = prevRow;
            } else {
                if (hit != -1 || this.ghost) {
                    continue;
                }
                rowStart = prevRow + 1;
            }
            break;
        }

        int rowEnd = this.row + this.range;
        // The grid has 19 cells per side, so the far arms clamp to index 18.
        if (rowEnd >= 19) {
            rowEnd = 18;
        }

        for (int nextRow = this.row + 1; nextRow <= rowEnd; ++nextRow) {
            if ((hit = this.hitCell(this.col, nextRow)) == 1) {
                if (!this.ghost) {
                    rowEnd = nextRow;
                    break;
                }
            } else if (hit == -1 && !this.ghost) {
                rowEnd = nextRow - 1;
                break;
            }
        }

        int colStart = this.col - this.range;
        if (colStart < 0) {
            colStart = 0;
        }

        int prevCol = this.col;
        while (--prevCol >= colStart) {
            if ((hit = this.hitCell(prevCol, this.row)) == 1) {
                if (this.ghost) {
                    continue;
                }
                colStart = prevCol;
            } else {
                if (hit != -1 || this.ghost) {
                    continue;
                }
                colStart = prevCol + 1;
            }
            break;
        }

        int colEnd = this.col + this.range;
        if (colEnd >= 19) {
            colEnd = 18;
        }

        for (int nextCol = this.col + 1; nextCol <= colEnd; ++nextCol) {
            if ((hit = this.hitCell(nextCol, this.row)) == 1) {
                if (!this.ghost) {
                    colEnd = nextCol;
                    break;
                }
            } else if (hit == -1 && !this.ghost) {
                colEnd = nextCol - 1;
                break;
            }
        }

        AnimatedTile tile;
        int flameIndex;
        // Each arm lays middle pieces on the cells strictly between the centre and its end, then a
        // side piece on the end cell. Direction codes 0 to 3 mean lower row, higher row, lower col
        // and higher col.
        if (rowStart < this.row) {
            flameIndex = this.row;

            while(true) {
                if (--flameIndex <= rowStart) {
                    (tile = new AnimatedTile()).setOwner(this.map);
                    tile.placeSide(0, this.col, rowStart, 10);
                    break;
                }

                AnimatedTile flame;
                (flame = new AnimatedTile()).setOwner(this.map);
                flame.placeHorizontal(0, this.col, flameIndex, 10);
            }
        }

        if (rowEnd > this.row) {
            flameIndex = this.row;

            while(true) {
                if (++flameIndex >= rowEnd) {
                    (tile = new AnimatedTile()).setOwner(this.map);
                    tile.placeSide(1, this.col, rowEnd, 10);
                    break;
                }

                AnimatedTile flame;
                (flame = new AnimatedTile()).setOwner(this.map);
                flame.placeHorizontal(1, this.col, flameIndex, 10);
            }
        }

        if (colStart < this.col) {
            flameIndex = this.col;

            while(true) {
                if (--flameIndex <= colStart) {
                    (tile = new AnimatedTile()).setOwner(this.map);
                    tile.placeSide(2, colStart, this.row, 10);
                    break;
                }

                AnimatedTile flame;
                (flame = new AnimatedTile()).setOwner(this.map);
                flame.placeHorizontal(2, flameIndex, this.row, 10);
            }
        }

        if (colEnd > this.col) {
            flameIndex = this.col;

            while(true) {
                if (++flameIndex >= colEnd) {
                    (tile = new AnimatedTile()).setOwner(this.map);
                    tile.placeSide(3, colEnd, this.row, 10);
                    break;
                }

                AnimatedTile flame;
                (flame = new AnimatedTile()).setOwner(this.map);
                flame.placeHorizontal(3, flameIndex, this.row, 10);
            }
        }

        // The centre piece is placed after all four arms.
        tile = new AnimatedTile();
        tile.setOwner(this.map);
        tile.placeAt(this.col, this.row, 10);
    }

    // Returns -1 when the cell stops the blast, 1 when something in it was hit, otherwise 0.
    private byte hitCell(int cellCol, int cellRow) {
        byte result = 0;

        byte state;
        // State 3 stops the blast. State 1 is captured and state 8 cleared, and both count as
        // hits. A state 5 cell loses its mark but lets the blast through.
        if ((state = (byte)this.map.cellState[cellCol][cellRow]) == 3) {
            result = -1;
        } else if (state == 1) {
            this.map.captureCell(cellCol, cellRow);
            result = 1;
        } else if (state == 8) {
            this.map.clearCell(cellCol, cellRow);
            result = 1;
        } else {
            Item mark;
            if (state == 5 && (mark = this.map.findMarkAt(cellCol, cellRow)) != null) {
                mark.remove();
            }
        }

        Vector units;
        int unitIndex = (units = this.map.units).size();
        while (--unitIndex >= 0) {
            GridActor unit;
            if (!(unit = (GridActor)units.elementAt(unitIndex)).dead && !unit.stunned && unit.gridY == cellRow && unit.gridX == cellCol) {
                if (this.ghost) {
                    unit.takeDamage(this.owner, this.power, 69, this);
                    result = 1;
                    continue;
                }

                // A normal bomb damages units only on cells other than states 1 and 3. Any damage
                // sets the result to 1, so a non-ghost arm ends at the first unit it hurts.
                if (state != 1 && state != 3) {
                    unit.takeDamage(this.owner, this.power, 69, this);
                    result = 1;
                }
            }
        }

        Vector items;
        int itemIndex = (items = this.map.boardItems).size();
        // Walking the list backwards keeps lower indexes valid when removeBoardItem drops an
        // element. Mines are removed, PausableShots frozen, and other bombs set to timer 0, which
        // chains their explosion into their next update.
        while (--itemIndex >= 0) {
            GameObject item;
            if ((item = (GameObject)items.elementAt(itemIndex)).col == cellCol && item.row == cellRow) {
                if (item instanceof Mine) {
                    this.map.removeBoardItem(item);
                } else if (item instanceof PausableShot) {
                    ((PausableShot)item).freeze();
                } else if (item instanceof Bomb) {
                    ((Bomb)item).timer = 0;
                }
            }
        }

        return result;
    }

    /**
     * Moves one cell per call, and update keeps calling it with the decremented steps. So move(1,
     * 3) from outside slides up to three cells over three calls before the bomb stops.
     */
    public final void move(int direction, int steps) {
        this.moving = true;
        this.steps = steps;
        this.dir = direction;
        int newCol = this.col;
        int newRow = this.row;
        boolean blocked = true;
        byte current;
        // A bomb sitting on a state 1 or 3 cell may move to any cell without a unit; otherwise the
        // target cell must have state 0 or 6.
        boolean onSolidCell = (current = (byte)this.map.cellState[newCol][newRow]) == 1 || current == 3;
        byte target;
        switch(direction) {
        case 0:
            if (--newRow >= 0) {
                target = (byte)this.map.cellState[newCol][newRow];
                if ((onSolidCell || target == 0 || target == 6) && this.map.findUnitAt(newCol, newRow) == null) {
                    // The 4 mark is lifted on leaving a cell; the new cell is marked only when the
                    // slide stops.
                    if (current == 4) {
                        this.map.cellState[this.col][this.row] = 0;
                    }

                    this.x -= 20;
                    this.row = newRow;
                    blocked = false;
                }
            }
            break;
        case 1:
            if (++newRow < 19) {
                target = (byte)this.map.cellState[newCol][newRow];
                if ((onSolidCell || target == 0 || target == 6) && this.map.findUnitAt(newCol, newRow) == null) {
                    if (current == 4) {
                        this.map.cellState[this.col][this.row] = 0;
                    }

                    this.x += 20;
                    this.row = newRow;
                    blocked = false;
                }
            }
            break;
        case 2:
            if (--newCol >= 0) {
                target = (byte)this.map.cellState[newCol][newRow];
                if ((onSolidCell || target == 0 || target == 6) && this.map.findUnitAt(newCol, newRow) == null) {
                    if (current == 4) {
                        this.map.cellState[this.col][this.row] = 0;
                    }

                    this.y -= 20;
                    this.col = newCol;
                    blocked = false;
                }
            }
            break;
        case 3:
            if (++newCol < 19) {
                target = (byte)this.map.cellState[newCol][newRow];
                if ((onSolidCell || target == 0 || target == 6) && this.map.findUnitAt(newCol, newRow) == null) {
                    if (current == 4) {
                        this.map.cellState[this.col][this.row] = 0;
                    }

                    this.y += 20;
                    this.col = newCol;
                    blocked = false;
                }
            }
        }

        // Stopping snaps the pixel position to the cell centre and marks the cell 4 if it is
        // empty.
        if (blocked || --this.steps <= 0) {
            this.moving = false;
            this.x = this.row * 20 + 10;
            this.y = this.col * 20 + 10;
            if (this.map.cellState[this.col][this.row] == 0) {
                this.map.cellState[this.col][this.row] = 4;
            }
        }

    }
}
