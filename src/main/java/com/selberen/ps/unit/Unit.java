/*
 * Gives one shared instance, created lazily, that holds the camera request code and shows short
 * toasts.
 */
package com.selberen.ps.unit;

import android.app.Activity;
import android.widget.Toast;

public class Unit {
	private static Unit instance;

	/** Request code of the camera; WebActivity's onActivityResult saves the photo on it. */
	public final int TAKE_PHOTO_CODE = 200001;

	/**
	 * synchronized so that two threads calling at once cannot create two instances.
	 */
	public static synchronized Unit getInstance() {
		if (instance == null) {
			instance = new Unit();
		}
		return instance;
	}

	public void bulidToast(Activity activity, String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}
}
