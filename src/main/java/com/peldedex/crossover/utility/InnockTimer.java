/*
 * Countdown on wall-clock milliseconds. update recomputes remainingTime as totalTime minus the
 * time since startTime, and sets isFinished once it reaches 0. pause stores the elapsed time, and
 * resume moves startTime forward, so the paused span is not counted.
 */
package com.peldedex.crossover.utility;

public class InnockTimer
{
	// Private
	private long		startTime;
	private long		timePassed;
	private long		totalTime;

	// Private boolean
	private boolean		isPaused	= false;

	// Public boolean
	public boolean		isFinished	= false;

	// Public long
	public long			remainingTime;

	public InnockTimer(long totalTimeInMilisec)
	{
		startTime = System.currentTimeMillis();
		this.totalTime = totalTimeInMilisec;

		remainingTime = this.totalTime;
	}

	public void update()
	{
		if( !isPaused )
		{
			remainingTime = totalTime - (System.currentTimeMillis() - startTime);

			if( remainingTime <= 0 )
			{
				isFinished = true;
			}
		}
	}

	public void pause()
	{
		if( !isPaused )
		{
			timePassed = System.currentTimeMillis() - startTime;

			isPaused = true;
		}
	}

	public void resume()
	{
		if( isPaused )
		{
			startTime = System.currentTimeMillis() - timePassed;

			isPaused = false;
		}
	}

	public long getRemainingTime()
	{
		return remainingTime;
	}

	public int getRemainingTimeSecondInt()
	{
		// Rounds up, so 1500 ms reads 2 and 1 ms reads 1. A negative remainder above -1000 ms
		// reads 0.
		return (int) Math.ceil(remainingTime / 1000.0);
	}

	public String getRemainingTimeSecondString()
	{
		return "" + getRemainingTimeSecondInt();
	}

	public long getTimePassed()
	{
		// Set only by pause, so while the timer runs this is not the live elapsed time.
		return timePassed;
	}
}
