/*
 * Tests the background service that the app's start launches when the settings file turns
 * isShowBackgroundIcon on. startWithSettingOn writes web.xml, runs AppContext.onCreate, waits for
 * the recorded service intent, then builds that service and waits until its polling posts onto the
 * main looper. moveApp gives the shadow ActivityManager the process importance that each poll
 * reads. The tests advance the paused main looper's clock to step through the five-second polls,
 * and they look up the notification in the shadow NotificationManager by a fixed id. Every test
 * except the last calls startWithSettingOn first, because there is no polling until the service
 * has started.
 */
package com.selberen.ps.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selberen.ps.AppContext;
import com.selberen.ps.Init;
import com.selberen.ps.common.CPResourceUtil;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

/** The background service AppContext starts when isShowBackgroundIcon is "1", and its notification. */
@RunWith(RobolectricTestRunner.class)
public class RunBackLOGOServiceTest {
	/**
	 * The id the service posts its notification under; every lookup in the shadow
	 * NotificationManager uses it.
	 */
	private static final int ID = 65536;
	/**
	 * Robolectric's application, cast so the tests can call onCreate directly and read
	 * AppContext.dataRes.
	 */
	private final AppContext app = (AppContext) RuntimeEnvironment.getApplication();
	private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	/**
	 * The service's checks run on the main looper; idleFor moves its paused clock forward, so the
	 * 5 s interval passes without real waiting.
	 */
	private final ShadowLooper main = shadowOf(Looper.getMainLooper());

	@Test
	public void notificationShowsOnlyWhileInBackground() throws Exception {
		startWithSettingOn();
		// startWithSettingOn leaves the app in the foreground, so the first check posts nothing.
		assertNull(shadowOf(nm).getNotification(ID));

		moveApp(ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
		// The next check is due 5 s after the first, so nothing is posted at 4999 ms and one more
		// millisecond fires it.
		main.idleFor(Duration.ofMillis(4999));
		assertNull(shadowOf(nm).getNotification(ID));
		main.idleFor(Duration.ofMillis(1));
		Notification n = shadowOf(nm).getNotification(ID);
		assertNotNull(n);
		// Applying the RemoteViews to a throwaway parent gives real views whose text can be read.
		View v = n.contentView.apply(app, new FrameLayout(app));
		// The ids are found by name through CPResourceUtil; the song/singer text field is expected
		// to hold the app's name.
		assertEquals(app.getString(CPResourceUtil.getStringId("app_name")),
				((TextView) v.findViewById(CPResourceUtil.getId("tv_custom_song_singer"))).getText().toString());

		moveApp(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		// One more interval in the foreground lets a check run and cancel the notification.
		main.idleFor(Duration.ofSeconds(5));
		assertNull(shadowOf(nm).getNotification(ID));
	}

	@Test
	public void buttonEndsAppAndTapOpensLauncher() throws Exception {
		startWithSettingOn();
		moveApp(ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
		main.idleFor(Duration.ofSeconds(5));
		Notification n = shadowOf(nm).getNotification(ID);

		// Sending the content PendingIntent records an activity start on the shadow application
		// instead of launching anything.
		n.contentIntent.send();
		Intent tap = shadowOf(app).getNextStartedActivity();
		assertEquals(Init.class.getName(), tap.getComponent().getClassName());

		View v = n.contentView.apply(app, new FrameLayout(app));
		// The test expects btn_custom_prev to end the app: the notification is cancelled, the
		// service is stopped and the process is killed.
		v.findViewById(CPResourceUtil.getId("btn_custom_prev")).performClick();
		// The click's effects are posted to the main looper, so the looper must run before they
		// can be checked.
		main.idle();
		assertNull(shadowOf(nm).getNotification(ID));
		assertEquals(RunBackLOGOService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// ShadowProcess records the kill instead of ending the test JVM.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void settingOffStartsNoService() throws Exception {
		// No web.xml is written in this test; the short sleep gives a start from another thread
		// time to show up before the check.
		Thread.sleep(100);
		assertNull(shadowOf(app).getNextStartedService());
	}

	/** The app's start (AppContext.onCreate) with the setting "1", then the service it starts, polling. */
	private void startWithSettingOn() throws Exception {
		// The setting is read during onCreate, so this file must exist before that call.
		Files.writeString(new File(AppContext.dataRes, "web.xml").toPath(),
				"<web><isShowBackgroundIcon><u>1</u></isShowBackgroundIcon></web>");
		// Starting in the foreground keeps the first poll from posting a notification.
		moveApp(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		app.onCreate();
		Intent started = null;
		// The service start is recorded off the test thread, so the test polls for it every 10 ms
		// for up to 5 s; the loop's update step does the sleeping.
		for (long end = System.currentTimeMillis() + 5000; started == null && System.currentTimeMillis() < end; Thread.sleep(10))
			started = shadowOf(app).getNextStartedService();
		assertNotNull("service started", started);
		// Robolectric does not run a started service by itself, so the recorded intent is used to
		// build, create and start one.
		Robolectric.buildService(RunBackLOGOService.class, started).create().startCommand(0, 1);
		// its polling thread posts the first check now and the next one 5 s later
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(10)) {
			main.idle();
			// A non-zero next scheduled time means a delayed task, the next poll, is queued, so
			// polling has begun.
			if (!main.getNextScheduledTaskTime().isZero()) return;
		}
		// Nothing was scheduled within 5 s of real time, so the polling thread never posted.
		throw new AssertionError("no polling");
	}

	/** The host's part: the app's process importance as the system reports it. */
	private void moveApp(int importance) {
		// One entry for this app's package and pid replaces the whole process list, so whatever
		// reads the running processes sees exactly this importance.
		ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
		p.importance = importance;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(p));
	}
}
