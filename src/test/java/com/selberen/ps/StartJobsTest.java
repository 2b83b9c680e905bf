/*
 * Shared helpers plus tests for the launcher Init, the login screen LogAct and InitApp's single
 * sign-on start. next() reads the queue of started activities, skipping update offers. launcher()
 * builds Init without making it visible, so its splash has not played yet. home() chains launcher,
 * login and Index, and other test classes use it to reach the home screen. The first start seeds
 * the function catalogue into SQLite, and later starts reseed it only when the stored appVerSet is
 * older than the shipped one.
 */
package com.selberen.ps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.widget.ImageView;

import com.selberen.ps.Indexui.LogAct;
import com.selberen.ps.common.CPResourceUtil;
import com.selberen.ps.common.Methods;
import com.selberen.ps.database.AppDBHelper;
import com.selberen.ps.database.AppSQLite;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The start, the login screen and the SSO start. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	/** The next screen started; an update offer (a server on 18080 that has a newer APK) is passed over. */
	public static Intent next() {
		Intent i;
		do {
			// Drains update-offer intents and returns the first other one, or null once the queue
			// is empty.
			i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		} while (i != null && i.getComponent().getClassName().endsWith("APKUpdateActivity"));
		return i;
	}

	// The launcher as Android starts it, created but its splash not yet played
	static ActivityController<Init> launcher() {
		Application app = RuntimeEnvironment.getApplication();
		// Uses the same launch intent Android would use for the app icon.
		Intent i = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// visible() is left out so a caller can inspect the splash before it plays; calling
		// visible() then plays it and starts the next screen.
		return Robolectric.buildActivity(Init.class, i).create().start().resume();
	}

	/** From the launcher through the login button to the home screen. */
	public static Index home() {
		launcher().visible();
		// LogAct is built from the intent the launcher started.
		LogAct login = Robolectric.buildActivity(LogAct.class, next()).setup().get();
		login.findViewById(com.selberen.ps.view.R.id.login).performClick();
		return Robolectric.buildActivity(Index.class, next()).setup().get();
	}

	private static String name(String fid) throws Exception {
		// Reads FName for the given id from the seeded catalogue.
		return Methods.queryFunctinById(fid).getString("FName");
	}

	@Test
	public void splashSeedsCatalogueOnceThenOpensStartup() throws Exception {
		ActivityController<Init> c = launcher();
		ImageView splash = (ImageView) c.get().findViewById(CPResourceUtil.getId("welcome_img"));
		// The splash animation lasts 3000 ms, and nothing is started before it plays.
		assertEquals(3000, splash.getAnimation().getDuration());
		assertNull(next());
		long t0 = SystemClock.uptimeMillis();
		c.visible(); // the splash plays
		// Playing the splash advances the clock by at least its 3 s before the login screen is
		// started.
		assertTrue(SystemClock.uptimeMillis() - t0 >= 3000);
		assertEquals(LogAct.class.getName(), next().getComponent().getClassName());
		assertTrue(c.get().isFinishing());
		JSONArray apps = new AppSQLite().queryAllFunction();
		// The seeded catalogue holds 10 functions in 2 groups.
		assertEquals(10, apps.length());
		assertEquals(2, new AppSQLite().queryAllGroup().length());

		// the next start keeps the catalogue as it is
		SQLiteDatabase db = AppDBHelper.getInstance().getDb();
		// Renames a function directly in the table, so a reseed would show up as the name changing
		// back.
		db.execSQL("UPDATE S_FunctionOk SET FName=? WHERE FId=?", new Object[] { "Renamed", "101001" });
		launcher().visible();
		assertEquals("Renamed", name("101001"));
		// unless appSet.txt is newer than the version seeded last
		AppConfig.getAppConfig(RuntimeEnvironment.getApplication()).set("appVerSet", "2015-05-31 08:00:00");
		launcher().visible();
		assertEquals("Work Orders", name("101001"));
		assertEquals("2015-06-01 08:00:00", AppConfig.getAppConfig(RuntimeEnvironment.getApplication()).get("appVerSet"));
	}

	@Test
	public void loginStoresUserAndOpensHome() {
		launcher().visible();
		LogAct login = Robolectric.buildActivity(LogAct.class, next()).setup().get();
		login.findViewById(com.selberen.ps.view.R.id.login).performClick();
		assertEquals(Index.class.getName(), next().getComponent().getClassName());
		assertTrue(login.isFinishing());
		AppConfig conf = AppConfig.getAppConfig(login);
		// The login button stores the user, the password "1" and the save flag in AppConfig.
		assertEquals("demo_user", conf.get("keyUser"));
		assertEquals("1", conf.get("keyPassword"));
		assertEquals("true", conf.get("is_save"));
	}

	@Test
	public void ssoStartSavesEntriesAndOpensNamedPage() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app.getPackageManager().getActivityInfo(new ComponentName(app, InitApp.class), 0).exported); // portal apps start it
		Intent i = new Intent(RuntimeEnvironment.getApplication(), InitApp.class).putExtra("key", "ssoLogin")
				.putExtra("value", "{\"pagecode\":\"101003\",\"token\":\"t-42\"}");
		Robolectric.buildActivity(InitApp.class, i).setup();
		// Each entry of the JSON map is saved under its own key, and the whole map is saved as
		// userCache.
		assertEquals("t-42", Methods.ReadWebData("token"));
		assertEquals("101003", Methods.ReadWebData("pagecode"));
		assertEquals("{\"pagecode\":\"101003\",\"token\":\"t-42\"}", Methods.ReadWebData("userCache"));
		Intent page = next();
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("file:///android_asset/doc/App/101003/App/index.html", page.getStringExtra("url"));

		// a broken map: the error is shown, nothing is saved or opened
		i.putExtra("value", "{\"pagecode\":\"101002\",");
		Robolectric.buildActivity(InitApp.class, i).setup();
		assertNull(next());
		assertEquals("101003", Methods.ReadWebData("pagecode"));
		// The error goes to the log under the tag InitApp, beginning with the expected text.
		assertTrue(ShadowLog.getLogsForTag("InitApp").get(0).msg.startsWith("解析数据失败"));

		// with userCache (000000/Set.xml Run@Key) saved, the launcher goes straight to Home
		launcher().visible();
		assertEquals(Index.class.getName(), next().getComponent().getClassName());
	}
}
