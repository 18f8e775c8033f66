/*
 * Animates a DecoratedNumberView from its current number towards a target. Each update call moves
 * value one step and pushes it into the view. setValue sets the target and the step size, and
 * update must then be called repeatedly. isComplete turns true once the target is reached.
 */
package com.peldedex.crossover.utility;

import android.os.Bundle;
import android.util.Log;

public class DecoratedNumberViewAnimator
{
	//Private
	private static final String	TAG			= "DecoratedViewAnimator";

	private DecoratedNumberView		numberView;
	private int						value		= 0;
	private int						toValue		= 0;
	private int						speed		= 0;

	public boolean					isComplete	= true;

	public DecoratedNumberViewAnimator(DecoratedNumberView numberView, int value)
	{
		this.numberView = numberView;
		this.value = value;
		toValue = value;
	}

	public DecoratedNumberViewAnimator(DecoratedNumberView numberView, Bundle bundle)
	{
		this.numberView = numberView;
		value = bundle.getInt("value");
		toValue = value;
		// A count saved mid-way goes on from where it was.
		setValue(bundle.getInt("toValue"));
	}

	public Bundle getDataBundle()
	{
		Bundle b = new Bundle();
		b.putInt("value", value);
		b.putInt("toValue", toValue);

		return b;
	}

	public void setValue(int value)
	{
		if( toValue != value )
		{
			toValue = value;
			// A target equal to the shown value needs no update to complete.
			isComplete = toValue == this.value;

			if(Math.abs(toValue - this.value) > 50 )
			{
				// Gaps over 50 step by one fiftieth of the gap, truncated. Going from 10 to 210
				// steps by 4, while a gap of 99 still steps by 1.
				speed = (toValue - this.value) / 50;
			}
			else
			{
				speed = (toValue > this.value) ? 1 : -1;
			}

			Log.d(TAG, "speed: " + speed);
		}
	}

	public void update()
	{
		if( value != toValue )
		{
			if( toValue > value )
			{
				// The last step is clamped so it lands exactly on toValue.
				if( value + speed < toValue )
				{
					value += speed;
				}
				else
				{
					value = toValue;
					isComplete = true;
				}
			}
			else
			{
				// speed is negative here
				if( value + speed > toValue )
				{
					value += speed;
				}
				else
				{
					value = toValue;
					isComplete = true;
				}
			}

			numberView.setValue(value);
		}
	}
}
