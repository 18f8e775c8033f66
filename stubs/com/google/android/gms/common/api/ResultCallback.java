package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' result callback (part of the Play Games stand-in in stubs/).
 */
public interface ResultCallback<R extends Result>
{
	void onResult(R result);
}
