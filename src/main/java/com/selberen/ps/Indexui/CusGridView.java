/*
 * A GridView that, when built in code with only a context, lays itself out as four stretched,
 * centred columns with 5 dip side padding and gaps, 10 dip row gaps and no vertical scrollbar; the
 * XML constructors keep the default look.
 */
package com.selberen.ps.Indexui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.widget.GridView;

import com.selberen.ps.common.DensityUtil;

/**
 * 功能调整 不显示垂直滚动条
 */
public class CusGridView extends GridView {
	private GestureDetector detector;

	public CusGridView(Context context) {
		super(context);
		init();
	}

	public CusGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CusGridView(Context context, AttributeSet attrs, int defaultStyle) {
		super(context, attrs, defaultStyle);
	}

	private void init() {
		// setVSpacing and setColumuns can later override the row gap and column count set here.
		setNumColumns(4);// 列数
		setGravity(Gravity.CENTER);// 居中
		int horspacing = DensityUtil.dip2px(getContext(), 5);
		setPadding(horspacing, 0, horspacing, 0);
		setHorizontalSpacing(horspacing);// 设置栏目横向间距（对应columnWidth）
		
		
		int verSpac = DensityUtil.dip2px(getContext(), 10);

		setVerticalSpacing(verSpac);// 设置栏目数值间距
		setStretchMode(STRETCH_COLUMN_WIDTH);
		super.setVerticalScrollBarEnabled(false);//不显示垂直滚动条
	}

	//有些时候还需要修改垂直距离(显示系统的icon显示则附加的参考文字)
	public void setVSpacing(int spacing) {

		setVerticalSpacing(spacing);
	}
	
	public void setColumuns(int c) {
		setNumColumns(c);
	}
}
