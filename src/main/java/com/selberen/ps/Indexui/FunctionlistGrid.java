/*
 * Wraps a two-column GridView that fills the layout's width, with stretched columns sharing the
 * space, and exposes it through the public Functions field for callers to fill. Horizontal padding
 * is 4dp on each side, and row spacing is 8dp when AppContext.Pixels is 852480 or 921600,
 * otherwise 7dp, both converted to pixels by DensityUtil.
 */
package com.selberen.ps.Indexui;

import android.content.Context;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.selberen.ps.AppContext;
import com.selberen.ps.common.DensityUtil;
import com.selberen.ps.common.LayoutParamsUnit;

public class FunctionlistGrid extends LinearLayout{
	
	public GridView Functions;

	public FunctionlistGrid(Context context) {
		super(context);
		init();
	}

	private void init(){
		
		Functions = new GridView(getContext());
		LayoutParams FunctionsParams = LayoutParamsUnit.getLinLayoutParams_Full_Width();
		Functions.setGravity(Gravity.CENTER);
		Functions.setNumColumns(2);
		Functions.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		Functions.setPadding(getFunctionsPadding(), 0, getFunctionsPadding(), 0);
		Functions.setVerticalSpacing(getFunctionsVerticalSpacing());
		addView(Functions,FunctionsParams);
	}
	
	private int getFunctionsPadding(){// 元素左右边距
		int size;
		switch (AppContext.Pixels) {
			case 852480:
			case 921600:
				size = DensityUtil.dip2px(getContext(),4);
				break;
			default:
				size = DensityUtil.dip2px(getContext(),4);
				break;
		}	
		return size;
	}
	
	private int getFunctionsVerticalSpacing(){// 元素之间的纵向距离
		int size;
		switch (AppContext.Pixels) {
			case 852480:
			case 921600:
				size = DensityUtil.dip2px(getContext(),8);
				break;
			default:
				size = DensityUtil.dip2px(getContext(),7);
				break;
		}	
		return size;
	}
}
