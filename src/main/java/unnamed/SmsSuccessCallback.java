/*
 * A timer callback that shows a message naming owner.playerInfo.url, which is read when it runs,
 * so playerInfo must be set first.
 */
package unnamed;

final class SmsSuccessCallback implements Core.TimeListener {
    private final PortalScreen owner;

    SmsSuccessCallback(PortalScreen caller) {
        this.owner = caller;
    }

    public final void run() {
        this.owner.tooltip.setText(new StringBuffer().append("Bạn đã gửi tin nhắn đến ").append(this.owner.playerInfo.url).append(" thành công.").toString());
    }
}
