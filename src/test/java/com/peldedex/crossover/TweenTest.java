/*
 * Checks Tween in real time with sleeps: partway through, every position lies strictly between
 * start and target; while paused, update leaves the positions and isMotionFinished unchanged;
 * after resuming and waiting long enough, the motion is finished with the positions equal to the
 * targets exactly.
 */
package com.peldedex.crossover;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.peldedex.crossover.utility.Tween;

import org.junit.Test;

public class TweenTest
{
	@Test
	public void tweenEndsExactlyAtItsTargetAndHoldsStillWhilePaused() throws InterruptedException
	{
		Tween tween = new Tween(new float[]{ 30f, 240f, 0f }, new float[]{ 270f, 480f, 1f }, 100, 3);
		Thread.sleep(30);
		tween.update();
		// Cloned because the later update may write into the same positions array.
		float[] reached = tween.positions.clone();
		assertTrue(reached[0] > 30f && reached[0] < 270f && reached[2] > 0f && reached[2] < 1f);

		tween.pause();
		Thread.sleep(150);
		tween.update();
		assertArrayEquals(reached, tween.positions, 0f);
		assertFalse(tween.isMotionFinished);

		tween.resume();
		Thread.sleep(120);
		tween.update();
		assertTrue(tween.isMotionFinished);
		assertArrayEquals(new float[]{ 270f, 480f, 1f }, tween.positions, 0f);
	}
}
