/*
 * Builds the Gallery's page views from one of two image sources chosen by the local flag: a map
 * from position to a pair of stored image names, or a list of local file paths. getView first
 * reuses the bitmap held by the soft reference at the same position in imageBitmaps. When that
 * bitmap has been cleared or recycled, getView asks the AsyncImageLoader singleton to read the
 * image from storage. Each image is wrapped in a MyImageView sized from the bitmap and from the
 * screen size set through setWH, and a text view stands in when nothing can be loaded.
 */
package com.camera.mygallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

public class GalleryAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<SoftReference<Bitmap>> imageBitmaps;
	private ArrayList<String> localurl;
	HashMap<Integer, String[]> imgurl;
	private boolean local;

	int screenWidth;
	int screenHeight;
	private String minFloder;
	private String maxFloder;
	private String savePath;

	public GalleryAdapter(Context context,
			HashMap<Integer, String[]> imgurl,
			ArrayList<SoftReference<Bitmap>> imageBitmaps, String minFloder,
			String maxFloder, String savePath, boolean local) {
		this.local = local;
		Log.e("local", local + "");
		this.minFloder = minFloder;
		this.maxFloder = maxFloder;
		this.savePath = savePath;
		this.context = context;
		this.imgurl = imgurl;
		Log.e("imgurl", "" + imgurl);
		this.imageBitmaps = imageBitmaps;

		// Both fields still hold their default 0 here, so MyImageView gets real screen dimensions
		// only after a later setWH call.
		setWH(screenWidth, screenHeight);

		Log.e("DensityUtil", screenWidth + "");
		Log.e("imageBitmaps", "" + imageBitmaps);
	}

	public GalleryAdapter(Context context, HashMap<Integer, String[]> imgurl) {

		this.context = context;

		this.imgurl = imgurl;
	}

	public GalleryAdapter(Context context,
			ArrayList<SoftReference<Bitmap>> imageBitmaps,
			ArrayList<String> localurl, boolean local) {
		this.context = context;
		this.localurl = localurl;
		this.imageBitmaps = imageBitmaps;
		this.local = local;
	}

	public void setWH(int screenWidth, int screenHeight) {
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
	}

	/**
	 * getView reads the map with imgurl.get(position), so its keys must run from 0 to size minus
	 * 1; a gap would give a null entry for that position.
	 */
	public int getCount() {
		int Count = 0;
		if (!local) {
			Count = imgurl.size();
		} else {
			Count = localurl.size();
		}
		return Count;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int Count, View convertView, ViewGroup parent) {
		Bitmap bitmap = null;
		View view = null;
		MyImageView miv = null;
		Log.i("getView", Count + " " + imageBitmaps.size());

		// Both checks are needed: the garbage collector may clear the soft reference, and a
		// recycled bitmap can no longer be drawn.
		if (imageBitmaps.get(Count).get() != null
				&& !imageBitmaps.get(Count).get().isRecycled()) {
			miv = new MyImageView(context, imageBitmaps.get(Count).get()
					.getWidth(), imageBitmaps.get(Count).get().getHeight(),
					screenWidth, screenHeight);
			view = miv;
			miv.setImageBitmap(imageBitmaps.get(Count).get());
			view.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
			

		} else {
			Log.i("getView", Count + "");

			if (!local) {
				// 先取大图，取不到再取小图
				bitmap = AsyncImageLoader
						.getInstance()
						.loadImageFromSD(imgurl.get(Count)[1], false,
								savePath, maxFloder);
				if (bitmap == null) {
					bitmap = AsyncImageLoader
							.getInstance()
							.loadImageFromSD(imgurl.get(Count)[0], false,
									savePath, minFloder);
				}

			} else {

				// A missing local file yields an empty MyImageView and a toast and returns at
				// once, so the text placeholder below is reached only for map entries.
				bitmap = AsyncImageLoader.getInstance().loadImageFromSDlocal(
						localurl.get(Count));
				if (bitmap == null) {
					miv = new MyImageView(context);
					view = miv;
					Toast.makeText(context, "文件不存在", Toast.LENGTH_SHORT)
							.show();
					return view;
				}
			}

			if (bitmap == null) {
				TextView textview = new TextView(context);
				textview.setText("图片丢失");
				textview.setGravity(Gravity.CENTER);

				textview.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));

				view = textview;
			} else {

				// The freshly loaded bitmap is not stored back into imageBitmaps, so the same
				// position is read from storage again on its next getView.
				miv = new MyImageView(context, bitmap.getWidth(),
						bitmap.getHeight(), screenWidth, screenHeight);
				view = miv;

				miv.setImageBitmap(bitmap);

				view.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
				

			}
		}

		return view;
	}
}
