/*
 * Runs on the discovery thread's looper and passes each ServerInfo that UdpListener posted under
 * SocketReceived to addOrRefreshServer. Messages without that key are ignored.
 */
package com.renvovan.gameserver;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class DiscoveryHandler extends Handler {
	final ServerDiscoveryTask owner;
	
	DiscoveryHandler(ServerDiscoveryTask owner) {
		super();
		this.owner = owner;
	}

	@Override 
    public void handleMessage(Message msg) { 
        Bundle data = msg.getData();       
        ServerInfo info = data.getParcelable("SocketReceived");
        
    	if (info != null) {
    		owner.addOrRefreshServer(info);
    	}       
    }
}
