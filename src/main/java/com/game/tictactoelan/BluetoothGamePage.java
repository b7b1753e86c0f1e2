/*
 * Lets a player either host a Bluetooth game or find and join one, then opens the game page.
 * onCreate points the shared game server at Bluetooth, gives it this page's handler, registers the
 * discovery receiver, and then either asks for Bluetooth to be enabled or starts discovery.
 * Hosting asks for discoverability and, once it is granted, starts the Bluetooth server and shows
 * a waiting dialog; joining connects to a device picked from the list. The role field, set to 1
 * only when hosting, decides which name becomes player one when a message reaches handleMessage.
 */
package com.game.tictactoelan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvovan.gameserver.ConnectionType;

import java.util.ArrayList;

public class BluetoothGamePage extends Activity {
    // Member fields
	ArrayList<BluetoothDevice> deviceList;
	/**
	 * Backed by deviceList, so devices added to that list are what the list view shows.
	 */
	BluetoothDeviceAdapter deviceAdapter;
	BluetoothAdapter bluetoothAdapter;
	ProgressBar progressBar;
	Button scanButton;
	Button hostButton;
	ProgressDialog waitingDialog;
	/**
	 * Set to 1 only after hosting is granted; otherwise it stays 0 and the page acts as the
	 * client.
	 */
	int role;
    String playerName;
    private Handler handler;
    
    private void showGamePage(GameMessage message){
		GameServiceHolder.getInstance().getServer().stopBroadcasting();
    	final Intent intent = new Intent(getApplicationContext(), GamePage.class);
    	intent.putExtra("GameMode", "LanGame");
    	// Host and client swap name slots: a host named Ann receiving "Bob" gets Ann as player
    	// one, while a client named Bob receiving "Ann" also gets Ann as player one.
    	if (role == 1)
    	{
    		intent.putExtra("PlayerOneName", playerName);
    		intent.putExtra("PlayerTwoName", message.data);
    	}        		 
    	else
    	{
    		intent.putExtra("PlayerOneName", message.data);
    		intent.putExtra("PlayerTwoName", playerName);
    	}
    	intent.putExtra("I_Am", role == 1 ? "Server" : "Client"); 
    	startActivity(intent);
	}
	
	void handleMessage(String jsonData) {
		Gson gson = new Gson();
		GameMessage message = gson.fromJson(jsonData, GameMessage.class);
		// Any non-null message opens the game page regardless of its command; a null parse result
		// is only logged.
		if (message != null) {
			showGamePage(message);
		} else
			Log.d("BluetoothGamePage", "Setting a null socket.");
	}
	
	final void sendName(){
		GameMessage message = new GameMessage();
		message.command = "Name";
		message.data = playerName;
		// Carries the role so the peer can tell which side sent the name.
		message.playerNumber = role;
		Gson gson = new Gson();
		String jsonData = gson.toJson(message);									
    	GameServiceHolder.getInstance().getServer().sendMessage(jsonData);
	}
	
	public void OnHostServerBtnClick(View v) {
        final Intent serverActivityIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        startActivityForResult(serverActivityIntent, 2);
	}
    	
	public void OnMaunualBtScanBtnClick(View v) {
		// Start discovery
		if(bluetoothAdapter==null)
			return;
		// The scan request is silently ignored when there is no adapter, when Bluetooth is off, or
		// when discovery is already running.
		if (!bluetoothAdapter.isEnabled())
			return;
		if (bluetoothAdapter.isDiscovering())
			return;
		bluetoothAdapter.startDiscovery();
	}

	private final BroadcastReceiver discoveryReceiver = new BluetoothReceiver(this);
	
	void initBluetooth(){
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
	        if (!bluetoothAdapter.isEnabled()) {
	            final Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
	            // Discovery is deferred until onActivityResult reports that the user enabled
	            // Bluetooth.
	            startActivityForResult(enableBtIntent, 1);
	        }
	        else {
		        bluetoothAdapter.startDiscovery();
	        }
        }
	}
	
	void connectDevice(BluetoothDevice device){
		GameServiceHolder.getInstance().getServer().connectBluetooth(device, bluetoothAdapter);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 1:
            if (resultCode == Activity.RESULT_OK) {
            	// Starts the discovery that initBluetooth skipped while Bluetooth was off.
            	bluetoothAdapter.startDiscovery();
            } 
            break;
        case 2:
            // The discoverable request reports the granted duration as its result code rather than
            // RESULT_OK, so any result other than a cancel counts as success.
            if (resultCode != Activity.RESULT_CANCELED) {
            	role = 1;
                // Disabled so the server cannot be started twice from this page.
                hostButton.setEnabled(false);
    	        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // Service is started
    	        GameServiceHolder.getInstance().getServer().startBluetoothServer("MyDeviceName", bluetoothAdapter);
    	        
    	        waitingDialog = new ProgressDialog(this);
    	        waitingDialog.setMessage("Waiting for connection... \n");
    	        waitingDialog.setCanceledOnTouchOutside(false);
    	        // Cancelling the wait, whether from the user or from onPause, is handled by
    	        // BroadcastCancelListener.
    	        waitingDialog.setOnCancelListener(new BroadcastCancelListener(this));
    	        waitingDialog.show();
            }
            break;
        default:
        	break;
        }
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set up the window layout
        setContentView(R.layout.bt_game);

        GameServiceHolder.getInstance().getServer().setConnectionType(ConnectionType.BLUETOOTH);
        
        scanButton = (Button)findViewById(R.id.btnScanGame);
        hostButton = (Button)findViewById(R.id.btnHostGame);
        progressBar=(ProgressBar)findViewById(R.id.pbHeaderProgress);
        progressBar.setVisibility(View.INVISIBLE);
        playerName = getIntent().getStringExtra("PlayerName");
        TextView mTitle = (TextView)findViewById(R.id.lblPlayerName);
        mTitle.setText(playerName);
        
        handler = new BluetoothGamePageHandler(this);
    	// Incoming server messages are delivered through this handler, so it must be set before
    	// any connection starts.
    	GameServiceHolder.getInstance().getServer().setHandler(handler);
    	
        // Register for broadcasts when a device is discovered
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        // Registered before initBluetooth so the discovery events it triggers are not missed.
        registerReceiver(discoveryReceiver, filter);
        deviceList = new ArrayList<BluetoothDevice>();
        deviceAdapter = new BluetoothDeviceAdapter(this, this, R.layout.serverlist_row_layout, deviceList);
        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(new DeviceClickListener(this));
        listView.setAdapter(deviceAdapter);
        initBluetooth();
    }
    
    @Override
    protected void onDestroy() {
        // Unregister broadcast listeners
        this.unregisterReceiver(discoveryReceiver);
        // Pairs with the registration in onCreate; unregistering a receiver that was never
        // registered would throw.
        super.onDestroy();
    }
    
    @Override
    protected void onPause() {
        // Be sure to cancel discovery when paused (if we are currently discovering)
    	if (bluetoothAdapter != null)
    		bluetoothAdapter.cancelDiscovery();
    	if (waitingDialog != null)
        {  
            // cancel() fires the cancel listener, so leaving the page runs the same cleanup as
            // when the user cancels the wait.
            waitingDialog.cancel();
            waitingDialog.dismiss();
        }
    	super.onPause();
    }		
}
