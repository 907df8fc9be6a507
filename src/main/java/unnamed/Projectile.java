/*
 * Moves one shot in straight pixel steps from a start tile to a target tile on a VolcanoBoard,
 * then strikes that tile. launch() converts both tiles to tile-centre pixels, computes a 10-px
 * step vector and adds the shot to the owner's projectile list. move() is called repeatedly to
 * advance the shot; on arrival it removes the shot, places an AnimatedTile and damages units on
 * the target cell. draw() paints the shot using the sheet's projectileImage. owner must be
 * assigned before launch(), which uses it to find the list.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

final class Projectile
{
    private int pixelX;
    private int pixelY;
    private int tileCol;
    private int tileRow;
    public VolcanoBoard owner;
    private int targetCol;
    private int targetRow;
    private int targetPixelX;
    private int targetPixelY;
    private double currentX;
    private double currentY;
    private double stepX;
    private double stepY;
    private final VolcanoBoard sheet;

    Projectile(VolcanoBoard sheet)
    {
        this.sheet = sheet;
    }

    /**
     * Tiles are 20 px with the centre at +10. For example, col 0,row 0 to col 3,row 4 gives pixelX
     * 10→90 and pixelY 10→70, a delta of (80,60). Scaled to length 10 this is a step of (8,6), so
     * the shot arrives after 10 moves.
     */
    public final void launch(int col, int row, int toCol, int toRow)
    {
        tileCol = col;
        tileRow = row;
        pixelX = row * 20 + 10;
        pixelY = col * 20 + 10;

        targetCol = toCol;
        targetRow = toRow;
        targetPixelX = toRow * 20 + 10;
        targetPixelY = toCol * 20 + 10;

        Vec2 vec;
        (vec = Vec2.UNIT).reset();
        vec.setXY(targetPixelX - pixelX, targetPixelY - pixelY);
        vec.setLength(10.0D);

        stepX = vec.getX();
        stepY = vec.getY();
        currentX = pixelX;
        currentY = pixelY;

        VolcanoBoard.getProjectiles(owner).addElement(this);
    }

    public final void move()
    {
        // An axis already at its target leaves its flag at 1. An axis that overshoots is snapped
        // to the target, so both axes settle exactly on it.
        int xArrived = 1;
        int yArrived = 1;

    if (currentX < targetPixelX)
    {
        currentX += stepX;

        if (currentX >= targetPixelX)
        {
            currentX = targetPixelX;
            pixelX = (int)currentX;
            tileRow = targetRow;
        }
        else
        {
        pixelX = (int)currentX;
        // While the shot is in flight the tile index follows the pixel: pixelX / 20 gives the row
        // and pixelY / 20 the column.
        tileRow = pixelX / 20;
        xArrived = 0;
        }
    }
    else if (currentX > targetPixelX)
    {
        currentX += stepX;

    if (currentX <= targetPixelX)
    {
        currentX = targetPixelX;
        pixelX = (int)currentX;
        tileRow = targetRow;
    }
    else
    {
        pixelX = (int)currentX;
        tileRow = pixelX / 20;
        xArrived = 0;
    }
    }

    if (currentY < targetPixelY)
    {
        currentY += stepY;

    if (currentY >= targetPixelY)
    {
        currentY = targetPixelY;
        pixelY = (int)currentY;
        tileCol = targetCol;
    }
    else
    {
        pixelY = (int)currentY;
        tileCol = pixelY / 20;
        yArrived = 0;
    }
    }
    else if (currentY > targetPixelY)
    {
        currentY += stepY;

    if (currentY <= targetPixelY)
    {
        currentY = targetPixelY;
        pixelY = (int)currentY;
        tileCol = targetCol;
    }
    else
    {
        pixelY = (int)currentY;
        tileCol = pixelY / 20;
        yArrived = 0;
    }
    }

    if (xArrived != 0 && yArrived != 0)
    {
        VolcanoBoard.getProjectiles(owner).removeElement(this);

        AnimatedTile tile = null;
        tile = new AnimatedTile();
        tile.setOwner(owner);
        tile.placeAt(tileCol, tileRow, 3);

        Vector units;
        int unitIdx = (units = owner.units).size();

    // Walking the vector from the end keeps the remaining indices valid if a unit at or after the
    // current index is removed during the hit. Only live, unstunned units on the target cell are
    // hit, for 1 damage of kind 69 with this shot as the source.
    while (--unitIdx >= 0)
    {
        GridActor unit = null;

        if (!(unit = (GridActor)units.elementAt(unitIdx)).dead &&
            !unit.stunned && unit.gridX == targetCol &&
            unit.gridY == targetRow)
        {
            unit.takeDamage(null, 1, 69, this);
        }
    }
    }
    }

    public final void draw(Graphics g)
    {
        int px = pixelX + owner.boardX;
        int py = pixelY + owner.boardY;
        g.drawImage(sheet.projectileImage, px, py, 3);
    }
}
