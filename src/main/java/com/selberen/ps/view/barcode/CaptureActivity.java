/*
 * Opens the camera while resumed, shows its preview once both the camera and the surface exist,
 * and feeds each preview frame to a zxing reader. The first frame that decodes ends the activity
 * with RESULT_SCAN and the extras callback, resultString and savePath, with callback passed back
 * unchanged from the starting intent. The scanned flag stops frames that are already queued from
 * sending a second result.
 */
package com.selberen.ps.view.barcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 扫码：解码相机预览帧，扫到后以结果码 10000 返回 callback、resultString、savePath（扫到的画面）；
 * 返回键不回传结果
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	public static final int RESULT_SCAN = 10000;
	private Camera camera;
	private SurfaceHolder holder;
	/**
	 * hasSurface is true between surfaceCreated and surfaceDestroyed; scanned becomes true after
	 * the first successful decode.
	 */
	private boolean hasSurface, scanned;
	private final MultiFormatReader reader = new MultiFormatReader();
	private String savePath, callback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_barcode_capture);
		savePath = getIntent().getStringExtra("savePath");
		callback = getIntent().getStringExtra("callback");
		holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		holder.addCallback(this);
		findViewById(R.id.mbutton_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Camera.open throws RuntimeException when no camera can be opened, and that closes
			// the screen with a message.
			camera = Camera.open();
			// Only what the preview shows is rotated; the bytes passed to onPreviewFrame keep the
			// sensor orientation.
			camera.setDisplayOrientation(90);
			camera.setPreviewCallback(this);
		} catch (RuntimeException e) {
			Toast.makeText(this, getString(R.string.msg_camera_framework_bug), Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		// The surface may arrive before or after the camera, so whichever comes second starts the
		// preview, either here or in surfaceCreated.
		if (hasSurface) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		// The callback is removed before release so that no frame arrives for a released camera,
		// and camera is set to null so surfaceCreated does not use it.
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void surfaceCreated(SurfaceHolder h) {
		hasSurface = true;
		if (camera != null) {
			startPreview();
		}
	}

	public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder h) {
		hasSurface = false;
	}

	// 预览帧（NV21，前 w*h 字节为亮度）
	public void onPreviewFrame(byte[] data, Camera cam) {
		// Ignores every frame after the first hit.
		if (scanned || data == null) {
			return;
		}
		Camera.Size size = cam.getParameters().getPreviewSize();
		Result result;
		PlanarYUVLuminanceSource source;
		try {
			// The whole frame is used as the scan area, and only its leading luminance bytes are
			// read.
			source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
			result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// ReaderException means there is no code in this frame, and IllegalArgumentException
			// means the size does not fit the data; either way the activity waits for the next
			// frame.
			return;
		} catch (IllegalArgumentException e) {
			return;
		} finally {
			// reset clears the reader after every attempt, whether it succeeded or not.
			reader.reset();
		}
		scanned = true;
		Intent intent = new Intent();
		intent.putExtra("callback", callback);
		intent.putExtra("resultString", result.getText());
		// saveFrame runs before finish, so the image already exists when the caller gets the
		// result; the extra is null when no savePath was given or saving failed.
		intent.putExtra("savePath", saveFrame(source));
		setResult(RESULT_SCAN, intent);
		finish();
	}

	// 把扫到的画面存为灰度图：savePath 是目录（或无扩展名）时在其中按时间命名
	private String saveFrame(PlanarYUVLuminanceSource source) {
		if (savePath == null) {
			return null;
		}
		int w = source.getWidth(), h = source.getHeight();
		byte[] lum = source.getMatrix();
		int[] pixels = new int[w * h];
		for (int i = 0; i < pixels.length; i++) {
			// Copies each luminance byte into R, G and B with full alpha in front: 0x80 times
			// 0x010101 is 0x808080, a mid grey.
			pixels[i] = 0xFF000000 | (lum[i] & 0xFF) * 0x010101;
		}
		File file = new File(savePath);
		// A path with no dot in its last name counts as a folder, so /x/scans gets
		// /x/scans/<millis>.jpg, while /x/a.png is written as given.
		if (file.isDirectory() || file.getName().indexOf('.') < 0) {
			file.mkdirs();
			file = new File(file, System.currentTimeMillis() + ".jpg");
		} else if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			Bitmap bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
			// Only a .png name gives PNG; any other name, even a.bmp, is written as JPEG at
			// quality 90.
			boolean png = file.getName().toLowerCase().endsWith(".png");
			bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return file.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
