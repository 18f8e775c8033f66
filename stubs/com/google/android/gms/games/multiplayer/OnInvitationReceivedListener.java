package com.google.android.gms.games.multiplayer;

/**
 * Stand-in for Play Games' invitation listener (see Games).
 */
public interface OnInvitationReceivedListener
{
	void onInvitationReceived(Invitation invitation);

	/** The inviter left the room or gave up before the invitation was accepted. */
	void onInvitationRemoved(String invitationId);
}
