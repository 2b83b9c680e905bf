/*
 * Part of the replacement server (not a library stand-in): /files/<path> honouring an HTTP Range header
 * (bytes=from-to, from-, -last), as the resumable package download (com.bralalio Downloader) asks; answers
 * 206 with that slice and Content-Range. Without a Range header, ReplacementServer.file answers.
 */
package com.selberen.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RangedFiles implements HttpHandler {
	static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String range = ex.getRequestHeaders().getFirst("Range");
		Matcher m = range == null ? null : RANGE.matcher(range.trim());
		File base = new File(ReplacementServer.data, "files").getCanonicalFile();
		File f = new File(base, ReplacementServer.tail(ex, "/files/")).getCanonicalFile();
		if (m == null || !m.matches() || m.group(1).isEmpty() && m.group(2).isEmpty() || !f.isFile()
				|| !f.getPath().startsWith(base.getPath() + File.separator)) {
			ReplacementServer.file(ex);
			return;
		}
		long len = f.length();
		long from = m.group(1).isEmpty() ? Math.max(0, len - Long.parseLong(m.group(2))) : Long.parseLong(m.group(1));
		long to = m.group(1).isEmpty() || m.group(2).isEmpty() ? len - 1 : Math.min(len - 1, Long.parseLong(m.group(2)));
		ex.getRequestBody().readAllBytes();
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		if (from > to) {
			ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
			ex.sendResponseHeaders(416, -1);
			return;
		}
		ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + len);
		ex.sendResponseHeaders(206, to - from + 1);
		try (RandomAccessFile in = new RandomAccessFile(f, "r"); OutputStream os = ex.getResponseBody()) {
			in.seek(from);
			byte[] buf = new byte[8192];
			for (long left = to - from + 1; left > 0;) {
				int n = in.read(buf, 0, (int) Math.min(buf.length, left));
				if (n < 0) break;
				os.write(buf, 0, n);
				left -= n;
			}
		}
	}
}
