package unnamed;

final class SubmitSuccessListener
  implements Core.TimeListener
{
  private final ResultScreen owner;

  SubmitSuccessListener( ResultScreen owner )
  {
    this.owner = owner;
  }

  public final void onTime()
  {
    // On a timer tick, shows the owner's title text as the message.
    ResultScreen.showMessage(owner, owner.titleText);
  }
}
