/*
 * Runs the game on its own thread: each tick of run() calls frame(), which rebuilds the top
 * scene's touch areas, drains input queued by the system callbacks, repeats held keys, runs
 * callbacks posted from other threads, updates the top scene and paints every stacked scene plus
 * the purchase dialog. Scenes come from create() by id; switchTo replaces the whole stack while
 * open and close add and remove overlays, keeping currentScreen at the top and setting gameScene
 * only for ids 4 to 6. Events are copied into int arrays so input reaches scenes on the game
 * thread.
 */
package Core;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import unnamed.PauseMenuScreen;
import unnamed.PortalScreen;
import unnamed.CharaSelectScreen;
import unnamed.FpsCounter;
import unnamed.GameContext;
import unnamed.InfoScreen;
import unnamed.MainMenuScreen;
import unnamed.PetShopScreen;
import unnamed.ResultScreen;

/**
 * The engine: a full-screen canvas running the game loop at 24 frames a second over a stack of
 * scenes. Overlays (3 pause menu, 7 info, 10 shop) lie on the game scene; only the top scene gets
 * input and updates, and the whole stack is painted bottom-up. Key and pointer events arrive on
 * the system thread and are handled on the game thread.
 */
public final class Display extends GameCanvas implements Runnable {
    public static int width, height;
    public static boolean touchEnabled;
    public static boolean imageTitles = true;
    public static Display app;

    /**
     * 1000/24 rounds down to 41 ms per frame.
     */
    private static final int FRAME_MS = 1000 / 24;
    /**
     * A drag event more than this many pixels from the press point on either axis marks the
     * gesture as moved, so its release is not also a tap.
     */
    private static final int TAP_SLOP = 10;

    public FontLayout textFont;
    public FontLayout titleFont;
    public String platform;
    public String version = "";
    public DataStream dataStream = new DataStream();
    public Scene currentScreen;
    public Scene gameScene;
    public Sound sound = new Sound();

    private final Vector stack = new Vector();
    private final Vector events = new Vector();
    private final Vector posted = new Vector();
    /**
     * Frames each logical key has been held, indexed like KeyInput.held; drives the auto-repeat in
     * frame().
     */
    private final int[] heldFrames = new int[KeyInput.held.length];
    private final FpsCounter fps = new FpsCounter();
    private boolean switching = false;
    private short pendingSwitch = -1;
    private volatile boolean running = false;
    private volatile boolean paused = false;
    private int pressX, pressY, pressType;
    private long pressTime;
    private boolean moved;

