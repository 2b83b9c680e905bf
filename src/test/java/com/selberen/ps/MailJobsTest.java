/*
 * Robolectric tests of MailActivity sending through a GreenMail SMTP server on a free port. setUp
 * puts a WebView into MailActivity's static mWebView and names the callback "onMail", so each
 * outcome appears as a javascript: URL loaded into that view. The account lives in the
 * "isFisrtLogin" shared preferences. Without one, MailActivity hands the request to LoginActivity,
 * which sends and then stores the account. The outcomes seen are 1 (sent), 0 (refused by the
 * server) and 2 (no recipients).
 */
package com.selberen.ps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.EditText;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.selberen.ps.view.R;

import jakarta.mail.internet.MimeMessage;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A page asks MailActivity to send a mail through the stored (or asked-for) SMTP account. */
@RunWith(RobolectricTestRunner.class)
public class MailJobsTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private GreenMail smtp;
	private WebView page;

	@Before
	public void setUp() {
		// A dynamic port avoids clashes. storeAccount and the login form read the actual port from
		// smtp.getSmtp().getPort().
		smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		// This user and password form the only login the test server accepts.
		smtp.setUser("alice@example.org", "alice@example.org", "secret");
		smtp.start();
		page = new WebView(app);
		// These are static fields, so they must be set before an activity is built and cleared
		// afterwards so no later test sees this WebView.
		MailActivity.mWebView = page;
		MailActivity.callback = "onMail";
	}

	@After
	public void tearDown() {
		smtp.stop();
		MailActivity.mWebView = null;
	}

	// The Intent a page's mail bridge hands to MailActivity
	private Intent mail(String emails) throws Exception {
		// The attachment lives in the cache dir, and its path travels as a one-element JSON array
		// string.
		File att = new File(app.getCacheDir(), "report.txt");
		Files.write(att.toPath(), "attached text".getBytes("UTF-8"));
		return new Intent(app, MailActivity.class).putExtra("emails", emails).putExtra("subject", "Report")
				.putExtra("content", "see attachment").putExtra("attachmentPaths", "[\"" + att.getPath() + "\"]");
	}

	private SharedPreferences account() {
		return app.getSharedPreferences("isFisrtLogin", Context.MODE_PRIVATE);
	}

	private void storeAccount(String passwd) {
		// islogined 1 marks the account as present. commit() writes synchronously, so the values
		// are in place before the activity reads them.
		account().edit().putInt("islogined", 1).putString("EmailUser", "alice@example.org")
				.putString("EmailPasswd", passwd).putString("EmailServerAddr", "127.0.0.1")
				.putString("EmailPort", String.valueOf(smtp.getSmtp().getPort())).commit();
	}

	// Waits for the sending thread's answer to reach the page: the Activity finishes after the callback
	private String pageHears(Activity a) throws InterruptedException {
		// Waits up to 30 s of wall time. Sleeping lets the sending thread run, and idling delivers
		// what it posts to the main thread.
		long end = System.currentTimeMillis() + 30000;
		while (!a.isFinishing() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertTrue("the Activity should finish once the mail is sent", a.isFinishing());
		// The last URL loaded into the page carries the callback with the result code.
		return shadowOf(page).getLastLoadedUrl();
	}

	@Test
	public void firstMailAsksForAccountSendsAndStoresIt() throws Exception {
		MailActivity m = Robolectric.buildActivity(MailActivity.class,
				mail("[\"bob@example.org\",\"carol@example.org\"]")).setup().get();
		// With no stored account, MailActivity starts LoginActivity and finishes at once.
		Intent ask = shadowOf(m).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), ask.getComponent().getClassName());
		assertTrue(m.isFinishing());

		// LoginActivity is built from the intent MailActivity started, so it carries the mail's
		// extras.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, ask).setup().get();
		((EditText) login.findViewById(R.id.editText1)).setText("alice@example.org");
		((EditText) login.findViewById(R.id.editText2)).setText("secret");
		((EditText) login.findViewById(R.id.editText3)).setText("127.0.0.1");
		((EditText) login.findViewById(R.id.editText4)).setText(String.valueOf(smtp.getSmtp().getPort()));
		login.findViewById(R.id.button1).performClick();
		assertEquals("javascript: onMail(1)", pageHears(login));

		MimeMessage[] got = smtp.getReceivedMessages();
		// GreenMail keeps one copy per recipient, so two addressees give two received messages,
		// each listing both recipients.
		assertEquals(2, got.length);
		assertEquals("Report", got[0].getSubject());
		assertEquals("alice@example.org", got[0].getFrom()[0].toString());
		assertEquals(2, got[0].getAllRecipients().length);
		String raw = GreenMailUtil.getWholeMessage(got[0]);
		// The raw message must hold the body text, the attachment's file name and the attachment's
		// content.
		assertTrue(raw, raw.contains("see attachment") && raw.contains("filename=report.txt") && raw.contains("attached text"));

		// After a successful send, the account entered in the form is kept for the next mail.
		assertEquals(1, account().getInt("islogined", 0));
		assertEquals("alice@example.org", account().getString("EmailUser", null));
		assertEquals(String.valueOf(smtp.getSmtp().getPort()), account().getString("EmailPort", null));
	}

	@Test
	public void storedAccountSendsDirectlyAndPageHearsResult() throws Exception {
		storeAccount("secret");
		MailActivity m = Robolectric.buildActivity(MailActivity.class, mail("[\"bob@example.org\"]")).setup().get();
		assertEquals("javascript: onMail(1)", pageHears(m));
		// A stored account means no login screen is started.
		assertEquals(null, shadowOf(m).getNextStartedActivity());
		assertEquals(1, smtp.getReceivedMessages().length);
		assertEquals("bob@example.org", smtp.getReceivedMessages()[0].getAllRecipients()[0].toString());
	}

	@Test
	public void wrongPasswordAndNoRecipientsAreRefused() throws Exception {
		storeAccount("wrong");
		MailActivity m = Robolectric.buildActivity(MailActivity.class, mail("[\"bob@example.org\"]")).setup().get();
		// The server rejects the wrong password, so the page hears 0.
		assertEquals("javascript: onMail(0)", pageHears(m));

		storeAccount("secret");
		m = Robolectric.buildActivity(MailActivity.class, mail("[]")).setup().get();
		// An empty recipient array gives 2; the assert after it shows neither attempt delivered
		// anything.
		assertEquals("javascript: onMail(2)", pageHears(m));
		assertEquals(0, smtp.getReceivedMessages().length);
	}
}
