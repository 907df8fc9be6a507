/*
 * Starts the game: the first startApp builds the engine, loads shared assets, starts fetching game
 * info, shows the canvas, opens the main menu and starts the game thread; pauseApp stops sound,
 * and destroyApp also ends the loop.
 */
package Core;

import javax.microedition.midlet.MIDlet;

import unnamed.PortalScreen;
import unnamed.GameInfoFetcher;
import unnamed.TextUtil;

/**
 * The MIDlet: creates the engine on the first start, loads the shared assets and opens the main
 * menu (screen 1).
 */
public final class GMain extends MIDlet {
    public static GMain gMidlet;

    public GMain() {
        gMidlet = this;
    }

    protected void startApp() {
        // startApp runs again on resume; the existing engine and its scenes are kept.
        if (Display.app != null) {
            return;
        }
        Display.app = new Display();
        String v = getAppProperty("MIDlet-Version");
        if (v != null) {
            Display.app.version = v;
        }
        TextUtil.loadAssets();
        new GameInfoFetcher(new PortalScreen()).start();
        javax.microedition.lcdui.Display.getDisplay(this).setCurrent(Display.app);
        // Runs before the game thread starts, so the menu's loadResources runs on this thread.
        Scene.switchScreen((short) 1);
        Display.app.start();
    }

    protected void pauseApp() {
        Display.app.sound.stop();
    }

    public void destroyApp(boolean unconditional) {
        if (Display.app != null) {
            Display.app.stop();
            Display.app.sound.stop();
        }
        notifyDestroyed();
    }
}
