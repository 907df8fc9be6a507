/*
 * A walking grid actor that checks its own cell and the four cells next to it on every update
 * while alive. For each cell of state 4, it sets to 0 the timer of the stone found there when
 * another team's actor owns it. It has no facing or attack override, and paint always uses the top
 * sheet row. init sets its stats and loads the sheet.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class YeuTinhLuaMonster extends GridActor {
    private Image spriteImage;
    private int frameX;
    private int frameTimer;
    private int frameDelay;

    public final void init(Board owner) {
        super.init(owner);
        this.setSpeed(1);
        this.setSearchRange(2);
        this.setHealth(1);
        this.setPlayer(true);
        this.setRandomness(20);
        this.setAggression(20);
        this.scoreValue = 400;

        this.spriteImage = Assets.loadImage("/m_yeutinhlua.png");
    }

    public final void update() {
        super.update();
        if (!this.dead) {
            if (this.moved) {
                if (--this.frameTimer < 0) {
                    this.frameX += 46;
                    if (this.frameX >= 138)
                        this.frameX = 0;
                    this.frameTimer = this.frameDelay;
                    this.moved = false;
                }
            } else
                this.frameX = 46;
            // findStoneAt's result is used without a null check, so each state-4 cell must hold a
            // stone.
            Bomb bomb;
            if ((this.board.cellState[this.gridX][this.gridY] == 4)
                    && (bomb = this.board.findStoneAt(this.gridX, this.gridY)).owner != this
                    && bomb.owner.team != this.team)
                bomb.timer = 0;
            // Each neighbour is first bounds-checked against 0 and 18, so an actor on an edge
            // skips the missing side. The checks are independent, so several stones can be set in
            // one update.
            if (this.gridX - 1 >= 0
                    && this.board.cellState[this.gridX - 1][this.gridY] == 4
                    && (bomb = this.board.findStoneAt(this.gridX - 1, this.gridY)).owner != this
                    && bomb.owner.team != this.team)
                bomb.timer = 0;
            if (this.gridX + 1 < 19
                    && this.board.cellState[this.gridX + 1][this.gridY] == 4
                    && (bomb = this.board.findStoneAt(this.gridX + 1, this.gridY)).owner != this
                    && bomb.owner.team != this.team)
                bomb.timer = 0;
            if (this.gridY - 1 >= 0
                    && this.board.cellState[this.gridX][this.gridY - 1] == 4
                    && (bomb = this.board.findStoneAt(this.gridX, this.gridY - 1)).owner != this
                    && bomb.owner.team != this.team)
                bomb.timer = 0;
            if (this.gridY + 1 < 19
                    && this.board.cellState[this.gridX][this.gridY + 1] == 4
                    && (bomb = this.board.findStoneAt(this.gridX, this.gridY + 1)).owner != this
                    && bomb.owner.team != this.team)
                bomb.timer = 0;
        }
    }

    public final void paint(Graphics g) {
        if (this.dead)
            return;
        if (!this.stunned || this.flashing || this.escaping && this.stunTimer % 2 == 0) {

            int x = this.pixelY + this.board.boardX;
            int y = this.pixelX + this.board.boardY;
            // frameX steps through 0, 46 and 92 as the actor walks.
            g.drawRegion(this.spriteImage, this.frameX, 0, 46, 46, 0, x, y - 13, 3);
            if (this.stunned)
                drawFrame(g, x, y);
        }
    }

    public final void release() {
        super.release();
        this.spriteImage = null;
    }

    public final void setSpeed(int speed) {
        super.setSpeed(speed);
        // With speedBase 1, the delay would be 5 updates per frame.
        this.frameDelay = 6 - this.speedBase;
        if (this.frameDelay < 0)
            this.frameDelay = 0;
    }
}
