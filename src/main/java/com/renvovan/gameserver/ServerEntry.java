/*
 * Pairs a discovered server with the time, in milliseconds, when it was last heard; PruneTask
 * drops it 2000 ms after that.
 */
package com.renvovan.gameserver;

class ServerEntry {
	final ServerDiscoveryTask owner;
	public ServerInfo info;
    public long lastSeen;
    
    ServerEntry(ServerDiscoveryTask owner) {
    	this.owner = owner;
    }
}
