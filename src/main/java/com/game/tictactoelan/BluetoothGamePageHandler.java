/*
 * Runs on the handler's thread and routes Bluetooth connection messages to the page. A "Connected"
 * status makes the page send its name, an "Error" status shows a toast, and any non-empty
 * ClientMessage is passed to the page.
 */
package com.game.tictactoelan;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class BluetoothGamePageHandler extends Handler
{
	final BluetoothGamePage activity;
	
	BluetoothGamePageHandler(BluetoothGamePage activity)
	{
		this.activity=activity;
	}
	
	@Override
	public void handleMessage(Message msg) 
	{
		String connectionStatus= msg.getData().getString("ConnectionStatus");
		if(connectionStatus!=null&&connectionStatus.equals("Connected"))
		{
			activity.sendName();
		}
		else if(connectionStatus!=null&&connectionStatus.equals("Error"))
		{
			Toast.makeText(activity.getApplicationContext(), "Error in connection. Please try again.", Toast.LENGTH_LONG).show();
		}
		//get data from Bundle
		String message= msg.getData().getString("ClientMessage");
		if(message!=null && message.length()!=0)
		{
			activity.handleMessage(message);
		}
	}
}
