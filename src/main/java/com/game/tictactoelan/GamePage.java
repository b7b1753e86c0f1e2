/*
 * Runs a 3x3 tic-tac-toe round in one of four modes chosen by the launching Intent's "GameMode"
 * extra: single player against ComputerPlayer, two players on one device, LAN through
 * GameServiceHolder's server, or online through Games real-time rooms. Cell clicks go through
 * playMove, which marks the board, sends the move when this device made it, runs checkGameOver and
 * then passes the turn with switchTurn. Networked traffic is a JSON GameData built by sendCommand
 * and parsed by handleGameData, where a remote move is replayed as a click on the same cell so
 * both devices run the same logic. board, currentPlayer, moveCount and isPlaying are the shared
 * round state, and resetGame clears them between rounds.
 */
package com.game.tictactoelan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.api.q;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.b;
import com.google.android.gms.games.multiplayer.realtime.l;
import com.google.android.gms.games.multiplayer.realtime.m;
import com.google.gson.Gson;
import com.valvador.servicedata.GameData;
import com.valvador.servicedata.LanGameCommand;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GamePage extends Activity implements q, b, l, m 
{
	/**
	 * Cell owners in row-major order (0-2 top row, 3-5 middle, 6-8 bottom); 0 means empty, 1 or 2
	 * is the player who took it.
	 */
	int[] board = { 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * Wins per player, indexed by player number minus one, so scores[0] belongs to player 1.
	 */
	int[] scores = { 0, 0 };
	Button[] cells = null;
	Button restartButton = null;	
	/**
	 * Becomes false when a round ends; handleGameData uses it to ignore late remote moves and to
	 * decide between a dialog and going home on QUIT_GAME.
	 */
	boolean isPlaying = true;
	ProgressDialog rematchDialog;
	/**
	 * Set true in onResume and false in onDestroy; the room-created callback opens the waiting
	 * room only while it is true.
	 */
	boolean isActivityRunning = true;
	ProgressDialog roomDialog;
	
	ComputerPlayer computerPlayer;
	CountDownTimer turnTimer = null;
	
	int currentPlayer = 1;
	/**
	 * Alternates on every networked reset so the side that opens the round switches: round one
	 * starts with player 1, the rematch with player 2, the next with player 1.
	 */
	int startingPlayer = 1;
	/**
	 * Counts marks placed this round; checkGameOver increments it, and a ninth mark with no line
	 * is a draw.
	 */
	int moveCount = 0;
	
	/**
	 * Player number this device controls; it stays 1 in local modes, so in single player the human
	 * is 1 and the computer is 2.
	 */
	int myPlayerNumber = 1;
	private String invitationId;
	private String myParticipantId;
	
	GameMode gameMode;  //Modes of the game
	private Handler lanListener;  //Lan game handler
	
	@Override
	public void onBackPressed() 
	{
		QuitConfirmClickListener confirm = new QuitConfirmClickListener(this);		
		    
		AlertDialog.Builder builder = new AlertDialog.Builder(GamePage.this);
		builder.setMessage("Are you sure you want to quit the game?")
		       .setPositiveButton("Yes", confirm)
		       .setNegativeButton("No", confirm)
		       .show();

	}
	
	
	
	/**
	 * In networked modes nothing resets here: a "Rematch?" query is sent and the board resets only
	 * when the peer's "Yes" arrives in handleGameData, which calls resetGame and so closes this
	 * dialog.
	 */
	public void OnRestartBtnClick(View view)
	{
		if (gameMode == GameMode.LAN_GAME || gameMode == GameMode.ONLINE_GAME)
		{
			//Ask the other player
			rematchDialog = new ProgressDialog(this);
			rematchDialog.setMessage("Waiting for confirmation...");
			rematchDialog.setCanceledOnTouchOutside(false);
			//CANCEL
			GamePageCancelListener con = new GamePageCancelListener(this);
			rematchDialog.setOnCancelListener(con);
			rematchDialog.show();
			
			sendCommand(LanGameCommand.REMATCH, "Rematch?");
		}
		else    //Restart the game
			resetGame();
	}


	//Close the waiting dialog that is up
	void dismissDialog()
	{
		// Either dialog may never have been created in this mode, hence the null checks.
		if (rematchDialog != null)
			rematchDialog.dismiss();
		if (roomDialog != null)
			roomDialog.dismiss();
	}

	void leaveLanGame()
	{
		// Only LAN sends a QUIT_GAME message; other modes send nothing here.
		if (gameMode == GameMode.LAN_GAME)
			sendCommand(LanGameCommand.QUIT_GAME, "Gone");	
	}
	
	void resetGame()
	{
		currentPlayer = 1;
		// Local modes always restart with player 1; networked modes flip startingPlayer, e.g.
		// startingPlayer 1 becomes 2 and currentPlayer 2, so only the device with myPlayerNumber 2
		// gets enabled cells.
		if (gameMode == GameMode.LAN_GAME || gameMode == GameMode.ONLINE_GAME)
		{
			if (startingPlayer == 1)
			{
				startingPlayer = 2;
				currentPlayer = 2;
			}
			else
			{
				startingPlayer = 1;
				currentPlayer = 1;
			}
		}
		
		moveCount = 0;
		int index = 0;
		while (index < 9)
		{
			cells[index].setText("");
			board[index] = 0;
			// Cells open only for the side to move; in two-player mode myPlayerNumber and
			// currentPlayer are both 1, so all nine open.
			if (myPlayerNumber == currentPlayer)
				cells[index].setEnabled(true);
			else
				cells[index].setEnabled(false);
			index++;
		}
		
		if (rematchDialog != null)
			rematchDialog.dismiss();
		
		restartButton.setEnabled(false);
		
		highlightTurn(currentPlayer);
		isPlaying = true;
		//Start the turn timer for the rematch's first turn
		startTimer();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
			
		setContentView(R.layout.game_page);
				
		
		AdRequest adRequest = new AdRequest.Builder().build();
		AdView adView = (AdView) this.findViewById(R.id.adView);
		adView.loadAd(adRequest);
		
		//initialize game
		cells = new Button[9];
		// Array index equals board index, matching the btnOneClick..btnNineClick handlers that
		// pass 0 to 8.
		cells[0] = (Button)findViewById(R.id.button1);
		cells[1] = (Button)findViewById(R.id.button2);
		cells[2] = (Button)findViewById(R.id.button3);
		cells[3] = (Button)findViewById(R.id.button4);
		cells[4] = (Button)findViewById(R.id.button5);
		cells[5] = (Button)findViewById(R.id.button6);
		cells[6] = (Button)findViewById(R.id.button7);
		cells[7] = (Button)findViewById(R.id.button8);
		cells[8] = (Button)findViewById(R.id.button9);
		
		TextView lblPlayerOne = (TextView)findViewById(R.id.txtPlayerOneName);
		TextView lblPlayerTwo = (TextView)findViewById(R.id.txtPlayertwoName);
		
		lblPlayerOne.setText(getIntent().getStringExtra("PlayerOneName"));
		lblPlayerTwo.setText(getIntent().getStringExtra("PlayerTwoName"));
		
		restartButton = (Button)findViewById(R.id.btnRestartGame);
		restartButton.setEnabled(false);
		
		highlightTurn(1);
		updateScores();
		
		//Check game mode
		String modeStr = getIntent().getStringExtra("GameMode");
		// The mode string picks the branch; "SinglePlayer" builds a HARD ComputerPlayer, and any
		// string containing "Online" falls into the online branch.
		if (modeStr.equals("SinglePlayer"))
		{
			gameMode = GameMode.SINGLE_PLAYER;
			computerPlayer = new ComputerPlayer(Difficulty.HARD);
		}
		else if (modeStr.equals("TwoPlayer"))
		{
			gameMode = GameMode.TWO_PLAYER;
		}
		else if (modeStr.equals("LanGame"))
		{
			gameMode = GameMode.LAN_GAME;
			lanListener = new GamePageHandler(this);
			GameServiceHolder.getInstance().getServer().setHandler(lanListener);			
			// The LAN client is player 2 and starts with every cell disabled, waiting for the
			// host's first move.
			if (getIntent().getStringExtra("I_Am").equals("Client"))
			{
				myPlayerNumber = 2;				
				disableAllCells();
			}
			else
				myPlayerNumber = 1;
		}
		else if (modeStr.contains("Online"))
		{
			gameMode = GameMode.ONLINE_GAME;
			
			if (modeStr.equals("Online_Friend"))
			{
				// isFriendGame and isCheckInvite decide which path startGameFlow takes once the
				// game service connects; with neither set a new auto-match room is created.
				isFriendGame = true;
			}
			else if (modeStr.equals("Online_CheckInvite"))
			{
				isCheckInvite = true;
				invitationId = getIntent().getStringExtra("IntivationID");
			}		
		
			
			//Reset match 
			disableAllCells();
			lblPlayerOne.setText("Waiting for player");
			lblPlayerTwo.setText("Waiting for player");
			
			//Create the turn timer
			TextView txtSec = (TextView)findViewById(R.id.txtSeconds);
			txtSec.setVisibility(View.VISIBLE);
			// 30000 ms total with a tick every 1000 ms, giving 30 one-second ticks per turn; only
			// online mode creates it.
			turnTimer = new TurnTimer(this, 30000L, 1000L);
			
			
		}
	}
	
	private void setCell(int player, int index)
	{
		// The board is updated before checkGameOver so the win test sees this mark.
		board[index] = player;
		if (gameMode == GameMode.LAN_GAME || gameMode == GameMode.ONLINE_GAME)
		{
			// Only this device's own moves are sent; a replayed remote move arrives with player
			// equal to the opponent, so it is never echoed back.
			if (player == myPlayerNumber)
				sendCommand(LanGameCommand.MOVE, Integer.toString(index));
		}
	}
	
	void handleGameData(String dataString)
	{
		Gson gson = new Gson();
		GameData data = gson.fromJson(dataString, GameData.class);
		
		switch (data.Command)
		{
			case MOVE:
				int index;
				try
				{
					// A payload that is not an integer is dropped without touching the board.
					index = Integer.parseInt(data.Data);
				}
				catch (NumberFormatException e)
				{
					break;
				}
				// Accepts the move only during a live round, on the opponent's turn, inside 0..8
				// and onto an empty cell; the click then runs playMove with currentPlayer still
				// set to the opponent.
				if (isPlaying && currentPlayer != myPlayerNumber
						&& index >= 0 && index < cells.length && board[index] == 0)
				{
					cells[index].performClick();
				}
				break;
					
			case REMATCH:
				//Check if it's a rematch query or the response
				if (data.Data.equals("Rematch?"))
				{
					showRematchDialog();
				}
				else if (data.Data.equals("Yes"))
				{
					resetGame();
				}
				else if (data.Data.equals("No"))  // Rematch refused
				{
					showOpponentQuit();
				}
				break;
			
			case QUIT_GAME:
				// During a round the departure is shown in a dialog; after the round has ended the
				// app goes straight home.
				if (isPlaying)
					showOpponentLeft();
				else
					goHome();   //Game's finished
				
				break;
			
			default:
				break;
		}
		
	}
	
	//Show the rematch dialog
	void showRematchDialog()
	{
		RematchDialogListener con = new RematchDialogListener(this);		
	    
		AlertDialog.Builder builder = new AlertDialog.Builder(GamePage.this);
		builder.setMessage("Rematch?")
		       .setPositiveButton("Yes", con)
		       .setNegativeButton("No", con)
		       .show();
	}
	
	//Show Opponent left dialog
	void showOpponentQuit()
	{
		// Unlike showOpponentLeft, this variant stops the turn timer and closes through
		// GamePageCloseClickListener.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(GamePage.this);
		
		//Stop the turn timer
		stopTimer();
				
		alertDialog.setMessage("Oponent left the game.")
	    		.setCancelable(false)
	    		.setPositiveButton("OK", new GamePageCloseClickListener(this));
	    AlertDialog alert = alertDialog.create();
	    alert.show();
	}
	
	//Show Opponent left dialog
	void showOpponentLeft()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(GamePage.this);
		// Same message as showOpponentQuit, but closed through GamePageDismissClickListener and
		// without stopping the timer.
		builder.setMessage("Oponent left the game.")
	    		.setCancelable(false)
	    		.setPositiveButton("OK", new GamePageDismissClickListener(this));
	    builder.create().show();

	}
	
	
	//Play move
	void playMove(int index)
	{
		// The clicked cell is disabled at once, so in two-player mode, where switchTurn leaves
		// cells alone, a taken cell cannot be clicked twice.
		cells[index].setText(symbolFor(currentPlayer));
		cells[index].setEnabled(false);
		
		setCell(currentPlayer, index);
		if (checkGameOver() == false)
		{
			// The turn passes only if the round continues; after a win or draw currentPlayer still
			// names the last mover.
			currentPlayer = switchTurn(currentPlayer);
			//If next player is computer, then trigger their turn
			triggerComputerTurn();
		}			
	}
	
	//Trigger computer turn
	void triggerComputerTurn()
	{
		//If next player is computer, then trigger their turn
		if (myPlayerNumber != currentPlayer && moveCount < 9)  
		{
			// Only single player schedules AiMoveTask; in the other modes the opponent moves by
			// click or by network. moveCount below 9 guarantees a free cell remains.
			if (gameMode == GameMode.SINGLE_PLAYER)
			{
				AiMoveTask task = new AiMoveTask(this);
				task.execute();

			}
		}
	}
	
	int switchTurn(int lastMoveBy)
	{
		//Get the next turn player
		int retPlayer;				
		// Players alternate 1 and 2, e.g. a move by 1 gives 2 the turn.
		if (lastMoveBy == 1)
			retPlayer = 2;
		else
			retPlayer = 1;
		
		highlightTurn(retPlayer);
		
		if (gameMode == GameMode.LAN_GAME || gameMode == GameMode.ONLINE_GAME || gameMode == GameMode.SINGLE_PLAYER)
		{
			//Enable buttons if our turn, else disable
			if (lastMoveBy == myPlayerNumber)
				disableAllCells();
			else
			{
				int index = 0;
				while (index < 9)
				{
					if (board[index] == 0)
						cells[index].setEnabled(true);
					index++;
				}
			}
		}

		if (gameMode == GameMode.ONLINE_GAME)
		{
			// Stopping first makes each online turn start a fresh 30-second countdown.
			stopTimer();
			startTimer();
		}
		
		return retPlayer;
	}
	
	//Check if game is over and move should be done
	boolean checkGameOver()
	{
		boolean isGameOver = false;
		// Incremented once per call, so it must run exactly once per placed mark for the draw
		// count to hold.
		moveCount += 1;
		
		// Checks the three rows, three columns and two diagonals; the nonzero test keeps three
		// empty cells from counting as a line.
		if (     ((board[0] != 0 && board[0] == board[1] && board[0] == board[2]) ||
				(board[3] != 0 && board[3] == board[4] && board[3] == board[5]) ||
				(board[6] != 0 && board[6] == board[7] && board[6] == board[8]) ||
				
				(board[0] != 0 && board[0] == board[3] && board[0] == board[6]) ||
				(board[1] != 0 && board[1] == board[4] && board[1] == board[7]) ||
				(board[2] != 0 && board[2] == board[5] && board[2] == board[8]) ||
				
				(board[0] != 0 && board[0] == board[4] && board[0] == board[8]) ||
				(board[2] != 0 && board[2] == board[4] && board[2] == board[6])) 
				)
		{
			//Current player won
			Toast.makeText(getApplicationContext(), "Player " + currentPlayer + " wins.", Toast.LENGTH_LONG).show();
			
			disableAllCells();
			// currentPlayer still holds the mover here because switchTurn has not run, e.g. player
			// 2 winning adds one to scores[1].
			scores[currentPlayer - 1] += 1;
			updateScores();
			
			isPlaying = false;
			isGameOver = true;
			restartButton.setEnabled(true);
			
			stopTimer();
		}
		else if (moveCount == 9) //It's a draw
		{
			Toast.makeText(getApplicationContext(), "Match Draw", Toast.LENGTH_LONG).show();
			
			isPlaying = false;
			isGameOver = true;
			restartButton.setEnabled(true);
			
			stopTimer();
		}
		
		return isGameOver;
	}
	
	//Get the player symbol
	String symbolFor(int player)
	{
		// Player 1 is X; any other number is O.
		if (player == 1)
			return "X";
		else
			return "O";		
	}
	
	//Disable all cells
	void disableAllCells()
	{
		for (Button cell : cells) 
		{
			cell.setEnabled(false);
		}
	}
	
	void enableAllCells()
	{
		for (Button cell : cells) 
		{
			cell.setEnabled(true);
		}
	}
	
	void highlightTurn(int turn)
	{
		View playerLight;
		
		// Any turn value other than 1 lights player two's circle.
		if (turn == 1)
		{		
			playerLight = findViewById(R.id.playerOneTurnCircle);
			playerLight.setVisibility(View.VISIBLE);

			playerLight = findViewById(R.id.playerTwoTurnCircle);
			playerLight.setVisibility(View.INVISIBLE);

		}
		else
		{
			playerLight = findViewById(R.id.playerOneTurnCircle);
			playerLight.setVisibility(View.INVISIBLE);

			playerLight = findViewById(R.id.playerTwoTurnCircle);
			playerLight.setVisibility(View.VISIBLE);
		}
 	}
	
	//Update Scores
	void updateScores()
	{
		TextView txtScore = (TextView)findViewById(R.id.txtPlayerOneScore);
		txtScore.setText(Integer.toString(scores[0]));

		txtScore = (TextView)findViewById(R.id.txtPlayertwoScore);
		txtScore.setText(Integer.toString(scores[1]));
		
	}

	
	/**
	 * Each cell handler passes its fixed row-major board index to playMove.
	 */
	public void btnOneClick(View view) 
	{
		playMove(0);
	}

	public void btnTwoClick(View view) 
	{
		playMove(1);
	}

	public void btnThreeClick(View view) 
	{
		playMove(2);
	}
	
	public void btnFourClick(View view) 
	{
		playMove(3);
	}

	public void btnFiveClick(View view) 
	{
		playMove(4);
	}
	
	public void btnSixClick(View view) 
	{
		playMove(5);
	}
	
	public void btnSevenClick(View view) 
	{
		playMove(6);
	}

	public void btnEightClick(View view) 
	{
		playMove(7);
	}

	public void btnNineClick(View view) 
	{
		playMove(8);
	}





	//LAN GAME FUNCTIONS
	
	//Send commands
	void sendCommand(LanGameCommand command, String data)
	{
		// Wraps the command and its text in GameData and serialises it to JSON, the same shape
		// handleGameData parses on the other side; local modes send nothing.
		Gson gson = new Gson();
		GameData gData = new GameData();
		gData.Command = command;
		gData.Data = data;
		
		String dataStr = gson.toJson(gData);
	
		if (gameMode == GameMode.LAN_GAME)
			GameServiceHolder.getInstance().getServer().sendMessage(dataStr);
		else if (gameMode == GameMode.ONLINE_GAME)
			sendToOpponent(dataStr);
	}
	
	
	
	
	
	
	//LAN GAME FUNCTIONS END
	
	
	//ONLINE GAME FUNCTIONS
	Room room = null;
	/**
	 * Set in onCreate from the mode string and read by startGameFlow to choose the matching path.
	 */
	private boolean isFriendGame = false;
	private boolean isCheckInvite = false;
	
	
	/////////////////////////
	//INTERFACE FRAMEWORK
	/////////////////////////
	
	//Called when room connected
	@Override
	public void c(int statusCode, Room room) 
	{
		Log.d("GamePage", "onRoomConnected");
		
		// A nonzero status only clears the keep-screen-on flag added when the room request was
		// made; the room is stored either way.
		if (statusCode != 0)
		{
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		
		
		this.room = room;
	}

	//Called when connected to room
	@Override
	public void c(Room room) {
		Log.d("GamePage", "onConnectedToRoom");
		
		this.room = room;
	}

	//Called when room disconnected
	@Override
	public void d(Room room) {
		Log.d("GamePage", "onDisconnectedFromRoom");
		
		// The same dialog as a QUIT_GAME message during play, so losing the room ends the online
		// game for this player.
		showOpponentLeft();
	}

	//Called when peers connected
	@Override
	public void e(Room room, List<String> participantIds) {
		Log.d("GamePage", "onPeersConnected");
		
		this.room = room;
	}

	//Called when peers disconnected
	@Override
	public void f(Room room, List<String> participantIds) {
		Log.d("GamePage", "onPeersDisconnected");
		
		this.room = room;
	}

	//Called when connected
	@Override
	public void a(Bundle connectionHint) {
		// One of two entry points into the online flow; onStart calls startGameFlow directly when
		// b().i() already returns true.
		startGameFlow();
		
	}
	
	@Override
	public void a(int statusCode) {
	}

	//Called when the room is left
	@Override
	public void a(int statusCode, String roomId) {
		Log.d("GamePage", "onLeftRoom");
	}

	//Called when room connecting
	@Override
	public void a(Room room) {
		Log.d("GamePage", "onRoomConnecting");
		
		this.room = room;
	}

	//Called when p2p connected
	@Override
	public void a(String participantId) {
		Log.d("GamePage", "onP2PConnected");
	}

	//Called when p2p disconnected
	@Override
	public void b(String participantId) {
		Log.d("GamePage", "onP2PDisconnected");
	}

	//Called when message received
	@Override
	public void a(RealTimeMessage message) {
		Log.d("GamePage", "onRealTimeMessageReceived");
		
		byte[] buffer = message.a();
		String dataString = null;
		try {
			// The bytes are decoded as US-ASCII before JSON parsing in handleGameData.
			dataString = new String(buffer, "US-ASCII");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		handleGameData(dataString);
	}

	//Called when room created
	@Override
	public void a(int statusCode, Room room) 
	{
		Log.d("GamePage", "onRoomCreated");
		
		// A nonzero status stops here without opening the waiting room.
		if (statusCode != 0)
		{
			Log.d("GamePage", "Room creation failed.");
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			return;
		}
		
		Log.d("GamePage", "isActivityRunning: " + isActivityRunning);
		Log.d("GamePage", "ApiClient Connected: " + GameServiceHolder.getInstance().getListener().b().i());
		
		
		// The waiting room opens only while the activity is running and b().i() returns true; its
		// result comes back to onActivityResult under RC_WAITING_ROOM.
		if (isActivityRunning && GameServiceHolder.getInstance().getListener().b().i())
		{
			
			Log.d("GamePage", "Inside OnRoomCreated, starting Waiting room UI");
			
			Intent i = Games.m.a(GameServiceHolder.getInstance().getListener().b(), room, Integer.MAX_VALUE);
			startActivityForResult(i, RC_WAITING_ROOM);
			
			if (roomDialog != null)
				roomDialog.dismiss();
		}
	}
	
	//Called when attempting to join a room
	@Override
	public void b(int statusCode, Room room) {
		Log.d("GamePage", "onJoinedRoom");
		
		// On status 0 the room is stored and the waiting room opens as in the room-created
		// callback; any other status only clears the keep-screen-on flag.
		if (statusCode == 0)
		{
			this.room = room;
			if (roomDialog != null)
				roomDialog.dismiss();
			
			Intent i = Games.m.a(GameServiceHolder.getInstance().getListener().b(), room, Integer.MAX_VALUE);
			startActivityForResult(i, RC_WAITING_ROOM);
		}
		else
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	//Called when a peer joined
	@Override
	public void c(Room room, List<String> participantIds) {
		Log.d("GamePage", "onPeerJoined");
		
		this.room = room;
	}
		
	//Called when room is created for autmatching
	@Override
	public void b(Room room) {
		Log.d("GamePage", "onRoomAutoMatching");
		this.room = room;
	}

	//Called when a peer declined
	@Override
	public void b(Room room, List<String> participantIds) {
		Log.d("GamePage", "onPeerDeclined");
	}

	//Called when a peer left
	@Override
	public void d(Room room, List<String> participantIds) {
		Log.d("GamePage", "onPeerLeft");
	}

	//Called when a peer was invited
	@Override
	public void a(Room room, List<String> participantIds) {
		Log.d("GamePage", "onPeerInvitedToRoom");
	}
	
	private void acceptInvitation(String inviteId)
	{
		Log.d("GamePage", "Invitation id is:" + inviteId);
		
		// Builds the config from newRoomBuilder with the invitation id, passes it to Games.m.b,
		// and keeps the screen on while it is pending.
		com.google.android.gms.games.multiplayer.realtime.h criteria_builder = newRoomBuilder();
		criteria_builder.a(inviteId);
		com.google.android.gms.games.multiplayer.realtime.f rtmc = criteria_builder.a();
		
		Games.m.b(GameServiceHolder.getInstance().getListener().b(), rtmc);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
	}
	
	private void startInvitationFlow()
	{
		//Check if invite id is there use it to accept the invitation
		if (invitationId != null)
		{
			acceptInvitation(invitationId);
		}
		else
		{
			Intent i = Games.k.a(GameServiceHolder.getInstance().getListener().b());
			startActivityForResult(i, RC_INVITATION_INBOX);
		}
	}
	
	private void startAutoMatch()
	{
		// Minimum and maximum of one auto-match player; the selection returns under
		// RC_SELECT_PLAYERS, where the room is then built.
		int minAutomatchPlayers = 1;
		int maxAutomatchPlayers = 1;
		
		Intent intent = Games.m.a(GameServiceHolder.getInstance().getListener().b(), minAutomatchPlayers, maxAutomatchPlayers);
		startActivityForResult(intent, RC_SELECT_PLAYERS);
	}
	
	
	private void createRoom()
	{
		int minAutoPlayers = 1;
        int maxAutoPlayers = 1;
        
		// Same 1..1 auto-match bounds with 0L as the third value; the "Creating room." dialog is
		// closed by the room-created callback.
		Bundle autoMatchCriteria = com.google.android.gms.games.multiplayer.realtime.f.a(minAutoPlayers, maxAutoPlayers, 0L);

		com.google.android.gms.games.multiplayer.realtime.h realTimeRoom = newRoomBuilder();
		realTimeRoom.a(autoMatchCriteria);
        com.google.android.gms.games.multiplayer.realtime.f config = realTimeRoom.a();
        Games.m.a(GameServiceHolder.getInstance().getListener().b(), config);
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		showWaitingDialog("Creating room.");
		 
	}

	/**
	 * These codes only need to differ from each other so onActivityResult can tell the three
	 * launched activities apart.
	 */
	private static int RC_SELECT_PLAYERS = 10000;
	private static int RC_INVITATION_INBOX = 1003;
	private static int RC_WAITING_ROOM = 10002;
	
	
	//Start online gameplay
	private void startGameFlow()
	{
		if (isFriendGame)
		{						
			startAutoMatch();
		}
		else if (isCheckInvite)  //Accept invite
		{
			startInvitationFlow();
		}
		else
		{
			createRoom();
		}
		
		
	}
	
	//On activity result
	@Override
	protected void onActivityResult(int request, int response, Intent data)
	{
		Log.d("GamePage", "onActivityResult");
		
	    super.onActivityResult(request, response, data);
	    // Every result is forwarded to the listener's a method when b().i() returns true, before
	    // this activity's own handling.
	    if (GameServiceHolder.getInstance().getListener().b().i())
	    	GameServiceHolder.getInstance().getListener().a(request, response, data);
	    
	    if (request == RC_WAITING_ROOM)
	    {
	    	Log.d("GamePage", "RC_WAITING_ROOM");
	    	
	    	//returns when room is full start the game
	    	if (response == Activity.RESULT_OK)
	    	{
	    		startOnlineGame();
	    	}
	    	else
	    	{
	    		goHome();
	    	}
	    }
	    else if (request == RC_SELECT_PLAYERS)
	    {
	    	Log.d("GamePage", "RC_SELECT_PLAYERS");
	    	
	    	//Create Room
	    	if (response == Activity.RESULT_OK)
	    	{
	    		//Get the invitees
	    		ArrayList<String> invitees = data.getStringArrayListExtra("players");
	    		
	    		int minAutomatchPlayers = data.getIntExtra("min_automatch_players", 0);
	    		int maxAutomatchPlayers = data.getIntExtra("max_automatch_players", 0);
	    		
	    		Bundle automatchCriteria = null;
	    		// A minimum of 0, the default when the extra is absent, means no auto-match
	    		// criteria are added and only the invitees are used.
	    		if (minAutomatchPlayers > 0)
	    			automatchCriteria = com.google.android.gms.games.multiplayer.realtime.f.a(minAutomatchPlayers, maxAutomatchPlayers, 0L);
	    		
	    		com.google.android.gms.games.multiplayer.realtime.h criteria_builder = newRoomBuilder();
	    		criteria_builder.a(invitees);
	    		
	    		if (automatchCriteria != null)
	    		{
	    			criteria_builder.a(automatchCriteria);
	    		}
	    		
	    		com.google.android.gms.games.multiplayer.realtime.f rtmc = criteria_builder.a();
	    		Games.m.a(GameServiceHolder.getInstance().getListener().b(), rtmc);
	    		
	    		showWaitingDialog("Creating room.");
	    		
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	    	}
	    	else
	    	{
	    		goHome();
	    	}

	    }
	    else if (request == RC_INVITATION_INBOX)
	    {
	    	Log.d("GamePage", "RC_INVITATION_INBOX");
	    	
			if (response == Activity.RESULT_OK)
			{
				Bundle extras = data.getExtras();
				// The chosen invitation's e() value is passed as the id to accept.
				Invitation invite = extras.getParcelable("invitation");
				acceptInvitation(invite.e());
			}
			else
			{
				goHome();
			}
	    }
	}
	
	//Show waiting dialog
	private void showWaitingDialog(String txt)
	{
		// Stored in roomDialog so the room callbacks and dismissDialog can close it.
		roomDialog = new ProgressDialog(this);
		roomDialog.setMessage(txt);
		roomDialog.setCanceledOnTouchOutside(false);
		
		GamePageCancelListener con = new GamePageCancelListener(this);
		roomDialog.setOnCancelListener(con);
		
		roomDialog.show();
		
	}
	
	
	//Room builder
	private com.google.android.gms.games.multiplayer.realtime.h newRoomBuilder()
	{
		// Passes this activity into the builder both as b and as l before any room settings are
		// added.
		return com.google.android.gms.games.multiplayer.realtime.f.a(this).a((b)this).a((l)this);
	}
	
	//Start the online game
	private void startOnlineGame()
	{
		Log.d("GamePage", "StartOnlineGame");
		
		if (room != null)
		{
			TextView lblPlayerOne = (TextView)findViewById(R.id.txtPlayerOneName);
			TextView lblPlayerTwo = (TextView)findViewById(R.id.txtPlayertwoName);
			
			// Sorting gives both devices the same participant order, so they agree on roles: the
			// id that sorts first is player 1 and moves first, e.g. between "p_A" and "p_B" the
			// "p_A" device opens.
			ArrayList<String> pars = room.j();
			Collections.sort(pars);
			
			Player pl = Games.o.a(GameServiceHolder.getInstance().getListener().b());

			myParticipantId = room.a(pl.b());
			
			Log.d("GamePage", "My Participant id" + myParticipantId);
			
			if (pars.get(0).compareTo(myParticipantId) == 0)
			{
				myPlayerNumber = 1;
				lblPlayerOne.setText("You");
				lblPlayerTwo.setText("Stranger");
			
				enableAllCells();
			}
			else
			{
				myPlayerNumber = 2;
				disableAllCells();
				lblPlayerOne.setText("Stranger");
				lblPlayerTwo.setText("You");
			}
			
			// Each new online match starts from zero wins.
			scores[0] = scores[1] = 0;
			
			//Start the turn timer
			startTimer();
		}
	}
	
	//Start the timer
	private void startTimer()
	{
		if (turnTimer != null)
			turnTimer.start();
	}
	
	//Stop the timer
	private void stopTimer()
	{
		if (turnTimer != null)
		{
			// The label reads "0s left" after every stop, then the countdown is cancelled.
			TextView txtSec = (TextView)findViewById(R.id.txtSeconds);
			txtSec.setText("0s left");


			turnTimer.cancel();
		}
	}

	//Send data to opponent
	private void sendToOpponent(String data)
	{
		byte[] byteData = null;
		try 
		{
			// Encoded as UTF-8; if encoding fails byteData stays null and nothing is sent.
			byteData = data.getBytes("UTF-8");
		} 
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}
		
		if (byteData != null)
		{
			Games.o.a(GameServiceHolder.getInstance().getListener().b());
			
			ArrayList<Participant> participants = room.l();
			for(Participant p : participants)
			{
				
				// Sends to every participant whose id differs from this device's own.
				if (p.i().compareTo(myParticipantId) != 0)
				{
					Games.m.a(GameServiceHolder.getInstance().getListener().b(), null, byteData, room.b(), p.i());
				}
			}
		}
	}
	
	//Go to home page
	void goHome()
	{
		Intent mainIntent = new Intent(getApplicationContext(), HomePage.class);
		// CLEAR_TOP removes activities stacked above an existing HomePage, so the game screen is
		// not left behind it.
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		startActivity(mainIntent);
	}
	
	/////////////////////////
	//INTERFACE FRAMEWORK END
	/////////////////////////
	
	//ONLINE GAME FUNCTIONS END
	
	@Override
	protected void onDestroy()
	{
		// LAN mode stops the shared server when the game screen is destroyed.
		if (gameMode == GameMode.LAN_GAME)
		{
			GameServiceHolder.getInstance().getServer().stop();	
		}
		
		super.onDestroy();		
		isActivityRunning = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// The countdown is not restarted on resume; the next switchTurn or resetGame starts it
		// again.
		stopTimer();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		isActivityRunning = true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Online mode passes this activity to the listener, then either waits for a(Bundle) or
		// starts the flow at once when b().i() returns true.
		if (gameMode == GameMode.ONLINE_GAME)
		{
			GameServiceHolder.getInstance().getListener().a(this);
			if (GameServiceHolder.getInstance().getListener().b().i() == false)
				GameServiceHolder.getInstance().getListener().a(this);
			else
				startGameFlow();	
			
		}
	}

	@Override
	protected void onStop() {
		
		super.onStop();
		
		// With a room and b().i() true, the room's b() value is passed to Games.m.a along with
		// this activity.
		if (room != null && GameServiceHolder.getInstance().getListener().b().i())
			Games.m.a(GameServiceHolder.getInstance().getListener().b(), this, room.b());
		
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Leaving the screen always finishes the activity, so a game cannot be resumed later.
		finish();
	}


}
