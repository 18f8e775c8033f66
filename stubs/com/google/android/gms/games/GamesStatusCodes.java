package com.google.android.gms.games;

/**
 * Stand-in for Play Games' status codes (see Games).
 */
public final class GamesStatusCodes
{
	public static final int STATUS_OK = 0;
	public static final int STATUS_MULTIPLAYER_ERROR_INVALID_OPERATION = 6004;

	private GamesStatusCodes()
	{
	}
}
