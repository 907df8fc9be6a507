package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Beam from the cell of this.owner toward the actor in target; once the delay runs out that actor
 * is put on the cell next to this.owner.
 */
public final class Attack extends GameObject {
    private Image image;
    private int imageWidth;
    private int imageHeight;

    /*  direction:
     *  0: -> phai
     *  1: <- trai
     *  2: down
     *  3: up
     */
    private int direction;

    // goal
    private int goalRow;
    private int goalCol;

    // target
    private int targetRow;
    private int targetCol;
    private GridActor target;

	// tiles drawn
	private int count;
	
    // move
    private int delay;

    public Attack() {}

    public final void attach(Board owner, GridActor character) {
        super.attach(owner, character);

        if (image == null) {
            image = Assets.loadImage("/than_giao.png");
            imageWidth = image.getWidth();
            imageHeight = image.getHeight();
        }
    }

    /**
     * Removed as soon as either actor dies. Until then target is held on the cell it stood on at
     * launch, with pixels at cell*20+10, so cell 3 is at 70.
     */
    public final void update() {
        if (target.dead || owner.dead) {
            map.removeBoardItem(this);
            return;
        }

        target.gridX = targetCol; //col
        target.gridY = targetRow; //row
        target.pixelY = targetRow * 20 + 10;
        target.pixelX = targetCol * 20 + 10;

        if (delay > 0) {
            --delay;
            // Reaching zero moves target to the goal cell, runs its hazard check there, and ends
            // the attack.
            if (delay <= 0) {
                target.gridX = goalCol;//col
                target.gridY = goalRow;//row
                target.pixelY = goalRow * 20 + 10;
                target.pixelX = goalCol * 20 + 10;
				target.checkHazard();
                map.removeBoardItem(this);
            }
        }
    }

    public final void paint(Graphics g) {
        int _x = x + map.boardX;
        int _y = y + map.boardY;
		int offset;
		
        // Draws count tiles 20 px apart from the launch point. The transforms 5, 6, 3 and 0 are
        // the MIDP rotations by 90, 270, 180 and 0 degrees, and anchor 3 centres each tile.
        switch (direction) {
            case 0: // ->
				offset = _x;	
				for (int i = 0; i < count; i++) {
					g.drawRegion(image, 0, 0, imageWidth, imageHeight, 5, offset, _y, 3);
					offset += 20;
				}
                break;
            case 1: // <-
				offset = _x;
				for (int i = 0; i < count; ++i) {
					g.drawRegion(image, 0, 0, imageWidth, imageHeight, 6, offset, _y, 3);
					offset -= 20;
				}
                break;
            case 2: // down
				offset = _y;
				for (int i = 0; i < count; ++i) {
					g.drawRegion(image, 0, 0, imageWidth, imageHeight, 3, _x, offset, 3);
					offset += 20;
				}
                break;
            case 3: // up
				offset = _y;
				for (int i = 0; i < count; ++i) {
					g.drawRegion(image, 0, 0, imageWidth, imageHeight, 0, _x, offset, 3);
					offset -= 20;
				}
                break;
        }
    }

    public final void detach() {
        super.detach();
        image = null;
        target = null;
    }

    /**
     * count starts as the range limit of 5 cells. Each case measures how far target lies in that
     * direction and refuses a distance over 5. It then moves the goal one cell from this.owner and
     * reuses count as the number of tiles. Example: rows 2 and 6 going right give diff 4, goal row
     * 3 and four tiles.
     */
    public final void launch(GridActor target, int dir, int range) {
        this.target = target;
        direction = dir;
        count = 5;
        col = this.owner.gridX;
        row = this.owner.gridY;
        x = row * 20 + 10;
        y = col * 20 + 10;
        goalCol = col;
        goalRow = row;
        targetCol = target.gridX;
        targetRow = target.gridY;
        int diff;
        boolean valid = true;

        switch (direction) {
            case 0: // ->
                diff = targetRow - goalRow;
                if (diff > count) {
                    valid = false;
                }
                goalRow++;
				count = diff;
                break;
            case 1: // <-
                diff = goalRow - targetRow;
                if (diff > count) {
                    valid = false;
                }
                goalRow--;
				count = diff;
                break;
            case 2: // down
                diff = targetCol - goalCol;
                if (diff > count) {
                    valid = false;
                }
                goalCol++;
				count = diff;
                break;
            case 3: // up
                diff = goalCol - targetCol;
                if (diff > count) {
                    valid = false;
                }
                goalCol--;
				count = diff;
                break;
        }

        // A distance of zero or less is not refused; count then gives paint no tiles. Only a valid
        // launch joins boardItems, with 6 ticks before the move.
        if (valid) {
            delay = 6;
            map.boardItems.addElement(this);
        }
    }
}
