/*
 * When its timer callback runs, it sets the portal tooltip to a success message naming the trimmed
 * phone number that was entered.
 */
package unnamed;

final class SubscribeListener implements Core.TimeListener {
   private final PortalScreen activity;

   SubscribeListener(PortalScreen activity) {
      this.activity = activity;
   }

   public final void run() {
      this.activity.tooltip.setText(new StringBuffer().append("Gửi ứng dụng đến thuê bao ").append(this.activity.phoneInput.getText().trim()).append(" thành công.").toString());
   }
}
