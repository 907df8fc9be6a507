/*
 * A companion sprite drawn together with its host. setup loads one of six sheets by type and
 * resets the state. setState picks a 46-pixel sheet row for each direction 0-3, plus a per-type
 * vertical offset and draw order. paint then draws two cells centred on the given point.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Pet
{
	public Board       world;
	public GridActor host;
	public byte         petType;
	private Image       sprite;
	public int          frameX;
	private int         frameY;
	public Image        currentImage;
	private int         currentFrameY;
	private boolean     spriteOnTop;
	private int         offsetX;
	private int         offsetY;
	private byte        state;

	public final void setup(final Board world, final int type)
	{
		this.world  = world;

		petType     = (byte)type;
		spriteOnTop = true;

		// Types outside 0-5 load no sheet here, which leaves sprite at its previous value.
		switch (petType)
		{
			case 0:
				sprite = Assets.loadImage("/pet_1.png");
				break;
			case 1:
				sprite = Assets.loadImage("/pet_2.png");
				break;
			case 2:
				sprite = Assets.loadImage("/pet_3.png");
				break;
			case 3:
				sprite = Assets.loadImage("/pet_4.png");
				break;
			case 4:
				sprite = Assets.loadImage("/pet_5.png");
				break;
			case 5:
				sprite = Assets.loadImage("/pet_6.png");
				break;
		}

		currentImage    = sprite;
		// -1 matches no direction, so the first setState call always applies.
		state           = -1;
	}

	public final void paint(final Graphics g, final int x, final int y)
	{
		// When spriteOnTop is set, the sheet frame is drawn first and currentImage over it;
		// otherwise the order flips.
		if (spriteOnTop)
		{
			g.drawRegion(sprite, frameX, frameY, 46, 46, 0, x, y - 13, 3);
			g.drawRegion(currentImage, 0, currentFrameY, 46, 46, 0, x, y + offsetY, 3);
		}
		else
		{
			g.drawRegion(currentImage, 0, currentFrameY, 46, 46, 0, x, y + offsetY, 3);
			g.drawRegion(sprite, frameX, frameY, 46, 46, 0, x, y - 13, 3);
		}
	}

	public final void setState(final int state)
	{
		switch (state)
		{
			case 0:
				// Repeating the current state does nothing, so calling this every frame costs
				// nothing.
				if (this.state != 0)
				{
					this.state = 0;
					// Rows by state: 0 is 138, 1 is 46, 2 is 0 and 3 is 92, the same mapping the
					// boss uses for facing.
					frameY = 138;
					currentFrameY = 138;
					spriteOnTop = true;
					switch (petType)
					{
						case 0:
							offsetX = 0;
							// offsetY lifts currentImage above the centre point; for example, type
							// 0 in state 0 draws it 12 pixels up.
							offsetY = -12;
							break;
						case 1:
							offsetX = 0;
							offsetY = -6;
							break;
						case 2:
							offsetX = 0;
							offsetY = -10;
							break;
						case 3:
							offsetX = 0;
							offsetY = -10;
							break;
						case 4:
							offsetX = 0;
							offsetY = -12;
							break;
						case 5:
							offsetX = 0;
							offsetY = -10;
							break;
					}
				}
				break;
			case 1:
				if (this.state != 1)
				{
					this.state = 1;
					frameY = 46;
					currentFrameY = 46;
					spriteOnTop = true;
					switch (petType)
					{
						case 0:
							offsetX = 0;
							offsetY = -12;
							break;
						case 1:
							offsetX = 0;
							offsetY = -6;
							break;
						case 2:
							offsetX = 0;
							offsetY = -10;
							break;
						case 3:
							offsetX = 0;
							offsetY = -10;
							break;
						case 4:
							offsetX = 0;
							offsetY = -12;
							break;
						case 5:
							offsetX = 0;
							offsetY = -10;
							break;
					}
				}
				break;
			case 2:
				if (this.state != 2)
				{
					this.state = 2;
					frameY = 0;
					currentFrameY = 0;
					spriteOnTop = true;
					switch (petType)
					{
						case 0:
							offsetX = 0;
							// State 2 lifts most types higher than states 0 and 1, for example -15
							// instead of -12 for type 0.
							offsetY = -15;
							break;
						case 1:
							offsetX = 0;
							offsetY = -8;
							break;
						case 2:
							offsetX = 0;
							offsetY = -12;
							break;
						case 3:
							offsetX = 0;
							offsetY = -10;
							break;
						case 4:
							offsetX = 0;
							offsetY = -15;
							break;
						case 5:
							offsetX = 0;
							offsetY = -10;
							break;
					}
				}
				break;
			case 3:
				if (this.state != 3)
				{
					this.state = 3;
					frameY = 92;
					currentFrameY = 92;
					// In state 3 the order flips for all types except 3, which sets it back below.
					spriteOnTop = false;
					switch (petType)
					{
						case 0:
							offsetX = 0;
							offsetY = -18;
							break;
						case 1:
							offsetX = 0;
							offsetY = -10;
							break;
						case 2:
							offsetX = 0;
							offsetY = -14;
							break;
						case 3:
							offsetX = 0;
							offsetY = -10;
							spriteOnTop = true;
							break;
						case 4:
							offsetX = 0;
							offsetY = -18;
							break;
						case 5:
							offsetX = 0;
							offsetY = -12;
							break;
					}
				}
				break;
		}
	}
}
