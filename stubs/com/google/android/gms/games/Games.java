package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;

/**
 * Stand-in for the Play Games service's entry points: m real-time multiplayer, k invitations,
 * o players.
 */
public final class Games {
	public static final RealTimeMultiplayer m = new RealTimeMultiplayer();
	public static final Invitations k = new Invitations();
	public static final Players o = new Players();

	public static class Invitations {
		public static final String ACTION_INBOX = "com.google.android.gms.games.SHOW_INVITATIONS";

		/** The inbox; its result carries the chosen Invitation under "invitation". */
		public Intent a(GoogleApiClient client) {
			return new Intent(ACTION_INBOX);
		}
	}

	public static class Players {
		/** The signed-in player. */
		public Player a(GoogleApiClient client) {
			return client.getPlayer();
		}
	}
}
