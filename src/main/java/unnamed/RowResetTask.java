package unnamed;

final class RowResetTask implements Core.TimeListener
{
	private boolean pending;
	private final ClockBoard board;

	RowResetTask(final ClockBoard board)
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

			// Cols 0 and 18 are the border ring and stay as they are.
			for (int i = 1; i < 18; i++)
			{
				board.cellState[9][i] = Board.CELL_EMPTY;
				board.tileMap[9][i] = board.emptyTile;
			}
		}
	}
}
