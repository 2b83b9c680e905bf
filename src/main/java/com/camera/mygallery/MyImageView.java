/*
 * An ImageView whose matrix fits a bitmap of the given size inside the screen, keeping its aspect
 * ratio and centring it. If any size is not positive, it uses FIT_CENTER instead.
 */
package com.camera.mygallery;

import android.content.Context;
import android.graphics.Matrix;
import android.widget.ImageView;

/**
 * 浏览用的图片视图：按屏幕大小等比缩放图片并居中
 */
public class MyImageView extends ImageView {

	public MyImageView(Context context) {
		super(context);
	}

	public MyImageView(Context context, int bmpWidth, int bmpHeight, int screenWidth, int screenHeight) {
		super(context);
		if (bmpWidth > 0 && bmpHeight > 0 && screenWidth > 0 && screenHeight > 0) {
			// A 400x300 image on a 1080x1920 screen gives scale = min(2.7, 6.4) = 2.7, so it is
			// drawn at 1080x810 and offset by (0, 555).
			float scale = Math.min(screenWidth / (float) bmpWidth, screenHeight / (float) bmpHeight);
			Matrix matrix = new Matrix();
			matrix.setScale(scale, scale);
			matrix.postTranslate((screenWidth - bmpWidth * scale) / 2, (screenHeight - bmpHeight * scale) / 2);
			setScaleType(ScaleType.MATRIX);
			setImageMatrix(matrix);
		} else {
			setScaleType(ScaleType.FIT_CENTER);
		}
	}
}
