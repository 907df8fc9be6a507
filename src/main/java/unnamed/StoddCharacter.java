package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Character 5. Its special move throws a power-2 Meteor along its facing: it flies about 5 cells,
 * hits the first enemy on its line and breaks the first breakable cell. Each throw uses one charge;
 * AI-steered instances only throw when an enemy lines up within 5 cells.
 */
public final class StoddCharacter extends CharacterUnit {
   /**
    * The image is loaded only while the field is null, so later instances keep the first one.
    */
   public final void init(Board board) {
      super.init(board);
      if (image == null) {
         image = Assets.loadImage("/c_stodd.png");
      }
   }

   public final Image getImage() {
      return Assets.loadImage("/r_stodd.png");
   }

   /**
    * Reach is a fixed 5 cells, unlike SarsaCharacter, which uses the larger of its two ranges.
    * Each throw spends one charge.
    */
   public final void onTimeout() {
      if (charges > 0 && !dead && !frozen) {
         boolean fire = true;
         int direction = targetDir;
         if (isPlayer) {
            fire = false;
            if (aggression >= 100 || Assets.random.nextInt(100) < aggression) {
               Vector units = board.units;
               int index = units.size();
               // Same directions as the other characters: 0 and 1 along gridY, 2 and 3 along
               // gridX.
               while (!fire && --index >= 0) {
                  GridActor unit = (GridActor) units.elementAt(index);
                  if (unit.team == team || unit.dead || unit.stunned || unit.isPlayer) {
                     continue;
                  }
                  int across = unit.gridX - gridX;
                  int along = unit.gridY - gridY;
                  // A unit on the same cell has across and along both 0, matches no branch and is
                  // never a target.
                  if (across == 0 && along < 0 && along >= -5) {
                     direction = 0;
                     fire = true;
                  } else if (across == 0 && along > 0 && along <= 5) {
                     direction = 1;
                     fire = true;
                  } else if (along == 0 && across < 0 && across >= -5) {
                     direction = 2;
                     fire = true;
                  } else if (along == 0 && across > 0 && across <= 5) {
                     direction = 3;
                     fire = true;
                  }
               }
               if (fire) {
                  idleCounter = 30;
                  setFacing(direction);
               }
            }
         }

         if (fire) {
            Meteor meteor;
            (meteor = new Meteor()).attach(board, this);
            meteor.power = 2;
            // The last argument is 5, the same limit as the target scan.
            meteor.launch(gridX, gridY, direction, 5);
            --charges;
         }
      }
   }
}
