package com.renvovan.gameserver;

import java.util.Timer;

public class BroadcastScheduler {
	Timer timer = null;

	public void stop() {
		if (timer != null) {
			timer.cancel();
		}
	}
	
	public void start(String name, int port) {
		// An earlier timer would otherwise keep broadcasting with no way to stop it.
		stop();
		timer = new Timer();  
		// Broadcasts the name immediately, then every 1000 ms until stop().
		timer.schedule(new BroadcastTask(name, port), 0, 1000);		
	}
}
