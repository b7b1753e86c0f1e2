/*
 * Runs discovery on its own looper thread. run() prepares a Looper, creates the DiscoveryHandler
 * bound to it, starts UdpListener on a further thread that posts received broadcasts there, and
 * starts a timer that prunes stale servers, then blocks in Looper.loop(). The servers list is
 * shared by the looper thread and the prune timer and is locked on each use. stop() cancels the
 * timer, stops the listener and quits the looper; it reaches the listener only after run() has
 * created it.
 */
package com.renvovan.gameserver;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Timer;

class ServerDiscoveryTask implements Runnable {
	Thread thread;
	UdpListener udpListener;
	Handler messageHandler;
	Handler clientHandler;
	Timer pruneTimer;
    ArrayList<ServerEntry> servers;
    int port;
    
	public ServerDiscoveryTask(int port, Handler clientHandler) {		
		this.clientHandler = clientHandler;
		this.port = port;
		servers = new ArrayList<ServerEntry>();  		
	}
	
	final void addOrRefreshServer(ServerInfo info) {				
        synchronized (servers) {		        	
    		for(ServerEntry entry : servers) {		        		
        		// Servers are keyed by host address, so a new name broadcast from the same host
        		// keeps the old name and only refreshes the time.
        		if (entry.info.host.equals(info.host)) {
        			entry.lastSeen = System.currentTimeMillis();  
        			return;
        		}    		
    		}
    		
    		ServerEntry entry = new ServerEntry(this);
			entry.lastSeen = System.currentTimeMillis();  
			entry.info = info;    				
			servers.add(entry);
	        
			Bundle bundle = new Bundle();
	        bundle.putParcelable("AddServer", info);
	        Message msg = new Message();
	        msg.setData(bundle);
	        clientHandler.sendMessage(msg);
        }
	}
	
	public void stop() {
		if (pruneTimer != null) {
			pruneTimer.cancel();
		}
		
		if (thread != null) {
			udpListener.stop();
		    thread.interrupt();
		    // Ends Looper.loop() in run(), so the discovery thread finishes.
		    messageHandler.getLooper().quit();
		}
	}
	
	@Override
    public void run() {
    	Looper.prepare();
    	messageHandler = new DiscoveryHandler(this); 
    	
    	udpListener = new UdpListener(port, messageHandler);
    	thread = new Thread(udpListener);
    	thread.start();
    	
    	pruneTimer = new Timer();
        pruneTimer.schedule(new PruneTask(this), 0, 1000);
        Looper.loop();
    }
}
