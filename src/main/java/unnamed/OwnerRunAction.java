package unnamed;

/**
 * Time callback that scrolls the board view to the player's position.
 */
final class OwnerRunAction implements Core.TimeListener {
   private final GameContext context;

   OwnerRunAction(GameContext context) {
	  this.context = context;
   }

   public final void run() {
	  this.context.board.viewport.centerOn(this.context.player.pixelY, this.context.player.pixelX);
   }
}
