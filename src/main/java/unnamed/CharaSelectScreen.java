/*
 * Character selection scene run by the state byte. State 1 shows six portraits on a ring with the
 * focused name above, state 2 shows a scrollable description of the focused character, and state 3
 * shows a loading screen while update advances one step per call. Keys and taps both go through
 * handleCommand, so both inputs share one set of transitions. Leaving through state 3 stores the
 * choice, draws three distinct opponents, resets the progress values and switches to screen 5.
 * Names and descriptions are read lazily from a data file, and the description is rendered once
 * into an image that a viewport scrolls.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CharaSelectScreen extends Core.Scene {
    /**
     * Portrait count; it sizes choiceImages and the ring and bounds the opponent candidates, so
     * with the player excluded five remain for three picks.
     */
    private static final int NUM_CHAR = 6;

    // image
    private Image playImage = null;
    private Image menuImage = null;
    private Image focusImage = null;
    private Image dialogImage = null;
    private Image[] choiceImages = null;

    // background
    private PanelFrame panel = null;

    // selection
    private OrbitRing menu = null;

    // data
    private String[] names = null;
    private String[] texts = null;

    // scroll
    private Core.Viewport scroller = null;
    /**
     * Top of the description viewport, kept 50 px below the scene top.
     */
    private short dialogTop = 0;

    // state
    private byte state = -1;
    /**
     * phase moves 0 to 1 to 2 on successive updates in state 1, and character data is loaded on
     * the step into 2; step stays -1 until handleStep(0) starts the exit chain.
     */
    private byte phase = 0;
    private byte step = -1;

    /**
     * Title colour, set to white on every focus change and shifted right one bit per update, so
     * 0xffffff reaches 0 after 24 updates.
     */
    private int tint = 0;

    /**
     * A failed image load is only printed, leaving the later images null. The ring gets six slots
     * to match choiceImages. state must be 1 before layout, which lays out only for states 1 and
     * 2.
     */
    public final void loadResources() {
        try {
            this.playImage = Image.createImage("/img/bt_play.png");
            this.menuImage = Image.createImage("/img/bt_menu.png");
            this.focusImage = Image.createImage("/img/focus_choice_char.png");
            // choiceImages is only allocated after the first three images load, so an earlier
            // failure leaves it null.
            this.choiceImages = new Image[NUM_CHAR];

            for (int i = 0; i < this.choiceImages.length; ++i) {
                this.choiceImages[i] = Image.createImage("/img/choice_" + (i + 1) +
                ".png");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.panel = new PanelFrame();
        this.panel.loadImages();
        this.panel.setSize(Core.Display.width, Core.Display.height);

        this.menu = new OrbitRing();
        this.menu.reset(NUM_CHAR);

        this.state = 1;
		layout();
    }

    public final void update() {
        // States 1 and 3 do one bounded piece of work per call and return, which spreads data
        // loading and game setup across frames.
        switch (state) {
            case 1: // normal render
                switch (this.phase) {
                    case 0:
                        phase = 1;
                        return;

                    case 1:
                        if (this.names == null || this.texts == null) {
                            loadCharaData();
                        }
                        phase = 2;
                        return;
                    case 2:
                        // Once tint is 0 the browsing state does nothing more per update.
                        if (this.tint > 0) {
                            this.tint >>= 1;
                        } else {
                            return;
                        }
                        break;
                }
                break;

            case 3: // exiting
                // Step 0 only waits one update so the loading screen is painted before the work
                // starts; after step 3 no case matches and nothing more happens.
                switch (this.step) {
                    case 0:
                        this.step = 1;
                        return;

                    case 1: // store selected character
                        handleStep(1);
                        this.step = 2;
                        return;

                    case 2: // pick opponents and start game
                        handleStep(2);
                        this.step = 3;
                        return;
                }
                break;

            case 2: // dialog running
                if (this.scroller != null) {
                    this.scroller.update();
                }
                return;
        }
    }

    public final void paint(Graphics g) {
        switch (state) {
            case 1:
                this.panel.paint(g);

                if (names != null) {
                    // The name sits at y 51 when the ring radius is under 65, otherwise 10 px
                    // above the ring centre.
                    drawTitle(g, names[this.menu.currentIndex], this.menu.originX, this.menu.radius < 65 ? 52 - 1 : this.menu.originY - 10, 2, this.tint);
                }
                int[][] points = this.menu.points;
                for (int i = 0; i < points.length; ++i) {
                    int px = points[i][0];
                    int py = points[i][1];

                    //char icon
                    g.drawImage(this.choiceImages[i], px, py, 3);
                }

                //focus
                g.drawImage(this.focusImage, points[this.menu.currentIndex][0],
                        points[this.menu.currentIndex][1], 3);

                // Anchor 36 is bottom-left and 40 bottom-right, so the soft keys sit 20 px above
                // the panel bottom and 25 px in from each side.
                g.drawImage(playImage, 1 + 24, panel.height - 20, 36);
                g.drawImage(menuImage, panel.width - 1 - 24, panel.height - 20, 40);
                return;

            case 2:
                int yTrans;

                this.panel.paint(g);

                yTrans = this.scroller.getScrollY();
                // The clip keeps the scrolled dialog between the panel's top frame and a 40 px
                // band for the soft keys; the image is drawn at the viewport's scroll offset.
                g.setClip(0, this.panel.topLeft.getHeight(), this.panel.width, this.panel.height - this.panel.topLeft.getHeight() - 40);
                g.drawImage(dialogImage, 0, yTrans, 0);

                // Clearing the clip lets the soft key images draw outside the dialog area.
                resetClip(g);

                g.drawImage(playImage, 1 + 24, panel.height - 20, 36);
                g.drawImage(menuImage, panel.width - 1 - 24, panel.height - 20, 40);
                return;

            case 3:
                // The loading screen fills the display with black and centres white text.
                g.setColor(0);
                g.fillRect(0, 0, Core.Display.width, Core.Display.height);
                drawText(g, "Đang tải game...", Core.Display.width >> 1, Core.Display.height >> 1, 2, 0xffffff);
                return;
        }
    }

    /**
     * state goes to -1 first so handlePointerDrag ignores further input.
     */
    public final void releaseResources() {
        state = -1;

        //image
        playImage = null;
        menuImage = null;
        focusImage = null;
        choiceImages = null;

        // choice
        menu.clear();
        menu = null;

        // data
        names = null;

        //scroll
        dialogImage = null;
        // scroller only exists once a description has been opened, hence the check.
        if (scroller != null) {
            scroller.release();
            scroller = null;
        }
        this.texts = null;

        panel.release();
        panel = null;
    }

    public final void layout() {
        if (this.state == 1) {
            panel.setSize(Core.Display.width, Core.Display.height);

            // The ring area is inset 22 px at the sides, 71 at the top and 43 at the bottom. On a
            // 240x320 display that gives a 196x206 area, centre (120, 174) and radius (196-20)>>1
            // = 88.
            int panelW = Core.Display.width - 22 - 22;
            int panelH = Core.Display.height - 71 - 43;
            menu.layout(22 + (panelW >> 1), 71 + (panelH >> 1), (Math.min(panelW, panelH) - 20) >> 1);
        } else if (this.state == 2) {
            this.panel.setSize(Core.Display.width, Core.Display.height);

            // update scroller
            this.dialogTop = (short) (this.top + 50);
            // The viewport keeps 50 px clear above and below, so it is the scene height - 100 tall.
            this.scroller.setBounds(left, dialogTop, width, (top + height - dialogTop - 50));

            // rebuild dialog
            buildChoiceDialog(menu.currentIndex);
        }
    }

    public final void registerAreas() {
        // Touch areas 0 and 1 are 78x40 boxes over the soft key images; their ids are the types
        // handlePointerPressed receives.
        if (state == 1 || state == 2) {
            // register sk touch area
            Core.PointerInput.addArea(0, 1 + 24, panel.height - 20 - 40 / 2 - 1, 72 + 6, 40);
            // The right area starts 78 px left of the menu image's right anchor, so both boxes end
            // where their images end.
            Core.PointerInput.addArea(1, panel.width - 1 - 24 - 78, panel.height - 20 - 40 / 2 - 1, 60 + 18, 40);
        }
    }

    /**
     * Key codes: 12 and 14 move focus back, 13 and 15 forward, 18 opens the description, 19 starts
     * the game and 20 goes back; in state 2, 12 and 13 scroll instead.
     */
    public final void handleCommand(int key) {
        if (state == 1) {
            switch (key) {
                case 12:
                case 14: {
                    menu.setIndex(menu.currentIndex - 1);
                    this.tint = 0xffffff;
                    return;
                }

                case 13:
                case 15: {
                    menu.setIndex(menu.currentIndex + 1);
                    this.tint = 0xffffff;
                    return;
                }

                case 18: {
                    state = 2;
                    buildChoiceDialog(menu.currentIndex);
                    return;
                }

                case 19: {
                    // Setting step to 0 through handleStep(0) is what lets update begin the exit
                    // chain.
                    state = 3;
                    handleStep(0);
                    return;
                }

                case 20: {
                    switchScreen((short) 1);
                    return;
                }
            }
        } else if (state == 2) {
            switch (key) {
                case 12:
                    scroller.scrollUp();
                    return;

                case 13:
                    scroller.scrollDown();
                    return;

                case 19:
                    state = 3;
                    handleStep(0);
                    return;

                case 20:
                    state = 1;
                    // Returning to the ring needs a fresh layout because layout only positions the
                    // ring in state 1.
                    this.layout();
                    return;
            }
        }
    }

    public final void handlePointerDragged(int x, int y) {
        switch (state) {
            case 2:
                this.scroller.pointerDragged(x, y);
                return;
        }
    }

    /**
     * type -1 is a plain tap; 0 and 1 are the soft key areas registered in registerAreas, mapped
     * to start and back.
     */
    public final void handlePointerPressed(int type, int x, int y) {
        switch (state) {
            case 1:
                switch (type) {
                    case -1: { // tap
                        int index = this.menu.currentIndex;
                        // Tapping the focused portrait opens its description; any other tap only
                        // flashes the title white.
                        int touchedId = menu.hitTest(x, y);

                        //selected
                        if (touchedId == index) {
                            handleCommand(18);
                        } else {
                            this.tint = 0xffffff;
                        }
                        return;
                    }

                    case 1: { // right soft key area
                        handleCommand(20);
                        return;
                    }

                    case 0: { // left soft key area
                        handleCommand(19);
                        return;
                    }
                }
                break;

            case 2:
                switch (type) {
                    case -1: {
                        this.scroller.pointerPressed(x, y);
                        return;
                    }

                    case 1: {
                        handleCommand(20);
                        return;
                    }

                    case 0: {
                        handleCommand(19);
                        return;
                    }
                }
        }
    }

    public final void handlePointerDrag(int type, int x, int y, int dx, int dy, int dt) {
        // After releaseResources state is -1, so late drag events stop here before touching the
        // released scroller.
        if (state <= 0) {
            return;
        }
        if (type == -1) {
            if (this.state == 2) {
                // The end of a drag is handed to the viewport with its distance and duration so it
                // can finish the scroll.
                this.scroller.pointerReleased(x, y, dx, dy, dt);
            }
        }
    }

    // #################################################################
    // utilities methods
    private void buildChoiceDialog(int index) {
        // check data
        if (this.names == null || this.texts == null) {
            loadCharaData();
        }

        // The dialog spans the panel width and text wraps 30 px in from each side. Height is title
        // line + 10 + avatar + 10 + lines*lineHeight, so a 20 px title, 60 px avatar and four 16
        // px lines give 164.
        int panelW = panel.width;

        Core.FontLayout titleFont = Core.Display.app.titleFont;
        int titleHt = titleFont.lineHeight;
        int dialogW = (panelW);
        int avatarHt = choiceImages[index].getHeight();
        Core.FontLayout textFont = Core.Display.app.textFont;
        int gap = 10;
        int indent = 30;
        int tileW = dialogW - indent * 2;
        String[] lines = textFont.wrap(texts[index], tileW);
        int dialogH = titleHt + gap + avatarHt + gap + textFont.lineHeight * lines.length;
        int y = 0;

        // build dialog
        dialogImage = Image.createImage(dialogW, dialogH);
        Graphics g = dialogImage.getGraphics();
        {
            // bg
            g.setColor(0);
            g.fillRect(0, 0, dialogW, dialogH);
            Image bg = panel.createMidStrip();

            // tile the middle strip down the dialog
            int bgH = panel.midLeft.getHeight();
            // The middle frame strip is repeated down the dialog at the height of midLeft, each
            // copy top-centred (anchor 17).
            for (int bgY = 0; bgY < dialogH; bgY += bgH) {
                g.drawImage(bg, dialogW >> 1, bgY, 17);
            }

            // choice title
            drawTitle(g, names[index], dialogW >> 1, 0, 2, 0xff0000);

            // choice avatar
            y += titleHt + gap;
            // The avatar is top-centred just below the title gap.
            g.drawImage(choiceImages[index], dialogW >> 1, y, 17);

            // content
            y += gap + avatarHt;
            int x = indent;
            for (int i = 0; i < lines.length; ++i) {
                drawText(g, lines[i], x, y, 0, 0xffffff);
                y += textFont.lineHeight;
            }
        }

        // The viewport is created once and reused for later dialogs.
        if (scroller == null) {
            scroller = new Core.Viewport(Core.Display.width, 0, 2);
            scroller.setListener(null);
        }

        this.dialogTop = (short) (this.top + 50);
        scroller.setBounds(left, dialogTop, width, (top + height - dialogTop - 50));
        // Content height and a scroll back to 0 make each newly opened description start at its
        // top.
        scroller.contentHeight = dialogH;
        scroller.scrollTo(0, 0);
    }

    private void handleStep(int id) {
        if (id == 0) {
            step = 0;
            return;
        } else if (id == 1) {
            // Step 1 only records the focused index as the player character; state stays 3.
            LevelProgress.playerCharacter = (byte) menu.currentIndex;
            state = 3;
            return;
        } else if (id == 2) {
            // lv 4 bat hien ngau nhien
            // get random 3 char still available
            Vector temps = new Vector();
            // Candidates are every index except the player's, so player 2 leaves {0,1,3,4,5}.
            for (byte i = 0; i < NUM_CHAR; ++i) {
                if (LevelProgress.playerCharacter != i) {
                    temps.addElement(new Byte(i));
                }
            }

            // level 0
            int index = Assets.random.nextInt(temps.size());
            LevelProgress.opponent1 = ((Byte) temps.elementAt(index)).byteValue();
            temps.removeElementAt(index);

            // level 1
            index = Assets.random.nextInt(temps.size());
            LevelProgress.opponent2 = ((Byte) temps.elementAt(index)).byteValue();
            temps.removeElementAt(index);

            // level 2
            index = Assets.random.nextInt(temps.size());
            LevelProgress.opponent3 = ((Byte) temps.elementAt(index)).byteValue();
            temps.removeElementAt(index);

            // reset game core
            LevelProgress.extraBombs = 0;
            LevelProgress.extraRange = 0;
            LevelProgress.playerHealth = 3;
            LevelProgress.bombPass = false;
            LevelProgress.piercingBombs = false;

            switchScreen((short) 5);
        }
    }

    private void loadCharaData() {
        // Each CRLF-separated line holds a name and its description split by a backslash; field 0
        // goes to names and field 1 to texts.
        byte[] data = Assets.readBytes("/dat/chara.dat");

        try {
            String text = new String(data, "UTF-8");
            String[] lines = TextUtil.split(text, "\r\n");

            names = new String[lines.length];
            texts = new String[lines.length];

            String[] fields;
            for (int i = 0; i < lines.length; ++i) {
                fields = TextUtil.split(lines[i], "\\");
                names[i] = fields[0];
                texts[i] = fields[1];
            }
        } catch (UnsupportedEncodingException ex) {
            // On an encoding failure names and texts stay unset, so later calls try the load
            // again.
            ex.printStackTrace();
        }

        // Full white restarts the title fade in update.
        this.tint = 0xffffff;
    }
}
