/*
 * Handles a tap on a listed Bluetooth device by setting the page's role to 2 and asking the page
 * to connect to that device.
 */
package com.game.tictactoelan;

import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.AdapterView;

class DeviceClickListener implements AdapterView.OnItemClickListener
{

	final BluetoothGamePage page;
	
	DeviceClickListener(BluetoothGamePage page)
	{
		this.page=page;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		BluetoothDevice device = (BluetoothDevice)parent.getItemAtPosition(position);
		page.role=2;
		page.connectDevice(device);
	}
}
