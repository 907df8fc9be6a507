/*
 * Holds one game board: a 19 by 19 grid of tile images and cell states, the lists of effects,
 * items, marks and units placed on it, and a countdown of time left. initBoard must run first,
 * since it creates the lists and the viewport that tick, draw, resize and dispose use. resize sets
 * the on-screen view and calls updateView, which tick also calls each frame to copy the viewport's
 * scroll into the row and column window that draw culls against. Objects taken off through the
 * remove methods wait in a pending list that dispose releases along with everything else. Rows are
 * the first array index, and for units gridX is the row and gridY the column.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Board {

	/**
	 * Indexed [row][column]; each entry is an index into tileImages, drawn by draw and overwritten
	 * with emptyTile when a cell is captured or cleared.
	 */
	public byte[][] tileMap;
	public Image[] tileImages;
	public byte emptyTile;
	public byte borderTile;

	/**
	 * The states are distinct bits, but every check in this class compares with ==, so a cell
	 * counts as one state only if it holds exactly that value.
	 */
	public static final byte CELL_EMPTY = 0;
	public static final byte CELL_PASSABLE = 1;
	public static final byte CELL_BOMB2_ZONE = 2;
	public static final byte CELL_MARK = 4;
	public static final byte CELL_CLASH_ZONE = 8;

	// cell state per row and column (see the CELL_* values).
	public byte[][] cellState; 

	// special type per cell, turned into an item when the cell is captured; -1 means none.
	protected byte[][] cellSpecial; 


	/**
	 * Pixel position of the board's top-left cell, copied from the viewport in updateView; draw
	 * places cell (r, c) at boardX + 20c, boardY + 20r.
	 */
	public int boardX;
	public int boardY;

	public static final int CELL_WIDTH = 20;
	public static final int CELL_HEIGHT = 20;

	private static final int BOARD_COLS = 19;
	private static final int BOARD_ROWS = 19;

	/**
	 * 19 cells of 20 px give a 380 by 380 pixel board.
	 */
	private static final int VIEWPORT_WIDTH = BOARD_COLS * CELL_WIDTH; 
	private static final int VIEWPORT_HEIGHT = BOARD_ROWS * CELL_HEIGHT;

	private static final int FRAME_BORDER_WIDTH = 20;


	// number of board cols/rows visible in screen viewport
	private int visibleCols;
	private int visibleRows;

	// rows and cols from min to max are drawn.
	private int minCol;
	private int minRow;
	private int maxCol;
	private int maxRow;


	// bounds of the board frame when the screen is larger than the board
	private int frameLeft;
	private int frameBottom; 
	private int frameTop;
	private int frameRight;

	// visible board area on screen.
	private int viewX;
	private int viewY;
	// view width (may be smaller than screenWidth)
	private int viewWidth;
	// view height
	private int viewHeight;

	// screen dimensions given on resize.
	private int screenWidth;
	private int screenHeight;

	/**
	 * True when the screen is wider or taller than the board, so draw must tile the area around
	 * it.
	 */
	private boolean framed;
	public Core.Viewport viewport;

	/**
	 * Counts down by one every 24 ticks; see tick.
	 */
	public int timeLeft;


	// effects
	public Vector effects;

	// bricks or items or obstacles.
	public Vector boardItems;

	// entities.
	public Vector units;

	// indicators (rendered at bottom).
	public Vector marks;

	// spawn cells for minions.
	public Vector minionSpawns;

	// spawn cells for units.
	public Vector unitSpawns;
	/**
	 * Run each time timeLeft drops, and handed to each added unit as its death listener.
	 */
	public Core.TimeListener timeListener;

	/**
	 * Objects taken off by the remove methods wait here; in this class only dispose empties it,
	 * releasing each one by its type.
	 */
	private Vector pendingRemoval;

	// counts ticks until timeLeft is decreased.
	private byte tickCounter;


	/**
	 * Creates all lists and the viewport, sets the clock to 300 and the view window to the full
	 * board; aStageIndex is not read. tileMap, tileImages, cellState and cellSpecial are not set
	 * here, so they must be filled before draw or the cell methods run.
	 */
	public void initBoard(int aStageIndex) {
		this.effects = new Vector();
		this.boardItems = new Vector();
		this.units = new Vector();
		this.marks = new Vector();
		this.pendingRemoval = new Vector();

		this.minionSpawns = new Vector();
		this.unitSpawns = new Vector();

		this.timeLeft = 300; // default time given.
		this.tickCounter = 0;

		this.viewport = new Core.Viewport(VIEWPORT_WIDTH, VIEWPORT_HEIGHT, 2);
		this.viewport.active = true;

		this.boardX = this.boardY = 0;
		this.minCol = this.minRow = 0;
		this.visibleRows = this.maxRow = BOARD_ROWS;
		this.visibleCols = this.maxCol = BOARD_COLS;
	}

	/**
	 * Advances one frame: ticks effects, updates items and units, refreshes the view window, then
	 * runs the clock.
	 */
	public void tick() {
		int i = this.effects.size();
		// Walks effects from the end and rechecks the size, because the list can shrink while its
		// effects tick.
		while (--i >= 0) {
			if (i < this.effects.size()) {
				MapObject effect = (MapObject) this.effects.elementAt(i);
				effect.tick();
			}
		}
		i = 0;
		for (; i < this.boardItems.size(); ++i) {
			GameObject item = (GameObject) this.boardItems.elementAt(i);
			item.update();
		}
		for (i = 0; i < this.units.size(); ++i) {
			GridActor entity = (GridActor) this.units.elementAt(i);
			entity.update();
		}
		this.updateView();

		// The counter climbs to 24 and then resets, so timeLeft drops once per 24 ticks; 300 units
		// of time last 7200 ticks.
		if (++this.tickCounter > 23) {
			this.tickCounter = 0;
			--this.timeLeft;
			if (this.timeListener != null) {
				this.timeListener.run();
			}
		}
	}

	/**
	 * Paints the surrounding tiles when framed, then clips to the view and paints cells, marks,
	 * items, effects and units in that order, so each layer covers the ones before it.
	 */
	public void draw(Graphics aGfx) {
		if (this.framed) {
			// fill the screen outside the board with empty tiles.
			Image tile = this.tileImages[emptyTile];
			// Columns left of frameLeft and right of frameRight are filled outward in 20 px steps;
			// in each column the tiles start at frameTop + 180 and spread up and down until the
			// upward one passes the top edge.
			int offsetX = frameLeft - FRAME_BORDER_WIDTH;
			int offsetX2 = frameRight;
			do {
				int offsetY = frameTop + 180;
				int offsetY2 = frameTop + 180;
				do {
					// Anchor 20 is Graphics.TOP | Graphics.LEFT, so the given point is the tile's
					// top-left corner.
					aGfx.drawImage(tile, offsetX, offsetY, 20);
					aGfx.drawImage(tile, offsetX, offsetY2, 20);
					aGfx.drawImage(tile, offsetX2, offsetY, 20);
					aGfx.drawImage(tile, offsetX2, offsetY2, 20);
					offsetY -= FRAME_BORDER_WIDTH;
					offsetY2 += FRAME_BORDER_WIDTH;
				} while (offsetY > -20);
				offsetX -= FRAME_BORDER_WIDTH;
				offsetX2 += FRAME_BORDER_WIDTH;
			} while (offsetX > -20);
			// Next the strips above frameTop and below frameBottom, between the side areas, are
			// filled row by row until the upper row passes the top edge.
			int offsetY = frameTop - FRAME_BORDER_WIDTH;
			int offsetY2 = frameBottom;
			do {
				for (int x = frameLeft; x < frameRight; x += 20) {
					aGfx.drawImage(tile, x, offsetY, 20); // above
					aGfx.drawImage(tile, x, offsetY2, 20); // below
				}
				offsetY -= FRAME_BORDER_WIDTH;
				offsetY2 += FRAME_BORDER_WIDTH;
			} while (offsetY > -20);
		}
		// Clipping keeps cells that straddle the view edge from painting outside it.
		aGfx.setClip(viewX, viewY, viewWidth, viewHeight);
		int offsetY = boardY;
		for (int aRow = 0; aRow < BOARD_ROWS; offsetY += CELL_HEIGHT, ++aRow) {
			// Only rows minRow..maxRow and columns minCol..maxCol are drawn; offsets still advance
			// for skipped cells so drawn cells keep their place.
			if (minRow > aRow || aRow > maxRow) {
				continue;
			}
			int offsetX = boardX;
			for (int aCol = 0; aCol < BOARD_COLS; offsetX += CELL_WIDTH, ++aCol) {
				if (minCol > aCol || aCol > maxCol) {
					continue;
				}
				aGfx.drawImage(this.tileImages[this.tileMap[aRow][aCol]], 
						offsetX, offsetY, 20);
			}
		}
		int i = 0;
		int cnt = 0;
		// draw indicators (here on the bottom).
		if ((cnt = this.marks.size()) > 0) {
			i = cnt;
			while (--i >= 0) {
				Item item = (Item) this.marks.elementAt(i);
				// check visibility.
				if (minRow > item.row || item.row > maxRow || 
						minCol > item.col || item.col > maxCol) {
					continue;
				}
				item.paint(aGfx);
			}
		}
		// followed by items
		if ((cnt = this.boardItems.size()) > 0) {
			i = cnt;
			while (--i >= 0) {
				GameObject item = (GameObject) this.boardItems.elementAt(i);
				item.paint(aGfx);
			}
		}
		// 	followed by effects
		if ((cnt = this.effects.size()) > 0) {
			i = cnt;
			while (--i >= 0) {
				MapObject effect = (MapObject) this.effects.elementAt(i);
				effect.paint(aGfx);
			}
		}
		// and finally render game entities
		if ((cnt = this.units.size()) > 0) {
			i = cnt;
			while (--i >= 0) {
				GridActor entity = (GridActor) this.units.elementAt(i);
				// check visibility.
				if (minRow > entity.gridX || entity.gridX > maxRow
						|| minCol > entity.gridY || entity.gridY > maxCol) {
					continue;
				}
				entity.paint(aGfx);
			}
		}
	}

	/**
	 * Releases every effect, item, unit and pending object, then drops all arrays and lists; the
	 * board can't be ticked or drawn again until initBoard runs and the arrays are set anew.
	 */
	public void dispose() {
		this.tileMap = null;
		this.tileImages = null;
		this.cellState = null;
		this.cellSpecial = null;
		while (!this.effects.isEmpty()) {
			((MapObject) this.effects.firstElement()).release();
			this.effects.removeElementAt(0);
		}
		this.effects = null;
		while (!this.boardItems.isEmpty()) {
			((GameObject) this.boardItems.firstElement()).detach();
			this.boardItems.removeElementAt(0);
		}
		this.boardItems = null;
		while (!this.units.isEmpty()) {
			((GridActor) this.units.firstElement()).release();
			this.units.removeElementAt(0);
		}
		this.units = null;
		this.marks.removeAllElements();
		this.marks = null;
		this.minionSpawns.removeAllElements();
		this.minionSpawns = null;
		this.unitSpawns.removeAllElements();
		this.unitSpawns = null;
		this.timeListener = null;
		// Entries are matched as MapObject, then GridActor, then GameObject; an entry of none of
		// those types is just dropped.
		while (!this.pendingRemoval.isEmpty()) {
			Object lost = this.pendingRemoval.firstElement();
			if (lost instanceof MapObject) {
				((MapObject) lost).release();
			} else if (lost instanceof GridActor) {
				((GridActor) lost).release();
			} else if (lost instanceof GameObject) {
				((GameObject) lost).detach();
			}
			this.pendingRemoval.removeElementAt(0);
		}
		this.pendingRemoval = null;
		this.viewport.release();
		this.viewport = null;
	}

	/**
	 * Returns the last Bomb in boardItems on the given column and row, or null; other items on
	 * that cell are passed over.
	 */
	public final Bomb findStoneAt(int aColumn, int aRow) {
		int i = this.boardItems.size();
		while (--i >= 0) {
			GameObject item = (GameObject) this.boardItems.elementAt(i);
			if (item.col == aColumn && item.row == aRow) {
				if (item instanceof Bomb) {
					return (Bomb) item;
				}
			}
		}
		return null;
	}

	/**
	 * searches a decoratory item with specified location.
	 */
	public final Item findMarkAt(int aRow, int aColumn) {
		// Searched from the end, so of two marks on one cell the one added later wins.
		int i = this.marks.size();
		while (--i >= 0) {
			Item item = (Item) this.marks.elementAt(i);
			if (item.row == aRow && item.col == aColumn) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Returns the last unit in the list whose gridX equals the first argument and gridY the
	 * second, or null.
	 */
	public final GridActor findUnitAt(int aColumn, int aRow) {
		int i = this.units.size();
		while (--i >= 0) {
			GridActor entity = (GridActor) this.units.elementAt(i);
			if (entity.gridX == aColumn && entity.gridY == aRow) {
				return entity;
			}
		}
		return null;
	}

	/**
	 * Finds the nearest living, unstunned unit of another team on the actor's row (direction 0
	 * toward lower columns, 1 toward higher) or column (2 toward lower rows, 3 toward higher), and
	 * returns it only if fewer than 5 cells away. Example: actor at row 4, column 10, direction 0,
	 * enemy at row 4, column 7: ref becomes 7, r = 3, so it is returned; at column 4, r = 6 gives
	 * null. With no match r stays -1 and the null found is returned. anIgnoreFlag is not read.
	 */
	public final GridActor findNearbyUnit(GridActor aGridActor, int aDirection, int anIgnoreFlag) {
		int rowStart = aGridActor.gridX;
		int colStart = aGridActor.gridY;
		int r = -1;
		int ref = 0;
		GridActor found = null;
		switch (aDirection) {
		case 0:
			ref = 0;
			int i = this.units.size();
			while (--i >= 0) {
				GridActor entity = (GridActor) this.units.elementAt(i);
				if (!entity.dead && !entity.stunned && entity.team != aGridActor.team) {
					if (entity.gridX == rowStart) {
						if (entity.gridY <= colStart) {
							if (ref < entity.gridY) {
								ref = entity.gridY;
								found = entity;
							}
						}
					}
				}
			}
			if (found != null) {
				r = colStart - ref;
			}
			break;
		case 1:
			// Starting at 19, one past the last column, lets any column up to 18 win.
			ref = 19; // col cnt.
			int j = this.units.size();
			while (--j >= 0) {
				GridActor entity = (GridActor) this.units.elementAt(j);
				if (!entity.dead && !entity.stunned && entity.team != aGridActor.team) {
					if (entity.gridX == rowStart) {
						if (colStart <= entity.gridY) {
							if (entity.gridY < ref) {
								ref = entity.gridY;
								found = entity;
							}
						}
					}
				}
			}
			if (found != null) {
				r = ref - colStart;
			}
			break;
		case 2:
			ref = 0;
			int k = this.units.size();
			while (--k >= 0) {
				GridActor entity = (GridActor) this.units.elementAt(k);
				if (!entity.dead && !entity.stunned && entity.team != aGridActor.team) {
					if (entity.gridY == colStart) {
						if (entity.gridX <= rowStart) {
							if (ref < entity.gridX) {
								ref = entity.gridX;
								found = entity;
							}
						}
					}
				}
			}
			if (found != null) {
				r = rowStart - ref;
			}
			break;
		case 3:
			ref = 19; // row cnt.
			int l = this.units.size();
			while (--l >= 0) {
				GridActor entity = (GridActor) this.units.elementAt(l);
				if (!entity.dead && !entity.stunned && entity.team != aGridActor.team) {
					if (entity.gridY == colStart) {
						if (rowStart <= entity.gridX) {
							if (entity.gridX < ref) {
								ref = entity.gridX;
								found = entity;
							}
						}
					}
				}
			}
			if (found != null) {
				r = ref - rowStart;
			}
		}
		if (r < 5) {
			return found;
		}
		return null;
	}

	/**
	 * Opens a passable cell: marks it empty, runs the onCellChanged hook, swaps in the empty tile,
	 * and if cellSpecial holds a type of 0 or more places an Item of that type there. Resetting
	 * cellSpecial to -1 keeps the item from appearing twice; cells in any other state are left as
	 * they are.
	 */
	public void captureCell(int aRow, int aColumn) {
		if (this.cellState[aRow][aColumn] != CELL_PASSABLE) {
			return;
		}
		// reflect: no longer passable
		this.cellState[aRow][aColumn] = CELL_EMPTY;
		this.onCellChanged(aRow, aColumn);
		// and clear dirt from screen
		this.tileMap[aRow][aColumn] = this.emptyTile;
		byte special = this.cellSpecial[aRow][aColumn];
		if (special >= 0) {
			Item i = new Item();
			i.attach(this);
			i.setCell(aRow, aColumn);
			i.setType(special);
			i.land();
			this.cellSpecial[aRow][aColumn] = -1;
		}
	}

	/**
	 * Only a cell holding exactly CELL_CLASH_ZONE is reset to empty; others are untouched.
	 */
	public final void clearCell(int aRow, int aColumn) {
		if (this.cellState[aRow][aColumn] == CELL_CLASH_ZONE) {
			this.cellState[aRow][aColumn] = CELL_EMPTY;
			this.onCellChanged(aRow, aColumn);
			this.tileMap[aRow][aColumn] = this.emptyTile;
		}
	}

	
	/**
	 * Hook run after captureCell or clearCell changes a cell's state; empty here.
	 */
	protected void onCellChanged(int aRow, int aColumn) {}

	// all empty grid cells
	public final Vector listEmptyCells(int MISC) {
		// Collects {row, column} pairs of every CELL_EMPTY cell in row order; the argument is not
		// read.
		Vector cells = new Vector();
		for (int i = 0; i < BOARD_ROWS; ++i) {
			for (int j = 0; j < BOARD_COLS; ++j) {
				if (this.cellState[i][j] == CELL_EMPTY) {
					cells.addElement(new int[] {i, j});
				}
			}
		}
		return cells;
	}

	/**
	 * Returns the given cell if empty, else the nearest empty cell straight along its row or
	 * column, checking at each distance left, right, up, then down; cells off those two lines are
	 * never tried, and null means none was found. Example: at (5, 5) with (5, 4) filled and (5, 6)
	 * empty, distance 1 returns {5, 6}. The third argument is not read.
	 */
	public final int[] findFreeCell(int aRow, int aColumn, int MISC) {
		int[] loc = {aRow, aColumn};
		if (this.cellState[aRow][aColumn] == CELL_EMPTY) {
			return loc;
		}
		int d = Math.max(BOARD_COLS, BOARD_ROWS);
		int i = 1;
		for (; i < d; ++i) {
			int can = aColumn - i;
			if (can >= 0) {
				if (this.cellState[aRow][can] == CELL_EMPTY) {
					loc[0] = aRow;
					loc[1] = can;
					return loc;
				}
			}
			can = aColumn + i;
			if (can < BOARD_COLS) {
				if (this.cellState[aRow][can] == CELL_EMPTY) {
					loc[0] = aRow;
					loc[1] = can;
					return loc;
				}
			}
			can = aRow - i;
			if (can >= 0) {
				if (this.cellState[can][aColumn] == CELL_EMPTY) {
					loc[0] = can;
					loc[1] = aColumn;
					return loc;
				}
			}
			can = aRow + i;
			if (can < BOARD_ROWS) {
				if (this.cellState[can][aColumn] == CELL_EMPTY) {
					loc[0] = can;
					loc[1] = aColumn;
					return loc;
				}
			}
		}
		return null;
	}

	/**
	 * Places the minion on a randomly chosen minion spawn and removes that spawn, so each spawn
	 * serves one minion; nothing happens if the minion is null or no spawns remain.
	 */
	public final void addMinion(CharacterUnit aMinion) {
		if (aMinion == null) {
			return;
		}
		Vector sv = this.minionSpawns;
		if (sv.isEmpty()) {
			return;
		}
		int index = Assets.random.nextInt(sv.size());
		byte[] spawning = (byte[]) sv.elementAt(index);
		sv.removeElementAt(index);
		aMinion.spawnAt(spawning[0], spawning[1]);
		aMinion.setStates(false, true);
		aMinion.deathListener = this.timeListener;
		this.units.addElement(aMinion);
	}

	/**
	 * Unlike addMinion, the chosen spawn stays in the list, so several units can share one spawn
	 * cell.
	 */
	public final void addUnit(GridActor aGridActor) {
		if (aGridActor == null) {
			return;
		}
		Vector sv = this.unitSpawns;
		if (sv.isEmpty()) {
			return;
		}
		byte[] q = (byte[]) sv.elementAt(Assets.random.nextInt(sv.size()));
		aGridActor.spawnAt(q[0], q[1]);
		aGridActor.setStates(true, false);
		aGridActor.deathListener = this.timeListener;
		this.units.addElement(aGridActor);
	}

	/**
	 * frees marked grid cells that hold no bomb.
	 */
	public final void clearEmptyMarks() {
		for(int i = 0; i < BOARD_ROWS; ++i) {
			for (int j = 0; j < BOARD_COLS; ++j) {
				if (this.cellState[i][j] == CELL_MARK) {
					if (this.findStoneAt(i, j) == null) {
						this.cellState[i][j] = CELL_EMPTY;
					}
				}
			}
		}
	}

	/**
	 * The object isn't released yet; it stays in pendingRemoval until dispose.
	 */
	public final void removeEffect(MapObject aMapObject) {
		this.effects.removeElement(aMapObject);
		this.pendingRemoval.addElement(aMapObject);
	}

	public final void removeBoardItem(GameObject anObject) {
		this.boardItems.removeElement(anObject);
		this.pendingRemoval.addElement(anObject);
	}

	public final void removeUnit(GridActor aGridActor) {
		this.units.removeElement(aGridActor);
		this.pendingRemoval.addElement(aGridActor);
	}

	/**
	 * Centers the 380 px board on screen with the top 25 px kept free, then recomputes frame, view
	 * and visible cell counts. Each shift binds after the subtraction, giving half the spare
	 * space. Example: 480 by 640 gives frameLeft 50, frameRight 430, frameTop (235 >> 1) + 25 =
	 * 142, frameBottom 522, viewX 50, viewY 117 and viewport bounds (50, 142, 380, 380). A screen
	 * narrower than 380 px gets a view as wide as the screen, starting at x 0.
	 */
	public final void resize(int aWidth, int aHeight) {
		this.screenWidth = aWidth;
		this.screenHeight = aHeight;
		this.framed = (VIEWPORT_WIDTH < this.screenWidth) || (VIEWPORT_HEIGHT < this.screenHeight);
		if (this.framed) {
			int var = this.screenWidth - VIEWPORT_WIDTH >> 1;
			this.frameLeft = var;
			this.frameRight = var + VIEWPORT_WIDTH;
			var = this.screenHeight - VIEWPORT_HEIGHT - 25 >> 1;
			this.frameTop = var + 25;
			this.frameBottom = this.frameTop + VIEWPORT_HEIGHT;
		}
		if (aWidth < VIEWPORT_WIDTH) {
			this.viewWidth = aWidth;
			this.viewX = 0;
		} else {
			this.viewWidth = VIEWPORT_WIDTH;
			this.viewX = aWidth - VIEWPORT_WIDTH >> 1;
		}
		aHeight -= 25; // the top 25 pixels are kept free
		if (aHeight < VIEWPORT_HEIGHT) {
			this.viewHeight = aHeight;
			this.viewY = 0;
		} else {
			this.viewHeight = VIEWPORT_HEIGHT;
			this.viewY = aHeight - VIEWPORT_HEIGHT >> 1;
		}
		this.viewport.setBounds(this.viewX, this.viewY + 25, this.viewWidth, this.viewHeight);
		// Whole cells that fit the view; updateView adds one for a partly shown cell.
		this.visibleCols = this.viewWidth / 20;
		this.visibleRows = this.viewHeight / 20;
		this.updateView();
	}

	/**
	 * Updates the viewport, reads the board offset and view origin back from it, and turns the
	 * board's shift into the first visible column and row. Example: boardX 45 px left of viewX
	 * gives minCol 45 / 20 = 2 and, with 19 visible columns, maxCol 2 + 19 + 1 = 22.
	 */
	private final void updateView() {
		this.viewport.update();
		this.boardX = this.viewport.getBoardX();
		this.boardY = this.viewport.getScrollY();
		this.viewX = this.viewport.getViewX();
		this.viewRight = this.viewX + this.viewWidth;
		this.minCol = -(this.boardX - this.viewX) / 20;
		this.maxCol = this.minCol + this.visibleCols;
		this.viewY = this.viewport.getViewY();
		this.minRow = -(this.boardY - this.viewY) / 20;
		this.maxRow = this.minRow + this.visibleRows;

		// include the partly visible last col/row
		++this.maxCol;
		++this.maxRow;
	}

	/**
	 * Right pixel edge of the view, set in updateView.
	 */
	private int viewRight;
	public final int getViewY() {
		return this.viewY;
	}

	public final int getViewX() {
		return this.viewX;
	}

	public final int getViewRight() {
		return this.viewRight;
	}

	/**
	 * distributes special types over 30% of the passable cells;
	 * the first one gets type 2, the others any type but 2. <br/>
	 * 
	 * @see Board#cellState
	 * @see Board#cellSpecial 
	 */
	protected final void scatterSpecialCells() {
		Vector vec = new Vector();
		int r = 0;
		int c = 0;
		for ( ; r < BOARD_ROWS; ++r) {
			for (c = 0; c < BOARD_COLS; ++c) {
				if (this.cellState[r][c] == CELL_PASSABLE) {
					byte[] loc = {(byte) r, (byte) c};
					vec.addElement(loc);
				}
			}
		}
		// Truncation rounds down: 50 passable cells give 15 specials, 4 give 1, and 3 give 0.9, so
		// none.
		int tileAmount = (int) ((vec.size() / 100.0d) * 30.0d); // 30%
		int bombLike = 1;
		while (tileAmount > 0) {
			// Each pick removes the cell from the pool, so no cell gets two types.
			int index = Assets.random.nextInt(vec.size());
			byte[] loc = (byte[]) vec.elementAt(index);
			vec.removeElementAt(index);
			--tileAmount;
			byte locA = loc[0];
			byte locB = loc[1];
			if (bombLike > 0) {
				this.cellSpecial[locA][locB] = 2;
				--bombLike;
			} else {
				byte typeId = (byte) Assets.random.nextInt(17);
				// Type 2 is rerolled, so every later cell gets one of 0, 1 and 3 to 16.
				while (typeId == 2) {
					typeId = (byte) Assets.random.nextInt(17);
				}
				this.cellSpecial[locA][locB] = typeId;
			}
		}
	}
}
