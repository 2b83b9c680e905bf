/*
 * Web view client that, after every page load, can call a named function in the page and then
 * reports the load to its callbacks. The owner sets the function name and argument text, then sets
 * init to true; both callbacks get 1, the second also the URL.
 */
package com.selberen.ps.web;

import android.webkit.WebViewClient;

import com.selberen.ps.listener.InitViewCallback;
import com.selberen.ps.listener.RequsetCallback;

/**
 * 页面加载完成后执行应用的初始化函数 app_initJs(session_value)，并通知登录遮罩与加载回调
 */
public class MyWebViewClient extends WebViewClient {
	private WebView mWebView;
	private RequsetCallback callback;
	private InitViewCallback initViewCallback;
	private String app_initJs;
	private String session_value;
	public boolean init = false;

	public MyWebViewClient(WebView webView, RequsetCallback callback) {
		this(webView, callback, null);
	}

	public MyWebViewClient(WebView webView, RequsetCallback callback, InitViewCallback initViewCallback) {
		this.mWebView = webView;
		this.callback = callback;
		this.initViewCallback = initViewCallback;
	}

	public void setApp_initJs(String app_initJs) {
		this.app_initJs = app_initJs;
	}

	public void setSession_value(String session_value) {
		this.session_value = session_value;
	}

	@Override
	public void onPageFinished(android.webkit.WebView view, String url) {
		super.onPageFinished(view, url);
		if (init) {
			// The argument is inserted as raw script text, so a null session value gives an empty
			// call such as f().
			view.loadUrl("javascript: " + app_initJs + "(" + (session_value == null ? "" : session_value) + ")");
		}
		if (initViewCallback != null) {
			initViewCallback.done(1);
		}
		if (callback != null) {
			callback.done(1, url);
		}
	}
}
