/*
 * Runs the push client end to end against a local prosody server. startProsody brings the server
 * up once per class on a free loopback port, and pointAppAtProsody points the app's web.xml at
 * that port. It also hooks every new Smack connection so that registration IQs carrying an action
 * are recorded in sent. Each test goes through launch, which creates the launcher activity and
 * then the NotificationService it asked for, and waits until the device connection is
 * authenticated. A second account made by pushAccount then sends notification IQs as the push
 * server would. Checks read the notification shadow, the MessageInfo table and
 * MessageDialog.messageList, always through await, which keeps idling the main looper until the
 * condition holds.
 */
package org.elderen.client;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Process;
import android.view.View;

import com.selberen.ps.AppContext;
import com.selberen.ps.Init;
import com.selberen.ps.common.CPResourceUtil;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionCreationListener;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Registration;
import org.jivesoftware.smack.util.StringUtils;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

/**
 * The push client against a real XMPP server, Debian's prosody (package "prosody"), started here on a free
 * loopback port from a config written to a temp folder; a second account plays the push server.
 */
@RunWith(RobolectricTestRunner.class)
public class XmppPushJobsTest {
	/**
	 * Temp folder holding prosody's config, data, pid, log and output; stopProsody deletes it with
	 * everything in it.
	 */
	private static File dir;
	/**
	 * Loopback port prosody listens on for clients; it is also written into web.xml before each
	 * test.
	 */
	private static int port;
	/**
	 * The server process, shared by every test of the class.
	 */
	private static java.lang.Process prosody;

	private final AppContext app = (AppContext) RuntimeEnvironment.getApplication();
	private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	/**
	 * Set by launch; tearDown destroys it unless a test already ended it and set it to null.
	 */
	private ServiceController<NotificationService> service;
	/**
	 * Kept so that exit can hand this activity to AppContext.Exit.
	 */
	private Init launcher;
	/**
	 * The push-server account of a test, disconnected in tearDown.
	 */
	private XMPPConnection push;
	/** The queued sends as the app's connection puts them on the wire. */
	private final List<String> sent = new CopyOnWriteArrayList<String>();
	/**
	 * Every connection created during a test gets this sending listener, the push account's
	 * included. The filter keeps only Registration packets whose XML holds an action element, so
	 * plain account registrations such as pushAccount's are never recorded. Only the query child
	 * element is stored, which is what the tests compare against query(...).
	 */
	private final ConnectionCreationListener watch = c -> c.addPacketSendingListener(p -> sent.add(((IQ) p).getChildElementXML()),
			p -> p instanceof Registration && p.toXML().contains("<action>"));

