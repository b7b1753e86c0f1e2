package com.google.android.gms.games.multiplayer.realtime;

import java.util.List;

/**
 * Stand-in for the room-status listener: the room's connection and its peers' comings and goings.
 */
public interface l {
	void c(Room room);

	void d(Room room);

	void a(Room room);

	void b(Room room);

	void a(String participantId);

	void b(String participantId);

	void a(Room room, List<String> participantIds);

	void b(Room room, List<String> participantIds);

	void c(Room room, List<String> participantIds);

	void d(Room room, List<String> participantIds);

	void e(Room room, List<String> participantIds);

	void f(Room room, List<String> participantIds);
}
