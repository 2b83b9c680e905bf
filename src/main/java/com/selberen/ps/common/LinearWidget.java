/*
 * A LinearLayout that adds children, or resets their params, from a LayoutType preset instead of
 * hand-built layout params. The LayoutType overloads of addView and setLayoutParams feed two
 * five-argument methods. These pick a preset from LayoutParamsUnit, apply any width, height and
 * weight overrides, then either add the child or replace its params. The shorter overloads default
 * the weight to 1, and the five-argument methods ignore a null child.
 */
package com.selberen.ps.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class LinearWidget extends LinearLayout{

	public LinearWidget(Context context, int orientation) {
			super(context);
			setOrientation(orientation);
	}

	/**
	 * Orientation here comes from the XML attributes rather than being set in code, as the other
	 * constructors do.
	 */
	public LinearWidget(Context context,AttributeSet attrs){
			super(context, attrs);
	}
	public LinearWidget(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
	}

	public void Init(){
		
	}
	public void addView(View child, LayoutType bType) {
			addView(child, bType, -1, -1, 1);
			return;
	}


	public void addView(View child, LayoutType bType, int weight) {
			addView(child, bType, -1, -1, weight);
	}

	public void setLayoutParams(View child, android.widget.LinearLayout.LayoutParams p) {
			child.setLayoutParams(p);
	}
	public android.widget.LinearLayout.LayoutParams getLayoutParams(View child) {
			if(child != null){
					return (android.widget.LinearLayout.LayoutParams)child.getLayoutParams();
			}else{
					return null;
			}
	}
	
	/**
	 * Needs a non-null child that already has LinearLayout params, since the gravity is changed on
	 * those params in place.
	 */
	public void setLayoutGravity(View child,int gravity){
			getLayoutParams(child).gravity = gravity;
	}
	public void setLayoutParams(View child, LayoutType bType) {
			setLayoutParams(child, bType, -1, -1, 1);
	}
	
	public void setLayoutParams(View child, LayoutType bType, int weight) {
			setLayoutParams(child, bType, -1, -1, weight);
	}
	
	/**
	 * Passing -1 for width, height or weight keeps the preset's value. Because MATCH_PARENT is
	 * also -1, choose FULL, FULLWIDTH or FULLHEIGHT to get a match-parent dimension. The new
	 * params replace the child's old ones, so earlier margins and gravity are dropped.
	 */
	public void setLayoutParams(View child, LayoutType bType, int width, int height, int weight) {
			if (child != null) {
					LayoutParams p;
					switch (bType){
					case WRAP:
							p = LayoutParamsUnit.getLinLayoutParams_WRAP();
							break;
					case FULLWIDTH:
							p = LayoutParamsUnit.getLinLayoutParams_Full_Width();
							break;
					case FULLHEIGHT:
							p = LayoutParamsUnit.getLinLayoutParams_Full_Height();
							break;
					case FULL:
							p = LayoutParamsUnit.getLinLayoutParams_Full();
							break;
					default:
							p = LayoutParamsUnit.getLinLayoutParams_WRAP();
					}
					if (width != -1) {
							p.width = width;
					}
					if (height != -1) {
							p.height = height;
					}
					if (weight != -1) {
							p.weight = weight;
					}

					child.setLayoutParams(p);
			}
	}
	/**
	 * Uses the same preset logic as setLayoutParams, but the params go to addView, so the child
	 * must not already have a parent.
	 */
	public void addView(View child, LayoutType bType, int width, int height, int weight) {
			if (child != null) {
					LayoutParams p;
					switch (bType){
					case WRAP:
							p = LayoutParamsUnit.getLinLayoutParams_WRAP();
							break;
					case FULLWIDTH:
							p = LayoutParamsUnit.getLinLayoutParams_Full_Width();
							break;
					case FULLHEIGHT:
							p = LayoutParamsUnit.getLinLayoutParams_Full_Height();
							break;
					case FULL:
							p = LayoutParamsUnit.getLinLayoutParams_Full();
							break;
					default:
							p = LayoutParamsUnit.getLinLayoutParams_WRAP();
					}
					if (width != -1) {
							p.width = width;
					}
					if (height != -1) {
							p.height = height;
					}
					if (weight != -1) {
							p.weight = weight;
					}

					addView(child, p);
			}
	}
	public void setMargins(View child, int left, int top, int right, int bottom) {
			if (child != null) {
					// The child must already carry LinearLayout params; they are changed in place.
					android.widget.LinearLayout.LayoutParams p = (android.widget.LinearLayout.LayoutParams) child.getLayoutParams();

					// any side given as -1 sets only the left margin to 3; other sides are passed as given
					left = bottom == -1 ? 3 : right == -1 ? 3 : top == -1 ? 3 : left == -1 ? 3 : left;

					p.setMargins(left, top, right, bottom);
			}
	}
}
