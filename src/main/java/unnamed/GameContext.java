/*
 * Runs one level as a scene. loadResources resets state, loads the bar and button images, sets up
 * the optional touch pad, and then, depending on startMode, restores the save slot (6), starts
 * level 1 (5) or starts the level after ResultScreen.mode (4). startLevel rewrites the save slot,
 * builds the board for the level id, creates the player and three opponents, and reapplies
 * carried-over upgrades to the player as items. update ticks the board and reads input each frame.
 * Once phase is nonzero, update counts turnTimer down, stores the player's stats in LevelProgress
 * and switches to the result screen. The active flag gates paint, commands, layout and pointer
 * handling until a level is fully built.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameContext extends Core.Scene {
    /**
     * Set true only as the last step of startLevel, and cleared when a level ends or resources are
     * released.
     */
    private boolean active = false;

    /**
     * Counted down once per update while phase is nonzero. The level ends on the update where it
     * drops below zero.
     */
    protected byte turnTimer = 0;

    /**
     * Zero while the level is playing. When negative, the result shows level 0 and the score is
     * reset. When positive, the player's score is added to the carried score and the cleared level
     * id is shown.
     */
    protected byte phase = 0;

    public Board board = null;

    public CharacterUnit player = null;

    private byte levelId = 0;

    private String levelTitle = null;

    private Image pauseIcon = null;

    private Image shopIcon = null;

    private int pauseX = 0;

    private int pauseY = 0;

    private int shopX = 0;

    private int shopY = 0;

    private int barX = 0;

    private int barY = 0;

    private int barWidth = 0;

    private Image barLeftImage = null;

    private Image barMidImage = null;

    private Image barBuffer = null;

    private int textY = 0;

    private int leftTextX = 0;

    private int rightTextX = 0;

    private int goldTextX = 0;

    /**
     * With pad layout mode 1 both flags are set. Mode 2 sets only padActive, so bomb controls are
     * drawn and releases go to the pad, but presses do not.
     */
    private boolean padActive = false;

    private boolean padInteractive = false;

    private ControlPad controlPad = null;

    /**
     * Frames left during which paint draws the pad overlays. It is reset to 72 on each pointer
     * press.
     */
    private byte hintFrames = 0;

    private boolean infoPending = false;

    /**
     * Only 4, 5 and 6 start a level. Any other value leaves the scene inactive.
     */
    private short startMode = 0;

    public GameContext(short mode) {
        // Nothing is loaded here. Resources and the level are set up in loadResources.
        this.startMode = mode;
    }

    /**
     * The scene stays inactive until startLevel finishes, so paint, input and layout do nothing
     * before then. If the save cannot be opened in mode 6, no level starts and the scene stays
     * inactive.
     */
    public final void loadResources() {
        active = false;
        turnTimer = 0;
        phase = 0;
        infoPending = false;
        Assets.loadAssets();
        try {
            pauseIcon = Image.createImage("/img/bt_pause.png");
            shopIcon = Image.createImage("/img/bt_shop.png");
            barLeftImage = Image.createImage("/img/bar_left.png");
            barMidImage = Image.createImage("/img/bar_mid.png");
        } catch (IOException e) {
            // If one image fails, the later ones in this block are not loaded and stay null.
            e.printStackTrace();
        }

        padActive = false;
        padInteractive = false;

        if (Core.Display.touchEnabled) {
            controlPad = new ControlPad(this);
            controlPad.loadKeyImages();
            if (controlPad.layoutMode == 1) {
                padActive = true;
                padInteractive = true;
            } else if (controlPad.layoutMode == 2) {
                padActive = true;
                padInteractive = false;
            } else {
                padActive = false;
                padInteractive = false;
                // Any other layout mode frees the pad, so layoutButtons falls back to the
                // bottom-corner positions.
                controlPad.releaseImages();
                controlPad = null;
            }
            // Set only on touch devices, so hint overlays never count down without one.
            hintFrames = 72;
        }

        // Button positions are computed again in startLevel after the bar is laid out, because the
        // pad branch checks overlap against the bar's rectangle.
        layoutButtons();

        // The fields are read in the same order startLevel writes them. Any change to one order
        // must be made in the other.
        if (startMode == 6) {
            Core.DataStream ds = Core.Display.app.dataStream;
            if (!ds.open(false)) {
                return;
            }
            // The leading flag is false whenever startLevel wrote a level. True sends the user to
            // screen 2 instead.
            if (ds.readBoolean()) {
                switchScreen((short) 2);
                return;
            }
            levelId = ds.readByte();
            LevelProgress.score = ds.readInt();
            LevelProgress.playerCharacter = ds.readByte();
            LevelProgress.opponent1 = ds.readByte();
            LevelProgress.opponent2 = ds.readByte();
            LevelProgress.opponent3 = ds.readByte();

            // skip the stored high-score table
            for (int k = 0; k < 5; k++) {
                ds.readString();
                ds.readInt();
            }

            LevelProgress.extraBombs = ds.readShort();
            LevelProgress.extraRange = ds.readShort();
            LevelProgress.playerHealth = ds.readShort();
            LevelProgress.bombPass = ds.readBoolean();
            LevelProgress.piercingBombs = ds.readBoolean();
            startLevel(levelId, true);
        } else if (startMode == 5) {
            startLevel(1, false);
        } else if (startMode == 4) {
            // Resumes at the level one past ResultScreen.mode, for example mode 3 starts level 4.
            startLevel(ResultScreen.mode + 1, true);
        }
    }

    public final void update() {
        if (board != null) {
            // The board keeps ticking while the level is ending, so it still animates during the
            // countdown.
            board.tick();
        }

        if (phase != 0) {
            // Pre-decrement: with turnTimer 3 the values are 2, 1, 0, -1, so the level ends on the
            // fourth update.
            if (--turnTimer < 0) {
                // Cleared first, so paint and commands stop before the screen switch.
                active = false;

                // Stored one below the player's value. startLevel adds one type-0 item per stored
                // unit (type 1 for extraRange) when it rebuilds the player.
                LevelProgress.extraBombs = (short) (player.maxChildren - 1);
                LevelProgress.extraRange = (short) (player.attackRange - 1);
                LevelProgress.playerHealth = (short) player.health;

                // A flag is only carried over if the player still holds a command of the matching
                // type, 10 for bombPass and 11 for piercingBombs.
                LevelProgress.bombPass = player.canCrossType4;
                if (LevelProgress.bombPass) {
                    if (player.findCommands(10).isEmpty()) {
                        LevelProgress.bombPass = false;
                    }
                }

                LevelProgress.piercingBombs = player.armored;
                if (LevelProgress.piercingBombs) {
                    if (player.findCommands(11).isEmpty()) {
                        LevelProgress.piercingBombs = false;
                    }
                }

                if (phase < 0) {
                    // player.score is read before the screen changes. If the switch runs
                    // releaseResources(), player is null afterwards.
                    int totalScore = LevelProgress.score + player.score;
                    switchScreen((short) 8);
                    ((ResultScreen) Core.Display.app.currentScreen).showResult(0, totalScore);
                    // Reset only after showResult has received the total, so the next run starts
                    // from zero.
                    LevelProgress.score = 0;
                } else {
                    LevelProgress.score += player.score;
                    // The level id is captured before the switch and passed with the already
                    // updated carried score.
                    byte clearedLevel = levelId;
                    switchScreen((short) 8);
                    ((ResultScreen) Core.Display.app.currentScreen).showResult(clearedLevel,
                            LevelProgress.score);
                }
            }
            // While the level is ending, input and the info screen are skipped.
            return;
        }

        // Keys are read only on frames without a pointer press.
        if (Core.PointerInput.pressed) {
            hintFrames = 72;
            if (padInteractive) {
                controlPad.handleTouch(Core.PointerInput.x, Core.PointerInput.y);
            }
        } else {
            // Only one direction moves per frame, checked in the order up, down, left, right (key
            // codes 14, 15, 12, 13).
            if (Core.KeyInput.isHeld((short) 14)) {
                moveUp();
            } else if (Core.KeyInput.isHeld((short) 15)) {
                moveDown();
            } else if (Core.KeyInput.isHeld((short) 12)) {
                moveLeft();
            } else if (Core.KeyInput.isHeld((short) 13)) {
                moveRight();
            }
        }

        // Set by startLevel when showInfo is true. It opens screen 7 once with the new player's
        // stats.
        if (infoPending) {
            infoPending = false;
            openScreen((short) 7);
            ((InfoScreen) Core.Display.app.currentScreen).setStats(player);
        }
    }

    public final void paint(Graphics g) {
        // Before startLevel finishes, board and player may be null, so nothing is drawn.
        if (!active) {
            return;
        }

        board.draw(g);
        // Resets the clip to the full display so the bar and buttons outside the board view are
        // drawn whatever clip board.draw left.
        g.setClip(0, 0, Core.Display.width, Core.Display.height);
        g.drawImage(barBuffer, barX, barY, Graphics.TOP | Graphics.LEFT);

        drawText(g, player.health + "", leftTextX, textY, 1, 11109433);
        drawText(g, board.timeLeft + "", rightTextX, textY, 0, 11109433);
        // The gold figure is the carried score plus this level's score, the same sum update stores
        // when the level ends.
        drawText(g, "$" + (player.score + LevelProgress.score), goldTextX, textY, 1, 11109433);

        g.drawImage(pauseIcon, pauseX, pauseY, Graphics.TOP | Graphics.LEFT);
        g.drawImage(shopIcon, shopX, shopY, Graphics.TOP | Graphics.LEFT);

        // Overlays are shown for the next 72 painted frames after a press or after loading, then
        // hidden until the next press.
        if (hintFrames > 0) {
            if (padActive) {
                controlPad.drawBombControls(g);
            }
            if (padInteractive) {
                controlPad.drawButtons(g);
            }
            hintFrames--;
        }
    }

    public final void releaseResources() {
        active = false;
        levelTitle = null;
        pauseIcon = null;
        shopIcon = null;
        player = null;
        // The board exists only after startLevel, so dispose is skipped when no level was started.
        if (board != null) {
            board.dispose();
        }
        board = null;
        barBuffer = null;
        barLeftImage = null;
        barMidImage = null;

        if (controlPad != null) {
            controlPad.releaseImages();
            controlPad = null;
        }
        Assets.clearCache();
    }

    /**
     * centerOn takes pixelY as the horizontal coordinate, as NguoiLamVuonMonster.paint does. While
     * the player is dead, the arrow keys scroll the view instead of following the player.
     */
    protected final void moveUp() {
        player.moveUp(true);
        if (player.dead) {
            board.viewport.scrollLeft();
            return;
        }
        board.viewport.centerOn(player.pixelY, player.pixelX);
        player.moving = false;
    }

    /**
     * Same pattern as moveUp. When dead, down scrolls the view right, in line with the swapped
     * axes.
     */
    protected final void moveDown() {
        player.moveDown(true);
        if (player.dead) {
            board.viewport.scrollRight();
            return;
        }
        board.viewport.centerOn(player.pixelY, player.pixelX);
        player.moving = false;
    }

    /**
     * When dead, left scrolls the view up.
     */
    protected final void moveLeft() {
        player.moveLeft(true);
        if (player.dead) {
            board.viewport.scrollUp();
            return;
        }
        board.viewport.centerOn(player.pixelY, player.pixelX);
        player.moving = false;
    }

    /**
     * When dead, right scrolls the view down.
     */
    protected final void moveRight() {
        player.moveRight(true);
        if (player.dead) {
            board.viewport.scrollDown();
            return;
        }
        board.viewport.centerOn(player.pixelY, player.pixelX);
        player.moving = false;
    }

    /**
     * Each handled command acts on the player or opens a screen, then consumes the matching key
     * code. Codes not listed are ignored and not consumed.
     */
    public final void handleCommand(int command) {
        if (!active) {
            return;
        }

        switch (command) {
        case 0:
            player.onTimeout();
            Core.KeyInput.consume((short) 0);
            break;

        case 1:
            player.seekTarget();
            Core.KeyInput.consume((short) 1);
            break;

        case 3: {
            GridActor actor = player;
            // Toggles a PausableShot. With none out, it takes the first special from both queues
            // and places a shot on the player's cell, or does nothing if the special queue is
            // empty. With one out, it recalls it. A dead or frozen player does nothing, but the
            // key is still consumed.
            if (!actor.dead && !actor.frozen) {
                if (actor.trailer == null) {
                    if (!actor.specialQueue.isEmpty()) {
                        actor.trailer = new PausableShot();
                        actor.trailer.attach(actor.board, actor);
                        actor.trailer.placeAt(actor.gridX, actor.gridY, actor.armored);
                        actor.commandQueue.removeElement(actor.specialQueue.elementAt(0));
                        actor.specialQueue.removeElementAt(0);
                    }
                } else {
                    actor.trailer.recall();
                    actor.trailer = null;
                }
            }
            Core.KeyInput.consume((short) 3);
            break;
        }

        case 18:
            player.trySpawn();
            Core.KeyInput.consume((short) 18);
            break;

        case 19:
            // Screen 10 is also opened by the left-side button, and screen 3 below by the
            // right-side button, through handlePointerReleased.
            openScreen((short) 10);
            Core.KeyInput.consume((short) 19);
            break;

        case 20:
            openScreen((short) 3);
            Core.KeyInput.consume((short) 20);
            break;
        }
    }

    /**
     * Run after a display size change. The bar is rebuilt before the buttons because button
     * placement checks overlap with the bar.
     */
    public final void layout() {
        if (!active) {
            return;
        }

        board.resize(Core.Display.width, Core.Display.height);
        board.viewport.centerOn(player.pixelY, player.pixelX);
        layoutBar();
        layoutButtons();
    }

    private final void layoutBar() {
        // The bar spans the board view's width and sits 25 px above the view's top edge.
        barX = board.getViewX();
        barY = board.getViewY() - 25;
        barWidth = board.getViewRight() - barX;

        int w = barWidth;
        int h = barLeftImage.getHeight();
        // A new buffer is made on each call, so the bar is composed once per layout rather than
        // every frame.
        barBuffer = Image.createImage(w, h);
        Graphics g = barBuffer.getGraphics();

        g.drawImage(barLeftImage, 0, 0, Graphics.LEFT | Graphics.TOP);

        int midW = barMidImage.getWidth();
        int leftW = barLeftImage.getWidth();
        // endW is where the right cap starts.
        int endW = w - leftW;

        // The last middle tile may run past endW. For example, with w=100, leftW=10 and midW=15,
        // tiles start at 10, 25, ..., 85, and the cap drawn afterwards at 90 covers the overflow.
        for (int x = leftW; x < endW; x += midW) {
            g.drawImage(barMidImage, x, 0, Graphics.LEFT | Graphics.TOP);
        }

        // right end is the left cap drawn mirrored
        g.drawRegion(barLeftImage, 0, 0, leftW, h, 2, endW, 0,
                     Graphics.LEFT | Graphics.TOP);

        try {
            // The icons are loaded for each layout and not kept after it.
            Image liveIcon = Image.createImage("/img/bar_ic_live.png");
            Image timeIcon = Image.createImage("/img/bar_ic_time.png");
            // The two icons sit on either side of the bar's center, 2 px left and 1 px right of
            // w/2.
            g.drawImage(liveIcon, ((w >> 1) - 2), 6, Graphics.TOP | Graphics.RIGHT);
            g.drawImage(timeIcon, ((w >> 1) + 1), 4, Graphics.LEFT | Graphics.TOP);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The title is baked into the buffer, so it changes only when the bar is rebuilt.
        drawText(g, levelTitle, 5, 5, 0, 11109433);

        // These are screen coordinates used by paint. The health and time numbers are placed 19 px
        // on either side of the display center, and the gold text 5 px in from the bar's right
        // end.
        textY = barY + 5;
        leftTextX = (Core.Display.width >> 1) - 5 - 14;
        rightTextX = (Core.Display.width >> 1) + 5 + 14;
        goldTextX = barX + barWidth - 5;
    }

    private final void layoutButtons() {
        // With a pad, both buttons are centered 15 px from the top corners. Each one that overlaps
        // the 25 px bar is moved to 5 px below the bar.
        if (controlPad != null) {
            controlPad.layoutButtons(0, 0, Core.Display.width, Core.Display.height);

            pauseX = Core.Display.width - 15 - (pauseIcon.getWidth() >> 1);
            pauseY = 15 - (pauseIcon.getHeight() >> 1);
            if (Core.Viewport.overlaps(pauseX, pauseY, pauseIcon.getWidth(), pauseIcon.getHeight(), barX, barY, barWidth, 25)) {
                pauseY = barY + 25 + 5;
            }

            shopX = 15 - (shopIcon.getWidth() >> 1);
            shopY = 15 - (shopIcon.getHeight() >> 1);
            if (Core.Viewport.overlaps(shopX, shopY, shopIcon.getWidth(), shopIcon.getHeight(), barX, barY, barWidth, 25)) {
                shopY = barY + 25 + 5;
            }
        } else {
            // Without a pad, both buttons are centered 15 px from the bottom corners and share one
            // y.
            pauseX = Core.Display.width - 15 - (pauseIcon.getWidth() >> 1);
            pauseY = Core.Display.height - 15 - (pauseIcon.getHeight() >> 1);
            shopX = 15 - (shopIcon.getWidth() >> 1);
            shopY = pauseY;
        }
    }

    public final void handlePointerReleased(int action, int x, int y) {
        if (!active) {
            return;
        }

        // Hit areas are 25x25 from each icon's top-left, whatever the icon's size. Pause is
        // checked before shop, and the pad only gets releases that hit neither.
        if (Core.Viewport.contains(pauseX, pauseY, 25, 25, x, y)) {
            handleCommand(20);
            return;
        }

        if (Core.Viewport.contains(shopX, shopY, 25, 25, x, y)) {
            handleCommand(19);
            return;
        }

        if (padActive) {
            controlPad.handleTouchRelease(x, y);
        }
    }

    public final void handlePointerDragged(int x, int y) {
    }

    public final void handlePointerDrag(int x1, int y1, int x2, int y2, int x3, int y3) {
    }

    private void startLevel(int levelId, boolean showInfo) {
        // openMode is passed to seek. totalSave is the number of high-score entries.
        final int openMode = 7;
        final int totalSave = 5;

        Core.DataStream ds = Core.Display.app.dataStream;
        int[] ownerScores = new int[totalSave];
        String[] ownerNames = new String[totalSave];

        // keep the stored high-score table while rewriting the save slot
        if (ds.open(false)) {
            // Offset 10 matches the 1+1+4+4 bytes written before the table, taking booleans and
            // bytes as one byte each and the int as four.
            ds.seek(10, (byte) openMode);
            for (int i = 0; i < ownerScores.length; i++) {
                ownerNames[i] = ds.readString();
                ownerScores[i] = ds.readInt();
            }
        } else {
            // With no readable save, an empty table of five blank names and zero scores is written
            // back.
            for (int i = 0; i < ownerScores.length; i++) {
                ownerNames[i] = "";
                ownerScores[i] = 0;
            }
        }

        // The write order here must match the read order in loadResources mode 6.
        if (ds.open(true)) {
            // false marks the slot as holding a level. loadResources() jumps to screen 2 when this
            // is true.
            ds.writeBoolean(false);
            ds.writeByte((byte) levelId);
            ds.writeInt(LevelProgress.score);
            ds.writeByte(LevelProgress.playerCharacter);
            ds.writeByte(LevelProgress.opponent1);
            ds.writeByte(LevelProgress.opponent2);
            ds.writeByte(LevelProgress.opponent3);
            for (int i = 0; i < ownerScores.length; i++) {
                ds.writeString(ownerNames[i]);
                ds.writeInt(ownerScores[i]);
            }
            ds.writeShort((short) LevelProgress.extraBombs);
            ds.writeShort((short) LevelProgress.extraRange);
            ds.writeShort((short) LevelProgress.playerHealth);
            ds.writeBoolean(LevelProgress.bombPass);
            ds.writeBoolean(LevelProgress.piercingBombs);
            ds.close();
        }

        this.levelId = (byte) levelId;
        // The title defaults to the level number and is replaced by the board group's name below.
        levelTitle = this.levelId + "";

        // groupIndex is 1-based within each board group, e.g. level 10 is SwampBoard 3.
        int groupIndex = 1;

        switch (levelId) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
            board = new JungleBoard();
            // Levels 1–7, 8–14, 15–21 and 22–28 form the first four groups of seven, then 29–32
            // and 33–34.
            groupIndex = 1 + (levelId - 1);
            levelTitle = "Rừng rậm " + groupIndex;
            break;

        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
            board = new SwampBoard();
            groupIndex = 1 + (levelId - 8);
            levelTitle = "Đầm lầy " + groupIndex;
            break;

        case 15:
        case 16:
        case 17:
        case 18:
        case 19:
        case 20:
        case 21:
            board = new RoseBoard();
            groupIndex = 1 + (levelId - 15);
            levelTitle = "Hoa hồng " + groupIndex;
            break;

        case 22:
        case 23:
        case 24:
        case 25:
        case 26:
        case 27:
        case 28:
            board = new VolcanoBoard();
            groupIndex = 1 + (levelId - 22);
            levelTitle = "Núi lửa " + groupIndex;
            break;

        case 29:
        case 30:
        case 31:
        case 32:
            board = new ClockBoard();
            groupIndex = 1 + (levelId - 29);
            levelTitle = "Đồng hồ " + groupIndex;
            break;

        case 33:
        case 34:
            board = new NightBoard();
            groupIndex = 1 + (levelId - 33);
            levelTitle = "Bóng đêm " + groupIndex;
            break;
        }

        // The listener is set before initBoard, and resize runs before the bar and buttons are
        // laid out, because both layouts read the board's view.
        board.timeListener = new RoundEndCheck(this);
        board.initBoard(groupIndex);
        board.resize(Core.Display.width, Core.Display.height);
        layoutBar();
        layoutButtons();

        // The player gets setPlayer(false) and team 0, while the opponents below get
        // setPlayer(true).
        player = Assets.createActor(LevelProgress.playerCharacter);
        player.init(board);
        player.setPlayer(false);
        player.team = 0;
        player.activateListener = new CenterOnPlayerAction(this);
        board.addMinion(player);

        // Upgrades are restored as items. For example, extraBombs 2 applies two type-0 items,
        // matching how update stores maxChildren minus one.
        for (int i = 0; i < LevelProgress.extraBombs; i++) {
            Item item = new Item();
            item.attach(board);
            item.setType(0);
            player.applyCommand(item);
        }

        for (int i = 0; i < LevelProgress.extraRange; i++) {
            Item item = new Item();
            item.attach(board);
            item.setType(1);
            player.applyCommand(item);
        }

        // Health is set after the item loops, so the stored value is the last write.
        player.setHealth(LevelProgress.playerHealth);

        // Each flag adds at most one item.
        if (LevelProgress.bombPass) {
            Item item = new Item();
            item.attach(board);
            item.setType(10);
            player.applyCommand(item);
        }

        if (LevelProgress.piercingBombs) {
            Item item = new Item();
            item.attach(board);
            item.setType(11);
            player.applyCommand(item);
        }

        // For example, level 10 gives 32+20=52, which is divided by 4 to 13 because the level is
        // below 20. Level 25 gives 82, and level 34 gives 100.
        int aiLevel = 32 + (levelId << 1);
        if (this.levelId < 20) {
            aiLevel /= 4;
        }

        // Three opponents, one per character id, each with health 1.
        CharacterUnit proxy = Assets.createActor(LevelProgress.opponent1);
        proxy.init(board);
        proxy.setRandomness(aiLevel);
        proxy.setAggression(aiLevel);
        proxy.setPlayer(true);
        proxy.setHealth(1);
        board.addMinion(proxy);

        proxy = Assets.createActor(LevelProgress.opponent2);
        proxy.init(board);
        proxy.setRandomness(aiLevel);
        proxy.setAggression(aiLevel);
        proxy.setPlayer(true);
        proxy.setHealth(1);
        board.addMinion(proxy);

        proxy = Assets.createActor(LevelProgress.opponent3);
        proxy.init(board);
        proxy.setRandomness(aiLevel);
        proxy.setAggression(aiLevel);
        proxy.setPlayer(true);
        proxy.setHealth(1);
        board.addMinion(proxy);

        // When the info screen will open, hints are hidden at once.
        infoPending = showInfo;
        if (infoPending) {
            hintFrames = 0;
        }

        // active is set last, so paint, input and layout only ever see a fully built level.
        System.gc();
        active = true;
    }

    /**
     * Gives static access to a scene's pad, which is null when no pad is used.
     */
    static ControlPad getControlPad(GameContext g) {
        return g.controlPad;
    }
}
