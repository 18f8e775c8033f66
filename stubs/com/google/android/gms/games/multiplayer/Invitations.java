package com.google.android.gms.games.multiplayer;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.InProcessServer;

import java.util.ArrayList;

/**
 * Stand-in for Play Games' invitations API (see Games).
 */
public final class Invitations
{
	/** The inbox screen lists the player's pending invitations in the extra "invitations". */
	public Intent getInvitationInboxIntent(GoogleApiClient client)
	{
		Intent intent = new Intent("com.google.android.gms.games.SHOW_INVITATIONS");
		intent.putParcelableArrayListExtra("invitations", new ArrayList<>(InProcessServer.get().invitationsFor(client)));
		return intent;
	}

	public void registerInvitationListener(GoogleApiClient client, OnInvitationReceivedListener listener)
	{
		InProcessServer.get().setInvitationListener(client, listener);
	}
}
