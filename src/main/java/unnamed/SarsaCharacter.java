/*
 * Defines a character whose attack is a TenEffect launched from its own cell. init loads the image
 * field only while it is still null, and getImage loads a second image on each call. onTimeout
 * decides whether and in which direction to fire, spending one charge per shot.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Character 2: it fires a power-2 TenEffect per timeout while charges remain; player-controlled
 * instances only fire when a target lines up.
 */
public final class SarsaCharacter extends CharacterUnit {
   public final void init(Board board) {
      super.init(board);
      if (image == null) {
         image = Assets.loadImage("/c_sarsa.png");
      }
   }

   public final Image getImage() {
      return Assets.loadImage("/r_sarsa.png");
   }

   /**
    * Non-player characters always fire along targetDir; player characters scan for an enemy on the
    * same row or column within range and fire toward it.
    */
   public final void onTimeout() {
      if (charges > 0 && !dead && !frozen) {
         boolean fire = true;
         int direction = -1;
         if (isPlayer) {
            fire = false;
            // With aggression 30 the scan runs on 30 of 100 draws; 100 or more always scans.
            if (aggression >= 100 || Assets.random.nextInt(100) < aggression) {
               // Units match on the same gridX or gridY within the larger of the two ranges.
               // Example: self at gridY 6 and an enemy at gridY 3 on the same gridX, with range 3,
               // gives direction 0. A unit on the very same cell also matches direction 0.
               int range = Math.max(attackRange, searchRange);
               Vector units = board.units;
               int index = units.size();

               while(true) {
                  if (--index < 0) {
                     break;
                  }

                  GridActor unit;
                  // Scans from the last unit and skips player units. The first match sets a
                  // 30-tick idle count, turns toward the target and ends the scan.
                  if ((unit = (GridActor)units.elementAt(index)).team != team && !unit.dead && !unit.stunned && !unit.isPlayer) {
                     if (unit.gridX == gridX && gridY >= unit.gridY && gridY - unit.gridY <= range) {
                        direction = 0;
                        fire = true;
                     } else if (unit.gridX == gridX && gridY < unit.gridY && unit.gridY - gridY <= range) {
                        direction = 1;
                        fire = true;
                     } else if (unit.gridY == gridY && gridX >= unit.gridX && gridX - unit.gridX <= range) {
                        direction = 2;
                        fire = true;
                     } else if (unit.gridY == gridY && gridX <= unit.gridX && unit.gridX - gridX <= range) {
                        fire = true;
                        direction = 3;
                     }
                  }

                  if (fire == true) {
                     idleCounter = 30;
                     setFacing(direction);
                     break;
                  }
               }
            }
         }

         // If the roll fails or no unit lines up, nothing is launched and no charge is spent.
         if (fire) {
            TenEffect effect;
            (effect = new TenEffect()).attach(board, this);
            effect.power = 2;
            effect.spawn(gridX, gridY, isPlayer ? direction : targetDir);
            --charges;
         }

      }
   }
}
