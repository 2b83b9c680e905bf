/*
 * Tests the update check Init runs at start, with ReplacementServer serving the temporary folder's
 * parent on 18080. apk() writes minimal APKs whose manifest carries a version code and name for
 * the app to compare. start() builds Init, waits for a task on AsyncTask's pool to finish, and
 * drains the activities started meanwhile. The system download is played by the test: it fetches
 * the requested URL itself, sets the shadow request's status and broadcasts completion. The app
 * then starts the installer or does nothing.
 */
package com.selberen.ps.apkupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selberen.ps.Init;
import com.selberen.ps.Indexui.LogAct;
import com.selberen.ps.common.CPResourceUtil;
import com.selberen.server.ReplacementServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Supplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

/** The update check at start (versionset.xml points at 127.0.0.1:18080), its dialog, download and install. */
@RunWith(RobolectricTestRunner.class)
public class ApkUpdateJobsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final Application app = RuntimeEnvironment.getApplication();
	private File apks;

	@Before
	public void serve() throws Exception {
		apks = tmp.newFolder("apk");
		// The port is fixed because the app's update settings name 18080; a busy port makes every
		// test here fail in setup.
		ReplacementServer.start(apks.getParentFile(), 18080);
	}

	@After
	public void stop() {
		ReplacementServer.stop();
	}

	@Test
	public void newerApkIsOfferedDownloadedAndInstalled() throws Exception {
		apk("sitemobile-1.5.apk", 15, "1.5");
		// Only the newest APK's bytes are kept, because those are what must end up at the download
		// destination.
		byte[] newest = apk("sitemobile-2.0.apk", 20, "2.0");
		// A text file with the APK's base name supplies the note the dialog shows.
		Files.writeString(new File(apks, "sitemobile-2.0.txt").toPath(), "Faster sync");
		Intent dialog = find(start(), APKUpdateActivity.class);
		assertNotNull("update dialog", dialog);
		APKUpdateActivity a = Robolectric.buildActivity(APKUpdateActivity.class, dialog).setup().get();
		String text = ((TextView) a.findViewById(CPResourceUtil.getId("umeng_update_content"))).getText().toString();
		assertTrue(text, text.contains("V2.0") && text.contains("Faster sync"));

		// Confirming finishes the dialog and enqueues a download whose id is stored as "plato" in
		// the "downloadplato" preferences.
		a.findViewById(CPResourceUtil.getId("umeng_update_id_ok")).performClick();
		assertTrue(a.isFinishing());
		// The host's download service: fetch the requested file to its destination and report completion.
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		long id = app.getSharedPreferences("downloadplato", 0).getLong("plato", -1);
		ShadowDownloadManager.ShadowRequest req = shadowOf(shadowOf(dm).getRequest(id));
		assertEquals("http://127.0.0.1:18080/update/sitemobile-2.0.apk", req.getUri().toString());
		File dest = new File(req.getDestination().getPath());
		// The test itself fetches the file from the server into the destination the app requested.
		try (InputStream in = new URL(req.getUri().toString()).openStream()) {
			Files.write(dest.toPath(), in.readAllBytes());
		}
		req.setStatus(DownloadManager.STATUS_SUCCESSFUL);
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		// Idling the main looper delivers the completion broadcast to the app's receiver.
		shadowOf(Looper.getMainLooper()).idle();

		Intent install = shadowOf(app).getNextStartedActivity();
		// The install intent views the downloaded file's URI with the package archive MIME type.
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(dest), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(newest, Files.readAllBytes(dest.toPath()));
	}

	@Test
	public void threePartVersionIsOfferedAndFailedDownloadIsNotInstalled() throws Exception {
		apk("sitemobile-1.0.1.apk", 2, "1.0.1");
		Intent dialog = find(start(), APKUpdateActivity.class);
		assertNotNull("update dialog", dialog);
		// A three-part version is offered and passed on unchanged in apkVersion.
		assertEquals("1.0.1", dialog.getStringExtra("apkVersion"));
		APKUpdateActivity a = Robolectric.buildActivity(APKUpdateActivity.class, dialog).setup().get();
		a.findViewById(CPResourceUtil.getId("umeng_update_id_ok")).performClick();
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		long id = app.getSharedPreferences("downloadplato", 0).getLong("plato", -1);
		// A failed status must not lead to an install screen.
		shadowOf(shadowOf(dm).getRequest(id)).setStatus(DownloadManager.STATUS_FAILED);
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void noNewerApkGoesOnWithoutDialogAndForcedDialogStays() throws Exception {
		apk("sitemobile-1.0.apk", 1, "1.0");
		List<Intent> started = start();
		// The only APK is not newer, so there is no dialog and the login screen is started.
		assertNull(find(started, APKUpdateActivity.class));
		assertNotNull(find(started, LogAct.class));

		// A newer one offered: dismissible while isForce is "0" (shipped), not when it is "1".
		Intent offer = new Intent(app, APKUpdateActivity.class).putExtra("url", "u").putExtra("apkVersion", "2.0");
		APKUpdateActivity a = Robolectric.buildActivity(APKUpdateActivity.class, offer).setup().get();
		View cancel = a.findViewById(CPResourceUtil.getId("umeng_update_id_cancel"));
		assertEquals(View.VISIBLE, cancel.getVisibility());
		APKUpdateActivity f = Robolectric.buildActivity(APKUpdateActivity.class, offer).setup().get();
		Field force = APKUpdateActivity.class.getDeclaredField("isForce");
		force.setAccessible(true);
		// The activity has already run initView with the shipped value, so the field is set and
		// initView is called again to apply it.
		force.set(f, "1"); // as the string isForce "1" sets it in onCreate
		Method init = APKUpdateActivity.class.getDeclaredMethod("initView");
		init.setAccessible(true);
		init.invoke(f);
		// When forced, Back is ignored and the cancel button is hidden.
		f.onBackPressed();
		assertFalse(f.isFinishing());
		assertEquals(View.GONE, f.findViewById(CPResourceUtil.getId("umeng_update_id_cancel")).getVisibility());
		// The non-forced dialog finishes on Back.
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void serverDownLetsStartGoOn() throws Exception {
		ReplacementServer.stop();
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// The connection failure is printed to stderr, which is captured here and restored in
		// finally.
		System.setErr(new PrintStream(log, true));
		List<Intent> started;
		try {
			started = start();
		} finally {
			System.setErr(err);
		}
		assertNotNull(find(started, LogAct.class));
		// The login screen is the only activity started.
		assertEquals(1, started.size());
		assertTrue(log.toString().contains("java.net.ConnectException"));
	}

	/** The launcher's start; waits for its update check to end and returns the activities started meanwhile. */
	private List<Intent> start() throws Exception {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Any pool task that finishes after this snapshot ends the wait, so it stands for the
		// update check's task.
		long done = pool.getCompletedTaskCount();
		Robolectric.buildActivity(Init.class).setup();
		await(() -> pool.getCompletedTaskCount() > done ? true : null);
		// Lets the task's main-thread follow-up, such as starting the dialog or the login screen,
		// run before the queue is read.
		shadowOf(Looper.getMainLooper()).idle();
		List<Intent> started = new ArrayList<Intent>();
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;) started.add(i);
		return started;
	}

	private static Intent find(List<Intent> started, Class<?> cls) {
		for (Intent i : started)
			if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
		return null;
	}

	private static <T> T await(Supplier<T> s) throws InterruptedException {
		// Polls for up to 10 s, idling each round; the first non-null value ends the wait, and a
		// timeout throws.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			T t = s.get();
			if (t != null) return t;
		}
		throw new AssertionError("timed out");
	}

	/** Writes an APK (a zip) whose binary AndroidManifest.xml holds versionCode and versionName; returns its bytes. */
	private byte[] apk(String name, int code, String version) throws Exception {
		String[] pool = { "manifest", "versionCode", "versionName", version };
		ByteArrayOutputStream chars = new ByteArrayOutputStream();
		int[] off = new int[pool.length];
		for (int i = 0; i < pool.length; i++) {
			off[i] = chars.size();
			// Each string is written as its character count and a zero byte, its UTF-16LE bytes,
			// and two zero bytes; the pool is then padded to a multiple of 4.
			byte[] s = pool[i].getBytes(StandardCharsets.UTF_16LE);
			chars.write(new byte[] { (byte) (s.length / 2), 0 });
			chars.write(s);
			chars.write(new byte[] { 0, 0 });
		}
		while (chars.size() % 4 != 0) chars.write(0);
		// For version "2.0" the strings take 20, 26, 26 and 10 bytes, 82 in all, padded to 84.
		// poolSize is then 28 + 16 + 84 = 128 and total is 8 + 128 + 76 = 212.
		int poolSize = 28 + 4 * pool.length + chars.size(), total = 8 + poolSize + 76;
		ByteBuffer b = ByteBuffer.allocate(total).order(ByteOrder.LITTLE_ENDIAN);
		b.putShort((short) 3).putShort((short) 8).putInt(total);
		b.putShort((short) 1).putShort((short) 28).putInt(poolSize).putInt(pool.length).putInt(0).putInt(0)
				.putInt(28 + 4 * pool.length).putInt(0);
		// One offset per string, each the position recorded before that string was written.
		for (int o : off) b.putInt(o);
		b.put(chars.toByteArray());
		// The 76-byte block written here is a 16-byte and a 20-byte part, then two 20-byte
		// entries. The first ties pool string 1 to code, the second ties pool string 2 to pool
		// string 3, the version text.
		b.putShort((short) 0x102).putShort((short) 16).putInt(76).putInt(1).putInt(-1);
		b.putInt(-1).putInt(0).putShort((short) 20).putShort((short) 20).putShort((short) 2).putInt(0).putShort((short) 0);
		b.putInt(-1).putInt(1).putInt(-1).putShort((short) 8).put((byte) 0).put((byte) 0x10).putInt(code);
		b.putInt(-1).putInt(2).putInt(3).putShort((short) 8).put((byte) 0).put((byte) 3).putInt(3);
		File f = new File(apks, name);
		// The APK is a zip holding only this manifest entry.
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
			z.putNextEntry(new ZipEntry("AndroidManifest.xml"));
			z.write(b.array());
		}
		return Files.readAllBytes(f.toPath());
	}
}
