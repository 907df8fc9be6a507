/*
 * Implements an enemy that walks with a three-frame animation and, on timeout, may hide for about
 * 50 ticks, turning its cell into a wall meanwhile. init sets its stats and loads the sheet.
 * update runs the walking frames and, while hidden, counts down and keeps trying to wall its cell;
 * when visible it hands control to the base update. onTimeout starts a hide. setHidden both enters
 * and leaves that state, restoring the cell only if this unit changed it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Ghost extends GridActor {
   private Image image;
   private int frameX;
   private int frameY;
   private int frameTimer;
   private int frameDelay;
   private boolean hidden;
   /**
    * True while this unit has turned its cell into state 3 and must restore it on unhiding.
    */
   private boolean marked;
   /**
    * Ticks before another hide may start. Hiding sets it to 100 and it counts down even while
    * hidden, so it runs about 50 ticks past a 50-tick hide.
    */
   private int cooldown;
   private int hideTimer;

   public final void init(Board board) {
      super.init(board);
      this.setSpeed(1);
      this.setSearchRange(3);
      this.setHealth(2);
      this.setPlayer(true);
      this.setRandomness(30);
      this.setAggression(30);
      this.charges = 1;
      this.scoreValue = 750;
      this.image = Assets.loadImage("/m_nguoicaynguytranggach.png");
      this.hidden = false;
      this.marked = false;
      this.cooldown = 0;
   }

   public final void update() {
      if (this.dead) {
         super.update();
      } else {
         // While moving, frameX steps through 0, 46 and 92, wrapping at 138; a standing unit shows
         // the 46 frame.
         if (this.moved) {
            if (--this.frameTimer < 0) {
               this.frameX += 46;
               if (this.frameX >= 138) {
                  this.frameX = 0;
               }

               this.frameTimer = this.frameDelay;
               this.moved = false;
            }
         } else {
            this.frameX = 46;
         }

         if (this.hidden) {
            // hideTimer counts down each tick; once it passes zero the unit reappears and its
            // delay is cleared.
            if (--this.hideTimer < 0) {
               this.setHidden(false, 0);
               this.setDelay(0);
            } else {
               if (!this.marked) {
                  // If the hide cell was not free when hiding began, it is marked state 3 later,
                  // once the cell becomes 0.
                  if (this.board.cellState[this.gridX][this.gridY] == 0) {
                     this.board.cellState[this.gridX][this.gridY] = 3;
                     this.board.tileMap[this.gridX][this.gridY] = this.board.borderTile;
                     this.marked = true;
                  } else {
                     this.board.clearEmptyMarks();
                  }
               }
            }
         } else {
            super.update();
         }

         if (this.cooldown > 0) {
            --this.cooldown;
         }

      }
   }

   public final void paint(Graphics graphics) {
      if (!this.dead) {
         if (!this.hidden) {
            // A stunned unit stays visible only while flashing, or blinks on even stunTimer ticks
            // while escaping.
            if (!this.stunned || this.flashing || this.escaping && this.stunTimer % 2 == 0) {
               // pixelY gives the horizontal screen position and pixelX the vertical; the sprite
               // is raised 13 pixels above the cell.
               int screenX = this.pixelY + this.board.boardX;
               int screenY = this.pixelX + this.board.boardY;
               graphics.drawRegion(this.image, this.frameX, this.frameY, 46, 46, 0, screenX, screenY - 13, 3);
               if (this.stunned) {
                  this.drawFrame(graphics, screenX, screenY);
               }

            }
         }
      }
   }

   public final void release() {
      super.release();
      this.image = null;
   }

   private void setHidden(boolean hide, int duration) {
      if (hide) {
         this.hidden = true;
         this.hideTimer = duration;
         this.setDelay(duration);
         this.cooldown = 100;
         if (this.board.cellState[this.gridX][this.gridY] == 0) {
            this.board.cellState[this.gridX][this.gridY] = 3;
            this.board.tileMap[this.gridX][this.gridY] = this.board.borderTile;
            this.marked = true;
         }

      } else {
         this.hidden = false;
         if (this.marked) {
            this.marked = false;
            // Only a cell still in state 3 is reset to empty, so a change made by other code is
            // kept.
            if (this.board.cellState[this.gridX][this.gridY] == 3) {
               this.board.cellState[this.gridX][this.gridY] = 0;
               this.board.tileMap[this.gridX][this.gridY] = this.board.emptyTile;
            }
         }

      }
   }

   public final void setSpeed(int speed) {
      super.setSpeed(speed);
      // Example: speedBase 1 gives frameDelay 5, so a walking frame advances on every sixth tick
      // of movement.
      this.frameDelay = 6 - this.speedBase;
      if (this.frameDelay < 0) {
         this.frameDelay = 0;
      }

   }

   protected final void setFacing(int direction) {
      super.setFacing(direction);
      // Picks the sprite-sheet row for the facing; each row is 46 pixels tall.
      switch(this.targetDir) {
      case 0:
         this.frameY = 138;
         break;
      case 1:
         this.frameY = 46;
         break;
      case 2:
         this.frameY = 0;
         break;
      case 3:
         this.frameY = 92;
      }

   }

   public final void onTimeout() {
      if (!this.dead && !this.frozen) {
         if (!this.hidden && this.cooldown <= 0) {
            boolean act = true;
            if (this.isPlayer) {
               // Here the check is "greater than", unlike BaricanCharacter's "less than", so
               // aggression 30 acts on 31 of 100 draws.
               if (this.aggression < 100 && Assets.random.nextInt(100) > this.aggression) {
                  act = false;
               } else {
                  act = true;
               }
            }

            // A non-player unit skips the roll above, so act stays true and it always hides.
            if (act) {
               this.setHidden(true, 50);
            }

         }
      }
   }
}
