/*
 * Entry point for web pages that want a location from CTAPI. getGPS first checks both the fine and
 * coarse location permissions against the application context, then asks CTAPI for a fix. A
 * successful result goes to the caller's listener, or, when there is none, to a named JavaScript
 * function run in the WebView. Only the WebView constructor and setWebView create the CTAPI and
 * read appContext, so with the Context constructor setWebView must come first.
 */
package com.britera.gps;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.webkit.WebView;

import com.selberen.ps.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

public class CTLocSdkAPI {
	/**
	 * WebView
	 */
	private WebView mWebView;

	/**
	 * 当前Activity Context
	 */
	public Context mContext;
	private CTAPI ctapi;
	private AppContext appContext;

	public CTLocSdkAPI(WebView webView) {
		mWebView = webView;
		mContext = mWebView.getContext();
		appContext = AppContext.mApp;
		if (ctapi == null) {
			ctapi = new CTAPI(webView);
		}
	}

	public CTLocSdkAPI(Context context) {
		mContext = context;
	}

	public void setWebView(WebView webView) {
		mWebView = webView;
		mContext = mWebView.getContext();
		appContext = AppContext.mApp;
		if (ctapi == null) {
			ctapi = new CTAPI(webView);
		}
	}

	public void removeWebView() {
		ctapi.removeWebView();
	}

	public void stop() {
		ctapi.stop();
	}

	/**
	 * When either permission is missing, nothing is requested and no callback ever runs. result_t
	 * and local_t are passed on as strings, becoming CTAPI's result type and coordinate type.
	 */
	public void getGPS(final String callback, final LocalListener listener, final int local_t,
			final int result_t) {
		Log.i("CTLocSdkAPI", "getGPS");
		int permissionGPS = appContext
				.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION");
		int permissionNet = appContext
				.checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION");

		if (permissionGPS == PackageManager.PERMISSION_GRANTED
				&& permissionNet == PackageManager.PERMISSION_GRANTED) {
			ctapi.getGPS(String.valueOf(result_t), String.valueOf(local_t), callback,
					new LocalListener() {

						@Override
						public void getResult(int status, Object obj) {
							// Results with a status other than 1 are dropped here.
							if (status == 1) {
								if (listener != null) {
									listener.getResult(status, obj);
								} else {
									// For example, callback "onLoc" loads "javascript:
									// onLoc({...})", with the JSON object pasted in as the
									// argument.
									String url = "javascript: " + callback + "(" + obj + ")";
									mWebView.loadUrl(url);
								}
							}
						}
					});
		}
	}

	public void GetGPS(String callback, LocalListener listener, int local_t, int result_t) {
		getGPS(callback, listener, local_t, result_t);
	}

	/**
	 * Asks for coordinate type 3 and result type 3, so the JSON includes the address fields. Only
	 * "city" is passed to the callback, quoted as a JavaScript string, and an empty string is sent
	 * if the key is absent.
	 */
	public void getCity(final String callback) {
		getGPS(callback, new LocalListener() {

			@Override
			public void getResult(int status, Object obj) {
				if (status == 1) {
					try {
						JSONObject object = new JSONObject(obj.toString());
						String url = "javascript: " + callback + "("
								+ JSONObject.quote(object.optString("city")) + ")";
						mWebView.loadUrl(url);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			}
		}, 3, 3);
	}
}
