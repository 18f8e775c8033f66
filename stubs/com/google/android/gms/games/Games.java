package com.google.android.gms.games;

import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;

/**
 * Stand-in for Google Play Games services, which no registry here serves. Every GameActivity in
 * the process is one device with its own player; all devices meet in the in-process server.
 */
public final class Games
{
	/** The player ids picked in the player picker, a string list extra. */
	public static final String EXTRA_PLAYER_IDS = "players";

	public static final Players Players = new Players();
	public static final RealTimeMultiplayer RealTimeMultiplayer = new RealTimeMultiplayer();
	public static final Invitations Invitations = new Invitations();
	public static final Leaderboards Leaderboards = new Leaderboards();

	private Games()
	{
	}
}
