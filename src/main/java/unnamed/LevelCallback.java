package unnamed;

/**
 * Timer listener tied to one result screen. When it fires, it saves the score before submitting
 * it.
 */
final class LevelCallback
  implements Core.TimeListener
{
  private final ResultScreen owner;

  LevelCallback( ResultScreen owner )
  {
    this.owner = owner;
  }

  public final void run()
  {
    // The on-screen keyboard's save button: saves the score, then submits it, as key 18 does.
    ResultScreen.accessSaveScore(owner);
    ResultScreen.accessSubmitScore(owner);
  }
}
