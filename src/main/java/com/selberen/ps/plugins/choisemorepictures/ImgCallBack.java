/*
 * Callback that hands back an ImageView together with a Bitmap for it.
 */
package com.selberen.ps.plugins.choisemorepictures;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImgCallBack {
	public void resultImgCall(ImageView imageView, Bitmap drawable);
}
