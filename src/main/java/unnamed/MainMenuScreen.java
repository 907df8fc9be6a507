/*
 * Runs the main menu as a state machine on screenState. loadResources shows a closed door; update
 * waits on the more-games fetch, then loadAssets loads menu, option, credit and score data in one
 * go and the door slides open onto the main menu. From there handleCommand moves focus and
 * switches to options, credits, high scores, a loading state or other scenes through switchScreen,
 * and the pointer handlers map taps onto the same commands while passing presses and drags to the
 * two Viewport lists. layout recomputes each state's geometry and must run only after loadAssets
 * has built that state's data.
 */
package unnamed;

import Core.GMain;
import Core.Viewport;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class MainMenuScreen extends Core.Scene {
    /**
     * Read when assets load and on every selection: false drops the more-games entry from the
     * images and shifts the later menu indexes down by one.
     */
    public static boolean showMoreGames = false;

    /**
     * -1 until loadResources, then 0, 1 while waiting on the fetch, and 2 once loadAssets has run.
     */
    private byte initStep = -1;

    private Image doorImage = null;
    /**
     * Serves two jobs: a frame counter while the closed door waits, then the pixel distance each
     * door half has moved.
     */
    private short doorOffset = 0;
    private Image backgroundImage = null;
    private Image focusImage = null;
    private Image backButtonImage = null;

    /**
     * Index into menuImages, which holds only the entries present, not into the six entry names.
     */
    private byte menuIndex = 0;
    private short menuItemHeight = 45;
    private boolean hasSavedGame = false;
    /**
     * Replaced by loadAssets with six minus the dropped entries, so the initial 7 is never drawn.
     */
    private short menuItemCount = 7;
    private Image[] menuImages;
    private short menuTop = 100;
    private short menuLeft = 50;
    /**
     * Scrolling list for the main menu, created in loadAssets; paint reads its scroll position and
     * the pointer handlers feed it gestures.
     */
    private Viewport menuList = null;

    private byte optionIndex = 0;
    private short optionItemHeight = 45;
    private short optionTop = 100;
    private short optionLeft = 50;
    /**
     * loadOptions sets this to 3, so option index 3 is never reachable.
     */
    private byte optionCount = 4;
    private Image[] optionImages = null;
    private Viewport optionList = null;
    private Image speakerImage = null;

    /**
     * Screen y of the first credits title, moved up one pixel per paint while not paused.
     */
    private short creditsScrollY = 0;
    private boolean creditsPaused = false;
    /**
     * Title and body pairs; creditsLines holds each body wrapped to width - 40.
     */
    private String[][] creditsEntries = null;
    private String[][] creditsLines = null;

    /**
     * A score of 0 marks an empty slot that paint leaves out.
     */
    private int[] highScores = new int[5];
    private String[] highScoreNames = new String[5];
    /**
     * Rows that fit: (height - 50) / 40, at most 5.
     */
    private byte scoreRowCount = 5;

    private PanelFrame scoreScreen = null;
    private Image highScoreImage = null;

    /**
     * Step within the loading state 7, advanced one per update.
     */
    private byte subState = 0;

    // 1 door shown, 2 door opening, 3 main menu, 4 options, 5 credits, 6 high scores, 7 loading the game
    private byte screenState = -1;
    /**
     * A failed door image load is only printed; the state still becomes 1 so update starts
     * waiting.
     */
    public final void loadResources() {
        try {
            doorImage = Image.createImage("/img/door.png");
        } catch (Exception e) {
            e.printStackTrace();
        }

        screenState = 1;
        initStep = 0;
    }

    public final void update() {
        if (screenState == 1) {
            // Step 0 only advances, so the wait below starts on the next update.
            if (initStep == 0) {
                initStep = 1;
                return;
            }

            if (initStep == 1) {
                // The menu's entries wait for the more-games fetch GMain started: the closed door
                // stays until it ends, at most 24 frames (doorOffset counts them here).
                if (PortalScreen.loadState != 0 && ++doorOffset < 24) {
                    return;
                }
                doorOffset = 0;
                initStep = 2;
                // The menu music starts just before the assets load.
                sound.play(0, -1);
                // All loading happens inside this single update, and loadAssets ends by switching
                // to state 2.
                loadAssets();
                return;
            }
        } else if (screenState == 2) {
            // Each half of the door slides 7 pixels per frame.
            doorOffset += 7;
            // With width 240 the door is open after 18 frames, when the offset of 126 passes 120.
            if (doorOffset > width >> 1) {
                doorImage = null;
                screenState = 3;
                layout();
            }
            return;
        } else if (screenState == 3) {
            menuList.update();
            return;
        } else if (screenState == 4) {
            optionList.update();
            return;
        } else if (screenState == 7) {
            // Step 0 only advances, giving a frame for the loading text before the release work of
            // step 1.
            if (subState == 0) {
                subState = 1;
                return;
            }

            if (subState == 1) {
                // Releasing the old game scene and its board before the new screen is opened frees
                // their memory before the game loads again. A scene whose board is gone was
                // released already.
                if (Core.Display.app != null && Core.Display.app.gameScene != null) {
                    if (((GameContext) Core.Display.app.gameScene).board != null) {
                        Core.Display.app.gameScene.releaseResources();
                    }

                    System.gc();
                }

                screenState = 7;
                subState = 2;
                return;
            }

            if (subState == 2) {
                // Step 3 has no branch, so update does nothing more in this state after the
                // switch.
                switchScreen((short) 6);
                subState = 3;
            }
        }
    }

    public final void paint(Graphics g) {
        // The whole display is filled first, then drawing is clipped to the scene rectangle.
        g.setColor(591112);
        g.fillRect(0, 0, Core.Display.width, Core.Display.height);
        g.setClip(left, top, width, height);

        if (screenState == 1) {
            int cx = Core.Display.width >> 1;
            int cy = top;
            // Anchor 24 is RIGHT | TOP and 20 is LEFT | TOP, so the image and its mirror meet at
            // the centre as two closed door halves.
            g.drawImage(doorImage, cx, cy, 24);
            g.drawRegion(doorImage, 0, 0, doorImage.getWidth(),
                         doorImage.getHeight(), Sprite.TRANS_MIRROR,
                         cx, cy, 20);
            return;
        } else if (screenState == 2) {
            g.drawImage(backgroundImage, left, top, 0);
            short x = menuLeft;
            int y = menuList.getScrollY();
            // Clipping to the area below menuTop keeps scrolled entries from drawing over the
            // background above the list.
            g.setClip(left, menuTop, width, top + height - menuTop);

            for (int i = 0; i < menuItemCount; ++i) {
                g.drawImage(menuImages[i], x, y, 0);
                y += menuItemHeight;
            }

            g.setClip(left, top, width, height);
            int offset = doorOffset;
            int cx = left + (width >> 1);
            int cy = top;
            // The halves are drawn after the menu so they cover it, each moved offset pixels
            // outward from the centre.
            g.drawImage(doorImage, cx - offset, cy, 24);
            g.drawRegion(doorImage, 0, 0, doorImage.getWidth(),
                         doorImage.getHeight(), Sprite.TRANS_MIRROR,
                         cx + offset, cy, 20);
            return;
        } else if (screenState == 3) {
            g.drawImage(backgroundImage, left, top, 0);
            short x = menuLeft;
            int y;
            int startY = y = menuList.getScrollY();
            g.setClip(left, menuTop, width, top + height - menuTop);

            for (int i = 0; i < menuItemCount; ++i) {
                g.drawImage(menuImages[i], x, y, 0);
                y += menuItemHeight;
            }

            // The focus frame sits on row menuIndex, e.g. index 2 with 45-pixel rows lands 90
            // pixels below the first entry.
            g.drawImage(focusImage, x, startY + menuIndex * menuItemHeight, 0);
            return;
        } else if (screenState == 4) {
            g.drawImage(backgroundImage, left, top, 0);
            short x = optionLeft;
            int y;
            int startY = y = optionList.getScrollY();
            g.setClip(left, optionTop, width, top + height - optionTop);

            for (int i = 0; i < optionCount; ++i) {
                g.drawImage(optionImages[i], x, y, 0);
                y += optionItemHeight;
            }

            if (sound.isEnabled()) {
                // Row 1 is the sound entry; anchor 24 puts the speaker's right edge at x, to the
                // left of that entry.
                g.drawImage(speakerImage, x, startY + 1 * optionItemHeight, 24);
            }

            g.drawImage(focusImage, x, startY + optionIndex * optionItemHeight, 0);
            // The back button lies outside the list clip, so the clip is reset first; anchor 40 is
            // RIGHT | BOTTOM, 5 pixels from the display corner.
            resetClip(g);
            g.drawImage(backButtonImage, Core.Display.width - 5, Core.Display.height - 5, 40);
            return;
        } else if (screenState == 5) {
            g.drawImage(backgroundImage, left, top, 0);
            // y walks through every title and line even when off-screen; only rows strictly
            // between top + 70 and top + height - 50 are drawn.
            int y = creditsScrollY;

            for (int i = 0; i < creditsEntries.length; ++i) {
                if (y > top + 70 && y < top + height - 50) {
                    drawTitle(g, creditsEntries[i][0], left + (width >> 1), y, 2, 13373781);
                }

                y += Core.Display.app.titleFont.lineHeight + 10;

                for (int line = 0; line < creditsLines[i].length; ++line) {
                    if (y > top + 70 && y < top + height - 50) {
                        drawText(g, creditsLines[i][line], left + (width >> 1), y, 2, 16777215);
                    }

                    y += Core.Display.app.textFont.lineHeight;
                }

                y += Core.Display.app.textFont.lineHeight;
            }

            // scroll upwards and start again from the bottom once everything has passed
            if (!creditsPaused) {
                // After the loop y is just below the last line, so once that is above top + 60 the
                // whole text has left the window and restarts near the bottom.
                if (y < top + 60) {
                    creditsScrollY = (short) (top + height - 20);
                } else {
                    --creditsScrollY;
                }
            }

            resetClip(g);
            g.drawImage(backButtonImage, Core.Display.width - 5, Core.Display.height - 5, 40);
            return;
        } else if (screenState == 6) {
            scoreScreen.paint(g);
            g.drawImage(highScoreImage, Core.Display.width >> 1, scoreScreen.topCenter.getHeight() >> 1, 33);

            // Row i is placed 39 pixels below row i - 1, starting 70 pixels under top for the
            // names.
            for (int i = 0; i < scoreRowCount; ++i) {
                if (highScores[i] > 0) {
                    // Names are clipped to 110 pixels from left so a long name cannot reach the
                    // score column.
                    g.setClip(left, 0, 110, Core.Display.height);
                    drawText(g, highScoreNames[i], left + 25, top + 50 + 20 + i * 39, 0, 15663086);
                    resetClip(g);
                    TextUtil.drawNumber(g, highScores[i], left + width - 45 + 10,
                         top + 47 + 20 + i * 39, 24, false);
                }
            }

            g.drawImage(backButtonImage, Core.Display.width - 5, Core.Display.height - 5, 40);
            return;
        } else if (screenState == 7) {
            drawText(g, "Đang tải game...", Core.Display.width >> 1, Core.Display.height >> 1, 2, 16777215);
        }
    }

    /**
     * screenState goes back to -1 first, so handlePointerReleased ignores input while everything
     * else is null.
     */
    public final void releaseResources() {
        screenState = -1;
        backgroundImage = null;
        focusImage = null;
        doorImage = null;
        menuImages = null;

        if (menuList != null) {
            menuList.release();
            menuList = null;
        }

        optionImages = null;

        if (optionList != null) {
            optionList.release();
            optionList = null;
        }

        creditsEntries = null;

        if (creditsLines != null) {
            for (int i = 0; i < creditsLines.length; ++i) {
                creditsLines[i] = null;
            }
        }

        highScores = null;
        highScoreNames = null;
        backButtonImage = null;
        speakerImage = null;

        if (scoreScreen != null) {
            scoreScreen.release();
            scoreScreen = null;
        }

        highScoreImage = null;
    }

    /**
     * Area 1 covers the 50 by 50 corner under the back button; handlePointerReleased turns its
     * event 1 into command 17.
     */
    public final void registerAreas() {
        Core.PointerInput.addArea(1, Core.Display.width - 50, Core.Display.height - 50, 50, 50);
    }

    /**
     * Only states 3 to 6 have geometry; credits rewrap their bodies and scores recount rows, while
     * option rows keep their fixed 45-pixel height.
     */
    public final void layout() {
        if (screenState == 3) {
            // e.g. height 320 gives 45-pixel rows starting 100 below top, so five entries need 225
            // pixels of list content.
            menuItemHeight = (short) (height > 280 ? 45 : 35);
            menuTop = (short) (top + (height > 300 ? 100 : 70));
            menuLeft = (short) (left + 50);
            menuList.setBounds(0, menuTop, Core.Display.width, top + height - menuTop);
            menuList.contentHeight = menuItemCount * menuItemHeight;
            return;
        } else if (screenState == 4) {
            optionTop = (short) (top + (height > 300 ? 100 : 70));
            optionLeft = (short) (left + 50);
            optionList.setBounds(0, optionTop, Core.Display.width, top + height - optionTop);
            optionList.contentHeight = optionCount * optionItemHeight;
            return;
        } else if (screenState == 5) {
            creditsLines = new String[creditsEntries.length][];

            for (int i = 0; i < creditsEntries.length; ++i) {
                creditsLines[i] = Core.Display.app.textFont.wrap(creditsEntries[i][1], width - 40);
            }
        } else if (screenState == 6) {
            // e.g. height 320 gives 270 / 40 = 6, capped to 5; height 240 gives 4.
            scoreRowCount = (byte) ((height - 50) / 40);
            if (scoreRowCount > 5) {
                scoreRowCount = 5;
            }

            scoreScreen.setSize(Core.Display.width, Core.Display.height);
            return;
        }
    }

    public final void handleCommand(int keyCode) {
        if (screenState == 3) {
            // Code 12 moves focus up and 13 down, both wrapping around the ends, and 18 activates
            // the focused entry.
            switch (keyCode) {
                case 12:
                    --menuIndex;
                    if (menuIndex < 0) {
                        menuIndex = (byte) (menuItemCount - 1);
                    }
                    break;
                case 13:
                    ++menuIndex;
                    if (menuIndex >= menuItemCount) {
                        menuIndex = 0;
                    }
                    break;
                case 18:
                    if (menuIndex >= 0) {
                        // without a saved game the "continue" entry is missing and the rest shift up by one
                        int offset = hasSavedGame ? 0 : 1;
                        if (menuIndex == 0 && offset == 0) {
                            // Continue goes through the loading state, which releases the old game
                            // scene before switchScreen(6).
                            screenState = 7;
                            subState = 0;
                            break;
                        } else if (menuIndex == 0 + (1 - offset)) {
                            // Play starts from a score of 0.
                            LevelProgress.score = 0;
                            switchScreen((short) 2);
                            break;
                        } else if (menuIndex == 1 + (1 - offset)) {
                            screenState = 4;
                            layout();
                            break;
                        } else if (menuIndex == 2 + (1 - offset) && showMoreGames) {
                            sound.stop();
                            switchScreen((short) 9);
                            break;
                        } else if (menuIndex == 3 + (1 - offset) + (showMoreGames ? 0 : -1)) {
                            screenState = 5;
                            layout();
                            break;
                        } else if (menuIndex == 4 + (1 - offset) + (showMoreGames ? 0 : -1)) {
                            // Exit calls destroyApp(true) on the midlet.
                            GMain.gMidlet.destroyApp(true);
                        }
                    }
                    break;
            }

            // After a selection the state may have changed, so only focus moves scroll the list to
            // keep the focused row in view.
            if (keyCode == 18) {
                return;
            } else {
                menuList.ensureVisible(menuIndex * menuItemHeight, menuItemHeight);
                return;
            }
        } else if (screenState == 4) {
            switch (keyCode) {
                case 12:
                    --optionIndex;
                    if (optionIndex < 0) {
                        optionIndex = (byte) (optionCount - 1);
                    }
                    break;
                case 13:
                    ++optionIndex;
                    if (optionIndex >= optionCount) {
                        optionIndex = 0;
                    }
                    break;
                // Back returns to the main menu without layout. The main menu layout from
                // earlier is kept.
                case 17:
                case 20:
                    screenState = 3;
                    break;
                case 18:
                    if (optionIndex >= 0) {
                        // Index 0 opens high scores, 1 toggles sound, 2 returns to the main menu
                        // with a fresh layout.
                        if (optionIndex == 0) {
                            screenState = 6;
                            layout();
                            break;
                        } else if (optionIndex == 1) {
                            sound.toggle(true);
                            break;
                        } else if (optionIndex == 2) {
                            screenState = 3;
                            layout();
                        }
                    }
                    break;
            }

            if (keyCode == 18) {
                return;
            } else {
                optionList.ensureVisible(optionIndex * optionItemHeight, optionItemHeight);
                return;
            }
        } else if (screenState == 5) {
            switch (keyCode) {
                case 17:
                case 20:
                    screenState = 3;
                    layout();
                    return;
                case 18:
                    // Select pauses or resumes the credits scroll.
                    creditsPaused = !creditsPaused;
                    return;
            }

            return;
        } else if (screenState == 6) {
            switch (keyCode) {
                case 17:
                case 20:
                    // Back from high scores returns to options, not to the main menu.
                    screenState = 4;
                    layout();
                    return;
            }

            return;
        }
    }

    /**
     * States up to 0 mean no loaded data, so all input is dropped; event 1 is the back area and -1
     * a plain tap.
     */
    public final void handlePointerReleased(int eventType, int x, int y) {
        if (screenState <= 0) {
            return;
        } else if (eventType == 1) {
            handleCommand(17);
            return;
        } else if (eventType == -1) {
            if (screenState == 5) {
                creditsPaused = !creditsPaused;
                return;
            } else if (screenState == 3) {
                // The hit box is 120 pixels wide and as tall as all entries laid out unscrolled.
                if (x < menuLeft || x > menuLeft + 120
                    || y < menuTop || y > menuTop + menuItemCount * menuItemHeight) {
                    return;
                }

                // a tap on the focused entry selects it, otherwise it moves the focus
                int index = menuList.toContentY(y) / menuItemHeight;
                if (index != menuIndex) {
                    if (index < menuItemCount) {
                        menuIndex = (byte) index;
                        if (menuIndex == 0) {
                            menuList.ensureVisible(index * menuItemHeight, menuItemHeight);
                            return;
                        } else {
                            // Rows after the first are scrolled into view with 20 pixels of margin
                            // above and below.
                            menuList.ensureVisible(index * menuItemHeight - 20, menuItemHeight + 40);
                            return;
                        }
                    }

                    return;
                } else {
                    handleCommand(18);
                    return;
                }
            } else if (screenState == 4) {
                if (x >= optionLeft && x <= optionLeft + 120
                    && y >= optionTop && y <= optionTop + optionCount * optionItemHeight) {
                    int index = optionList.toContentY(y) / optionItemHeight;
                    if (index == optionIndex) {
                        handleCommand(18);
                        return;
                    } else if (index < optionCount) {
                        optionIndex = (byte) index;
                        if (optionIndex == 0) {
                            optionList.ensureVisible(index * optionItemHeight, optionItemHeight);
                            return;
                        } else {
                            optionList.ensureVisible(index * optionItemHeight - 20, optionItemHeight + 40);
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            } else {
                return;
            }
        } else {
            return;
        }
    }

    /**
     * Presses, drags and releases go to the viewport only in states 3 and 4, where a scrolling
     * list exists.
     */
    public final void handlePointerPressed(int eventType, int x, int y) {
        if (screenState == 3) {
            menuList.pointerPressed(x, y);
            return;
        } else if (screenState == 4) {
            optionList.pointerPressed(x, y);
            return;
        } else {
            return;
        }
    }

    public final void handlePointerDragged(int x, int y) {
        if (screenState == 3) {
            menuList.pointerDragged(x, y);
            return;
        } else if (screenState == 4) {
            optionList.pointerDragged(x, y);
            return;
        } else {
            return;
        }
    }

    public final void handlePointerDrag(int eventType, int x, int y, int dx,
                              int dy, int dt) {
        if (screenState == 3) {
            // The release position, deltas and duration are handed to the viewport's
            // pointerReleased so it sees the end of the gesture.
            menuList.pointerReleased(x, y, dx, dy, dt);
            return;
        } else if (screenState == 4) {
            optionList.pointerReleased(x, y, dx, dy, dt);
            return;
        } else {
            return;
        }
    }

    /**
     * A failed background, focus or back image is printed and left null.
     */
    private void loadAssets() {
        try {
            backgroundImage = Image.createImage("/img/bg.png");
            focusImage = Image.createImage("/img/focusmenu.png");
            backButtonImage = Image.createImage("/img/bt_back.png");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Core.DataStream saveData = Core.Display.app.dataStream;
        // A saved game counts only when the stored level is non-zero and the finished flag is
        // false.
        if (saveData.open(false)) {
            boolean finished = saveData.readBoolean();
            byte savedLevel = saveData.readByte();
            hasSavedGame = savedLevel != 0 && !finished;
        } else {
            hasSavedGame = false;
        }

        String[] menuItems = new String[]{
            "t_choitiep", "t_choi", "t_tuychon", "t_gamekhac", "t_gioithieu",
            "t_thoat"
        };

        // e.g. with no save and no more games the four images are play, options, credits and exit,
        // in that order.
        menuItemCount = (short) menuItems.length;
        if (!hasSavedGame) {
            menuItems[0] = null;
            --menuItemCount;
        }

        if (!showMoreGames) {
            menuItems[3] = null;
            --menuItemCount;
        }

        menuImages = new Image[menuItemCount];
        int imgIndex = 0;

        for (int i = 0; i < menuItems.length; ++i) {
            if (menuItems[i] != null) {
                try {
                    menuImages[imgIndex] = Image.createImage("/img/" + menuItems[i] + ".png");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // imgIndex advances even when a load fails, so later images keep the indexes
                // handleCommand expects.
                ++imgIndex;
            }
        }

        menuList = new Viewport(Core.Display.width, 0, 2);
        menuList.setListener(null);

        // lay out the main menu now so it can be drawn behind the opening door
        byte savedState = screenState;
        screenState = 3;
        layout();
        screenState = savedState;

        // Options, credits and scores load here once, so later state changes only need layout.
        loadOptions();
        loadCredits();
        loadScores();

        screenState = 2;
        doorOffset = 0;
    }

    /**
     * Index 1 must stay the sound entry, since handleCommand toggles sound there and paint draws
     * the speaker on that row.
     */
    private void loadOptions() {
        String[] optionItems = new String[]{"t_diemcao", "t_amthanh", "t_vemenu"};
        optionCount = (byte) optionItems.length;
        optionImages = new Image[optionCount];

        for (int i = 0; i < optionCount; ++i) {
            try {
                optionImages[i] = Image.createImage("/img/" + optionItems[i] + ".png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        optionList = new Viewport(Core.Display.width, 0, 2);
        optionList.setListener(null);

        try {
            speakerImage = Image.createImage("/img/loa.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void loadCredits() {
        // The entries are built only on the first call; later calls just reset the scroll and
        // rewrap.
        if (creditsEntries == null) {
            creditsEntries = new String[9][2];
            creditsEntries[0][0] = "BOM C";
            creditsEntries[0][1] = "Phiên bản " + Core.Display.app.version;
            creditsEntries[1][0] = "";
            creditsEntries[1][1] = "";
            creditsEntries[2][0] = "";
            creditsEntries[2][1] = "";
            creditsEntries[3][0] = "";
            creditsEntries[3][1] = "";

            // entries 1 to 3 come from the intro file, one "title\text" pair per line
            try {
                byte[] data = Assets.readBytes("/dat/intro.dat");
                String text = new String(data, "UTF-8");
                String[] lines = TextUtil.split(text, "\r\n");

                for (int i = 0; i < 3; ++i) {
                    // If the read or split fails, the entries not yet filled keep their empty
                    // strings and the rest still load.
                    creditsEntries[i + 1] = TextUtil.split(lines[i], "\\");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            creditsEntries[4][0] = "Kịch bản";
            creditsEntries[4][1] = "Đỗ Quang Lâm";
            creditsEntries[5][0] = "Lập trình";
            creditsEntries[5][1] = "Vũ Đức Bảo\nLý Gia Khang";
            creditsEntries[6][0] = "Tester";
            creditsEntries[6][1] = "Tô Quốc Lộc";
            creditsEntries[7][0] = "Đồ họa";
            creditsEntries[7][1] = "Mai Kim Phúc\nĐinh Tuấn Kiệt";
            creditsEntries[8][0] = "Bản quyền";
            creditsEntries[8][1] = "Example Games";
        }

        // Each call restarts the scroll at the top of the visible window, unpaused.
        creditsScrollY = (short) (top + 70);
        creditsPaused = false;
        creditsLines = new String[creditsEntries.length][];

        for (int i = 0; i < creditsLines.length; ++i) {
            creditsLines[i] = Core.Display.app.textFont.wrap(creditsEntries[i][1], width - 40);
        }
    }

    private void loadScores() {
        // Slots are cleared first so an unreadable store leaves five empty rows.
        for (int i = 0; i < highScores.length; ++i) {
            highScoreNames[i] = "";
            highScores[i] = 0;
        }

        Core.DataStream store = Core.Display.app.dataStream;
        if (store.open(false)) {
            // Names and scores alternate in the store, five pairs read in order after this seek.
            store.seek(10, (byte) 7);

            for (int i = 0; i < highScores.length; ++i) {
                highScoreNames[i] = store.readString();
                highScores[i] = store.readInt();
                // A stored -1 becomes 0, which paint treats as an empty slot.
                if (highScores[i] == -1) {
                    highScores[i] = 0;
                }
            }
        }

        scoreScreen = new PanelFrame();
        scoreScreen.loadImages();
        scoreScreen.setSize(Core.Display.width, Core.Display.height);
        // Uses the same row formula as layout for state 6.
        scoreRowCount = (byte) ((height - 50) / 40);
        if (scoreRowCount > 5) {
            scoreRowCount = 5;
        }

        try {
            highScoreImage = Image.createImage("/img/diemcao.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
