package com.google.android.gms.games.multiplayer.realtime;

/**
 * Stand-in for a message from another participant: a() is its bytes.
 */
public class RealTimeMessage {
	private final byte[] data;

	public RealTimeMessage(byte[] data) {
		this.data = data;
	}

	public byte[] a() {
		return data;
	}
}