	@BeforeClass
	public static void startProsody() throws Exception {
		dir = Files.createTempDirectory("prosody").toFile();
		new File(dir, "data").mkdir();
		// Port 0 lets the OS choose a free loopback port; the socket is closed again right away so
		// prosody can bind that port.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = s.getLocalPort();
		}
		File cfg = new File(dir, "prosody.cfg.lua");
		// No s2s ports and no required encryption. legacyauth allows the non-SASL plain login that
		// pushAccount uses, and register with allow_registration lets both the app and pushAccount
		// create accounts in-band.
		Files.writeString(cfg.toPath(), String.join("\n", "run_as_root = true", // CI runs as root
				"data_path = \"" + dir + "/data\"", "pidfile = \"" + dir + "/prosody.pid\"", "log = { info = \"" + dir + "/prosody.log\" }",
				"interfaces = { \"127.0.0.1\" }", "c2s_ports = { " + port + " }", "s2s_ports = { }",
				"modules_enabled = { \"roster\", \"legacyauth\", \"register\" }", "allow_registration = true",
				"c2s_require_encryption = false", "allow_unencrypted_plain_auth = true", "authentication = \"internal_plain\"",
				"VirtualHost \"localhost\"", ""));
		File out = new File(dir, "prosody.out");
		// -F keeps prosody in the foreground, so this Process is the server itself and destroy
		// stops it. Its combined output goes to prosody.out, which becomes the failure message.
		prosody = new ProcessBuilder("prosody", "-F", "--config", cfg.getPath()).redirectErrorStream(true).redirectOutput(out).start();
		// Polls the port every 50 ms for up to 10 seconds. A successful connect means prosody
		// accepts clients; a process that has died fails at once instead of waiting out the
		// timeout.
		for (long end = System.currentTimeMillis() + 10000;; Thread.sleep(50)) {
			try (Socket s = new Socket("127.0.0.1", port)) {
				return;
			} catch (IOException e) {
				if (!prosody.isAlive() || System.currentTimeMillis() > end)
					throw new AssertionError("prosody did not start: " + Files.readString(out.toPath()));
			}
		}
	}

	@AfterClass
	public static void stopProsody() throws Exception {
		// Asks prosody to stop, then kills it if it has not exited within 10 seconds.
		prosody.destroy();
		if (!prosody.waitFor(10, TimeUnit.SECONDS))
			prosody.destroyForcibly().waitFor();
		// Reverse path order deletes children before their folders, so each folder is already
		// empty when its own delete comes.
		Files.walk(dir.toPath()).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
	}

	@Before
	public void pointAppAtProsody() throws Exception {
		ServiceManager.instance = null; // the singleton and its database outlive the app of the test before
		ServiceManager.MessageDatabase = null;
		// Starts from the bundled asset, not the file a previous test left in dataRes, so only the
		// <u>5222</u> text changes, to prosody's port.
		String web = new String(app.getAssets().open("doc/Data/web.xml").readAllBytes(), UTF_8);
		Files.writeString(new File(AppContext.dataRes, "web.xml").toPath(), web.replace("<u>5222</u>", "<u>" + port + "</u>"));
		// Added before launch so the app's connection is watched from its creation on.
		Connection.addConnectionCreationListener(watch);
	}

	@After
	public void tearDown() {
		// Removed first so the next test's watch is the only listener left. Destroying the service
		// then ends the device connection.
		Connection.removeConnectionCreationListener(watch);
		if (service != null)
			service.destroy();
		if (push != null)
			push.disconnect();
	}

	@Test
	public void startRegistersDeviceAndRunsQueuedSends() throws Exception {
		// Queued before any connection exists. The three sends must reach the wire in this order
		// once the service is logged in, and a<b checks that content is XML-escaped.
		Xmpp_Methods.SendAuth("token-1");
		Xmpp_Methods.SendLogin("demo_user");
		Xmpp_Methods.sends("action", "send", "content", "a<b");
		XMPPConnection c = launch();
		await(() -> sent.size() == 3);
		assertEquals(List.of(query("<action>auth</action><authinfo>token-1</authinfo>"),
				query("<action>login</action><user>demo_user</user>"), query("<action>send</action><content>a&lt;b</content>")), sent);
		// The generated account name is read from the app's preferences, then checked against
		// prosody's account file and the connection's JID.
		String user = app.getSharedPreferences("elderen_client", 0).getString("XMPP_USERNAME", null);
		assertTrue(new File(dir, "data/localhost/accounts/" + user + ".dat").exists());
		assertTrue(c.getUser().startsWith(user + "@localhost/"));

		// the next start logs the stored account in
		service.destroy();
		service = null;
		await(() -> !c.isConnected());
		// Counting the account files before and after the second launch shows that it logged into
		// the stored account instead of registering a new one.
		int accounts = new File(dir, "data/localhost/accounts").list().length;
		assertTrue(launch().getUser().startsWith(user + "@"));
		assertEquals(accounts, new File(dir, "data/localhost/accounts").list().length);
	}

	@Test
	public void pushShowsSavesAndOpensDialogAndStatNotifies() throws Exception {
		XMPPConnection device = launch();
		push = pushAccount();
		// Type 1 carries a JSON array of messages: m1 asks for both notice and box, m2 for
		// neither.
		push(push, device.getUser(), 1, "[{\"MId\":\"m1\",\"Mcaption\":\"Shift change\",\"Minfo\":\"Meet at 8\",\"NoticeShow\":\"1\","
				+ "\"BoxShow\":\"1\",\"BoxConfirm\":\"1\",\"SendSourceMethods\":\"FunctionPush\"},"
				+ "{\"MId\":\"m2\",\"Mcaption\":\"Quiet\",\"NoticeShow\":\"0\",\"BoxShow\":\"0\",\"SendSourceMethods\":\"FunctionPush\"}]");
		// Only m1 yields a notification, since m2 has NoticeShow 0, yet both get a row; stored()
		// lists MId and BoxConfirm.
		await(() -> titles().size() == 1);
		assertEquals(List.of("Shift change:Meet at 8"), titles());
		assertEquals(List.of("m1 0", "m2 0"), stored());
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof MessageDialog && d.isShowing());
		assertEquals(List.of("m1"), shown());
		ArrayList<View> caption = new ArrayList<View>();
		d.getWindow().getDecorView().findViewsWithText(caption, "Shift change", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, caption.size()); // the first message shows in the first dialog
		// a later batch goes in front in the open dialog
		push(push, device.getUser(), 1, "[{\"MId\":\"m5\",\"BoxShow\":\"1\"}]");
		// Waiting for the third row ensures the new batch has been handled before the dialog's
		// list is read.
		await(() -> stored().size() == 3);
		assertTrue(d.isShowing());
		assertEquals(List.of("m5", "m1"), shown());

		// Type 0 wraps the array as a JSON string in data, with msgType stat. Each \\\" in the
		// Java source becomes \" in the message, an escaped quote inside that string.
		push(push, device.getUser(), 0, "{\"msgType\":\"stat\",\"data\":\"[{\\\"MId\\\":\\\"s1\\\",\\\"Mcaption\\\":\\\"3 open orders\\\","
				+ "\\\"Minfo\\\":\\\"today\\\"}]\"}");
		await(() -> titles().size() == 2);
		assertTrue(titles().contains("3 open orders:today"));
	}

	@Test
	public void brokenPushIsSkippedAndServiceGoesOn() throws Exception {
		XMPPConnection device = launch();
		push = pushAccount();
		// The first message is cut off mid-object. push still asserts a RESULT answer for it, and
		// the next push must get through on the same connection.
		push(push, device.getUser(), 1, "[{\"MId\":\"m3\",\"NoticeShow\":\"1\",");
		push(push, device.getUser(), 1, "[{\"MId\":\"m4\",\"Mcaption\":\"Next\",\"NoticeShow\":\"1\"}]");
		await(() -> titles().size() == 1);
		assertEquals(List.of("Next:"), titles());
		assertEquals(List.of("m4 0"), stored());
		assertTrue(device.isAuthenticated());
	}

	@Test
	public void exitDisconnectsUnlessSetToKeep() throws Exception {
		XMPPConnection c = launch();
		exit();
		// Exit answered with OK stops NotificationService and kills the app's process, as
		// Robolectric's shadows record it.
		assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		service.destroy(); // the system ends the stopped service
		service = null;
		await(() -> !c.isConnected());

		File set = new File(AppContext.appRes, "000000/Set.xml");
		set.getParentFile().mkdirs();
		// With isNotStopNotifyService="1" in appRes/000000/Set.xml, the same exit leaves the
		// service running and its connection logged in.
		Files.writeString(set.toPath(), "<Set><Run Startup=\"909001.fun\" Home=\"909002.fun\" Key=\"userCache\" isNotStopNotifyService=\"1\"/></Set>");
		XMPPConnection kept = launch();
		exit();
		assertNull(shadowOf(app).getNextStoppedService());
		assertTrue(kept.isAuthenticated());
	}

	/** A batch's rules: FUserAuthority is dropped, the rest stored and handed on in order; announcements get their
	 *  caption, event and queued task; a JSON null leaves the field as it was. */
	@Test
	public void batchDropsAuthorityAndMarksAnnouncements() {
		// Calls NotificationReceiver directly, with no connection, on a database of its own.
		ServiceManager.MessageDatabase = app.openOrCreateDatabase("rules.db", 0, null);
		// The task queued under OSS_Announcement is expected in a1's QueueTask column.
		ServiceManager.TaskList.put("OSS_Announcement", "task-7");
		List<String> heard = new ArrayList<String>();
		ServiceManager.notificationListener = l -> l.forEach(m -> heard.add(m.getMId()));
		try {
			new NotificationReceiver().onReceive(app, new Intent(Constants.ACTION_SHOW_NOTIFICATION).putExtra("NOTIFICATION_TYPE", 1)
					.putExtra("NOTIFICATION_MESSAGE", "[{\"MId\":\"a1\",\"NoticeShow\":\"1\",\"SendSourceMethods\":\"OSS_Announcement\"},"
							+ "{\"MId\":\"a2\",\"NoticeShow\":\"1\",\"SendSourceMethods\":\"FUserAuthority\"},"
							+ "{\"MId\":\"a3\",\"Mcaption\":null,\"SendSourceMethods\":null}]"));
		} finally {
			// Cleared in finally so that a failing receiver cannot leave the listener and the task
			// table to later tests.
			ServiceManager.notificationListener = null;
			ServiceManager.TaskList.clear();
		}
		assertEquals(List.of("a1", "a3"), heard);
		// a3's JSON nulls leave Mcaption, MEvent and QueueTask empty, so its row joins as "a3"
		// plus three spaces.
		assertEquals(List.of("a1 有一条新的施工单 OpenWorkList task-7", "a3   "), stored("MId, Mcaption, MEvent, QueueTask"));
		assertTrue(stored("ToStringJson").get(0).contains("\"MEvent\":\"OpenWorkList\""));
		assertEquals(List.of("有一条新的施工单:"), titles());
	}

	/** The program's start: the launcher, then the service it asks for (Robolectric leaves creating it to the test). */
	private XMPPConnection launch() throws Exception {
		// Starts Init from the package's launch intent, as the home screen would.
		launcher = Robolectric.buildActivity(Init.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).create().get();
		Intent s;
		// The empty loop skips any other services the launcher started, up to NotificationService;
		// s is null when none was asked for.
		while ((s = shadowOf(app).getNextStartedService()) != null && !s.getComponent().getClassName().equals(NotificationService.class.getName()))
			;
		assertNotNull("the start asks for the push service", s);
		// Robolectric records the start request but leaves creating the service to the test; this
		// creates it with the launcher's own intent. Its xmppManager then holds the device
		// connection.
		service = Robolectric.buildService(NotificationService.class, s).create();
		XMPPConnection c = NotificationService.xmppManager.getConnection();
		await(c::isAuthenticated);
		return c;
	}

	/** AppContext.Exit as the home screen's back key calls it, answered with OK. */
	private void exit() {
		AppContext.Exit(launcher);
		// Presses the positive button of the confirm dialog that Exit shows, found by the resource
		// name btn_pos.
		ShadowDialog.getLatestDialog().findViewById(CPResourceUtil.getId("btn_pos")).performClick();
	}

	private static XMPPConnection pushAccount() throws Exception {
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", port, "localhost");
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		// With SASL off, Smack logs in the legacy non-SASL way, which prosody accepts through
		// legacyauth.
		config.setSASLAuthenticationEnabled(false);
		XMPPConnection c = new XMPPConnection(config);
		c.connect();
		// nanoTime gives each test a fresh account name on the shared server.
		String user = "push" + System.nanoTime();
		c.getAccountManager().createAccount(user, "pw");
		c.login(user, "pw", "server");
		return c;
	}

	/** Sends the notification IQ as the push server would and waits for the device's answer. */
	private static void push(XMPPConnection push, String to, int type, String message) {
		IQ iq = new IQ() {
			@Override
			public String getChildElementXML() {
				// The message is XML-escaped into the element body, so JSON quotes and brackets
				// pass as text. id, apiKey, title and uri are fixed values.
				return "<notification xmlns=\"androidpn:iq:notification\"><id>n1</id><apiKey>key</apiKey><title>t</title><message>"
						+ StringUtils.escapeForXML(message) + "</message><uri></uri><type>" + type + "</type></notification>";
			}
		};
		iq.setType(IQ.Type.SET);
		iq.setTo(to);
		// The collector is made before sending, so the reply, matched by packet ID, cannot arrive
		// unseen. nextResult waits up to 10 seconds.
		PacketCollector answer = push.createPacketCollector(new PacketIDFilter(iq.getPacketID()));
		push.sendPacket(iq);
		IQ result = (IQ) answer.nextResult(10000);
		answer.cancel();
		assertNotNull("the device answers", result);
		assertEquals(IQ.Type.RESULT, result.getType());
	}

	private List<String> titles() {
		List<String> l = new ArrayList<String>();
		for (Notification n : shadowOf(nm).getAllNotifications())
			l.add(n.extras.getCharSequence(Notification.EXTRA_TITLE) + ":" + n.extras.getCharSequence(Notification.EXTRA_TEXT));
		return l;
	}

	private static List<String> stored() {
		return stored("MId, BoxConfirm");
	}

	private static List<String> stored(String columns) {
		List<String> l = new ArrayList<String>();
		// Rows come in insertion order by _id. columns is spliced into the SQL, and every caller
		// passes a fixed list from this class.
		try (Cursor c = ServiceManager.MessageDatabase.rawQuery("SELECT " + columns + " FROM MessageInfo ORDER BY _id", null)) {
			while (c.moveToNext()) {
				// String.valueOf turns a null first column into the text null instead of failing
				// in the StringBuilder constructor.
				StringBuilder row = new StringBuilder(String.valueOf(c.getString(0)));
				for (int i = 1; i < c.getColumnCount(); i++)
					row.append(' ').append(c.getString(i));
				l.add(row.toString());
			}
		}
		return l;
	}

	private static List<String> shown() {
		List<String> l = new ArrayList<String>();
		for (MessageInfo m : MessageDialog.messageList)
			l.add(m.getMId());
		return l;
	}

	private static String query(String fields) {
		return "<query xmlns=\"jabber:iq:register\">" + fields + "</query>";
	}

	/**
	 * Each round first runs the main looper's pending tasks, so work the service or receiver
	 * posted happens on this thread before the check. Fails after 10 seconds.
	 */
	private static void await(BooleanSupplier ok) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(20)) {
			ShadowLooper.idleMainLooper();
			if (ok.getAsBoolean())
				return;
			assertTrue("timed out", System.currentTimeMillis() < end);
		}
	}
}
