/*
 * Process-wide holder for one game server and one listener. The server is created on the first
 * getServer call and the same instance is returned on every later call.
 */
package com.game.tictactoelan;

import com.renvovan.gameserver.GameServer;

public class GameServiceHolder
{
	private GameServer server;
	com.google.a.a.a.a listener; 
	
	private GameServiceHolder()
	{
		server=null;
		listener=null;
	}
	
	public void setListener(com.google.a.a.a.a listener)
	{
		this.listener=listener;
	}
	
	private static GameServiceHolder instance = new GameServiceHolder();
	
	public static GameServiceHolder getInstance()
	{
		return instance;
	}
	
	public GameServer getServer()
	{
		if(server==null)
			server=new GameServer();
		return server;
	}
	public com.google.a.a.a.a getListener()
	{
		return listener;
	}
	
}
