/*
 * Holds one public image view that fills the whole layout and stretches its picture to every edge
 * with FIT_XY, so the aspect ratio is not kept.
 */
package com.selberen.ps.Indexui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selberen.ps.common.LayoutParamsUnit;

public class ExpandView extends RelativeLayout {

	public ImageView img;

	public ExpandView(Context context) {
		super(context);
		init();
	}

	private void init() {
		img = new ImageView(getContext());
		img.setScaleType(ImageView.ScaleType.FIT_XY);

		RelativeLayout.LayoutParams imgParams = LayoutParamsUnit.getRelLayoutParams_Full();
		addView(img, imgParams);

	}

}
