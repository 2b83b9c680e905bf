/*
 * Part of the replacement server (not a library stand-in): the APK update check and download, answered from the
 * APK files in <data>/apk/ (read on every request). Each APK's versionCode and versionName come from its binary
 * AndroidManifest.xml; <name>.txt beside <name>.apk holds the release notes (optional).
 *   POST /update/<any> with fields datetime, apkname (ApkUpateService): the newest APK
 *        whose file name starts with apkname's stem, as {versionname,url,content,newversion,fileName}; newversion is
 *        "y" when that file is later than datetime (yyyy-MM-dd HH:mm:ss). 404 when there is none.
 *   GET  /update/<file>.apk: the file. Download paths in the answers are relative to versionset.xml's url.
 */
package com.selberen.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.zip.ZipFile;

public class ApkUpdate implements HttpHandler {

	@Override
	public void handle(HttpExchange ex) throws IOException {
		File dir = new File(ReplacementServer.data, "apk");
		if (!"POST".equals(ex.getRequestMethod())) {
			File f = new File(dir, ReplacementServer.tail(ex, "/update/"));
			if (!f.isFile() || !f.getParentFile().getCanonicalFile().equals(dir.getCanonicalFile())) {
				ReplacementServer.reply(ex, 404, "no file " + ex.getRequestURI().getPath());
				return;
			}
			ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
			ex.sendResponseHeaders(200, f.length());
			try (OutputStream os = ex.getResponseBody()) {
				Files.copy(f.toPath(), os);
			}
			return;
		}
		Map<String, String> form = ReplacementServer.form(ex);
		String name = form.get("apkname") == null ? "" : form.get("apkname");
		File apk = newest(dir, name.replaceAll("\\.apk$", ""));
		if (apk == null) {
			ReplacementServer.reply(ex, 404, "no apk for " + name);
			return;
		}
		long since = 0;
		try {
			since = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(form.get("datetime")).getTime();
		} catch (Exception e) {
			// no or unreadable datetime: every file counts as later
		}
		JsonObject o = new JsonObject();
		o.addProperty("versionname", version(apk)[1]);
		o.addProperty("url", apk.getName());
		o.addProperty("content", notes(apk));
		o.addProperty("newversion", apk.lastModified() > since ? "y" : "n");
		o.addProperty("fileName", apk.getName());
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
		ReplacementServer.reply(ex, 200, o.toString());
	}

	/** The APK with the highest versionCode among those whose name starts with stem; null if none. */
	static File newest(File dir, String stem) throws IOException {
		File best = null;
		int bestCode = Integer.MIN_VALUE;
		File[] files = dir.listFiles();
		for (File f : files == null ? new File[0] : files) {
			if (!f.getName().endsWith(".apk") || !f.getName().startsWith(stem)) continue;
			int code = Integer.parseInt(version(f)[0]);
			if (code > bestCode) {
				best = f;
				bestCode = code;
			}
		}
		return best;
	}

	static String notes(File apk) throws IOException {
		File t = new File(apk.getParentFile(), apk.getName().replaceAll("\\.apk$", ".txt"));
		return t.isFile() ? ReplacementServer.read(t).trim() : "";
	}

	/** {versionCode, versionName} from the manifest element of the APK's binary AndroidManifest.xml. */
	static String[] version(File apk) throws IOException {
		ByteBuffer b;
		try (ZipFile z = new ZipFile(apk)) {
			b = ByteBuffer.wrap(z.getInputStream(z.getEntry("AndroidManifest.xml")).readAllBytes()).order(ByteOrder.LITTLE_ENDIAN);
		} catch (NullPointerException e) {
			throw new IOException("no AndroidManifest.xml in " + apk);
		}
		String[] pool = null;
		String[] v = { "0", "" };
		for (int at = b.getShort(2); at < b.limit(); at += b.getInt(at + 4)) {
			int type = b.getShort(at) & 0xffff;
			if (type == 0x0001) pool = strings(b, at);
			if (type != 0x0102 || !"manifest".equals(pool[b.getInt(at + 20)])) continue;
			int first = at + (b.getShort(at + 2) & 0xffff) + (b.getShort(at + 24) & 0xffff);
			for (int i = 0; i < (b.getShort(at + 28) & 0xffff); i++) {
				int a = first + i * (b.getShort(at + 26) & 0xffff);
				String n = pool[b.getInt(a + 4)];
				int kind = b.get(a + 15), data = b.getInt(a + 16), raw = b.getInt(a + 8);
				String val = kind == 3 ? pool[data] : raw >= 0 ? pool[raw] : String.valueOf(data);
				if ("versionCode".equals(n)) v[0] = val;
				if ("versionName".equals(n)) v[1] = val;
			}
			return v;
		}
		return v;
	}

	/** The strings of a string pool chunk (UTF-8 or UTF-16). */
	private static String[] strings(ByteBuffer b, int at) {
		String[] s = new String[b.getInt(at + 8)];
		boolean utf8 = (b.getInt(at + 16) & 0x100) != 0;
		int base = at + b.getInt(at + 20);
		for (int i = 0; i < s.length; i++) {
			int p = base + b.getInt(at + (b.getShort(at + 2) & 0xffff) + 4 * i);
			if (utf8) {
				p += (b.get(p) & 0x80) != 0 ? 2 : 1;
				int n = b.get(p) & 0xff;
				if ((n & 0x80) != 0) n = ((n & 0x7f) << 8) | (b.get(++p) & 0xff);
				s[i] = new String(b.array(), p + 1, n, StandardCharsets.UTF_8);
			} else {
				int n = b.getShort(p) & 0xffff;
				if ((n & 0x8000) != 0) {
					n = ((n & 0x7fff) << 16) | (b.getShort(p + 2) & 0xffff);
					p += 2;
				}
				s[i] = new String(b.array(), p + 2, n * 2, StandardCharsets.UTF_16LE);
			}
		}
		return s;
	}
}
