package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for AdMob's full-screen ad, which no registry here serves: showing it closes it at once
 * and tells the listener so.
 */
public class InterstitialAd
{
	private AdListener adListener;

	public InterstitialAd(Context context)
	{
	}

	public void setAdListener(AdListener adListener)
	{
		this.adListener = adListener;
	}

	public void show()
	{
		if (adListener != null)
			adListener.onAdClosed();
	}
}
