package com.google.android.gms.games.multiplayer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for a Play Games invitation to a room (see Games). It is parcelable so that the
 * invitation inbox can return it in an intent.
 */
public class Invitation implements Parcelable
{
	private final String invitationId;
	private final Participant inviter;

	public Invitation(String invitationId, Participant inviter)
	{
		this.invitationId = invitationId;
		this.inviter = inviter;
	}

	public String getInvitationId()
	{
		return invitationId;
	}

	public Participant getInviter()
	{
		return inviter;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(invitationId);
		dest.writeString(inviter.getParticipantId());
		dest.writeString(inviter.getDisplayName());
	}
}
