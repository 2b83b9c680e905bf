/*
 * A static wrapper around one shared Gson instance and the org.json parsers. The Gson methods
 * convert objects and List<Map> structures to and from JSON text. getArray and getObject parse
 * with org.json; on malformed text they print the stack trace and return null instead of throwing.
 */
package com.seldezo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	public JsonUtils jsonUtiles;

	/**
	 * Created on first use by getGson and reused by every conversion after that.
	 */
	private static Gson gson = null;

	// 将传入的obj对象转换成json字符
	public static String objectToJson(Object obj) {
		return getGson().toJson(obj);
	}

	// 将传入的json字符转换为指定的对象
	public static Object jsonToObject(String json, Class objClass) {
		return getGson().fromJson(json, objClass);
	}

	// 生成JSONArray对象
	public static JSONArray getArray(String str) {
		JSONArray jSONObject = null;
		try {
			jSONObject = new JSONArray(str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jSONObject;
	}

	// 生成JSONObject对象
	public static JSONObject getObject(String str) {
		JSONObject jSONObject = null;
		try {
			jSONObject = new JSONObject(str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jSONObject;
	}

	// 将一个List<Map>对象转换成json字符串
	public static String listMapToJson(List<Map> list) {
		// The anonymous TypeToken subclass captures the generic type List<Map>, which a plain
		// class literal can't express, so Gson knows the element type.
		Type type = new TypeToken<List<Map>>() {
		}.getType();
		return getGson().toJson(list, type);
	}

	// 将一个json字符串转换成List<Map>对象
	public static List<Map> jsonToListMap(String jsonStr) {
		Type type = new TypeToken<List<Map>>() {
		}.getType();
		return getGson().fromJson(jsonStr, type);
	}

	// 生成一个gson对象
	private static Gson getGson() {
		if (gson == null) {
			gson = new Gson();
		}
		return gson;
	}
}
