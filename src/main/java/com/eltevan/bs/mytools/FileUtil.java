/*
 * Writes a reduced JPEG copy of an image file. It throws IOException when the source cannot be
 * decoded or the target cannot be written.
 */
package com.eltevan.bs.mytools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
	/** Longest side of a thumbnail is at most twice this, in px. */
	static final int THUMB_SIZE = 200;

	/**
	 * Saves a JPEG thumbnail of the image at srcPath to minPath. When both name the same file
	 * nothing is written, so the photo is not replaced by its thumbnail.
	 */
	public void saveImage(String srcPath, String minPath) throws IOException {
		if (srcPath.equals(minPath)) {
			return;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, opts);
		int sample = 1;
		// Doubles the sample until the longest side fits within 400 px. A 3000 px side gives 3000,
		// 1500, 750, 375, so the sample is 8.
		while (Math.max(opts.outWidth, opts.outHeight) / sample > THUMB_SIZE * 2) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
		if (bitmap == null) {
			throw new IOException("not an image: " + srcPath);
		}
		FileOutputStream out = new FileOutputStream(minPath);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} finally {
			out.close();
			// The bitmap is recycled whether or not compress succeeds.
			bitmap.recycle();
		}
	}
}
