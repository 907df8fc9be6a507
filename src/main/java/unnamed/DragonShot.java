/*
 * A projectile that a DragonBoss fires across a NightBoard. setContext must run before update or
 * paint. launch sets position, velocity and a life of 12 updates. Each update moves the shot,
 * damages each opposing unit in its cell that is neither dead nor stunned, cycles 3 animation
 * frames, and clears alive once life runs out.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

final class DragonShot
{
	private NightBoard world;
	private DragonBoss source;
	private double posX;
	private double posY;
	private double velX;
	private double velY;
	private int life;
	public boolean alive;
	private int frame;
	private int frameTick;
	private final DragonBoss sprites;

	DragonShot(final DragonBoss sprites)
	{
		this.sprites = sprites;
	}

	public final void setContext(final NightBoard world, final DragonBoss source)
	{
		this.world = world;
		this.source = source;
	}

	public final void launch(int startX, int startY, double vx, double vy, int param)
	{
		posX = startX;
		posY = startY;
		velX = vx;
		velY = vy;
		life = 12;
		alive = true;
		frame = 0;
		frameTick = 0;
	}

	public final void update()
	{
		posX += velX;
		posY += velY;

		// Cells are 20 pixels; the posX cell is compared with actor.gridY and the posY cell with
		// gridX, the same swapped axes the actors use.
		int cellX = (int)(posX / 20.0);
		int cellY = (int)(posY / 20.0);
		final Vector enemies;
		int i = (enemies = world.units).size();

		GridActor actor;
		while (--i >= 0)
		{
			actor = (GridActor)enemies.elementAt(i);

			if (!actor.dead && !actor.stunned && actor.team != sprites.team && actor.gridX == cellY && actor.gridY == cellX)
			{
				// A hit does not end the shot, so a unit that stays in the cell is damaged again
				// on later updates.
				actor.takeDamage(source, 1, 69, this);
			}
		}

		// The frame advances every second update: 0, 0, 1, 1, 2, 2, 0.
		if (++frameTick > 1)
		{
			if (++frame >= 3) frame = 0;
			frameTick = 0;
		}

		// Starting from 12, alive turns false on the 12th update.
		if (--life <= 0) alive = false;
	}

	public final void paint(Graphics g)
	{
		int drawX = (int)(posX + world.boardX);
		int drawY = (int)(posY + world.boardY);
		g.drawRegion(DragonBoss.getDamageImage(sprites), frame * DragonBoss.getDamageFrameWidth(sprites), 0, DragonBoss.getDamageFrameWidth(sprites), DragonBoss.getDamageHeight(sprites), 0, drawX, drawY, 3);
	}
}
