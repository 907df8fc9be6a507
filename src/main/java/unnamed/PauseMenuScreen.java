/*
 * Pause scene with two views over one scrolling viewport: a four-item menu (state 1) and a help
 * page rendered once into an offscreen image (state 2). loadResources stops sound, loads images,
 * sets state 1 and calls layout, which sizes the viewport for the current view. Pointer events
 * feed the viewport for scrolling, and taps or commands change the selection, switch views or run
 * an item. state is -1 before loading and after releaseResources, and the pointer handlers ignore
 * input while it is.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PauseMenuScreen extends Core.Scene {
   private Core.Viewport menuList = null;
   private PanelFrame background = null; 
   private Image focusImage = null;
   private byte itemCount = 0;
   private Image textBoxImage = null;
   private Image[] itemIcons = null;
   private Image speakerImage = null;
   private byte selectedIndex = 0;
   /**
    * Row height in pixels; layout sets it to 45 or 35 from the scene height.
    */
   private short itemHeight = 45;
   private short listTop = 0;
   private Image helpImage = null;
   private Image backButtonImage = null;
   private short helpTop = 0;
   /**
    * -1 means not loaded, 1 the menu and 2 help. paint, layout, handleCommand and
    * handlePointerReleased all branch on it.
    */
   private byte state = -1;

   public final void loadResources() {
      // Sound stays stopped while paused. activateSelected resumes it only when item 0 closes the
      // screen.
      sound.stop();
      this.menuList = new Core.Viewport(Core.Display.width, 0, 2);
      this.menuList.setListener(null);

      try {
         this.focusImage = Image.createImage("/img/focusmenu.png");
         String[] names;
         // The item count comes from the length of the name array, so adding a name adds a row.
         // Each name maps to a png under /img.
         this.itemCount = (byte)(names = new String[]{"t_ichoitiep", "t_iamthanh", "t_ihelp", "t_ivemenu"}).length;
         this.itemIcons = new Image[this.itemCount];

         for(int index = 0; index < this.itemCount; ++index) {
            this.itemIcons[index] = Image.createImage("/img/" + names[index] + ".png");
         }

         this.textBoxImage = Image.createImage("/img/textbox.png");
         this.speakerImage = Image.createImage("/img/loa.png");
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.background = new PanelFrame();
      this.background.loadImages();
      this.background.setSize(Core.Display.width, Core.Display.height);

      try {
         this.backButtonImage = Image.createImage("/img/bt_back.png");
      } catch (IOException e) {
         e.printStackTrace();
      }

      // state must be 1 before layout runs, because layout does nothing while state is -1.
      this.state = 1;
      this.layout();
   }

   public final void update() {
      this.menuList.update();
   }

   public final void paint(Graphics graphics) {
      this.background.paint(graphics);
      if (this.state == 1) {
         short centerX = (short)(Core.Display.width >> 1);
         // Rows start at the viewport's scroll offset and step down by itemHeight. Anchor 17 is
         // TOP|HCENTER, so each text box hangs from its row top and its icon is centred 13 pixels
         // below that.
         short y = (short)this.menuList.getScrollY();
         // The top 51 and bottom 19 pixels are kept out of the scrolling area. The same band is
         // used by layout, so change both together.
         graphics.setClip(0, 51, Core.Display.width, Core.Display.height - 51 - 19);

         for(int index = 0; index < this.itemCount; ++index) {
            graphics.drawImage(this.textBoxImage, centerX, y, 17);
            graphics.drawImage(this.itemIcons[index], centerX, y + 13, 3);
            y = (short)(y + this.itemHeight);
         }

         // speaker icon next to the sound item while sound is on
         if (sound.isEnabled()) {
            // Row 1 is the sound item, so the speaker is drawn 70 pixels right of centre at that
            // row's top minus 10.
            graphics.drawImage(this.speakerImage, centerX + 70, this.menuList.getScrollY() + 1 * this.itemHeight - 10, 17);
         }

         // The focus marker follows selectedIndex and is drawn 70 pixels left of centre at that
         // row's top.
         graphics.drawImage(this.focusImage, centerX - 70, this.menuList.getScrollY() + this.itemHeight * this.selectedIndex, 17);
      } else if (this.state == 2) {
         short scrollY = (short)this.menuList.getScrollY();
         graphics.setClip(0, 51, Core.Display.width, Core.Display.height - 51 - 19);
         // Anchor 0 counts as TOP|LEFT, so the help image is placed against the left edge and
         // moves only vertically.
         graphics.drawImage(this.helpImage, 0, scrollY, 0);
         // The band clip is lifted so the back button near the bottom edge is not cut off.
         this.resetClip(graphics);
         // Anchor 40 is BOTTOM|RIGHT, so the button sits 5 pixels in from the lower-right corner.
         // Its tap area is the one registered in registerAreas.
         graphics.drawImage(this.backButtonImage, Core.Display.width - 5, Core.Display.height - 5, 40);
      }

   }

   public final void releaseResources() {
      this.state = -1;
      this.background.release();
      this.background = null;
      this.menuList.release();
      this.menuList = null;
      this.focusImage = null;
      this.itemIcons = null;
      this.textBoxImage = null;
      this.speakerImage = null;
      this.helpImage = null;
      this.backButtonImage = null;
   }

   public final void registerAreas() {
      // Area 1 is the 40 by 40 bottom-right square. handlePointerReleased reacts to that id only
      // in the help view.
      Core.PointerInput.addArea(1, Core.Display.width - 40, Core.Display.height - 40, 40, 40);
   }

   public final void handlePointerPressed(int type, int x, int y) {
      if (this.state <= 0) {
         return;
      }

      // Type -1 is a touch outside the registered areas; only those touches start a drag on the
      // viewport.
      if (type == -1) {
         this.menuList.pointerPressed(x, y);
      }

   }

   public final void handlePointerDragged(int x, int y) {
      if (this.state <= 0) {
         return;
      }

      this.menuList.pointerDragged(x, y);
   }

   public final void handlePointerDrag(int type, int x, int y, int dx, int dy, int dt) {
      if (this.state <= 0) {
         return;
      }

      if (type == -1) {
         // Passes the release, with its deltas and duration, on to the viewport.
         this.menuList.pointerReleased(x, y, dx, dy, dt);
      }

   }

   public final void layout() {
      if (this.state == 1) {
         this.background.setSize(Core.Display.width, Core.Display.height);
         // height here is the scene's own field, not Core.Display.height.
         this.itemHeight = (short)(height > 280 ? 45 : 35);
         // Centres the list in the band between y 51 and height minus 19. Example: display height
         // 320 with four rows of 45 gives content 180; (320-70-180)>>1 = 35, so listTop = 86. When
         // the content is taller than the band, the result falls below 51 and is clamped, and the
         // viewport scrolls instead.
         this.listTop = (short)((Core.Display.height - 51 - 19 - (short)(this.itemCount * this.itemHeight) >> 1) + 51);
         if (this.listTop < 51) {
            this.listTop = 51;
         }

         this.menuList.setBounds(0, this.listTop, Core.Display.width, Core.Display.height - 51 - 19);
         this.menuList.contentHeight = (short)(this.itemCount * this.itemHeight);
         // The scroll resets to the top on each layout, so a view switch starts at the top.
         this.menuList.scrollTo(0, 0);
      } else if (this.state == 2) {
         this.background.setSize(Core.Display.width, Core.Display.height);

         int helpHeight = 0;

         try {
            // Body text wraps 60 pixels narrower than the panel, which leaves margins on both
            // sides of the centred lines.
            int wrapWidth = this.background.width - 60;
            int imageWidth = this.background.width;
            String text = new String(Assets.readBytes("/dat/in_help.dat"), "UTF-8");
            // The file needs at least three CRLF-separated lines, each with at least three
            // backslash-separated fields. With fewer, an exception is thrown and the catch below
            // prints it, leaving helpHeight at 0.
            String[] lines = TextUtil.split(text, "\r\n");
            // three sections, one per line: title text, title image and body separated by backslashes
            String[][] sections = new String[3][];

            int index;
            for(index = 0; index < 3; ++index) {
               sections[index] = TextUtil.split(lines[index], "\\");
            }

            String[][] bodies = new String[3][];

            for(index = 0; index < 3; ++index) {
               bodies[index] = Core.Display.app.textFont.wrap(sections[index][2], wrapWidth);
            }

            // With image titles, each section title is the image named by field 1; otherwise field
            // 0 is drawn as text in the title font.
            if (Core.Display.imageTitles) {
               Image firstTitle = Image.createImage("/img/" + sections[0][1]);
               Image secondTitle = Image.createImage("/img/" + sections[1][1]);
               Image thirdTitle = Image.createImage("/img/" + sections[2][1]);
               // The height is the sum of the three sections: each section adds its title height,
               // 2 pixels, and its wrapped line count times the text line height, with 8 pixels
               // between sections.
               this.helpImage = Image.createImage(imageWidth, helpHeight = firstTitle.getHeight() + 2 + bodies[0].length * Core.Display.app.textFont.lineHeight + 8 + secondTitle.getHeight() + 2 + bodies[1].length * Core.Display.app.textFont.lineHeight + 8 + thirdTitle.getHeight() + 2 + bodies[2].length * Core.Display.app.textFont.lineHeight);
               Graphics graphics;
               (graphics = this.helpImage.getGraphics()).setColor(0);
               // The image is filled black, then the panel's middle strip is tiled down it every
               // tileHeight pixels, centred, so the page matches the frame behind it.
               graphics.fillRect(0, 0, imageWidth, helpHeight);
               int tileHeight = this.background.midLeft.getHeight();
               Image tile = this.background.createMidStrip();

               int y;
               for(y = 0; y < helpHeight; y += tileHeight) {
                  graphics.drawImage(tile, imageWidth >> 1, y, 17);
               }

               y = 0;
               graphics.drawImage(firstTitle, imageWidth >> 1, y, 17);
               y += firstTitle.getHeight() + 2;

               int line;
               for(line = 0; line < bodies[0].length; ++line) {
                  Core.Display.app.textFont.drawString(graphics, bodies[0][line], imageWidth >> 1, y, 2, 16777215);
                  y += Core.Display.app.textFont.lineHeight;
               }

               y += 8;
               graphics.drawImage(secondTitle, imageWidth >> 1, y, 17);
               y += secondTitle.getHeight() + 2;

               for(line = 0; line < bodies[1].length; ++line) {
                  Core.Display.app.textFont.drawString(graphics, bodies[1][line], imageWidth >> 1, y, 2, 16777215);
                  y += Core.Display.app.textFont.lineHeight;
               }

               y += 8;
               graphics.drawImage(thirdTitle, imageWidth >> 1, y, 17);
               y += thirdTitle.getHeight() + 2;

               for(line = 0; line < bodies[2].length; ++line) {
                  Core.Display.app.textFont.drawString(graphics, bodies[2][line], imageWidth >> 1, y, 2, 16777215);
                  y += Core.Display.app.textFont.lineHeight;
               }
            } else {
               // The height uses the same layout with text titles. For a title line height of 20,
               // a text line height of 16 and bodies of 5, 3 and 4 lines, it comes to 3 x 22 + 12
               // x 16 + 2 x 8 = 274.
               this.helpImage = Image.createImage(imageWidth, helpHeight = Core.Display.app.titleFont.lineHeight + 2 + Core.Display.app.textFont.lineHeight * bodies[0].length + 8 + Core.Display.app.titleFont.lineHeight + 2 + Core.Display.app.textFont.lineHeight * bodies[1].length + 8 + Core.Display.app.titleFont.lineHeight + 2 + Core.Display.app.textFont.lineHeight * bodies[2].length);
               Graphics graphics;
               (graphics = this.helpImage.getGraphics()).setColor(0);
               graphics.fillRect(0, 0, imageWidth, helpHeight);
               int tileHeight = this.background.midLeft.getHeight();
               Image tile = this.background.createMidStrip();

               int y;
               for(y = 0; y < helpHeight; y += tileHeight) {
                  graphics.drawImage(tile, imageWidth >> 1, y, 17);
               }

               // Titles are drawn in red (0xFF0000) and bodies in white (0xFFFFFF), both at the
               // image's horizontal centre.
               Core.Display.app.titleFont.drawString(graphics, sections[0][0], imageWidth >> 1, 0, 2, 16711680);

               y = 0 + Core.Display.app.titleFont.lineHeight + 2;

               int line;
               for(line = 0; line < bodies[0].length; ++line) {
                  Core.Display.app.textFont.drawString(graphics, bodies[0][line], imageWidth >> 1, y, 2, 16777215);
                  y += Core.Display.app.textFont.lineHeight;
               }

               y += 8;
               Core.Display.app.titleFont.drawString(graphics, sections[1][0], imageWidth >> 1, y, 2, 16711680);
               y += Core.Display.app.titleFont.lineHeight + 2;

               for(line = 0; line < bodies[1].length; ++line) {
                  Core.Display.app.textFont.drawString(graphics, bodies[1][line], imageWidth >> 1, y, 2, 16777215);
                  y += Core.Display.app.textFont.lineHeight;
               }

               y += 8;
               Core.Display.app.titleFont.drawString(graphics, sections[2][0], imageWidth >> 1, y, 2, 16711680);
               y += Core.Display.app.titleFont.lineHeight + 2;

               for(line = 0; line < bodies[2].length; ++line) {
                  Core.Display.app.textFont.drawString(graphics, bodies[2][line], imageWidth >> 1, y, 2, 16777215);
                  y += Core.Display.app.textFont.lineHeight;
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         // Centres the help image in the band the same way as listTop, clamped to 51 when the
         // image is taller than the band.
         this.helpTop = (short)((Core.Display.height - 51 - 19 - helpHeight >> 1) + 51);
         if (this.helpTop < 51) {
            this.helpTop = 51;
         }

         this.menuList.setBounds(0, this.helpTop, Core.Display.width, Core.Display.height - 51 - 19);
         // The content height is the rendered height, so the viewport can scroll to the end of the
         // help.
         this.menuList.contentHeight = helpHeight;
         this.menuList.scrollTo(0, 0);
      }

   }

   public final void handlePointerReleased(int type, int x, int y) {
      if (this.state == 1) {
         short centerX = (short)(Core.Display.width >> 1);
         // A tap counts only inside the menu column, from 82 pixels left of centre to 32 pixels
         // right of it, and between the top and bottom of the rows.
         if (x < centerX - 82 || x > (centerX + 82) - 50 || y < this.listTop || y > this.listTop + this.itemCount * this.itemHeight) {
            return;
         }

         short row;
         // toContentY maps the screen y into list content, so dividing by itemHeight gives the
         // row; with itemHeight 45, content y 100 gives row 2. A tap exactly on the bottom edge
         // gives row itemCount, which the next check drops.
         if ((row = (short)(this.menuList.toContentY(y) / this.itemHeight)) != this.selectedIndex) {
            if (row < this.itemCount) {
               this.selectedIndex = (byte)row;
               // Scrolls the new row into view with 20 pixels of margin above and below it.
               this.menuList.ensureVisible(row * this.itemHeight - 20, this.itemHeight + 40);
            }

            return;
         }

         // tapping the already selected item activates it
         this.handleCommand(18);
      } else if (this.state == 2) {
         switch(type) {
         // Type 1 is the back-button area from registerAreas and leaves help.
         case 1:
            this.handleCommand(17);
         default:
         }
      }

   }

   public final void handleCommand(int command) {
      if (this.state == 1) {
         switch(command) {
         // Commands 12 and 13 move the selection up and down, stopping at the first and last item
         // rather than wrapping.
         case 12:
            if (this.selectedIndex > 0) {
               --this.selectedIndex;
            }
            break;
         case 13:
            if (this.selectedIndex < this.itemCount - 1) {
               ++this.selectedIndex;
            }
            break;
         case 17:
            // Command 17 always picks item 0, so going back from the menu resumes play.
            this.selectedIndex = 0;
            this.activateSelected();
            break;
         case 18:
            if (this.selectedIndex >= 0) {
               this.activateSelected();
            }
            break;
         default:
         }

         // After a move, the selected row is scrolled fully into view. This is skipped after an
         // activation, which may already have changed the view or closed the scene.
         if (command != 17 && command != 18) {
            this.menuList.ensureVisible(this.selectedIndex * this.itemHeight, this.itemHeight);
         }

      } else {
         if (this.state == 2) {
            switch(command) {
            case 12:
               this.menuList.scrollUp();
               break;
            case 13:
               this.menuList.scrollDown();
               break;
            case 17:
            case 18:
            case 20:
               // Leaving help returns to the menu view and lays it out again; layout re-renders
               // the help image on the next visit.
               this.state = 1;
               this.layout();
            }
         }

      }
   }

   private void activateSelected() {
      switch(this.selectedIndex) {
      case 0:
         // The frame buffer and help image are dropped before closing so the following gc can
         // reclaim them.
         this.background.buffer = null;
         this.helpImage = null;
         this.close();
         sound.resume();
         System.gc();
         break;
      case 1:
         // After the toggle, sample 1 plays only if sound ended up enabled.
         sound.toggle(false);
         if (sound.isEnabled()) {
            sound.play(1);
         }
         break;
      case 2:
         // state must change before layout so that layout builds the help image.
         this.state = 2;
         this.layout();
         break;
      case 3:
         // Switches to screen 1 without resuming sound.
         this.switchScreen((short)1);
      }

   }
}
