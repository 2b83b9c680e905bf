/*
 * Bridge object for a page: it opens another web app on the UI thread, sends page downloads to the
 * system, and holds a handler through which other threads can run script in the page.
 * setDownloader and removeDownloader work as a pair on one web view.
 */
package com.selberen.ps.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.DownloadListener;

import com.selberen.ps.bean.S_FunctionOk;
import com.selberen.ps.common.AppReader;

/**
 * 页面接口 ctJS：mHandler 收到 what 1 时把 obj 里的 "javascript:" 串交给网页执行
 */
public class WebApi {
	private WebView mWebView;
	private android.webkit.WebView downWebView;
	public boolean isshowTrend = false;

	/**
	 * Bound to the main looper, so a worker thread can send what 1 and loadUrl still runs on the
	 * UI thread; other what values and a null obj are dropped.
	 */
	public Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1 && mWebView != null && msg.obj != null) {
				mWebView.loadUrl(msg.obj.toString());
			}
		}
	};

	public WebApi(WebView webView) {
		this.mWebView = webView;
	}

	/**
	 * 再打开一个网页功能（appRes 里已安装的应用优先，其次 assets 里的应用 id 或 http 地址），结果回到当前页面
	 */
	public void openWebAgain(final String appid, final String initJs, final String initValue, final String title) {
		final Activity activity = mWebView.getActivity();
		// Posted to the UI thread so the app opens whichever thread calls this method.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				S_FunctionOk fun = new S_FunctionOk();
				fun.setFId(appid);
				AppReader.openAppCase1(fun, initJs, initValue, title, true, activity, true);
			}
		});
	}

	// 网页中的下载交给系统处理
	public void setDownloader(android.webkit.WebView webView) {
		downWebView = webView;
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				// Every download URL, whatever its type or size, goes into an ACTION_VIEW intent,
				// so the system chooses the app that fetches it.
				mWebView.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		});
	}

	public void removeDownloader() {
		// Only the web view given to setDownloader is cleared; a second call does nothing.
		if (downWebView != null) {
			downWebView.setDownloadListener(null);
			downWebView = null;
		}
	}
}
