/*
 * Click handler for the OK button of the invalid-address alert. It holds the task that raised the
 * alert.
 */
package com.game.tictactoelan;

import android.content.DialogInterface;

class InvalidIpDialogListener implements DialogInterface.OnClickListener
{

	final ResolveHostTask task;
	
	InvalidIpDialogListener(ResolveHostTask task)
	{
		this.task=task;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}

}
