/*
 * Drives a function page end to end under Robolectric. A plain activity launches the function the
 * way a home tile does, and the intent it starts is used to build a WebActivity. Each test then
 * works on that page's views, or on the JavaScript bridge objects registered on its WebView, and
 * reads the outcome from the shadow WebView's last loaded URL. Loads are posted to the main
 * thread, so every read idles the main looper first. Calls a page makes through its bridges arrive
 * off the main thread, so those are run from a separate thread. The foot bar, badge and menu
 * checks reach private fields through reflection.
 */
package com.selberen.ps.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.selberen.ps.AppContext;
import com.selberen.ps.WebActivity;
import com.selberen.ps.common.AppReader;
import com.selberen.ps.common.DensityUtil;
import com.selberen.ps.common.Methods;
import com.selberen.ps.plugins.WebExtendApi;
import com.selberen.ps.view.RadioItem;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** A function page in WebActivity, its bars, menu, swipes and JavaScript bridges. */
@RunWith(RobolectricTestRunner.class)
public class WebPageJobsTest {
	/**
	 * Prefix of pages served from the bundled assets. A function id plus "/App/index.html" follows
	 * it to give that function's start page.
	 */
	static final String ASSETS = "file:///android_asset/doc/App/";

	// Opens a function the way a home tile does (after the launcher has seeded the catalogue)
	private static WebActivity open(String code) {
		Methods.CompareAppVer();
		Activity tile = Robolectric.buildActivity(Activity.class).setup().get();
		// With the launching activity passed in, Execute starts WebActivity for a result. The test
		// insists on request code 101011 and builds the page from the very intent that was
		// started, extras included.
		AppReader.Execute(code, true, tile);
		ShadowActivity.IntentForResult started = shadowOf(tile).getNextStartedActivityForResult();
		assertEquals(101011, started.requestCode);
		return Robolectric.buildActivity(WebActivity.class, started.intent).setup().get();
	}

	/**
	 * Idles the main looper first, so posted loadUrl calls have run before the shadow reports the
	 * last URL.
	 */
	private static String last(WebView web) {
		ShadowLooper.idleMainLooper();
		return shadowOf(web).getLastLoadedUrl();
	}

	/**
	 * Looks up a bridge by the name it was registered under on that WebView. The caller casts it
	 * to the class the page is expected to have registered.
	 */
	private static Object bridge(WebView web, String name) {
		return shadowOf(web).getJavascriptInterface(name);
	}

