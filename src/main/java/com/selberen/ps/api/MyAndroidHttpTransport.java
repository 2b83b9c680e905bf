/*
 * A ksoap2 transport that applies one timeout, in milliseconds, to both connecting and reading
 * each opened connection. Zero or a negative value keeps the connection's defaults.
 */
package com.selberen.ps.api;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.ksoap2.transport.AndroidHttpTransport;

/**
 * 可设置超时时间的SOAP传输
 */
public class MyAndroidHttpTransport extends AndroidHttpTransport {
	/** 超时(毫秒)，0为默认 */
	private int timeout;

	public MyAndroidHttpTransport(String url) {
		super(url);
	}

	public MyAndroidHttpTransport(String url, int timeout) {
		super(url);
		this.timeout = timeout;
	}

	@Override
	protected HttpURLConnection openConnection() throws IOException {
		HttpURLConnection c = super.openConnection();
		if (timeout > 0) {
			c.setConnectTimeout(timeout);
			c.setReadTimeout(timeout);
		}
		return c;
	}
}
