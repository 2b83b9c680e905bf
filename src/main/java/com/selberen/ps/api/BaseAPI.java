/*
 * Base for API classes: holds a RequestAPI built as MyRequest and fills ${key} placeholders in XML
 * templates.
 */
package com.selberen.ps.api;

import com.selberen.ps.unit.QHttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口基类：持有请求对象
 */
public class BaseAPI {
	/** 请求对象 */
	public RequestAPI requestAPI;

	public BaseAPI() {
		requestAPI = new MyRequest();
	}

	public BaseAPI(QHttpClient qHttpClient) {
		requestAPI = new MyRequest(qHttpClient);
	}

	/**
	 * 用参数值替换模板中的${key}
	 */
	public String setXmlTypeDatas(String strXml, HashMap<String, String> paramsMap) {
		for (Map.Entry<String, String> e : paramsMap.entrySet()) {
			// Every occurrence of a key is replaced, and a null value becomes empty text:
			// "<a>${id}</a>" with id=7 gives "<a>7</a>".
			strXml = strXml.replace("${" + e.getKey() + "}", e.getValue() == null ? "" : e.getValue());
		}
		return strXml;
	}
}
