package com.valvador.customdialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.game.tictactoelan.GamePage;
import com.game.tictactoelan.GameServiceHolder;
import com.game.tictactoelan.R;

/**
 * Asks who to play online: a random opponent, friends, or the sender of an invitation. Each
 * choice opens GamePage in its online mode.
 */
public class ChooseOnlinePlayerTypeDialog extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_online_player_type);
	}

	public void btnRandomPlayerClick(View view)
	{
		startGame("Online_Random");
	}

	public void btnFriendClick(View view)
	{
		startGame("Online_Friend");
	}

	public void btnInvitationClick(View view)
	{
		startGame("Online_CheckInvite");
	}

	private void startGame(String gameMode)
	{
		Intent intent = new Intent(getApplicationContext(), GamePage.class);
		intent.putExtra("GameMode", gameMode);
		// With no invitation id GamePage opens the invitation inbox.
		intent.putExtra("IntivationID", GameServiceHolder.getInstance().getListener().getInviteId());
		startActivity(intent);
		finish();
	}
}
