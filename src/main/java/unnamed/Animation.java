/*
 * Board effect with two drawing modes picked by the start call. start uses mode 0, which draws one
 * of five loaded images at a followed actor's position; startDirectional uses mode 1, which draws
 * the fifth image at the object's own spot, rotated by the transform in frameIndex. Images load
 * once in setOwner and are dropped with the actor in clearOwner.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Animation extends MapObject {
    // Actor whose position mode 0 follows
    private GridActor actor;

    // instance
    private int frameIndex;
    private Image[] frames;
    private int mode;

    public final void setOwner(Board owner) {
        super.setOwner(owner);
        if (this.frames == null) {
            this.frames = new Image[5];
            int i = 0;
            while (i < 5) {
                this.frames[i] = Assets.loadImage("/lua_" + (i + 1) + ".png");
                ++i;
            }
        }
    }

    public final void tick() {
        super.tick();
        // Once timer is negative the frame stops changing, and a cell still marked 6 under the
        // object is set back to 0.
        if (this.timer < 0) {
            if (this.owner.cellState[this.col][this.row] == 6) {
                this.owner.cellState[this.col][this.row] = 0;
            }
        } else if (this.frameIndex == 0) {
            this.frameIndex = 1;
        } else if (this.frameIndex == 1) {
            this.frameIndex = 0;
        } else if (this.frameIndex == 5) {
            this.frameIndex = 4;
        } else if (this.frameIndex == 4) {
            this.frameIndex = 5;
        }
    }

    /**
     * Mode 0 follows actor's pixel position and picks the image by frame. Mode 1 draws the fifth
     * image at its own spot, using frameIndex as the drawRegion transform.
     */
    public final void render(Graphics g) {
        int screenX;
        int screenY;

        if (this.mode == 0) {
            // Screen x comes from the actor's pixelY and screen y from its pixelX, each offset by
            // the board origin; anchor 3 centres the image.
            screenX = actor.pixelY + this.owner.boardX;
            screenY = actor.pixelX + this.owner.boardY;
            g.drawImage(this.frames[this.frameIndex], screenX, screenY, 3);
            return;
        }
        screenX = this.x + this.owner.boardX;
        screenY = this.y + this.owner.boardY;
        g.drawRegion(this.frames[4], 0, 0, this.frames[4].getWidth(), this.frames[4].getHeight(), this.frameIndex, screenX, screenY, 3);
    }

    public final void clearOwner() {
        super.clearOwner();
        this.frames = null;
        this.actor = null;
    }

    public final void start(int col, int row, int type, GridActor actor) {
        this.frameIndex = 0;
        this.mode = 0;
        super.placeAtCell(col, row, 14);
        this.timer = 14;
        this.actor = actor;
    }

    public final void startDirectional(int direction, int col, int row, int animType) {
        this.mode = 1;
        // These are drawRegion transforms: 5 and 6 rotate 90 and 270 degrees, 3 rotates 180, and 0
        // leaves the image as is. An unknown direction keeps the old frameIndex.
        switch (direction) {
            case 0:
                this.frameIndex = 5;
                break;
            case 1:
                this.frameIndex = 6;
                break;
            case 2:
                this.frameIndex = 3;
                break;
            case 3:
                this.frameIndex = 0;
                break;
        }
        super.placeAtCell(col, row, 0);
        this.timer = 0;
    }
}
