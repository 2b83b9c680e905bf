/*
 * Encodes request fields into a query string.
 */
package com.selberen.ps.unit;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class QStrOperate {
	/**
	 * The fields as a UTF-8 url-encoded query: name=value&name=value.
	 */
	public static String getQueryString(List<NameValuePair> params) {
		// Names and values are form-encoded in UTF-8 and the pairs are joined by &, for example
		// city=a b becomes city=a+b.
		return URLEncodedUtils.format(params, "UTF-8");
	}
}
