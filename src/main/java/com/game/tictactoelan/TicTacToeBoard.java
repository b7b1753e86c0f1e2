package com.game.tictactoelan;

import java.util.ArrayList;

/**
 * A 3x3 grid of player ids in which 0 means empty. The given array is wrapped without a copy, and
 * the search methods write trial moves into it before undoing them.
 */
class TicTacToeBoard
{
	private int[][] board;

	public TicTacToeBoard(int[][] board)
	{ this.board = board; }

	public int cellAt(int row, int col)
	{ 
		// Cells off the board read as 0. This lets hasWon walk past an edge without bounds checks,
		// because a player id is never 0.
		if (row < 0 || row >= 3 || col < 0 || col >= 3)
		{ return 0; }
		return board[row][col];
	}

	/**
	  * Returns the coordinates (array of size 2) of a move that would win
	  * the game for the given player, or null if there is no winning move.
	  * The board is left unchanged.
	  */
	public int[] findWinningMove(int player)
	{
		for (int row = 0; row < 3; ++row)
		{
			for (int col = 0; col < 3; ++col)
			{
				// If the cell is empty, try the move there and check if 
				// the player has won. The cell is reset to empty afterwards;
				// if the move wins, its coordinates are returned.
				if (cellAt(row, col) == 0)
				{
					board[row][col] = player;
					boolean win = hasWon(player);
					board[row][col] = 0;
					if (win)
					{ return new int[] {row, col}; }
				}
			}
		}
		return null;
	}

	/**
	 * Any id other than 1 maps to 1's opponent, 2.
	 */
	public int opponentOf(int player)
	{ return player == 1 ? 2 : 1; }

	/**
	  * Returns a list of positions to play for the given player. If the center
	  * is empty, only the center is returned. Otherwise, if there is a winning
	  * move, only that move is returned. Otherwise, the empty positions that do
	  * not allow the opponent to win immediately are returned. If none of these
	  * exist, all empty positions are returned, or null if there are none.
	  * Positions on the list are returned in an integer array of size 2.
	  */
	public ArrayList<int[]> candidateMoves(int player)
	{
		ArrayList<int[]> moves = new ArrayList<int[]>();

		// First, prioritize the center of the board
		if (cellAt(1, 1) == 0)
		{ moves.add(new int[] {1, 1}); }

		if (moves.size() > 0)
		{ return moves; }
		// If we can win immediately, our move is simple.
		int[] move = findWinningMove(player);
		if (move != null)
		{ moves.add(move); }
		if (moves.size() > 0)
		{ return moves; }
		// Otherwise, prefer moves that do not allow the opponent to win immediately.
		for (int row = 0; row < 3; ++row)
		{
			for (int col = 0; col < 3; ++col)
			{
				if (cellAt(row, col) == 0)
				{
					// Each trial mark is undone before the next cell is tried, so the board is
					// unchanged when the method returns.
					board[row][col] = player;
					// This is a prioritized move if it does not give the opponent a 
					// win in the next move.
					boolean prioritized = (findWinningMove(opponentOf(player)) == null);
					board[row][col] = 0;
					if (prioritized)
					{ moves.add(new int[] {row, col}); }
				}
			}
		}
		// If we have moves that do not allow the opponent to win immediately, return
		// those.
		if (moves.size() > 0)
		{ return moves; }
		// If all else fails, return all valid moves
		for (int row = 0; row < 3; ++row)
		{
			for (int col = 0; col < 3; ++col)
			{
				if (cellAt(row, col) == 0)
				{ moves.add(new int[] {row, col}); }
			}
		}
		// Returns null only when no cell is empty.
		return (moves.size() > 0) ? moves : null;
	}

    /**
      * Checks if the given player has won the game.
      */
    public boolean hasWon(int player) 
    {
        boolean won = false;
		// k is the number of markers in a row needed to win.
		final int k = 3;
		// vectors for all directions
		int[] dx = {-1, 0, 1, 1}; // x-values
		// dx steps the row and dy steps the column. The four directions are up-right, along a row,
		// down-right and down a column. Each line is found from one end, so the opposite
		// directions are not needed. Example: starting at (0,0) with (0,1), the walk visits (0,0),
		// (0,1) and (0,2); (0,3) is off the board and reads 0, so dist is 3.
		int[] dy = {1, 1, 1, 0};  // y-values
		
		for (int row = 0; row < 3; ++row)
		{
			for (int col = 0; col < 3; ++col)
			{
				// If this cell had this player's marker
				if (cellAt(row, col) == player)
				{
					// For all 4 directions, (dx[i], dy[i])
					for (int i = 0; i < 4; ++i)
					{
						// Starting at 0 counts the starting cell itself.
						int dist = 0;
						// While the next cell over in this direction also
						// has this player's marker, count the number of 
						// markers in this direction
						while (cellAt(dx[i] * dist + row, dy[i] * dist + col) == player)
						{
							dist += 1;
						}
						
						// If we have k markers in this direction, we won!
						if (dist == k)
						{
							won = true;
						}
					}
				}
			}
		}
      return won;
    }
}
