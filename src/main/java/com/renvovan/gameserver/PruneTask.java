/*
 * Runs once a second from ServerDiscoveryTask's timer. It removes servers not heard from for 2000
 * ms or more and posts each removed ServerInfo to the client handler under RemoveServer. It locks
 * the same list that addOrRefreshServer locks, so additions and removals never interleave.
 */
package com.renvovan.gameserver;

import android.os.Bundle;
import android.os.Message;

import java.util.Iterator;
import java.util.TimerTask;

class PruneTask extends TimerTask {
	final ServerDiscoveryTask owner;

	PruneTask(ServerDiscoveryTask owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void run() {	
		synchronized (owner.servers) {
    		Iterator<ServerEntry> iter = owner.servers.iterator();
        
    		while(iter.hasNext()) {
    			ServerEntry entry = iter.next();
        		if (System.currentTimeMillis() - entry.lastSeen >= 2000) {
        			Bundle bundle = new Bundle();
        	        bundle.putParcelable("RemoveServer", entry.info);
        	        Message msg = new Message();
        	        msg.setData(bundle);
        	        owner.clientHandler.sendMessage(msg);

        	        iter.remove();
        		}
        	}
		}			
	}		
}
