/*
 * OK handler for the WiFi-required alert. It keeps a reference to the page that showed the alert.
 */
package com.game.tictactoelan;

import android.content.DialogInterface;

class WifiRequiredDialogListener implements DialogInterface.OnClickListener
{

	final UserDetailPage page;
	
	WifiRequiredDialogListener(UserDetailPage page)
	{
		this.page=page;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}

}
