package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Stand-in for the real-time multiplayer service, which can't be had here. Rooms are made on this
 * device: the signed-in player and one participant for each invitee or auto-match slot (or the
 * inviter, when an invitation is accepted). Their room-update listener is answered afterwards on
 * the main thread, never inside the call. There is no other device, so a sent message is logged.
 */
public class RealTimeMultiplayer {
	public static final String ACTION_WAITING_ROOM = "com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM";
	public static final String ACTION_SELECT_OPPONENTS = "com.google.android.gms.games.SHOW_SELECT_OPPONENTS";

	/** Creates a room for the config's invitees and auto-match slots. */
	public void a(GoogleApiClient client, final f config) {
		ArrayList<String> others = new ArrayList<String>(config.invitees);
		int slots = config.autoMatch == null ? 0 : config.autoMatch.getInt(f.MAX_AUTOMATCH);
		for (int i = 0; i < slots; i++)
			others.add(UUID.randomUUID().toString());
		final Room room = open(client, others);
		post(new Runnable() {
			public void run() {
				config.updateListener.a(0, room);
				config.updateListener.c(0, room);
			}
		});
	}

	/** Joins the room of the config's invitation. */
	public void b(GoogleApiClient client, final f config) {
		ArrayList<String> others = new ArrayList<String>();
		others.add(UUID.randomUUID().toString());
		final Room room = open(client, others);
		post(new Runnable() {
			public void run() {
				config.updateListener.b(0, room);
				config.updateListener.c(0, room);
			}
		});
	}

	/** Leaves the room. */
	public void a(GoogleApiClient client, final m listener, final String roomId) {
		post(new Runnable() {
			public void run() {
				listener.a(0, roomId);
			}
		});
	}

	public void a(GoogleApiClient client, Object sentCallback, byte[] data, String roomId, String participantId) {
		Log.d("RealTimeMultiplayer", "sent to " + participantId + " in room " + roomId + ": " + new String(data));
	}

	public Intent a(GoogleApiClient client, Room room, int minParticipantsToStart) {
		return new Intent(ACTION_WAITING_ROOM).putExtra("room", room.b());
	}

	public Intent a(GoogleApiClient client, int minPlayers, int maxPlayers) {
		return new Intent(ACTION_SELECT_OPPONENTS).putExtra(f.MIN_AUTOMATCH, minPlayers).putExtra(f.MAX_AUTOMATCH, maxPlayers);
	}

	private Room open(GoogleApiClient client, ArrayList<String> otherPlayers) {
		ArrayList<Participant> participants = new ArrayList<Participant>();
		participants.add(new Participant(UUID.randomUUID().toString(), client.getPlayer().b()));
		for (String player : otherPlayers)
			participants.add(new Participant(UUID.randomUUID().toString(), player));
		return new Room(UUID.randomUUID().toString(), participants);
	}

	private void post(Runnable callback) {
		new Handler(Looper.getMainLooper()).post(callback);
	}
}
