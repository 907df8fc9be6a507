package unnamed;

/**
 * Timer callback that clears the busy flag.
 */
final class ResetCallback implements Core.TimeListener {
    private final Activity owner;

    ResetCallback(Activity caller) {
        this.owner = caller;
    }

    public final void run() {
        Activity.setBusy(this.owner, false);
    }
}
