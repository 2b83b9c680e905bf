/*
 * Builds a title bar that sets its own id and layout params: full width, pinned to the top of a
 * RelativeLayout parent, with a height from PathUnit.getHeadHight. Construction adds a right and
 * then a left button, each a horizontal row of an image and white text. A centred title exists
 * only once setTitleTheme1 has run, and SetTitle and SetTitleColor need it. Most left and right
 * setters apply the same id, tag or listener to both the row and its image, so a tap on either
 * gives the listener the same view id and tag.
 */
package com.selberen.ps.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selberen.ps.AppContext;
import com.selberen.ps.common.DensityUtil;
import com.selberen.ps.common.LayoutParamsUnit;

public class HeadLayout extends RelativeLayout {
	public ImageView Limg,Rimg;
	private RadioButton listbtn, picbtn;
	public TextView left_btn,right_btn;
	private TextView title;
    private ImageView border;
    public ButtonView leftButton, rightButton;
    int height;

	public HeadLayout(Context context) {
		super(context);
		init();
	}

	private void init(){
		setId(PathUnit.WEB_VIEW_HEADID);
		RelativeLayout.LayoutParams headParams = LayoutParamsUnit.getRelLayoutParams_Full_Width();
		headParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		height = PathUnit.getHeadHight(getContext());
		headParams.height = height;
		setLayoutParams(headParams);
		setRightBtnLayout();
		setLeftBtnLayout();
	}
	
	public int getHeadheight(){
		return height;
	}
    /**
     * Maps AppContext.Pixels to a text size in pixels: 384000 or 409920 give 11 dp, every other
     * value gives 8 dp.
     */
    private int getTitleSize(){
    	switch (AppContext.Pixels) {
		case 384000:
		case 409920:
			return DensityUtil.dip2px(getContext(), 11);
		case 852480:
		case 921600:
			return DensityUtil.dip2px(getContext(), 8);
		default:
			return DensityUtil.dip2px(getContext(), 8);
		}
    }
	
	public void setLeftBtnLayout() {
		leftButton = new ButtonView(getContext());
		Limg = leftButton.imageView;
		left_btn = leftButton.icon;
		addView(leftButton, leftButton.getNormalParams(RelativeLayout.ALIGN_PARENT_LEFT));
	}

	public void setRightBtnLayout() {
		rightButton = new ButtonView(getContext());
		right_btn = rightButton.icon;
		Rimg = rightButton.imageView;
		addView(rightButton, rightButton.getNormalParams(RelativeLayout.ALIGN_PARENT_RIGHT));
	}
	
	/**
	 * The tag goes on the text, the image and the row, so whichever of them a listener receives
	 * carries the same object.
	 */
	protected void SetRightObject(Object j) {
		right_btn.setTag(j);
		Rimg.setTag(j);
		rightButton.setTag(j);
	}
	protected void SetRightId(int id) {
		Rimg.setId(id);
		rightButton.setId(id);
	}

	/**
	 * Giving the image its own click listener makes it clickable, so it takes taps inside its
	 * bounds; setting the same listener on both keeps those taps handled like taps elsewhere on
	 * the row.
	 */
	protected void SetRightBtnListener(OnClickListener l) {
		rightButton.setOnClickListener(l);
		Rimg.setOnClickListener(l);
	}
	protected void SetRightTouch(OnTouchListener l) {
		rightButton.setOnTouchListener(l);
		Rimg.setOnTouchListener(l);
	}
	
	protected void SetRightBtnLongClickListener(OnLongClickListener l) {
		rightButton.setOnLongClickListener(l);
		Rimg.setOnLongClickListener(l);
	}
	
	/**
	 * Right visibility toggles the whole row; the left pair toggles only the text, leaving the
	 * left image shown.
	 */
	protected void setRightBtnView() {
		rightButton.setVisibility(RelativeLayout.VISIBLE);
	}

