/*
 * Stand-in for the pull-to-refresh library (com.stay.pull.lib, not served by any registry): only
 * what this app calls. Wraps the view made by createRefreshableView; when that view is ready for
 * a pull down (isReadyForPullDown) and is dragged down past the header's height, the header
 * stays shown and the OnRefreshListener is called until onRefreshComplete().
 */
package com.stay.pull.lib.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	protected T refreshableView;
	private TextView header;
	private int headerHeight;
	private int touchSlop;
	private float downY;
	private boolean dragging;
	private boolean refreshing;
	private OnRefreshListener onRefreshListener;

	public PullToRefreshBase(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setText("下拉刷新");
		LayoutParams hp = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		hp.topMargin = -headerHeight;
		addView(header, hp);
		// With only a Context constructor this view cannot be inflated from layout XML, unlike the
		// library's, and createRefreshableView always gets null attributes.
		refreshableView = createRefreshableView(context, null);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.onRefreshListener = listener;
	}

	/** hides the header again after a refresh */
	public void onRefreshComplete() {
		refreshing = false;
		header.setText("下拉刷新");
		// The header jumps out of sight at once here, where the library scrolls it back smoothly.
		scrollTo(0, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!refreshing && ev.getY() - downY > touchSlop && isReadyForPullDown()) {
				dragging = true;
			}
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			return !refreshing && isReadyForPullDown();
		case MotionEvent.ACTION_MOVE:
			if (refreshing) {
				return false;
			}
			int pull = (int) Math.max(0, (ev.getY() - downY) / 2);
			scrollTo(0, -pull);
			header.setText(pull >= headerHeight ? "松开刷新" : "下拉刷新");
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			if (!refreshing && -getScrollY() >= headerHeight && onRefreshListener != null) {
				refreshing = true;
				scrollTo(0, -headerHeight);
				header.setText("正在刷新…");
				onRefreshListener.onRefresh();
			} else if (!refreshing) {
				scrollTo(0, 0);
			}
			return true;
		}
		return false;
	}
}
