package com.google.android.gms.games.multiplayer.realtime;

/**
 * Stand-in for Play Games' room listener (see Games).
 */
public interface RoomUpdateListener
{
	void onRoomCreated(int statusCode, Room room);

	void onJoinedRoom(int statusCode, Room room);

	void onLeftRoom(int statusCode, String roomId);

	/** Every participant has joined. */
	void onRoomConnected(int statusCode, Room room);
}
