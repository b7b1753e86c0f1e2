package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Stand-in for a room's configuration: its listeners, and either an invitation to accept or the
 * invitees and auto-match criteria of a new room. h builds it.
 */
public class f {
	public static final String MIN_AUTOMATCH = "min_automatch_players";
	public static final String MAX_AUTOMATCH = "max_automatch_players";

	final m updateListener;
	b messageListener;
	l statusListener;
	String invitationId;
	ArrayList<String> invitees = new ArrayList<String>();
	Bundle autoMatch;

	f(m updateListener) {
		this.updateListener = updateListener;
	}

	public static Bundle a(int minPlayers, int maxPlayers, long exclusiveMask) {
		Bundle criteria = new Bundle();
		criteria.putInt(MIN_AUTOMATCH, minPlayers);
		criteria.putInt(MAX_AUTOMATCH, maxPlayers);
		criteria.putLong("exclusive_bit_mask", exclusiveMask);
		return criteria;
	}

	public static h a(m updateListener) {
		return new h(new f(updateListener));
	}
}
