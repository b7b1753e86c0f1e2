/*
 * Checks the offline parts of the app under Robolectric: the home page, single-player games
 * against the computer, two-player games on one device, the back confirmation and the computer's
 * choice of moves. Games are started from HomePage's buttons and played by clicking GamePage's
 * cells. Some tests set the board and counters directly and call checkGameOver. The last test asks
 * TicTacToeBoard for player 2's candidate moves and compares them as row-column pairs.
 */
package com.game.tictactoelan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LocalGamesTest
{
	private HomePage home()
	{
		// Starting from the package's launch intent checks that HomePage is the screen the
		// launcher opens.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.game.tictactoelan");
		return Robolectric.buildActivity(HomePage.class, launch).setup().get();
	}

	private GamePage startGame(int button)
	{
		HomePage home = home();
		home.findViewById(button).performClick();
		return Ui.follow(home, GamePage.class);
	}

	private static void play(GamePage page, int... cells)
	{
		for (int cell : cells)
			page.cells[cell].performClick();
	}

	private static String text(GamePage page, int id)
	{
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void homePageOpensFromTheLauncherAndLinksToTheStore()
	{
		HomePage home = home();
		// Before sign-in only the sign-in button shows, and online play stays hidden.
		assertEquals(View.VISIBLE, home.findViewById(R.id.sign_in_button).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.play_online_button).getVisibility());

		home.findViewById(R.id.btnMoreGames).performClick();
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// More Games opens a market search link.
		assertEquals("market://search?q=pub:Sample Studio", store.getDataString());
	}

	@Test
	public void singlePlayerGameAgainstTheComputerPlaysToAResult() throws InterruptedException
	{
		GamePage page = startGame(R.id.btnSinglePlayer);
		assertEquals("Computer", text(page, R.id.txtPlayertwoName));
		while (page.isPlaying)
		{
			// The player always takes the lowest-numbered empty cell.
			int cell = 0;
			while (page.board[cell] != 0)
				cell++;
			// Remembering the move count lets the wait see both the player's move and the
			// computer's: two more moves, or a game that has already ended.
			int moves = page.moveCount;
			page.cells[cell].performClick();
			if (!page.isPlaying)
				break;
			// The computer answers through AiMoveTask, on its own thread.
			Ui.waitFor(() -> page.moveCount == moves + 2 || !page.isPlaying);
		}
		String result = ShadowToast.getTextOfLatestToast();
		// Either player may win, or the game may end in a draw.
		assertTrue(result, result.matches("Player [12] wins\\.|Match Draw"));
		assertTrue(page.restartButton.isEnabled());
	}

	@Test
	public void twoPlayerGamePlaysToAWinAndADrawAndRestartResets()
	{
		GamePage page = startGame(R.id.btnTwoPlayer);
		// Player 1 takes 0, 1 and 2, the top row, on the fifth move.
		play(page, 0, 3, 1, 4, 2);
		assertEquals("Player 1 wins.", ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(page, R.id.txtPlayerOneScore));
		assertEquals("0", text(page, R.id.txtPlayertwoScore));
		// After a win the remaining cells are disabled.
		assertFalse(page.cells[5].isEnabled());

		page.restartButton.performClick();
		assertEquals("", page.cells[0].getText().toString());
		assertTrue(page.cells[0].isEnabled());
		// Restart clears the board and stays disabled until the next result.
		assertFalse(page.restartButton.isEnabled());

		// Player 1 takes 0, 2, 3, 7 and 8 and player 2 takes 1, 4, 5 and 6. No line is complete
		// after all nine cells, so the score stays at 1 to 0.
		play(page, 0, 1, 2, 4, 3, 5, 7, 6, 8);
		assertEquals("Match Draw", ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(page, R.id.txtPlayerOneScore));
		assertEquals("0", text(page, R.id.txtPlayertwoScore));
	}

	@Test
	public void aWinOnTheNinthMoveIsAWinNotADraw()
	{
		GamePage page = startGame(R.id.btnTwoPlayer);
		// The ninth move, cell 1, completes player 1's top row 0-1-2 on a full board.
		play(page, 0, 3, 2, 4, 5, 7, 6, 8, 1);
		assertEquals("Player 1 wins.", ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(page, R.id.txtPlayerOneScore));
	}

	@Test
	public void everyLineOfTheBoardEndsTheGame()
	{
		GamePage page = startGame(R.id.btnTwoPlayer);
		int[][] lines = { {0, 1, 2}, {3, 4, 5}, {6, 7, 8}, {0, 3, 6}, {1, 4, 7}, {2, 5, 8}, {0, 4, 8}, {2, 4, 6} };
		for (int[] line : lines)
		{
			// Each line gets a fresh board with only that line filled by player 2, who is set as
			// the player to move.
			page.board = new int[9];
			page.moveCount = 0;
			for (int cell : line)
				page.board[cell] = 2;
			page.currentPlayer = 2;
			assertTrue(page.checkGameOver());
		}
		// Three in a bent row is no line.
		page.board = new int[] { 1, 1, 0, 0, 0, 1, 0, 0, 0 };
		page.moveCount = 0;
		assertFalse(page.checkGameOver());
	}

	@Test
	public void backAsksBeforeLeavingTheGame()
	{
		GamePage page = startGame(R.id.btnTwoPlayer);
		page.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Ui.idle();
		assertNull(shadowOf(page).getNextStartedActivity());

		page.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Ui.idle();
		Intent home = shadowOf(page).getNextStartedActivity();
		assertNotNull(home);
		assertEquals(HomePage.class.getName(), home.getComponent().getClassName());
	}

	@Test
	public void computerPrefersCentreThenAWinThenSafeMovesThenAny()
	{
		// On an empty board only the centre, row 1 column 1, is offered.
		assertMoves(new int[][] { {0, 0, 0}, {0, 0, 0}, {0, 0, 0} }, "11");
		// Centre taken, and 2 can complete its column.
		assertMoves(new int[][] { {1, 2, 1}, {0, 2, 0}, {0, 0, 1} }, "21");
		// No win: only the move that blocks 1's row is safe.
		assertMoves(new int[][] { {1, 1, 0}, {0, 2, 0}, {0, 0, 0} }, "02");
		// Two threats: nothing is safe, so every empty cell is offered.
		assertMoves(new int[][] { {1, 1, 0}, {2, 1, 0}, {2, 2, 1} }, "02 12");
	}

	private static void assertMoves(int[][] board, String expected)
	{
		// Moves come back as {row, column} and are written as the row digit then the column digit,
		// separated by spaces, so "02 12" means (0,2) then (1,2).
		ArrayList<int[]> moves = new TicTacToeBoard(board).candidateMoves(2);
		StringBuilder found = new StringBuilder();
		for (int[] move : moves)
			found.append(found.length() == 0 ? "" : " ").append(move[0]).append(move[1]);
		assertEquals(expected, found.toString());
	}
}
