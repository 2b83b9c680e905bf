/*
 * Robolectric tests of the photo bridges ctCamera, javatojs and ctUpPic of a function page in
 * WebActivity. openPage registers MediaScanner, parses SET into App_Set and builds the activity.
 * bridge() fetches the object the WebView exposes under a name. The page's callbacks are checked
 * as the javascript: URLs the shadow WebView last loaded. cameraApp stands in for the camera app,
 * and category fills the category dialog. server starts ReplacementServer and writes a web.xml
 * pointing at it. pageCalls drives the main looper one task at a time and records every distinct
 * callback of an upload.
 */
package com.selberen.ps.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import com.eltevan.bs.mytools.ctUpPic;
import com.selberen.ps.AppContext;
import com.selberen.ps.WebActivity;
import com.selberen.ps.common.SettingPull;
import com.selberen.ps.view.R;
import com.selberen.server.ReplacementServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Photo jobs of a function page's bridges ctCamera, javatojs and ctUpPic. */
@RunWith(RobolectricTestRunner.class)
public class PhotoJobsTest {
	/**
	 * One-tool page settings with TabInWindow 0; the tab test rewrites this text to give two tabs.
	 */
	static final String SET = "<Set><App FHttp=\"App/index.html\" AppJS=\"appInit\" ToolsOrder=\"1\" TabInWindow=\"0\" AppProgress=\"0\" Return=\"1\"/>"
			+ "<Caption SysCaptionHide=\"0\" CaptionTemplate=\"1\" CaptionName=\"Photos\" CaptionColor=\"#ffffff\"/>"
			+ "<Tools ToolsHide=\"1\" ToolsLocation=\"0\" ToolsTemplate=\"2\" ToolsType=\"3\" ToolsHeight=\"50\" ToolsCaption=\"A\" ToolsBtnID=\"1\""
			+ " ToolBtnVisble=\"1\" ToolsIcon=\"a.png\" ToolsIconSelect=\"a.png\" ToolsApp=\"0\" ToolsLocalJS=\"fn\" ToolsAppJS=\"0\"/>"
			+ "<TipTools TipToolsHide=\"1\" TipToolsLocation=\"0\"/><GpsTools GpsToolsHide=\"1\" GpsToolsLocation=\"200\"/>"
			+ "<DoubleView Top=\"0\" Left=\"0\" Right=\"0\" Bottom=\"0\"/></Set>";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void stopServer() {
		ReplacementServer.stop();
	}

	/** The host's media scanner, which Intent hands a file EXTRA_OUTPUT to (targetSdk < 30): it keeps the file's address. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Whatever method is asked, the answer is a file: Uri built from arg under EXTRA_STREAM;
		 * the other operations return null or 0.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return b;
		}
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** A function page in a WebActivity, started with the extras AppReader.OpenAppInAssets gives. */
	public static WebActivity openPage() {
		// The provider is registered under the authority "media" before the activity is built.
		Robolectric.setupContentProvider(MediaScanner.class, "media");
		App_Set set = SettingPull.getAppData(new ByteArrayInputStream(SET.getBytes()));
		// app_id is set on the parsed settings before they go into the intent.
		set.app_id = "990010";
		Intent i = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("appset", set)
				.putExtra("url", PathUnit.AssetesPath + "/990010/App/index.html").putExtra("cangoback", true);
		return Robolectric.buildActivity(WebActivity.class, i).setup().get();
	}

	public static android.webkit.WebView web(Activity a) {
		return ((WebActivity) a).webContent.mWebView;
	}

	/** The object the page reaches under a bridge name. */
	public static Object bridge(Activity a, String name) {
		// Returns the object registered on the WebView under that name, which each test casts to
		// its bridge class.
		return shadowOf(web(a)).getJavascriptInterface(name);
	}

	static String lastCall(Activity a) {
		// Only the latest loaded URL is kept, so each test reads it right after the step that
		// should call back.
		return shadowOf(web(a)).getLastLoadedUrl();
	}

	/** Starts the replacement server and points the settings (<dataRes>/web.xml) at it: key, path, key, path... */
	public static int server(File data, String... keyAndPath) throws Exception {
		int port = ReplacementServer.start(data, 0);
		StringBuilder xml = new StringBuilder("<web>");
		for (int i = 0; i < keyAndPath.length; i += 2)
			xml.append("<" + keyAndPath[i] + "><u>http://127.0.0.1:" + port + keyAndPath[i + 1] + "</u></" + keyAndPath[i] + ">");
		Files.write(new File(AppContext.dataRes, "web.xml").toPath(), (xml + "</web>").getBytes("UTF-8"));
		return port;
	}

