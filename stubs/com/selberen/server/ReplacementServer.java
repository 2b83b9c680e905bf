/*
 * Replacement for the app's own servers, which can't be had (not a library stand-in): a small loopback HTTP
 * server on the JDK's com.sun.net.httpserver. It answers from each request and from the files in its data
 * folder, read on every request:
 *   users.txt            user:password[:fixedSessionId] per line (CmdAgent LOGINSYS; a fixed session never expires)
 *   agent/<cmdCode>.json answers of CmdAgent commands        post/<name>.json answers of /api/<name>
 *   net/<name>.json      answers of /net/<name>               files/<path>     files served by /files/<path>
 *   deskey.txt           DES key of NetApi's encrypted fields (else the client's fallback key)
 * An answers file is a JSON array (or one object) of entries {"match":{field:value...}, "answer":any} or
 * {"match":..., "rows":[{...}], "countBy":field, "as":name}; the first entry whose match fields equal the
 * request's fields wins. "answer" is sent with ${field} filled from the request; "rows" (kept when a row's
 * "user" is absent or the request's user) are counted per countBy value: {"data":[{countBy:v, as:n}...]}.
 * One handler per path prefix: add more with handle(path, handler).
 * Start: java -cp <classes>:<android-all.jar> com.selberen.server.ReplacementServer <dataDir> [port=18080]
 */
