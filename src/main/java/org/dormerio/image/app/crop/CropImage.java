/*
 * Activity that does all its work in onCreate and finishes at once without showing anything. It
 * reads the source path, aspect ratio, minimum size and destination from the intent, crops, and
 * reports the saved path, or null, both as the activity result and through the static callback.
 */
package org.dormerio.image.app.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import org.dormerio.ctCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪图片：从 filepath 的图片中央按 aspectX:aspectY 取最大区域，存到 outputFilePath，
 * 再通过 ctCrop.ccallback 返回保存路径（失败时返回 null）
 */
public class CropImage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent in = getIntent();
		String out = crop(in.getStringExtra("filepath"), in.getIntExtra("aspectX", 1), in.getIntExtra("aspectY", 1),
				in.getIntExtra("minsize", 0), in.getStringExtra("outputFilePath"));
		// The result carries a path extra in both cases; on failure that extra is null.
		int result = out != null ? RESULT_OK : RESULT_CANCELED;
		setResult(result, new Intent().putExtra("path", out));
		if (ctCrop.ccallback != null) {
			ctCrop.ccallback.getPath(result, out);
		}
		finish();
	}

	private String crop(String src, int ax, int ay, int minsize, String dst) {
		Bitmap bm = src == null ? null : BitmapFactory.decodeFile(src);
		if (bm == null || dst == null || ax <= 0 || ay <= 0) {
			Log.e("CropImage", "cannot crop " + src + " to " + dst);
			return null;
		}
		int w = bm.getWidth(), h = bm.getHeight();
		// 取中央最大的 ax:ay 区域
		int cw = w, ch = (int) ((long) w * ay / ax);
		if (ch > h) {
			ch = h;
			cw = (int) ((long) h * ax / ay);
		}
		if (cw < minsize || ch < minsize || cw <= 0 || ch <= 0) {
			Log.e("CropImage", "crop " + cw + "x" + ch + " smaller than " + minsize);
			return null;
		}
		// The offsets centre the area: (1000 - 800) / 2 = 100 from the left, 0 from the top.
		Bitmap cropped = Bitmap.createBitmap(bm, (w - cw) / 2, (h - ch) / 2, cw, ch);
		File file = new File(dst);
		if (file.getParentFile() != null && !file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			// Any name not ending in .png is written as JPEG; PNG ignores the quality 80.
			boolean png = dst.toLowerCase().endsWith(".png");
			cropped.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 80, fos);
			return file.getAbsolutePath();
		} catch (IOException e) {
			Log.e("CropImage", "cannot write " + dst, e);
			return null;
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
			}
		}
	}
}
