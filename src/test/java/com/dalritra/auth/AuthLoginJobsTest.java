/*
 * Covers the login Activity from both ends. On open it loads an authorize URL built from its
 * meta-data and the caller's state and scope. ReplacementServer serves that page from files in a
 * temp folder, and a form POST returns a page whose script calls app.callAppMethod with the result
 * JSON. Passing that JSON to the bridge either starts the nextActivity named in the meta-data or,
 * without one, finishes with RESULT_CODE. Input that is empty or "null" is logged and ignored.
 */
package com.dalritra.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.webkit.WebView;

import com.selberen.ps.Index;
import com.selberen.server.ReplacementServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** The OAuth login Activity, its authorize page on the replacement server and the page's bridge. */
@RunWith(RobolectricTestRunner.class)
public class AuthLoginJobsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Fetched when each test instance is built, so every test gets the application Robolectric set
	 * up for it.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		// Only the first test starts a server, but stopping after every test keeps later tests
		// free to start their own.
		ReplacementServer.stop();
	}

	// The host starts the Activity with the caller's state and scope
	private AuthWbLoginActivity open() {
		Intent it = new Intent(app, AuthWbLoginActivity.class).putExtra(AuthWbLoginActivity.STATE, "s1")
				.putExtra(AuthWbLoginActivity.SCOPE, "all");
		return Robolectric.buildActivity(AuthWbLoginActivity.class, it).setup().get();
	}

	private static WebView web(AuthWbLoginActivity a) {
		// webView is private, so it is read by reflection.
		return ReflectionHelpers.getField(a, "webView");
	}

	private static AuthWbLoginActivity.JsCallback bridge(AuthWbLoginActivity a) {
		// The interface is registered under "app", the name the served page's script calls.
		return (AuthWbLoginActivity.JsCallback) shadowOf(web(a)).getJavascriptInterface("app");
	}

	private static String fetch(String url, String post) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// setDoOutput makes HttpURLConnection send the body as a POST.
		c.setDoOutput(true);
		try (OutputStream os = c.getOutputStream()) {
			os.write(post.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void webViewOpensAuthorizePageAndLoginHandsResultToBridge() throws Exception {
		AuthWbLoginActivity a = open();
		String url = shadowOf(web(a)).getLastLoadedUrl();
		String query = "client_id=sitemobile&response_type=code&device=android&state=s1&scope=all"
				+ "&redirect_uri=http://127.0.0.1:18080/OAuthCenter/callback";
		assertEquals("http://127.0.0.1:18080/OAuthCenter/authorize?" + query, url);

		// the replacement server answers that URL (here on a free port instead of the meta-data's 18080)
		File data = tmp.newFolder();
		new File(data, "oauth").mkdirs();
		Files.write(new File(data, "oauth/clients.txt").toPath(), "sitemobile\n".getBytes());
		Files.write(new File(data, "users.txt").toPath(), "zhang:pw1\n".getBytes());
		// Port 0 lets the server pick a free port, which start returns.
		String base = "http://127.0.0.1:" + ReplacementServer.start(data, 0) + "/OAuthCenter/authorize";

		// The form body repeats the authorize query and adds the user name and the URL-encoded
		// password.
		String done = fetch(base, query + "&user=zhang&password=" + URLEncoder.encode("pw1", "UTF-8"));
		// The group captures the quoted JS string literal passed to callAppMethod.
		Matcher m = Pattern.compile("app\\.callAppMethod\\((\".*\")\\)").matcher(done);
		assertTrue(done, m.find());
		// Wrapping the literal as a JSON member value undoes its escaping. A literal "{\"a\":1}"
		// yields the text {"a":1}.
		String json = new JSONObject("{\"j\":" + m.group(1) + "}").getString("j");
		JSONObject result = new JSONObject(json);
		assertEquals("s1", result.getString("state"));
		assertEquals("zhang", result.getString("user"));

		// Called directly, as the page's script would call it.
		bridge(a).callAppMethod(json);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(Index.class.getName(), next.getComponent().getClassName());
		assertEquals(json, next.getStringExtra(AuthWbLoginActivity.RESULT_STR));
		assertTrue(a.isFinishing());
	}

	@Test
	public void withoutNextActivityTheResultReturnsWithResultCode() throws Exception {
		// a host that declares the Activity without nextActivity
		PackageManager pm = app.getPackageManager();
		ActivityInfo info = pm.getActivityInfo(new ComponentName(app, AuthWbLoginActivity.class), PackageManager.GET_META_DATA);
		// Removing nextActivity from the meta-data and registering the changed info again means
		// open() reads a declaration without it.
		info.metaData.remove("nextActivity");
		shadowOf(pm).addOrUpdateActivity(info);

		AuthWbLoginActivity a = open();
		bridge(a).callAppMethod("{\"code\":\"c1\"}");
		assertNull(shadowOf(a).getNextStartedActivity());
		// With no next Activity, the JSON goes back through the result intent under RESULT_CODE,
		// and nothing is started.
		assertEquals(AuthWbLoginActivity.RESULT_CODE, shadowOf(a).getResultCode());
		assertEquals("{\"code\":\"c1\"}", shadowOf(a).getResultIntent().getStringExtra(AuthWbLoginActivity.RESULT_STR));
		assertTrue(a.isFinishing());
	}

	@Test
	public void emptyOrMalformedResultFromPageDoesNotCrash() throws Exception {
		AuthWbLoginActivity a = open();
		// "null" and the empty string each log one warning under the tag jsonParam. Neither starts
		// an Activity nor finishes this one.
		bridge(a).callAppMethod("null");
		bridge(a).callAppMethod("");
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(a.isFinishing());
		assertEquals(2, ShadowLog.getLogsForTag("jsonParam").stream().filter(l -> l.type == Log.WARN).count());

		// the Activity parses nothing: a malformed result is handed on as the page sent it
		bridge(a).callAppMethod("{oops");
		assertEquals("{oops", shadowOf(a).getNextStartedActivity().getStringExtra(AuthWbLoginActivity.RESULT_STR));
	}
}
