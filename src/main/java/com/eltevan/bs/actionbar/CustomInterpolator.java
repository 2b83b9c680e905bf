/*
 * Animation timing curve 1.2 - (1.55t - 1.1)^2, which logs each input value it receives.
 */
package com.eltevan.bs.actionbar;

import android.util.Log;
import android.view.animation.Interpolator;

public class CustomInterpolator implements Interpolator {
	public CustomInterpolator() {

	}

	/**
	 * Worked values: t=0 gives -0.01, the peak of 1.2 falls near t=0.71, and t=1 gives 0.9975, so
	 * the motion overshoots and settles back.
	 */
	public float getInterpolation(float t) {
		Log.d("ANDROID_LAB", "input=" + t);
		float x = t * 1.55f - 1.1f;
		float x2 = 1.2f - x * x;

		return x2;
	}
}
