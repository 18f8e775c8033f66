package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' call status (part of the Play Games stand-in in stubs/).
 */
public class Status
{
	private final int statusCode;

	public Status(int statusCode)
	{
		this.statusCode = statusCode;
	}

	public boolean isSuccess()
	{
		return statusCode == 0;
	}
}
