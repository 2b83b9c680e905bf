/*
 * Builds a vertical menu from parallel title and icon arrays: each pair becomes a MeunItem, the
 * list feeds a CusAdapter, and that adapter fills a CusGridView that fills this layout. The XML
 * constructor uses empty arrays, so that menu starts with no items. Item clicks reach callers only
 * through setMenuListener, because the View.OnClickListener method does nothing.
 */
package com.selberen.ps.Indexui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.selberen.ps.bean.MeunItem;
import com.selberen.ps.common.LayoutParamsUnit;

import java.util.ArrayList;

public class PopMenuLayout extends LinearLayout implements View.OnClickListener {
	private CusGridView cgv;
	private CusAdapter mAdapter;
	private ArrayList<MeunItem> infolist = new ArrayList<MeunItem>();
	private String[] title = null;
	private Bitmap[] icons = null;

	public PopMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.title = new String[0];
		this.icons = new Bitmap[0];
		init();
	}

	/**
	 * Neither array may be null, and icons must be at least as long as titles, or initList throws
	 * ArrayIndexOutOfBoundsException; extra icons are ignored.
	 */
	public PopMenuLayout(Context context, String[] titles, Bitmap[] icons) {
		super(context);
		this.title = titles;
		this.icons = icons;
		init();
	}

	private void initList() {
		for (int i = 0; i < title.length; i++) {
			infolist.add(new MeunItem(title[i], icons[i]));
		}
	}

	private void init() {
		// The list is filled before the adapter is built, so the adapter starts with every item.
		initList();
		mAdapter = new CusAdapter(getContext(), 1, infolist);
		setOrientation(VERTICAL);
		LayoutParamsUnit.getLinLayoutParams_Full().weight = 4;

		LayoutParamsUnit.getLinLayoutParams_Full().weight = 1;

		cgv = new CusGridView(getContext());
		cgv.setAdapter(mAdapter);

		// 设置水平间距
		cgv.setHorizontalSpacing(10);
		// 设置竖直方向间距
		cgv.setVSpacing(8);

		LayoutParams cgvl = LayoutParamsUnit.getLinLayoutParams_Full();
		addView(cgv, cgvl);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * cgv is created in init, so this can be called at any time after construction; a later call
	 * replaces the earlier listener.
	 */
	public void setMenuListener(AdapterView.OnItemClickListener listener) {
		cgv.setOnItemClickListener(listener);
	}
	
	
}
