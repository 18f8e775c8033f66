package com.google.android.gms.games.multiplayer.realtime;

/**
 * Stand-in for a Play Games real-time message (see Games).
 */
public class RealTimeMessage
{
	private final byte[] messageData;

	public RealTimeMessage(byte[] messageData)
	{
		this.messageData = messageData;
	}

	public byte[] getMessageData()
	{
		return messageData;
	}
}
