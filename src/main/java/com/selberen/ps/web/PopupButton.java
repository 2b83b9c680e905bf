/*
 * Builds a vertical stack of popup buttons, one per title, each of which posts a JavaScript call
 * string to a Handler and closes the popup when tapped. init reads its arrays in parallel by
 * index, so icon, callbackname and colorStr must be at least as long as title. setPopupWindow must
 * be called before any tap, because the listener dismisses testPopView.
 */
package com.selberen.ps.web;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.selberen.ps.common.Methods;
import com.tallevik.LayoutParamsUnit;

public class PopupButton extends LinearLayout {
	Handler     mHandler;
	Context     context;
	PopupWindow testPopView;
	/**
	 * When 1, the first and last buttons get the same 15dp top gap as the others instead of 40dp.
	 */
	int isaverage;

	public PopupButton(Context mContext, String bg_Url, String[] title,
					   String[] icon, String[] callbackname, String[] colorStr,
					   Handler handler, int isaverage) {
		super(mContext);
		this.context = mContext;
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundDrawable(new BitmapDrawable(Methods.getImages(bg_Url)));
		this.mHandler = handler;
		this.isaverage = isaverage;
		init(title, icon, callbackname, colorStr);
	}

	/**
	 * Builds no buttons and leaves mHandler unset.
	 */
	public PopupButton(Context context) {
		super(context);
	}

	public PopupButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPopupWindow(PopupWindow popupWindow) {
		testPopView = popupWindow;
	}

	String callbackUrl;

	protected void init(String[] title, String[] icon, String[] callbackname,
			String[] colorStr) {
		int leng = title.length;
		for (int i = 0; i < leng; i++) {

			Button button = new Button(getContext());
			button.setGravity(Gravity.CENTER);
			button.setText(title[i]);

			// A null or empty entry falls back to white text or the default button image.
			if (colorStr[i] == null || colorStr[i].equals("")) {
				button.setTextColor(Color.WHITE);
			} else {
				button.setTextColor(Color.parseColor(colorStr[i]));
			}

			button.setTextSize(20);
			button.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
			button.getPaint().setFakeBoldText(true);

			if (icon[i] == null || icon[i].equals("")) {
				button.setBackgroundDrawable(new BitmapDrawable(
						Methods.getImages("greenbtbg.png")));
			} else {
				button.setBackgroundDrawable(new BitmapDrawable(
						Methods.getImages(icon[i])));
			}

			LayoutParams lParams = LayoutParamsUnit
					.getLinLayoutParams_Full_Width();
			lParams.leftMargin = 20;
			lParams.rightMargin = 20;

			// With three buttons and isaverage 0 the top gaps are 40dp, 15dp, 40dp. With two
			// buttons the second always gets 15dp. A single button follows the isaverage rule.
			if (i == 0 || i == leng - 1) {
				if (i == leng - 1 && leng == 2) {
					lParams.topMargin = (int) (15 * context.getResources()
							.getDisplayMetrics().density);
				} else {
					if (isaverage == 1) {
						lParams.topMargin = (int) (15 * context.getResources()
								.getDisplayMetrics().density);
					} else {
						lParams.topMargin = (int) (40 * context.getResources()
								.getDisplayMetrics().density);
					}
				}
			} else {
				lParams.topMargin = (int) (15 * context.getResources()
						.getDisplayMetrics().density);
			}

			// Dp values are multiplied by density and truncated, so at density 1.5 the height is
			// 75 px and a 15dp gap is 22 px; the 20 px side margins are not scaled.
			lParams.height = (int) (50 * context.getResources()
					.getDisplayMetrics().density);

			callbackUrl = "javascript: " + callbackname[i] + "()";
			// Each listener keeps its own string, so reassigning callbackUrl on the next pass
			// leaves earlier buttons unchanged.
			button.setOnClickListener(new ClickListener(callbackUrl));
			this.addView(button, lParams);
		}
	}

	class ClickListener implements OnClickListener {
		String callBackUrl;

		public ClickListener(String CallBackUrl) {
			callBackUrl = CallBackUrl;
		}

		@Override
		public void onClick(View arg0) {
			PopupButton.this.mHandler.sendMessage(PopupButton.this.mHandler
					.obtainMessage(1, callBackUrl));
			if (testPopView.isShowing()) {
				testPopView.dismiss();
			}
		}
	}
}
