package com.google.android.gms.games.multiplayer.realtime;

import java.util.List;

/**
 * Stand-in for Play Games' room status listener (see Games): only a peer leaving is reported.
 */
public interface RoomStatusUpdateListener
{
	void onPeerLeft(Room room, List<String> participantIds);
}
