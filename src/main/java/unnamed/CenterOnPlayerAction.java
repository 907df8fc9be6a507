/*
 * Time callback that centres the board viewport on the player, passing pixelY as x and pixelX as
 * y.
 */
package unnamed;

final class CenterOnPlayerAction implements Core.TimeListener {
   private final GameContext context;

   CenterOnPlayerAction(GameContext context) {
	  this.context = context;
   }

   public final void run() {
	  this.context.board.viewport.centerOn(this.context.player.pixelY, this.context.player.pixelX);
   }
}
