package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.InProcessServer;

/**
 * Stand-in for Play Games' players API (see Games).
 */
public final class Players
{
	public String getCurrentPlayerId(GoogleApiClient client)
	{
		return InProcessServer.get().playerId(client);
	}
}
