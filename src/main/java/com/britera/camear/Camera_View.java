/*
 * Builds the camera screen layout in code. A 55 dp strip with a background image is fixed to the
 * right edge, and a 55x100 dp panel and a 55x55 dp button sit centered vertically on that strip. A
 * SurfaceView fills the space to the left of the strip. Camera_A takes the surface and the button
 * through the two getters. Only the single-argument constructor builds these children; the other
 * two leave both getters returning null.
 */
package com.britera.camear;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selberen.ps.common.DensityUtil;

import java.io.IOException;
import java.io.InputStream;

public class Camera_View extends RelativeLayout {
	/**
	 * Fixed view id of the right strip; the LEFT_OF rule that places the SurfaceView refers to it.
	 */
	private static final int b_id = 1052688;
	private SurfaceView sur;
	private Button take;

	public Camera_View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public Camera_View(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public Camera_View(Context context) {
		super(context);
		init();
	}
	
	
	public SurfaceView getSurfaceView(){
		return sur;
	}
	
	public Button getButton(){
		return take;
	}

	private void init() {
		LinearLayout bottom = new LinearLayout(this.getContext());
		bottom.setId(b_id);
		
		int b_heigh = DensityUtil.dip2px(getContext(), 55);
		// The first argument is the width, so the strip is 55 dp wide and as tall as the parent.
		RelativeLayout.LayoutParams bParams = new RelativeLayout.LayoutParams(
				b_heigh, LayoutParams.MATCH_PARENT);
		bParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
		// A missing asset yields null, and the view then simply gets no background.
		Bitmap b = getBitmap("camera_1.png");
		if (b != null) {
			@SuppressWarnings("deprecation")
			BitmapDrawable bd = new BitmapDrawable(b);
			bottom.setBackgroundDrawable(bd);
		}
		addView(bottom, bParams);

		LinearLayout bottom2 = new LinearLayout(this.getContext());

		int b2_width = DensityUtil.dip2px(getContext(), 100);
		RelativeLayout.LayoutParams bParams2 = new RelativeLayout.LayoutParams(
				b_heigh, b2_width);
		bParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
		bParams2.addRule(RelativeLayout.CENTER_VERTICAL, 1);
		Bitmap b2 = getBitmap("camera_2.png");
		if (b2 != null) {
			@SuppressWarnings("deprecation")
			BitmapDrawable bd = new BitmapDrawable(b2);
			bottom2.setBackgroundDrawable(bd);
		}
		

		addView(bottom2, bParams2);

		take = new Button(this.getContext());
		int cam_width = DensityUtil.dip2px(getContext(), 55);
		RelativeLayout.LayoutParams camParams = new RelativeLayout.LayoutParams(
				cam_width, b_heigh);
		camParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
		camParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
		Bitmap cam_b = getBitmap("icon_shoot_mode_normal_on.png");
		if (cam_b != null) {
			@SuppressWarnings("deprecation")
			BitmapDrawable bd = new BitmapDrawable(cam_b);
			take.setBackgroundDrawable(bd);
		}
		// Added after the panel, so it is drawn on top of it.
		addView(take, camParams);

		sur = new SurfaceView(this.getContext());
		
		RelativeLayout.LayoutParams surParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		surParams.addRule(RelativeLayout.LEFT_OF, b_id);
		addView(sur, surParams);

	}

	/**
	 * Decodes a bitmap from the app's assets and returns null when the file cannot be opened.
	 */
	private Bitmap getBitmap(String filename) {
		Bitmap bt = null;
		try {
			InputStream is = this.getContext().getAssets()
					.open(filename);
			bt = BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bt;
	}
	
}
