/*
 * Holds a room's id and participant list; participants are found by a linear search of ids.
 */
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

/**
 * Stand-in for a Play Games real-time room (see Games). A participant's id is "p_" and its
 * player's id.
 */
public class Room
{
	private final String roomId;
	private final ArrayList<Participant> participants;

	public Room(String roomId, ArrayList<Participant> participants)
	{
		this.roomId = roomId;
		this.participants = participants;
	}

	public String getRoomId()
	{
		return roomId;
	}

	public ArrayList<String> getParticipantIds()
	{
		ArrayList<String> ids = new ArrayList<>();
		for (Participant participant : participants)
			ids.add(participant.getParticipantId());
		return ids;
	}

	public Participant getParticipant(String participantId)
	{
		for (Participant participant : participants)
			if (participant.getParticipantId().equals(participantId))
				return participant;
		return null;
	}

	public String getParticipantId(String playerId)
	{
		return "p_" + playerId;
	}
}
