/*
 * Supplies a list view with found Bluetooth devices, one row per device showing its URL-decoded
 * name. The list given to the constructor is kept as devices and also handed to ArrayAdapter, so
 * both work on the same entries. getItem returns the device at a position, so a click listener can
 * cast the item straight to BluetoothDevice.
 */
package com.game.tictactoelan;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

class BluetoothDeviceAdapter extends ArrayAdapter
{
	final BluetoothGamePage page;
	private final Context context;
	
	ArrayList<BluetoothDevice> devices;
	private final int rowLayout;

	public BluetoothDeviceAdapter(BluetoothGamePage page,Context context,int layoutResourceId,List objects)
	{
		super(context, layoutResourceId,objects);
		this.page=page;
		this.context=context;
		// The cast needs an ArrayList of BluetoothDevice; any other List type throws
		// ClassCastException here.
		this.devices=(ArrayList<BluetoothDevice>) objects;
		rowLayout=layoutResourceId;
    }
	
	public BluetoothDevice getDevice(int index)
	{
		return devices.get(index);
	}

	@Override
    public Object getItem(int position) 
	{
        return getDevice(position);
    }
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent)
	{
		// Starts empty so that a failed decode below still leaves a string to display.
		String username="";
		try 
		{
			// Names are decoded as ISO-8859-1; any exception, including one from a null name, is
			// caught and logged.
			username= URLDecoder.decode(devices.get(position).getName(), "ISO-8859-1");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		// A row is inflated for every device; an empty name leaves its text empty.
		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is not reused; attachToRoot is false so the list view adds the row itself.
		convertView=inflater.inflate(rowLayout,parent, false);
		TextView text=(TextView)convertView.findViewById(R.id.lblServerName);
		text.setText(username);
		return convertView;
	}
}
