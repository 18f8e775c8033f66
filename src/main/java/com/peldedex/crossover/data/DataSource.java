/*
 * Holds one object-sound flag, on when created, read and changed through its getter and setter,
 * alongside the given context.
 */
package com.peldedex.crossover.data;

import android.content.Context;

public class DataSource {
	
	private Context context;
	
	private boolean isObjectSoundOn;
	
	public DataSource(Context context)
	{
		this.context = context;
		
		isObjectSoundOn = true;
	}

	public boolean getIsObjectSoundOn()
	{
		return isObjectSoundOn;
	}

	public void setIsObjectSoundOn(boolean value)
	{
		isObjectSoundOn = value;
	}
	
}
