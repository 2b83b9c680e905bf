/*
 * Hosts a paged grid of placeholder items inflated from R.layout.indexm. Init adds the inflated
 * layout; setFunctionArea, which needs that layout and an Activity context, splits the labels "0"
 * to "17" into pages of PAGE_SIZE, each shown by a two-column DragGrid inside a ZScrollLayout. The
 * grids and this view share page state through Configure's static fields countPages, curentPage
 * and isChangingPage. Dragging an item across pages swaps it with an item in the other page's list
 * and refreshes both adapters, and each page change animates the page number in tv_page.
 */
package com.selberen.ps.Indexui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selberen.ps.adapter.DateAdapter;
import com.selberen.ps.common.LayoutParamsUnit;
import com.selberen.ps.set.IndexConfig;
import com.selberen.ps.view.Configure;
import com.selberen.ps.view.DragGrid;
import com.selberen.ps.view.R;
import com.selberen.ps.view.ZScrollLayout;
import com.eltevan.bs.mytools.MyAnimations;

import java.util.ArrayList;

public class IndexUiM extends RelativeLayout {
	private DragGrid gridView;
	ArrayList<String> lstDate = new ArrayList<String>();
	public static final int PAGE_SIZE = 6;
	private ZScrollLayout lst_views;
	TextView tv_page;
	TranslateAnimation left, right;
	Activity maActivity;// 当前活动的Activity
	View view;
	/**
	 * One list per page, holding that page's labels and backing that page grid's adapter.
	 */
	ArrayList<ArrayList<String>> lists = new ArrayList<ArrayList<String>>();
	IndexConfig mConfig;
	private ImageView runImage;

	/**
	 * maActivity is set only when the context is an Activity. The AttributeSet constructors leave
	 * mConfig null.
	 */
	public IndexUiM(Context context, IndexConfig config) {
		super(context);
		if (context instanceof Activity) {
			maActivity = (Activity) context;
		}
		mConfig = config;
		Init();
	}

	public IndexUiM(Context context, AttributeSet DefinedAttr) {
		super(context, DefinedAttr);
		Init();
	}

	public IndexUiM(Context context, AttributeSet DefinedAttr, int defStyle) {
		super(context, DefinedAttr, defStyle);
		Init();
	}

	/**
	 * Sets maActivity again because the AttributeSet constructors do not; inflating with a null
	 * root drops the root's XML layout params, so full-size params are passed to addView.
	 */
	public void Init() {
		if (getContext() instanceof Activity) {
			maActivity = (Activity) getContext();
		}
		view = LayoutInflater.from(getContext()).inflate(R.layout.indexm,
				null);

		addView(view, LayoutParamsUnit.getRelLayoutParams_Full());
	}

	/**
	 * Must run after Init, because it looks up views in the inflated layout; with a non-Activity
	 * context maActivity is null and is still passed as the grid context.
	 */
	public void setFunctionArea() {
		Configure.init(maActivity);

		lst_views = (ZScrollLayout) view.findViewById(R.id.views);
		tv_page = (TextView) view.findViewById(R.id.tv_page);

		for (int i = 0; i < 18; i++) {
			lstDate.add("" + i);

			lists.add(new ArrayList<String>());
		}

		// Float division lets a partial last page count: 18 items give ceil(3.0) = 3 pages, and 19
		// would give 4.
		Configure.countPages = (int) Math.ceil(lstDate.size() / (PAGE_SIZE * 1F));
		// A non-null gridView means pages were built before, so the old grids are removed first.
		if (gridView != null) {
			lst_views.removeAllViews();
		}
		for (int i = 0; i < Configure.countPages; i++) {
			// Copies indices from i*PAGE_SIZE up to the smaller of (i+1)*PAGE_SIZE and the list
			// size, so page 2 gets 12 to 17.
			for (int j = (i * PAGE_SIZE); j < ((i + 1) * PAGE_SIZE > lstDate
					.size() ? lstDate.size() : (i + 1) * PAGE_SIZE); j++) {
				lists.get(i).add(lstDate.get(j));
			}
			gridView = new DragGrid(maActivity);
			gridView.setAdapter(new DateAdapter(maActivity, lists
					.get(i)));
			gridView.setNumColumns(2);
			gridView.setHorizontalSpacing(0);
			gridView.setVerticalSpacing(0);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				}
			});
			gridView.setSelector(R.anim.grid_light);

			lst_views.addView(gridView);

			// Snaps the scroll layout to the page the grid asks for and clears
			// Configure.isChangingPage 50 ms later; the Handler is tied to the calling thread's
			// looper.
			gridView.setPageListener(new DragGrid.G_PageListener() {
				@Override
				public void page(int curPage) {
					lst_views.snapToScreen(curPage);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							Configure.isChangingPage = false;
						}
					}, 50);
				}
			});

			gridView.setOnItemChangeListener(new DragGrid.G_ItemChangeListener() {
						@Override
						public void change(int from, int to, int addorminus) {
							System.out.println("" + from + "--" + to + "--"
									+ (Configure.curentPage - addorminus) + "--"
									+ Configure.curentPage);
							// Swaps the item at from on page curentPage - addorminus with the item
							// at to on curentPage; each add at an index followed by a remove at
							// index + 1 replaces in place. With curentPage 2, addorminus 1, from 4
							// and to 0, entries 4 of page 1 and 0 of page 2 trade places, then
							// both grids' adapters are notified.
							String hint = lists.get(Configure.curentPage
									- addorminus).get(from);
							lists.get(Configure.curentPage - addorminus).add(
									from,
									lists.get(Configure.curentPage).get(to));
							lists.get(Configure.curentPage - addorminus).remove(
									from + 1);// 前一页添加过来的先放置

							lists.get(Configure.curentPage).add(to, hint);
							lists.get(Configure.curentPage).remove(to + 1);// 后一页现放置

					((DateAdapter) ((DragGrid) lst_views
							.getChildAt(Configure.curentPage - addorminus))
									.getAdapter()).notifyDataSetChanged();
							((DateAdapter) ((DragGrid) lst_views
									.getChildAt(Configure.curentPage))
											.getAdapter())
													.notifyDataSetChanged();
						}
					});
		}

		// Page changes reported by the scroll layout update the page label.
		lst_views.setPageListener(new ZScrollLayout.PageListener() {
			@Override
			public void page(int page) {
				setCurPage(page);
			}
		});
	}

	/**
	 * Runs one scale animation on tv_page and, when it ends, sets the label and runs a second
	 * scale with the first two arguments swapped, so the text changes between the two.
	 */
	public void setCurPage(final int page) {
		Animation disapper = MyAnimations.getScaleAnimation(1, 0, 1, 1, 300);
		disapper.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// page + 1 is computed before the string is appended, so page 0 shows "1".
				tv_page.setText(page + 1 + "");
				tv_page.startAnimation(MyAnimations.getScaleAnimation(0, 1, 1,
						1, 300));
			}
		});
		tv_page.startAnimation(disapper);
	}
}
