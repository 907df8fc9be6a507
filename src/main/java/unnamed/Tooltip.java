/*
 * A timed, word-wrapped message box on a PortalScreen. setText stores the text, sets timer to 50
 * and lays the box out. paint draws the panel and centred lines while timer is non-zero. layout
 * and paint both do nothing while timer is 0.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class Tooltip
{

	public int timer;


	private final PortalScreen owner;

	private String[] lines;

	private int left;

	private int top;

	private int width;

	private int height;

	private String text;

	Tooltip(PortalScreen owner)
	{
		this.owner = owner;

		timer = 0;
	}

	public final void setText(String text)
	{
		this.text = text;
		// Cleared first so paint shows nothing if layout bails out on empty text.
		lines = null;
		timer = 50;
		layout();
	}

	public final void paint(Graphics g)
	{
		if (timer == 0 || lines == null) return;

		g.setClip(owner.left, owner.top, owner.width, owner.height);
		PortalScreen.drawPanel(owner, g, left, top, width, height, PortalScreen.getPanelSkin(owner), 18, 16, 11, 9, 20, 70, 16, 20, true);

		for (int i = 0; i < lines.length; i++)
		{
			owner.drawText(g, lines[i], Core.Display.width >> 1, top + 13 + i * 18, 2, 0x3300);
		}
	}

	public final void layout()
	{
		if (timer == 0 || text == null || text.length() == 0) return;

		// On a 240-wide owner the box is 190 wide, and text wraps at 180; 3 lines give height 74.
		width = owner.width - 50;
		lines = Core.Display.app.textFont.wrap(text, width - 10);
		height = lines.length * 18 + 20;
		left = Core.Display.width - width >> 1;
		// The box's bottom edge sits 70 pixels above the display bottom, shifted up by owner.top.
		top = Core.Display.height - owner.top - height - 70;
	}

}
