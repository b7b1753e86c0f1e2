/*
 * Gson-mapped message with a command, a string payload and the sender's player number.
 */
package com.game.tictactoelan;

import com.google.gson.annotations.SerializedName;

class GameMessage
{
	@SerializedName("command")
	public String command;
	
	@SerializedName("data")
	public String data;
	
	@SerializedName("playerNumber")
	public int playerNumber;

}
