package com.google.android.gms.games.multiplayer.realtime;

/**
 * Stand-in for the listener of messages from the room's other participants.
 */
public interface b {
	void a(RealTimeMessage message);
}
