package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's ad listener: only the close of a full-screen ad is reported.
 */
public abstract class AdListener
{
	public void onAdClosed()
	{
	}
}
