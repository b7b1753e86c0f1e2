/*
 * Body of the server thread: creates the listening socket, blocks in accept(), stores the accepted
 * socket in the ChatConnection and posts the client's address to the handler as a ServerInfo under
 * ConnectedClientSocket. Any I/O failure, including a close from stop(), ends the thread after
 * logging.
 */
package com.renvovan.gameserver;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.net.ServerSocket;

class ChatServerRunnable implements Runnable {
	final ChatServer owner;
	Handler handler;

	public ChatServerRunnable(ChatServer owner, Handler handler) {
		super();
		this.owner = owner;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		try {			
			owner.serverSocket = new ServerSocket(owner.port);
			// A stop() that came before the socket existed closed nothing, so it is closed here.
			if (owner.stopped)
				owner.serverSocket.close();
			Log.d("ChatConnection", "ServerSocket Created, awaiting connection");
			// setSocket closes any connected socket it already holds before keeping this one.
			owner.owner.setSocket(owner.serverSocket.accept());
			Log.d("ChatConnection", "Connected.");
			
			// The name is left empty, so only the peer's host address is reported.
			ServerInfo info = new ServerInfo("", owner.owner.socket.getInetAddress().getHostAddress());
	        Bundle bundle = new Bundle();
	        bundle.putParcelable("ConnectedClientSocket", info);
	        Message msg = new Message();
	        msg.setData(bundle);
	        handler.sendMessage(msg);
		} catch (IOException e) {
			Log.e("ChatConnection", "Error creating ServerSocket: ", e);
			e.printStackTrace();
		}
	}
	
}
