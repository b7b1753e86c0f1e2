package com.game.tictactoelan;

import java.util.ArrayList;
import java.util.Random;

/**
 * Returns a row-major cell index from 0 to 8. In HARD mode the computer plays as player 2.
 */
public class ComputerPlayer
{
    Difficulty difficulty;

    public ComputerPlayer(Difficulty difficulty)
    { this.difficulty = difficulty; }

    public int chooseMove(int[] board)
    {
        int move = 0;

        switch (difficulty)
        {
            case EASY:
                move = pickRandomEmptyCell(board);
                break;
            case MEDIUM:
                break;
            case HARD:
                int x = 3; // Board size
                int y = 3;
                int[][] realBoard = new int[y][x];
                // Turn board passed in as an array of ints
                // into an 2-d array
                int cell = 0;
                // Flat index = 3*row + col, so index 5 goes to realBoard[1][2]. x and y are both
                // 3, so the order of the loops does not matter.
                for (int row = 0; row < x; ++row)
                {
                    for (int col = 0; col < y; ++col)
                    {
                        realBoard[row][col] = board[cell];
                        ++cell;
                    }
                }
                TicTacToeBoard ticTacToeBoard = new TicTacToeBoard(realBoard);
                
                // Find the list of best moves and randomly pick
                // one.
                ArrayList<int[]> possibleMoves = ticTacToeBoard.candidateMoves(2);
                Random random = new Random();
                int randomIndex = random.nextInt(possibleMoves.size());
                int[] bestMove = possibleMoves.get(randomIndex);
                // Converts back to a flat index, for example {2,1} becomes 7.
                move = 3 * bestMove[0] + bestMove[1];
                break;
        }

        return move;
    }

    /**
     * Draws until it hits an empty cell. The board must contain at least one 0, or the loop never
     * ends.
     */
    int pickRandomEmptyCell(int[] board)
    {
        Random random = new Random();
        int move;
        // Get a random cell until we find an empty one
        do
        { move = random.nextInt(9); }
        while (board[move] != 0);
        return move;
    }
}
