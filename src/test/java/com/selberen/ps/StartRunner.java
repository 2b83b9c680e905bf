/*
 * Starts ReplacementServer, preferring port 18080, then walks the app's screens. Each loop builds
 * the activity that was last started, waits up to 5 s for another start, and prints the screen's
 * visible texts and any dialogs still showing. The loop ends when a screen starts nothing within
 * that wait. The server is stopped in the finally block even if a screen throws.
 */
package com.selberen.ps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selberen.server.ReplacementServer;

import java.io.File;
import java.net.BindException;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (not a test; surefire's default run skips it):
 *   mvn -B -ntp test -Dtest=StartRunner -Dsurefire.failIfNoSpecifiedTests=false
 * Does the host's part only: Robolectric creates the application from the manifest; this launches the launcher as
 * Android would, follows each activity that is started (the clock runs on through the splash) and prints each
 * screen's class and visible texts. The app's settings point at the replacement server on 127.0.0.1:18080, which
 * runs here on an empty data folder (no APK to offer, so the update check finds none).
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {

	@Test
	public void start() throws Exception {
		File data = Files.createTempDirectory("replacement-server").toFile();
		int port;
		try {
			port = ReplacementServer.start(data, 18080);
		} catch (BindException e) {
			// On a busy 18080 the server still runs on a free port so the walk can go on, but the
			// app's settings still name 18080.
			port = ReplacementServer.start(data, 0);
			System.out.println("port 18080 is busy: the app's requests will not reach this server");
		}
		System.out.println("replacement server on http://127.0.0.1:" + port + "/ data " + data);
		try {
			Application app = RuntimeEnvironment.getApplication();
			Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			// next is null once a screen started nothing in time, which ends the walk.
			while (next != null) {
				Activity screen = Robolectric.buildActivity(
						Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
				// Cleared so the wait below looks only for starts made by this screen.
				next = null;
				for (int i = 0; i < 50 && next == null; i++) { // up to 5 s, clock and wall time
					Thread.sleep(100);
					// Both wall time (sleep) and looper time advance, so background threads and
					// delayed posts such as the splash can progress.
					ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
					next = shadowOf(app).getNextStartedActivity();
				}
				System.out.println("== " + screen.getClass().getName() + (screen.isFinishing() ? " (finished)" : ""));
				print(screen.getWindow().getDecorView());
				// Dialogs that are still showing are printed after their screen's own texts.
				for (Dialog d : ShadowDialog.getShownDialogs())
					if (d.isShowing()) {
						System.out.println("  dialog:");
						print(d.getWindow().getDecorView());
					}
			}
		} finally {
			ReplacementServer.stop();
		}
	}

	private static void print(View v) {
		// A view that is not shown skips its whole subtree, and empty texts are not printed.
		if (!v.isShown()) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println("  " + ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
	}
}
