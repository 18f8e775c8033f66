package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.internal.InProcessServer;

import java.util.ArrayList;

/**
 * Stand-in for Play Games' real-time multiplayer API (see Games). Two players make a room.
 */
public final class RealTimeMultiplayer
{
	public interface ReliableMessageSentCallback
	{
		void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
	}

	/** With auto-match criteria the room is matched with another player's request. */
	public void create(GoogleApiClient client, RoomConfig config)
	{
		InProcessServer.get().create(client, config);
	}

	public void join(GoogleApiClient client, RoomConfig config)
	{
		InProcessServer.get().join(client, config);
	}

	public void leave(GoogleApiClient client, RoomUpdateListener listener, String roomId)
	{
		InProcessServer.get().leave(client, listener, roomId);
	}

	public int sendReliableMessage(GoogleApiClient client, ReliableMessageSentCallback callback, byte[] messageData, String roomId, String recipientParticipantId)
	{
		return InProcessServer.get().send(client, callback, messageData, roomId, recipientParticipantId);
	}

	/** The waiting room screen shows the room until every participant has joined. */
	public Intent getWaitingRoomIntent(GoogleApiClient client, Room room, int minParticipantsToStart)
	{
		return new Intent("com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM").putExtra("room_id", room.getRoomId());
	}

	/** The player picker lists the other signed-in players under Games.EXTRA_PLAYER_IDS. */
	public Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers)
	{
		Intent intent = new Intent("com.google.android.gms.games.SELECT_OPPONENTS");
		intent.putStringArrayListExtra(Games.EXTRA_PLAYER_IDS, new ArrayList<>(InProcessServer.get().otherPlayerIds(client)));
		return intent;
	}
}
