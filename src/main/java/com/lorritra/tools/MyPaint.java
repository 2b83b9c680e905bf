/*
 * A single shared Paint, created lazily under a lock. The overridden reset restores STROKE, since
 * Paint.reset alone returns the style to FILL.
 */
package com.lorritra.tools;

import android.graphics.Paint;

/**
 * 共享画笔：所有画板与图形共用一个实例，默认描边（STROKE），reset() 后仍为描边。
 */
public class MyPaint extends Paint {
	private static MyPaint paint;

	private MyPaint() {
		setStyle(Paint.Style.STROKE);
	}

	public static synchronized MyPaint getPaint() {
		if (paint == null) {
			paint = new MyPaint();
		}
		return paint;
	}

	@Override
	public void reset() {
		super.reset();
		setStyle(Paint.Style.STROKE);
	}
}
