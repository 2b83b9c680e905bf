/*
 * Factory for a ScaleAnimation pivoted at its centre: the 0.5f RELATIVE_TO_SELF pivots fix the
 * point at half the view's width and height, so scaling from 1 to 0.5 shrinks it evenly towards
 * its middle.
 */
package com.eltevan.bs.mytools;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class MyAnimations {

	/**
	 * Scale from (fromX, fromY) to (toX, toY) about the view's centre over durationMillis; the
	 * view keeps the end scale.
	 */
	public static Animation getScaleAnimation(float fromXScale, float toXScale, float fromYScale,
			float toYScale, long durationMillis) {
		ScaleAnimation scale = new ScaleAnimation(fromXScale, toXScale, fromYScale, toYScale,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setDuration(durationMillis);
		scale.setFillAfter(true);
		return scale;
	}
}
