/*
 * Draws a centred panel that lists the player's bomb-pass and piercing-bomb flags as x1 or x0,
 * along with the extra bomb and range counts copied in by setStats. loadResources must run before
 * paint will draw anything. A back tap or command 17, 18 or 20 releases the images and closes the
 * scene.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Overlay showing the player's item counts. Closing it releases its images; paint then draws
 * nothing.
 */
public final class InfoScreen extends Core.Scene {
   private Image infoBackground = null;
   private Image backButtonImage = null;
   private Image firstItemIcon = null;
   private Image secondItemIcon = null;
   private Image bombPassIcon = null;
   private Image piercingBombIcon = null;
   private short extraBombs = 0;
   private short extraRange = 0;
   private boolean hasBombPass = false;
   private boolean hasPiercingBombs = false;
   private int fadeTimer = 0;

   public final void setStats(CharacterUnit character) {
      // Both counts are shown one lower than the unit's fields. For example, maxChildren 3 is
      // displayed as x2.
      this.extraBombs = (short)(character.maxChildren - 1);
      this.extraRange = (short)(character.attackRange - 1);
      this.hasBombPass = character.canCrossType4;
      this.hasPiercingBombs = character.armored;
      this.fadeTimer = 0;
   }

   public final void loadResources() {
      try {
         this.infoBackground = Image.createImage("/img/bg_info.png");
         this.backButtonImage = Image.createImage("/img/bt_back.png");
      } catch (IOException e) {
         e.printStackTrace();
      }

      // Icons come from a shared table and may be null; paint checks each one before
      // drawing.
      this.firstItemIcon = Assets.itemImages[0];
      this.secondItemIcon = Assets.itemImages[1];
      this.bombPassIcon = Assets.itemImages[10];
      this.piercingBombIcon = Assets.itemImages[11];
   }

   public final void update() {
   }

   public final void paint(Graphics graphics) {
      if (this.infoBackground == null) {
         return;
      } else {
         // Every position comes from the screen centre. For a 240x320 display: centre (120,160),
         // heading at y 120, left column x 74, right column x 121, first row y 145, second row y
         // 170. Each count is drawn 20 pixels right of and 5 pixels below its icon.
         int centerX = Core.Display.width >> 1;
         int centerY = Core.Display.height >> 1;
         graphics.drawImage(this.infoBackground, centerX, centerY, 3);
         this.drawText(graphics, "Bạn đang có", centerX, centerY - 40, 2, 0);
         int leftX = centerX - 46;
         int top = centerY - 15;
         int rightX = leftX + 47;
         if (this.bombPassIcon != null) {
            // Anchor 20 is TOP|LEFT, so each icon hangs from its row's top-left corner.
            graphics.drawImage(this.bombPassIcon, leftX, top, 20);
         }

         // 16711680 is 0xFF0000, so the counts are drawn in red.
         this.drawText(graphics, "x" + (this.hasBombPass ? "1" : "0"), leftX + 20, top + 5, 0, 16711680);
         if (this.piercingBombIcon != null) {
            graphics.drawImage(this.piercingBombIcon, leftX, top + 25, 20);
         }

         this.drawText(graphics, "x" + (this.hasPiercingBombs ? "1" : "0"), leftX + 20, top + 25 + 5, 0, 16711680);
         if (this.firstItemIcon != null) {
            graphics.drawImage(this.firstItemIcon, rightX, top, 20);
         }

         this.drawText(graphics, "x" + String.valueOf(this.extraBombs), rightX + 20, top + 5, 0, 16711680);
         if (this.secondItemIcon != null) {
            graphics.drawImage(this.secondItemIcon, rightX, top + 25, 20);
         }

         this.drawText(graphics, "x" + String.valueOf(this.extraRange), rightX + 20, top + 25 + 5, 0, 16711680);
         if (this.backButtonImage != null) {
            // Anchor 40 is BOTTOM|RIGHT, which puts the button 5 pixels in from the lower-right
            // corner, inside the 50 by 50 area registered in registerAreas.
            graphics.drawImage(this.backButtonImage, Core.Display.width - 5, Core.Display.height - 5, 40);
         }

         return;
      }
   }

   public final void releaseResources() {
      this.infoBackground = null;
      this.backButtonImage = null;
      this.firstItemIcon = null;
      this.secondItemIcon = null;
      this.bombPassIcon = null;
      this.piercingBombIcon = null;
   }

   public final void registerAreas() {
      // Area id 1 covers the bottom-right 50 by 50 pixels, and handlePointerReleased receives that
      // id as its type.
      Core.PointerInput.addArea(1, Core.Display.width - 50, Core.Display.height - 50, 50, 50);
   }

   /**
    * Type 1 is the back area. Type -1 is a plain tap, which also closes the scene when the hit
    * test at the screen centre with sizes 60 and 65 matches.
    */
   public final void handlePointerReleased(int type, int x, int y) {
      if (type == 1) {
         this.handleCommand(17);
      } else {
         if (type == -1) {
            if (Core.Viewport.hit(Core.Display.width >> 1, Core.Display.height >> 1, 60, 65, x, y)) {
               this.handleCommand(17);
            }
         }

      }
   }

   public final void handleCommand(int command) {
      switch(command) {
      case 17:
      case 18:
      case 20:
         // Images are released before close, so any later paint returns at the null background
         // check.
         this.releaseResources();
         this.close();
      default:
      }
   }
}
