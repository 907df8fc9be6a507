/*
 * A trap placed on a board cell, shown or hidden. attach must run before place, which records the
 * cell and adds the mine to boardItems. Each update looks for an opposing unit on that cell that
 * is neither dead nor stunned. On the first one found it spawns an explosion tile, deals power
 * damage to the unit and removes itself from the board.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Mine extends GameObject
{
	private boolean visible;
	private Image image;

	public final void attach(final Board board, final GridActor owner)
	{
		super.attach(board, owner);
		image = Assets.loadImage("/mines.png");
		visible = true;
	}

	public final void update()
	{
		final Vector enemies;
		int i = (enemies = map.units).size();

		GridActor actor;
		while (--i >= 0)
		{
			actor = (GridActor)enemies.elementAt(i);

			if (!actor.dead && !actor.stunned && actor.team != owner.team && actor.gridX == col && actor.gridY == row)
			{
				Mine.spawnExplosion(this);
				
				actor.takeDamage(owner, power, 69, this);
				map.removeBoardItem(this);
				
				// It ends after the first victim because the mine is already removed.
				return;
			}
		}
	}
	
	public final void paint(Graphics g)
	{
		if (visible)
		{
			int drawX = x + map.boardX;
			int drawY = y + map.boardY;

			g.drawImage(image, drawX, drawY, 3);
		}
	}

	public final void detach()
	{
		super.detach();
		image = null;
	}

	public final void place(int col, int row, boolean visible)
	{
		this.col = col;
		this.row = row;
		this.visible = visible;

		// x comes from row and y from col, the same swapped axes the actors use: col 1, row 3
		// gives x 70, y 30.
		x = this.row * 20 + 10;
		y = this.col * 20 + 10;
		map.boardItems.addElement(this);
	}
	
	private static void spawnExplosion(final Mine mine)
	{
		AnimatedTile explosion;
		(explosion = new AnimatedTile()).setOwner(mine.map);
		explosion.placeAt(mine.col, mine.row, 10);
	}
}
