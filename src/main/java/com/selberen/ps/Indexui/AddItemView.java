/*
 * Builds one grid cell that offers to add a function: a background plate centred in the cell, the
 * config's add bitmap centred on top of it, and a marquee title laid out below the plate but
 * hidden. Every size is a dip value converted to pixels and picked by AppContext.Pixels, with two
 * listed values getting a slightly different set. The constructor stores the item and config
 * before init runs, because init reads both. refreshIcon later swaps the bitmap for the icon.png
 * found in the item's function path.
 */
package com.selberen.ps.Indexui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selberen.ps.AppContext;
import com.selberen.ps.bean.FunctionItem;
import com.selberen.ps.common.DensityUtil;
import com.selberen.ps.common.LayoutParamsUnit;
import com.selberen.ps.set.IndexConfig;
import com.selberen.ps.view.AlwaysMarqueeTextView;

import java.io.File;

public class AddItemView extends RelativeLayout{

	 private RelativeLayout appBackground;
	 public ImageView icon;
	 public AlwaysMarqueeTextView title;

	 /**
	  * The plate's id is what the title's BELOW rule refers to, so both must stay the same value.
	  */
	 public final int appBackgroundId=0x131313;
     public final int APP_ICON_ID=0x1111111;
     public final int APP_NAME_COLOR=0xff747474;
     
     
     FunctionItem item;
     public IndexConfig mConfig;

	public AddItemView(Context context, FunctionItem item,IndexConfig mConfig) {
		super(context);
		this.item = item;
		this.mConfig = mConfig;

		init();
	}
	
	
	public FunctionItem getItem() {
		return item;
	}


	public void setItem(FunctionItem item) {
		this.item = item;
	}


	private void init() {
		//app样式背景底版
		appBackground = new RelativeLayout(getContext());
		appBackground.setId(appBackgroundId);
		//可配置
		if(mConfig.AppBackGround!=null){
			// Without a configured bitmap the plate keeps no background of its own.
			appBackground.setBackgroundDrawable(new BitmapDrawable(mConfig.AppBackGround));
		}
		
		// For Pixels 852480 or 921600 the plate is 60 dip wide by 65 dip high; for any other value
		// it is 70 by 70.
		int appBackground_height = getappBackgroundHeight();
		int appBackground_width = getappBackgroundWidth();
		RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(appBackground_width, appBackground_height);
		backgroundParams.addRule(CENTER_IN_PARENT,1);//居中
		addView(appBackground,backgroundParams);
		
		//App图标样式
		icon = new ImageView(getContext());
		icon.setId(APP_ICON_ID);
		icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		icon.setImageBitmap(mConfig.AppAdd);
		int icon_size = getIconSize();
		RelativeLayout.LayoutParams iconParams ;
		// With fobj 0 the icon wraps its bitmap's own size; any other value fixes it to a square
		// of icon_size.
		if(item.mFunctionOk.getFobj() == 0){//没有提供ICON时
			iconParams = LayoutParamsUnit.getRelLayoutParams_WRAP();
		}else{
			iconParams = new RelativeLayout.LayoutParams(icon_size, icon_size);
			
		}
		iconParams.addRule(CENTER_IN_PARENT,1);//居中
		addView(icon,iconParams);
		
		//App标题背景底版
		title = new AlwaysMarqueeTextView(getContext());
		title.setTextColor(APP_NAME_COLOR);
		//可配置 
		title.setTextSize(getTitleSize());
		title.setText(item.mFunctionOk.getFName());
		// The title starts GONE and nothing here shows it; setTitleText only changes its text.
		title.setVisibility(View.GONE);
		int topMargin = gettopMargin();
		RelativeLayout.LayoutParams titleParams = LayoutParamsUnit.getRelLayoutParams_WRAP();
		titleParams.addRule(CENTER_HORIZONTAL,1);
		titleParams.addRule(BELOW,appBackgroundId);
		titleParams.topMargin = topMargin;
		title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// A repeat limit of -1 makes the marquee scroll indefinitely.
		title.setMarqueeRepeatLimit(-1);
		addView(title, titleParams);
		 
	}
	
	
	
	
	public void setTitleText(CharSequence text) {
		title.setText(text);
	}
	
	public void setTitleTextSize(float s) {
		title.setTextSize(s);
	}
	
	 
	private int getappBackgroundHeight() {
		int result;
		switch (AppContext.Pixels) {
		case 852480:
		case 921600:
			result = DensityUtil.dip2px(getContext(), 65);//dip
			break;

		default:
			result = DensityUtil.dip2px(getContext(), 70);
			break;
		}
		return result;
	}
	
	 
	private int getappBackgroundWidth() {
		int result;
		switch (AppContext.Pixels) {
		case 852480:
		case 921600:
			result = DensityUtil.dip2px(getContext(), 60);//dip
			break;

		default:
			result = DensityUtil.dip2px(getContext(), 70);
			break;
		}
		return result;
	}

	/**
	 * Both branches give 50 dip, so the icon size does not depend on Pixels.
	 */
	private int getIconSize() {
		int result;
		switch (AppContext.Pixels) {
		case 852480:
		case 921600:
			result = DensityUtil.dip2px(getContext(), 50);//dip
			break;

		default:
			result =  DensityUtil.dip2px(getContext(), 50);
			break;
		}
		return result;
	}
	
	private int getTitleSize() {
		int result;
		switch (AppContext.Pixels) {
		case 852480:
		case 921600:
			result =  DensityUtil.dip2px(getContext(), 6);//dip
			break;

		default:
			result = DensityUtil.dip2px(getContext(), 5);
			break;
		}
		return result;
	}
	private int gettopMargin() {
		int result;
		switch (AppContext.Pixels) {
		case 852480:
		case 921600:
			result =  DensityUtil.dip2px(getContext(), 16);//dip
			break;

		default:
			result = DensityUtil.dip2px(getContext(), 15);
			break;
		}
		return result;
	}
	

	/**
	 * 应用图标刷新
	 */
	public void refreshIcon() {
		
		// Only fobj 1 reloads the bitmap; every other value keeps what init set.
		switch (item.mFunctionOk.getFobj()) {
		case 1:
			//加载图标
			String path = item.mFunctionOk.getFunctionPath();
			Bitmap b = getIcon(path);
			icon.setImageBitmap(b);
			break;
		}
		

	}

	
	//得到图标
		private Bitmap getIcon(String path) {
			File dir = new File(path);
			//得到图标
			File icon = new File(dir, "icon.png");
			// decodeFile returns null when icon.png is missing or cannot be decoded, which leaves
			// the icon empty.
			return BitmapFactory.decodeFile(icon.getAbsolutePath());
		}
	
}
