package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Character 4. Its special move is a spear charge: an activated Arrow carries it along its facing
 * until something stops it, hitting every enemy on the way. Each charge uses one charge; AI-steered
 * instances only charge when an enemy lines up within 5 cells.
 */
public final class LohaCharacter extends CharacterUnit {
   public final void init(Board board) {
      super.init(board);
      if (image == null) {
         image = Assets.loadImage("/c_loha.png");
      }
   }

   public final Image getImage() {
      return Assets.loadImage("/r_loha.png");
   }

   public final void onTimeout() {
      // Only fires with charges left, and only while neither dead nor frozen. Otherwise the
      // timeout does nothing.
      if (charges > 0 && !dead && !frozen) {
         boolean fire = true;
         // Instances without isPlayer charge along the current targetDir without searching for a
         // target.
         int direction = targetDir;
         if (isPlayer) {
            fire = false;
            // Aggression 100 or more always passes; otherwise it passes about aggression times in
            // 100 draws.
            if (aggression >= 100 || Assets.random.nextInt(100) < aggression) {
               Vector units = board.units;
               int index = units.size();
               // Direction 0 is toward smaller gridY, 1 toward larger gridY, 2 toward smaller
               // gridX and 3 toward larger gridX; the first unit found from the end of the list
               // wins.
               while (!fire && --index >= 0) {
                  GridActor unit = (GridActor) units.elementAt(index);
                  // Teammates, dead or stunned units, and units with isPlayer set are never chosen
                  // as targets.
                  if (unit.team == team || unit.dead || unit.stunned || unit.isPlayer) {
                     continue;
                  }
                  if (unit.gridX == gridX && unit.gridY < gridY && gridY - unit.gridY <= 5) {
                     direction = 0;
                     fire = true;
                  } else if (unit.gridX == gridX && unit.gridY > gridY && unit.gridY - gridY <= 5) {
                     direction = 1;
                     fire = true;
                  } else if (unit.gridY == gridY && unit.gridX < gridX && gridX - unit.gridX <= 5) {
                     direction = 2;
                     fire = true;
                  } else if (unit.gridY == gridY && unit.gridX > gridX && unit.gridX - gridX <= 5) {
                     direction = 3;
                     fire = true;
                  }
               }
               if (fire) {
                  // Facing is set to the found direction, so the unit turns before the spear
                  // spawns.
                  idleCounter = 30;
                  setFacing(direction);
               }
            }
         }

         if (fire) {
            Arrow spear;
            (spear = new Arrow()).attach(board, this);
            spear.activate(true);
            spear.spawn(gridX, gridY, direction);
            // One charge per spear. At 0 charges the timeout stops firing.
            --charges;
         }
      }
   }
}
