/*
 * Converts between dp and px with the display density of a given context. getScreen stores the
 * screen size in static fields, so screenWidth and screenHeight stay 0 until it has been called
 * once.
 */
package com.selberen.ps.common;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp/px conversion and the screen size read by getScreen.
 */
public class DensityUtil {
	public static int screenWidth;
	public static int screenHeight;
	// id of the last photo taken (Camera_A)
	public static String picID;

	/**
	 * Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
	 * 0.5, cast to 5.
	 */
	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Same rounding the other way: 5 px at density 1.5 gives 3.33 + 0.5, cast to 3.
	 */
	public static int px2dip(Context context, float pxValue) {
		return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	// 获取屏幕宽高 (px) into screenWidth and screenHeight
	public static void getScreen(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}
}
