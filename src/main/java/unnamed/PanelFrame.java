package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Defines the visual frame that surrounds
 * an in-game dialog panel (background borders and filler textures).
 */
public final class PanelFrame {

	public int width;
	public int height;

	public Image buffer;

	public Image topLeft;
	private Image topFill;
	public Image topCenter;

	private Image bottomLeft;
	private Image bottomFill;

	public Image midLeft;
	private Image midFill;

	/**
     * Loads all frame tiles from file:
     * corner edges and repeating fillers.
     * Must be called before building the panel.
	 */
	public final void loadImages() {
		// Any failed load is only printed, leaving later fields null, so setSize and
		// createMidStrip would then fail on getWidth.
		try {
			topLeft = Image.createImage("/img/f_top_left.png");
			topFill = Image.createImage("/img/f_top_fill.png");
			topCenter = Image.createImage("/img/f_top_center.png");

			bottomLeft = Image.createImage("/img/f_bot_left.png");
			bottomFill = Image.createImage("/img/f_bot_fill.png");

			midLeft = Image.createImage("/img/f_mid_left.png");
			midFill = Image.createImage("/img/f_mid_fill.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates one horizontal strip of the middle section (side edges plus filler).
	 *
	 * @return the generated stripe image
	 */
	public final Image createMidStrip() {
		int height = midLeft.getHeight();
		int leftWidth = midLeft.getWidth();
		int fillWidth = midFill.getWidth();
		int edgeStart = 0;
		// Fill tiles stop where the right edge begins; the last fill tile may overlap it, and the
		// edges are drawn afterwards to cover that overlap.
		int edgeEnd = width - leftWidth;
		Image strip = Image.createImage(width, height);
		Graphics g = strip.getGraphics();

		for(int x = edgeStart + leftWidth; x < edgeEnd; x += fillWidth) {
			g.drawImage(midFill, x, 0, 20);
		}

		g.drawImage(midLeft, edgeStart, 0, 20);
		// Transform 2 mirrors the left edge; anchor 24 (TOP|RIGHT) aligns it to the strip's right
		// border.
		g.drawRegion(midLeft, 0, 0, midLeft.getWidth(), midLeft.getHeight(), 2, edgeStart + width, 0, 24);
		return strip;
	}

	/**
	 * Constructs the complete panel background at the given dimensions,
     * assembling all images into a full frame buffer.
	 *
	 * @param w the target width
	 * @param h the target height
	 */
	public final void setSize(int w, int h) {
		width = w;
		height = h;
		// Needs loadImages to have run first, because every tile's size is read below.
		buffer = Image.createImage(width, height);
		Graphics g = buffer.getGraphics();
		g.setColor(0);
		g.fillRect(0, 0, width, height);
		int topLeftW = topLeft.getWidth();
		int topFillW = topFill.getWidth();
		int topLeftH = topLeft.getHeight();
		int bottomLeftW = bottomLeft.getWidth();
		int bottomFillW = bottomFill.getWidth();
		int bottomLeftH = bottomLeft.getHeight();
		int midLeftW = midLeft.getWidth();
		int midLeftH = midLeft.getHeight();
		int midFillW = midFill.getWidth();

		// Middle rows are tiled first so the top and bottom bands drawn later cover any row that
		// runs past their edges.
		for(int y = topLeftH; y < height - bottomLeftH; y += midLeftH) {
			for(int x = midLeftW; x < width - midLeftW; x += midFillW) {
				g.drawImage(midFill, x, y, 20);
			}

			g.drawImage(midLeft, 0, y, 20);
			g.drawRegion(midLeft, 0, 0, midLeft.getWidth(), midLeft.getHeight(), 2, width, y, 24);
		}

		for(int x = topLeftW; x < width - topLeftW; x += topFillW) {
			g.drawImage(topFill, x, 0, 20);
		}

		// Anchor 17 (TOP|HCENTER) centres this tile on half the width, e.g. x = 60 for a width of
		// 120.
		g.drawImage(topCenter, width >> 1, 0, 17);
		g.drawImage(topLeft, 0, 0, 20);
		g.drawRegion(topLeft, 0, 0, topLeft.getWidth(), topLeft.getHeight(), 2, width, 0, 24);

		for(int x = bottomLeftW; x < width - bottomLeftW; x += bottomFillW) {
			g.drawImage(bottomFill, x, height - bottomLeftH, 20);
		}

		g.drawImage(bottomLeft, 0, height - bottomLeftH, 20);
		g.drawRegion(bottomLeft, 0, 0, bottomLeft.getWidth(), bottomLeft.getHeight(), 2, width, height - bottomLeftH, 24);
	}

	/**
     * Renders the frame on screen.
	 *
	 * @param g the graphics context to paint on
	 */
	public final void paint(Graphics g) {
		// Resets the clip to the full screen so an earlier narrower clip cannot cut off the frame.
		g.setClip(0, 0, Core.Display.width, Core.Display.height);
		g.drawImage(buffer, 0, 0, 20);
	}

	/**
     * Cleans up all images and temporary objects.
     * Releases memory after use.
	 */
	public final void release() {
		buffer = null;
		bottomFill = null;
		bottomLeft = null;
		midFill = null;
		midLeft = null;
		topCenter = null;
		topFill = null;
		topLeft = null;
	}
}
