/*
 * Opens function page 101001 from assets in a WebActivity, takes the WebView's CTLocSdk interface
 * and calls it as the page script would. Answers come back as javascript: URLs loaded into the
 * WebView, and sent() idles the looper and strips them down to their argument. fix() feeds a GPS
 * location to the shadow LocationManager and a canned address to the Geocoder held by the bridge's
 * location client.
 */
package com.britera.gps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;

import com.selberen.ps.WebActivity;
import com.selberen.ps.common.AppReader;
import com.selberen.ps.web.SDKs;
import com.selberen.ps.web.WebContent;

import java.util.Arrays;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** A function page's location bridge (CTLocSdk) over the device's fix. */
@RunWith(RobolectricTestRunner.class)
public class LocationJobsTest {
	private Application app;
	private WebView web;
	private CTLocSdkAPI loc;

	@Before
	public void openPage() {
		app = RuntimeEnvironment.getApplication();
		// Without these permissions the bridge cannot read the simulated location.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		SDKs.destroySDK(); // the bridge is one per process: drop the one an earlier test's app made
		AppReader.OpenAppInAssets("101001", null, null, null, false, app, true);
		Intent intent = shadowOf(app).getNextStartedActivity();
		WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		// webContent is private, so the WebView is reached by reflection.
		web = ((WebContent) ReflectionHelpers.getField(page, "webContent")).mWebView;
		loc = (CTLocSdkAPI) shadowOf(web).getJavascriptInterface("CTLocSdk");
	}

	private void fix(double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
		Address a = new Address(Locale.CHINA);
		a.setAddressLine(0, "No. 1 Renmin Road, Nanjing");
		a.setLocality("Nanjing");
		a.setAdminArea("Jiangsu");
		CTAPI ctapi = ReflectionHelpers.getField(loc, "ctapi");
		// The Geocoder sits inside the location client behind the bridge's ctapi field. Its shadow
		// answers every lookup with this single address.
		Geocoder geocoder = ReflectionHelpers.getField(ctapi.mLocationClient, "geocoder");
		shadowOf(geocoder).setFromLocation(Arrays.asList(a));
	}

	private String sent(String cb) {
		ShadowLooper.idleMainLooper();
		String url = shadowOf(web).getLastLoadedUrl();
		String head = "javascript: " + cb + "(";
		assertTrue(url, url != null && url.startsWith(head));
		// Drops the "javascript: cb(" head (note the space) and the closing parenthesis. For
		// example, "javascript: onGps({})" gives "{}".
		return url.substring(head.length(), url.length() - 1);
	}

	@Test
	public void getGpsSendsFixAndAddressAndStopEndsUpdates() throws Exception {
		fix(32.05, 118.78);
		// With a last argument of 3 the answer has numeric coordinates and the address. With 1, as
		// the next call shows, the latitude comes back as a string and there is no address.
		loc.getGPS("onGps", null, 2, 3);
		JSONObject r = new JSONObject(sent("onGps"));
		assertEquals(32.05, r.getDouble("latitude"), 1e-9);
		assertEquals(118.78, r.getDouble("longitude"), 1e-9);
		assertEquals("No. 1 Renmin Road, Nanjing", r.getString("address"));
		loc.getGPS("onGps", null, 2, 1);
		r = new JSONObject(sent("onGps"));
		assertEquals("32.05", r.getString("latitude"));
		assertFalse(r.has("address"));

		String last = shadowOf(web).getLastLoadedUrl();
		loc.getGPS("onGps2", null, 2, 1);
		// stop() comes straight after a request, so no new URL may load: the last one stays the
		// same.
		loc.stop();
		ShadowLooper.idleMainLooper();
		assertEquals(last, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void getCitySendsCity() throws Exception {
		fix(32.05, 118.78);
		loc.getCity("onCity");
		assertEquals("\"Nanjing\"", sent("onCity"));
	}

	@Test
	public void noFixSendsEmptyResult() throws Exception {
		loc.getGPS("onGps", null, 1, 3);
		// With no simulated fix, getGPS answers an empty object and getCity an empty JSON string.
		assertEquals("{}", sent("onGps"));
		loc.getCity("onCity");
		assertEquals("\"\"", sent("onCity"));
	}
}
