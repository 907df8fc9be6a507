/*
 * Drives one boss unit on the grid. update() animates a three-frame walk and, on a countdown,
 * fires pairs of Meteor objects. onTimeout() looks for a unit within five cells and launches an
 * Attack at it. setSpeed() and setFacing() choose the frame pause and the sprite-sheet row, and
 * paint() reads both. init() must run first, because it loads the image and sets the countdown
 * that update() consumes; release() drops the image.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BossChuaTeBongToi extends GridActor
{
    private Image bossImage;
    private int frameX;
    private int frameY;
    private int frameTimer;
    private int frameDelay;
    private int shootTimer;

    public final void init(Board board)
    {
        super.init(board);
        setSpeed(6);
        setSearchRange(6);
        setHealth(6);
        // setPlayer(true) sends onTimeout down its isPlayer branch, so this boss scans all four
        // directions instead of only its facing.
        setPlayer(true);
        setRandomness(70);
        setAggression(70);
        charges = 1;
        scoreValue = 1500;
        bossImage = Assets.loadImage("/m_bosschuatebongtoi.png");
        // The first volley comes after 101 updates, as the timer counts from 100 down to -1. Later
        // volleys come every 51 updates, because the reset value is 50.
        shootTimer = 100;
    }

    public final void update()
    {
        super.update();

        if (dead) return;

    if (!moved)
    {
        // Standing still shows the middle frame at x=20.
        frameX = 20;
    }
    else
    {
        BossChuaTeBongToi boss = this;

    // Frames advance only while moved is set, and each frame lasts frameDelay+1 decrements. frameX
    // then steps 0, 20, 40 and wraps, and clearing moved makes the next advance wait for new
    // movement.
    if (--boss.frameTimer < 0)
    {
        boss.frameX += 20;

    if (boss.frameX >= 60)
    {
        boss.frameX = 0;
    }

        boss.frameTimer = boss.frameDelay;
        boss.moved = false;
    }
    }

    if (!enraged)
    {
        enraged = true;
    }

    if (--shootTimer < 0)
    {
        shootTimer = 50;

        BossChuaTeBongToi self = this;

    // two meteors are fired sideways to the current facing
    switch (self.targetDir)
    {
    case 0:
    case 1:
    {
        Meteor first = new Meteor();
        first.attach(self.board, self);
        first.launch(self.gridX, self.gridY, 2, 3);

        Meteor second = new Meteor();
        second.attach(self.board, self);
        second.launch(self.gridX, self.gridY, 3, 3);
        break;
    }

    case 2:
    case 3:
    {
        Meteor first = new Meteor();
        first.attach(self.board, self);
        first.launch(self.gridX, self.gridY, 0, 3);

        Meteor second = new Meteor();
        second.attach(self.board, self);
        second.launch(self.gridX, self.gridY, 1, 3);
        break;
    }
    }
    }
    }

    public final void paint(Graphics g)
    {
        if (dead) return;

        // Hidden while stunned, except when flashing or on even stunTimer ticks while escaping.
        if (!stunned || flashing || (escaping && stunTimer % 2 == 0))
        {
            // Screen x is built from pixelY and screen y from pixelX. Anchor 3 (HCENTER|VCENTER)
            // centres the 20×32 cell, and the cell is drawn 6 px above the tile centre.
            int pixelColumn = pixelY + board.boardX;
            int pixelRow = pixelX + board.boardY;

            g.drawRegion(bossImage, frameX, frameY,
                         20, 32, 0, pixelColumn, pixelRow - 6, 3);

            if (stunned)
            {
                drawFrame(g, pixelColumn, pixelRow);
            }
        }
    }

    public final void release()
    {
        super.release();
        bossImage = null;
    }

    public final void setSpeed(int speed)
    {
        super.setSpeed(speed);

        // For example, speedBase 4 gives frameDelay 2, so each frame lasts three moving updates;
        // speedBase above 6 clamps to 0.
        frameDelay = 6 - speedBase;

        if (frameDelay < 0) frameDelay = 0;
    }

    protected final void setFacing(int dir)
    {
        super.setFacing(dir);

    // This reads targetDir after super.setFacing has run, and each facing picks one 32-px row of
    // the sheet. Values outside 0..3 keep the previous row.
    switch (targetDir)
    {
    case 0:
        frameY = 96;
        break;

    case 1:
        frameY = 32;
        break;

    case 2:
        frameY = 0;
        break;

    case 3:
        frameY = 64;
        break;
    }
    }

    public final void onTimeout()
    {
        if (dead) return;

        if (frozen) return;

        boolean shouldAttack = true;
        GridActor nearby = null;
        int dir = targetDir;

        if (isPlayer)
        {
            shouldAttack = false;

    // nextInt(100) <= aggression passes for aggression+1 of the 100 values, so aggression 70
    // attacks on about 71% of timeouts. Directions are then tried in the order 0, 1, 2, 3, and the
    // first with a unit within 5 cells wins.
    if (aggression >= 100 || Assets.random.nextInt(100) <= aggression)
    {
        dir = 0;
        nearby = board.findNearbyUnit(this, 0, 5);

    if (nearby == null)
    {
        dir = 1;
        nearby = board.findNearbyUnit(this, 1, 5);
    }

    if (nearby == null)
    {
        dir = 2;
        nearby = board.findNearbyUnit(this, 2, 5);
    }

    if (nearby == null)
    {
        dir = 3;
        nearby = board.findNearbyUnit(this, 3, 5);
    }

    if (nearby != null)
    {
        shouldAttack = true;
        idleCounter = 30;
    }
    }
        }

        if (shouldAttack)
        {
    // Non-player units look only along their current facing.
    if (!isPlayer)
    {
        dir = targetDir;
        nearby = board.findNearbyUnit(this, dir, 5);
    }

    if (nearby != null)
    {
        Attack atk = null;
        atk = new Attack();
        atk.attach(board, this);
        // the attack travels back towards this unit
        dir = (dir == 0) ? 1 : (dir == 1) ? 0 : (dir == 2) ? 3 : 2;
        atk.launch(nearby, dir, 5);
    }
        }
    }
}
