/*
 * Robolectric tests of the home screen, each opening it through StartJobsTest.home() and then
 * reading the screen object that IndexUi.getInctance() returns. The tests swipe the paged tile
 * grid with synthetic touches and click tiles, popup rows and tool buttons, then check the intents
 * read through next(), the dialogs and the activity's result. The warning test starts a
 * ReplacementServer on a temporary data folder and points the app's web.xml at its port. The
 * @After method stops the server after every test. The helpers tiles, drag, warnings and collect
 * turn the view tree into plain values the asserts compare.
 */
package com.selberen.ps.Indexui;

import static com.selberen.ps.StartJobsTest.next;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selberen.ps.AppContext;

import com.selberen.ps.Index;
import com.selberen.ps.StartJobsTest;
import com.selberen.ps.WebActivity;
import com.selberen.ps.view.R;
import com.selberen.ps.view.RadioItem;
import com.selberen.ps.common.CPResourceUtil;
import com.selberen.ps.common.Methods;
import com.selberen.server.ReplacementServer;
import com.tallevik.Cube;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.taptwo.android.widget.ViewFlow;

/** The home screen, its tools and its warning count. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void stopServer() {
		// Runs after every test, so a server started by one test does not outlive it.
		ReplacementServer.stop();
	}

	// "name|icon" of each tile of a page, in grid order ("+" for the add tile), as the grid builds them
	private static List<String> tiles(GridView page) {
		// Each tile is built fresh through the adapter with a null convertView; views of any kind
		// other than the three handled are skipped, and "|icon" is added only when the tile's
		// image has a drawable.
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < page.getAdapter().getCount(); i++) {
			View v = page.getAdapter().getView(i, null, page);
			if (v instanceof GroupItemView) {
				GroupItemView g = (GroupItemView) v;
				l.add(g.title.getText() + (g.icon.getDrawable() != null ? "|icon" : ""));
			} else if (v instanceof FunctionItemView) {
				FunctionItemView f = (FunctionItemView) v;
				l.add(f.title.getText() + (f.icon.getDrawable() != null ? "|icon" : ""));
			} else if (v instanceof AddItemView) {
				l.add("+");
			}
		}
		return l;
	}

	private static void drag(View v, float fromX, float toX) {
		// Simulates a horizontal swipe: DOWN at fromX, then four MOVEs at the quarter points 10 ms
		// apart, then UP at toX at 50 ms; for fromX 710 and toX 10 the moves land at 535, 360, 185
		// and 10.
		long t = SystemClock.uptimeMillis();
		// Touches go along the vertical middle so that every event falls inside the view.
		float y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		for (int i = 1; i <= 4; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, y, 0));
		// Sixty 16 ms steps (960 ms in all) give the flow's scroll time to settle before the
		// caller reads getScrollX.
		for (int i = 0; i < 60; i++) { // frames: Robolectric draws nothing, so the scroll is stepped here
			ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
			v.computeScroll();
		}
	}

	@Test
	@Config(qualifiers = "xxhdpi") // denser than xhdpi, as most phones are
	public void homeOpensOnDenseScreens() {
		// Without clearing, the cache could hand back images sized for another density.
		AppContext.ApplictionImagesCaChe.clear(); // images that earlier tests loaded at other densities
		StartJobsTest.home();
		assertTrue(IndexUi.getInctance().functionFlow.getChildCount() > 0);
	}

	@Test
	public void homeShowsCatalogueTilesSwipesAndOpensFunctions() throws Exception {
		StartJobsTest.home();
		IndexUi ui = IndexUi.getInctance();
		ViewFlow flow = ui.functionFlow;
		// The catalogue fills two pages, so a full swipe left must land exactly one page width in,
		// and a swipe back must return to 0.
		assertEquals(2, flow.getChildCount());
		int w = flow.getWidth();
		assertTrue(w > 0);
		drag(flow, w - 10, 10);
		assertEquals(w, flow.getScrollX());
		drag(flow, 10, w - 10);
		assertEquals(0, flow.getScrollX());

		// an installed tile opens its page
		ui.functionOkViews.get("101001").performClick();
		// An installed tile must start WebActivity with the tile's asset page as its "url" extra.
		Intent page = next();
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("file:///android_asset/doc/App/101001/App/index.html", page.getStringExtra("url"));
		// so does every tile that the catalogue marks installed
		for (ItemView tile : ui.functionOkViews.values())
			if (tile instanceof FunctionItemView && ((FunctionItemView) tile).getItem().getmFunctionOk().getCompleted() == 1) {
				tile.performClick();
				assertEquals(WebActivity.class.getName(), next().getComponent().getClassName());
			}

		// a group tile opens the group's popup; a row opens that function
		View office = ui.functionOkViews.get("100100");
		// The group tile is clicked through its grid's item-click route, with its position and id,
		// not through the tile's own click.
		GridView grid = (GridView) office.getParent();
		int pos = grid.getPositionForView(office);
		grid.performItemClick(office, pos, grid.getItemIdAtPosition(pos));
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		ArrayList<View> rows = new ArrayList<View>(), hidden = new ArrayList<View>();
		pop.getContentView().findViewsWithText(rows, "Notes", View.FIND_VIEWS_WITH_TEXT);
		pop.getContentView().findViewsWithText(hidden, "Archive", View.FIND_VIEWS_WITH_TEXT); // Fhide 0
		assertEquals(1, rows.size());
		assertEquals(0, hidden.size());
		((View) rows.get(0).getParent()).performClick();
		page = next();
		assertEquals("file:///android_asset/doc/App/101002/App/index.html", page.getStringExtra("url"));

		// Page one holds eight tiles, all with icons; page two holds Help and the add tile.
		assertEquals(List.of("Office|icon", "Field|icon", "Work Orders|icon", "Survey|icon", "Reports|icon",
				"Schedule|icon", "Messages|icon", "Assets|icon"), tiles((GridView) flow.getChildAt(0)));
		assertEquals(List.of("Help|icon", "+"), tiles((GridView) flow.getChildAt(1)));
	}

	@Test
	public void toolsSetBackgroundInfoAndExit() throws Exception {
		Index home = StartJobsTest.home();
		IndexUi ui = IndexUi.getInctance();
		ui.findViewById(R.id.indexset).performClick();
		// Identity of the bitmap, not equal pixels, shows that the second stored background was
		// chosen.
		assertSame(ui.mConfig.Setbgs[1], ((BitmapDrawable) ui.getBackground()).getBitmap());
		// restart: the chosen background stays
		Robolectric.buildActivity(Index.class).setup();
		IndexUi again = IndexUi.getInctance();
		assertNotSame(ui, again);
		assertSame(again.mConfig.Setbgs[1], ((BitmapDrawable) again.getBackground()).getBitmap());

		ui.findViewById(R.id.indexinfo).performClick();
		android.app.AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(about.isShowing());
		String ver = home.getString(R.string.app_ver);
		// The about dialog must show the app_ver string somewhere in its message.
		assertTrue(shadowOf(about).getMessage().toString().contains(ver));
		about.dismiss();

		// the bottom bar of 909002/Set.xml: Orders opens its page, Menu opens the popup menu
		ViewGroup bar = ui.menuArea;
		// Child 1 of the bar is the Orders item; child 2 opens the popup menu on one click and
		// closes it on the next.
		assertEquals("Orders", ((RadioItem) bar.getChildAt(1)).title.getText().toString());
		bar.getChildAt(1).performClick();
		assertEquals("file:///android_asset/doc/App/101001/App/index.html", next().getStringExtra("url"));
		bar.getChildAt(2).performClick();
		assertTrue(ui.mPopView.isShowing());
		bar.getChildAt(2).performClick();
		assertFalse(ui.mPopView.isShowing());

		// exit asks; no stays
		ui.findViewById(R.id.indexexit).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		assertEquals(home.getString(CPResourceUtil.getStringId("msg_exit_confirm")),
				((TextView) ask.findViewById(CPResourceUtil.getId("txt_msg"))).getText().toString());
		// The negative button closes the dialog and the home activity keeps running.
		ask.findViewById(CPResourceUtil.getId("btn_neg")).performClick();
		assertFalse(ask.isShowing());
		assertFalse(home.isFinishing());
		// Back asks too; yes ends the app
		home.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Dialog ask2 = ShadowDialog.getLatestDialog();
		assertNotSame(ask, ask2);
		// Back must open a new dialog; its positive button finishes the activity with result code
		// 900 and kills the process.
		ask2.findViewById(CPResourceUtil.getId("btn_pos")).performClick();
		assertTrue(home.isFinishing());
		assertEquals(900, shadowOf(home).getResultCode());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void homeShowsWarningCountsTheServerComputed() throws Exception {
		File data = tmp.newFolder("server");
		// Seven rows by ALARMLEVEL: level 1 twice, level 2 once and level 3 four times, so the
		// chart must read 2, 1, 4.
		new File(data, "agent").mkdirs();
		Files.writeString(new File(data, "users.txt").toPath(), "agent:agentpwd:ktest\n");
		Files.writeString(new File(data, "agent/Alarm_Now.json").toPath(), "{\"rows\":[{\"ALARMLEVEL\":\"1\"},"
				+ "{\"ALARMLEVEL\":\"3\"},{\"ALARMLEVEL\":\"2\"},{\"ALARMLEVEL\":\"3\"},{\"ALARMLEVEL\":\"1\"},"
				+ "{\"ALARMLEVEL\":\"3\"},{\"ALARMLEVEL\":\"3\"}],\"countBy\":\"ALARMLEVEL\",\"as\":\"NUM\"}");
		// Port 0 lets the server pick a free port, which it returns.
		int port = ReplacementServer.start(data, 0);
		String web = new String(Methods.readTextInputStream(RuntimeEnvironment.getApplication().getAssets()
				.open("doc/Data/web.xml")));
		// The app's own web.xml is copied into dataRes with its ":18080/" addresses moved to the
		// server's real port.
		Files.writeString(new File(AppContext.dataRes, "web.xml").toPath(), web.replace(":18080/", ":" + port + "/"));

		StartJobsTest.home();
		IndexUi ui = IndexUi.getInctance();
		assertEquals(List.of("2", "1", "4"), warnings(ui));
		// Maxdata is the largest count, here the 4 of level 3.
		assertEquals(4, ui.Maxdata, 0);

		// no level-2 warning: the home screen shows it as 0
		Files.writeString(new File(data, "agent/Alarm_Now.json").toPath(), "{\"rows\":[{\"ALARMLEVEL\":\"1\"},"
				+ "{\"ALARMLEVEL\":\"3\"},{\"ALARMLEVEL\":\"3\"}],\"countBy\":\"ALARMLEVEL\",\"as\":\"NUM\"}");
		Robolectric.buildActivity(Index.class).setup();
		IndexUi home = IndexUi.getInctance();
		assertEquals(List.of("1", "0", "2"), warnings(home));

		// 15 minutes on, the timer fires again on the same thread and the chart shows the new counts
		Files.writeString(new File(data, "agent/Alarm_Now.json").toPath(), "{\"rows\":[{\"ALARMLEVEL\":\"1\"},"
				+ "{\"ALARMLEVEL\":\"2\"},{\"ALARMLEVEL\":\"3\"}],\"countBy\":\"ALARMLEVEL\",\"as\":\"NUM\"}");
		// Running timerTask twice on one thread shows that a run returns, so the thread is free
		// for the next refresh.
		Thread timer = new Thread(() -> { home.timerTask.run(); home.timerTask.run(); });
		timer.setDaemon(true);
		timer.start();
		timer.join(5000);
		assertFalse("the timer thread is free for the next refresh", timer.isAlive());
		List<String> shown = warnings(home);
		// warnings() can return the counts still on screen, so this loop keeps asking until the
		// new ones show or 15 s pass.
		for (long end = System.currentTimeMillis() + 15000; !shown.equals(List.of("1", "1", "1"))
				&& System.currentTimeMillis() < end;)
			shown = warnings(home);
		assertEquals(List.of("1", "1", "1"), shown);
	}

	// the counts the chart shows, once the home screen's query has answered
	private static List<String> warnings(IndexUi ui) throws InterruptedException {
		List<String> shown = new ArrayList<String>();
		for (long end = System.currentTimeMillis() + 15000; shown.isEmpty() && System.currentTimeMillis() < end;) {
			Thread.sleep(100); // the query runs on the home screen's timer thread, 1 s after it opens
			ShadowLooper.idleMainLooper();
			List<View> cubes = new ArrayList<View>();
			collect(ui.chartview, cubes);
			if (!cubes.isEmpty() && !"0".equals(((Cube) cubes.get(0)).num.getText().toString()))
				for (View c : cubes) shown.add(((Cube) c).num.getText().toString());
		}
		return shown;
	}

	/**
	 * Depth-first, in child order, so the cubes come out in the order the chart lays them out.
	 */
	private static void collect(View v, List<View> out) {
		if (v instanceof Cube) out.add(v);
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
	}
}
