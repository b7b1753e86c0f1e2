/*
 * Updates the Bluetooth page's device list and controls from system Bluetooth broadcasts. When
 * discovery starts, scanning is disabled, the progress bar is shown and the list is cleared. Each
 * found device is appended and the adapter redraws. When discovery ends, scanning is enabled again
 * and the bar is hidden. When the scan mode changes, scanning is disabled while the device is
 * discoverable; otherwise the page's waiting dialog is closed if one exists.
 */
package com.game.tictactoelan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class BluetoothReceiver extends BroadcastReceiver
{
	final BluetoothGamePage page;
	
	BluetoothReceiver(BluetoothGamePage page)
	{
		this.page=page;
	}
	
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
	       String action = intent.getAction();
	        // When discovery finds a device
	        if (BluetoothDevice.ACTION_FOUND.equals(action)) 
	        {
	            // Get the BluetoothDevice object from the Intent
	            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
	            // No duplicate check is made, so a device reported twice in one discovery gets two
	            // rows.
	            page.deviceList.add(device);
	            page.deviceAdapter.notifyDataSetChanged();
	        } 
	        else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action))
	        {
	            page.scanButton.setEnabled(false);
	            page.progressBar.setVisibility(View.VISIBLE);
	            page.deviceList.clear();
	            page.deviceAdapter.notifyDataSetChanged();
	        }
	        else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) 
	        {
	        	page.scanButton.setEnabled(true);
	        	page.progressBar.setVisibility(View.INVISIBLE);
	        }
	        else if(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED.equals(action))
	        {
	        	// ERROR is the fallback when the extra is missing, and that case takes the else
	        	// branch.
	        	int mode=intent.getIntExtra(BluetoothAdapter.EXTRA_SCAN_MODE,BluetoothAdapter.ERROR);
	        	if(mode==BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE)
	        	{
	        		//scan mode changed to discoverable and connectable
	        		page.scanButton.setEnabled(false);
	        	}
	        	else //scan mode changed but it is not connectable/discoverable
	        	{
	        		if(page.waitingDialog!=null)
	        		{
	        			// cancel fires the dialog's cancel listener, if one is set, and closes the
	        			// dialog.
	        			page.waitingDialog.cancel();
	        			page.waitingDialog.dismiss();
	        		}
	        	}
	        }
	}

}
