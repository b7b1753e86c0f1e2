package com.google.android.gms.games.multiplayer;

/**
 * Stand-in for a room's participant: i() is the participant id, which differs from the player id.
 */
public class Participant {
	private final String id;
	private final String playerId;

	public Participant(String id, String playerId) {
		this.id = id;
		this.playerId = playerId;
	}

	public String i() {
		return id;
	}

	public String getPlayerId() {
		return playerId;
	}
}
