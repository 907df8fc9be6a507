package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * ElectricBoss's shot: moves 19 pixels a tick in one direction and ends on the first enemy it hits,
 * on the first capturable cell, or at the board edge. No electric art exists, so it is drawn with
 * the three-frame bolt strip that TenEffect uses.
 */
public final class ElectricShot extends GameObject {
   private Image[] frames;
   private int direction;
   private int frameTick;
   private int frameIndex;

   public final void attach(Board2 board, GridActor actor) {
      super.attach(board, actor);
      if (this.frames == null) {
         this.frames = new Image[3];
         this.frames[0] = Assets.loadImage("/ten_1.png");
         this.frames[1] = Assets.loadImage("/ten_2.png");
         this.frames[2] = Assets.loadImage("/ten_3.png");
      }
   }

   public final void update() {
      boolean active = false;
      // x maps to row and y to col (20-pixel cells); leaving the 0..379 area ends the shot.
      switch (this.direction) {
      case 0:
         this.x -= 19;
         if (this.x >= 0) {
            active = true;
            this.row = this.x / 20;
         }
         break;
      case 1:
         this.x += 19;
         if (this.x < 380) {
            active = true;
            this.row = this.x / 20;
         }
         break;
      case 2:
         this.y -= 19;
         if (this.y >= 0) {
            active = true;
            this.col = this.y / 20;
         }
         break;
      case 3:
         this.y += 19;
         if (this.y < 380) {
            active = true;
            this.col = this.y / 20;
         }
         break;
      }

      if (active) {
         Vector units = this.map.units;
         int index = units.size();
         while (--index >= 0) {
            GridActor unit = (GridActor) units.elementAt(index);
            if (!unit.dead && !unit.stunned && unit.team != this.owner.team
                  && unit.gridX == this.col && unit.gridY == this.row) {
               unit.takeDamage(this.owner, this.power, 69, this);
               active = false;
               break;
            }
         }

         // A state 1 cell is captured and ends the shot with a flame; a state 8 cell is cleared.
         if (this.map.cellState[this.col][this.row] == 1) {
            this.map.captureCell(this.col, this.row);
            active = false;
            AnimatedTile tile;
            (tile = new AnimatedTile()).setOwner(this.map);
            tile.placeAt(this.col, this.row, 5);
         } else if (this.map.cellState[this.col][this.row] == 8) {
            this.map.clearCell(this.col, this.row);
         }
      }

      // Steps through frames 0..2 every four ticks and holds the last one.
      if (this.frameIndex < 2 && ++this.frameTick > 3) {
         ++this.frameIndex;
         this.frameTick = 0;
      }

      if (!active) {
         this.map.removeBoardItem(this);
      }
   }

   public final void paint(Graphics graphics) {
      Image frame = this.frames[this.frameIndex];
      int drawX = this.x + this.map.boardX;
      int drawY = this.y + this.map.boardY;
      // Transforms 5 and 6 turn the upright strip for the horizontal directions, 3 flips it for
      // direction 2; anchor 3 centres it on the shot.
      switch (this.direction) {
      case 0:
         graphics.drawRegion(frame, 0, 0, frame.getWidth(), frame.getHeight(), 5, drawX, drawY, 3);
         break;
      case 1:
         graphics.drawRegion(frame, 0, 0, frame.getWidth(), frame.getHeight(), 6, drawX, drawY, 3);
         break;
      case 2:
         graphics.drawRegion(frame, 0, 0, frame.getWidth(), frame.getHeight(), 3, drawX, drawY, 3);
         break;
      case 3:
         graphics.drawImage(frame, drawX, drawY, 3);
         break;
      }
   }

   public final void detach() {
      super.detach();
      this.frames = null;
   }

   public final void spawn(int col, int row, int direction) {
      this.col = col;
      this.row = row;
      this.x = row * 20 + 10;
      this.y = col * 20 + 10;
      this.direction = direction;
      this.frameTick = 0;
      this.frameIndex = 0;
      this.map.boardItems.addElement(this);
   }
}
