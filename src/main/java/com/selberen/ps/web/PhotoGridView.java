/*
 * Lays out four stretched columns with a 5dp side padding and column gap, a 10dp row gap, centred
 * content and no vertical scroll bar, all set once from the constructor.
 */
package com.selberen.ps.web;

import android.content.Context;
import android.view.Gravity;
import android.widget.GridView;

import com.selberen.ps.common.DensityUtil;

public class PhotoGridView extends GridView {
	protected String sPhotoPath = "";
	
	public PhotoGridView(Context context) {
		super(context);

		init();
	}

	protected void init() {
		setNumColumns(4);
		setGravity(Gravity.CENTER);
		
		int horspacing = DensityUtil.dip2px(getContext(), 5);
		setPadding(horspacing, 0, horspacing, 0);
		setHorizontalSpacing(horspacing);
		
		int verSpac = DensityUtil.dip2px(getContext(), 10);
		setVerticalSpacing(verSpac);
		
		setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		super.setVerticalScrollBarEnabled(false);
	}
}
