package com.google.android.gms.games.multiplayer.realtime;

/**
 * Stand-in for the room-update listener: a(int, Room) created, b(int, Room) joined,
 * a(int, String) left, c(int, Room) connected. Status 0 is success.
 */
public interface m {
	void a(int statusCode, Room room);

	void b(int statusCode, Room room);

	void a(int statusCode, String roomId);

	void c(int statusCode, Room room);
}
