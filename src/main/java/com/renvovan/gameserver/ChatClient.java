package com.renvovan.gameserver;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.IOException;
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
	        }
	    });
	    workerThread.start();
	}

	public void close2() {
        try {
			owner.getSocket().close();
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
