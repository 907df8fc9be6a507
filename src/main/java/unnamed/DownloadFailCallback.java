/*
 * A timer callback that puts a fixed download-failure message into the owner's tooltip.
 */
package unnamed;

final class DownloadFailCallback implements Core.TimeListener {
    private final PortalScreen owner;

    DownloadFailCallback(PortalScreen caller) {
        this.owner = caller;
    }

    public final void run() {
        this.owner.tooltip.setText("Gửi tin nhắn để download game không thành công.");
    }
}
