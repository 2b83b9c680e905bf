/*
 * Static helpers shared by the download and photo code. Three static collections hold Downloader
 * objects by key or in waiting order, and SD_PATH names the download folder on external storage.
 * Two file helpers copy a file or write a small JPEG thumbnail. Both log I/O and decode failures
 * instead of throwing, so a caller cannot tell from the call whether the target file was written.
 */
package com.camera.icss;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.camera.icss.service.Downloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class Tools {
	// 正在下载的下载器集合
	public static Map<String, Downloader> downloaders = new HashMap<String, Downloader>();
	public static Map<String, Downloader> Maindownloaders = new HashMap<String, Downloader>();
	public static LinkedList<Downloader> waitDownloaders = new LinkedList<Downloader>();
	// 下载文件夹名
	public static File SD_PATH = new File(Environment.getExternalStorageDirectory() + File.separator + "MoblieApp");
	// 缩略图最长边（像素）
	static final int THUMB_SIZE = 200;

	/**
	 * 复制文件 src 到 dst
	 */
	public static void copyFile(String src, String dst) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dst);
			// Copies in 8 KB chunks and writes only len bytes of each read, since the last read
			// usually fills just part of the buffer.
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} catch (IOException e) {
			Log.e("Tools", "copyFile " + src + " -> " + dst, e);
		} finally {
			// Both streams are closed here even when opening one of them failed, which is why
			// close accepts null.
			close(in);
			close(out);
		}
	}

	/**
	 * 把图片 src 缩小（最长边不超过 THUMB_SIZE）后以 JPEG 存为 dst
	 */
	public static void saveThumbnail(String src, String dst) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only the size is read into opts. A file that is not an
		// image leaves the size non-positive and is rejected below.
		BitmapFactory.decodeFile(src, opts);
		int max = Math.max(opts.outWidth, opts.outHeight);
		if (max <= 0) {
			Log.e("Tools", "saveThumbnail: not an image " + src);
			return;
		}
		opts.inJustDecodeBounds = false;
		// A 1000x800 photo gives 1000 / 200 = 5. The decoder may round this down to a power of
		// two, so the exact fit is left to the scaling below.
		opts.inSampleSize = Math.max(1, max / THUMB_SIZE);
		Bitmap bm = BitmapFactory.decodeFile(src, opts);
		if (bm == null) {
			Log.e("Tools", "saveThumbnail: cannot decode " + src);
			return;
		}
		// scale never exceeds 1, so a bitmap already within 200 px keeps its size. Math.max(1, …)
		// keeps each side at least 1 px.
		float scale = Math.min(1f, THUMB_SIZE / (float) Math.max(bm.getWidth(), bm.getHeight()));
		Bitmap thumb = Bitmap.createScaledBitmap(bm, Math.max(1, Math.round(bm.getWidth() * scale)),
				Math.max(1, Math.round(bm.getHeight() * scale)), true);
		OutputStream out = null;
		try {
			out = new FileOutputStream(dst);
			thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (IOException e) {
			Log.e("Tools", "saveThumbnail " + dst, e);
		} finally {
			close(out);
		}
	}

	private static void close(java.io.Closeable c) {
		try {
			if (c != null) {
				c.close();
			}
		} catch (IOException e) {
		}
	}
}
