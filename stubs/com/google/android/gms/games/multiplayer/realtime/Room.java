package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

/**
 * Stand-in for a real-time room: b() its id, l() its participants, j() their ids, a(playerId) the
 * participant id of a player in it.
 */
public class Room {
	private final String id;
	private final ArrayList<Participant> participants;

	public Room(String id, ArrayList<Participant> participants) {
		this.id = id;
		this.participants = participants;
	}

	public String b() {
		return id;
	}

	public ArrayList<Participant> l() {
		return new ArrayList<Participant>(participants);
	}

	public ArrayList<String> j() {
		ArrayList<String> ids = new ArrayList<String>();
		for (Participant p : participants)
			ids.add(p.i());
		return ids;
	}

	public String a(String playerId) {
		for (Participant p : participants)
			if (p.getPlayerId().equals(playerId))
				return p.i();
		return null;
	}
}
