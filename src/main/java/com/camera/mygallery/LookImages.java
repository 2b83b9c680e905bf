/*
 * Shows a full-screen, swipeable Gallery of images passed as a JSON array in the intent. It makes
 * one empty SoftReference slot per image and picks the path-based or folder-based adapter from the
 * local extra. It then gives the adapter the screen size and selects the starting index. Only the
 * folder-based mode installs the long-press listener, which opens a PopuWin with the image name,
 * the DCIM path, savePath and maxFloder.
 */
package com.camera.mygallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 图片浏览（action com.selberen.LookImages）。extras：local 为 true 时 imgs 是本地文件路径的 JSON 数组；
 * 否则 imgs 是图片名的 JSON 数组，小图在 savepath/minFloder/，大图在 savepath/maxFloder/，长按可保存大图。
 * index 为首先显示的图片。
 */
public class LookImages extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Intent intent = getIntent();
		JSONArray imgs;
		try {
			imgs = new JSONArray(intent.getStringExtra("imgs"));
		} catch (JSONException e) {
			Toast.makeText(this, "传入格式错误", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		// One slot per image, all starting empty, so the bitmap list has the same length as imgs.
		ArrayList<SoftReference<Bitmap>> bitmaps = new ArrayList<SoftReference<Bitmap>>();
		for (int i = 0; i < imgs.length(); i++) {
			bitmaps.add(new SoftReference<Bitmap>(null));
		}
		Gallery gallery = new Gallery(this);
		GalleryAdapter adapter;
		if (intent.getBooleanExtra("local", false)) {
			ArrayList<String> paths = new ArrayList<String>();
			for (int i = 0; i < imgs.length(); i++) {
				paths.add(imgs.optString(i));
			}
			adapter = new GalleryAdapter(this, bitmaps, paths, true);
		} else {
			final HashMap<Integer, String[]> names = new HashMap<Integer, String[]>();
			for (int i = 0; i < imgs.length(); i++) {
				// Both elements of each pair hold the same name, and the long-press handler reads
				// element 1.
				names.put(i, new String[] { imgs.optString(i), imgs.optString(i) });
			}
			final String savePath = intent.getStringExtra("savepath");
			final String maxFloder = intent.getStringExtra("maxFloder");
			adapter = new GalleryAdapter(this, names, bitmaps, intent.getStringExtra("minFloder"), maxFloder, savePath,
					false);
			// Copies go to the DCIM directory of external storage, not to savePath.
			final String userSavePath = Environment.getExternalStorageDirectory() + File.separator
					+ Environment.DIRECTORY_DCIM;
			gallery.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					new PopuWin(LookImages.this, names.get(position)[1], userSavePath, savePath, maxFloder).build();
					return true;
				}
			});
		}
		DisplayMetrics dm = getResources().getDisplayMetrics();
		adapter.setWH(dm.widthPixels, dm.heightPixels);
		gallery.setAdapter(adapter);
		int index = intent.getIntExtra("index", 0);
		// An index outside 0..length-1 is ignored and the Gallery starts at its first item. With
		// an empty array, no index passes.
		if (index >= 0 && index < imgs.length()) {
			gallery.setSelection(index);
		}
		setContentView(gallery);
	}
}
