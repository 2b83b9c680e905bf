/*
 * Exercises the home tile of an uninstalled function, from tap to download, unzip and open.
 * @Before starts a ReplacementServer on a free port and swaps its /files/ handler for one that
 * records each request's Range header and can hold the range-less first request on a latch. It
 * then points the app's web.xml at that port. zip() builds the package, tile() opens the home
 * screen, and await() polls while idling the main looper so posts from download threads run. The
 * tests read Completed as 2 for not installed or paused, -1 for downloading and 1 for installed.
 * The ranges list is written by server threads and read by the test thread.
 */
package com.selberen.ps.Indexui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.bralalio.Tools;
import com.selberen.ps.AppContext;
import com.selberen.ps.StartJobsTest;
import com.selberen.ps.WebActivity;
import com.selberen.ps.bean.S_FunctionOk;
import com.selberen.ps.common.Methods;
import com.selberen.server.ReplacementServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** A home tile whose function is not installed downloads, unpacks and then opens its package. */
@RunWith(RobolectricTestRunner.class)
public class FunctionDownloadJobsTest {
	/**
	 * zip() writes the package at files/ plus this path, where the /files/ handler serves it.
	 */
	static final String PKG = "Files/html5/1001/2001/101004/1.0/101004.zip";
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	File data;
	byte[] pad;
	/**
	 * Copy-on-write, because server threads add entries while the test thread reads them.
	 */
	final List<String> ranges = new CopyOnWriteArrayList<String>();
	CountDownLatch sizeRequest = new CountDownLatch(0); // a test holds the first (size) request with its own latch

	@Before
	public void server() throws Exception {
		data = tmp.getRoot();
		int port = ReplacementServer.start(data, 0);
		// The default /files/ context is removed so the recording handler below takes that path.
		ReplacementServer.server.removeContext("/files/");
		ReplacementServer.handle("/files/", ex -> {
			String range = ex.getRequestHeaders().getFirst("Range");
			// String.valueOf stores a missing header as "null", so the size request still counts
			// in ranges.
			ranges.add(String.valueOf(range));
			try {
				if (range == null)
					sizeRequest.await();
			} catch (InterruptedException e) {
				// Wrapped in an IOException, which the handler is allowed to throw.
				throw new java.io.IOException(e);
			}
			new com.selberen.server.RangedFiles().handle(ex);
		});
		// The web.xml from assets, with its fixed host replaced by this port, so the app's
		// requests reach this server.
		Files.write(new File(AppContext.dataRes, "web.xml").toPath(),
				asset("doc/Data/web.xml").replace("127.0.0.1:18080", "127.0.0.1:" + port).getBytes(StandardCharsets.UTF_8));
	}

	@After
	public void stop() {
		ReplacementServer.stop();
	}

