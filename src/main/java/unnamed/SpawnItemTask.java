package unnamed;

final class SpawnItemTask implements Core.TimeListener
{
	private final int itemType;
	private final PetShopScreen owner;

	SpawnItemTask(final PetShopScreen owner, final int itemType)
	{
		this.owner = owner;
		this.itemType = itemType;
	}

	public final void run()
	{
		// The item is applied to the player before the message is shown. A decryption failure
		// therefore still leaves the item granted.
		Item item;
		(item = new Item()).attach(PetShopScreen.getOwner(owner).board);
		item.setType(itemType);
		PetShopScreen.getOwner(owner).player.applyCommand(item);
		owner.handleCommand(17);
		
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
			
			PetShopScreen.showMessage(owner, decodedString, 72);
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
	}
}
