/*
 * Connects a WebView to its activity. Page progress drives the progress bar, completion goes to
 * the RequsetCallback, and file inputs open a chooser that offers a file picker plus a camera
 * capture. The page's upload callback and the planned photo path are kept so the activity's result
 * handler can read them through the getters; that path is the only record of where the camera
 * wrote the photo.
 */
package com.selberen.ps.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.ProgressBar;

import com.selberen.ps.AppContext;
import com.selberen.ps.listener.RequsetCallback;

import java.io.File;

/**
 * 进度条、加载完成回调（下拉刷新收起），以及网页选择文件（请求码 999999，结果由 WebActivity 交回）
 */
public class MyWebChromeClient extends WebChromeClient {
	public static final int FILE_SELECT_CODE = 999999;
	private WebView mWebView;
	private RequsetCallback requsetCallback;
	/**
	 * Pending upload callback of the latest chooser; each new chooser replaces it.
	 */
	private ValueCallback<Uri> mUploadMessage;
	private String mCameraFilePath;

	public MyWebChromeClient(WebView webView) {
		this.mWebView = webView;
	}

	public void setRequsetCallback(RequsetCallback requsetCallback) {
		this.requsetCallback = requsetCallback;
	}

	public ValueCallback<Uri> getValueCallback() {
		return mUploadMessage;
	}

	public String getmCameraFilePath() {
		return mCameraFilePath;
	}

	public void setmCameraFilePath(String mCameraFilePath) {
		this.mCameraFilePath = mCameraFilePath;
	}

	@Override
	public void onProgressChanged(android.webkit.WebView view, int newProgress) {
		ProgressBar bar = mWebView.getProgressBar();
		// At 100 the bar is hidden and done(1, url) is sent to the callback when one is set.
		if (newProgress >= 100) {
			bar.setVisibility(View.GONE);
			if (requsetCallback != null) {
				requsetCallback.done(1, view.getUrl());
			}
		} else {
			bar.setVisibility(View.VISIBLE);
			bar.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}

	// Android 4.1-4.4 调用的文件选择
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		mUploadMessage = uploadMsg;
		Activity activity = mWebView.getActivity();
		// Photos go to AppContext.imageRes when it is set, otherwise to the shared DCIM/Camera
		// folder.
		File dir = AppContext.imageRes != null ? AppContext.imageRes
				: new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		dir.mkdirs();
		// A time-based name such as <millis>.jpg gives each capture its own file.
		mCameraFilePath = new File(dir, System.currentTimeMillis() + ".jpg").getPath();
		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write the full image to this file instead of returning a
		// thumbnail.
		camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
		pick.addCategory(Intent.CATEGORY_OPENABLE);
		// An empty or missing accept type allows any file.
		pick.setType(acceptType == null || acceptType.equals("") ? "*/*" : acceptType);
		Intent chooser = Intent.createChooser(pick, null);
		// The camera intent is offered in the same chooser as the picker's entries.
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { camera });
		// The activity, not this client, receives the result under FILE_SELECT_CODE.
		activity.startActivityForResult(chooser, FILE_SELECT_CODE);
	}

	// Android 5.0 起的文件选择，转成上面的单个 Uri 回调
	@Override
	public boolean onShowFileChooser(android.webkit.WebView webView, final ValueCallback<Uri[]> filePathCallback,
			FileChooserParams params) {
		// Only the first accept type is kept, and the capture hint is passed as null.
		String[] types = params.getAcceptTypes();
		openFileChooser(new ValueCallback<Uri>() {
			@Override
			public void onReceiveValue(Uri value) {
				// One chosen file becomes a one-item array, and null passes on as null.
				filePathCallback.onReceiveValue(value == null ? null : new Uri[] { value });
			}
		}, types != null && types.length > 0 ? types[0] : null, null);
		// Returning true tells the WebView that the chooser was shown and that filePathCallback
		// will be called.
		return true;
	}
}
