/*
 * A board effect that appears on a cell half-grown, grows until the whole image shows, and then
 * removes itself. setOwner loads the image and its size, and it must run before plantAt, which
 * registers the tree in the board's effects.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SwampTree extends MapObject {
    private Image treeImage;
    private int imageWidth;
    private int imageHeight;
    private int growth;

    public final void setOwner(Board owner) {
        super.setOwner(owner);
        this.treeImage = Assets.loadImage("/re_cay_dam.png");
        this.imageWidth = this.treeImage.getWidth();
        this.imageHeight = this.treeImage.getHeight();
    }

    public final void tick() {
        if (this.growth < this.imageHeight) {
            // Grows 3 pixels per tick, clamped at full height. A 40-pixel image goes 20, 23, and
            // so on up to 38, then 40, and the tick after it reaches 40 removes it.
            this.growth +=  3;
            if (this.growth > this.imageHeight)
                this.growth = this.imageHeight;
        } else
            this.owner.removeEffect(this);
    }

    public final void render(Graphics g) {
        int x = this.y + this.owner.boardX;
        int y = this.x + this.owner.boardY;
        // Only the top growth rows are drawn, centred on the cell.
        g.drawRegion(this.treeImage, 0, 0, this.imageWidth, this.growth, 0, x, y, 3);
    }

    public final void clearOwner() {
        super.clearOwner();
        this.treeImage = null;
    }

    public final void plantAt(int col, int row) {
        this.col = col;
        this.row = row;
        this.y = this.row * 20 + 10;
        this.x = this.col * 20 + 10;
        this.owner.effects.addElement(this);
        this.growth = this.imageHeight >> 1;
    }
}
