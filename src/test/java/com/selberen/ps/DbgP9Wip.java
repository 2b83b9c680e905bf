package com.selberen.ps;

import static org.robolectric.Shadows.shadowOf;
import android.app.Application;
import android.content.Intent;
import com.selberen.ps.common.CPResourceUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DbgP9Wip {
	@Test
	public void dbg() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("DBG drawable=" + CPResourceUtil.getDrawableId("welcome_img")+" id="+CPResourceUtil.getId("welcome_img"));
		ActivityController<Init> c = Robolectric.buildActivity(Init.class, new Intent());
		c.create();
		System.out.println("DBG after create " + shadowOf(app).peekNextStartedActivity());
		c.start(); System.out.println("DBG after start " + shadowOf(app).peekNextStartedActivity());
		c.resume(); System.out.println("DBG after resume " + shadowOf(app).peekNextStartedActivity());
		System.out.println("DBG t0="+android.os.SystemClock.uptimeMillis()); c.visible(); System.out.println("DBG t1="+android.os.SystemClock.uptimeMillis()+" after visible " + shadowOf(app).peekNextStartedActivity());
	}
}
