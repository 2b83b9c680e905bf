package com.selberen.ps.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.selberen.ps.WebActivity;
import com.selberen.ps.common.SettingPull;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PhotoJobsWip {
	static final String SET = "<Set><App FHttp=\"App/index.html\" AppJS=\"appInit\" ToolsOrder=\"1\" TabInWindow=\"0\" AppProgress=\"0\" Return=\"1\"/>"
			+ "<Caption SysCaptionHide=\"0\" CaptionTemplate=\"1\" CaptionName=\"Photos\" CaptionColor=\"#ffffff\"/>"
			+ "<Tools ToolsHide=\"1\" ToolsLocation=\"0\" ToolsTemplate=\"2\" ToolsType=\"3\" ToolsHeight=\"50\" ToolsCaption=\"A\" ToolsBtnID=\"1\""
			+ " ToolBtnVisble=\"1\" ToolsIcon=\"a.png\" ToolsIconSelect=\"a.png\" ToolsApp=\"0\" ToolsLocalJS=\"fn\" ToolsAppJS=\"0\"/>"
			+ "<TipTools TipToolsHide=\"1\" TipToolsLocation=\"0\"/><GpsTools GpsToolsHide=\"1\" GpsToolsLocation=\"200\"/>"
			+ "<DoubleView Top=\"0\" Left=\"0\" Right=\"0\" Bottom=\"0\"/></Set>";

	/** The host's media scanner, which Intent hands a file EXTRA_OUTPUT to (targetSdk < 30): it keeps the file's address. */
	public static class MediaScanner extends android.content.ContentProvider {
		@Override
		public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
			android.os.Bundle b = new android.os.Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return b;
		}
		public boolean onCreate() { return true; }
		public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, android.content.ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
	}

	/** The function page in a WebActivity, started with the extras AppReader.OpenAppInAssets gives. */
	public static WebActivity openPage() {
		Robolectric.setupContentProvider(MediaScanner.class, "media");
		App_Set set = SettingPull.getAppData(new ByteArrayInputStream(SET.getBytes()));
		set.app_id = "990010";
		Intent i = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("appset", set)
				.putExtra("url", PathUnit.AssetesPath + "/990010/App/index.html").putExtra("cangoback", true);
		return Robolectric.buildActivity(WebActivity.class, i).setup().get();
	}

	public static android.webkit.WebView web(Activity a) {
		return ((WebActivity) a).webContent.mWebView;
	}

	public static Object bridge(Activity a, String name) {
		return ShadowWebView.class.cast(shadowOf(web(a))).getJavascriptInterface(name);
	}

	/** The camera app: writes a picture where EXTRA_OUTPUT asks and returns RESULT_OK. */
	static File cameraApp(Activity a) throws Exception {
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, r.intent.getAction());
		File f = new File(((Uri) r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (java.io.OutputStream out = new java.io.FileOutputStream(f)) {
			android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		return f;
	}

	@Test
	public void ctCameraWritesThePhotoWhereThePageAskedAndCallsBack() throws Exception {
		WebActivity a = openPage();
		Camera cam = (Camera) bridge(a, "ctCamera");
		cam.OpenCamera("onPhoto", "p1", "site/photos", null);
		File f = cameraApp(a);
		assertTrue(f.getPath(), f.getPath().startsWith(new File(Environment.getExternalStorageDirectory(), "site/photos/p1").getPath()));
		assertEquals("javascript: onPhoto('" + f.getAbsolutePath() + "')", shadowOf(web(a)).getLastLoadedUrl());

		cam.Camera("onShot", "p2", "site", null);
		f = cameraApp(a);
		assertEquals(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/site/p2.jpg"), f);
		assertEquals("javascript: onShot('" + f.getAbsolutePath() + "')", shadowOf(web(a)).getLastLoadedUrl());
	}

	@Test
	public void aCancelledShotReportsNothingUntilAPhotoIsTaken() throws Exception {
		WebActivity a = openPage();
		Camera cam = (Camera) bridge(a, "ctCamera");
		cam.OpenCamera("onPhoto", "p1", "site", null);
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!String.valueOf(shadowOf(web(a)).getLastLoadedUrl()).contains("onPhoto"));
		cam.OpenCamera("onPhoto", "p2", "site", null);
		File f = cameraApp(a);
		assertEquals("javascript: onPhoto('" + f.getAbsolutePath() + "')", shadowOf(web(a)).getLastLoadedUrl());
	}

	/** Fills the category dialog (photo_dialog_view) and presses its submit button. */
	static void category(String name) {
		android.app.Dialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		((android.widget.EditText) d.findViewById(com.selberen.ps.view.R.id.etphoto_name)).setText(name);
		d.findViewById(com.selberen.ps.view.R.id.submit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void javatojsKeepsRenamesListsDeletesAndShowsPhotos() throws Exception {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		WebActivity a = openPage();
		TakePhotoApi api = (TakePhotoApi) bridge(a, "javatojs");
		String base = com.selberen.ps.AppContext.dataRes + "/Images/";
		api.takeCamera("site1", "onTaken");
		File photo = cameraApp(a);
		category("Tower");
		String name = photo.getName();
		assertEquals("javascript: onTaken('" + name + "','Tower','" + base + "')", shadowOf(web(a)).getLastLoadedUrl());
		File thumb = new File(base + "site1/min/" + name);
		assertTrue(thumb.isFile());

		api.findPhoto("site1", "onFound");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript: onFound('" + name + "','Tower','" + base + "')", shadowOf(web(a)).getLastLoadedUrl());

		api.updatePictures("site1", name, "onRenamed");
		category("Roof");
		assertEquals("javascript: onRenamed('1','Roof')", shadowOf(web(a)).getLastLoadedUrl());
		api.updatePictures("site1", "nosuch.jpg", "onRenamed");
		category("Roof");
		assertEquals("javascript: onRenamed('0','Roof')", shadowOf(web(a)).getLastLoadedUrl());
		api.findPhoto("site1", "onFound");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript: onFound('" + name + "','Roof','" + base + "')", shadowOf(web(a)).getLastLoadedUrl());

		api.lookPhoto("site1", "onLook");
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(new File(base + "site1")), view.getData());
		assertEquals("image/*", view.getType());

		api.delpictures("site1", "nosuch.jpg", "onDeleted");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript: onDeleted( 0  )", shadowOf(web(a)).getLastLoadedUrl());
		api.delpictures("site1", name, "onDeleted");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript: onDeleted( 1 )", shadowOf(web(a)).getLastLoadedUrl());
		assertTrue(!photo.exists() && !thumb.exists());
	}

	@org.junit.Rule
	public org.junit.rules.TemporaryFolder tmp = new org.junit.rules.TemporaryFolder();

	@org.junit.After
	public void stopServer() {
		com.selberen.server.ReplacementServer.stop();
	}

	/** Starts the replacement server and points the settings (<dataRes>/web.xml) at it. */
	public static int server(File data, String... keyAndPath) throws Exception {
		int port = com.selberen.server.ReplacementServer.start(data, 0);
		StringBuilder xml = new StringBuilder("<web>");
		for (int i = 0; i < keyAndPath.length; i += 2)
			xml.append("<" + keyAndPath[i] + "><u>http://127.0.0.1:" + port + keyAndPath[i + 1] + "</u></" + keyAndPath[i] + ">");
		Files.write(new File(com.selberen.ps.AppContext.dataRes, "web.xml").toPath(), (xml + "</web>").getBytes("UTF-8"));
		return port;
	}

	/** Runs the main looper task by task until done and idle (or 20 s) and returns the page's calls (javascript: URLs) meanwhile. */
	public static java.util.List<String> pageCalls(android.webkit.WebView w, java.util.function.BooleanSupplier done) throws Exception {
		java.util.List<String> calls = new java.util.ArrayList<String>();
		org.robolectric.shadows.ShadowLooper main = shadowOf(Looper.getMainLooper());
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end;) {
			if (main.isIdle()) {
				if (done.getAsBoolean()) break;
				Thread.sleep(5);
				continue;
			}
			main.runOneTask();
			String u = shadowOf(w).getLastLoadedUrl();
			if (u != null && (calls.isEmpty() || !u.equals(calls.get(calls.size() - 1)))) calls.add(u);
		}
		return calls;
	}

	/** A noisy picture, so that its JPEG takes several chunks. */
	public static File picture(File f, int w, int h) throws Exception {
		android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.ARGB_8888);
		java.util.Random r = new java.util.Random(7);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				b.setPixel(x, y, 0xff000000 | r.nextInt(0xffffff));
		f.getParentFile().mkdirs();
		try (java.io.OutputStream out = new java.io.FileOutputStream(f)) {
			b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	@Test
	public void ctUpPicSendsEachCompressedPictureInChunks() throws Exception {
		File data = tmp.newFolder("server");
		server(data, "ctUpPic", "/Service/uploadService.svc");
		WebActivity a = openPage();
		File pic = picture(new File(tmp.getRoot(), "pics/p1.jpg"), 200, 150);
		((com.eltevan.bs.mytools.ctUpPic) bridge(a, "ctUpPic")).uploadPics("[\"" + pic + "\",\"" + tmp.getRoot() + "/pics/gone.jpg\"]", "onUp");
		java.util.List<String> calls = pageCalls(web(a), () -> String.valueOf(shadowOf(web(a)).getLastLoadedUrl()).startsWith("javascript: onUp('1'"));
		File sent = new File(tmp.getRoot(), "pics/ReadyUpload/p1.jpg");
		byte[] kept = Files.readAllBytes(new File(data, "upload/p1.jpg").toPath());
		assertTrue(sent.length() + " bytes", sent.length() > 15360);
		assertTrue(java.util.Arrays.equals(Files.readAllBytes(sent.toPath()), kept));
		java.util.List<String> want = new java.util.ArrayList<String>();
		for (long at = 0; at < sent.length(); at += 15360)
			want.add("javascript: onUp('0','" + (int) (at * 100f / sent.length()) + "','p1.jpg')");
		want.add("javascript: onUp('2','100','p1.jpg')");
		want.add("javascript: onUp('1','0','gone.jpg')");
		assertEquals(want, calls);
	}
}
