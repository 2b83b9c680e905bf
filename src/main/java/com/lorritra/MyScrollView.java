/*
 * A ScrollView that ignores touches while canScroll is false: it neither intercepts nor consumes
 * them, so its child gets the whole gesture. When canScroll is true, it scrolls normally.
 */
package com.lorritra;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * canScroll 为 false 时不滚动，触摸交给子 View（画板）。
 */
public class MyScrollView extends ScrollView {
	public boolean canScroll = false;

	public MyScrollView(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return canScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return canScroll && super.onTouchEvent(ev);
	}
}
