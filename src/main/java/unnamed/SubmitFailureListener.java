package unnamed;

final class SubmitFailureListener
  implements Core.TimeListener
{
  private final ResultScreen owner;

  SubmitFailureListener( ResultScreen owner )
  {
    this.owner = owner;
  }

  public final void onTime()
  {
    // On a timer tick, shows the owner's no-name message.
    ResultScreen.showMessage(owner, owner.noNameMessage);
  }
}
