/*
 * Board projectile that flies straight at 19 px per update. It damages the first enemy on its cell
 * and captures or clears the cells it crosses. attach loads three frames, and spawn, which needs
 * them, places the projectile at a cell centre. update moves, collides and animates it, and paint
 * draws the frame rotated to its direction.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TenEffect extends GameObject {
   private Image[] frames;
   private int frameWidth;
   private int frameHeight;
   private int direction;
   private int frameTick;
   private int frameIndex;

   public final void attach(Board board, GridActor actor) {
      super.attach(board, actor);
      // Frames load once per attach; detach clears them, so the next attach reloads them.
      if (this.frames == null) {
         this.frames = new Image[3];
         this.frames[0] = Assets.loadImage("/ten_1.png");
         this.frames[1] = Assets.loadImage("/ten_2.png");
         this.frames[2] = Assets.loadImage("/ten_3.png");
      }

   }

   public final void update() {
      boolean active = false;
      // x tracks rows and y tracks columns, 20 px each, on a 380 px board. 19 px steps never skip
      // a cell, though a cell can be checked twice.
      switch(this.direction) {
      case 0:
         this.x -= 19;
         if (this.x >= 0) {
            active = true;
            this.row = this.x / 20;
         }
         break;
      case 1:
         // Example: from row 17, x goes 350 → 369 (row 18) → 388, which is past 380, so the
         // projectile is removed.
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
      default:
      }

      if (active) {
         Vector units = this.map.units;
         int index = units.size();

         while(--index >= 0) {
            GridActor unit;
            // Damage goes once, with code 69, to the first live, unstunned unit of another team on
            // this cell, and the projectile stops.
            if (!(unit = (GridActor)units.elementAt(index)).dead && !unit.stunned && unit.team != this.owner.team
                  && unit.gridX == this.col && unit.gridY == this.row) {
               unit.takeDamage(this.owner, this.power, 69, this);
               active = false;
               this.map.removeBoardItem(this);
               break;
            }
         }

         // A cell in state 1 is captured, stops the projectile and gets an AnimatedTile; a cell in
         // state 8 is cleared and the projectile flies on.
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

      // The frame advances every fourth update and stays on the last of three.
      if (this.frameIndex < 2 && ++this.frameTick > 3) {
         ++this.frameIndex;
         this.frameWidth = this.frames[this.frameIndex].getWidth();
         this.frameHeight = this.frames[this.frameIndex].getHeight();
         this.frameTick = 0;
      }

      if (!active) {
         this.map.removeBoardItem(this);
      }

   }

   public final void paint(Graphics graphics) {
      int drawX = this.x + this.map.boardX;
      int drawY = this.y + this.map.boardY;
      // Directions 0 and 1 turn the frame a quarter turn, so frameWidth becomes the drawn height,
      // and half of it centres the image on the path.
      switch(this.direction) {
      case 0:
         graphics.drawRegion(this.frames[this.frameIndex], 0, 0, this.frameWidth, this.frameHeight, 5, drawX, drawY - (this.frameWidth >> 1), 20);
         break;
      case 1:
         graphics.drawRegion(this.frames[this.frameIndex], 0, 0, this.frameWidth, this.frameHeight, 6, drawX, drawY - (this.frameWidth >> 1), 24);
         break;
      case 2:
         graphics.drawRegion(this.frames[this.frameIndex], 0, 0, this.frameWidth, this.frameHeight, 3, drawX, drawY, 17);
         break;
      case 3:
         graphics.drawImage(this.frames[this.frameIndex], drawX, drawY, 33);
         break;
      default:
      }

   }

   public final void detach() {
      super.detach();
      this.frames = null;
   }

   public final void spawn(int col, int row, int direction) {
      this.col = col;
      this.row = row;
      // Both coordinates sit at the centre of the 20 px cell.
      this.x = row * 20 + 10;
      this.y = col * 20 + 10;
      this.direction = direction;
      this.map.boardItems.addElement(this);
      this.frameTick = 0;
      this.frameIndex = 0;
      this.frameWidth = this.frames[this.frameIndex].getWidth();
      this.frameHeight = this.frames[this.frameIndex].getHeight();
   }
}
