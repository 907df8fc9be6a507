/*
 * End-of-round screen that shows the win or loss picture and the score, then either moves on or
 * lets the player enter a name for the high-score table. showResult sets the static mode, the
 * score and the countdown. loadResources must run before layout, paint or input, since they all
 * use the keyboard and name field it creates. update counts the timer down, then leaves for screen
 * 4 after levels 1 to 33, or for screen 1 when there is no score or a message has expired. Key 18
 * during entry stores the name and score through saveScore and sends them out through submitScore.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ResultScreen extends Core.Scene {
   /**
    * Outcome from the last showResult: 0 for a loss, otherwise the cleared level. It is shared by
    * every ResultScreen.
    */
   public static int mode = 0;
   private Image saveImage = null;
   private Image turnImage = null;
   private Image resultImage = null;
   private Image textBoxImage = null;
   private Image backgroundImage = null;
   /**
    * Eases toward 111 in update.
    */
   private int slideOffset = 0;
   private int score;
   private int displayedScore = 0;
   private int scoreType = 1;
   /**
    * Update countdown. Screen changes wait for it to reach 0, and paint uses it for blinking.
    */
   private int timer = 100;
   /**
    * 0 is name entry, 1 is a state where key 19 submits, and 2 is a message set by showMessage.
    * Any state above 0 lets area 1 leave.
    */
   private int state = 0;
   private String message = "";
   private Core.TextField nameField;
   private Core.Keyboard keyboard;
   /**
    * Parts of the outgoing score message. If serviceNumber is empty, submitScore shows
    * missingNumberText instead of sending.
    */
   public static String messagePrefix = "GAME";
   public static String serviceNumber = "8x55";
   public static String gameCode = "APP_CODE";
   public String infoText;
   public String missingNumberText;
   private String hintText;
   private String centerKeyLabel;
   private String rightKeyLabel;
   String titleText;
   private String softKeyLabel;
   private String scoreLabel;
   private String leftKeyLabel;

   public final void showResult(int outcome, int score) {
	  // outcome is the cleared level on a win; screen 4 starts the one after it.
	  mode = outcome;
	  // Clearing the last level marks the save finished (score is still 0: no name is entered).
	  if (outcome == 34) {
		 this.saveScore();
	  }
	  this.score = score;
	  // A loss with no score leaves after 30 updates; every other result waits 100.
	  this.timer = outcome == 0 && score == 0 ? 30 : 100;

	  try {
		 this.resultImage = outcome == 0 ? Image.createImage("/img/lose.png") : Image.createImage("/img/win.png");
		 // A loss leaves resultImage null, so paint draws only the background.
		 if (outcome == 0) {
			this.resultImage = null;
		 }

	  } catch (IOException e) {
		 e.printStackTrace();
	  }
   }

   public final void loadResources() {
	  try {
		 // An encoding failure leaves the remaining texts null, but the block below still loads
		 // the images.
		 this.infoText = new String(new Core.Cipher()
		 	.decrypt("AAAAMa4ke7FMnV1KbaEoKpENVW8QqxqbEZM14wi9gkSdud+Wgo6dCxmtdYQHZCYHC0F3HLGzhAAl8IhF"
		 			.getBytes("UTF-8")), "UTF-8");
		 this.missingNumberText = new String(new Core.Cipher()
		 	.decrypt("AAAAIfqf8RYziqo1VM20fbYerWUdzbWkyzeaRwdkJgcLQXccsbOEACXwiEU=".getBytes("UTF-8")), "UTF-8");
		 this.hintText = new String(
			new Core.Cipher().decrypt("AAAAGd5+b87XU9TI0gyWwLtaTn4D84ZWEXPq3BveUV7OCQRl".getBytes("UTF-8")), "UTF-8");
		 this.centerKeyLabel = new String(new Core.Cipher().decrypt("AAAADPqf8RYziqo1SjTrkM2hU8o=".getBytes("UTF-8")), "UTF-8");
		 this.rightKeyLabel = new String(new Core.Cipher().decrypt("AAAABP0kbAVN7Hdt".getBytes("UTF-8")), "UTF-8");
		 this.titleText = new String(
			new Core.Cipher().decrypt("AAAAGfqf8RYziqo1wD90uc5AxpYTFgPcqhb2SVfj63GnJZWI".getBytes("UTF-8")), "UTF-8");
		 this.softKeyLabel = new String(new Core.Cipher().decrypt("AAAACXkttrsLedLWOvs8EiAgayE=".getBytes("UTF-8")), "UTF-8");
		 this.scoreLabel = new String(new Core.Cipher().decrypt("AAAAC5m5YNtIsfGzTgdmQqGg0Vc=".getBytes("UTF-8")), "UTF-8");
		 this.leftKeyLabel = new String(new Core.Cipher().decrypt("AAAABcNpz74uo8Ex".getBytes("UTF-8")), "UTF-8");

	  } catch (UnsupportedEncodingException e) {
		 e.printStackTrace();
	  }

	  try {
		 this.backgroundImage = Image.createImage("/img/bg.png");
		 this.saveImage = Image.createImage("/IGP/save.png");
		 this.turnImage = Image.createImage("/IGP/turn.png");
		 this.textBoxImage = Image.createImage("/img/textbox.png");
		 this.keyboard = new Core.Keyboard();
		 this.keyboard.configure(-1, -1, true);
		 this.nameField = new Core.TextField("", 25, 0);
		 Core.Display.app.resetInput();
		 // The keyboard takes the save and turn images as its buttons. LevelCallback and
		 // BackAction are handed this screen for its events.
		 this.keyboard.setButtons(this.saveImage, (String)null, this.turnImage);
		 this.keyboard.setListeners(new LevelCallback(this), new BackAction(this));
		 // layout needs the keyboard and name field created above.
		 this.layout();

	  } catch (IOException e) {
		 e.printStackTrace();
	  }
   }

   public final void layout() {
	  // Keyboard height is 185 on displays under 360 px tall, otherwise 252. The last argument is
	  // 2 on displays up to 360 px wide.
	  this.keyboard.setBounds(-1, -1, -1, Core.Display.height < 360 ? 185 : 252, Core.Display.width <= 360 ? (byte)2 : 0);
	  int fieldY;
	  // Touch screens put the field near the top: 30 px down on displays under 300 px tall,
	  // otherwise 90. Key screens put it 70 px above the bottom of the scene.
	  if (Core.Display.touchEnabled) {
		 if (Core.Display.touchEnabled && Core.Display.height < 300) {
			fieldY = 30;
		 } else {
			fieldY = 90;
		 }
	  } else {
		 fieldY = this.height - 70;
	  }

	  fieldY += this.top;
	  // keep the name field above the on-screen keyboard
	  if (this.keyboard.isVisible() && fieldY + 26 > Core.Display.height - this.keyboard.getHeight()) {
		 // Example: a 320 px display with a 185 px keyboard caps fieldY at 320 - 185 - 26 = 109.
		 fieldY = Core.Display.height - this.keyboard.getHeight() - 26;
	  }

	  // The field is 150 px wide and right-aligned, leaving a 10 px margin.
	  this.nameField.setBounds(this.left + this.width - 160, fieldY, 150, 25, 16777215);
	  this.nameField.refresh();
   }

   public final void releaseResources() {
      this.saveImage = null;
      this.turnImage = null;
      this.resultImage = null;
      this.textBoxImage = null;
      this.backgroundImage = null;
      // Clears the shared keyboard as well as the images.
      Core.Keyboard.shared.clear();
   }

   public final void registerAreas() {
      // Area 0 is a 70×40 zone in the bottom-left corner, and area 1 is the same size at
      // bottom-right. These ids arrive as type in the pointer handlers.
      Core.PointerInput.addArea(0, 0, Core.Display.height - 40, 70, 40);
      Core.PointerInput.addArea(1, Core.Display.width - 70, Core.Display.height - 40, 70, 40);
   }

   /**
    * A release goes to the on-screen keyboard and the name field while the keyboard is shown,
    * because the keyboard covers both corner zones. Otherwise zone 0 sets state 5; zone 1 leaves
    * only once state is past 0.
    */
   public final void handlePointerReleased(int type, int x, int y) {
      if (Core.Display.touchEnabled && this.score != 0 && this.keyboard.isVisible()) {
         this.keyboard.releasePointer();
         this.nameField.tap(x, y);
      } else {
      switch(type) {
      case 0:
         this.state = 5;
         break;
      case 1:
         if (this.state > 0) {
            switchScreen((short)1);
         }
      }
      }

   }

   public final void handleCommand(int key) {
      // In the entry state with a score, every key goes to the name field first, 18 and 19
      // included.
      if (this.state == 0 && this.score != 0) {
         this.nameField.handleKey(key);
         this.nameField.changed = true;
      }

      // In state 0, key 19 leaves without saving and key 18 saves and submits. Elsewhere, 19
      // submits in state 1 and 20 leaves in any state but 0.
      if (this.state == 0) {
         if (key == 19) {
            switchScreen((short)1);
         } else if (key == 18) {
            this.saveScore();
            this.submitScore();
         }
      } else if (key == 19 && this.state == 1) {
         this.submitScore();
      } else if (key == 20) {
         switchScreen((short)1);
      }

   }

   private void saveScore() {
      // The name is trimmed and becomes Unknown when empty, and the keyboard is hidden.
      if (this.score != 0) {
    	 this.nameField.setText(this.nameField.getText().trim());
         if (this.nameField.getText().length() == 0) {
        	 this.nameField.setText("Unknown");
         }

         this.keyboard.hide();
      }
      // Rewritten without a score only on the last level, whose result marks the save finished.
      if (this.score != 0 || mode == 34) {
         // These are the defaults when no record opens. Every field except the flag and the table
         // is written back as read.
         boolean savedFlag = false;
         byte savedMode = 1;
         int savedValue = 0;
         byte order0 = 0;
         byte order1 = 1;
         byte order2 = 2;
         byte order3 = 3;
         short stat0 = 0;
         short stat1 = 0;
         short stat2 = 3;
         boolean option0 = false;
         boolean option1 = false;
         int[] scores = new int[5];
         String[] names = new String[5];
         Core.DataStream storage;
         // The record order is: flag, a byte, an int, four bytes, five name/score pairs, three
         // shorts and two booleans. The write below keeps the same order.
         if ((storage = Core.Display.app.dataStream).open(false)) {
            savedFlag = storage.readBoolean();
            savedMode = storage.readByte();
            savedValue = storage.readInt();
            order0 = storage.readByte();
            order1 = storage.readByte();
            order2 = storage.readByte();
            order3 = storage.readByte();

            for(int i = 0; i < scores.length; ++i) {
               names[i] = storage.readString();
               scores[i] = storage.readInt();
               // A stored -1 counts as 0, so it sorts as an empty slot.
               if (scores[i] == -1) {
            	   scores[i] = 0;
               }
            }

            stat0 = storage.readShort();
            stat1 = storage.readShort();
            stat2 = storage.readShort();
            option0 = storage.readBoolean();
            option1 = storage.readBoolean();
         } else {
            for(int i = 0; i < scores.length; ++i) {
               names[i] = "";
               scores[i] = 0;
            }
         }

         // insert the new score into the sorted high-score table
         int rank = 0;
         // Finds the first rank holding a lower score, then shifts the rest down, dropping the
         // last. Example: [500, 300, 300, 0, 0] with 300 gives rank 3 and [500, 300, 300, 300, 0].
         // A tie goes below equal scores. Against nonnegative scores a zero is never inserted, so
         // a last-level save leaves the table as read.
         while(rank < scores.length) {
            if (this.score <= scores[rank]) {
               ++rank;
               continue;
            }

            for(int i = scores.length - 1; i > rank; --i) {
               scores[i] = scores[i - 1];
               names[i] = names[i - 1];
            }

            scores[rank] = this.score;
            names[rank] = this.nameField.getText();
            break;
         }

         // If reopening for writing fails, nothing is saved.
         if (storage.open(true)) {
            // A stored true is written back, so once set the flag stays set.
            storage.writeBoolean(savedFlag || mode == 34);
            storage.writeByte(savedMode);
            storage.writeInt(savedValue);
            storage.writeByte(order0);
            storage.writeByte(order1);
            storage.writeByte(order2);
            storage.writeByte(order3);

            for(int i = 0; i < scores.length; ++i) {
               storage.writeString(names[i]);
               storage.writeInt(scores[i]);
            }

            storage.writeShort(stat0);
            storage.writeShort(stat1);
            storage.writeShort(stat2);
            storage.writeBoolean(option0);
            storage.writeBoolean(option1);
            storage.close();
         }
      }
   }

   public final void handlePointerPressed(int type, int x, int y) {
      // Presses reach the keyboard only in the same case as releases; otherwise they are ignored.
      if (Core.Display.touchEnabled && this.score != 0 && this.keyboard.isVisible()) {
         this.keyboard.pressPointer(x, y);
      }

   }

   public final void update() {
      if (this.slideOffset < 111) {
         // Adds (remaining + 4) / 4: 0 → 28 → 49 and so on. The last steps are 1 px, so it stops
         // exactly at 111.
         this.slideOffset += 111 - this.slideOffset + 4 >> 2;
      }

      if (this.displayedScore < this.score) {
         // The shown score jumps straight to the final score.
         this.displayedScore = this.score;
      }

      if (this.timer > 0) {
         --this.timer;
      } else {
         // Levels 1 to 33 go on to screen 4; modes 0 and 34 fall through to the checks below.
         if (mode > 0 && mode < 34) {
            switchScreen((short)4);
            return;
         }

         if (this.score == 0) {
            switchScreen((short)1);
         }

         // State 2 leaves once the 50-update message timer has run out.
         if (this.state == 2) {
            switchScreen((short)1);
         }

         // The name field is updated only after the countdown ends.
         if (this.score != 0) {
            this.nameField.update();
         }

      }
   }

   public final void paint(Graphics graphics) {
      graphics.setColor(0);
      graphics.fillRect(0, 0, Core.Display.width, Core.Display.height);
      // Background and result picture are drawn at the scene's top-left corner (anchor 20).
      graphics.drawImage(this.backgroundImage, this.left, this.top, 20);
      if (this.resultImage != null) {
         graphics.drawImage(this.resultImage, this.left, this.top, 20);
      }

      if (this.score != 0 && this.state == 0) {
         graphics.drawImage(this.textBoxImage, this.nameField.x + 2, this.nameField.y, 0);
         this.nameField.paint(graphics);
         // The hint blinks while the timer runs (shown when timer mod 10 is 3..9, hidden for
         // 0..2), then stays while the name is empty.
         if (this.nameField.getText().length() == 0 && (this.timer == 0 || this.timer % 10 > 2)) {
        	 this.drawText(graphics, this.hintText, this.nameField.x + 10, this.nameField.y + this.nameField.height / 2 - 7, 0, 16777215);
         }

         // Key devices show labels for the centre and right soft keys in place of the on-screen
         // keyboard.
         if (!Core.Display.touchEnabled && this.state == 0) {
        	 this.drawText(graphics, this.centerKeyLabel, Core.Display.width >> 1, Core.Display.height - 15, 2, 6238770);
        	 this.drawText(graphics, this.rightKeyLabel, Core.Display.width - 5, Core.Display.height - 15, 1, 6238770);
         }

         if (Core.Display.touchEnabled) {
            this.keyboard.paint(graphics);
         }
      }

      // The message blinks by the same timer % 10 > 2 rule, on the name field's row.
      if (this.state == 2 && this.timer % 10 > 2) {
    	  this.drawText(graphics, this.message, Core.Display.width >> 1, this.nameField.y, 2, 16716032);
      }

      if (this.state == 1) {
    	  this.drawText(graphics, this.softKeyLabel, Core.Display.width - 5, Core.Display.height - 15, 1, 6238770);
    	  this.drawText(graphics, this.leftKeyLabel, 5, Core.Display.height - 15, 0, 6238770);
    	  // The title is drawn twice, one pixel apart in two colours, as a shadow.
    	  this.drawText(graphics, this.titleText, this.left + 5, this.top + 3, 0, 10066329);
    	  this.drawText(graphics, this.titleText, this.left + 6, this.top + 3, 0, 16755200);
      } else if (!Core.Display.touchEnabled) {
    	  this.drawText(graphics, this.softKeyLabel, 5, Core.Display.height - 15, 0, 6238770);
      }

      // The score text is right-aligned (anchor 1) at the top-right of the scene.
      this.drawText(graphics, new StringBuffer().append(this.scoreLabel).append(this.displayedScore).toString(), this.left + this.width - 5, this.top + 5, 1, 0);
   }

   private void showMessage(String text) {
      this.message = text;
      // The message shows for 50 updates before update returns to screen 1.
      this.timer = 50;
      this.state = 2;
   }

   private void submitScore() {
      if (serviceNumber.length() == 0) {
         this.showMessage(this.missingNumberText);
      } else {
         // The text sent is prefix, game code and the signed token, separated by single spaces. It
         // goes to serviceNumber with listeners for success and failure.
         String token = TextUtil.signToken(this.nameField.getText(), this.score, this.scoreType);

         Core.Messenger.send((new StringBuffer()).append(messagePrefix).append(" ").append(gameCode).append(" ")
        		 .append(token).toString(), serviceNumber, new SubmitSuccessListener(this), new SubmitFailureListener(this));

      }
   }

   /**
    * Static bridges that let other classes in the package call this screen's private methods.
    */
   static void accessSaveScore(ResultScreen screen) {
      screen.saveScore();
   }

   static void accessSubmitScore(ResultScreen screen) {
      screen.submitScore();
   }

   /**
    * Switches to the target screen.
    */
   static void accessSwitchScreen(ResultScreen screen, short target) {
      switchScreen(target);
   }

   static void accessShowMessage(ResultScreen screen, String text) {
      screen.showMessage(text);
   }
}
