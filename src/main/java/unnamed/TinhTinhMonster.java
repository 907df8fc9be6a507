/*
 * A monster grid actor that walks with a 3-frame animation and shoots arrows. init sets its stats
 * and loads the sheet. update steps the frame while the actor moves, and setSpeed derives the
 * frame delay from the speed. setFacing picks the sheet row. onTimeout decides whether to spawn an
 * Arrow; it works like the boss's but with a much lower firing chance.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TinhTinhMonster extends GridActor
{
	private Image spriteImage;
	private int frameX;
	private int frameY;
	private int frameTimer;
	private int frameDelay;

	public final void init(final Board world)
	{
		super.init(world);

		setSpeed(3);
		setSearchRange(2);
		setHealth(1);
		setPlayer(true);
		setRandomness(10);
		setAggression(10);
		charges = 1;
		scoreValue = 300;
		spriteImage = Assets.loadImage("/m_tinhtinh.png");
	}

	public final void update()
	{
		super.update();

		if (!dead)
		{
			if (moved)
			{
				if (--frameTimer < 0)
				{
					// The frame cycles 0, 46, 92 and wraps, while an actor standing still shows
					// the middle frame at 46.
					frameX += 46;
					if (frameX >= 138) frameX = 0;

					frameTimer = frameDelay;
					// moved is cleared only when a frame steps, so one move keeps the animation
					// running until the next step.
					moved = false;
				}
			}
			else frameX = 46;
		}
	}

	public final void paint(Graphics g)
	{
		if (dead) return;

		// && binds tighter than ||: drawn unless stunned, except when flashing or on even
		// stunTimer values while escaping.
		if (!stunned || flashing || escaping && stunTimer % 2 == 0)
		{
			// pixelY feeds the screen x and pixelX the screen y.
			int drawX = pixelY + board.boardX;
			int drawY = pixelX + board.boardY;
			
			g.drawRegion(spriteImage, frameX, frameY, 46, 46, 0, drawX, drawY - 13, 3);

			if (stunned) drawFrame(g, drawX, drawY);
		}		
	}

	public final void release()
	{
		super.release();
		spriteImage = null;
	}

	public final void setSpeed(int speed)
	{
		super.setSpeed(speed);
		// speedBase 3 gives delay 3, one frame step per 4 moving updates, and 7 or more clamps to
		// 0, a step on every update.
		frameDelay = 6 - speedBase;

		if (frameDelay < 0) frameDelay = 0;
	}

	protected final void setFacing(int dir)
	{
		super.setFacing(dir);

		switch (targetDir)
		{
			case 0:
				frameY = 138;
				break;
			case 1:
				frameY = 46;
				break;
			case 2:
				frameY = 0;
				break;
			case 3:
				frameY = 92;
				break;
		}
	}

	public final void onTimeout()
	{
		if (!dead && !frozen)
		{
			boolean shouldFire = true;
			int direction = -1;

			if (isPlayer)
			{
				shouldFire = false;

				// nextInt(900) gives 0-899, so aggression 10 starts a scan on 11 rolls in 900.
				if (aggression >= 100 || Assets.random.nextInt(900) <= aggression)
				{
					int range = Math.max(attackRange, searchRange);
					final Vector enemies;
					int i = (enemies = board.units).size();

					GridActor enemy;
					while (--i >= 0)
					{
						enemy = (GridActor)enemies.elementAt(i);

						if (team != enemy.team && !enemy.dead && !enemy.stunned && !enemy.isPlayer)
						{
							// Same column as the enemy, with the enemy at a smaller or equal gridY
							// within range, gives direction 0. The other branches cover larger
							// gridY, then the row either side.
							if (enemy.gridX == gridX && gridY >= enemy.gridY && gridY - enemy.gridY <= range)
							{
								shouldFire = true;
								direction = 0;
							}
							else if (enemy.gridX == gridX && gridY < enemy.gridY && enemy.gridY - gridY <= range)
							{
								shouldFire = true;
								direction = 1;
							}
							else if (enemy.gridY == gridY && gridX >= enemy.gridX && gridX - enemy.gridX <= range)
							{
								shouldFire = true;
								direction = 2;
							}
							else if (enemy.gridY == gridY && gridX <= enemy.gridX && enemy.gridX - gridX <= range)
							{
								shouldFire = true;
								direction = 3;
							}
						}

						if (shouldFire == true)
						{
							break;
						}
					}

					// only turn toward a target that was actually found
					if (shouldFire == true)
					{
						idleCounter = 30;
						setFacing(direction);
					}
				}
			}

			// When isPlayer is set, shouldFire is true only if an enemy was found, so direction is
			// never -1 here.
			if (shouldFire == true)
			{
				Arrow arrow;
				(arrow = new Arrow()).attach(board, this);
				arrow.spawn(gridX, gridY, isPlayer ? direction : targetDir);
			}
		}
	}
}
