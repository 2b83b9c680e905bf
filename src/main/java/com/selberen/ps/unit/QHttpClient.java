package com.selberen.ps.unit;

import java.io.IOException;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * GET and POST of a url-encoded query; the answer's body as text.
 */
public class QHttpClient {
	/** Connect and read timeout of the next requests, in ms. */
	public static int CONNECTION_TIMEOUT = 30000;

	// GET url?query (url alone when the query is empty)
	public String httpGet(String url, String queryString) throws IOException {
		return execute(new HttpGet(queryString == null || queryString.length() == 0 ? url : url + "?" + queryString));
	}

	// POST the query as an application/x-www-form-urlencoded body
	public String httpPost(String url, String queryString) throws IOException {
		HttpPost post = new HttpPost(url);
		if (queryString != null) {
			post.setEntity(new StringEntity(queryString,
					ContentType.create("application/x-www-form-urlencoded", "UTF-8")));
		}
		return execute(post);
	}

	private String execute(HttpRequestBase request) throws IOException {
		request.setConfig(RequestConfig.custom().setConnectTimeout(CONNECTION_TIMEOUT)
				.setSocketTimeout(CONNECTION_TIMEOUT).build());
		CloseableHttpClient client = HttpClients.createDefault();
		try {
			return EntityUtils.toString(client.execute(request).getEntity(), "UTF-8");
		} finally {
			client.close();
		}
	}
}
