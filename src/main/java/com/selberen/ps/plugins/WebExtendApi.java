/*
 * Wraps a WebView and keeps its Context so that the page's host can start other apps.
 * startAppByUri sends an ACTION_VIEW intent for a parsed URI, with the key and value strings
 * attached as extras under the names "key" and "value".
 */
package com.selberen.ps.plugins;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;

/**
 * 网页扩展Api
 */
public class WebExtendApi {
	private WebView mWebView;
	private Context mContext;
	public WebExtendApi(WebView mWebView) {
		super();
		this.mWebView = mWebView;
		// The context is taken from the view here and again in setWebView, so the context always
		// belongs to the current view.
		this.mContext = this.mWebView.getContext();
	}
	
	public void setWebView(WebView mWebView) {
		this.mWebView = mWebView;
		this.mContext = this.mWebView.getContext();
	}
	
	//通过uri打开第三方app
	public boolean startAppByUri(String key,String value,String uri){
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri data = Uri.parse(uri);
			intent.setData(data);
			intent.putExtra("key",key);
			intent.putExtra("value",value);
			mContext.startActivity(intent);
			return true;
		} catch (Exception e) {
			// Any failure, such as no activity matching the URI, is logged and reported as false
			// instead of being thrown.
			Log.e("WebExtendApi", e.getMessage());
		}
		return false;
	}

}
