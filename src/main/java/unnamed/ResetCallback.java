/*
 * A timer callback that clears the owner's busy flag through PortalScreen.setBusy.
 */
package unnamed;

final class ResetCallback implements Core.TimeListener {
    private final PortalScreen owner;

    ResetCallback(PortalScreen caller) {
        this.owner = caller;
    }

    public final void run() {
        PortalScreen.setBusy(this.owner, false);
    }
}
