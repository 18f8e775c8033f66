/*
 * Counts a DecoratedNumberView down by one every 30 update calls and sets isComplete once the
 * count is 1 or lower. Starting from 3, it shows 2 after 30 updates and 1 after 60, and completes
 * at 90.
 */
package com.peldedex.crossover.utility;

public class DecoratedNumberViewCounter
{
	//Private string
	private static final String	TAG						= "DecoratedNumberViewCounter";

	//Private int
	private DecoratedNumberView		numberView;
	private int						value					= 0;
	private int						waitCounter				= 30;

	//Public boolean
	public boolean					isComplete				= false;

	public DecoratedNumberViewCounter(DecoratedNumberView numberView, int value)
	{
		this.numberView = numberView;
		this.value = value;
	}

	public void setValue(int value)
	{
		this.value = value;
	}

	public void update()
	{
		waitCounter--;

		if( waitCounter == 0 ) // count down one step every 30 updates
		{
			waitCounter = 30;

			if( value > 1 )
			{
				value--;

				numberView.setValue(value);
			}
			else
			{
				isComplete = true;
			}
		}
	}
}
