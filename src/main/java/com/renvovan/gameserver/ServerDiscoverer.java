/*
 * Launches discovery by running a new ServerDiscoveryTask on its own thread and keeps only the
 * latest task. stop() works through the fields that start() set, so start comes first.
 */
package com.renvovan.gameserver;

import android.os.Handler;

public class ServerDiscoverer {
	ServerDiscoveryTask task = null;
	Thread listenerThread = null;
	
	public void stop() {
		task.stop();
		
		if (listenerThread != null) {
			listenerThread.interrupt();

    		if (task != null) {
				task.stop();        		
    		}
		}
	}
	
	public void start(int port, Handler clientHandler) {
    	task = new ServerDiscoveryTask(port, clientHandler);
    	
    	listenerThread = new Thread(task);
    	listenerThread.start();
	}
}
