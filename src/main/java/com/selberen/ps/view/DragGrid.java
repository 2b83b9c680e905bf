/*
 * Records the finger's raw screen position for every event, lifts a snapshot of the long-pressed
 * cell into the root view's overlay, moves it with the finger, and works out the target cell on
 * release. Page turns during a drag go through the shared Configure fields, so the enclosing
 * ZScrollLayout does not start its own swipe meanwhile.
 */
package com.selberen.ps.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * Grid page of a ZScrollLayout whose cells can be dragged after a long press. Dragging to the
 * left or right edge asks the G_PageListener for the neighbouring page; dropping on a cell tells
 * the G_ItemChangeListener change(from, to, addorminus): cell "from" of the page the drag began
 * on (Configure.curentPage - addorminus) trades places with cell "to" of the current page.
 */
public class DragGrid extends GridView {

	public interface G_PageListener {
		void page(int page);
	}

	public interface G_ItemChangeListener {
		void change(int from, int to, int addorminus);
	}

	private G_PageListener pageListener;
	private G_ItemChangeListener itemChangeListener;
	private BitmapDrawable dragImage;
	private View dragView;
	/**
	 * Position of the dragged cell on the page where the drag began.
	 */
	private int dragPosition = INVALID_POSITION;
	private int startPage;
	/**
	 * rawX and rawY are the last touch in screen coordinates. offX and offY are where the finger
	 * sat inside the lifted cell, so the image keeps that grip while it moves.
	 */
	private float rawX, rawY, offX, offY;

	public DragGrid(Context context) {
		super(context);
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning true consumes the long press, so no item click follows it.
				startDrag(view, position);
				return true;
			}
		});
	}

	public void setPageListener(G_PageListener pageListener) {
		this.pageListener = pageListener;
	}

	public void setOnItemChangeListener(G_ItemChangeListener itemChangeListener) {
		this.itemChangeListener = itemChangeListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// These are recorded before dispatch, so startDrag and onTouchEvent see the position of
		// the event that triggered them.
		rawX = ev.getRawX();
		rawY = ev.getRawY();
		return super.dispatchTouchEvent(ev);
	}

	private void startDrag(View view, int position) {
		// A cell that is not laid out yet has no size, and createBitmap throws for a zero width or
		// height.
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			return;
		}
		Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(b));
		dragImage = new BitmapDrawable(getResources(), b);
		// An alpha of 180 out of 255 makes the lifted copy partly see-through.
		dragImage.setAlpha(180);
		int[] loc = new int[2];
		view.getLocationOnScreen(loc);
		offX = rawX - loc[0];
		offY = rawY - loc[1];
		// The root view's overlay lets the image move outside this grid's bounds.
		getRootView().getOverlay().add(dragImage);
		moveImage();
		dragView = view;
		// The real cell is hidden, so only the floating copy shows where it is.
		dragView.setVisibility(INVISIBLE);
		dragPosition = position;
		// startPage lets the drop work out how many pages the drag crossed.
		startPage = Configure.curentPage;
		if (getParent() != null) {
			// Stops the parent pager from treating the gesture as a swipe while the cell is held.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	private void moveImage() {
		int[] root = new int[2];
		getRootView().getLocationOnScreen(root);
		// Screen position minus the grip offset gives the image's top-left on screen, and
		// subtracting the root's screen position turns that into overlay coordinates.
		int l = (int) (rawX - offX) - root[0], t = (int) (rawY - offY) - root[1];
		dragImage.setBounds(l, t, l + dragImage.getBitmap().getWidth(), t + dragImage.getBitmap().getHeight());
		dragImage.invalidateSelf();
	}

	/** the pager holding the pages, or this grid alone */
	private View pager() {
		return getParent() instanceof View ? (View) getParent() : this;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Without a lifted image, touches behave as in a normal GridView.
		if (dragImage == null) {
			return super.onTouchEvent(ev);
		}
		View pager = pager();
		int[] loc = new int[2];
		pager.getLocationOnScreen(loc);
		// x is relative to the pager, so the edge zones are measured on the pager's full width
		// rather than on this grid.
		int x = (int) (rawX - loc[0]);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			moveImage();
			// The edge zones are one eighth of the pager width: on an 800 px pager, x above 700 or
			// below 100 asks for the next or previous page.
			int edge = pager.getWidth() / 8;
			// isChangingPage blocks further requests until the page listener clears it, so a
			// finger held in the zone turns only one page at a time.
			if (!Configure.isChangingPage && pageListener != null) {
				if (x > pager.getWidth() - edge && Configure.curentPage < Configure.countPages - 1) {
					Configure.isChangingPage = true;
					pageListener.page(Configure.curentPage + 1);
				} else if (x < edge && Configure.curentPage > 0) {
					Configure.isChangingPage = true;
					pageListener.page(Configure.curentPage - 1);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			getRootView().getOverlay().remove(dragImage);
			dragImage = null;
			dragView.setVisibility(VISIBLE);
			// Pages crossed: a drag begun on page 0 and dropped on page 2 gives 2, and one from
			// page 2 back to page 1 gives -1.
			int addorminus = Configure.curentPage - startPage;
			View target = this;
			// The target is the pager's child at the current page, because after paging the finger
			// lies over that page rather than over this grid.
			if (pager instanceof ZScrollLayout && Configure.curentPage < ((ZScrollLayout) pager).getChildCount()) {
				target = ((ZScrollLayout) pager).getChildAt(Configure.curentPage);
			}
			// A cancel never counts as a drop. The pager-relative x and this grid's own y are used
			// as coordinates on the target page.
			int to = ev.getAction() == MotionEvent.ACTION_UP && target instanceof GridView
					? ((GridView) target).pointToPosition(x, (int) ev.getY()) : INVALID_POSITION;
			// Dropping back on the same cell of the same page reports nothing.
			if (to != INVALID_POSITION && (to != dragPosition || addorminus != 0) && itemChangeListener != null) {
				itemChangeListener.change(dragPosition, to, addorminus);
			}
			// The base class gets a cancel instead of the real up, so it clears its touch state
			// without treating the release as an item click.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			// recycle hands the copy back to the pool that obtain took it from.
			cancel.recycle();
			break;
		}
		// Every event of a drag is consumed here.
		return true;
	}
}
