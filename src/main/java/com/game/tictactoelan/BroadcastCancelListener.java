/*
 * Runs when the Bluetooth hosting wait dialog is cancelled. It stops the shared server's broadcast
 * and enables the host and scan buttons again so another attempt can be made.
 */
package com.game.tictactoelan;

import android.content.DialogInterface;
import android.util.Log;

class BroadcastCancelListener implements DialogInterface.OnCancelListener
{
	final BluetoothGamePage page;
	
	BroadcastCancelListener(BluetoothGamePage page)
	{
		this.page=page;
	}
	@Override
	public void onCancel(DialogInterface dialog)
	{
		Log.i("BluetoothGamePage","stoping broadcast.");
		GameServiceHolder.getInstance().getServer().stopBroadcasting();
       	page.hostButton.setEnabled(true);
       	page.scanButton.setEnabled(true);
	}
}
