/*
 * Callbacks a caller implements to receive a download's size, progress, start, completion, stop
 * state, web view and repeated-download notices.
 */
package com.camera.icss;

import android.webkit.WebView;

import com.camera.icss.service.Downloader;

/**
 * 返回下载信息
 *
 */
public interface MyDownloadListener {
	public void GetSize(long size);
	public void progess(String url,long progess);
	public void init(String url,String filename);
	public void complete(String url);
	public void stop(String filename,int state);
	public void setWebContext(WebView webview);
	public void OverRide(Downloader d);
	
}
