/*
 * A boss grid actor that fires arrows and draws itself from a sheet of 46-pixel cells. init sets
 * its stats and loads the sheet. update keeps it armored and, while escaping, toggles a blink
 * flag. setFacing picks the sheet row for the facing direction. onTimeout decides whether to spawn
 * an Arrow, and in which direction.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BossBoHung extends GridActor
{
	private Image bossImage;
	private int spriteY;
	private boolean blinkOn;

	public final void init(final Board world)
	{
		super.init(world);

		setSpeed(3);
		setSearchRange(4);
		setPlayer(true);
		setRandomness(40);
		setAggression(40);
		setHealth(3);
		charges = 1;
		scoreValue = 1000;
		bossImage = Assets.loadImage("/m_bossbohung.png");
	}

	public final void update()
	{
		super.update();

		// Forced back on after every super.update, so whatever the base update does to this flag,
		// the boss stays armored.
		if (!armored) armored = true;
		
		// While escaping it is visible only on even stunTimer values, which makes it flicker.
		if (escaping) blinkOn = stunTimer % 2 == 0;
	}

	public final void paint(Graphics g)
	{
		if (dead) return;

		// && binds tighter than ||, so it is drawn when not stunned, when flashing, or on blink-on
		// frames while escaping.
		if (!stunned || flashing || escaping && blinkOn)
		{
			// pixelY feeds the screen x and pixelX the screen y; the other actors here use the
			// same swap.
			int drawX = pixelY + board.boardX;
			int drawY = pixelX + board.boardY;

			// The 46x46 cell is centred 13 pixels above the actor's point.
			g.drawRegion(bossImage, 0, spriteY, 46, 46, 0, drawX, drawY - 13, 3);

			if (stunned) drawFrame(g, drawX, drawY);
		}
	}

	public final void release()
	{
		super.release();
		bossImage = null;
	}

	protected final void setFacing(int dir)
	{
		super.setFacing(dir);

		// Reads targetDir after super.setFacing has run; a value outside 0-3 keeps the previous
		// row.
		switch (targetDir)
		{
			case 0:
				spriteY = 138;
				break;
			case 1:
				spriteY = 46;
				break;
			case 2:
				spriteY = 0;
				break;
			case 3:
				spriteY = 92;
				break;
		}
	}

	public final void onTimeout()
	{
		if (!dead && !frozen)
		{
			boolean shouldFire = true;
			int direction = -1;

			// When isPlayer is false, the boss fires on every timeout along targetDir. Otherwise
			// it needs a successful roll and a lined-up enemy.
			if (isPlayer)
			{
				shouldFire = false;

				// nextInt(100) gives 0-99, so with aggression 40 the scan runs on 41 rolls in 100.
				if (aggression >= 100 || Assets.random.nextInt(100) <= aggression)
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
							// Same column as the enemy, with the enemy at a smaller or equal
							// gridY. For example, gridY 5, enemy gridY 2 and range 4 give a gap of
							// 3 and direction 0.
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

						// The scan runs from the end of units and stops at the first lined-up
						// enemy.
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

			if (shouldFire == true)
			{
				Arrow sprite;
				(sprite = new Arrow()).attach(board, this);
				sprite.spawn(gridX, gridY, isPlayer ? direction : targetDir);
			}
		}
	}
}