	/** Runs the main looper task by task until done and idle (or 20 s); returns the page's calls meanwhile. */
	public static List<String> pageCalls(android.webkit.WebView w, BooleanSupplier done) throws Exception {
		List<String> calls = new ArrayList<String>();
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// Running one task at a time lets each intermediate callback be seen before the next
		// replaces it; consecutive repeats are dropped, and when idle but not done it sleeps 5 ms
		// so background threads can post more.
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

	/** A noisy JPEG picture, so that it takes several chunks. */
	public static File picture(File f, int w, int h) throws Exception {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// The fixed seed gives the same pixels every run, and random noise keeps JPEG from
		// compressing the picture small.
		Random r = new Random(7);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				b.setPixel(x, y, 0xff000000 | r.nextInt(0xffffff));
		f.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		return f;
	}

	/** The camera app: writes a picture where EXTRA_OUTPUT asks and returns RESULT_OK. */
	static File cameraApp(Activity a) throws Exception {
		// Takes the next activity started for a result, checks it is an image capture, writes a
		// 64x48 picture at its EXTRA_OUTPUT path, then delivers RESULT_OK and idles so the
		// bridge's callback runs.
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, r.intent.getAction());
		File f = picture(new File(((Uri) r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 64, 48);
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		return f;
	}

	/** Fills the category dialog (photo_dialog_view) and presses its submit button. */
	static void category(String name) {
		// Uses the most recent alert dialog, which must be the category dialog.
		Dialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.etphoto_name)).setText(name);
		d.findViewById(R.id.submit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void ctCameraWritesThePhotoWhereThePageAskedAndCallsBack() throws Exception {
		WebActivity a = openPage();
		Camera cam = (Camera) bridge(a, "ctCamera");
		cam.OpenCamera("onPhoto", "p1", "site/photos", null);
		File f = cameraApp(a);
		// OpenCamera puts the file under external storage at the page's folder, its name starting
		// with the given one.
		assertTrue(f.getPath(), f.getPath().startsWith(new File(Environment.getExternalStorageDirectory(), "site/photos/p1").getPath()));
		assertEquals("javascript: onPhoto('" + f.getAbsolutePath() + "')", lastCall(a));

		cam.Camera("onShot", "p2", "site", null);
		f = cameraApp(a);
		// Camera instead writes DCIM/Camera/<folder>/<name>.jpg.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/site/p2.jpg"), f);
		assertEquals("javascript: onShot('" + f.getAbsolutePath() + "')", lastCall(a));
	}

	@Test
	public void inTabsThePageThatOpenedTheCameraGetsThePhoto() throws Exception {
		Robolectric.setupContentProvider(MediaScanner.class, "media");
		// Each listed tool attribute is doubled into two tab values, e.g. ToolsCaption="A" becomes
		// "A,A", and the two tabs open apps 101001 and 101002.
		App_Set set = SettingPull.getAppData(new ByteArrayInputStream(SET.replace("TabInWindow=\"0\"", "TabInWindow=\"1\"")
				.replaceAll(" (ToolsCaption|ToolsBtnID|ToolBtnVisble|ToolsIcon|ToolsIconSelect|ToolsLocalJS|ToolsAppJS)=\"([^\"]*)\"",
						" $1=\"$2,$2\"").replace("ToolsApp=\"0\"", "ToolsApp=\"101001,101002\"")
				.getBytes()));
		set.app_id = "990010";
		Intent i = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("appset", set);
		WebActivity a = Robolectric.buildActivity(WebActivity.class, i).setup().get();
		// The first tab's page is shown, yet the photo must still reach the page that asked for
		// it.
		assertEquals("101001", a.webContent.appid); // the first tab
		((Camera) bridge(a, "ctCamera")).OpenCamera("onPhoto", "p1", "site", null);
		File f = cameraApp(a);
		assertEquals("javascript: onPhoto('" + f.getAbsolutePath() + "')", lastCall(a));
	}

	/** Since Android 11 the platform creates EXTRA_OUTPUT's file before the camera app runs. */
	@Test
	public void aCancelledShotReportsNothingUntilAPhotoIsTaken() throws Exception {
		WebActivity a = openPage();
		Camera cam = (Camera) bridge(a, "ctCamera");
		cam.OpenCamera("onPhoto", "p1", "site", null);
		// A cancelled capture must not call onPhoto; a later shot must still report its own file.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(String.valueOf(lastCall(a)).contains("onPhoto"));
		cam.OpenCamera("onPhoto", "p2", "site", null);
		File f = cameraApp(a);
		assertEquals("javascript: onPhoto('" + f.getAbsolutePath() + "')", lastCall(a));
	}

	@Test
	public void javatojsKeepsRenamesListsDeletesAndShowsPhotos() throws Exception {
		// The photo store under dataRes is used only with storage mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		WebActivity a = openPage();
		TakePhotoApi api = (TakePhotoApi) bridge(a, "javatojs");
		String base = AppContext.dataRes + "/Images/";
		api.takeCamera("site1", "onTaken");
		File photo = cameraApp(a);
		category("Tower");
		String name = photo.getName();
		// onTaken gets the file name, the chosen category and the base folder, and a thumbnail is
		// made under min/.
		assertEquals("javascript: onTaken('" + name + "','Tower','" + base + "')", lastCall(a));
		File thumb = new File(base + "site1/min/" + name);
		assertTrue(thumb.isFile());

		api.findPhoto("site1", "onFound");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript: onFound('" + name + "','Tower','" + base + "')", lastCall(a));

		api.updatePictures("site1", name, "onRenamed");
		category("Roof");
		// Rename answers '1' for an existing photo and '0' for an unknown name, each time with the
		// category entered.
		assertEquals("javascript: onRenamed('1','Roof')", lastCall(a));
		api.updatePictures("site1", "nosuch.jpg", "onRenamed");
		category("Roof");
		assertEquals("javascript: onRenamed('0','Roof')", lastCall(a));
		api.findPhoto("site1", "onFound");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript: onFound('" + name + "','Roof','" + base + "')", lastCall(a));

		api.lookPhoto("site1", "onLook");
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(new File(base + "site1")), view.getData());
		assertEquals("image/*", view.getType());

		api.delpictures("site1", "nosuch.jpg", "onDeleted");
		shadowOf(Looper.getMainLooper()).idle();
		// An unknown name answers 0; a real one answers 1 and removes both the photo and its
		// thumbnail, with the exact spacing of each call checked.
		assertEquals("javascript: onDeleted( 0  )", lastCall(a));
		api.delpictures("site1", name, "onDeleted");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript: onDeleted( 1 )", lastCall(a));
		assertTrue(!photo.exists() && !thumb.exists());

		// a named photo keeps its picture and is listed with its thumbnail
		api.takeCamera("site2", "gate", "onTaken");
		photo = cameraApp(a);
		byte[] shot = Files.readAllBytes(photo.toPath());
		category("Tower");
		assertEquals(new File(base + "site2/gate.jpg"), photo);
		assertEquals("javascript: onTaken('gate.jpg','Tower','" + base + "')", lastCall(a));
		assertTrue(new File(base + "site2/min/gate.jpg").isFile());
		assertTrue(Arrays.equals(shot, Files.readAllBytes(photo.toPath())));

		api.findPhoto("site2", "onFound");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript: onFound('gate.jpg','Tower','" + base + "')", lastCall(a));
	}

	@Test
	public void ctUpPicSendsEachCompressedPictureInChunks() throws Exception {
		File data = tmp.newFolder("server");
		server(data, "ctUpPic", "/Service/uploadService.svc");
		WebActivity a = openPage();
		File pic = picture(new File(tmp.getRoot(), "pics/p1.jpg"), 200, 150);
		((ctUpPic) bridge(a, "ctUpPic")).uploadPics("[\"" + pic + "\",\"" + tmp.getRoot() + "/pics/gone.jpg\"]", "onUp");
		// The wait ends at the first '1' call, which comes for gone.jpg after p1.jpg has finished.
		List<String> calls = pageCalls(web(a), () -> String.valueOf(lastCall(a)).startsWith("javascript: onUp('1'"));
		File sent = new File(tmp.getRoot(), "pics/ReadyUpload/p1.jpg");
		// More than one 15360-byte chunk is needed, so several progress calls must appear.
		assertTrue(sent.length() + " bytes", sent.length() > 15360);
		assertTrue(Arrays.equals(Files.readAllBytes(sent.toPath()), Files.readAllBytes(new File(data, "upload/p1.jpg").toPath())));
		List<String> want = new ArrayList<String>();
		// One progress call per chunk offset, its percent truncated: for 40000 bytes the offsets
		// 0, 15360 and 30720 give 0, 38 and 76, followed by '2','100' when done and '1','0' for
		// the missing file.
		for (long at = 0; at < sent.length(); at += 15360)
			want.add("javascript: onUp('0','" + (int) ((float) at / (float) sent.length() * 100.0f) + "','p1.jpg')");
		want.add("javascript: onUp('2','100','p1.jpg')");
		want.add("javascript: onUp('1','0','gone.jpg')");
		assertEquals(want, calls);
	}

	@Test
	public void ctUpPicAnswersAFileThatIsNoPictureAndGoesOnWithTheNext() throws Exception {
		// Undecodable data now fails to decode, so the text file cannot pass as a picture.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		File data = tmp.newFolder("server");
		server(data, "ctUpPic", "/Service/uploadService.svc");
		WebActivity a = openPage();
		File notes = new File(tmp.getRoot(), "pics/notes.jpg");
		notes.getParentFile().mkdirs();
		Files.write(notes.toPath(), "shopping list".getBytes("UTF-8"));
		File pic = picture(new File(tmp.getRoot(), "pics/p2.jpg"), 40, 30);
		((ctUpPic) bridge(a, "ctUpPic")).uploadPics("[\"" + notes + "\",\"" + pic + "\"]", "onUp");
		// The failure for notes.jpg comes first, and the next file is still sent in full.
		List<String> calls = pageCalls(web(a), () -> String.valueOf(lastCall(a)).startsWith("javascript: onUp('2'"));
		assertEquals(Arrays.asList("javascript: onUp('1','0','notes.jpg')", "javascript: onUp('0','0','p2.jpg')",
				"javascript: onUp('2','100','p2.jpg')"), calls);
		assertTrue(Arrays.equals(Files.readAllBytes(new File(tmp.getRoot(), "pics/ReadyUpload/p2.jpg").toPath()),
				Files.readAllBytes(new File(data, "upload/p2.jpg").toPath())));
	}
}