	// a page calls its bridges on the WebView's own bridge thread, not the main thread
	private static void fromBridgeThread(Runnable call) throws InterruptedException {
		Thread t = new Thread(call);
		t.start();
		// join waits until the call has returned. The idle then runs whatever the call posted to
		// the main thread, so assertions see its effects.
		t.join();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void pageOpensWithItsBarsAndRunsFootButtonsAndBack() throws Exception {
		WebActivity page = open("101001.app");
		WebContent wc = page.webContent;
		assertEquals("Work Orders", wc.title.getText().toString());
		assertEquals(ASSETS + "101001/App/index.html", last(wc.mWebView));
		// secondFunction is the foot bar's row of items. This function's setup gives it three.
		LinearLayout foot = ReflectionHelpers.getField(wc.footLayout, "secondFunction");
		assertEquals(3, foot.getChildCount());
		RadioItem list = (RadioItem) foot.getChildAt(1);
		assertEquals("List", list.title.getText().toString());
		// Clicking a foot item makes no native change. It loads a script call into the page, here
		// fn(2) for the item titled List.
		list.performClick();
		assertEquals("javascript: fn(2)", last(wc.mWebView));

		// Back is handed to the page's script first, instead of closing the activity.
		page.onBackPressed();
		assertEquals("javascript: onBackPressed()", last(wc.mWebView));
		WebContent common = (WebContent) bridge(wc.mWebView, "ctCommon");
		// ctCommon.goBack steps the WebView back once while it has history. The page stays open.
		shadowOf(wc.mWebView).setCanGoBack(true);
		fromBridgeThread(() -> common.goBack());
		assertEquals(1, shadowOf(wc.mWebView).getGoBackInvocations());
		assertFalse(page.isFinishing());
		// With no history left, the same call finishes the activity.
		shadowOf(wc.mWebView).setCanGoBack(false);
		fromBridgeThread(() -> common.goBack());
		assertTrue(page.isFinishing());
	}

	@Test
	public void commonShowsAndClosesFloatViewBadgesAndGoesBack() throws Exception {
		WebActivity page = open("101001.app");
		WebContent wc = page.webContent;
		WebContent common = (WebContent) bridge(wc.mWebView, "ctCommon");
		// Arguments are the function id, the callback name, its JSON argument, then the width and
		// height in dp.
		common.ShowFloatView("101002", "appInit", "{\"from\":\"101001\"}", 300, 200);
		ShadowLooper.idleMainLooper();
		FunctionView fv = wc.functionView;
		assertEquals(View.VISIBLE, fv.getVisibility());
		assertSame(wc, fv.getParent());
		// The width is given in dp and converted to pixels, so the expected value depends on the
		// test screen's density.
		assertEquals(DensityUtil.dip2px(page, 300), fv.getLayoutParams().width);
		assertEquals(ASSETS + "101002/App/index.html", last(fv.mainWebView));
		assertNotNull(bridge(fv.mainWebView, "ctIMSI")); // the float page has the bridges the main page has
		fv.mainWebView.getmClient().onPageFinished(fv.mainWebView, null); // loaded: AppJS gets the value
		assertEquals("javascript: appInit({\"from\":\"101001\"})", last(fv.mainWebView));

		// the notes page closes itself through its own ctCommon: float hidden, main page told
		((WebContent) bridge(fv.mainWebView, "ctCommon")).CloseFloatView("onNoteClosed", "\"saved\"");
		// The callback argument is passed through unchanged, so a JSON string keeps its quotes
		// inside onNoteClosed(...).
		assertEquals("javascript: onNoteClosed(\"saved\")", last(wc.mWebView));
		assertEquals(View.GONE, fv.getVisibility());

		// setToolBadge takes the foot item index and a count. A count of 3 shows "3" on item 0 and
		// makes the badge visible.
		fromBridgeThread(() -> common.setToolBadge(0, 3));
		LinearLayout foot = ReflectionHelpers.getField(wc.footLayout, "secondFunction");
		android.widget.TextView num = ReflectionHelpers.getField(foot.getChildAt(0), "num");
		assertEquals("3", num.getText().toString());
		assertEquals(View.VISIBLE, num.getVisibility());
		// After -1 and then 5, the badge reads 5. The num field is read again so the check sees
		// whichever view the item holds now.
		fromBridgeThread(() -> common.setToolBadge(0, -1));
		fromBridgeThread(() -> common.setToolBadge(0, 5));
		num = ReflectionHelpers.getField(foot.getChildAt(0), "num");
		assertEquals("5", num.getText().toString());

		// back while a float view shows closes it, not the page
		common.ShowFloatView("101002", "appInit", "", 300, 200);
		ShadowLooper.idleMainLooper();
		// goBack goes to the float view first: it is hidden and the page keeps running.
		fromBridgeThread(() -> common.goBack());
		assertEquals(View.GONE, fv.getVisibility());
		assertFalse(page.isFinishing());
	}

	@Test
	public void plainTextResultReachesPageWholeAndCancelledResultIsIgnored() {
		WebActivity page = open("101001.app");
		WebView web = page.webContent.mWebView;
		Intent screen = new Intent(page, Activity.class);
		// Request code 101010 is the one whose OK result is handed to the page.
		page.startActivityForResult(screen, 101010);
		// The "param" extra reaches viewShow whole, spaces included, wrapped in double quotes.
		shadowOf(page).receiveResult(screen, Activity.RESULT_OK, new Intent().putExtra("param", "hello world"));
		assertEquals("javascript: viewShow(\"hello world\")", last(web));
		page.startActivityForResult(screen, 101010);
		// A cancelled result with no data loads nothing, so the last URL is still the earlier call
		// and the page stays open.
		shadowOf(page).receiveResult(screen, Activity.RESULT_CANCELED, null);
		assertEquals("javascript: viewShow(\"hello world\")", last(web));
		assertFalse(page.isFinishing());
	}

	@Test
	public void deviceAnswersAndWithoutPhonePermissionStillAnswers() throws Exception {
		WebActivity page = open("101001.app");
		ctDevice dev = (ctDevice) bridge(page.webContent.mWebView, "ctDevice");
		TelephonyManager tm = (TelephonyManager) page.getSystemService(Context.TELEPHONY_SERVICE);
		// Fake subscriber, operator and LTE network type for the bridge to report.
		shadowOf(tm).setSubscriberId("460001234567890");
		shadowOf(tm).setNetworkOperator("46000");
		shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
		assertEquals(Build.MODEL, dev.getDeviceModel());
		// The key is spelled "phoneSDKVerison" in the JSON and is read as it stands.
		assertEquals("" + Build.VERSION.SDK_INT, new JSONObject(dev.getPhoneSDK()).getString("phoneSDKVerison"));
		assertEquals("1.0", dev.getAppVersion());
		assertEquals("460001234567890", dev.getIMSI());
		JSONObject p = new JSONObject(dev.getPhoneParam());
		assertEquals("46000", p.getString("networkOperator"));
		assertEquals(TelephonyManager.NETWORK_TYPE_LTE, p.getInt("networkType"));
		assertEquals("460001234567890", p.getString("imsi"));
		String ip = dev.getLocalIpAddress();
		// Accepts an empty answer or any non-loopback address. A "%scope" suffix, as on an IPv6
		// link-local address, is stripped before parsing.
		assertTrue(ip, ip.isEmpty() || !java.net.InetAddress.getByName(ip.replaceAll("%.*", "")).isLoopbackAddress());

		// With phone-state permission off, getPhoneParam still answers. It keeps deviceType, drops
		// the imsi key, and getIMSI returns an empty string.
		shadowOf(tm).setReadPhoneStatePermission(false);
		p = new JSONObject(dev.getPhoneParam());
		assertEquals(Build.MODEL, p.getString("deviceType"));
		assertFalse(p.has("imsi"));
		assertEquals("", dev.getIMSI());
	}

	@Test
	public void jsOpensNamedPageAgainAndHandlerReachesPage() {
		WebActivity page = open("101001.app");
		WebApi ctJS = (WebApi) bridge(page.webContent.mWebView, "ctJS");
		// Arguments are the function id, the callback, its JSON argument and the new page's title.
		// The new page is started for a result.
		ctJS.openWebAgain("101003", "appInit", "{\"from\":\"101001\"}", "Checklist");
		ShadowLooper.idleMainLooper();
		ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
		WebActivity next = Robolectric.buildActivity(WebActivity.class, started.intent).setup().get();
		assertEquals("Checklist", next.webContent.title.getText().toString());
		assertEquals(ASSETS + "101003/App/index.html", last(next.webContent.mWebView));
		// The callback with its JSON runs only once the new page reports it has finished loading.
		next.webContent.mWebView.getmClient().onPageFinished(next.webContent.mWebView, null);
		assertEquals("javascript: appInit({\"from\":\"101001\"})", last(next.webContent.mWebView));

		// A message with what 1 carries a javascript: URL, and the handler loads it into the page
		// that owns ctJS.
		ctJS.mHandler.obtainMessage(1, "javascript: viewShow(1)").sendToTarget();
		assertEquals("javascript: viewShow(1)", last(page.webContent.mWebView));
	}

	@Test
	public void extendApiStartsAppTheUriNames() {
		WebActivity page = open("101001.app");
		WebExtendApi ext = (WebExtendApi) bridge(page.webContent.mWebView, "ExtendApi");
		// startAppByUri returns true once it has started an ACTION_VIEW intent on the URI, with
		// the key and value put as the "key" and "value" extras.
		assertTrue(ext.startAppByUri("orderId", "1001", "geo:0,0?q=site+1001"));
		Intent i = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(Uri.parse("geo:0,0?q=site+1001"), i.getData());
		assertEquals("orderId", i.getStringExtra("key"));
		assertEquals("1001", i.getStringExtra("value"));
	}

	@Test
	public void menuKeyShowsSetMenuAndSwipesRunTheirFunctions() {
		WebActivity page = open("101001.app");
		WebView web = page.webContent.mWebView;
		// The menu key opens the PopupView window with the set menu. This function's menu has two
		// buttons; button 1 runs menuOpenMap().
		page.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		PopupButton menu = ReflectionHelpers.getField(page, "popButton");
		assertTrue(((android.widget.PopupWindow) ReflectionHelpers.getField(page, "PopupView")).isShowing());
		assertEquals(2, menu.getChildCount());
		assertEquals("Open map", ((android.widget.Button) menu.getChildAt(1)).getText().toString());
		menu.getChildAt(1).performClick();
		assertEquals("javascript: menuOpenMap()", last(web));

		// x goes from 300 down to 20, a leftward swipe, so the page gets onSwipeLeft(). The
		// reverse gives onSwipeRight().
		swipe(page, 300, 20);
		assertEquals("javascript: onSwipeLeft()", last(web));
		swipe(page, 20, 300);
		assertEquals("javascript: onSwipeRight()", last(web));
	}

	private static void swipe(Activity a, float from, float to) {
		// Down, one move to the midpoint, then up, all at y 200 over 40 ms. For 300 to 20 the move
		// lands at x 160.
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 200, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (from + to) / 2, 200, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, to, 200, 0));
	}

	// DropRefresh: a finger pulls the page down past the header; the page is told, the header closes once loaded
	@Test
	public void pullingPageDownRefreshesItUntilLoaded() {
		WebActivity page = open("101001.app");
		WebView web = page.webContent.mWebView;
		// The WebView sits directly inside the pull-to-refresh container, whose scroll offset
		// shows the header.
		View pull = (View) web.getParent();
		assertSame(page.webContent.pullToRefreshBase, pull);
		long t = SystemClock.uptimeMillis();
		// The finger starts at y 100 and moves through 200, 300 and 400, a 300 px pull down,
		// before lifting.
		page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 100, 0));
		for (int i = 1; i <= 3; i++)
			page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, 160, 100 + 100 * i, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 160, 400, 0));
		assertEquals("javascript: onPullRefresh(0)", last(web));
		assertTrue(pull.getScrollY() < 0); // header stays open while the page reloads
		// Progress reaching 100 counts as loaded and closes the header back to scroll 0.
		web.getmChromeClient().onProgressChanged(web, 100);
		assertEquals(0, pull.getScrollY());
	}

	// An installed package (unpacked under appRes) opens from there: page, float view, page opened again
	@Test
	public void installedPackagesOpenFromAppRes() throws Exception {
		// Copies each function's Set.xml and start page out of the assets into appRes/<id>/.
		// Files.copy without options throws if a target already exists, so appRes must not hold
		// these files beforehand.
		for (String id : new String[] { "101001", "101002", "101003" })
			for (String f : new String[] { "Set.xml", "App/index.html" }) {
				File out = new File(AppContext.appRes, id + "/" + f);
				out.getParentFile().mkdirs();
				try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("doc/App/" + id + "/" + f)) {
					Files.copy(in, out.toPath());
				}
			}
		WebActivity page = open("101001.app");
		assertInstalled("101001", last(page.webContent.mWebView));
		page.webContent.ShowFloatView("101002", "appInit", "", 300, 200);
		ShadowLooper.idleMainLooper();
		assertInstalled("101002", last(page.webContent.functionView.mainWebView));
		// Empty callback, argument and title. Only the URL the new page gets in its "url" extra is
		// checked.
		page.webContent.mWebView.getWebApi().openWebAgain("101003", "", "", "");
		ShadowLooper.idleMainLooper();
		Intent next = shadowOf(page).getNextStartedActivityForResult().intent;
		assertInstalled("101003", next.getStringExtra("url"));
	}

	/**
	 * The URL must be a file URL. Both paths are made canonical before comparing, so a different
	 * but equivalent spelling of the appRes path still matches.
	 */
	private static void assertInstalled(String id, String url) throws Exception {
		assertTrue(url, url.startsWith("file:/"));
		assertEquals(new File(AppContext.appRes, id + "/App/index.html").getCanonicalFile(),
				new File(Uri.parse(url).getPath()).getCanonicalFile());
	}
}
