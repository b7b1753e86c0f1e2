/*
 * OK handler for the manual connect dialog. It reads the typed address and hands it to a
 * ResolveHostTask, which either connects or shows an invalid address alert.
 */
package com.game.tictactoelan;

import android.content.DialogInterface;
import android.widget.EditText;

class ManualConnectListener implements DialogInterface.OnClickListener
{
	final EditText input;
	final LanGamePage page;
	
	ManualConnectListener(LanGamePage page,EditText input)
	{
		this.page=page;
		this.input=input;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		String ip= input.getText().toString();
		if(ip!=null)
		{
			ResolveHostTask task=new ResolveHostTask(this);
			task.execute(ip);
		}
	}
	
}
