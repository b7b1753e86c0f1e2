package com.renvovan.gameserver;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Connects on a background thread, then writes text lines over the socket stored in the owner.
 */
class ChatClient {
	InetAddress address;
	int port;
	final ChatConnection owner;
	Thread thread;
	private Thread workerThread;
	private final String logTag = "ChatClient";
	
	public ChatClient(ChatConnection owner, InetAddress address, int port) {
		super();
		this.owner = owner;
		
		Log.d(logTag, "Creating chatClient");
		this.address = address;
		this.port = port;
		workerThread = new Thread(new Runnable() {
	        public void run() {
	            try {
					// The Socket constructor blocks until connected, and Android forbids network
					// I/O on the main thread.
					owner.setSocket(new Socket(address, port));
				} catch (UnknownHostException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
	            
				Log.d(logTag, "Client has connected!");
				// On the host the connect back is refused, and the socket the server accepted
				// carries the game; either way the owner's socket is read until it closes.
				read(owner.getSocket());
	        }
	    });
	    workerThread.start();
	}

	private void read(Socket socket) {
		// No socket: this side's connect failed and the server accepted none.
		if (socket == null) {
			owner.sendBundleMessage("ConnectionStatus", "Error");
			return;
		}
		owner.sendBundleMessage("ConnectionStatus", "Connected");
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			String line;
			while ((line = in.readLine()) != null)
				owner.notifyMessage(line);
		} catch (IOException e) {
			Log.d(logTag, "Connection closed.");
		}
	}

	public void close() {
		// The socket is null while no connection was made, or after the owner's stop().
		Socket socket = owner.getSocket();
		if (socket == null)
			return;
        try {
			socket.close();
		} catch (IOException e) {
			Log.e(logTag,"Error when closing server socket.");
		}
	}
	
	public void write(String message) {
		try {
			// The null checks below only log. A null socket then fails in the catch-all handler.
			Socket socket = owner.getSocket();
			if (socket == null) {
				Log.d(logTag, "Socket is null, wtf?");
		    }
		    else if (socket.getOutputStream() == null) {
		        Log.d(logTag, "Socket output stream is null, wtf?");
		    }
			// A new writer is made per call; with autoflush, println sends each message as one
			// newline-terminated line.
			PrintWriter out = new PrintWriter(new BufferedWriter(
		            new OutputStreamWriter(owner.getSocket().getOutputStream())),
		            true);
			
			out.println(message);
		    out.flush();
		}
		catch (UnknownHostException e) {
			Log.d(logTag,"Unknown Host", e);
		} catch (IOException e) {
			Log.d(logTag,"I/O Exception", e);
		}
		catch (Exception e) {
			Log.d(logTag,"Error3", e);
		}
		
		Log.d(logTag, "Client sent message: " + message);
	}

}
