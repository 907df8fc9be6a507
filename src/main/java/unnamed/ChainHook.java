/*
 * Swings a spiked chain out from an actor and damages enemy units it touches. launch picks a start
 * angle from the actor's targetDir and adds the item to the board, and each update lengthens the
 * chain by one pixel, places the head and five links along the current angle, turns those pixel
 * positions into 20-pixel cells and tests them against the board's units. paint draws links and
 * head offset by the board origin. attach must run before launch, since launch uses map and update
 * fills the link arrays; detach drops the images and arrays.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ChainHook extends GameObject {
    /**
     * Actor the chain pivots from; launch sets it to its argument, or to the inherited owner when
     * that is null, while team checks and damage credit use owner.
     */
    private GridActor owner2;

    private Image chainHeadImage;
    private Image chainLinkImage;

    /**
     * Current swing angle in radians, advanced by angleStep on every update.
     */
    private double angle;
    private double length;
    private double angleStep;

    /**
     * Pixel centre of each of the five links, indexed [link][0 = x, 1 = y], refilled by update and
     * read by paint.
     */
    private int[][] linkPositions;
    /**
     * Cell of each link as x / 20 and y / 20, in the same order as the row and col fields the hit
     * test compares against.
     */
    private int[][] linkCells;

    public final void attach(Board board, GridActor owner) {
        super.attach(board, owner);
        chainHeadImage = Assets.loadImage("/chuy_gai.png");
        chainLinkImage = Assets.loadImage("/xich.png");
        linkPositions = new int[5][2];
        linkCells = new int[5][2];
    }

    public final void update() {
        // The head's x comes from the owner's pixelY and its y from pixelX; the links and launch
        // use the same pairing, so head, links and cells stay consistent.
        x = (int) (owner2.pixelY + length * Math.cos(angle));
        y = (int) (owner2.pixelX + length * Math.sin(angle));

        // five chain links evenly spaced between the owner and the head
        for (int i = 0; i < 5; ++i) {
            // These locals shadow the x and y fields inside the loop, so the row and col lines
            // after it still read the head position.
            int x = (int) (owner2.pixelY
                           + (i + 1) * (length / 6.0D) * Math.cos(angle));
            int y = (int) (owner2.pixelX
                           + (i + 1) * (length / 6.0D) * Math.sin(angle));
            linkPositions[i][0] = x;
            linkPositions[i][1] = y;
            linkCells[i][0] = x / 20;
            linkCells[i][1] = y / 20;
        }

        row = x / 20;
        col = y / 20;
        Vector units = map.units;
        int count = units.size();
        while (--count >= 0) {
            GridActor unit = (GridActor) units.elementAt(count);
            // Dead, stunned and same-team units are skipped; the team compared is that of owner,
            // not owner2.
            if (!unit.dead && !unit.stunned && unit.team != owner.team) {
                int col = unit.gridX;
                int row = unit.gridY;
                boolean hit = false;

                if (col == this.col && row == this.row) {
                    hit = true;
                } else {
                    for (int i = 0; i < 5; ++i) {
                        // Each matching unit flips angleStep, so two units hit in the same frame
                        // cancel each other's reversal.
                        if (row == linkCells[i][0] && col == linkCells[i][1]) {
                            hit = true;
                            break;
                        }
                    }
                }

                // a hit damages the unit and reverses the swing
                if (hit) {
                    unit.takeDamage(this.owner, this.power, 115, this);
                    angleStep = -1.0D * angleStep;
                }
            }
        }

        angle += angleStep;
        // Length starts at 10 in launch, so the chain lives for 91 updates before growing past 100
        // and being removed.
        ++length;
        if (length > 100.0D || owner.dead) {
            map.removeBoardItem(this);
        }
    }

    public final void paint(Graphics g) {
        int drawX = x + map.boardX;
        int drawY = y + map.boardY;

        for (int i = 0; i < 5; ++i) {
            // Anchor 3 is HCENTER | VCENTER, so each image is centred on its stored position.
            g.drawImage(chainLinkImage,
                        linkPositions[i][0] + map.boardX,
                        linkPositions[i][1] + map.boardY, 3);
        }

        g.drawImage(chainHeadImage, drawX, drawY, 3);
    }

    public final void detach() {
        super.detach();
        chainHeadImage = null;
        chainLinkImage = null;
        linkPositions = null;
        linkCells = null;
    }

    public final void launch(GridActor owner) {
        owner2 = owner != null ? owner : this.owner;

        // Any direction other than 0 to 3 leaves angle at its current value before the conversion
        // below.
        switch (owner2.targetDir) {
            case 0:
                // The direction angles are in degrees, turned below into the radians that cos and
                // sin read.
                angle = 180.0D;
                break;
            case 1:
                angle = 0.0D;
                break;
            case 2:
                angle = 270.0D;
                break;
            case 3:
                angle = 90.0D;
                break;
            default:
                break;
        }

        angle = Math.toRadians(angle);
        // angleStep is in radians, so the chain turns one radian per update.
        angleStep = 1.0D;
        length = 10.0D;
        x = (int) (owner2.pixelY + length * Math.cos(angle));
        y = (int) (owner2.pixelX + length * Math.sin(angle));
        row = x / 20;
        col = y / 20;
        map.boardItems.addElement(this);
    }
}
