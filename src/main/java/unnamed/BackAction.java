package unnamed;

final class BackAction
  implements Core.TimeListener
{
  private final ResultScreen owner;

  BackAction( ResultScreen owner )
  {
    this.owner = owner;
  }

  public final void onTime()
  {
    // On a timer tick, moves the owning result screen to state 1.
    ResultScreen.setState(owner, (short)1);
  }
}
