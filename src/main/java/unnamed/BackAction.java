package unnamed;

final class BackAction
  implements Core.TimeListener
{
  private final ResultScreen owner;

  BackAction( ResultScreen owner )
  {
    this.owner = owner;
  }

  public final void run()
  {
    // The on-screen keyboard's back button: leaves the result screen for the main menu (screen 1).
    ResultScreen.accessSwitchScreen(owner, (short)1);
  }
}
