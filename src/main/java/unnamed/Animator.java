/*
 * Moves an animated sprite along two straight legs at 5 pixels per tick and drags one enemy unit
 * along with it. start sets up the first leg. tick must then run once per frame: it advances the
 * position, switches to the second leg, cycles a four-frame animation, and grabs or carries a
 * unit. draw renders the current frame centred on the position. The constructor only stores the
 * sprite source, so level and boss must be assigned before tick or draw run.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Two-leg mover: from start to end, then from end to the point given by the finalX and
 * finalY arguments. It grabs the first enemy within one cell and drags it along.
 */
final class Animator {
   public NightBoard level;
   public DragonBoss boss;
   private int startX;
   private int startY;
   private int endX;
   private int endY;
   private int finalX;
   private int finalY;
   private int stepSize;
   private double stepX;
   private double stepY;
   private double posX;
   private double targetX;
   private double posY;
   private double targetY;
   /**
    * 0 on the first leg and 1 on the second; when the second leg ends, alive becomes false
    * instead.
    */
   private int phase;
   public boolean alive;
   private int frame;
   private int frameTick;
   /**
    * The unit being carried. Every setTarget clears it, so a unit grabbed on the first leg is let
    * go at the turn and the search runs again on that same tick.
    */
   private GridActor hitTarget;
   private final DragonBoss sprites;

   Animator(DragonBoss sprites) {
      this.sprites = sprites;
   }

   public final void start(int startX, int startY, int endX, int endY, int finalX, int finalY, int extra) {
      this.startX = startX;
      this.startY = startY;
      this.endX = endX;
      this.endY = endY;
      this.finalX = finalX;
      this.finalY = finalY;
      this.stepSize = 5;
      this.phase = 0;
      this.setTarget(this.startX, this.startY, this.endX, this.endY);
   }

   private void setTarget(int fromX, int fromY, int toX, int toY) {
      this.posX = (double)fromX;            // rowPx (board x1)
      this.posY = (double)fromY;            // colPx (board y1)
      this.targetX = (double)toX;           // rowPx (board x2)
      this.targetY = (double)toY;           // colPx (board y2)
      Vec2 vec;
      (vec = Vec2.UNIT).reset();
      vec.setXY(toX - fromX, toY - fromY);   // dx, dy
      vec.setLength(this.stepSize);
      this.stepX = vec.getX();
      this.stepY = vec.getY();
      this.alive = true;
      this.hitTarget = null;
   }

   public final void tick() {
      // Each axis moves toward its target and is snapped onto it on overshoot, which lets the
      // exact equality test below succeed.
      if (this.posX < this.targetX) {
         this.posX += this.stepX;
         if (this.posX >= this.targetX) {
            this.posX = this.targetX;
         }
      } else if (this.posX > this.targetX) {
         this.posX += this.stepX;
         if (this.posX <= this.targetX) {
            this.posX = this.targetX;
         }
      }

      if (this.posY < this.targetY) {
         this.posY += this.stepY;
         if (this.posY >= this.targetY) {
            this.posY = this.targetY;
         }
      } else if (this.posY > this.targetY) {
         this.posY += this.stepY;
         if (this.posY <= this.targetY) {
            this.posY = this.targetY;
         }
      }

      // The second leg runs from the end point to finalX, finalY.
      if (this.posX == this.targetX && this.posY == this.targetY) {
         if (this.phase == 0) {
            this.phase = 1;
            this.setTarget(this.endX, this.endY, this.finalX, this.finalY);
         } else {
            this.alive = false;
         }
      }

      // frameTick reaches 2 on every second tick, so each of the four frames shows for two ticks.
      if (++this.frameTick > 1) {
         if (++this.frame >= 4) {
            this.frame = 0;
         }

         this.frameTick = 0;
      }

      // Positions map to 20-pixel cells. posY gives the unit's gridX and posX its gridY, matching
      // the crossed pixelX/pixelY writes below.
      int gridCol = (int)(this.posY / 20.0D);
      int gridRow = (int)(this.posX / 20.0D);
      if (this.hitTarget == null) {
         Vector units;
         int index = (units = this.level.units).size();

         // Scans from the last unit and takes the first living, unstunned unit of another team
         // within one cell on both axes; either outcome returns from tick.
         while(true) {
            if (--index < 0) {
               return;
            }

            GridActor unit;
            if (!(unit = (GridActor)units.elementAt(index)).dead && !unit.stunned && unit.team != this.boss.team && (unit.gridX == gridCol || unit.gridX == gridCol - 1 || unit.gridX == gridCol + 1) && (unit.gridY == gridRow || unit.gridY == gridRow - 1 || unit.gridY == gridRow + 1)) {
               this.hitTarget = unit;
               return;
            }
         }
      } else {
         this.hitTarget.gridX = gridCol;
         this.hitTarget.gridY = gridRow;
         this.hitTarget.pixelY = (int)this.posX;
         this.hitTarget.pixelX = (int)this.posY;
      }
   }

   /**
    * Anchor 3 centres the frame on the board-offset position, and the source x picks frame 0 to 3
    * from a horizontal strip.
    */
   public final void draw(Graphics graphics) {
      int screenX = (int)(this.posX + (double)this.level.boardX);
      int screenY = (int)(this.posY + (double)this.level.boardY);
      graphics.drawRegion(DragonBoss.getTornadoImage(this.sprites), this.frame * DragonBoss.getTornadoFrameWidth(this.sprites), 0, DragonBoss.getTornadoFrameWidth(this.sprites), DragonBoss.getTornadoHeight(this.sprites), 0, screenX, screenY, 3);
   }
}
