package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' call result (part of the Play Games stand-in in stubs/).
 */
public interface Result
{
	Status getStatus();
}
