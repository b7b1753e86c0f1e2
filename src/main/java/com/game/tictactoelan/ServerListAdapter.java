/*
 * Shows found LAN servers in a list view, inflating a new row for each server and showing its
 * URL-decoded name. getItem returns the ServerInfo at a position, so click listeners can cast the
 * item directly. The list given to the constructor is shared with ArrayAdapter.
 */
package com.game.tictactoelan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renvovan.gameserver.ServerInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

class ServerListAdapter extends ArrayAdapter
{
	final LanGamePage page;
	private final Context context;
	
	ArrayList<ServerInfo> servers;
	private final int rowLayout;

	public ServerListAdapter(LanGamePage page,Context context,int layoutResourceId,List objects)
	{
		super(context, layoutResourceId,objects);
		this.page=page;
		this.context=context;
		// The cast needs an ArrayList of ServerInfo; any other List type throws ClassCastException
		// here.
		this.servers=(ArrayList<ServerInfo>) objects;
		rowLayout=layoutResourceId;
    }
	
	public ServerInfo getServer(int index)
	{
		return servers.get(index);
	}

	@Override
    public Object getItem(int position) 
	{
        return getServer(position);
    }
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView=inflater.inflate(rowLayout,parent, false);
		
		TextView text=(TextView)convertView.findViewById(R.id.lblServerName);
		String username;
		try 
		{
			// Names are decoded as ISO-8859-1, the charset LanGamePage uses to encode the host
			// name. If that charset is not supported, the row text is left blank.
			username = URLDecoder.decode(servers.get(position).getName(), "ISO-8859-1");
		} 
		catch (UnsupportedEncodingException e)
		{
			username="";
			e.printStackTrace();
		}
		text.setText(username);
		
		return convertView;
	}
}
