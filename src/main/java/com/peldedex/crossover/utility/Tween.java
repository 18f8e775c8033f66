package com.peldedex.crossover.utility;

/**
 * Moves a set of values from one array to another over a time in wall-clock milliseconds, kept by
 * an InnockTimer. positions changes only when update is called. Type 0 is linear, 1 slows down
 * towards the end, 3 speeds up and then slows down; progress never leaves 0..1.
 */
public class Tween
{
	private float[]		from;
	private float[]		to;
	private int			type;
	private long		totalTime;
	private InnockTimer	timer;

	public float[]		positions;
	public boolean		isMotionFinished	= false;

	public Tween(float[] from, float[] to, long totalTimeInMilisec, int type)
	{
		this.from = from.clone();
		this.to = to.clone();
		this.type = type;
		this.totalTime = totalTimeInMilisec;
		positions = from.clone();
		timer = new InnockTimer(totalTimeInMilisec);
	}

	public void update()
	{
		if( isMotionFinished )
			return;

		timer.update();
		if( timer.isFinished )
		{
			// The last update lands exactly on the target.
			positions = to.clone();
			isMotionFinished = true;
			return;
		}

		float progress = 1f - timer.getRemainingTime() / (float) totalTime;
		if( type == 1 )
			progress = 1f - (1f - progress) * (1f - progress);
		else if( type == 3 )
			progress = progress * progress * (3f - 2f * progress);

		for( int i = 0; i < positions.length; i++ )
			positions[i] = from[i] + (to[i] - from[i]) * progress;
	}

	public void pause()
	{
		timer.pause();
	}

	public void resume()
	{
		timer.resume();
	}
}
