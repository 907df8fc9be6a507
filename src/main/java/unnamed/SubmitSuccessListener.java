package unnamed;

final class SubmitSuccessListener
  implements Core.TimeListener
{
  private final ResultScreen owner;

  SubmitSuccessListener( ResultScreen owner )
  {
    this.owner = owner;
  }

  public final void run()
  {
    // When the score message is sent, shows the owner's title text as the message.
    ResultScreen.accessShowMessage(owner, owner.titleText);
  }
}
