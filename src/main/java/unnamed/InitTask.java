package unnamed;

/*
 * Gives a bought pet to the player, goes back to the pet list and shows a decoded text message.
 */
final class InitTask implements Core.TimeListener {

	private final int index;
	private final PetShopScreen owner;

	InitTask(PetShopScreen paramGameScreen, int paramInt) {
		this.owner = paramGameScreen;
		this.index = paramInt;
	}

	/**
	 * Hands the pet to the player, as picking up a pet item does, then sends key 17 and shows a
	 * decoded message. Decode failures are only printed.
	 */
	public final void run() {
		Pet localPet = new Pet();
		localPet.setup(PetShopScreen.getOwner(this.owner).board, this.index);
		PetShopScreen.getOwner(this.owner).player.setCarried(localPet);
		this.owner.handleCommand(17);
		try {
			String str = new String(new Core.Cipher().decrypt(
					"AAAAHSK9WCWNHiQ9IbA6WNkL3gQC45WrunKkXMoYvOGGx3hj".getBytes("UTF-8")),
					"UTF-8");

			PetShopScreen.showMessage(this.owner, str, 72);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