package com.selberen.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ReplacementServer {
	public static HttpServer server;
	public static File data;

	public static void main(String[] args) throws IOException {
		int port = start(new File(args.length > 0 ? args[0] : "."), args.length > 1 ? Integer.parseInt(args[1]) : 18080);
		System.out.println("replacement server on http://127.0.0.1:" + port + "/ data " + data.getAbsolutePath());
	}

	/** Starts on the loopback address (port 0: any free port) and returns the bound port. */
	public static synchronized int start(File dataDir, int port) throws IOException {
		stop();
		data = dataDir;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		handle("/spgtAgentWs/", new CmdAgent());
		handle("/api/", ReplacementServer::postedName);
		handle("/net/", ReplacementServer::netForm);
		handle("/files/", new RangedFiles());
		handle("/update/", new ApkUpdate());
		handle("/OAuthCenter/", new OAuthCenter());
		PhotoServices.register();
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r);
			t.setDaemon(true);
			return t;
		}));
		server.start();
		return server.getAddress().getPort();
	}

	/** Serves a path prefix; a handler's failure answers 500 with its message. */
	public static void handle(String path, HttpHandler h) {
		server.createContext(path, ex -> {
			try {
				h.handle(ex);
			} catch (Exception e) {
				try {
					reply(ex, 500, "error: " + e);
				} catch (IOException | RuntimeException ignored) {
					// answer already begun
				}
			} finally {
				ex.close();
			}
		});
	}

	public static synchronized void stop() {
		if (server != null) server.stop(0);
		server = null;
	}

	/** WebRequestApi.doPost: field param (or the first field) = gzip+Base64 text; answer <return>gzip+Base64</return>. */
	static void postedName(HttpExchange ex) throws IOException {
		Map<String, String> form = form(ex);
		File f = new File(data, "post/" + tail(ex, "/api/") + ".json");
		if (!f.isFile()) {
			reply(ex, 404, "no data for " + ex.getRequestURI().getPath());
			return;
		}
		String p = form.containsKey("param") ? form.get("param") : form.values().stream().findFirst().orElse("");
		Map<String, String> fields = fields(unzip(p));
		String answer = answer(f, fields);
		if (answer == null) reply(ex, 404, "no data for " + ex.getRequestURI().getPath());
		else reply(ex, 200, wrapped(answer));
	}

	/** NetApi.doPost/doGet: form or query fields, DES-encrypted when the client zips; then the answer is gzip+Base64. */
	static void netForm(HttpExchange ex) throws IOException {
		Map<String, String> form = form(ex);
		File keyFile = new File(data, "deskey.txt");
		String key = keyFile.exists() ? read(keyFile).trim() : "DES_KEY_PLACEHOLDER";
		Map<String, String> plain = new LinkedHashMap<String, String>();
		for (Map.Entry<String, String> e : form.entrySet()) {
			String v = desDecrypt(key, e.getValue());
			if (v == null) { plain = null; break; }
			plain.put(e.getKey(), v);
		}
		boolean zipped = plain != null && !form.isEmpty();
		String answer = answer(new File(data, "net/" + tail(ex, "/net/") + ".json"), zipped ? plain : form);
		if (answer == null) reply(ex, 404, "no data for " + ex.getRequestURI().getPath());
		else reply(ex, 200, zipped ? zip(answer) : answer);
	}

	/** NetApi.doPosttoFile/doGettoFile: the file under files/, its length in the fileSize header. */
	static void file(HttpExchange ex) throws IOException {
		form(ex);
		File base = new File(data, "files").getCanonicalFile();
		File f = new File(base, tail(ex, "/files/")).getCanonicalFile();
		if (!f.isFile() || !f.getPath().startsWith(base.getPath() + File.separator)) {
			reply(ex, 404, "no file " + ex.getRequestURI().getPath());
			return;
		}
		ex.getResponseHeaders().set("fileSize", String.valueOf(f.length()));
		ex.sendResponseHeaders(200, f.length());
		try (OutputStream os = ex.getResponseBody()) {
			Files.copy(f.toPath(), os);
		}
	}

	// ---- helpers shared by the handlers ----

	static String tail(HttpExchange ex, String prefix) {
		String path = ex.getRequestURI().getPath();
		return path.substring(path.indexOf(prefix) + prefix.length());
	}

	static byte[] body(HttpExchange ex) throws IOException {
		try (InputStream is = ex.getRequestBody()) {
			return is.readAllBytes();
		}
	}

	/** Query and urlencoded body fields, in order. */
	static Map<String, String> form(HttpExchange ex) throws IOException {
		Map<String, String> m = new LinkedHashMap<String, String>();
		String q = ex.getRequestURI().getRawQuery();
		String b = new String(body(ex), StandardCharsets.UTF_8);
		for (String s : ((q == null ? "" : q) + "&" + b).split("&")) {
			if (s.isEmpty()) continue;
			int i = s.indexOf('=');
			m.put(URLDecoder.decode(i < 0 ? s : s.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(s.substring(i + 1), "UTF-8"));
		}
		return m;
	}

	static void reply(HttpExchange ex, int code, String text) throws IOException {
		byte[] b = text.getBytes(StandardCharsets.UTF_8);
		if (!ex.getResponseHeaders().containsKey("Content-Type"))
			ex.getResponseHeaders().set("Content-Type", "text/plain;charset=utf-8");
		ex.sendResponseHeaders(code, b.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(b);
		}
	}

	static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	/** The axis2-style answer the clients cut out between "n>" and "</": <return>gzip+Base64</return>. */
	static String wrapped(String answer) throws IOException {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><return>" + zip(answer) + "</return>";
	}

	/** gzip + Base64, as the client's ZipU. */
	static String zip(String s) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try (GZIPOutputStream gz = new GZIPOutputStream(bos)) {
			gz.write(s.getBytes(StandardCharsets.UTF_8));
		}
		return Base64.getEncoder().encodeToString(bos.toByteArray());
	}

	/** Reverse of zip; tolerates line breaks and '+' turned into ' ' or '＋' on the way. */
	static String unzip(String s) throws IOException {
		byte[] b = Base64.getMimeDecoder().decode(s.replace(' ', '+').replace('＋', '+'));
		try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(b))) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** DES/ECB/PKCS5 with the key's first 8 bytes, text in Base64 or hex; null when it does not decrypt. */
	static String desDecrypt(String key, String text) {
		try {
			byte[] k = java.util.Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8);
			Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "DES"));
			byte[] in = text.matches("([0-9A-Fa-f]{2})+") ? java.util.HexFormat.of().parseHex(text)
					: Base64.getDecoder().decode(text.replace(' ', '+').replaceAll("[\r\n]", ""));
			return new String(c.doFinal(in), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	/** The fields of a request text: a JSON object's members, an XML root's child elements, else "param". */
	static Map<String, String> fields(String text) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		String t = text.trim();
		try {
			if (t.startsWith("{")) {
				for (Map.Entry<String, JsonElement> e : JsonParser.parseString(t).getAsJsonObject().entrySet())
					m.put(e.getKey(), text(e.getValue()));
				return m;
			}
			if (t.startsWith("<")) {
				Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new ByteArrayInputStream(t.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
				for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
					if (n instanceof Element) m.put(n.getNodeName(), n.getTextContent());
				return m;
			}
		} catch (Exception e) {
			// not structured: kept whole below
		}
		m.put("param", text);
		return m;
	}

	static String text(JsonElement v) {
		return v.isJsonPrimitive() ? v.getAsString() : v.toString();
	}

	/** The answer of the first matching entry of an answers file, or null (no file or no match). */
	static String answer(File f, Map<String, String> req) throws IOException {
		if (!f.isFile()) return null;
		JsonElement all = JsonParser.parseString(read(f));
		JsonArray entries = all.isJsonArray() ? all.getAsJsonArray() : new JsonArray();
		if (!all.isJsonArray()) entries.add(all);
		for (JsonElement el : entries) {
			JsonObject e = el.getAsJsonObject();
			boolean ok = true;
			if (e.has("match"))
				for (Map.Entry<String, JsonElement> m : e.getAsJsonObject("match").entrySet())
					ok &= text(m.getValue()).equals(req.get(m.getKey()));
			if (!ok) continue;
			if (e.has("rows")) return count(e, req).toString();
			JsonElement a = e.get("answer");
			boolean raw = a != null && a.isJsonPrimitive();
			String s = a == null ? "" : raw ? a.getAsString() : a.toString();
			for (Map.Entry<String, String> r : req.entrySet()) {
				String v = r.getValue() == null ? "" : r.getValue();
				String q = new JsonPrimitive(v).toString();
				s = s.replace("${" + r.getKey() + "}", raw ? v : q.substring(1, q.length() - 1));
			}
			return s;
		}
		return null;
	}

	private static JsonObject count(JsonObject e, Map<String, String> req) {
		String by = e.get("countBy").getAsString(), as = e.get("as").getAsString();
		Map<String, Integer> n = new LinkedHashMap<String, Integer>();
		for (JsonElement el : e.getAsJsonArray("rows")) {
			JsonObject row = el.getAsJsonObject();
			if (row.has("user") && !text(row.get("user")).equals(req.get("user"))) continue;
			n.merge(text(row.get(by)), 1, Integer::sum);
		}
		JsonArray out = new JsonArray();
		for (Map.Entry<String, Integer> c : n.entrySet()) {
			JsonObject o = new JsonObject();
			o.addProperty(by, c.getKey());
			o.addProperty(as, String.valueOf(c.getValue()));
			out.add(o);
		}
		JsonObject r = new JsonObject();
		r.add("data", out);
		return r;
	}
}
