/*
 * Starts a thread on construction that opens a TCP server socket on the given port and accepts one
 * client into the owning ChatConnection. stop() sets the flag first, so the runnable can close a
 * socket created after stop() returned.
 */
package com.renvovan.gameserver;

import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.net.ServerSocket;

class ChatServer {
	Thread thread;
	
	//When somebody connects, this will store socket in owner.
	volatile ServerSocket serverSocket;
	final ChatConnection owner;
	int port = 0;
	volatile boolean stopped = false;
	
	public ChatServer(ChatConnection owner, int port, Handler handler) {
		super();
		this.owner = owner;
		serverSocket = null;
		thread = null;
		this.port = port;
		
		thread = new Thread(new ChatServerRunnable(this, handler));
		thread.start();
	}

	public void stop() {
		stopped = true;
		if (thread != null && serverSocket != null) {
			thread.interrupt();
			
			try {
				serverSocket.close();
			} catch (IOException e) {
				Log.e("ChatConnection","Error when closing server socket.");
			}
		}
	}
}