	protected void setRightBtnUnView() {
		rightButton.setVisibility(RelativeLayout.GONE);
	}

	protected void setLeftBtnView() {
		left_btn.setVisibility(RelativeLayout.VISIBLE);
	}
	
	protected void SetLeftId(int id) {
		leftButton.setId(id);
		Limg.setId(id);
	}
	
	protected void SetLeftObject(Object j) {
		left_btn.setTag(j);
		Limg.setTag(j);
		leftButton.setTag(j);
	}
	protected void SetLeftTouch(OnTouchListener l) {
		leftButton.setOnTouchListener(l);
		Limg.setOnTouchListener(l);
	}
	protected void SetLeftBtnListener(OnClickListener l) {
		leftButton.setOnClickListener(l);
		Limg.setOnClickListener(l);
	}
	
	protected void SetLeftBtnLongClickListener(OnLongClickListener l) {
		leftButton.setOnLongClickListener(l);
		Limg.setOnLongClickListener(l);
	}
	
	protected void setLeftBtnUnView() {
		left_btn.setVisibility(RelativeLayout.GONE);
	}
	 /**
	  * Adds a new white, centred, 20 sp title on each call and returns it for further styling.
	  */
	 public TextView setTitleTheme1() {
		title = new TextView(getContext());
		title.setTextColor(Color.WHITE);
		title.setTextSize(20);
		RelativeLayout.LayoutParams titlepParams = LayoutParamsUnit.getRelLayoutParams_WRAP();
		titlepParams.addRule(RelativeLayout.CENTER_IN_PARENT,
				RelativeLayout.TRUE);
		addView(title, titlepParams);
		return title;
	}

	/**
	 * Row with an image then a text label, laid left to right; HeadLayout exposes them as Limg or
	 * Rimg and left_btn or right_btn.
	 */
	class ButtonView extends LinearLayout {
		public ImageView imageView;
		public TextView icon;

		public ButtonView(Context context) {
			super(context);
			setOrientation(LinearLayout.HORIZONTAL);
			init();
		}

		private void init() {
			
			buildIcon();
		}

		public RelativeLayout.LayoutParams getNormalParams(int verb) {

			RelativeLayout.LayoutParams contentParams = LayoutParamsUnit.getRelLayoutParams_Full_Height();
			contentParams.addRule(verb, RelativeLayout.TRUE);
			contentParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			return contentParams;
		}

		private void buildIcon() {
			imageView = new ImageView(getContext());
			LinearLayout.LayoutParams imgp = LayoutParamsUnit.getLinLayoutParams_WRAP();
			// The image sits 6 dp from the row's start and the text gets 6 dp padding on its
			// right, keeping content off the bar edges.
			imgp.leftMargin = DensityUtil.dip2px(getContext(), 6);
			imgp.gravity = Gravity.CENTER;
			addView(imageView,imgp);
			
			icon = new TextView(getContext());
			icon.setTextSize(18);
			icon.setBackgroundDrawable(null);
			icon.setGravity(Gravity.CENTER);
			icon.setTextColor(Color.WHITE);
			LinearLayout.LayoutParams iconParams = LayoutParamsUnit.getLinLayoutParams_Full_Height();
			int Margin = DensityUtil.dip2px(getContext(), 6);
			icon.setPadding(0,0,Margin,0);
			iconParams.gravity = Gravity.CENTER;
			addView(icon, iconParams);
		}
		
	}
	protected void setTitleBackground(Bitmap titleBitmap) {
		setBackgroundDrawable(new BitmapDrawable(titleBitmap));
	}
	
	protected void SetTitle(String t){
		title.setText(t);
	}
	/**
	 * Color1 is hex with or without '#', for example "FFFFFF" or "#80FF0000"; Color.parseColor
	 * throws IllegalArgumentException on any other form.
	 */
	protected void SetTitleColor(String Color1){
		title.setTextColor(Color.parseColor(Color1.startsWith("#")?Color1:"#"+Color1));
	}
}
