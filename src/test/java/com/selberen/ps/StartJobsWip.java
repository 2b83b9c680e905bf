package com.selberen.ps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;

import com.selberen.ps.Indexui.LogAct;
import com.selberen.ps.common.CPResourceUtil;
import com.selberen.ps.database.AppSQLite;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Issue 9: the start, from the launcher to the Startup screen. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsWip {

	// Launches the launcher as Android does; returns the splash before its 3 s animation ends
	static Init launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent i = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(Init.class.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(Init.class, i).setup().get();
	}

	@Test
	public void splashSeedsCatalogueOnceThenOpensStartup() throws Exception {
		Init init = launch();
		ImageView splash = (ImageView) init.findViewById(CPResourceUtil.getId("welcome_img"));
		assertTrue(splash.isShown());
		Application app = RuntimeEnvironment.getApplication();
		assertNull(shadowOf(app).getNextStartedActivity());
		ShadowLooper.idleMainLooper(3100, java.util.concurrent.TimeUnit.MILLISECONDS);
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(LogAct.class.getName(), next.getComponent().getClassName());
		assertTrue(init.isFinishing());
		JSONArray apps = new AppSQLite().queryAllFunction();
		assertEquals(10, apps.length());
		assertEquals(2, new AppSQLite().queryAllGroup().length());
	}
}
