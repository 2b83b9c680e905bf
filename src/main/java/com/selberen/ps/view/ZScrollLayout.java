/*
 * Lays every child out at full size one after another along x and pages by scrolling the whole
 * group, so a page's scroll offset is its index times the width. A drag scrolls directly; on
 * release a fling or the nearest page is chosen, and snapToScreen animates there through the
 * Scroller, which computeScroll steps frame by frame. Configure.isChangingPage keeps a cell drag
 * inside a page from starting a swipe.
 */
package com.selberen.ps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager: each child fills one screen, side by side. A swipe or snapToScreen moves to a
 * page and records it in Configure.curentPage; a change of page is told to the PageListener
 * (0-based page).
 */
public class ZScrollLayout extends ViewGroup {

	public interface PageListener {
		void page(int page);
	}

	/**
	 * Fling speed in px per second (velocity is computed per 1000 ms) above which a release turns
	 * the page whatever the position.
	 */
	private static final int SNAP_VELOCITY = 600;
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	/**
	 * Index of the page shown; snapToScreen keeps it equal to Configure.curentPage.
	 */
	private int mCurScreen = 0;
	private int mTouchSlop;
	private float mLastX;
	private boolean mDragging;
	private PageListener pageListener;

	public ZScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setPageListener(PageListener pageListener) {
		this.pageListener = pageListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Every child is measured exactly to the group's own size, so each page fills the pager.
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(w, h);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
		if (mScroller.isFinished()) {
			// Keeps the current page in view after a relayout, such as a change of width, unless
			// an animation is running.
			scrollTo(mCurScreen * getWidth(), 0);
		}
	}

	public void snapToScreen(int whichScreen) {
		// Clamps the index to the existing pages; with no children it becomes max(0, -1) = 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		// The duration grows with the distance: moving 600 px takes 600 / 2 + 100 = 400 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) / 2 + 100);
		boolean changed = whichScreen != mCurScreen;
		mCurScreen = whichScreen;
		// Configure.curentPage changes as the animation starts, before the page is fully on
		// screen, so DragGrid sees the new page at once.
		Configure.curentPage = whichScreen;
		invalidate();
		// The listener hears only real changes, not a snap back to the same page.
		if (changed && pageListener != null) {
			pageListener.page(whichScreen);
		}
	}

	@Override
	public void computeScroll() {
		// Runs each frame while the scroller is active, and postInvalidate asks for the next frame
		// until the scroller finishes.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = ev.getX();
			// A touch that lands during an animation is taken by the pager at once, catching the
			// moving page.
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move wider than the touch slop becomes a swipe, unless DragGrid is turning a page
			// for a dragged cell.
			if (!Configure.isChangingPage && Math.abs(ev.getX() - mLastX) > mTouchSlop) {
				mDragging = true;
				mLastX = ev.getX();
			}
			break;
		default:
			// Up or cancel drops any claim, so the next gesture starts fresh.
			mDragging = false;
			break;
		}
		// Returning true takes the gesture from the child, and from then on onTouchEvent gets the
		// events.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) (mLastX - x);
			// Scrolling is clamped between the first and the last page, so a drag past either end
			// does not overscroll.
			int max = Math.max(0, (getChildCount() - 1) * getWidth());
			scrollTo(Math.max(0, Math.min(max, getScrollX() + dx)), 0);
			mLastX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			// A positive velocity is a finger moving right, which reveals the previous page.
			if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
				snapToScreen(mCurScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
				snapToScreen(mCurScreen + 1);
			} else if (getWidth() > 0) {
				// Otherwise it snaps to the page that covers more of the view: with width 480 and
				// scroll 700, (700 + 240) / 480 = 1.
				snapToScreen((getScrollX() + getWidth() / 2) / getWidth());
			}
			// The tracker is released after each gesture and obtained again on the next event.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mDragging = false;
			break;
		}
		return true;
	}
}
