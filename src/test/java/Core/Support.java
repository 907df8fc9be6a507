package Core;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.launcher.Launcher;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * Test helper: MicroEmulator without a window, the game started through Core.GMain at 240x320
 * with touch, and its frames run by the test instead of the loop thread.
 */
public final class Support {
    private static Graphics graphics;

    public static synchronized void start() throws Exception {
        // This runs only once, and later calls return at once, so all tests share one game and its
        // state.
        if (Display.app != null) {
            return;
        }
        final EmulatorContext ctx = new EmulatorContext() {
            private final DisplayComponent dc = new NoUiDisplayComponent();
            private final InputMethod im = new J2SEInputMethod();
            private final DeviceDisplay dd = new J2SEDeviceDisplay(this);
            private final FontManager fm = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() { return dc; }
            public InputMethod getDeviceInputMethod() { return im; }
            public DeviceDisplay getDeviceDisplay() { return dd; }
            public FontManager getDeviceFontManager() { return fm; }
            public InputStream getResourceAsStream(String n) { return Support.class.getResourceAsStream(n); }
            public boolean platformRequest(String u) { return false; }
        };
        J2SEDevice device = new J2SEDevice();
        DeviceFactory.setDevice(device);
        device.init(ctx);
        // Saves live only in memory for this run.
        final RecordStoreManager rms = new MemoryRecordStoreManager();
        MicroEmulator emu = new MicroEmulator() {
            public RecordStoreManager getRecordStoreManager() { return rms; }
            public Launcher getLauncher() { return null; }
            public String getAppProperty(String key) { return null; }
            public InputStream getResourceAsStream(String n) { return ctx.getResourceAsStream(n); }
            public void notifyDestroyed(MIDletContext c) { }
            public void destroyMIDletContext(MIDletContext c) { }
            public int checkPermission(String p) { return 1; }
            public boolean platformRequest(String u) { return false; }
        };
        MIDletBridge.setMicroEmulator(emu);
        rms.init(emu);
        GMain midlet = new GMain();
        MIDletBridge.setCurrentMIDlet(midlet);
        MIDletAccess access = MIDletBridge.getMIDletAccess(midlet);
        access.startApp();
        // The loop thread is stopped, so frames advance only through frames().
        Display.app.stop();
        Thread.sleep(200);
        // The more-games fetch GMain started fails here (no portal); the menu waits for it.
        while (unnamed.PortalScreen.loadState != 0) {
            Thread.sleep(20);
        }
        // Frames are painted into an off-screen 240x320 image.
        graphics = Image.createImage(240, 320).getGraphics();
        Display.touchEnabled = true;
        Display.app.sizeChanged(240, 320);
        // One frame runs so the first screen is set up before any test acts.
        frames(1);
    }

    /** Runs n frames of the game loop. */
    public static void frames(int n) {
        for (int i = 0; i < n; ++i) {
            Display.app.frame(graphics);
        }
    }

    /** Presses and releases a key given by its logical code, one frame each. */
    public static void key(int code) {
        // This turns logical codes back into raw ones, the reverse of KeyInput.map. 0-9 become
        // '0'-'9' (48 + code), 12 to 15 become -1 to -4, 17 becomes -8, 19 becomes -6 and 20
        // becomes -7. Any other code, such as 18, becomes -5.
        int raw = code <= 9 ? code + 48 : code == 19 ? -6 : code == 20 ? -7 : code == 17 ? -8
                : code == 12 ? -1 : code == 13 ? -2 : code == 14 ? -3 : code == 15 ? -4 : -5;
        Display.app.keyPressed(raw);
        frames(1);
        Display.app.keyReleased(raw);
        frames(1);
    }

    /** A tap at (x, y): press and release, one frame each. */
    public static void tap(int x, int y) {
        Display.app.pointerPressed(x, y);
        frames(1);
        Display.app.pointerReleased(x, y);
        frames(1);
    }

    /** Runs posted callbacks of background work (SMS, HTTP) until cond holds or 5 s pass. */
    public static boolean waitFor(java.util.concurrent.Callable cond) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        // Any result other than Boolean.TRUE, null included, counts as not yet. cond is checked
        // before each frame, and false is returned once 5 s have passed.
        while (!Boolean.TRUE.equals(cond.call())) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
            frames(1);
        }
        return true;
    }

    /** Opens a screen the way the program does and returns it. */
    public static Scene show(int id) {
        // This goes through switchScreen, so the stack is replaced and the new screen is on top.
        Scene.switchScreen((short) id);
        return Display.app.currentScreen;
    }

    private Support() {
    }
}
