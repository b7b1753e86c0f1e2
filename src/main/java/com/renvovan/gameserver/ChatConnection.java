package com.renvovan.gameserver;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

/**
 * Holds the single socket shared by the server and client sides. ChatServer stores into it and
 * ChatClient reads from it.
 */
public class ChatConnection {
	// Set on worker threads and read or closed on the main thread.
	volatile Socket socket;
	private ChatServer serverThread;
	Handler handler;
	private ChatClient clientThread;

	//synchronized means this method can only be called on 1 thread at a time.
	//If that thread is blocked, ALL other threads calling this are blocking too!
	synchronized void setSocket(Socket socket) {
		Log.d("ChatConnection", "setSocket being called.");
		
		if (socket == null) {
			Log.d("ChatConnection", "Setting a null socket.");
		}
		
		// A still-connected previous socket is closed before being replaced.
		if (this.socket != null) {
			if (this.socket.isConnected()) {
				try {
					this.socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		this.socket = socket;
	}

	final Socket getSocket() {
		return socket;
	}

	public void stop() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			socket = null;
		}
	}

	/**
	 * Returns at once; accept() runs on ChatServer's own thread. An earlier server still holds the
	 * port after its one client, so it is stopped first.
	 */
	public void startServer(int port, Handler handler) {
		if (serverThread != null) {
			serverThread.stop();
		}
		serverThread = new ChatServer(this, port, handler);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void write(String message) {
		if (clientThread != null) {
			clientThread.write(message);
		}		
	}

	/**
	 * Connecting happens on a worker thread, so the socket may not exist yet when this returns.
	 */
	public void startClient(InetAddress serverAddr, int port, Handler handler) {
		this.handler = handler;
		clientThread = new ChatClient(this, serverAddr, port);
	}

	public void stopAll() {
		if (serverThread != null) {
			serverThread.stop();
		}
		
		if (clientThread != null) {
			clientThread.close();
		}
		
		serverThread = null;
		clientThread = null;
	}

	/**
	 * A handler must already be set, either through setHandler or startClient.
	 */
	public synchronized void notifyMessage(String message) {
		Log.e("ChatConnection", "Updating message: " + message);
		sendBundleMessage("ClientMessage", message);
	}

	synchronized void sendBundleMessage(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        Message msg = new Message();
        msg.setData(bundle);
        handler.sendMessage(msg);
	}
}
