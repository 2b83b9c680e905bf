/*
 * Part of the replacement server (not a library stand-in): the OAuth authorize page that AuthWbLoginActivity opens
 * in its WebView. Clients are the ids listed in <data>/oauth/clients.txt (one per line, # comments); users come
 * from <data>/users.txt (user:password[:...]), both read on every request.
 *   GET  /OAuthCenter/authorize?client_id=..&response_type=code&state=..&scope=..[&redirect_uri=..]: a login form
 *        for a known client id, else 400 with an error page.
 *   POST /OAuthCenter/authorize (the form: user, password and the query's fields): for a right password a page that
 *        hands the login result {"code","state","scope","user","client_id"} to the app's bridge
 *        app.callAppMethod(json), with a new one-time code; for a wrong one the form again with a message.
 */
package com.selberen.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

public class OAuthCenter implements HttpHandler {

	@Override
	public void handle(HttpExchange ex) throws IOException {
		Map<String, String> f = ReplacementServer.form(ex);
		String client = f.getOrDefault("client_id", "");
		File clients = new File(ReplacementServer.data, "oauth/clients.txt");
		boolean known = clients.isFile() && Arrays.stream(ReplacementServer.read(clients).split("\r?\n"))
				.map(String::trim).anyMatch(l -> !l.startsWith("#") && !l.isEmpty() && l.equals(client));
		if (!ex.getRequestURI().getPath().endsWith("/authorize") || !known || !"code".equals(f.get("response_type"))) {
			page(ex, 400, "<h3>授权失败</h3><p>error=invalid_request: unknown client_id or response_type</p>");
			return;
		}
		String error = "";
		if ("POST".equals(ex.getRequestMethod())) {
			String[] u = CmdAgent.user(f.getOrDefault("user", ""));
			if (u != null && u.length > 1 && u[1].equals(f.get("password"))) {
				JsonObject r = new JsonObject();
				r.addProperty("code", UUID.randomUUID().toString().replace("-", ""));
				for (String k : new String[] { "state", "scope", "client_id" }) r.addProperty(k, f.getOrDefault(k, ""));
				r.addProperty("user", u[0]);
				page(ex, 200, "<p>登录成功</p><script>app.callAppMethod(" + new Gson().toJson(r.toString()) + ");</script>");
				return;
			}
			error = "<p>用户名或密码错误</p>";
		}
		StringBuilder hidden = new StringBuilder();
		for (Map.Entry<String, String> e : f.entrySet())
			if (!e.getKey().equals("user") && !e.getKey().equals("password"))
				hidden.append("<input type=\"hidden\" name=\"").append(CmdAgent.esc(e.getKey())).append("\" value=\"")
						.append(CmdAgent.esc(e.getValue())).append("\"/>");
		page(ex, 200, error + "<form method=\"post\" action=\"/OAuthCenter/authorize\">" + hidden
				+ "<input name=\"user\"/><input name=\"password\" type=\"password\"/><button type=\"submit\">登录</button></form>");
	}

	private static void page(HttpExchange ex, int status, String body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "text/html;charset=utf-8");
		ReplacementServer.reply(ex, status, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>统一认证</title></head><body>"
				+ body + "</body></html>");
	}
}
