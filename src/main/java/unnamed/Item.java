/*
 * A collectable item of one of 17 types on a 20-pixel grid. setCell places it at a cell centre at
 * once, while startMove makes it fly there, with paint stepping it each frame. land adds it to the
 * board's marks and sets the cell state to 5, and remove undoes both. When a flight ends, the item
 * claims the cell if it is empty and otherwise drops itself from marks.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Item
{
	private int pixelX;
	private int pixelY;
	public int row;
	public int col;
	private Board world;
	private Image icon;
	public int type;
	private boolean moving;
	private int targetX;
	private int targetY;
	private double floatX;
	private double floatY;
	private double stepX;
	private double stepY;

	public final void attach(Board world)
	{
		this.world = world;
		moving = false;
	}

	public final void paint(Graphics g)
	{
		// Movement runs inside paint, so the item advances once per drawn frame.
		if (moving)
		{
			// Each axis adds its signed step and clamps to the target once it reaches or passes
			// it, so the item never overshoots.
			if (floatX < targetX)
			{
				floatX += stepX;
				if (floatX >= targetX) floatX = targetX;
				pixelX = (int)floatX;
			}
			else if (floatX > targetX)
			{
				floatX += stepX;
				if (floatX <= targetX) floatX = targetX;
				pixelX = (int)floatX;
			}

			if (floatY < targetY)
			{
				floatY += stepY;
				if (floatY >= targetY) floatY = targetY;
				pixelY = (int)floatY;
			}
			else if (floatY > targetY)
			{
				floatY += stepY;
				if (floatY <= targetY) floatY = targetY;
				pixelY = (int)floatY;
			}

			moving = floatX != targetX || floatY != targetY;

			// On arrival an occupied cell is left untouched and only the mark list entry goes.
			if (!moving)
			{
				row = pixelY / 20;
				col = pixelX / 20;

				if (world.cellState[row][col] == Board.CELL_EMPTY) world.cellState[row][col] = 5;
				else world.marks.removeElement(this);
			}
		}

		int drawX = pixelX + world.boardX;
		int drawY = pixelY + world.boardY;
		g.drawImage(icon, drawX, drawY, 3);
	}

	public final void setType(int type)
	{
		// Clamps into 0-16: 20 becomes 16 and -3 becomes 0.
		this.type = type < 0 ? 0 : type >= 17 ? 16 : type;
		icon = Assets.itemImages[this.type];
	}

	public final void setCell(int row, int col)
	{
		moving = false;
		this.row = row;
		this.col = col;
		// Cell centres: row 2, col 3 gives pixel (70, 50).
		pixelX = this.col * 20 + 10;
		pixelY = this.row * 20 + 10;
	}

	public final void startMove(int startX, int startY, int toRow, int toCol)
	{
		moving = true;
		// The board culls marks by row and col, so they name the cell the item flies to.
		row = toRow;
		col = toCol;
		pixelX = startX;
		pixelY = startY;
		targetX = toCol * 20 + 10;
		targetY = toRow * 20 + 10;
		floatX = pixelX;
		floatY = pixelY;

		Vec2 direction;
		(direction = Vec2.UNIT).reset();
		direction.setXY(targetX - floatX, targetY - floatY);
		// From (10,10) to (70,90) the delta (60,80) has length 100, so the step is (12,16) and the
		// item arrives after 5 frames.
		direction.setLength(20.0);

		stepX = direction.getX();
		stepY = direction.getY();
	}

	public final void land()
	{
		// While in flight the item is only listed; the cell state is set when paint finishes the
		// move.
		if (moving)
		{
			world.marks.addElement(this);
			return;
		}

		if (world.cellState[row][col] == Board.CELL_EMPTY)
		{
			world.marks.addElement(this);
			world.cellState[row][col] = 5;
		}
	}

	public final void remove()
	{
		world.marks.removeElement(this);

		// The cell goes back to empty only if no other mark is still on it.
		if (world.cellState[row][col] == 5 && world.findMarkAt(row, col) == null)
		{
			world.cellState[row][col] = Board.CELL_EMPTY;
		}
	}

	public final String toString()
	{
		// Types without a name keep this label, for example "unknow 16".
		String label = new StringBuffer().append("unknow ").append(type).toString();

		switch (type)
		{
			case 0:
				label = "ITEM_ADD_BOM_PICK";
				break;
			case 1:
				label = "ITEM_ADD_RANGE_BOM_BUM";
				break;
			case 2:
				label = "ITEM_ADD_LIVE";
				break;
			case 3:
				label = "ITEM_ABILITY_PUSH_BOM";
				break;
			case 4:
				label = "ITEM_MAKE_INVISIBLE";
				break;
			case 5:
				label = "ITEM_ABILITY_SHOOT_OUT_BOM";
				break;
			case 6:
				label = "ITEM_UNDERGROUND_MINES";
				break;
			case 7:
				label = "ITEM_COUNTDOWN_BOM";
				break;
			case 8:
				label = "ITEM_ABILITY_MOVE_THOURH_WALL";
				break;
			case 9:
				label = "ITEM_ADD_MOVE_SPEED";
				break;
			case 10:
				label = "ITEM_ABILITY_MOVE_THOURH_BOM";
				break;
			case 11:
				label = "ITEM_ABILITY_PICK_BOM_BUM_THOURH_WALL";
				break;
			case 12:
				label = "ITEM_HOLE_THROW_BOM";
				break;
			case 13:
				label = "ITEM_POISON_SLOW";
				break;
			case 14:
				label = "ITEM_DISABLE_ITEM";
				break;
			case 15:
				label = "ITEM_DROP_DELAY_ITEM";
				break;
		}

		return new StringBuffer().append(label).append(" ").append(super.toString()).toString();
	}
}
