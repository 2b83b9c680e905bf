/*
 * Carries a JSON result; get does nothing unless overridden.
 */
package com.britera.camear;

import org.json.JSONObject;

public class UpListener {

	/**
	 * 获取结果 返回的是结果集
	 * */
	public void get(JSONObject json) {

	}
}
