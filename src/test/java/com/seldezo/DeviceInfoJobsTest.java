/*
 * Opens function 101001 through AppReader.OpenAppInAssets, builds the WebActivity from the intent
 * that call starts, and keeps the object registered as ctIMSI on its WebView. Each test stages
 * fake SIM, battery, network or package state in Robolectric's shadows, then checks what the
 * bridge reports. Most bridge calls answer later by loading javascript: cb('...') into the
 * WebView, so sent() polls the last loaded URL until the named callback appears and returns the
 * text between the quotes. AppStatisManager is checked beside the bridge against the same staged
 * state.
 */
package com.seldezo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.selberen.ps.WebActivity;
import com.selberen.ps.common.AppReader;
import com.selberen.ps.web.WebContent;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** A function page's ctIMSI bridge reports SIM, phone, state, network and apps; statistics. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoJobsTest {
	private Application app;
	private ShadowTelephonyManager tel;
	private WebActivity page;
	private SELDEZO bridge;
	private android.webkit.WebView web;

	@Before
	public void openPage() {
		app = RuntimeEnvironment.getApplication();
		// The shared telephony shadow. Tests set SIM and network values on it before calling the
		// bridge.
		tel = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		AppReader.OpenAppInAssets("101001", null, null, null, false, app, true);
		Intent intent = shadowOf(app).getNextStartedActivity();
		page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		web = ((WebContent) ReflectionHelpers.getField(page, "webContent")).mWebView;
		bridge = (SELDEZO) shadowOf(web).getJavascriptInterface("ctIMSI");
	}

	/**
	 * A ready SIM in a CDMA phone on an EVDO_A network, with the SIM and network operators set to
	 * the same values.
	 */
	private void simIn() {
		tel.setSimState(TelephonyManager.SIM_STATE_READY);
		tel.setSubscriberId("460030123456789");
		tel.setSimSerialNumber("89860312345678901234");
		tel.setSimOperator("46003");
		tel.setSimOperatorName("中国电信");
		tel.setSimCountryIso("cn");
		tel.setNetworkOperator("46003");
		tel.setNetworkOperatorName("中国电信");
		tel.setNetworkCountryIso("cn");
		tel.setLine1Number("13300000001");
		tel.setDeviceId("A1000012345678");
		tel.setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
		tel.setNetworkType(TelephonyManager.NETWORK_TYPE_EVDO_A);
	}

	private void battery(int level, int scale, int temperature) {
		Intent b = new Intent(Intent.ACTION_BATTERY_CHANGED);
		b.putExtra(BatteryManager.EXTRA_LEVEL, level);
		b.putExtra(BatteryManager.EXTRA_SCALE, scale);
		b.putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature);
		// A sticky broadcast is also delivered to receivers registered after it is sent. The idle
		// delivers it to those already registered.
		app.sendStickyBroadcast(b);
		ShadowLooper.idleMainLooper();
	}

	// What the page got through javascript: cb('...'), waiting up to 5 s for timers
	private String sent(String cb) throws Exception {
		String head = "javascript: " + cb + "('";
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			ShadowLooper.idleMainLooper();
			String url = shadowOf(web).getLastLoadedUrl();
			if (url != null && url.startsWith(head))
				return url.substring(head.length(), url.length() - 2);
			// After 5 s the test fails and shows whatever URL the page got last.
			if (System.currentTimeMillis() > end)
				fail("page got " + url);
			// The short sleep leaves time for background threads and timers before the next idle.
			Thread.sleep(20);
		}
	}

	@Test
	public void bridgeSendsSimPhoneStateNetworkAndAppsOfTheDevice() throws Exception {
		simIn();
		// Bluetooth on makes the state answer report buleStatus 1.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		// Level 45 of scale 50 is reported as 90 percent. Temperature 312 is in tenths of a
		// degree, so it is reported as 31.2.
		battery(45, 50, 312);
		PackageInfo notes = new PackageInfo();
		notes.packageName = "org.example.notes";
		notes.versionName = "2.1";
		notes.applicationInfo = new ApplicationInfo();
		notes.applicationInfo.packageName = notes.packageName;
		notes.applicationInfo.nonLocalizedLabel = "Notes";
		notes.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
		// A code size of 1024 * 1024 bytes is listed as "1.00MB".
		PackageStats st = new PackageStats(notes.packageName);
		st.codeSize = 1024 * 1024;
		PackageManager pm = app.getPackageManager();
		shadowOf(pm).addPackage(notes, st);
		// Gives each installed package that lacks stats an empty entry, so every package the
		// listing walks has stats. Notes keeps its own 1 MB entry.
		Map<String, PackageStats> stats = ReflectionHelpers.getStaticField(ShadowPackageManager.class, "packageStatsMap");
		for (PackageInfo p : pm.getInstalledPackages(0))
			if (!stats.containsKey(p.packageName)) stats.put(p.packageName, new PackageStats(p.packageName));

		bridge.getSimInfos("onSim");
		JSONObject sim = new JSONObject(sent("onSim"));
		assertEquals("460030123456789", sim.getString("SubscriberId"));
		assertEquals("89860312345678901234", sim.getString("SimSerialNumber"));
		assertEquals("中国电信", sim.getString("SimOperatorName"));
		assertEquals("13300000001", sim.getString("Line1Number"));
		// The lock flag comes back as the string "false", not a JSON boolean.
		assertEquals("false", sim.getString("IsSimNetLock"));

		bridge.getPhoneInfo("onPhone");
		JSONObject phone = new JSONObject(sent("onPhone"));
		DisplayMetrics dm = new DisplayMetrics();
		page.getWindowManager().getDefaultDisplay().getMetrics(dm);
		assertEquals("CDMA", phone.getString("phoneTypeName"));
		assertEquals("A1000012345678", phone.getString("imei"));
		assertEquals("460030123456789", phone.getString("imsi"));
		// The key is spelled "widht" and must equal the display width in pixels.
		assertEquals(dm.widthPixels, phone.getInt("widht"));

		bridge.getPhoneState("onState", null);
		JSONObject state = new JSONObject(sent("onState"));
		assertEquals(90, state.getInt("batteryvalue"));
		assertEquals(31.2, state.getDouble("temperature"), 1e-6);
		assertEquals(1, state.getInt("buleStatus"));

		bridge.getNetWorkInfo("onNet", null);
		JSONObject net = new JSONObject(sent("onNet"));
		// The network answer carries both the type's name and its numeric constant. mobile_battery
		// repeats the 90 percent level.
		assertEquals("EVDO_A", net.getString("network_connecttpye"));
		assertEquals(TelephonyManager.NETWORK_TYPE_EVDO_A, net.getInt("network_connect"));
		assertEquals(90, net.getInt("mobile_battery"));

		bridge.getAllInstallApk("onApps", null);
		JSONArray apps = new JSONArray(sent("onApps"));
		// One entry per installed package, Notes included.
		assertEquals(pm.getInstalledPackages(0).size(), apps.length());
		boolean found = false;
		for (int i = 0; i < apps.length(); i++) {
			JSONObject a = apps.getJSONObject(i);
			if (a.getString("appname").equals("Notes")) {
				found = true;
				assertEquals("2.1", a.getString("appversion"));
				assertEquals("1.00MB", a.getString("appsize"));
			}
		}
		assertTrue(apps.toString(), found);
	}

	@Test
	public void batteryBroadcastIsStoredAndReportedWithTheStatistics() throws Exception {
		simIn();
		// The manager is created before the broadcast is sent.
		AppStatisManager statis = new AppStatisManager(page);
		// 37 of 50 gives "74", and 295 tenths gives 29.5.
		battery(37, 50, 295);
		String[] tbs = statis.getStatisTempBatterySignal();
		assertEquals("74", tbs[0]);
		assertEquals(29.5, Double.parseDouble(tbs[1]), 1e-6);
		assertEquals("460030123456789", statis.getStatisMobileIMSI());
		// These are the operator and network-type codes the statistics give for the simIn state.
		assertEquals("2", statis.getStatisOperators());
		assertEquals("4", statis.getStatisNetworkType());
		// the bridge's statistics call names one operator, with no trailing '/'
		assertEquals("2", new JSONObject(bridge.getStatisPhoneInfo()).getString("Operators"));
	}

	@Test
	public void withoutSimTheAnswersSaySo() throws Exception {
		// An absent SIM with no subscriber, serial or line number.
		tel.setSimState(TelephonyManager.SIM_STATE_ABSENT);
		tel.setSubscriberId(null);
		tel.setSimSerialNumber(null);
		tel.setLine1Number(null);
		bridge.getSimInfos("onSim");
		// The SIM answer then holds only an error text.
		assertEquals("没检测到SIM卡!", new JSONObject(sent("onSim")).getString("error"));
		bridge.getPhoneInfo("onPhone");
		JSONObject phone = new JSONObject(sent("onPhone"));
		// Phone info replaces each missing SIM value with "0". The statistics give a fixed text
		// for the IMSI and "0" for the operator.
		assertEquals("0", phone.getString("imsi"));
		assertEquals("0", phone.getString("simnum"));
		assertEquals("0", phone.getString("telnum"));
		AppStatisManager statis = new AppStatisManager(page);
		assertEquals("无法取得", statis.getStatisMobileIMSI());
		assertEquals("0", statis.getStatisOperators());
	}

	@Test
	public void networkInfoStopsListeningAfterOneSignalReading() throws Exception {
		bridge.getNetWorkInfo("onNet", null);
		sent("onNet");
		// A signal reading pushed after the answer has already been sent.
		tel.setSignalStrength(ReflectionHelpers.callConstructor(SignalStrength.class));
		// Asks the telephony shadow, through reflection, which listeners remain for signal
		// strengths. None may be left after one reading.
		Iterable<?> left = ReflectionHelpers.callInstanceMethod(tel, "getListenersForFlags",
				ClassParameter.from(int.class, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS));
		assertFalse(left.iterator().hasNext());
	}

	@Test
	public void aWifiOnlyPhoneWithNoRunningServiceStillGetsAnswers() throws Exception {
		// With no running services, the list comes back as an empty JSON array.
		bridge.getPhoneService("onServices", null);
		assertEquals("[]", sent("onServices"));

		ShadowConnectivityManager con = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
		// No mobile network info and a connected Wi-Fi give mobile_connect 0 and wifi_connect 1.
		con.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		con.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		bridge.getNetWorkInfo("onNet", null);
		JSONObject net = new JSONObject(sent("onNet"));
		assertEquals(0, net.getInt("mobile_connect"));
		assertEquals(1, net.getInt("wifi_connect"));
	}
}
