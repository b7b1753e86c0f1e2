/*
 * Main menu that starts each game mode and sets up the shared sign-in listener that GamePage later
 * reads from GameServiceHolder. Local modes launch GamePage with "GameMode" and player-name
 * extras; LAN opens UserDetailPage and online opens ChooseOnlinePlayerTypeDialog. The listener is
 * connected on every onStart, and on onStop d() is called when launchingOnline is false and c()
 * returns true.
 */
package com.game.tictactoelan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.analytics.Tracker;
import com.valvador.customdialogs.ChooseOnlinePlayerTypeDialog;
import com.valvador.startup.StartupTasks;

public class HomePage extends Activity 
{
	private Tracker tracker;
	String screenName = "HomePage";
	String logTag = "HomePage";
	private boolean launchingOnline;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
				
		setContentView(R.layout.activity_home_page);
		

		tracker = ((TicTacToe)getApplication()).getTracker();
		
		//Login Listener
		GameServiceHolder.getInstance().setListener(new com.google.a.a.a.a(this, 1));
		
		//Sign in to play online games
		HomePageSignInListener signInListener = new HomePageSignInListener(this);			
		// The listener is replaced on each onCreate, and the sign-in listener is attached right
		// after it.
		GameServiceHolder.getInstance().getListener().a(signInListener);
	}

	// Single player game mode
	public void BtnSinglePlayerGameClick(View view) 
	{
		Intent myIntent = new Intent(getApplicationContext(), GamePage.class);
		// These extras must match the strings GamePage.onCreate reads; "SinglePlayer" gives a HARD
		// computer opponent.
		myIntent.putExtra("GameMode", "SinglePlayer");
		myIntent.putExtra("PlayerOneName", "You");
		myIntent.putExtra("PlayerTwoName", "Computer");
		startActivity(myIntent);
	}

	// Two player game mode
	public void BtnTwoPlayerGameClick(View view) 
	{
		Intent myIntent = new Intent(getApplicationContext(), GamePage.class);
		myIntent.putExtra("GameMode", "TwoPlayer");
		myIntent.putExtra("PlayerOneName", "One");
		myIntent.putExtra("PlayerTwoName", "Two");
		startActivity(myIntent);
	}

	public void BtnLanGameClick(View view) 
	{
		Intent myIntent = new Intent(getApplicationContext(), UserDetailPage.class);
		startActivity(myIntent);
	}

	public void BtnMoreGameClick(View view) 
	{
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample Studio"));
        startActivity(browserIntent);
	}
	
	public void btnSignInClick(View v)
	{
		GameServiceHolder.getInstance().getListener().g();
	}
	
	public void btnPlayOnlineClick(View v)
	{	
		// Keeps onStop from calling the listener's d() while the online chooser opens; onStart
		// sets it back to false.
		launchingOnline = true;
		Intent onlineIntent = new Intent(getApplicationContext(), ChooseOnlinePlayerTypeDialog.class);
		startActivity(onlineIntent);
	}

	@Override
	protected void onStart() 
	{
		super.onStart();
		
		launchingOnline = false;
		
		StartupTasks.prepare(this);
		StartupTasks.run(this);
		
		//Connect for activity
	    GameServiceHolder.getInstance().getListener().a(this);

	}

	@Override
	protected void onStop() 
	{
	 	super.onStop();

	 	if (launchingOnline == false && GameServiceHolder.getInstance().getListener().c())
	 		GameServiceHolder.getInstance().getListener().d();
	 	
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();

	    tracker.setScreenName(screenName);
        tracker.send(new com.google.android.gms.analytics.r().a());
	}

	
	@Override
	protected void onActivityResult(int request, int response, Intent data)
	{
	    super.onActivityResult(request, response, data);
	    // Every result is forwarded to the shared listener.
	    GameServiceHolder.getInstance().getListener().a(request, response, data);
	}

}
