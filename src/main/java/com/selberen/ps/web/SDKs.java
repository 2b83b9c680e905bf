/*
 * Registers native objects on a page's WebContent under fixed JavaScript names. The location
 * object is loaded by reflection and created once per process from the application context; later
 * pages only rebind it to their own web view. destroySDK stops it and clears it, so the next
 * AddLocSdk builds a new one.
 */
package com.selberen.ps.web;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.selberen.ps.plugins.WebExtendApi;

/**
 * 给页面注册扩展接口：CTBarcode（扫码/生成二维码）、CTLocSdk（定位，可选模块，经反射取得，全进程一个）、
 * ExtendApi（打开第三方应用）
 */
public class SDKs {
	private static final String TAG = "SDKs";
	public static Object locObject;
	public static Class<?> LocSdk;

	public static void addBarcode(Activity activity, WebContent webContent) {
		webContent.addJavaScript(new CTBarcode(webContent.mWebView), "CTBarcode");
	}

	public static void AddLocSdk(Activity activity, WebContent webContent) {
		try {
			// Only the first call creates the object; if the class is absent the exception is
			// logged and the page simply gets no CTLocSdk.
			if (locObject == null) {
				LocSdk = Class.forName("com.britera.gps.CTLocSdkAPI");
				locObject = LocSdk.getConstructor(Context.class).newInstance(activity.getApplicationContext());
			}
			LocSdk.getMethod("setWebView", android.webkit.WebView.class).invoke(locObject, webContent.mWebView);
			webContent.addJavaScript(locObject, "CTLocSdk");
		} catch (Exception e) {
			Log.e(TAG, "定位模块不可用: " + e);
		}
	}

	public static void addExtendApi(Activity activity, WebContent webContent) {
		webContent.addJavaScript(new WebExtendApi(webContent.mWebView), "ExtendApi");
	}

	// 退出应用时停止定位并释放
	public static void destroySDK() {
		if (locObject != null) {
			try {
				LocSdk.getMethod("stop").invoke(locObject);
				LocSdk.getMethod("removeWebView").invoke(locObject);
			} catch (Exception e) {
				Log.e(TAG, "释放定位模块失败: " + e);
			}
			locObject = null;
		}
	}
}
