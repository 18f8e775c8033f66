package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/**
 * Stand-in for AdMob's banner, which no registry here serves: a plain visible bar where the banner
 * would be.
 */
public class AdView extends TextView
{
	public AdView(Context context)
	{
		super(context);
		setText("Ad");
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.LTGRAY);
		setPadding(200, 30, 200, 30);
	}
}
