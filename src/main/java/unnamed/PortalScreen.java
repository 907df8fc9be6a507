package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Screen 9, the online portal. Phase 0 lists the portal's other games (fetched at start-up by
 * GameInfoFetcher; their icons are loaded here one at a time), phase 1 shows the chosen game with
 * its two SMS actions (download it, send it to a friend's number), phase 2 is the online score
 * table, paged, and searched by name (altMode shows the search results). Left/right switch
 * between the games list and the table; back returns to the main menu. SMS results and HTTP
 * errors show in the tooltip. Replies are read in the formats of stubs/portal/PortalServer.java.
 */
public final class PortalScreen extends Core.Scene {
    /** Rows in a score page; the server uses the same. */
    private static final int PAGE = 10;

    /** The portal's games, parsed from GameInfoFetcher's reply. */
    public static final Vector games = new Vector();
    /** 1 while GameInfoFetcher runs, 0 once it has ended. */
    public static int loadState = 1;

    Tooltip tooltip = new Tooltip(this);
    HighScoreClient client = new HighScoreClient(this);
    PlayerInfo playerInfo = new PlayerInfo(this);
    Core.TextField nameInput, phoneInput;
    Core.Viewport scroller;
    boolean altMode = false;
    String statusText = "";
    int phase = 0;
    int hintX;

    private final Vector slotList = new Vector();
    private final Vector altSlotList = new Vector();
    // Unknown until the first reply; 1 lets the first page be asked for.
    private int maxSlots = 1;
    private int maxAltSlots = 0;
    // Paging is held while a page request runs and after one failed, until the player scrolls
    // (ResetCallback is the scroller's listener).
    private boolean busy = false;
    // A search was started and its first page has not come yet.
    private boolean altBusy = false;
    private final TextCache cache = new TextCache(this);
    private final CheckSlotsCallback checkSlots = new CheckSlotsCallback(this);
    private final StartSearchCallback startSearch = new StartSearchCallback(this);
    private PanelFrame background = null;
    private Image panelSkin = null;
    private Image backImage = null;
    private int nextIcon = 0;
    private int rowHeight, lineHeight, listTop, listHeight;

    public final void loadResources() {
        background = new PanelFrame();
        background.loadImages();
        try {
            panelSkin = Image.createImage("/img/bg_info.png");
            backImage = Image.createImage("/img/bt_back.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
        scroller = new Core.Viewport(Core.Display.width, 0, 2);
        scroller.setListener(new ResetCallback(this));
        nameInput = new Core.TextField("", 20, 0);
        // mode 3, as MIDP's PHONENUMBER: the digit keys type digits
        phoneInput = new Core.TextField("", 15, 3);
        hintX = width >> 1;
        layout();
    }

    public final void layout() {
        background.setSize(Core.Display.width, Core.Display.height);
        lineHeight = Core.Display.app.textFont.lineHeight + 6;
        rowHeight = 3 * Core.Display.app.textFont.lineHeight + 10;
        nameInput.setBounds(left + 10, top + height - 19 - 30, width - 60, 26, 0xFFFFFF);
        phoneInput.setBounds(left + 10, top + height - 19 - 30, width - 60, 26, 0xFFFFFF);
        refreshScreen();
    }

    /** Fits the scroller to the current view: its band and its content height. */
    final void refreshScreen() {
        listTop = top + 51;
        // The 51 is the title band (pointer area 2) and the 19 is the bottom bar. Phases 1 and 2
        // also give up 32 for the text field row, so with height 320 the list gets 250 in phase 0
        // and 218 otherwise.
        listHeight = height - 51 - 19 - (phase == 0 ? 0 : 32);
        if (phase == 0) {
            scroller.contentHeight = games.size() * rowHeight;
        } else if (phase == 1) {
            // Detail content is the heading and description (actionsTop), then one lineHeight per
            // action.
            scroller.contentHeight = actionsTop() + TextCache.getCount(cache) * lineHeight;
        } else {
            // a heading line, the rows, the status line
            scroller.contentHeight = ((altMode ? altSlotList : slotList).size() + 2) * lineHeight;
        }
        scroller.setBounds(left, listTop, width, listHeight);
    }

    public final void update() {
        scroller.update();
        if (tooltip.timer > 0) {
            --tooltip.timer;
        }
        // New icon and page requests wait until the client's first pending URL is empty.
        boolean idle = HighScoreClient.getPendingUrls(client)[0].length() == 0;
        // Games whose icon has already arrived are skipped. nextIcon returns to 0 on every entry
        // to phase 0, so icons still missing are asked for again then.
        while (nextIcon < games.size() && ((GameInfo) games.elementAt(nextIcon)).icon != null) {
            ++nextIcon;
        }
        // One icon at a time (the client holds two requests); its type is the game's index + 1.
        if (idle && phase == 0 && nextIcon < games.size()) {
            // Type 0 is kept for score pages, so game 0's icon is type 1; onResponse(short,
            // byte[]) subtracts the 1 again.
            client.sendRequest((short) (nextIcon + 1), ((GameInfo) games.elementAt(nextIcon)).iconUrl);
            ++nextIcon;
        }
        if (phase == 1) {
            phoneInput.update();
        } else if (phase == 2) {
            nameInput.update();
            // The end of the list is in view: CheckSlotsCallback asks for the next page.
            if (idle && !busy && scroller.toContentY(listTop + listHeight) >= scroller.contentHeight) {
                checkSlots.run();
            }
        }
    }

    public final void paint(Graphics g) {
        background.paint(g);
        int cx = left + (width >> 1);
        int lh = Core.Display.app.textFont.lineHeight;
        drawTitle(g, phase == 1 ? "Game khác" : phase == 0 ? "< Game khác >" : altMode ? "< Tìm theo tên >" : "< Bảng điểm >", cx, top + 14, 2, 0xFFCC00);
        g.setClip(left, listTop, width, listHeight);
        int y = scroller.getScrollY();
        if (phase == 0) {
            for (int i = 0; i < games.size(); ++i, y += rowHeight) {
                GameInfo info = (GameInfo) games.elementAt(i);
                if (i == scroller.selected) {
                    g.setColor(0x33557F);
                    g.fillRect(left + 4, y + 1, width - 8, rowHeight - 2);
                }
                if (info.icon != null) {
                    g.drawImage(info.icon, left + 26, y + (rowHeight >> 1), Graphics.HCENTER | Graphics.VCENTER);
                }
                drawText(g, info.name, left + 48, y + 5, 0, 0xFFFFFF);
                drawText(g, info.developer + "  " + info.rating + "/5", left + 48, y + 5 + lh, 0, 0xFFCC00);
                drawText(g, info.description, left + 48, y + 5 + 2 * lh, 0, 0xCCCCCC);
            }
        } else if (phase == 1) {
            if (cache.shownGame.icon != null) {
                // Anchor 20 is TOP | LEFT.
                g.drawImage(cache.shownGame.icon, left + 10, y + 4, 20);
            }
            drawText(g, cache.title, left + 50, y + 4, 0, 0xFFFFFF);
            drawText(g, cache.subtitle, left + 50, y + 4 + lh, 0, 0xFFCC00);
            String[] lines = TextCache.getDescriptions(cache);
            for (int i = 0; i < lines.length; ++i) {
                // The description starts 44 below the heading, 8 above actionsTop's 52, leaving a
                // gap before the actions.
                drawText(g, lines[i], left + 10, y + 44 + i * lh, 0, 0xFFFFFF);
            }
            y += actionsTop();
            String[] labels = TextCache.getLabels(cache);
            for (int i = 0; i < TextCache.getCount(cache); ++i, y += lineHeight) {
                if (i == cache.selected) {
                    g.setColor(0x33557F);
                    g.fillRect(left + 10, y, width - 20, lineHeight - 2);
                }
                drawText(g, labels[i], cx, y + 2, 2, 0xFFFFFF);
            }
        } else {
            Vector list = altMode ? altSlotList : slotList;
            drawText(g, "Hạng", left + 8, y + 3, 0, 0xFFCC00);
            drawText(g, "Tên", left + 48, y + 3, 0, 0xFFCC00);
            drawText(g, "Điểm", left + width - 8, y + 3, 1, 0xFFCC00);
            for (int i = 0; i < list.size(); ++i) {
                String[] row = (String[]) list.elementAt(i);
                y += lineHeight;
                drawText(g, row[0], left + 8, y + 3, 0, 0xFFFFFF);
                drawText(g, row[1], left + 48, y + 3, 0, 0xFFFFFF);
                drawText(g, row[2], left + width - 8, y + 3, 1, 0xFFFFFF);
            }
            // The status line sits one row under the last score row.
            drawText(g, statusText, hintX, y + lineHeight + 3, 2, 0xCCCCCC);
        }
        resetClip(g);
        if (phase != 0) {
            Core.TextField field = phase == 1 ? phoneInput : nameInput;
            g.setColor(0x202020);
            g.fillRect(field.x, field.y, field.width, field.height);
            g.setColor(0xCCCCCC);
            g.drawRect(field.x, field.y, field.width - 1, field.height - 1);
            if (field.getText().length() == 0) {
                drawText(g, phase == 1 ? "Số điện thoại của bạn" : "Tên cần tìm", field.x + 6, field.y + (field.height - lh) / 2, 0, 0x808080);
            }
            field.paint(g);
            drawText(g, phase == 1 ? "Gửi" : "Tìm", left + 5, top + height - 17, 0, 0xFFFFFF);
        }
        if (backImage != null) {
            // Anchor 40 is BOTTOM | RIGHT, so the back image hugs the screen corner.
            g.drawImage(backImage, Core.Display.width - 5, Core.Display.height - 5, 40);
        }
        tooltip.paint(g);
    }

    public final void releaseResources() {
        client.clearPending();
        cache.clear();
        scroller.release();
        background.release();
        panelSkin = null;
        backImage = null;
    }

    public final void registerAreas() {
        // Area 0 is the bottom-left "send/search" label, area 1 the back image, and area 2 the
        // title band. handlePointerReleased turns them into keys 19, 20 and 15.
        Core.PointerInput.addArea(0, 0, Core.Display.height - 40, 70, 40);
        Core.PointerInput.addArea(1, Core.Display.width - 40, Core.Display.height - 40, 40, 40);
        Core.PointerInput.addArea(2, 0, 0, Core.Display.width, 51);
    }

    public final void handleCommand(int key) {
        // An HTTP error stays up (timer -1) until a key or a tap takes it away.
        if (tooltip.timer < 0) {
            tooltip.timer = 0;
            return;
        }
        if (phase == 0) {
            switch (key) {
            // Keys 12 and 13 move the selection within the list and do not wrap.
            case 12:
                if (scroller.selected > 0) {
                    --scroller.selected;
                }
                break;
            case 13:
                if (scroller.selected < games.size() - 1) {
                    ++scroller.selected;
                }
                break;
            case 14:
            case 15:
                showTable(false);
                return;
            case 18:
                // With an empty games list, key 18 does nothing.
                if (scroller.selected < games.size()) {
                    showDetail(scroller.selected);
                }
                return;
            case 17:
            case 20:
                switchScreen((short) 1);
                return;
            }
            // Only the selection keys reach this line; every other handled key has already
            // returned.
            scroller.ensureVisible(scroller.selected * rowHeight, rowHeight);
        } else if (phase == 1) {
            // Key 17 goes to the field while it holds text; on an empty field it leaves the
            // detail.
            if (key >= 0 && key <= 9 || key == 17 && phoneInput.getText().length() > 0) {
                phoneInput.handleKey(key);
                // Typing a number picks action 1, the one that uses the number.
                cache.selected = 1;
            } else if (key == 12 || key == 13) {
                cache.selected = key == 12 ? 0 : 1;
                scroller.ensureVisible(actionsTop() + cache.selected * lineHeight, lineHeight);
            } else if (key == 18 || key == 19) {
                // Key 19 comes from tapping pointer area 0.
                sendSms();
            } else if (key == 17 || key == 20) {
                showPhase(0);
            }
        } else {
            if (key >= 0 && key <= 9 || key == 17 && nameInput.getText().length() > 0) {
                nameInput.handleKey(key);
            } else if (key == 12) {
                scroller.scrollUp();
            } else if (key == 13) {
                scroller.scrollDown();
            } else if (key == 14 || key == 15) {
                showPhase(0);
            } else if (key == 18 || key == 19) {
                // A blank name sends nothing and stays on the table shown.
                if (nameInput.getText().trim().length() > 0) {
                    altMode = true;
                }
                startSearch.run();
            } else if (key == 17 || key == 20) {
                // Back from search results returns to the full table; back from the full table
                // returns to the main menu.
                if (altMode) {
                    showTable(false);
                } else {
                    switchScreen((short) 1);
                }
            }
        }
    }

    public final void handlePointerPressed(int type, int x, int y) {
        if (type == -1) {
            scroller.pointerPressed(x, y);
        }
    }

    public final void handlePointerDragged(int x, int y) {
        scroller.pointerDragged(x, y);
    }

    public final void handlePointerDrag(int type, int x, int y, int dx, int dy, int dt) {
        scroller.pointerReleased(x, y, dx, dy, dt);
    }

    public final void handlePointerReleased(int type, int x, int y) {
        if (tooltip.timer < 0 || type == 0 || type == 1) {
            // Key -1 only clears a held error, because handleCommand's first check returns.
            handleCommand(tooltip.timer < 0 ? -1 : type == 0 ? 19 : 20);
        } else if (type == 2) {
            // A tap on the title band does nothing in the detail; elsewhere it acts as key 15.
            if (phase != 1) {
                handleCommand(15);
            }
        } else if (y >= listTop && y < listTop + listHeight) {
            // A tap picks a row; a tap on the row already picked opens or runs it.
            int contentY = scroller.toContentY(y);
            // The row index is contentY / rowHeight. With a font lineHeight of 14, rowHeight is
            // 52, so content y 120 is row 2.
            if (phase == 0 && contentY / rowHeight < games.size()) {
                // The pick is compared before it is set, so only a second tap on the same row
                // opens it.
                if (contentY / rowHeight == scroller.selected) {
                    handleCommand(18);
                }
                scroller.selected = contentY / rowHeight;
            } else if (phase == 1 && contentY >= actionsTop() && (contentY - actionsTop()) / lineHeight < TextCache.getCount(cache)) {
                if ((contentY - actionsTop()) / lineHeight == cache.selected) {
                    handleCommand(18);
                }
                cache.selected = (contentY - actionsTop()) / lineHeight;
            }
        } else {
            (phase == 1 ? phoneInput : nameInput).tap(x, y);
        }
    }

    /** The content y of the detail's action rows: the heading, then the description. */
    private int actionsTop() {
        // With 3 description lines and a font lineHeight of 14 this gives 52 + 42 = 94.
        return 52 + TextCache.getDescriptions(cache).length * Core.Display.app.textFont.lineHeight;
    }

    private void showPhase(int p) {
        phase = p;
        if (p == 0) {
            // Leaving the detail drops its texts and restarts the icon scan.
            cache.clear();
            nextIcon = 0;
        }
        refreshScreen();
        // The view jumps to the top, and in the list it then scrolls back to the selected row.
        scroller.scrollTo(0, 0);
        if (p == 0) {
            scroller.ensureVisible(scroller.selected * rowHeight, rowHeight);
        }
    }

    /** The score table: the whole table, or with alt the search results. */
    private void showTable(boolean alt) {
        client.clearPending();
        altMode = alt;
        // Both flags are cleared so update can ask for the first page of the new list.
        busy = false;
        altBusy = false;
        statusText = "";
        nameInput.setText("");
        showPhase(2);
    }

    private void showDetail(int index) {
        GameInfo info = (GameInfo) games.elementAt(index);
        cache.shownGame = info;
        cache.title = info.name;
        cache.subtitle = info.developer + "  " + info.rating + "/5";
        TextCache.setDescriptions(cache, Core.Display.app.textFont.wrap(info.description, width - 20));
        TextCache.setLabels(cache, new String[]{"Tải game qua SMS", "Gửi game cho bạn bè"});
        // The count must match the two labels set above; paint and the tap test read this many.
        TextCache.setCount(cache, 2);
        cache.selected = 0;
        playerInfo.index = index;
        playerInfo.title = info.name;
        playerInfo.url = info.contact;
        showPhase(1);
    }

    /** Action 0 sends the game's download SMS, action 1 sends its link to the number typed. */
    private void sendSms() {
        GameInfo info = cache.shownGame;
        tooltip.setText("... vui lòng đợi ...");
        if (cache.selected == 0) {
            // Action 0 texts the game's caption to its SMS number (field 5 of the games reply).
            Core.Messenger.send(GameInfo.getCaption(info), info.contact, new SmsSuccessCallback(this), new DownloadFailCallback(this));
        } else {
            Core.Messenger.send(info.name + " " + info.website, phoneInput.getText().trim(), new SubscribeListener(this), new SmsFailCallback(this));
        }
    }

    /** A string reply (HighScoreClient.sendScore): type 0 is a score page. */
    final void onResponse(short type, String reply) {
        if (type == 0) {
            onHighScore(type, reply);
        }
    }

    /** A byte reply (HighScoreClient.sendRequest): the icon of game type - 1. */
    final void onResponse(short type, byte[] data) {
        try {
            ((GameInfo) games.elementAt(type - 1)).icon = Image.createImage(data, 0, data.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A score page: the number of rows the list may hold, then rank|name|score lines. A page
     * that does not follow the rows held is dropped. reply is null when the request failed (the
     * tooltip tells why); paging then stays held until the player scrolls.
     */
    final void onHighScore(short type, String reply) {
        Vector list = altMode ? altSlotList : slotList;
        statusText = "";
        if (reply != null) {
            try {
                String[] lines = TextUtil.split(reply, "\n");
                // Page p is taken only when the list holds exactly (p - 1) * PAGE rows; page 3
                // needs 20 rows. A repeated or late page adds nothing.
                if (list.size() == (client.pendingPages[0] - 1) * PAGE) {
                    for (int i = 1; i < lines.length; ++i) {
                        String[] row = TextUtil.split(lines[i].trim(), "|");
                        // Lines that do not split into exactly rank, name and score are skipped.
                        if (row.length == 3) {
                            list.addElement(row);
                        }
                    }
                }
                if (altMode) {
                    // A count that fails to parse is caught and busy stays set, but rows already
                    // added stay.
                    maxAltSlots = Integer.parseInt(lines[0].trim());
                } else {
                    maxSlots = Integer.parseInt(lines[0].trim());
                }
                busy = false;
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            // "Not found" shows only after the first page of a search brings no rows.
            if (altBusy && list.isEmpty()) {
                statusText = "Không tìm thấy tên này.";
            }
        }
        altBusy = false;
        refreshScreen();
    }

    /** Asks for the page after the rows the shown list holds (step pages on; callers pass 1). */
    static void sendCommand(PortalScreen a, short type, int step) {
        // With 20 rows held and step 1 this asks for page 3.
        int page = (a.altMode ? a.altSlotList : a.slotList).size() / PAGE + step;
        StringBuffer query = new StringBuffer("/?ctrl=").append(a.altMode ? "search" : "top")
                .append("&game=").append(encode(ResultScreen.gameCode)).append("&page=").append(page);
        if (a.altMode) {
            query.append("&name=").append(encode(a.nameInput.getText().trim()));
        }
        // busy is set before sending so update does not send again while the request runs.
        a.busy = true;
        a.client.sendScore(page, type, query.toString());
    }

    /** Percent-encodes the UTF-8 bytes of s for a query. */
    private static String encode(String s) {
        StringBuffer out = new StringBuffer();
        try {
            byte[] b = s.getBytes("UTF-8");
            for (int i = 0; i < b.length; ++i) {
                int c = b[i] & 0xFF;
                // Only ASCII letters and digits pass as they are. Every other byte, space
                // included, becomes %XX; "é" (UTF-8 C3 A9) becomes "%C3%A9".
                if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9') {
                    out.append((char) c);
                } else {
                    out.append('%').append("0123456789ABCDEF".charAt(c >> 4)).append("0123456789ABCDEF".charAt(c & 15));
                }
            }
        } catch (java.io.UnsupportedEncodingException e) {
        }
        // If UTF-8 is unsupported, the result is empty.
        return out.toString();
    }

    /**
     * Reads GameInfoFetcher's reply, one game a line:
     * name|developer|rating|iconUrl|smsNumber|smsText|website|description. A reply holding a game
     * shows "more games" in the main menu.
     */
    static void parseGameInfo(PortalScreen a, String reply) {
        Vector list = new Vector();
        String[] lines = TextUtil.split(reply, "\n");
        for (int i = 0; i < lines.length; ++i) {
            String[] f = TextUtil.split(lines[i].trim(), "|");
            // A line with any other field count, such as one with a '|' inside a text, is dropped.
            if (f.length == 8) {
                GameInfo info = new GameInfo(a);
                info.name = f[0];
                info.developer = f[1];
                try {
                    // A rating that is not a number leaves the default rating.
                    info.rating = Integer.parseInt(f[2]);
                } catch (NumberFormatException e) {
                }
                info.iconUrl = f[3];
                info.contact = f[4];
                GameInfo.setCaption(info, f[5]);
                info.website = f[6];
                info.description = f[7];
                list.addElement(info);
            }
        }
        // games is only cleared once the whole reply has been parsed, and a reply with no valid
        // line empties it.
        games.removeAllElements();
        for (int i = 0; i < list.size(); ++i) {
            games.addElement(list.elementAt(i));
        }
        MainMenuScreen.showMoreGames = !list.isEmpty();
    }

    /** The client part of GameInfoFetcher's User-Agent: the phone's platform. */
    static String getClientInfo(PortalScreen a) {
        return Core.Display.app.platform;
    }

    static void setLoadState(PortalScreen a, int state) {
        loadState = state;
    }

    static Vector getSlotList(PortalScreen a) {
        return a.slotList;
    }

    static int getMaxSlots(PortalScreen a) {
        return a.maxSlots;
    }

    static Vector getAltSlotList(PortalScreen a) {
        return a.altSlotList;
    }

    static int getMaxAltSlots(PortalScreen a) {
        return a.maxAltSlots;
    }

    static void setBusy(PortalScreen a, boolean value) {
        a.busy = value;
    }

    static void setAltBusy(PortalScreen a, boolean value) {
        a.altBusy = value;
    }

    static Image getPanelSkin(PortalScreen a) {
        return a.panelSkin;
    }

    /**
     * Draws a w x h panel from a skin image: the skin's corners (l, t, r, b wide/tall) as they
     * are, its edges and middle repeated, and with tail the skin's region (tx, ty, tw, th) centred
     * under the panel. Without a skin the panel is a white box.
     */
    static void drawPanel(PortalScreen a, Graphics g, int x, int y, int w, int h, Image skin, int l, int t, int r, int b, int tx, int ty, int tw, int th, boolean tail) {
        if (skin == null) {
            g.setColor(0xFFFFFF);
            g.fillRect(x, y, w, h);
            return;
        }
        // mw and mh are the skin's middle strip. For a skin 30 wide with l = r = 10, mw is 10, and
        // a panel 100 wide fills its 80-pixel middle column with 8 copies.
        int mw = skin.getWidth() - l - r;
        int mh = skin.getHeight() - t - b;
        int[] sx = {0, l, l + mw}, sw = {l, mw, r}, dx = {x, x + l, x + w - r}, dw = {l, w - l - r, r};
        int[] sy = {0, t, t + mh}, sh = {t, mh, b}, dy = {y, y + t, y + h - b}, dh = {t, h - t - b, b};
        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 3; ++j) {
                tile(g, skin, sx[j], sy[i], sw[j], sh[i], dx[j], dy[i], dw[j], dh[i]);
            }
        }
        if (tail) {
            // Shift binds looser than minus, so this is (w - tw) / 2; with w = 100 and tw = 20 the
            // tail starts at x + 40, below the panel's bottom edge.
            tile(g, skin, tx, ty, tw, th, x + (w - tw >> 1), y + h, tw, th);
        }
    }

    /** Fills the box (dx, dy, dw, dh) with copies of the skin's region (sx, sy, sw, sh). */
    private static void tile(Graphics g, Image skin, int sx, int sy, int sw, int sh, int dx, int dy, int dw, int dh) {
        // The clip is saved because clipRect only narrows it; without restoring it, later drawing
        // would stay inside this box.
        int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
        // The clip cuts the last copy in each row and column to the box edge.
        g.clipRect(dx, dy, dw, dh);
        for (int y = dy; y < dy + dh; y += sh) {
            for (int x = dx; x < dx + dw; x += sw) {
                // Anchor 20 is TOP | LEFT, and transform 0 draws the region unrotated.
                g.drawRegion(skin, sx, sy, sw, sh, 0, x, y, 20);
            }
        }
        g.setClip(cx, cy, cw, ch);
    }
}
