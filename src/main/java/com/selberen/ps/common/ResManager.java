/*
 * Static helpers that load bitmaps, drawables and streams from file paths and build two-state
 * color lists and selector drawables. It also holds two ARGB menu text colors.
 */
package com.selberen.ps.common;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class ResManager {

	public static int Color_Main_Menu_TextFocus = 0xff136d99;
	public static int Color_Main_Menu_TextNormal = 0xff5f5f5f;


	static public Bitmap GetBitmapRes(String path) {
		return BitmapFactory.decodeFile(path);
	}

	static public Bitmap GetBitmapRes(final InputStream is) {
		return BitmapFactory.decodeStream(is);
	}

	/**
	 * Bounds are the minimum size times display density, so 48 pixels wide at density 2.0 gives
	 * 96.
	 */
	static public Drawable getDrawableRes(String path, Context context) {
		Drawable ret = new BitmapDrawable(path);
		float scale = context.getResources().getDisplayMetrics().density;
		ret.setBounds(0, 0, (int) (scale * ret.getMinimumWidth()),
				(int) (scale * ret.getMinimumHeight()));

		return ret;
	}

	/**
	 * Returns null when the file is missing; the caller must close a returned stream.
	 */
	static public InputStream getRes(String path) {
		InputStream isRet = null;
		try {
			isRet = new FileInputStream(path);
		} catch (FileNotFoundException e) {

		}

		return isRet;
	}

	/**
	 * color[0] covers pressed, selected, focused, active and checked; color[1] comes from the
	 * empty set, which matches anything and is checked last.
	 */
	static public ColorStateList CreateColorState(final int[] color) {

		int[][] states = new int[][] { new int[] { android.R.attr.state_pressed },
				new int[] { android.R.attr.state_selected },
				new int[] { android.R.attr.state_focused },
				new int[] { android.R.attr.state_active },
				new int[] { android.R.attr.state_checked }, new int[] {} };

		int[] colors = new int[] { color[0],
				color[0], color[0], color[0], color[0], color[1]
		};

		ColorStateList csl = new ColorStateList(states, colors);

		return csl;
	}
	
	/**
	 * bg[0] shows when checked; the default comes second since the first match wins.
	 */
	static public StateListDrawable newSelector(Drawable[] bg) {

		StateListDrawable stateListDrawable = new StateListDrawable();
		// 为该背景添加选中时的状态
		stateListDrawable.addState(new int[] {

		android.R.attr.state_checked },

		bg[0]);

		// 为该背景添加默认状态
		stateListDrawable.addState(new int[] {}, bg[1]);
		return stateListDrawable;
	}
}
