/*
 * Resolves a typed host name or IP address on a worker thread. Back on the main thread, it either
 * connects the LAN page's shared server as player 2 or shows an alert.
 */
package com.game.tictactoelan;

import android.app.AlertDialog;
import android.os.AsyncTask;

import java.net.InetAddress;
import java.net.UnknownHostException;

class ResolveHostTask extends AsyncTask<String, Void, InetAddress> 
{

	final ManualConnectListener listener;
	
	ResolveHostTask(ManualConnectListener listener)
	{
		this.listener=listener;
	}
	
	@Override
	protected InetAddress doInBackground(String... params)
	{
		InetAddress serverAddress=null;					
		String host=params[0]; 
		if(host!=null)
		{
			try 
			{
				// Resolving a name can need a DNS lookup, which is why it runs in doInBackground.
				// An unknown host leaves the result null.
				serverAddress =  InetAddress.getByName(host);

			} catch (UnknownHostException e) 
			{
				e.printStackTrace();
			}

		}
		return serverAddress;
	}

	@Override
	protected void onPostExecute(InetAddress serverAddress) 
	{
		if(serverAddress!=null)
		{
			// The number is set before connecting, so startGame later labels this side as the
			// client.
			listener.page.playerNumber=2;
			GameServiceHolder.getInstance().getServer().connectToServer(serverAddress, listener.page.messageHandler);
		}
		else
		{	new AlertDialog.Builder(listener.page)
					   .setMessage("Invalid ip address.")
					   .setCancelable(false)
					   .setPositiveButton("OK", new InvalidIpDialogListener(this))
					   .create()
					   .show();
		}
	}
}
