package com.google.android.gms.games;

/**
 * Stand-in for a signed-in player: b() is the player's id.
 */
public class Player {
	private final String id;

	public Player(String id) {
		this.id = id;
	}

	public String b() {
		return id;
	}
}
