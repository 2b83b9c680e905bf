/*
 * Reads and writes string settings in the private SharedPreferences file AppConfig. Each instance
 * holds only a Context and looks the file up on every call, so all instances see the same values.
 * Writes are committed, which stores them before the call returns.
 */
package com.selberen.ps;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Properties;

/**
 * 应用配置：the app's properties (appVerSet, keyUserid, keyUser, keyPassword, ...), kept in the
 * SharedPreferences file "AppConfig" so they are read back after a restart.
 */
public class AppConfig {
	public static final String APP_CONFIG = "AppConfig";

	private Context mContext;

	private AppConfig(Context context) {
		mContext = context;
	}

	public static AppConfig getAppConfig(Context context) {
		return new AppConfig(context);
	}

	public static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(APP_CONFIG, Context.MODE_PRIVATE);
	}

	// 获取某属性值, null when not set; values stored as other types come back as text
	public String get(String key) {
		Object value = getSharedPreferences(mContext).getAll().get(key);
		// String.valueOf turns a stored boolean true into "true" and an int 5 into "5".
		return value == null ? null : String.valueOf(value);
	}

	// 获取全部属性
	public Properties get() {
		Properties props = new Properties();
		for (Map.Entry<String, ?> e : getSharedPreferences(mContext).getAll().entrySet()) {
			props.setProperty(e.getKey(), String.valueOf(e.getValue()));
		}
		return props;
	}

	public void set(Properties ps) {
		SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
		// All keys of ps are written in one commit, and stored keys not in ps are left unchanged.
		for (String key : ps.stringPropertyNames()) {
			editor.putString(key, ps.getProperty(key));
		}
		editor.commit();
	}

	public void set(String key, String value) {
		getSharedPreferences(mContext).edit().putString(key, value).commit();
	}

	public void remove(String... key) {
		SharedPreferences.Editor editor = getSharedPreferences(mContext).edit();
		// All removals are committed together, and a key that is not stored is simply skipped.
		for (String k : key) {
			editor.remove(k);
		}
		editor.commit();
	}
}
