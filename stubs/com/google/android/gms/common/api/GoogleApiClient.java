package com.google.android.gms.common.api;

import com.google.android.gms.games.Player;

/**
 * Stand-in for the Play services client: connected while a signed-in player uses it.
 */
public class GoogleApiClient {
	private Player player;

	public void connect(Player player) {
		this.player = player;
	}

	public void disconnect() {
		player = null;
	}

	public Player getPlayer() {
		return player;
	}

	public boolean i() {
		return player != null;
	}
}
