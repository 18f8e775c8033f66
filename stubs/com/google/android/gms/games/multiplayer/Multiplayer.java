package com.google.android.gms.games.multiplayer;

/**
 * Stand-in for Play Games' multiplayer constants (see Games).
 */
public final class Multiplayer
{
	/** The invitation picked in the invitation inbox. */
	public static final String EXTRA_INVITATION = "invitation";

	private Multiplayer()
	{
	}
}
