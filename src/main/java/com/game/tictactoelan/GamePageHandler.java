/*
 * Runs on the handler's thread. It passes each non-empty ClientMessage string in a message's
 * bundle to the game page's handleGameData and ignores any other message.
 */
package com.game.tictactoelan;

import android.os.Handler;
import android.os.Message;

class GamePageHandler extends Handler
{
	final GamePage page;
	
	GamePageHandler(GamePage page)
	{
		this.page=page;
	}
	
	@Override
	public void handleMessage(Message msg) {
		//get data from Bundle
		String message= msg.getData().getString("ClientMessage");
		if(message!=null && message.length()!=0)
		{
			page.handleGameData(message);
		}
	}
	
}
