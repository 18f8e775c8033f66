/*
 * Builder setters write into one config object, which build returns as is.
 */
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Stand-in for Play Games' room settings (see Games).
 */
public final class RoomConfig
{
	public final RoomUpdateListener roomUpdateListener;
	public RoomStatusUpdateListener roomStatusUpdateListener;
	public RealTimeMessageReceivedListener messageReceivedListener;
	public Bundle autoMatchCriteria;
	public final ArrayList<String> invitedPlayerIds = new ArrayList<>();
	public String invitationId;

	private RoomConfig(RoomUpdateListener listener)
	{
		roomUpdateListener = listener;
	}

	public static Builder builder(RoomUpdateListener listener)
	{
		return new Builder(listener);
	}

	/**
	 * Ignores the exclusive bit mask, unlike Play Games, which keeps it in the criteria.
	 */
	public static Bundle createAutoMatchCriteria(int minAutoMatchPlayers, int maxAutoMatchPlayers, long exclusiveBitMask)
	{
		Bundle criteria = new Bundle();
		criteria.putInt("min_automatch_players", minAutoMatchPlayers);
		criteria.putInt("max_automatch_players", maxAutoMatchPlayers);
		return criteria;
	}

	public static final class Builder
	{
		private final RoomConfig config;

		private Builder(RoomUpdateListener listener)
		{
			config = new RoomConfig(listener);
		}

		public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener listener)
		{
			config.roomStatusUpdateListener = listener;
			return this;
		}

		public Builder setMessageReceivedListener(RealTimeMessageReceivedListener listener)
		{
			config.messageReceivedListener = listener;
			return this;
		}

		public Builder setAutoMatchCriteria(Bundle autoMatchCriteria)
		{
			config.autoMatchCriteria = autoMatchCriteria;
			return this;
		}

		public Builder addPlayersToInvite(ArrayList<String> playerIds)
		{
			config.invitedPlayerIds.addAll(playerIds);
			return this;
		}

		public Builder setInvitationIdToAccept(String invitationId)
		{
			config.invitationId = invitationId;
			return this;
		}

		public RoomConfig build()
		{
			return config;
		}
	}
}
