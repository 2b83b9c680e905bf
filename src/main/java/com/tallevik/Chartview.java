/*
 * Builds a bar-chart backdrop: a background image, a base strip pinned to the bottom, and a
 * horizontal row into which setData places Cube bars of equal width. Images come from
 * Methods.getImages and are wrapped as drawables. Only the single-argument constructor stores the
 * context and calls Init, and setData needs the DataArea that Init creates.
 */
package com.tallevik;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selberen.ps.common.Methods;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Chartview extends RelativeLayout {
	Context mContext;
	ImageView bottom;
	List<Cube> cubes = new ArrayList<Cube>();
	LinearLayout DataArea;
	
	public static final int TopId = 3339;

	public Chartview(Context context) {
		super(context);
		mContext = context;
		Init();
	}

	public Chartview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Chartview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public void Init() {
		this.setBackgroundDrawable(toDrawable(Methods
				.getImages("chartbg.png")));
		//底座
		bottom = new ImageView(mContext);
		bottom.setBackgroundDrawable(toDrawable(Methods
				.getImages("databottom.png")));
		
		RelativeLayout.LayoutParams lParams = LayoutParamsUnit
				.getRelLayoutParams_Full_Width();
		lParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Margins are in pixels. The base occupies the band 50 to 100 px above the bottom edge,
		// while the data row starts 20 px up, so the two overlap. The data row is added later, so
		// it is drawn over the base.
		lParams.setMargins(50, 0, 50, 50);
		lParams.height = 50;
		this.addView(bottom, lParams);
		//装填数据的地方
		DataArea = new LinearLayout(mContext);
		DataArea.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams DataAreaParams = LayoutParamsUnit
				.getRelLayoutParams_Full_Width();
		DataAreaParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		DataAreaParams.setMargins(50, 0, 50, 20);

		this.addView(DataArea,DataAreaParams);
	}

	public BitmapDrawable getimage(String bitmapPath) {
		BitmapDrawable drawable;

		Bitmap icon = getImageFromAssetsFile(bitmapPath);
		drawable = new BitmapDrawable(icon);

		return drawable;
	}

	public BitmapDrawable toDrawable(Bitmap bitmap) {
		BitmapDrawable drawable;
		drawable = new BitmapDrawable(bitmap);
		return drawable;
	}

	/**
	 * Returns null, after printing the stack trace, when the asset file can't be opened.
	 */
	private Bitmap getImageFromAssetsFile(String fileName) {
		Bitmap image = null;
		AssetManager am = getResources().getAssets();

		try {
			InputStream is = am.open(fileName);

			image = BitmapFactory.decodeStream(is);

			is.close();

		} catch (IOException e) {
			e.printStackTrace();
		}

		return image;
	}

	/**
	 * The row is cleared first, so repeated calls replace the bars rather than adding to them.
	 * Each cube gets weight 1 with full width, so n cubes share the row equally; for example, four
	 * cubes each take a quarter. The parameter shadows the cubes field, which this method leaves
	 * unchanged.
	 */
	public void setData(List<Cube> cubes) {
		DataArea.removeAllViews();
		
		for (int i = 0; i < cubes.size(); i++) {
			Cube cube = cubes.get(i);
			LinearLayout.LayoutParams lin =LayoutParamsUnit.getLinLayoutParams_Full();
			lin.weight = 1;
			DataArea.addView(cube, lin);
		}
	}


}
