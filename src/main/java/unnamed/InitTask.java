package unnamed;

/*
 * Places a pet on the board, then shows a status and a decoded text message.
 */
final class InitTask implements Core.TimeListener {

	private final int index;
	private final GameScreen owner;

	InitTask(GameScreen paramGameScreen, int paramInt) {
		this.owner = paramGameScreen;
		this.index = paramInt;
	}

	/**
	 * Registers the pet with the game's time listeners so it gets ticked, then shows status 17 and
	 * a decoded message. Decode failures are only printed.
	 */
	public final void run() {
		Pet localPet = new Pet();
		localPet.setup(GameScreen.getGame(this.owner).board, this.index);
		GameScreen.getGame(this.owner).timeListener.add(localPet);
		this.owner.showStatus(17);
		try {
			String str = new String(new Core.Cipher().decode(
					"AAAAHSK9WCWNHiQ9IbA6WNkL3gQC45WrunKkXMoYvOGGx3hj".getBytes("UTF-8")),
					"UTF-8");

			GameScreen.showText(this.owner, str, 72);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
