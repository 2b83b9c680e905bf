/*
 * Implements RequestAPI on top of a QHttpClient. GET and POST both turn the name-value list into a
 * query string with QStrOperate and return the response body. Every call returns null when no
 * client is set.
 */
package com.selberen.ps.api;

import android.util.Log;

import com.selberen.ps.unit.QHttpClient;
import com.selberen.ps.unit.QStrOperate;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 请求
 * 
 */
public class MyRequest implements RequestAPI {

	private QHttpClient qHttpClient;

	/**
	 * Creates its own QHttpClient when none is supplied.
	 */
	public MyRequest() {
		qHttpClient = new QHttpClient();
	}

	public MyRequest(QHttpClient qHttpClient) {
		this.qHttpClient = qHttpClient;
	}

	@Override
	public String getResource(String targetURL, List<NameValuePair> paramsList)
			throws Exception {

		String content = null;
		// Only the constructor that takes a client can leave this null, and then the method
		// returns null without sending anything.
		if (qHttpClient != null) {
			String param = QStrOperate.getQueryString(paramsList);
			content = qHttpClient.httpGet(targetURL, param);
		}
		return content;
	}

	@Override
	public String postContent(String targetURL, List<NameValuePair> paramsList)
			throws Exception {

		String content = null;
		if (qHttpClient != null) {
			String param = QStrOperate.getQueryString(paramsList);
			Log.w("锟斤拷锟斤拷", "post锟斤拷锟斤拷=" + targetURL);
			content = qHttpClient.httpPost(targetURL, param);
		}
		return content;
	}

	@Override
	public String postContent(String targetURL, List<NameValuePair> paramsList,
			int conTime) throws Exception {

		String content = null;
		if (qHttpClient != null) {
			String param = QStrOperate.getQueryString(paramsList);
			Log.w("锟斤拷锟斤拷", "post锟斤拷锟斤拷=" + targetURL);
			// CONNECTION_TIMEOUT is a static field, so the new value stays in place after this
			// call for every QHttpClient, not just this request.
			QHttpClient.CONNECTION_TIMEOUT = conTime;
			content = qHttpClient.httpPost(targetURL, param);
		}
		return content;
	}

	@Override
	public void shutdownConnection() {

	}

	@Override
	public String postFile(String targetURL, List<NameValuePair> paramsList,
			List<NameValuePair> file) throws Exception {
		return null;
	}

}
