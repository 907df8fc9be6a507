/*
 * Boss enemy that walks with a three-column sprite sheet of 46×46 cells and fires a Missile in a
 * straight line. init sets its stats and loads the sheet. update steps the walk column while moved
 * is set, setFacing picks the sheet row from targetDir, and paint draws that cell. onTimeout is
 * the firing step: with isPlayer set, it rolls against aggression, looks for a target on its own
 * row or column, and turns toward it before it fires.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BossRose extends GridActor {
   private Image bossImage;
   private int frameX, frameY, frameTimer, frameDelay;

   public final void init(Board board) {
      super.init(board);
      this.setSpeed(2);
      this.setSearchRange(6);
      this.setHealth(4);
      this.setPlayer(true);
      this.setRandomness(65);
      this.setAggression(65);
      this.charges = 1;
      this.scoreValue = 1400;
      this.bossImage = Assets.loadImage("/m_bosshoahong.png");
   }

   public final void update() {
      super.update();
      if (!this.dead) {
         BossRose self = this;
         if (self.moved) {
            if (--self.frameTimer < 0) {
               // frameX cycles 0, 46, 92 and back to 0. frameTimer is reloaded from frameDelay
               // each time, so a delay of 4 holds each column for five updates.
               self.frameX += 46;
               if (self.frameX >= 138) {
                  self.frameX = 0;
               }

               self.frameTimer = self.frameDelay;
               // Clearing moved makes the next column wait for the next movement.
               self.moved = false;
            }
         } else {
            // Standing still shows the middle column.
            self.frameX = 46;
         }
      }
   }

   public final void paint(Graphics graphics) {
      if (!this.dead) {
         // While stunned, the boss is drawn only when flashing, or when escaping on even stunTimer
         // ticks, so it blinks.
         if (!this.stunned || this.flashing || this.escaping && this.stunTimer % 2 == 0) {
            // pixelY gives the screen x and pixelX the screen y. The cell is centred on that point
            // (anchor 3) and lifted 13 px.
            int drawX = this.pixelY + this.board.boardX;
            int drawY = this.pixelX + this.board.boardY;
            graphics.drawRegion(this.bossImage, this.frameX, this.frameY, 46, 46, 0, drawX, drawY - 13, 3);
            if (this.stunned) {
               super.drawFrame(graphics, drawX, drawY);
            }
         }

      }
   }

   public final void release() {
      super.release();
      this.bossImage = null;
   }

   public final void setSpeed(int speed) {
      super.setSpeed(speed);
      // A higher speedBase holds each walk column for fewer updates. A delay of 0 already advances
      // one column per update.
      this.frameDelay = 6 - this.speedBase;
      if (this.frameDelay < 0) {
         this.frameDelay = 0;
      }
   }

   protected final void setFacing(int dir) {
      super.setFacing(dir);
      // Rows by facing are 0 → 138, 1 → 46, 2 → 0 and 3 → 92. Any other value keeps the current
      // row.
      switch(this.targetDir) {
      case 0:
         this.frameY = 138;
         return;
      case 1:
         this.frameY = 46;
         return;
      case 2:
         this.frameY = 0;
         return;
      case 3:
         this.frameY = 92;
         return;
      default:
      }
   }

   public final void onTimeout() {
      if (!this.dead && !this.frozen) {
         int found = 1;
         int dir = -1;
         scan: {
            // Without isPlayer, found stays 1, and the missile goes along targetDir with no roll
            // and no scan.
            if (this.isPlayer) {
               found = 0;
               // With aggression at 65, draws of 66 to 99 skip this turn, which is 34 times in
               // 100.
               if (this.aggression < 100 && Assets.random.nextInt(100) > this.aggression) {
                  break scan;
               }

               // Reach is the larger of attackRange and searchRange, capped at 3 cells.
               int range = Math.min(3, Math.max(this.attackRange, this.searchRange));
               Vector units = this.board.units;
               int index = units.size();

               do {
                  if (--index < 0) {
                     // no target in line: neither fire nor turn
                     break scan;
                  }

                  GridActor unit = (GridActor)units.elementAt(index);
                  // Targets are live, unstunned units of another team without isPlayer. The scan
                  // runs from the end of units and stops at the first one in line.
                  if (this.team != unit.team && !unit.dead && !unit.stunned && !unit.isPlayer) {
                     // dir 0 is toward smaller gridY, 1 toward larger gridY, 2 toward smaller
                     // gridX and 3 toward larger gridX. A unit on the same cell passes the first
                     // test and gives 0. Example: self at (4,6) and unit at (4,3) gives dir 0.
                     if (unit.gridX == this.gridX && this.gridY >= unit.gridY && this.gridY - unit.gridY <= range) {
                        found = 1;
                        dir = 0;
                     } else if (unit.gridX == this.gridX && this.gridY < unit.gridY && unit.gridY - this.gridY <= range) {
                        found = 1;
                        dir = 1;
                     } else if (unit.gridY == this.gridY && this.gridX >= unit.gridX && this.gridX - unit.gridX <= range) {
                        found = 1;
                        dir = 2;
                     } else if (unit.gridY == this.gridY && this.gridX <= unit.gridX && unit.gridX - this.gridX <= range) {
                        found = 1;
                        dir = 3;
                     }
                  }
               } while (found != 1);

               // Only a found target gets here; the boss turns to it before the shot.
               this.idleCounter = 30;
               this.setFacing(dir);
            }
         }

         if (found != 0) {
            Missile missile;
            (missile = new Missile()).attach(this.board, this);
            missile.launch(this.gridX, this.gridY, this.isPlayer ? dir : this.targetDir);
         }

      }
   }
}
