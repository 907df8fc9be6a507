package Core;

/**
 * A plain callback: boards, actors, dialogs, the SMS sender and the on-screen keyboard call run()
 * on the game thread.
 */
public interface TimeListener {
    /**
     * Takes no arguments; what a call means depends on where the listener is registered.
     */
    void run();
}
