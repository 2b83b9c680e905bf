/*
 * Tests WebRequestApi and the app's net API against ReplacementServer, started fresh on a free
 * port before each test with a temporary data folder. put() writes the server's data files, which
 * pair a match with an answer and fill ${name} from the request. settings() writes a user web.xml
 * into AppContext.dataRes, and stopServer deletes it so it cannot leak into later tests. Answers
 * come back on other threads, so they are gathered into CopyOnWriteArrayList instances and await()
 * polls for them.
 */
package com.selberen.ps.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.selberen.ps.AppContext;
import com.selberen.server.ReplacementServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The app's named POSTs, agent commands and form posts against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ServerRequestsTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	File data;
	String base;

	@Before
	public void startServer() throws Exception {
		data = tmp.newFolder("server");
		// base has no trailing slash; the paths added to it start with one.
		base = "http://127.0.0.1:" + ReplacementServer.start(data, 0);
	}

	@After
	public void stopServer() {
		ReplacementServer.stop();
		new File(AppContext.dataRes, "web.xml").delete();
	}

	void put(String path, String text) throws Exception {
		File f = new File(data, path);
		// Creates any missing folders for nested paths such as agent/QUERYTASK.json.
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** The user's settings file, read before the shipped one. */
	void settings(String entries) throws Exception {
		// Wraps the entries in a single <web> root element.
		Files.write(new File(AppContext.dataRes, "web.xml").toPath(), ("<web>" + entries + "</web>").getBytes(StandardCharsets.UTF_8));
	}

	/** Waits (idling the main looper) until n answers have arrived. */
	static <T> List<T> await(List<T> got, int n) throws InterruptedException {
		// Waits up to 20 s, idling the main looper so callbacks posted there are delivered; the
		// failure message lists what did arrive.
		for (long end = System.currentTimeMillis() + 20000; got.size() < n && System.currentTimeMillis() < end; Thread.sleep(20))
			ShadowLooper.idleMainLooper();
		assertTrue("answers: " + got, got.size() >= n);
		return got;
	}

	String post(String name, String params) throws InterruptedException {
		List<String> got = new CopyOnWriteArrayList<String>();
		// A bare activity serves as the context, and the callback turns each answer into a "code
		// result" string.
		new WebRequestApi(Robolectric.buildActivity(Activity.class).setup().get()).doPost(name, params, (c, r) -> got.add(c + " " + r));
		return await(got, 1).get(0);
	}

	@Test
	public void namedPostGetsDecodedAnswer_unknownName2_serverDown3() throws Exception {
		put("post/Greet.json", "[{\"match\":{\"name\":\"张三\"},\"answer\":{\"hello\":\"${name}\"}}]");
		settings("<Greet><u>" + base + "/api/Greet</u></Greet>");
		// Code 1 with ${name} filled from the request parameter.
		assertEquals("1 {\"hello\":\"张三\"}", post("Greet", "{\"name\":\"张三\"}"));
		// A name missing from the settings gives code 2; with the server stopped, a known name
		// gives 3.
		assertTrue(post("NoSuchName", "{}").startsWith("2 "));
		ReplacementServer.stop();
		assertTrue(post("Greet", "{\"name\":\"张三\"}").startsWith("3 "));
	}

	@Test
	public void agentCommandLogsInAgainWhenSessionExpiredAndReplays() throws Exception {
		put("users.txt", "agent:6167656E74707764\n"); // CmdAgentPwd "agentpwd", hex as the app sends it
		put("agent/QUERYTASK.json", "[{\"match\":{\"user\":\"agent\",\"area\":\"north\"},\"answer\":{\"tasks\":[\"${area}-1\"]}}]");
		settings("<AbilityPlatForm><u>" + base + "/spgtAgentWs/services/CmdAgent?wsdl</u></AbilityPlatForm>"
				+ "<CmdAgentUser><u>agent</u></CmdAgentUser><CmdAgentPwd><u>agentpwd</u></CmdAgentPwd>");
		AppContext app = AppContext.mApp;
		// Seeds an expired session under AbilityPlatForm so the first command is refused and the
		// api must log in again and replay it.
		app.sessionMap.put("AbilityPlatForm", "expired");
		WebRequestApi api = new WebRequestApi(Robolectric.buildActivity(Activity.class).setup().get());
		api.isSessionID(1);
		List<String> got = new CopyOnWriteArrayList<String>();
		api.RequestAgent(base + "/spgtAgentWs/services/CmdAgent?wsdl", "QUERYTASK", "{\"area\":\"north\"}", "r1", (c, r) -> got.add(r));
		JSONObject res = new JSONObject(await(got, 1).get(0));
		// The answer's fields come back wrapped in outParaListJsonStr.
		assertEquals("north-1", res.getJSONObject("outParaListJsonStr").getJSONArray("tasks").getString(0));
		// The session entry is replaced by the one from the fresh login.
		assertNotEquals("expired", app.sessionMap.get("AbilityPlatForm"));
	}

	List<Object[]> netPost(String url, boolean zip) throws Exception {
		List<Object[]> got = new CopyOnWriteArrayList<Object[]>();
		// The last argument is the zip flag, and the callback records each code and result as a
		// pair.
		AppContext.mApp.getNetApi().doPost(url, new JSONObject("{\"name\":\"张三\"}"), (c, r) -> got.add(new Object[] { c, r }), zip);
		return await(got, 1);
	}

	@Test
	public void netPostSendsFieldsPlainOrDesEncryptedWithShippedKey() throws Exception {
		put("net/hi.json", "[{\"match\":{\"name\":\"张三\"},\"answer\":{\"hi\":\"${name}\"}}]");
		put("deskey.txt", "sel8des1"); // DESKEY in assets doc/Data/web.xml
		// Plain and encrypted posts must decode to the same answer, so the app's key and the
		// server's deskey.txt have to agree.
		assertArrayEquals(new Object[] { 1, "{\"hi\":\"张三\"}" }, netPost(base + "/net/hi", false).get(0));
		assertArrayEquals(new Object[] { 1, "{\"hi\":\"张三\"}" }, netPost(base + "/net/hi", true).get(0));
	}

	@Test
	public void userSettingsComeBeforeShippedOnes() throws Exception {
		put("net/hi.json", "[{\"match\":{\"name\":\"张三\"},\"answer\":\"ok\"}]");
		put("deskey.txt", "mykey123");
		// The server knows only mykey123, so a successful encrypted post shows the user's DESKEY
		// was used instead of the shipped one.
		settings("<DESKEY><u>mykey123</u></DESKEY>");
		assertArrayEquals(new Object[] { 1, "ok" }, netPost(base + "/net/hi", true).get(0));
	}

	@Test
	public void postToFileStreamsAnswerWithProgress() throws Exception {
		byte[] bytes = new byte[5000];
		// A fixed seed makes the 5000 bytes the same on every run.
		new Random(5).nextBytes(bytes);
		new File(data, "files/pkg").mkdirs();
		Files.write(new File(data, "files/pkg/app.zip").toPath(), bytes);
		File target = new File(tmp.getRoot(), "down/app.zip");
		List<JSONObject> got = new CopyOnWriteArrayList<JSONObject>();
		// Each callback value is a JSON object carrying state and progress. The target path names
		// where the download is written.
		AppContext.mApp.getNetApi().doPosttoFile(base + "/files/pkg/app.zip", new JSONObject(), (c, r) -> got.add((JSONObject) r), false, true, target.getPath());
		// Loops until the newest report has a non-zero state or 20 s pass. It does not idle the
		// looper and only waits for reports to appear.
		for (long end = System.currentTimeMillis() + 20000; (got.isEmpty() || got.get(got.size() - 1).getInt("state") == 0) && System.currentTimeMillis() < end;)
			Thread.sleep(20);
		JSONObject last = got.get(got.size() - 1);
		assertEquals(1, last.getInt("state"));
		assertEquals(100, last.getInt("progress"));
		// At least one report falls strictly between 0 and 100 with state 0, so progress was
		// reported during the download.
		assertTrue(got.stream().anyMatch(j -> j.optInt("state") == 0 && j.optInt("progress") > 0 && j.optInt("progress") < 100));
		// The written file must match the served bytes exactly.
		assertArrayEquals(bytes, Files.readAllBytes(target.toPath()));
	}
}
