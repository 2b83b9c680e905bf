/*
 * Drives the camera bridge as a web page would. The bridge starts Camera_A, and shoot() brings up
 * the preview surface, clicks the shutter, reports a successful focus and idles the main looper.
 * The shadow camera then answers takePicture with a freshly generated 640x480 JPEG. Each test
 * checks the saved file and the javascript: URL that the page's WebView last loaded. Uploads go to
 * a ReplacementServer that is stopped after each test, and pageCalls waits for a condition while
 * collecting the page's callbacks. The static DensityUtil.picID is shared state: it names the shot
 * file and the server's transfer folder.
 */
package com.britera.camear;

import static com.selberen.ps.web.PhotoJobsTest.bridge;
import static com.selberen.ps.web.PhotoJobsTest.openPage;
import static com.selberen.ps.web.PhotoJobsTest.pageCalls;
import static com.selberen.ps.web.PhotoJobsTest.web;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.selberen.ps.WebActivity;
import com.selberen.ps.common.DensityUtil;
import com.selberen.ps.web.PhotoJobsTest;
import com.selberen.server.ReplacementServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.dormerio.image.app.crop.CropImage;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/** Job of the camera plug-in bridge BRITERA_Camera: shoot with Camera_A, crop, upload in chunks and by transfer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BriteraCameraJobsTest.PictureCamera.class)
public class BriteraCameraJobsTest {
	/** The device camera: its picture is a noisy 640x480 JPEG. */
	@Implements(Camera.class)
	public static class PictureCamera extends ShadowCamera {
		/**
		 * Filled in by Robolectric with the Camera this shadow stands for. It is passed back to
		 * the jpeg callback as the camera that took the picture.
		 */
		@RealObject
		Camera real;

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			try {
				// Every call writes a new picture to its own temp file. Any failure becomes an
				// AssertionError, so the test fails loudly instead of the callback never running.
				File f = PhotoJobsTest.picture(File.createTempFile("lens", ".jpg"), 640, 480);
				// Only the jpeg callback is invoked. The shutter and raw callbacks are ignored.
				jpeg.onPictureTaken(Files.readAllBytes(f.toPath()), real);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void stopServer() {
		// Runs after every test, including the one that never starts a server, so the next test
		// can start its own.
		ReplacementServer.stop();
	}

	/** Camera_A as the device runs it: the preview surface comes up, the user presses the shutter, the lens focuses. */
	static void shoot(Intent intent) {
		// setup() takes the activity through create, start and resume before the shot.
		shoot(Robolectric.buildActivity(Camera_A.class, intent).setup().get());
	}

	static void shoot(Camera_A a) {
		// The surface callbacks must run first, as on a device, before the shutter is clicked.
		surfaceUp(a);
		a.camera_View.getButton().performClick();
		Camera camera = ReflectionHelpers.getField(a, "mCamera");
		// mCamera is the Camera that Camera_A opened, reached by reflection. Its shadow reports a
		// successful focus, and idling the main looper then runs whatever the activity posted.
		shadowOf(camera).invokeAutoFocusCallback(true, camera);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void surfaceUp(Camera_A a) {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(a.camera_View.getSurfaceView()).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
			cb.surfaceCreated(holder);
			// Format 0 and a 640x480 size match the picture the shadow camera delivers.
			cb.surfaceChanged(holder, 0, 640, 480);
		}
	}

	@Test
	public void shutterStillShootsAfterTheUserLeavesAndReturns() throws Exception {
		WebActivity page = openPage();
		File dir = tmp.newFolder("shots");
		((BRITERA_Camera) bridge(page, "BRITERA_Camera")).Camera("onPhoto", "ph", dir.getPath(), null);
		// The bridge started Camera_A with startActivity. The intent is rebuilt into a controller
		// here so the test can drive the lifecycle.
		ActivityController<Camera_A> c = Robolectric.buildActivity(Camera_A.class, shadowOf(page).getNextStartedActivity()).setup();
		surfaceUp(c.get());
		// Leaving and returning happen after the surface was already up once. shoot() then raises
		// it again and presses the shutter.
		c.pause().stop().restart().start().resume();
		shoot(c.get());
		// The file name is the prefix passed to the bridge, followed by DensityUtil.picID and
		// ".jpg".
		File shot = new File(dir, "ph" + DensityUtil.picID + ".jpg");
		assertTrue(shot.isFile());
		// The callback name is the first bridge argument, and the path goes in as a JSON-quoted
		// string.
		assertEquals("javascript:onPhoto(" + JSONObject.quote(shot.getPath()) + ");", shadowOf(web(page)).getLastLoadedUrl());
	}

	@Test
	public void photoIsTakenCroppedAndUploadedInChunksAndByTransfer() throws Exception {
		File data = tmp.newFolder("server");
		String svc = "/axis2/services/IIDP_WebService/";
		// The returned port is needed later to build the path expected in the transfer callback.
		int port = PhotoJobsTest.server(data, "AppService", "/Service/AppService.svc", "getUpFileInfo", svc + "getUpFileInfo",
				"writeTempInfo", svc + "writeTempInfo");
		WebActivity page = openPage();
		BRITERA_Camera cam = (BRITERA_Camera) bridge(page, "BRITERA_Camera");
		File dir = tmp.newFolder("shots");
		// Camera2, unlike Camera, follows the shot with a crop: the next activity started for
		// result is CropImage.
		cam.Camera2("onPhoto", "ph", dir.getPath(), null);
		shoot(shadowOf(page).getNextStartedActivity());
		File shot = new File(dir, "ph" + DensityUtil.picID + ".jpg");
		assertTrue(shot.isFile());
		Intent crop = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
		// Running CropImage writes the cropped picture to external storage under the shot's name.
		// The asserted 480x480 is a square as large as the short side of the 640x480 shot.
		Robolectric.buildActivity(CropImage.class, crop).setup();
		File cropped = new File(Environment.getExternalStorageDirectory(), shot.getName());
		BitmapFactory.Options size = new BitmapFactory.Options();
		// With inJustDecodeBounds set, only the size is read and no pixels are decoded.
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(cropped.getPath(), size);
		assertEquals(480, size.outWidth);
		assertEquals(480, size.outHeight);
		assertEquals("javascript:onPhoto(" + JSONObject.quote(cropped.getPath()) + ");", shadowOf(web(page)).getLastLoadedUrl());

		// The chunked upload keeps the zip on the server under the shot's name without ".jpg".
		// Progress is sent as a quoted number, and the last call is always '100'.
		cam.CameraUpload("onSent", null, null, "ph", "U", cropped.getPath());
		File zip = new File(Environment.getExternalStorageDirectory(), shot.getName().replace(".jpg", ""));
		File kept = new File(data, "camera/13800138000/" + zip.getName());
		// pageCalls blocks until the condition holds and returns the URLs the page loaded in the
		// meantime.
		List<String> calls = pageCalls(web(page), kept::exists);
		assertArrayEquals(Files.readAllBytes(zip.toPath()), Files.readAllBytes(kept.toPath()));
		// More than two calls means progress was reported between the first call and the last.
		assertTrue(calls.toString(), calls.size() > 2 && calls.get(0).matches("javascript:onSent\\('\\d+'\\);"));
		assertEquals("javascript:onSent('100');", calls.get(calls.size() - 1));

		// The transfer stores the file under files/transfer/<picID>/abc.jpg. Its last callback is
		// a JSON object holding the getUpFileInfo path on this port and progress 100.
		cam.PhotoUpload("onTrans", null, null, "ph", "U", cropped.getPath());
		File sent = new File(data, "files/transfer/" + DensityUtil.picID + "/abc.jpg");
		calls = pageCalls(web(page), sent::exists);
		assertArrayEquals(Files.readAllBytes(cropped.toPath()), Files.readAllBytes(sent.toPath()));
		assertTrue(calls.toString(), calls.size() > 1);
		assertEquals("javascript:onTrans(" + new JSONObject().put("path", "http://127.0.0.1:" + port + svc + "getUpFileInfo").put("progress", 100) + ");", calls.get(calls.size() - 1));

		// a photo that isn't there: the page gets the not-found answer
		cam.CameraUpload("onSent", null, null, "ph", "U", new File(dir, "gone.jpg").getPath());
		// The not-found answer is posted to the main looper, so one idle is enough for it to load.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:onSent('暂停');", shadowOf(web(page)).getLastLoadedUrl());

		// more transfers than run at once: the waiting ones run too
		File[] queued = new File[7];
		for (int i = 0; i < queued.length; i++) {
			// picID is read on each call, so setting it before every call sends the seven
			// transfers to the separate folders q0 to q6.
			DensityUtil.picID = "q" + i;
			queued[i] = new File(data, "files/transfer/q" + i + "/abc.jpg");
			cam.PhotoUpload("onTrans", null, null, "ph", "U", cropped.getPath());
		}
		pageCalls(web(page), () -> Arrays.stream(queued).allMatch(File::exists));
		for (File f : queued) {
			assertTrue(f.getPath(), f.isFile());
			assertArrayEquals(Files.readAllBytes(cropped.toPath()), Files.readAllBytes(f.toPath()));
		}

		// a file that is no picture: the page gets the same answer
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		File note = new File(dir, "note.jpg");
		Files.write(note.toPath(), "shopping list".getBytes("UTF-8"));
		cam.CameraUpload("onSent", null, null, "ph", "U", note.getPath());
		// This answer arrives from a background step, so the test polls for it rather than idling
		// once.
		pageCalls(web(page), () -> "javascript:onSent('暂停');".equals(shadowOf(web(page)).getLastLoadedUrl()));
		assertEquals("javascript:onSent('暂停');", shadowOf(web(page)).getLastLoadedUrl());
	}
}
