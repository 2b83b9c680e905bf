/*
 * Part of the replacement for the app's own servers (see ReplacementServer): the CmdAgent SOAP 1.1 service
 * (/spgtAgentWs/services/CmdAgent and /spgtAgentWs/servicesz/CmdAgent), answering in the request's namespace.
 *  executeCmd(BaseCommand{sessionId, protocalType, randomCode, cmdCode, inParaListJsonStr})
 *    -> return{resultCode, resultDesc, outParaListJsonStr}
 *  executeCmd2(jsonStr = gzip+Base64 JSON {cmdCode, inputMap, sessionId, randomCode, ...})
 *    -> return = gzip+Base64 JSON {resultCode, resultDesc, cmdCode, randomCode, sessionId, outputMap}
 * LOGINSYS checks inputMap userName/passWord against users.txt and hands out a session id (valid
 * sessionSeconds, renewed on use). Any other command needs a live session (else resultCode 8) and answers
 * outputMap from agent/<cmdCode>.json, matched on the inputMap fields plus "user" (the session's user).
 */
package com.selberen.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CmdAgent implements HttpHandler {
	public static int sessionSeconds = 1800;
	/** session id -> {user, expiry ms} */
	static final Map<String, Object[]> sessions = new ConcurrentHashMap<String, Object[]>();

	public void handle(HttpExchange ex) throws IOException {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Element env = f.newDocumentBuilder().parse(new ByteArrayInputStream(ReplacementServer.body(ex))).getDocumentElement();
			Element call = first(first(env, "Body"), null);
			String ns = call.getNamespaceURI(), op = call.getLocalName(), ret;
			Map<String, String> in = new LinkedHashMap<String, String>();
			Element arg = first(call, null);
			for (Node n = arg == null ? null : "BaseCommand".equals(arg.getLocalName()) ? arg.getFirstChild() : arg; n != null; n = n.getNextSibling())
				if (n instanceof Element) in.put(((Element) n).getLocalName(), n.getTextContent());
			if ("executeCmd2".equals(op)) {
				JsonObject req = JsonParser.parseString(ReplacementServer.unzip(in.getOrDefault("jsonStr", ""))).getAsJsonObject();
				JsonElement map = req.get("inputMap");
				JsonObject res = execute(text(req, "cmdCode"), text(req, "sessionId"),
						map != null && map.isJsonObject() ? map.getAsJsonObject() : parse(map == null ? "" : map.getAsString()));
				res.addProperty("randomCode", text(req, "randomCode"));
				ret = ReplacementServer.zip(res.toString());
			} else if ("executeCmd".equals(op)) {
				JsonObject res = execute(in.get("cmdCode"), in.get("sessionId"), parse(in.get("inParaListJsonStr")));
				JsonObject out = res.getAsJsonObject("outputMap");
				int code = res.get("resultCode").getAsInt();
				if (code == 0 && out != null && out.has("resultCode")) code = out.get("resultCode").getAsInt();
				String desc = (out != null && out.has("resultDesc") ? out : res).get("resultDesc").getAsString();
				ret = "<ax:resultCode>" + code + "</ax:resultCode><ax:resultDesc>" + esc(desc) + "</ax:resultDesc><ax:outParaListJsonStr>"
						+ esc(out == null ? "" : out.toString()) + "</ax:outParaListJsonStr>";
			} else {
				throw new IllegalArgumentException("no operation " + op);
			}
			send(ex, 200, "<ns:" + op + "Response xmlns:ns=\"" + esc(ns) + "\" xmlns:ax=\"" + esc(ns) + "/xsd\"><ns:return>" + ret
					+ "</ns:return></ns:" + op + "Response>");
		} catch (Exception e) {
			send(ex, 500, "<soapenv:Fault><faultcode>soapenv:Client</faultcode><faultstring>" + esc("bad request: " + e)
					+ "</faultstring></soapenv:Fault>");
		}
	}

	/** The answer of one command: resultCode (8: no live session), resultDesc, sessionId, cmdCode, outputMap. */
	static JsonObject execute(String cmd, String sessionId, JsonObject input) throws IOException {
		JsonObject res = new JsonObject();
		res.addProperty("cmdCode", cmd);
		Map<String, String> req = new LinkedHashMap<String, String>();
		for (Map.Entry<String, JsonElement> e : input.entrySet())
			req.put(e.getKey(), ReplacementServer.text(e.getValue()));
		if ("LOGINSYS".equals(cmd)) {
			String user = req.get("userName");
			String[] u = user(user);
			JsonObject out = new JsonObject();
			if (u != null && u[1].equals(req.get("passWord"))) {
				sessionId = UUID.randomUUID().toString();
				sessions.put(sessionId, new Object[] { user, System.currentTimeMillis() + sessionSeconds * 1000L });
				out.addProperty("resultCode", 0);
				out.addProperty("resultDesc", "ok");
				out.addProperty("userName", user);
			} else {
				sessionId = "";
				out.addProperty("resultCode", 1);
				out.addProperty("resultDesc", "wrong user or password");
			}
			out.addProperty("sessionId", sessionId);
			return result(res, 0, "ok", sessionId, out);
		}
		String user = sessionUser(sessionId);
		if (user == null) return result(res, 8, "session expired or unknown", sessionId, null);
		req.put("user", user);
		File f = new File(ReplacementServer.data, "agent/" + cmd + ".json");
		if (!f.isFile()) return result(res, 1, "unknown command " + cmd, sessionId, null);
		String a = ReplacementServer.answer(f, req);
		JsonObject out;
		if (a == null) {
			out = new JsonObject();
			out.addProperty("resultCode", 1);
			out.addProperty("resultDesc", "no data");
		} else {
			JsonElement el = JsonParser.parseString(a);
			if (el.isJsonObject()) out = el.getAsJsonObject();
			else {
				out = new JsonObject();
				out.add("data", el);
			}
			if (!out.has("resultCode")) out.addProperty("resultCode", 0);
		}
		return result(res, 0, "ok", sessionId, out);
	}

	private static JsonObject result(JsonObject res, int code, String desc, String sessionId, JsonObject out) {
		res.addProperty("resultCode", code);
		res.addProperty("resultDesc", desc);
		res.addProperty("sessionId", sessionId);
		if (out != null) res.add("outputMap", out);
		return res;
	}

	/** The user of a live session (renewed), of a fixed session in users.txt, or null. */
	static String sessionUser(String id) throws IOException {
		if (id == null || id.isEmpty()) return null;
		Object[] s = sessions.get(id);
		long now = System.currentTimeMillis();
		if (s != null && (Long) s[1] > now) {
			s[1] = now + sessionSeconds * 1000L;
			return (String) s[0];
		}
		sessions.remove(id);
		for (String[] u : users())
			if (u.length > 2 && u[2].equals(id)) return u[0];
		return null;
	}

	static String[] user(String name) throws IOException {
		for (String[] u : users())
			if (u[0].equals(name)) return u;
		return null;
	}

	/** users.txt: user:password[:fixedSessionId] per line, # comments. */
	static java.util.List<String[]> users() throws IOException {
		java.util.List<String[]> l = new java.util.ArrayList<String[]>();
		File f = new File(ReplacementServer.data, "users.txt");
		if (f.isFile())
			for (String line : ReplacementServer.read(f).split("\r?\n"))
				if (!line.trim().isEmpty() && !line.startsWith("#") && line.contains(":")) l.add(line.trim().split(":", 3));
		return l;
	}

	private static String text(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? "" : ReplacementServer.text(e);
	}

	private static JsonObject parse(String s) {
		try {
			return JsonParser.parseString(s).getAsJsonObject();
		} catch (RuntimeException e) {
			return new JsonObject();
		}
	}

	private static Element first(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) return (Element) n;
		return null;
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static void send(HttpExchange ex, int status, String body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "text/xml;charset=utf-8");
		ReplacementServer.reply(ex, status, "<?xml version=\"1.0\" encoding=\"utf-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
				+ body + "</soapenv:Body></soapenv:Envelope>");
	}
}
