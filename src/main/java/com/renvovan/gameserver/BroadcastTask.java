package com.renvovan.gameserver;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.TimerTask;

/**
 * Sends the message once as a UDP datagram to the limited broadcast address, or to the address that
 * the gameserver.broadcastAddress system property names. A Timer repeats the
 * task, and each run opens and closes its own socket.
 */
class BroadcastTask extends TimerTask {
	String message;
	int port;
	
	public BroadcastTask(String message, int port) {
		this.message = message;
		this.port = port;	
	}
	
	InetAddress getBroadcastAddress() {
		InetAddress broadcast = null;

	    try {
			broadcast = InetAddress.getByName(System.getProperty("gameserver.broadcastAddress", "255.255.255.255"));
		} 
	    catch (UnknownHostException e) {
			e.printStackTrace();
		}
	    
	    return broadcast;
	}
	
	@Override
	public void run() {
		DatagramSocket socket = null;
		
		try {
        	InetAddress serverAddr = getBroadcastAddress();
        	
        	if (serverAddr != null) {
            	socket = new DatagramSocket();
        		// The length is the encoded byte count, which can differ from message.length() for
        		// non-ASCII text.
        		socket.send(new DatagramPacket(message.getBytes(), message.getBytes().length, serverAddr, port));
        	}
        }
        catch (SocketException e) {
        	e.printStackTrace();
        }
        catch (IOException e) {		
        	e.printStackTrace();
		}
        finally {
    		if (socket != null && !socket.isClosed()) {
    			socket.close();
    		}		    			
		}
	}
}
