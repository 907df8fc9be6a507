/*
 * Plays a horizontal strip of equal-width frames once at a board position, then removes itself
 * from its owner board. setImage slices the strip and must come before placeAtPixel or
 * placeAtCell, which place the effect and set the frame delay. tick moves to the next frame after
 * every delay+1 calls, and render draws the current frame centred on the board offset.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AnimatedEffect extends MapObject
{
	private Image image;
	private int frameX;
	private int frameWidth;
	private int frameHeight;
	private int imageWidth;
	private int frameCounter;
	private int frameDelay;

	public final void setOwner(Board owner)
	{
		super.setOwner(owner);
	}

	public final void setImage(final Image image, int frameCount)
	{
		if (image == null) return;

		if (frameCount <= 0) frameCount = 1;

		this.image      = image;
		frameX          = 0;
		imageWidth      = image.getWidth();
		// Integer division, so a 100-pixel strip with 4 frames gives 25-pixel frames, and any
		// leftover pixels are never drawn.
		frameWidth      = imageWidth / frameCount;
		frameHeight     = image.getHeight();
	}

	public final void tick()
	{
		if (--frameCounter < 0)
		{
			frameCounter = frameDelay;

			// With 25-pixel frames in a 100-pixel strip, frameX steps 25, 50, 75 and then 100 > 75
			// removes the effect, so the last frame shows for one full delay first.
			if ((frameX += frameWidth) > imageWidth - frameWidth) owner.removeEffect(this);
		}
	}

	public final void render(Graphics g)
	{
		int drawX = x + owner.boardX;
		int drawY = y + owner.boardY;
		g.drawRegion(image, frameX, 0, frameWidth, frameHeight, 0, drawX, drawY, 3);
	}

	public final void clearOwner()
	{
		super.clearOwner();
		image = null;
	}

	public final void placeAtPixel(int x, int y, int delay)
	{
		// Without an image the frame sizes are unset, so placement is ignored until setImage has
		// run.
		if (image == null) return;

		super.placeAtPixel(x, y, delay);
		frameDelay = delay;
	}

	public final void placeAtCell(int col, int row, int delay)
	{
		if (image == null) return;

		super.placeAtCell(col, row, delay);
		frameDelay = delay;
	}
}
