/*
 * Lets a player host or join a game over WiFi through the shared game server. onCreate sets the
 * server to WIFI, stops it, and builds the message handler and the server list. onResume starts
 * discovery with that handler. onPause stops discovery, cancels any wait dialog and disconnects
 * unless a game has started. connectAsServer and connectAsClient set the player number to 1 or 2
 * before connecting. receiveMessage expects a JSON GameMessage. startGame stops broadcasting and
 * opens the game page with both names in player order.
 */
package com.game.tictactoelan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvovan.gameserver.ConnectionType;
import com.renvovan.gameserver.GameServer;
import com.renvovan.gameserver.ServerInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class LanGamePage extends Activity
{
	/**
	 * Stays 0 until a connect path sets it to 1 (connectAsServer) or 2 (connectAsClient,
	 * ResolveHostTask). startGame treats any value other than 1 as the client.
	 */
	int playerNumber=0;
	
	ProgressDialog waitDialog;
	String playerName;
	ArrayList<ServerInfo> serverList=new ArrayList<ServerInfo>();
	ServerListAdapter serverAdapter;
	Handler messageHandler;
	
	/**
	 * True from onCreate until startGame. While it is true, onPause disconnects the server, so
	 * leaving for the game page keeps the connection open.
	 */
	boolean listening;
	
	final void setupServer()
	{
		GameServer localServer=GameServiceHolder.getInstance().getServer();
		String message="3478kjaldkf3123hj22h3j1k2jh3155j7h334u2o1v";
		
		localServer.sendMessage(message);
		
	}
	
	void connectAsClient(ServerInfo serverInfo) 
	{
		GameServer server=GameServiceHolder.getInstance().getServer();
		playerNumber=2;
		server.connectToServer(serverInfo.getInetAddress(), messageHandler);
	}

	/**
	 * The opponent's name arrives in msg.data. For example, with playerNumber 1 the local name
	 * becomes PlayerOneName and msg.data becomes PlayerTwoName; with 2 the order is reversed.
	 */
	private void startGame(GameMessage msg) 
	{
		GameServer server=GameServiceHolder.getInstance().getServer();
		// Broadcasting stops and listening is cleared before the game page starts, so the onPause
		// that follows skips the disconnect.
		server.stopBroadcasting();
		listening=false;
		
		Intent intent=new Intent(this.getApplicationContext(),GamePage.class);
		intent.putExtra("GameMode", "LanGame");
		if(playerNumber==1)
		{
			intent.putExtra("PlayerOneName", playerName);
			intent.putExtra("PlayerTwoName",msg.data);
		}
		else
		{
			intent.putExtra("PlayerOneName",msg.data);
			intent.putExtra("PlayerTwoName", playerName);
		}
		intent.putExtra("I_Am",playerNumber==1?"Server":"Client");
		startActivity(intent);
	}

	void receiveMessage(String message)
	{
		Gson gson=new Gson();
		// Gson returns null for empty input, and then no game starts. Any message that parses
		// starts the game whatever its command.
		GameMessage msg=gson.fromJson(message,GameMessage.class);
		if(msg!=null)
			startGame(msg);
		else
			Log.d("LanGamePage","Setting a null socket.");
	}

	
	/**
	 * Sends this player's name and number as a JSON Name command through the shared server, for
	 * example {"command":"Name","data":"Sam","playerNumber":2}. By default Gson omits a null name
	 * from the JSON.
	 */
	final void sendPlayerName()
	{
		GameMessage msg=new GameMessage();
		msg.command="Name";
		msg.data=playerName;
		msg.playerNumber=playerNumber;
		
		Gson gson=new Gson();
		String json=gson.toJson(msg);
		
		GameServer server=GameServiceHolder.getInstance().getServer();
		server.sendMessage(json);
	}
	
	
	final void connectAsServer(ServerInfo serverInfo) 
	{
		playerNumber=1;
		GameServer server=GameServiceHolder.getInstance().getServer();
		server.connectToServer(serverInfo.getInetAddress(), messageHandler);
	}
	
	
	/**
	 * Servers are matched by name only, so a second server announcing a name already listed is
	 * dropped even if its address differs.
	 */
	final void addServer(ServerInfo serverInfo) 
	{
		for(ServerInfo sinfo: serverList)
		{
			if(sinfo.getName().equals(serverInfo.getName()))
				return; //already exists in the list
		}
		serverList.add(serverInfo);
		serverAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Removes only the first entry with a matching name. Breaking right after remove also stops
	 * the for-each from continuing over the changed list.
	 */
	final void removeServer(ServerInfo serverInfo) 
	{
		for(ServerInfo sinfo: serverList)
		{
			if(sinfo.getName().equals(serverInfo.getName()))
			{
				serverList.remove(sinfo);
				serverAdapter.notifyDataSetChanged();
				break;
			}			
		}
	}
	
	/**
	 * The name is URL-encoded as ISO-8859-1, the charset ServerListAdapter uses to decode it. If
	 * encoding fails, hosting proceeds with an empty name.
	 */
	public void OnHostServerBtnClick(View view)
	{
		
		String encodedPlayerName="";
		try 
		{
			encodedPlayerName = URLEncoder.encode(playerName, "ISO-8859-1");
		} 
		catch (UnsupportedEncodingException e1) 
		{
			e1.printStackTrace();
		}
		
		GameServiceHolder.getInstance().getServer().startHosting(encodedPlayerName,messageHandler);
		// The address shown in the dialog lets the other player enter it through the manual
		// connect dialog.
		String ipAddress=GameServiceHolder.getInstance().getServer().getLocalIpAddress();
		   
		 waitDialog = new ProgressDialog(this);
	     waitDialog.setMessage("Waiting for connection... \nYour IP-Address is: "+ipAddress);
	     waitDialog.setCanceledOnTouchOutside(false);
	     // Touches outside the dialog are ignored; cancelling it with back runs
	     // LanBroadcastCancelListener.
	     waitDialog.setOnCancelListener(new LanBroadcastCancelListener(this));
	     waitDialog.show();
	}
	
	/**
	 * The input uses the phone input type. Pressing Ok hands the EditText to
	 * ManualConnectListener, which resolves the typed text.
	 */
	public void OnMaunualConnectBtnClick(View view)
	{
		 final EditText input = new EditText(this);
		 input.setInputType(InputType.TYPE_CLASS_PHONE);
		 new AlertDialog.Builder(this)
	    	.setTitle("Connect Manually")
	    	.setMessage("Enter Ip-Address of server.")
	    	.setView(input)
	    	.setPositiveButton("Ok", new ManualConnectListener(this,input))
	    	.setNegativeButton("Cancel", new NoOpClickListener(this))
	    	.show();
	}
	
	@Override
    protected void onCreate( Bundle savedInstanceState )
    {
		super.onCreate( savedInstanceState );
		this.setContentView( R.layout.lan_game );
		
		listening=true;
		
		Intent intent=getIntent();
		playerName=intent.getStringExtra("PlayerName");
		TextView textView=(TextView)findViewById(R.id.lblPlayerName);
		textView.setText(playerName);
		
		GameServer server=GameServiceHolder.getInstance().getServer();
		// The server is shared with other pages, so its connection type is set and it is stopped
		// here, before onResume starts discovery.
		server.setConnectionType(ConnectionType.WIFI);
		server.stop();
		
		// The handler has to exist before onResume passes it to startDiscovery.
		messageHandler=new LanGameMessageHandler(this);
		
		//setup the list view
        ListView mainListView=(ListView)findViewById(R.id.listview);
        // The adapter wraps serverList itself, so addServer and removeServer only need
        // notifyDataSetChanged to refresh the rows.
        serverAdapter=new ServerListAdapter(this,this,R.layout.serverlist_row_layout,serverList );
        mainListView.setOnItemClickListener(new ServerListItemClickListener(this));
        mainListView.setAdapter(serverAdapter);
        
    }
	
	@Override
	protected void onPause()
	{
		GameServer server=GameServiceHolder.getInstance().getServer();
		server.stopDiscovery();
		
		if(waitDialog!=null)
		{
			// Cancelling runs the dialog's cancel listener, LanBroadcastCancelListener, before the
			// dialog closes.
			waitDialog.cancel();
			waitDialog.dismiss();
		}
		
		if(listening)
			server.disconnect();
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		GameServer server=GameServiceHolder.getInstance().getServer();
		server.startDiscovery(messageHandler);
		super.onResume();
	}
	
}
