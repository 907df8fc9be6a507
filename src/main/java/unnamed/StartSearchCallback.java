/*
 * A timer callback that starts a search from the owner's name input. Blank or whitespace-only
 * input does nothing.
 */
package unnamed;

final class StartSearchCallback implements Core.TimeListener {
    private final PortalScreen owner;

    StartSearchCallback(PortalScreen caller) {
        this.owner = caller;
    }

    public final void run() {
        if (this.owner.nameInput.getText().trim().length() == 0)
            return;
        PortalScreen.setAltBusy(this.owner, true);
        // Old results, the selection and the scroll position are cleared, and the screen is
        // refreshed, before the request is sent.
        PortalScreen.getAltSlotList(this.owner).removeAllElements();
        this.owner.scroller.selected = 0;
        this.owner.scroller.scrollTo(0, 0);
        this.owner.client.clearPending();
        this.owner.refreshScreen();
        this.owner.statusText = "... vui lòng đợi ...";
        PortalScreen.sendCommand(this.owner, (short) 0, 1);
        this.owner.phase = 2;
        // hintX becomes half the width minus 5, so a width of 240 gives 115.
        this.owner.hintX = (this.owner.width >> 1) - 5;
    }
}
