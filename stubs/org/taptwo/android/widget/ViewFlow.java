/*
 * Stand-in for the ViewFlow widget library (org.taptwo.android.widget, not served by any
 * registry): only what this app calls. A horizontal pager that shows its adapter's views side by
 * side, one per screen, and moves between them by swiping.
 */
package org.taptwo.android.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Scroller;

public class ViewFlow extends ViewGroup {

	private static final int SNAP_VELOCITY = 600;
	private Scroller scroller;
	private VelocityTracker tracker;
	private int current = 0;
	private int touchSlop;
	private float lastX;
	private boolean dragging;

	/**
	 * With only a Context constructor this view cannot be inflated from layout XML, unlike
	 * ViewFlow.
	 */
	public ViewFlow(Context context) {
		super(context);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** shows the adapter's views from the first one */
	public void setAdapter(Adapter adapter) {
		// Every adapter view is built and added at once and the adapter is not observed
		// afterwards, while ViewFlow keeps only a side buffer of views around the current one and
		// reloads when the data changes.
		removeAllViews();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View v = adapter.getView(i, null, this);
			if (v.getParent() instanceof ViewGroup) {
				((ViewGroup) v.getParent()).removeView(v);
			}
			addView(v);
		}
		current = 0;
		scroller.forceFinished(true);
		scrollTo(0, 0);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(w, h);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * w, 0, (i + 1) * w, b - t);
		}
		if (scroller.isFinished()) {
			scrollTo(current * w, 0);
		}
	}

	private void snapTo(int page) {
		current = Math.max(0, Math.min(page, getChildCount() - 1));
		int dx = current * getWidth() - getScrollX();
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) / 2 + 100);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastX = ev.getX();
			dragging = !scroller.isFinished();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			if (Math.abs(ev.getX() - lastX) > touchSlop) {
				dragging = true;
				lastX = ev.getX();
			}
		} else {
			dragging = false;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (tracker == null) {
			tracker = VelocityTracker.obtain();
		}
		tracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			int max = Math.max(0, (getChildCount() - 1) * getWidth());
			scrollTo(Math.max(0, Math.min(max, getScrollX() + (int) (lastX - ev.getX()))), 0);
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			tracker.computeCurrentVelocity(1000);
			float v = tracker.getXVelocity();
			if (v > SNAP_VELOCITY) {
				snapTo(current - 1);
			} else if (v < -SNAP_VELOCITY) {
				snapTo(current + 1);
			} else if (getWidth() > 0) {
				snapTo((getScrollX() + getWidth() / 2) / getWidth());
			}
			tracker.recycle();
			tracker = null;
			dragging = false;
			break;
		}
		return true;
	}
}
