package unnamed;

final class SubmitFailureListener
  implements Core.TimeListener
{
  private final ResultScreen owner;

  SubmitFailureListener( ResultScreen owner )
  {
    this.owner = owner;
  }

  public final void run()
  {
    // When the score message cannot be sent, shows the owner's info text.
    ResultScreen.accessShowMessage(owner, owner.infoText);
  }
}
