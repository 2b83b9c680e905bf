/*
 * Lays out a menu cell: a 45 by 45 dp icon centred in the view and a white 13 sp title, starting
 * with a fixed default text, centred 10 dp below it. All three constructors build the same
 * children, and the public setters change icon and title afterwards.
 */
package com.selberen.ps.Indexui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selberen.ps.common.DensityUtil;

public class MenuInfo extends RelativeLayout {

	/**
	 * Fixed id so the title's BELOW rule can refer to the icon.
	 */
	private static final int iconId =32769 ;// 配置图标id
	public ImageView icon;
	public TextView title;

	public MenuInfo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MenuInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MenuInfo(Context context) {
		super(context);
		init();

	}

	private void init() {
		// Icon
		icon = new ImageView(getContext());
		float width = 45;
		float hight = 45;
		float dpiwidth = DensityUtil.dip2px(getContext(), width);
		float dpihight = DensityUtil.dip2px(getContext(), hight);		
			LayoutParams rLayoutParams = new LayoutParams(
					(int) dpiwidth, (int) dpihight);
	
		rLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
		icon.setId(iconId);
		icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(icon, rLayoutParams);

		// Title
		title = new TextView(getContext());
		title.setText("默认");
		title.setTextColor(Color.WHITE);
		// TextView.setTextSize(float) takes scaled pixels, so 13 follows the user's font scale.
		title.setTextSize(13);	
		LayoutParams tLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int topmargin = DensityUtil.dip2px(getContext(), 10);
		tLayoutParams.topMargin = topmargin;		
		tLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
		tLayoutParams.addRule(RelativeLayout.BELOW, iconId);		
		addView(title, tLayoutParams);
		
	}

	/**
	 * 设置图标
	 * 
	 * @param resid
	 */
	public void setIconImg(int resid) {
		icon.setImageResource(resid);
	}

	/**
	 * 设置文字
	 * 
	 * @param text
	 */
	public void setTitleText(CharSequence text) {
		title.setText(text);
	}

	/**
	 * 设置文字颜色
	 * 
	 * @param color
	 */
	public void setTitleTextColor(int color) {
		title.setTextColor(color);
	}

	/**
	 * The size is in scaled pixels, as with the 13 set in init.
	 */
	public void setTitleTextSize(float size) {
		title.setTextSize(size);
	}

}