    public Display() {
        // False keeps key events flowing to keyPressed and keyReleased.
        super(false);
        setFullScreenMode(true);
        width = getWidth();
        height = getHeight();
        touchEnabled = hasPointerEvents();
        textFont = new FontLayout(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        titleFont = new FontLayout(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
        String p = System.getProperty("microedition.platform");
        // Empty when the property is absent, so callers can search it without a null check.
        platform = p == null ? "" : p.toUpperCase();
    }

    private static Scene create(short id) {
        switch (id) {
            case 1: return new MainMenuScreen();
            case 2: return new CharaSelectScreen();
            case 3: return new PauseMenuScreen();
            case 4:
            case 5:
            case 6: return new GameContext(id);
            case 7: return new InfoScreen();
            case 8: return new ResultScreen();
            case 9: return new PortalScreen();
            case 10: return new PetShopScreen();
        }
        throw new IllegalArgumentException("screen " + id);
    }

    /** Releases every stacked scene and opens a new one; a switch asked for meanwhile runs after. */
    void switchTo(short id) {
        // A switch asked for by a scene's releaseResources or loadResources during a switch is
        // held here; only the last such request runs, after this one finishes.
        if (switching) {
            pendingSwitch = id;
            return;
        }
        switching = true;
        try {
            // Released top first, so overlays let go before the scene beneath them.
            for (int i = stack.size() - 1; i >= 0; --i) {
                ((Scene) stack.elementAt(i)).releaseResources();
            }
            stack.removeAllElements();
            currentScreen = null;
            gameScene = null;
            // Old areas and queued input are dropped so a press aimed at the old screen cannot
            // reach the new one.
            PointerInput.clearAreas();
            resetInput();
            Scene s = create(id);
            if (id >= 4 && id <= 6) {
                gameScene = s;
            }
            push(s, id, null);
        } finally {
            switching = false;
        }
        if (pendingSwitch >= 0) {
            short next = pendingSwitch;
            pendingSwitch = -1;
            switchTo(next);
        }
    }

    void open(short id) {
        // The overlay's parent is the scene it covers, which keeps being painted beneath it.
        push(create(id), id, currentScreen);
    }

    void close(Scene s) {
        s.releaseResources();
        stack.removeElement(s);
        // removeElement ignores a scene not on the stack; the new top is the last element, or null
        // when the stack is empty.
        currentScreen = stack.isEmpty() ? null : (Scene) stack.lastElement();
        resetInput();
    }

    private void push(Scene s, short id, Scene parent) {
        // Set up and stacked before loadResources, so that hook can read its id, parent and
        // full-screen area.
        s.screenId = id;
        s.parent = parent;
        setArea(s);
        stack.addElement(s);
        currentScreen = s;
        s.loadResources();
    }

    private static void setArea(Scene s) {
        s.left = 0;
        s.top = 0;
        s.width = width;
        s.height = height;
    }

    /** Drops held keys, queued events and the pointer state. */
    public void resetInput() {
        synchronized (events) {
            events.removeAllElements();
        }
        for (int i = 0; i < heldFrames.length; ++i) {
            KeyInput.held[i] = false;
            heldFrames[i] = 0;
        }
        PointerInput.pressed = false;
    }

    public void prepare() {
        resetInput();
    }

    public void leave() {
        resetInput();
    }

    /** Runs a callback on the game thread before the next update. */
    void post(TimeListener l) {
        synchronized (posted) {
            posted.addElement(l);
        }
    }

    /** One frame: touch areas, input, posted callbacks, update of the top scene, paint. */
    public void frame(Graphics g) {
        fps.tick();
        PointerInput.clearAreas();
        if (currentScreen != null) {
            currentScreen.registerAreas();
        }
        while (true) {
            int[] e;
            synchronized (events) {
                if (events.isEmpty()) {
                    break;
                }
                e = (int[]) events.elementAt(0);
                events.removeElementAt(0);
            }
            dispatch(e);
        }
        for (int c = 0; c < heldFrames.length; ++c) {
            // The counter grows only while the key is held; after 8 frames the command repeats on
            // every third frame (9, 12, 15...), about 375 ms then every 125 ms at 24 fps, and
            // never while the dialog is open.
            if (KeyInput.held[c] && ++heldFrames[c] > 8 && heldFrames[c] % 3 == 0 && currentScreen != null && !Dialog.visible) {
                currentScreen.handleCommand(c);
            }
        }
        while (true) {
            TimeListener l;
            synchronized (posted) {
                if (posted.isEmpty()) {
                    break;
                }
                l = (TimeListener) posted.elementAt(0);
                posted.removeElementAt(0);
            }
            // Run outside the lock so a callback can post more; those run in this same loop.
            l.run();
        }
        if (currentScreen != null && !Dialog.visible) {
            currentScreen.update();
        }
        // A scene may leave a narrower clip, which would cut off the scenes painted after it.
        g.setClip(0, 0, width, height);
        for (int i = 0; i < stack.size(); ++i) {
            ((Scene) stack.elementAt(i)).paint(g);
        }
        if (Dialog.visible) {
            g.setClip(0, 0, width, height);
            Dialog.paint(g);
        }
    }

    private void dispatch(int[] e) {
        // Captured first because a handler may close or switch the scene; the release case
        // compares against it.
        Scene top = currentScreen;
        switch (e[0]) {
            case 0:
                KeyInput.held[e[1]] = true;
                heldFrames[e[1]] = 0;
                if (Dialog.visible) {
                    Dialog.handleKey(e[1]);
                } else if (top != null) {
                    top.handleCommand(e[1]);
                }
                break;
            case 1:
                KeyInput.held[e[1]] = false;
                break;
            case 2:
                PointerInput.pressed = true;
                PointerInput.x = pressX = e[1];
                PointerInput.y = pressY = e[2];
                // The type comes from the areas the top scene registered earlier in this frame.
                pressType = PointerInput.areaAt(e[1], e[2]);
                pressTime = System.currentTimeMillis();
                moved = false;
                if (top != null && !Dialog.visible) {
                    top.handlePointerPressed(pressType, e[1], e[2]);
                }
                break;
            case 3:
                PointerInput.x = e[1];
                PointerInput.y = e[2];
                if (Math.abs(e[1] - pressX) > TAP_SLOP || Math.abs(e[2] - pressY) > TAP_SLOP) {
                    moved = true;
                }
                if (top != null && !Dialog.visible) {
                    top.handlePointerDragged(e[1], e[2]);
                }
                break;
            case 4:
                PointerInput.pressed = false;
                PointerInput.x = e[1];
                PointerInput.y = e[2];
                int type = PointerInput.areaAt(e[1], e[2]);
                if (Dialog.visible) {
                    Dialog.tap(e[1], e[2]);
                } else if (top != null) {
                    // Every release reports the whole gesture; e.g. press at (100,50), release at
                    // (160,55) after 300 ms gives dx 60, dy 5, dt 300.
                    top.handlePointerDrag(type, e[1], e[2], e[1] - pressX, e[2] - pressY, (int) (System.currentTimeMillis() - pressTime));
                    // Skipped when the drag handler replaced or closed the top scene, so the tap
                    // only reaches the scene that saw the press.
                    if (!moved && currentScreen == top) {
                        top.handlePointerReleased(type, e[1], e[2]);
                    }
                }
                break;
            case 5:
                // Each stacked scene gets the new full-screen area and lays itself out, here on
                // the game thread.
                width = e[1];
                height = e[2];
                for (int i = 0; i < stack.size(); ++i) {
                    Scene s = (Scene) stack.elementAt(i);
                    setArea(s);
                    s.layout();
                }
                break;
        }
    }

    private void queue(int kind, int a, int b) {
        synchronized (events) {
            events.addElement(new int[]{kind, a, b});
        }
    }

    public void keyPressed(int keyCode) {
        int c = KeyInput.map(this, keyCode);
        if (c >= 0) {
            // Unmapped keys (-1) are dropped; the system thread only queues.
            queue(0, c, 0);
        }
    }

    public void keyReleased(int keyCode) {
        int c = KeyInput.map(this, keyCode);
        if (c >= 0) {
            queue(1, c, 0);
        }
    }

    public void pointerPressed(int x, int y) {
        queue(2, x, y);
    }

    public void pointerDragged(int x, int y) {
        queue(3, x, y);
    }

    public void pointerReleased(int x, int y) {
        queue(4, x, y);
    }

    public void sizeChanged(int w, int h) {
        queue(5, w, h);
    }

    public void hideNotify() {
        paused = true;
        // showNotify does not restart it.
        sound.stop();
    }

    public void showNotify() {
        paused = false;
    }

    void start() {
        running = true;
        new Thread(this).start();
    }

    void stop() {
        running = false;
    }

    public void run() {
        while (running) {
            long started = System.currentTimeMillis();
            if (!paused) {
                try {
                    frame(getGraphics());
                    flushGraphics();
                } catch (Throwable t) {
                    // A failing frame is logged and the loop goes on.
                    t.printStackTrace();
                }
            }
            // Sleeps for the rest of the frame, but at least 5 ms so other threads run even when a
            // frame overruns; e.g. a 30 ms frame sleeps 11 ms.
            long rest = FRAME_MS - (System.currentTimeMillis() - started);
            try {
                Thread.sleep(rest > 5 ? rest : 5);
            } catch (InterruptedException e) {
                // An interrupt ends the game thread.
                return;
            }
        }
    }
}
