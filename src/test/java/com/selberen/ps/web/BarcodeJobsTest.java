/*
 * Exercises the CTBarcode JavaScript bridge of a web function page. openPage lets AppReader start
 * function 101001 and builds the WebActivity it asked for. The bridge object is then taken from
 * the interfaces registered on the shadow WebView, and its methods are called directly. Replies
 * come back as a "javascript: cb(json)" URL loaded into the WebView, which sent parses. Barcode
 * creation is checked by decoding the written PNG with ZXing. For scanning, CaptureActivity is
 * built from the intent the page started and given a made-up camera frame, and its result is
 * handed back to the page.
 */
package com.selberen.ps.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selberen.ps.WebActivity;
import com.selberen.ps.common.AppReader;
import com.selberen.ps.view.barcode.CaptureActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** A function page's CTBarcode bridge makes and scans QR codes. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeJobsTest {

	// Opens function 101001 the way AppReader does and returns its page
	private WebActivity openPage() {
		Application app = RuntimeEnvironment.getApplication();
		// The start is only recorded on the shadow application, so the intent is taken from there
		// and the activity is built by hand.
		AppReader.OpenAppInAssets("101001", null, null, null, false, app, true);
		Intent intent = shadowOf(app).getNextStartedActivity();
		return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
	}

	private static JSONObject sent(WebActivity page, String cb) throws Exception {
		// The bridge posts its reply, so the main looper runs before the last URL is read.
		ShadowLooper.idleMainLooper();
		String url = shadowOf(page.webContent.mWebView).getLastLoadedUrl();
		String head = "javascript: " + cb + "(";
		assertTrue(url, url != null && url.startsWith(head));
		// The JSON is everything between "cb(" and the last character, so "javascript:
		// onQr({...})" gives "{...}".
		return new JSONObject(url.substring(head.length(), url.length() - 1));
	}

	@Test
	public void createBarcodeWritesQrPngAndSendsItsPath() throws Exception {
		WebActivity page = openPage();
		CTBarcode bridge = (CTBarcode) shadowOf(page.webContent.mWebView).getJavascriptInterface("CTBarcode");
		// The requested path is relative; the reply's imagePath tells where the file ended up, so
		// the test reads it from there.
		bridge.HCreateBarcode("some text", "qr/code.png", "onQr");
		JSONObject r = sent(page, "onQr");
		assertEquals(1, r.getInt("result"));
		File png = new File(r.getJSONObject("data").getString("imagePath"));
		BufferedImage img = ImageIO.read(png);
		int w = img.getWidth(), h = img.getHeight();
		// The ARGB pixels feed RGBLuminanceSource; MultiFormatReader then tries every format it
		// knows.
		int[] px = img.getRGB(0, 0, w, h, null, 0, w);
		String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(w, h, px)))).getText();
		assertEquals("some text", text);
	}

	@Test
	public void scannerEndsWithDecodedTextAndBackReportsNothing() throws Exception {
		WebActivity page = openPage();
		CTBarcode bridge = (CTBarcode) shadowOf(page.webContent.mWebView).getJavascriptInterface("CTBarcode");
		ShadowActivity shadowPage = shadowOf(page);

		// back out: no result, the page hears nothing
		bridge.HOpenBarcode("scans", "onScan");
		// HOpenBarcode starts the scanner for a result; the recorded intent builds the
		// CaptureActivity that the page would get.
		Intent started = shadowPage.getNextStartedActivityForResult().intent;
		ActivityController<CaptureActivity> c = Robolectric.buildActivity(CaptureActivity.class, started).setup();
		c.get().findViewById(com.selberen.ps.view.barcode.R.id.mbutton_back).performClick();
		assertTrue(c.get().isFinishing());
		// The last URL is kept, so that an unchanged URL after the result proves no callback was
		// sent.
		String before = shadowOf(page.webContent.mWebView).getLastLoadedUrl();
		shadowPage.receiveResult(started, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
		ShadowLooper.idleMainLooper();
		assertEquals(before, shadowOf(page.webContent.mWebView).getLastLoadedUrl());

		// a preview frame holding a QR code ends the scan
		bridge.HOpenBarcode("scans", "onScan");
		started = shadowPage.getNextStartedActivityForResult().intent;
		c = Robolectric.buildActivity(CaptureActivity.class, started).setup();
		Camera camera = ReflectionHelpers.getField(c.get(), "camera");
		// The frame is sized from the camera's preview size, so its length matches the size the
		// scanner decodes with.
		Camera.Size size = camera.getParameters().getPreviewSize();
		// invokePreviewCallback delivers the bytes the way a real preview frame arrives.
		shadowOf(camera).invokePreviewCallback(frame("order 1001", size.width, size.height));
		assertTrue(c.get().isFinishing());
		assertEquals(CaptureActivity.RESULT_SCAN, shadowOf(c.get()).getResultCode());
		// The shadow does not pass the result back on its own, so it is delivered to the page
		// explicitly.
		shadowPage.receiveResult(started, CaptureActivity.RESULT_SCAN, shadowOf(c.get()).getResultIntent());
		JSONObject data = sent(page, "onScan").getJSONObject("data");
		assertEquals("order 1001", data.getString("scannStr"));
		assertTrue(new File(data.getString("imagePath")).isFile());
	}

	// NV21 frame: luminance plane with the code drawn in it, neutral chroma
	private static byte[] frame(String text, int w, int h) throws Exception {
		// The square code takes the shorter side, so it fits the frame whichever way the frame is
		// oriented.
		int side = Math.min(w, h);
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		// NV21 holds w*h luminance bytes followed by w*h/2 chroma bytes; for example 640x480 gives
		// 307200 + 153600 = 460800 bytes.
		byte[] nv21 = new byte[w * h * 3 / 2];
		// The whole buffer gets the background value first; the second fill then overwrites only
		// the chroma part with 128.
		Arrays.fill(nv21, (byte) 0xC8);
		Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
		for (int y = 0; y < side; y++)
			for (int x = 0; x < side; x++)
				if (m.get(x, y)) nv21[y * w + x + (w - side) / 2] = 16;
		return nv21;
	}
}
