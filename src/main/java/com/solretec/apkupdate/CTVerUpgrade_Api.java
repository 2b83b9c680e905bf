/*
 * Sends form-encoded POST requests for the upgrade check through one process-wide instance and
 * returns the response body as text. Poststatis only passes its arguments on to post, which
 * encodes the fields, sends them with a fixed length, checks the status and reads the whole body
 * before the connection is closed.
 */
package com.solretec.apkupdate;

import com.bralalio.DownManager;

import org.apache.http.client.HttpResponseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 版本升级接口：以表单 POST 请求服务器，返回应答正文
 */
public class CTVerUpgrade_Api {
	private static CTVerUpgrade_Api instance;

	public static synchronized CTVerUpgrade_Api getInstance() {
		if (instance == null) {
			instance = new CTVerUpgrade_Api();
		}
		return instance;
	}

	public String Poststatis(String url, HashMap<String, String> params, int timeout) throws IOException {
		return post(url, params, timeout);
	}

	/**
	 * POST 表单字段（UTF-8），timeout 为毫秒；应答不是 2xx 时抛出 HttpResponseException
	 */
	public String post(String url, Map<String, String> params, int timeout) throws IOException {
		StringBuilder form = new StringBuilder();
		// Pairs follow the map's iteration order, joined as k1=v1&k2=v2; a null value is sent
		// empty, so {a=null} gives a=.
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
		}
		byte[] body = form.toString().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// The timeout applies separately to connecting and to each read, so a slow response
			// can take longer than timeout in total.
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// Fixed-length mode needs the exact byte count, which is why the body is encoded
			// first.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			int code = conn.getResponseCode();
			// Integer division keeps only the status class: 204 gives 2 and passes, 304 gives 3
			// and throws.
			if (code / 100 != 2) {
				throw new HttpResponseException(code, conn.getResponseMessage());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int len;
			while ((len = in.read(b)) != -1) {
				buf.write(b, 0, len);
			}
			in.close();
			return buf.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	public boolean isAvaiableUseSpace(int size) {
		return DownManager.isAvaiableUseSpace(size);
	}
}
