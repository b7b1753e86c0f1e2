package com.renvovan.gameserver;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketAddress;
import java.util.Collections;
import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * Receives discovery broadcasts on port. Each sender's name and address is posted to the handler
 * as SocketReceived, skipping packets from this device.
 */
class UdpListener implements Runnable {
	Handler handler;
	int port;
	DatagramSocket socket = null;
	String localAddress;
	volatile boolean stopped = false;
	
	public UdpListener(int port, Handler handler) {    		
		this.handler = handler;
		this.port = port;
		// Computed once at construction, so a later address change is not seen.
		localAddress = findLocalIp();
	}

	public void stop() {
		stopped = true;
		if (socket != null) {
			socket.close();
		}
	}

	//Finds the IP address of this device.
	public String findLocalIp() {
		try {
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface
					.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				List<InetAddress> addrs = Collections.list(intf
						.getInetAddresses());
				for (InetAddress addr : addrs) {
					if (!addr.isLoopbackAddress()) {
						String sAddr = addr.getHostAddress().toUpperCase();
						if (InetAddressUtils.isIPv4Address(sAddr))
							return sAddr;
					}
				}
			}
		} catch (Exception ex) {
		} // eat exceptions
		return "";
	}

	//Listens for broadcasted UDP packets.
	@Override
	public void run() {		
		byte[] buffer = null;
	    DatagramPacket packet = null;
	    
		while(!stopped){
		    
		    try {			    	
		    	// Keep a socket open to listen to all the UDP
				// trafic that is destined for this port
				buffer = new byte[100];
				socket = new DatagramSocket(null);
				// Address reuse must be set before bind, hence the unbound constructor. It lets
				// the port be bound again on every loop.
				socket.setReuseAddress(true);
				SocketAddress address = new InetSocketAddress(port);
		    	socket.bind(address);
		    	packet = new DatagramPacket(buffer, buffer.length);
		    	
				// Blocks until one datagram arrives, and stop() closing the socket makes it throw.
				// Payloads over 100 bytes are truncated.
				socket.receive(packet);
		    } catch (Exception e) {
		      e.printStackTrace();
		    }
			finally {
				if (socket != null) {
					// A new socket per packet; closing it frees the port for the next bind.
					socket.close();
				}
			}
		    
	        if (packet != null && buffer != null) {
	            String payload = new String(buffer, 0, packet.getLength());
	            
		    if (packet.getAddress() != null) {
			/*This packet is posted from this machine if the host address* 
			* is the same as the localAddress (the address of this machine*
			* in the network, as obtained using findLocalIp), don't notify. */
			if(packet.getAddress().getHostAddress().compareTo(localAddress) == 0)
			    continue;
			
		        ServerInfo info = new ServerInfo(payload, packet.getAddress().getHostAddress());
		        Bundle bundle = new Bundle();
		        bundle.putParcelable("SocketReceived", info);
		        Message msg = new Message();
		        msg.setData(bundle);
		        handler.sendMessage(msg);
		    }
	        }    
		}	
	}
}
