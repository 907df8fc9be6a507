/*
 * Decrypts a fixed byte string with Core.Cipher and shows the UTF-8 text in the pet shop screen
 * with the value 72; on any exception it prints the trace and shows nothing.
 */
package unnamed;

final class ShowEncodedMessageTask implements Core.TimeListener
{
	private final PetShopScreen owner;

	ShowEncodedMessageTask(final PetShopScreen owner)
	{
		this.owner = owner;
	}

	public final void run()
	{
		try
		{
			final String decodedMessage = new String(
				new Core.Cipher().decrypt(
					"AAAAFeZuUQXMyssTW297uYVRhM8tyvyjtw9Igg==".getBytes("UTF-8")
				),
				"UTF-8"
			);
			
			PetShopScreen.showMessage(owner, decodedMessage, 72);
		}
		catch (final Exception exception)
		{
			exception.printStackTrace();
		}
	}
}
