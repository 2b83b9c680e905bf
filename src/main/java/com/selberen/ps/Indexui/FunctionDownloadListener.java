/*
 * Connects one function's download to its stored record and its grid tile. Each MyDownloadListener
 * callback updates the S_FunctionOk state, saves it through AppSQLite and, when a tile is
 * registered, posts a status change to the UI thread. The tile is looked up again by function id
 * in IndexUi's functionOkViews on every callback. On completion the archive is unzipped beside
 * itself; a failed unzip is handled through stop, and for Fobj 1 the record is marked installed
 * and the tile's icon is refreshed.
 */
package com.selberen.ps.Indexui;

import android.app.Activity;
import android.util.Log;
import android.webkit.WebView;

import com.selberen.ps.bean.S_FunctionOk;
import com.selberen.ps.common.Methods;
import com.selberen.ps.database.AppSQLite;
import com.bralalio.MyDownloadListener;
import com.bralalio.service.Downloader;

import java.io.File;
import java.io.IOException;

public class FunctionDownloadListener implements MyDownloadListener {

	S_FunctionOk functionOk;
	FunctionItemView funItemView;
	AppSQLite appSQLite;
	String tag = "FunctionDownloadListener";
	/**
	 * Activity taken from the tile's context; it is used only while funItemView is non-null.
	 */
	Activity itemContext;
	public FunctionDownloadListener(S_FunctionOk functionOk) {
		super();
		this.functionOk = functionOk;
		appSQLite = new AppSQLite();
	}
	public S_FunctionOk getFunctionOk() {
		return functionOk;
	}
	public void setFunctionOk(S_FunctionOk functionOk) {
		this.functionOk = functionOk;
	}
	public FunctionItemView getFunItemView() {
		return funItemView;
	}
	/**
	 * Resolves the tile from the registry that FunctionItemView fills on creation, so a tile built
	 * after the download started still gets updates; with none registered, UI updates are skipped.
	 */
	public void setFunItemView() {
		this.funItemView = (FunctionItemView) IndexUi.getInctance().functionOkViews.get(functionOk.getFId());
		if(funItemView != null){
			itemContext = (Activity) funItemView.getContext();
		}
	}
	@Override
	public void init(String url, String filepath) {
		setFunItemView();
		// -1 is the state the tile's click handler reads as a running download, which it pauses on
		// click.
		functionOk.setCompleted(-1);
		appSQLite.updataFunctions(functionOk);
		Log.w(tag, "初始化url:" + url + ",filepath:" + filepath);
		if(funItemView != null)
		itemContext.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				funItemView.setProgressView(-1);
				funItemView.setprogressTx("等待下载");
			}
		});
	}

	@Override
	public void GetSize(long size) {
		Log.w(tag, "获得下载文件大小size:" + size);
		// The size is narrowed to int for the record; setProgress divides by it, and a size of 0
		// keeps the percentage hidden.
		functionOk.setFsize((int) size);
		appSQLite.updataFunctions(functionOk);
		setFunItemView();
	}

	@Override
	public void progess(String url, long completeSize) {
		Log.w(tag, "下载进度url:" + url);
		Log.w(tag, "下载进度completeSize:" + completeSize);
		functionOk.setCompleteSize((int) completeSize);
		appSQLite.updataFunctions(functionOk);
		setFunItemView();
		if(funItemView != null)
		itemContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// setProgressView(-1) writes the waiting text and then falls through to show the
				// percentage from the stored size, so the text is replaced once a size is known.
				funItemView.setProgressView(-1);
				funItemView.setProgress(functionOk.getFsize(),
						functionOk.getCompleteSize());
			}
		});
	}

	@Override
	public void complete(String FilePath) {
		// -3 is held only in memory while unpacking; stop or the Fobj 1 branch overwrite it and
		// save.
		functionOk.setCompleted(-3);
		setFunItemView();
		Log.w(tag, "完成下载:" + FilePath);
		// A null folder means the unzip threw; stop with code 2 then saves state 2, so the tile
		// offers to resume.
		if (setupApp(FilePath) == null) {
			Log.w(tag, "解压失败:" + FilePath);
			stop(FilePath, 2);
			return;
		}
		Methods.CopyEvent();
		// Only Fobj 1 is marked installed (state 1) here; the tile hides its progress text and
		// loads icons from the unpacked folder.
		int type = functionOk.getFobj();
		if(type == 1){
			if(funItemView != null)
			itemContext.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					funItemView.setProgressView(1);
					funItemView.refreshIcon();
				}
			});
			functionOk.setCompleted(1);
			appSQLite.updataFunctions(functionOk);
		}
		
	}

	// Unzips the downloaded package next to it and removes the archive
	private File setupApp(String path){
		File zipapp = new File(path);
		File appFolder = null;
		try {
			appFolder =  Methods.unZipFiles(zipapp, zipapp.getParent());
			zipapp.delete();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If unZipFiles throws, the archive is kept and null is returned.
		return appFolder;
	}

	@Override
	public void complete(String FilePath, String label) {

	}

	@Override
	public void setWebContext(WebView view) {
		setFunItemView();
	}

	@Override
	public void stop(String path, int code) {
		setFunItemView();
		// State 2 is what the tile's click handler treats as resumable.
		functionOk.setCompleted(2);
		appSQLite.updataFunctions(functionOk);
		if(funItemView != null)
		itemContext.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				funItemView.setProgressView(-1);
				funItemView.setprogressTx("下载暂停");
			}
		});
	}
	@Override
	public void OverRide(Downloader down) {
		// Lets the downloader overwrite existing data, then restarts its info fetch with the
		// listener it already holds.
		down.setCanOverRide();
		down.getDownloaderInfors(down.getmListener());
	}

}
