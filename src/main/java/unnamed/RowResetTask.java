package unnamed;

final class RowResetTask implements Core.TimeListener
{
	private boolean pending;
	private final StageLevel board;

	RowResetTask(final StageLevel board)
	{
		this.board = board;
		pending = true;
	}

	public final void run()
	{
		// The flag makes the row reset happen only once, even if run() is called again.
		if (pending)
		{
			pending = false;

			for (int i = 0; i < 19; i++)
			{
				board.cellState[9][i] = 0;
				board.tiles[9][i] = board.floorTile;
			}
		}
	}
}
