/*
 * A timer callback that shows a fixed send-failure message in the owner's tooltip.
 */
package unnamed;

final class SmsFailCallback implements Core.TimeListener {
    private final PortalScreen owner;

    SmsFailCallback(PortalScreen caller) {
        this.owner = caller;
    }

    public final void run() {
        this.owner.tooltip.setText("Không gửi được tin nhắn. Vui lòng kiểm tra lại.");
    }
}
