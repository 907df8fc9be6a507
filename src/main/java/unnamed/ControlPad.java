/*
 * Builds and runs an on-screen touch pad for a game owner. loadKeyImages picks a layout mode from
 * the platform string and loads the key images that mode needs into the pad that GameContext
 * returns for the owner. It then calls layoutButtons with the full display size to place each key.
 * drawButtons and drawBombControls paint the keys at those positions, while handleTouch and
 * handleTouchRelease hit-test the same positions and forward to the owner's move methods or
 * handleCommand. releaseImages drops every image reference.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class ControlPad {
   private Image leftKeyImage;
   private Image rightKeyImage;
   private Image upKeyImage;
   private Image downKeyImage;
   private Image bombKeyImage;
   private Image bombTimeKeyImage;
   private Image specialKeyImage;
   private Image thouBombKeyImage;
   private Image bombDisabledImage;
   private Image thouBombDisabledImage;
   private Image specialDisabledImage;
   private Image bombTimeDisabledImage;
   private int leftX;
   private int leftY;
   private int rightX;
   private int rightY;
   private int upX;
   private int upY;
   private int downX;
   private int downY;
   private int bombX;
   private int bombY;
   private int thouBombX;
   private int thouBombY;
   private int specialX;
   private int specialY;
   private int bombTimeX;
   private int bombTimeY;
   /**
    * Selects which keys exist: 1 places the four arrows and four action keys, 2 places only three
    * action keys in one row. loadKeyImages sets it and layoutButtons reads it.
    */
   public byte layoutMode;
   private final GameContext owner;

   ControlPad(GameContext owner) {
      this.owner = owner;
   }

   public final void loadKeyImages() {
      // mode 1 shows the arrow keys as well, mode 2 only the action keys
      byte mode = 2;
      // When the platform string contains the checked marker, the arrow layout is used instead of
      // the default.
      if (Core.Display.app.platform.indexOf("NOKIA306") != -1) {
         mode = 1;
      }

      // Works on the pad returned by GameContext.getControlPad for the owner, not necessarily this
      // instance.
      ControlPad pad = GameContext.getControlPad(this.owner);
      pad.layoutMode = mode;
      if (pad.layoutMode == 1) {
         // Images are reloaded only when at least one of the twelve is null, so repeat calls load
         // nothing once all are present. An IOException stops loading at the failing file and
         // leaves that field and the later ones null, so the next call tries again.
         if (pad.leftKeyImage == null || pad.rightKeyImage == null || pad.upKeyImage == null || pad.downKeyImage == null || pad.bombKeyImage == null || pad.bombTimeKeyImage == null || pad.specialKeyImage == null || pad.thouBombKeyImage == null || pad.bombDisabledImage == null || pad.thouBombDisabledImage == null || pad.bombTimeDisabledImage == null || pad.specialDisabledImage == null) {
            try {
               pad.leftKeyImage = Image.createImage("/img/key_left.png");
               pad.rightKeyImage = Image.createImage("/img/key_right.png");
               pad.upKeyImage = Image.createImage("/img/key_up.png");
               pad.downKeyImage = Image.createImage("/img/key_down.png");
               pad.bombKeyImage = Image.createImage("/img/key_bom.png");
               pad.bombTimeKeyImage = Image.createImage("/img/key_bom_time.png");
               pad.specialKeyImage = Image.createImage("/img/key_spec.png");
               pad.thouBombKeyImage = Image.createImage("/img/key_thou_bom.png");
               pad.bombDisabledImage = Image.createImage("/img/key_bom_dis.png");
               pad.thouBombDisabledImage = Image.createImage("/img/key_thou_bom_dis.png");
               pad.bombTimeDisabledImage = Image.createImage("/img/key_bom_time_dis.png");
               pad.specialDisabledImage = Image.createImage("/img/key_spec_dis.png");
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
      } else if (pad.layoutMode == 2) {
         // Mode 2 loads only the six images for the timed, special and thou-bomb keys. The plain
         // bomb key needs none because layoutButtons hides it in this mode.
         if (pad.bombTimeKeyImage == null || pad.specialKeyImage == null || pad.thouBombKeyImage == null || pad.thouBombDisabledImage == null || pad.bombTimeDisabledImage == null || pad.specialDisabledImage == null) {
            try {
               pad.bombTimeKeyImage = Image.createImage("/img/key_bom_time.png");
               pad.specialKeyImage = Image.createImage("/img/key_spec.png");
               pad.thouBombKeyImage = Image.createImage("/img/key_thou_bom.png");
               pad.thouBombDisabledImage = Image.createImage("/img/key_thou_bom_dis.png");
               pad.bombTimeDisabledImage = Image.createImage("/img/key_bom_time_dis.png");
               pad.specialDisabledImage = Image.createImage("/img/key_spec_dis.png");
            } catch (IOException e) {
               e.printStackTrace();
            }
         }

         // Arrow images are cleared so that a switch from mode 1 frees them. drawButtons must not
         // be called in this mode, because Graphics.drawImage throws NullPointerException for a
         // null image.
         pad.leftKeyImage = null;
         pad.rightKeyImage = null;
         pad.upKeyImage = null;
         pad.downKeyImage = null;
      } else {
         // Any other mode drops every image and returns before layout.
         pad.releaseImages();
         return;
      }

      GameContext.getControlPad(pad.owner).layoutButtons(0, 0, Core.Display.width, Core.Display.height);
   }

   /**
    * Coordinates set here are key centres, matching anchor 3 (HCENTER|VCENTER) in the draw methods
    * and the positions passed to the hit tests. Keys sit 40 pixels apart and 20 pixels in from the
    * screen edges. For a 240x320 screen in mode 1: left (20,300), down (60,300), right (100,300),
    * up (60,260); timed bomb (220,300), special (180,300), thou bomb (140,300), bomb (180,260).
    */
   public final void layoutButtons(int x, int y, int width, int height) {
      switch(this.layoutMode) {
      case 1:
         this.leftX = 20;
         this.leftY = height + 0 - 20;
         this.downX = this.leftX + 40;
         this.downY = this.leftY;
         this.rightX = this.downX + 40;
         this.rightY = this.leftY;
         this.upX = this.downX;
         this.upY = this.downY - 40;
         this.bombTimeX = width + 0 - 20;
         this.bombTimeY = height + 0 - 20;
         this.specialX = this.bombTimeX - 40;
         this.specialY = this.bombTimeY;
         this.thouBombX = this.specialX - 40;
         this.thouBombY = this.specialY;
         this.bombX = this.specialX;
         this.bombY = this.specialY - 40;
         break;
      case 2:
         // Coordinates of -1 mark the plain bomb key as absent, and drawBombControls skips it when
         // both are negative. For 240x320 the three remaining keys sit at x 20, 120 and 220 on y
         // 300.
         this.bombY = -1;
         this.bombX = -1;
         this.specialX = 20;
         this.specialY = height + 0 - 20;
         this.bombTimeX = 0 + (width >> 1);
         this.bombTimeY = this.specialY;
         this.thouBombX = width + 0 - 20;
         this.thouBombY = this.specialY;
      default:
      }

   }

   /**
    * Hit tests run in order and the first match wins, so at most one move is sent per touch. Each
    * box uses sizes 20 by 20 at the key's stored position.
    */
   public final void handleTouch(int x, int y) {
      if (Core.Viewport.hit(this.leftX, this.leftY, 20, 20, x, y)) {
         this.owner.moveUp();
      } else if (Core.Viewport.hit(this.rightX, this.rightY, 20, 20, x, y)) {
         this.owner.moveDown();
      } else if (Core.Viewport.hit(this.upX, this.upY, 20, 20, x, y)) {
         this.owner.moveLeft();
      } else {
         if (Core.Viewport.hit(this.downX, this.downY, 20, 20, x, y)) {
            this.owner.moveRight();
         }

      }
   }

   /**
    * Releasing on an action key sends a command code to the owner: 18 for bomb, 3 for timed bomb,
    * 0 for special and 1 for thou bomb. As in handleTouch, only the first matching box fires.
    */
   public final void handleTouchRelease(int x, int y) {
      if (Core.Viewport.hit(this.bombX, this.bombY, 20, 20, x, y)) {
         this.owner.handleCommand(18);
      } else if (Core.Viewport.hit(this.bombTimeX, this.bombTimeY, 20, 20, x, y)) {
         this.owner.handleCommand(3);
      } else if (Core.Viewport.hit(this.specialX, this.specialY, 20, 20, x, y)) {
         this.owner.handleCommand(0);
      } else {
         if (Core.Viewport.hit(this.thouBombX, this.thouBombY, 20, 20, x, y)) {
            this.owner.handleCommand(1);
         }

      }
   }

   /**
    * Draws only the four arrow keys and relies on loadKeyImages having loaded them in mode 1.
    */
   public final void drawButtons(Graphics graphics) {
      graphics.drawImage(this.leftKeyImage, this.leftX, this.leftY, 3);
      graphics.drawImage(this.rightKeyImage, this.rightX, this.rightY, 3);
      graphics.drawImage(this.upKeyImage, this.upX, this.upY, 3);
      graphics.drawImage(this.downKeyImage, this.downX, this.downY, 3);
   }

   /**
    * Each action key is drawn with its normal or disabled image, chosen from the player's state at
    * paint time. The pad therefore follows state changes every frame without keeping any state
    * here.
    */
   public final void drawBombControls(Graphics graphics) {
      if (this.bombX >= 0 || this.bombY >= 0) {
         if (this.owner.player.canSpawn()) {
            graphics.drawImage(this.bombKeyImage, this.bombX, this.bombY, 3);
         } else {
            graphics.drawImage(this.bombDisabledImage, this.bombX, this.bombY, 3);
         }
      }

      GridActor actor;
      // The timed key is disabled when the player is dead or frozen, or has neither a trailer nor
      // queued specials. && binds tighter than ||, so both of the last two conditions must hold
      // together.
      if ((actor = this.owner.player).dead || actor.frozen || actor.trailer == null && actor.specialQueue.isEmpty()) {
         graphics.drawImage(this.bombTimeDisabledImage, this.bombTimeX, this.bombTimeY, 3);
      } else {
         graphics.drawImage(this.bombTimeKeyImage, this.bombTimeX, this.bombTimeY, 3);
      }

      if (this.owner.player.isReady()) {
         graphics.drawImage(this.specialKeyImage, this.specialX, this.specialY, 3);
      } else {
         graphics.drawImage(this.specialDisabledImage, this.specialX, this.specialY, 3);
      }

      if (this.owner.player.canCarry) {
         graphics.drawImage(this.thouBombKeyImage, this.thouBombX, this.thouBombY, 3);
      } else {
         graphics.drawImage(this.thouBombDisabledImage, this.thouBombX, this.thouBombY, 3);
      }

   }

   /**
    * Nulls every image but leaves the positions and mode alone. A later loadKeyImages reloads the
    * images because its null check then matches.
    */
   public final void releaseImages() {
      this.bombKeyImage = null;
      this.bombTimeKeyImage = null;
      this.downKeyImage = null;
      this.leftKeyImage = null;
      this.rightKeyImage = null;
      this.upKeyImage = null;
      this.specialKeyImage = null;
      this.thouBombKeyImage = null;
      this.bombDisabledImage = null;
      this.thouBombDisabledImage = null;
      this.specialDisabledImage = null;
      this.bombTimeDisabledImage = null;
   }
}
