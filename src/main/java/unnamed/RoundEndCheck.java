package unnamed;

/**
 * Time callback that settles the round result once; after phase is non-zero it does nothing.
 */
final class RoundEndCheck implements Core.TimeListener {
   private final GameContext context;

   RoundEndCheck(GameContext context) {
	  this.context = context;
   }

   public final void run() {
	  if (this.context.phase != 0) {
		 return;
	  }

	  // Running out of time, or the player dead with no lives left, is a loss; both outcomes wait
	  // 24 ticks before taking effect.
	  if (this.context.board.timeLeft <= 0 || this.context.player.dead && this.context.player.health <= 0) {
		 // The loss test comes first, so a timeout or a dead player loses the round even when only
		 // one unit remains.
		 this.context.phase = -1;
		 this.context.turnTimer = 24;
	  } else {
		 // the last unit left on the board wins
		 if (this.context.board.units.size() == 1) {
			this.context.phase = 1;
			this.context.turnTimer = 24;
		 }
	  }
   }
}
