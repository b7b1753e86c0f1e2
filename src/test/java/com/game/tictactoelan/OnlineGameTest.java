/*
 * Tests sign-in and online play under Robolectric, answering the sign-in and waiting-room screens
 * through the activities' for-result replies. Sign-in decides whether HomePage shows the sign-in
 * button or online play, and it must survive the home page being stopped under a game. An online
 * game is reached through sign-in, the opponent-type chooser and the waiting room. The app's moves
 * are checked in the RealTimeMultiplayer log, and the opponent's moves are handed to the page as
 * RealTimeMessage objects. Running the main looper past the turn limit ends the game.
 */
package com.game.tictactoelan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.valvador.customdialogs.ChooseOnlinePlayerTypeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class OnlineGameTest
{
	private static HomePage signIn(int result)
	{
		// Clicking sign-in starts an activity for a result, and the reply with the given code
		// decides whether sign-in succeeds.
		HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
		home.findViewById(R.id.sign_in_button).performClick();
		ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
		shadowOf(home).receiveResult(request.intent, result, new Intent());
		return home;
	}

	/** Signs in, picks a random opponent, and answers the waiting room once the room is made. */
	private static GamePage onlineGame()
	{
		HomePage home = signIn(Activity.RESULT_OK);
		home.findViewById(R.id.play_online_button).performClick();
		// Online play opens the chooser, and its random-player button opens GamePage in that mode.
		ChooseOnlinePlayerTypeDialog chooser = Ui.follow(home, ChooseOnlinePlayerTypeDialog.class);
		chooser.findViewById(R.id.btnRandomPlayer).performClick();
		GamePage page = Ui.follow(chooser, GamePage.class);
		// The room is answered after the call that asked for it, so "Creating room." closes.
		assertFalse(page.roomDialog.isShowing());
		ShadowActivity.IntentForResult waitingRoom = shadowOf(page).getNextStartedActivityForResult();
		// An OK reply from the waiting room starts the game.
		shadowOf(page).receiveResult(waitingRoom.intent, Activity.RESULT_OK, new Intent());
		return page;
	}

	private static String move(int cell)
	{
		return "{\"command\":\"MOVE\",\"data\":\"" + cell + "\"}";
	}

	@Test
	public void signInShowsOnlinePlay()
	{
		HomePage home = signIn(Activity.RESULT_OK);
		// A successful sign-in hides the sign-in button and shows online play.
		assertEquals(View.GONE, home.findViewById(R.id.sign_in_button).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.play_online_button).getVisibility());
	}

	@Test
	public void signInOutlivesTheHomePageThatAGameReplaces()
	{
		HomePage home = signIn(Activity.RESULT_OK);
		home.findViewById(R.id.btnTwoPlayer).performClick();
		GamePage game = Ui.follow(home, GamePage.class);
		// The game covers the home page, whose stop disconnects its helper.
		new Instrumentation().callActivityOnStop(home);
		game.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Ui.idle();
		// The home page the game returns to must still show the user as signed in.
		HomePage again = Ui.follow(game, HomePage.class);
		assertEquals(View.GONE, again.findViewById(R.id.sign_in_button).getVisibility());
		assertEquals(View.VISIBLE, again.findViewById(R.id.play_online_button).getVisibility());
	}

	@Test
	public void cancelledSignInFails()
	{
		HomePage home = signIn(Activity.RESULT_CANCELED);
		// A cancelled reply shows a toast and keeps online play hidden.
		assertEquals("Sign in failed.", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, home.findViewById(R.id.play_online_button).getVisibility());
	}

	@Test
	public void onlineGameAgainstARandomOpponentPlaysToAWin()
	{
		GamePage page = onlineGame();
		ArrayList<String> ids = page.room.j();
		// The expected player number comes from the sorted ids: whoever is first in sorted order
		// is player 1.
		Collections.sort(ids);
		String me = page.room.a(GameServiceHolder.getInstance().getListener().b().getPlayer().b());
		assertEquals(ids.get(0).equals(me) ? 1 : 2, page.myPlayerNumber);
		String other = ids.get(0).equals(me) ? ids.get(1) : ids.get(0);
		// The app's own name slot shows "You".
		assertEquals("You", ((TextView) page.findViewById(page.myPlayerNumber == 1
				? R.id.txtPlayerOneName : R.id.txtPlayertwoName)).getText().toString());

		// Player 1 takes 4, 2 and 6 and wins on the fifth move.
		int[] moves = { 4, 0, 2, 1, 6 };
		for (int i = 0; i < moves.length; i++)
		{
			if (i % 2 + 1 == page.myPlayerNumber)
			{
				// The log is cleared so that the first RealTimeMultiplayer entry is the one for
				// this move, naming the other player and the room.
				ShadowLog.clear();
				page.cells[moves[i]].performClick();
				assertEquals("sent to " + other + " in room " + page.room.b() + ": " + move(moves[i]),
						ShadowLog.getLogsForTag("RealTimeMultiplayer").get(0).msg);
			}
			else
				page.a(new RealTimeMessage(move(moves[i]).getBytes()));
			// Whether the move came from the app or from a message, the cell ends up holding the
			// mover's number, 1 or 2.
			assertEquals(i % 2 + 1, page.board[moves[i]]);
		}
		assertEquals("Player 1 wins.", ShadowToast.getTextOfLatestToast());
		assertEquals(1, page.scores[0]);
	}

	@Test
	public void whenTheTurnTimeRunsOutTheOtherPlayerScores()
	{
		GamePage page = onlineGame();
		// Running the looper 31 seconds ahead lets player 1's turn time run out, so player 2
		// scores whichever side the app plays.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertEquals(page.myPlayerNumber == 1 ? "You lose" : "You win", ShadowToast.getTextOfLatestToast());
		assertEquals("0", ((TextView) page.findViewById(R.id.txtPlayerOneScore)).getText().toString());
		assertEquals("1", ((TextView) page.findViewById(R.id.txtPlayertwoScore)).getText().toString());
		assertFalse(page.isPlaying);
		assertTrue(page.restartButton.isEnabled());

		// In the rematch, player 2 opens and runs out of time.
		page.restartButton.performClick();
		// The opponent's Yes starts the rematch.
		page.a(new RealTimeMessage("{\"command\":\"REMATCH\",\"data\":\"Yes\"}".getBytes()));
		// Player 2 opens the rematch and now runs out of time, so player 1 scores and the score
		// evens at 1 to 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertEquals("1", ((TextView) page.findViewById(R.id.txtPlayerOneScore)).getText().toString());
		assertEquals("1", ((TextView) page.findViewById(R.id.txtPlayertwoScore)).getText().toString());
	}
}
