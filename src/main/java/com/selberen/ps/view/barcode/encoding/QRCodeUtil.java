/*
 * Encodes text as a QR code with zxing, paints the module matrix into a black and white bitmap of
 * the requested size, optionally draws a logo in its centre, and writes the result as a PNG file.
 * It returns true only when the file was written; any failure is logged and gives false.
 */
package com.selberen.ps.view.barcode.encoding;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码图片（PNG），可在中间加 logo
 */
public class QRCodeUtil {

	public static boolean createQRImage(String content, int widthPix, int heightPix, Bitmap logoBm, String filePath) {
		try {
			if (content == null || "".equals(content)) {
				return false;
			}
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// Leaves a quiet zone of 2 modules around the code.
			hints.put(EncodeHintType.MARGIN, 2);
			if (logoBm != null) {
				// High error correction keeps the code readable while the logo covers its centre.
				hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			}
			// The matrix is scaled to widthPix by heightPix, so it can be read cell by cell at
			// pixel coordinates.
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
			int[] pixels = new int[widthPix * heightPix];
			for (int y = 0; y < heightPix; y++) {
				for (int x = 0; x < widthPix; x++) {
					// Set modules become opaque black and all others opaque white.
					pixels[y * widthPix + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
			if (logoBm != null) {
				// logo 占二维码宽度的 1/5，居中
				Canvas canvas = new Canvas(bitmap);
				float scale = widthPix / 5f / logoBm.getWidth();
				// Scaling about the centre shrinks the logo in place while it is drawn at its
				// centred spot: on a 500 px code a 100 px logo gets scale 1 and a 200 px logo gets
				// 0.5.
				canvas.scale(scale, scale, widthPix / 2f, heightPix / 2f);
				canvas.drawBitmap(logoBm, (widthPix - logoBm.getWidth()) / 2f, (heightPix - logoBm.getHeight()) / 2f, null);
			}
			File file = new File(filePath);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			FileOutputStream out = new FileOutputStream(file);
			// The quality of 100 is ignored for PNG, which is lossless; compress returns false
			// when encoding fails.
			boolean ok = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return ok;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
