/*
 * A timer callback that checks the list for the active mode, alternate or normal. If that list is
 * still below its maximum, it shows a waiting status and sends command 0 with argument 1 through
 * PortalScreen. Otherwise it does nothing.
 */
package unnamed;

final class CheckSlotsCallback implements Core.TimeListener {
    private final PortalScreen owner;

    CheckSlotsCallback(PortalScreen caller) {
        this.owner = caller;
    }

    public final void run() {
        boolean canRequest = false;
        if (!this.owner.altMode) {
            if (PortalScreen.getSlotList(this.owner).size() < PortalScreen.getMaxSlots(this.owner))
                canRequest = true;
        } else if (PortalScreen.getAltSlotList(this.owner).size() < PortalScreen.getMaxAltSlots(this.owner))
            canRequest = true;
        if (canRequest) {
            // The "please wait" status is shown before the request goes out.
            this.owner.statusText = "... vui lòng đợi ...";
            PortalScreen.sendCommand(this.owner, (short) 0, 1);
        }
    }
}
