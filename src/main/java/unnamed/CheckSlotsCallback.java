package unnamed;

/**
 * Asks for one more slot only while the active list, main or alt, is below its maximum.
 */
final class CheckSlotsCallback implements Core.TimeListener {
    private final Activity owner;

    CheckSlotsCallback(Activity caller) {
        this.owner = caller;
    }

    public final void run() {
        boolean canRequest = false;
        if (!this.owner.altMode) {
            if (Activity.getSlotList(this.owner).size() < Activity.getMaxSlots(this.owner))
                canRequest = true;
        } else if (Activity.getAltSlotList(this.owner).size() < Activity.getMaxAltSlots(this.owner))
            canRequest = true;
        if (canRequest) {
            // The "please wait" status is shown before the request goes out.
            this.owner.statusText = "... vui lòng đợi ...";
            Activity.sendCommand(this.owner, (short) 0, 1);
        }
    }
}
