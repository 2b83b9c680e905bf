/*
 * Sends one GET or POST built from a url and an encoded query, each through a fresh HttpClient
 * whose connect and read timeouts come from the shared CONNECTION_TIMEOUT. It returns the reply
 * body decoded as UTF-8. Both public methods end in execute, which also shuts the client down.
 */
package com.selberen.ps.unit;

import java.io.IOException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * GET and POST of a url-encoded query; the answer's body as text. Uses the HttpClient API that
 * Android itself carries (DefaultHttpClient), as NetApi does.
 */
public class QHttpClient {
	/** Connect and read timeout of the next requests, in ms. */
	public static int CONNECTION_TIMEOUT = 30000;

	// GET url?query (url alone when the query is empty)
	public String httpGet(String url, String queryString) throws IOException {
		// An empty or null query sends the bare url; otherwise a ? joins them, so url page and
		// query a=1 give page?a=1.
		return execute(new HttpGet(queryString == null || queryString.length() == 0 ? url : url + "?" + queryString));
	}

	// POST the query as an application/x-www-form-urlencoded body
	public String httpPost(String url, String queryString) throws IOException {
		HttpPost post = new HttpPost(url);
		// A null query sends a POST with no body.
		if (queryString != null) {
			StringEntity entity = new StringEntity(queryString, "UTF-8");
			entity.setContentType("application/x-www-form-urlencoded; charset=UTF-8");
			post.setEntity(entity);
		}
		return execute(post);
	}

	private String execute(HttpRequestBase request) throws IOException {
		BasicHttpParams params = new BasicHttpParams();
		// The timeouts are read at each call, so a change of CONNECTION_TIMEOUT affects only
		// requests started after it.
		HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, CONNECTION_TIMEOUT);
		DefaultHttpClient client = new DefaultHttpClient(params);
		try {
			// The reply is read as text whatever its status code, and network failures surface as
			// IOException to the caller.
			return EntityUtils.toString(client.execute(request).getEntity(), "UTF-8");
		} finally {
			// Shutdown in finally releases the connection even when reading fails; by then the
			// body is already a String.
			client.getConnectionManager().shutdown();
		}
	}
}
