/*
 * Latches a touch that falls strictly inside the rectangle from position to position + dimention,
 * without drawing anything. update() clears the flag.
 */
package com.peldedex.crossover.component.screen;

import android.graphics.PointF;

public class InvisibleButton {

	private static final String TAG = "InvisibleButton";

	private boolean isTouched = false;
	private PointF position;
	private PointF dimention;
	
	public InvisibleButton(PointF pos, PointF dim) {
		position = pos;
		dimention = dim;
	}

	public boolean getIsTouched() {
		return isTouched;
	}

	public void update() {
		isTouched = false;
	}

	/**
	 * Every call is checked, whatever the touch action. Edges are rejected: with position.x 10 and
	 * dimention.x 50, only 10 < x < 60 counts.
	 */
	public void onTouchEvent(PointF location) {
		if (location.x > position.x && location.x < (position.x + dimention.x)) {
			if (location.y > position.y && location.y < (position.y + dimention.y)) {
				isTouched = true;
			}
		}
	}
}
