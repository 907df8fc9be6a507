package unnamed;

final class SpawnItemTask implements Core.TimeListener
{
	private final int itemType;
	private final GameScreen owner;

	SpawnItemTask(final GameScreen owner, final int itemType)
	{
		this.owner = owner;
		this.itemType = itemType;
	}

	public final void run()
	{
		// The item is added to the bar before the message is shown. A decryption failure therefore
		// still leaves the item granted.
		Item item;
		(item = new Item()).attach(GameScreen.getSession(owner).board);
		item.setType(itemType);
		GameScreen.getSession(owner).itemBar.add(item);
		owner.handleEvent(17);
		
		try
		{
			// The text is decrypted at run time. An exception is logged and the message is
			// skipped.
			final String decodedString = new String(
				new Core.Cipher().decrypt(
					"AAAAFeZuUQXMyssTAuOVq7pypFzKGLzhhsd4Yw==".getBytes("UTF-8")
				),
				"UTF-8"
			);
			
			GameScreen.showMessage(owner, decodedString, 72);
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
	}
}