	// The Survey package as the app center serves it: 101004/{Set.xml, App/index.html, Icon.png}, plus filler
	File zip(int filler) throws Exception {
		File f = new File(data, "files/" + PKG);
		f.getParentFile().mkdirs();
		pad = new byte[filler];
		// The fixed seed gives the same bytes on every run. Random bytes barely compress, so the
		// zip grows with filler.
		new Random(8).nextBytes(pad);
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f));
				InputStream icon = RuntimeEnvironment.getApplication().getAssets().open("doc/App/100100/Icon.png")) {
			// Set.xml is the 101003 one, with its name replaced.
			put(z, "101004/Set.xml", asset("doc/App/101003/Set.xml").replace("Checklist", "Survey").getBytes(StandardCharsets.UTF_8));
			put(z, "101004/App/index.html", "<html><body><h3>Survey</h3></body></html>".getBytes(StandardCharsets.UTF_8));
			put(z, "101004/Icon.png", icon.readAllBytes());
			put(z, "101004/App/pad.bin", pad);
		}
		return f;
	}

	static String asset(String name) throws Exception {
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	static void put(ZipOutputStream z, String name, byte[] b) throws Exception {
		z.putNextEntry(new ZipEntry(name));
		z.write(b);
		z.closeEntry();
	}

	// The Survey tile on the home screen, reached from the launcher
	static FunctionItemView tile() {
		StartJobsTest.home();
		ShadowLooper.idleMainLooper();
		// functionOkViews is keyed by function id.
		FunctionItemView v = (FunctionItemView) IndexUi.getInctance().functionOkViews.get("101004");
		assertTrue(v.isShown());
		return v;
	}

	static void await(String what, BooleanSupplier done) throws InterruptedException {
		// A 20-second deadline. Each pass idles the main looper so UI posts run, then sleeps to
		// give the download threads time.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out: " + what, System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		// A last idle lets updates posted just as the condition turned true reach the views before
		// the asserts.
		ShadowLooper.idleMainLooper();
	}

	static int completed(String fid) throws Exception {
		// Reads the stored Completed value from the database, not the in-memory S_FunctionOk.
		return Methods.queryFunctinById(fid).getInt("Completed");
	}

	static TextView progress(FunctionItemView v) {
		return ReflectionHelpers.getField(v, "progressTx");
	}

	@Test
	public void tapDownloadsUnpacksInstallsThenOpens() throws Exception {
		zip(200 * 1024);
		FunctionItemView v = tile();
		S_FunctionOk ok = v.getItem().getmFunctionOk();
		// 2 here means not yet installed.
		assertEquals(2, ok.getCompleted());
		v.performClick();
		await("installed", () -> ok.getCompleted() == 1);
		assertEquals(1, completed("101004"));
		File app = new File(AppContext.appRes, "101004");
		assertTrue(new File(app, "Set.xml").isFile());
		assertTrue(new File(app, "App/index.html").isFile());
		// The downloaded zip is gone once it has been unpacked.
		assertFalse(new File(AppContext.appRes, "101004.zip").exists());
		assertEquals("100%", progress(v).getText().toString());
		assertEquals(View.GONE, progress(v).getVisibility());
		assertNotNull(v.icon.getDrawable());

		v.performClick();
		Intent page = shadowOf((Activity) v.getContext()).getNextStartedActivityForResult().intent;
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(new File(app, "App/index.html").getCanonicalFile(),
				new File(Uri.parse(page.getStringExtra("url")).getPath()).getCanonicalFile());
	}

	@Test
	public void tapWhileDownloadingPausesAndNextTapResumesWithRange() throws Exception {
		long size = zip(600 * 1024).length();
		FunctionItemView v = tile();
		S_FunctionOk ok = v.getItem().getmFunctionOk();
		v.performClick();
		// -1 with some bytes done means the tap lands mid-download, and the 600 KB filler gives
		// the download bytes enough to be caught.
		await("downloading", () -> ok.getCompleted() == -1 && ok.getCompleteSize() > 0);
		v.performClick();
		await("paused", () -> ok.getCompleted() == 2);
		assertEquals("下载暂停", progress(v).getText().toString());
		// The stored CompleteSize becomes the resume offset.
		int done = Methods.queryFunctinById("101004").getInt("CompleteSize");
		assertTrue(done + " of " + size, done > 0 && done < size);

		v.performClick();
		await("installed", () -> ok.getCompleted() == 1);
		// The resumed request starts at the saved offset and runs to the last byte. With done =
		// 300000 and size = 620000, it reads "bytes=300000-619999".
		assertEquals("bytes=" + done + "-" + (size - 1), ranges.get(ranges.size() - 1));
		assertArrayEquals(pad, Files.readAllBytes(new File(AppContext.appRes, "101004/App/pad.bin").toPath()));
	}

	@Test
	public void tapWhileWaitingPausesBeforeAnyByteAndNextTapInstalls() throws Exception {
		zip(100 * 1024);
		// The latch keeps the size request pending, so the tile stays on its waiting text.
		sizeRequest = new CountDownLatch(1);
		FunctionItemView v = tile();
		S_FunctionOk ok = v.getItem().getmFunctionOk();
		v.performClick();
		await("waiting", () -> ranges.size() == 1 && "等待下载".equals(progress(v).getText().toString()));
		v.performClick();
		// Released only after the pause tap, so exactly one request (the size request) is made
		// before the pause.
		sizeRequest.countDown();
		await("paused", () -> ok.getCompleted() == 2);
		assertEquals("下载暂停", progress(v).getText().toString());
		assertEquals(1, ranges.size());

		v.performClick();
		await("installed", () -> ok.getCompleted() == 1);
	}

	@Test
	public void missingPackageFailsThenTheServedPackageInstalls() throws Exception {
		FunctionItemView v = tile();
		S_FunctionOk ok = v.getItem().getmFunctionOk();
		v.performClick();
		// With no package, both requests are answered and the downloader is dropped from
		// Tools.downloaders. The function stays at 2.
		await("failed", () -> ranges.size() == 2 && ok.getCompleted() == 2 && !Tools.downloaders.containsKey(ok.getDonwloadIP()));
		assertEquals(2, completed("101004"));

		// the server now has the package: the next tap installs it whole
		zip(100 * 1024);
		v.performClick();
		await("installed", () -> ok.getCompleted() == 1);
		assertArrayEquals(pad, Files.readAllBytes(new File(AppContext.appRes, "101004/App/pad.bin").toPath()));
	}

	@Test
	public void packageThatIsNotAZipStaysNotInstalledThenTheServedZipInstalls() throws Exception {
		File f = new File(data, "files/" + PKG);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), "<html><body>not found</body></html>".getBytes(StandardCharsets.UTF_8));
		FunctionItemView v = tile();
		S_FunctionOk ok = v.getItem().getmFunctionOk();
		v.performClick();
		// The HTML body downloads in full but cannot be unzipped. In memory Completed may show 1
		// or 2 at this point, while the database asserts 2.
		await("downloaded", () -> ranges.size() == 2 && !Tools.downloaders.containsKey(ok.getDonwloadIP())
				&& (ok.getCompleted() == 1 || ok.getCompleted() == 2));
		assertEquals(2, completed("101004"));
		assertEquals("下载暂停", progress(v).getText().toString());
		assertFalse(new File(AppContext.appRes, "101004/Set.xml").exists());

		zip(100 * 1024);
		v.performClick();
		await("installed", () -> ok.getCompleted() == 1);
		assertTrue(new File(AppContext.appRes, "101004/Set.xml").isFile());
		assertArrayEquals(pad, Files.readAllBytes(new File(AppContext.appRes, "101004/App/pad.bin").toPath()));
	}

	@Test
	public void unzipRefusesAnEntryOutsideTheAppFolder() throws Exception {
		File z = new File(data, "slip.zip"), app = new File(data, "a/appRes");
		try (ZipOutputStream o = new ZipOutputStream(new FileOutputStream(z))) {
			put(o, "101004/Set.xml", new byte[1]);
			// Resolved against the app folder, this entry climbs to
			// a/appRes/101004/../../evil.txt, which is a/evil.txt.
			put(o, "101004/../../evil.txt", new byte[1]);
		}
		try {
			Methods.unZipFiles(z, app.getPath());
			fail("unpacked outside");
		} catch (java.io.IOException expected) {
		}
		// The unzip must throw before writing that file, so nothing lands outside a/appRes.
		assertFalse(new File(data, "a/evil.txt").exists());
	}
}
