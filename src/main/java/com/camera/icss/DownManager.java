/*
 * Singleton that starts, pauses and queues file downloads keyed by URL and reads download records
 * through Dao. The first request for a URL creates a Downloader, caches it in Tools.downloaders
 * (and in Tools.Maindownloaders when main is true), or parks it in Tools.waitDownloaders once the
 * main count reaches MaxSize. Each started Downloader gets this manager as its CompleteListener,
 * so complete() notifies the caller's listener and then restarts one queued URL. Local paths are
 * built from Tools.SD_PATH when a download starts, so setDownloadPath must run before
 * startDownLoader.
 */
package com.camera.icss;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.camera.icss.dao.Dao;
import com.camera.icss.service.Downloader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DownManager implements CompleteListener{

	public static final int DOWNLOAD_GETSIEZE = 0;//下载的大小为0时刷新
	public static final int DOWNLOAD_PROGRESS = 1;//更新进度
	public static final int DOWNLOAD_COMPLETED = 2;//下载完成
	public static final int DOWNLOAD_STOP = 3;//停止下载
	public static final int DOWNLOAD_OVERRIDE = 4;//重复下载
	public static final int DOWNLOAD_INIT=-1;//初始化
	public final int DOWNTHREAD_COUNT = 1;
	private static DownManager manager = null;
	private Context mContext;
	private MyDownloadListener listener;
	private Dao dao;
	/**
	 * Limit on entries in Tools.Maindownloaders; when the map already holds this many, a new
	 * download is queued instead of started.
	 */
	private int MaxSize = 10;
	
	private DownManager(Context c) {
		this.mContext = c;
		dao = new Dao(c);
	}

	/**
	 * Only the first call's Context is kept; later calls return the same instance and ignore their
	 * argument.
	 */
	public static synchronized DownManager getInstance(Context c) {
		if (manager == null) {
			manager = new DownManager(c);
		}
		return manager;
	}
	public void setMaxSize(int size){
		this.MaxSize = size;
	}
	public void setDownloadPath(String path) throws Exception {
		// Tools.SD_PATH is assigned before the mkdirs check, so it keeps the new path even when
		// the exception is thrown.
		Tools.SD_PATH = new File(path);
		if (!Tools.SD_PATH.exists()) {
			boolean f = Tools.SD_PATH.mkdirs();
			if(!f){
				throw new Exception("目录设置不正确");
			}
		}
	}
	public boolean FileIsExists(String url){
		String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
		File f = new File(Tools.SD_PATH + File.separator + fileName);
		return f.exists();
	}
	public void pauseDownLoader(String url) {
		Downloader d = Tools.downloaders.get(url);
		Log.w("下载管理", "缓存摆放="+url+Tools.downloaders.containsKey(url));
		// Only URLs already in Tools.downloaders can be paused; queued or unknown URLs are
		// ignored.
		if (d != null) {
			d.pause();
		}
	}

	public boolean startDownLoader(String url,MyDownloadListener listener,boolean main) {
		String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
		return startDownLoader(url, listener, fileName, main);
	}

	public boolean startDownLoader(String url,
			MyDownloadListener listener,String fileName,boolean main) {
		// Returns false only when the URL's Downloader is already running; both a queued and a
		// started download return true.
		boolean b = true;
		String localfile = Tools.SD_PATH + "" + File.separator + fileName;
		this.listener = listener;
		Downloader d = Tools.downloaders.get(url);
		if (d == null) {//第一次去初始化				
			Log.w("下载管理", "地址=" + url);
			Log.w("下载管理", "路径=" + localfile);
			d = new Downloader(url, localfile, DOWNTHREAD_COUNT, mContext,
					listener);
			d.main = main;
			// A queued Downloader is not put into Tools.downloaders, so when complete() restarts
			// its URL a new Downloader is built from it.
			if(Tools.Maindownloaders.size()>=MaxSize){//主下载数量达到上限时，加入等待队列
				d.PutWait();
				Tools.waitDownloaders.add(d);
				return b;//直接返回
			}
			Tools.downloaders.put(url, d);
			Log.w("下载管理", "缓存摆放="+Tools.downloaders.containsKey(url));
			if(main){
				Tools.Maindownloaders.put(url, d);
			}
		}
		if (d.isdownloading()) {
			b = false;
		} else {
			d.setDownloadListener(listener);
			// Fetches the download details first, then starts the transfer, reporting back to this
			// manager.
			d.getDownloaderInfors(this);
			// 先获取下载信息再开始下载
		}
		return b;
	}

	/**
	 * 获取所有下载信息
	 */
	public ArrayList<Map<String, String>> getAllDowninfo() {
		Cursor c = dao.QueryAll();
		ArrayList<Map<String, String>> data = new ArrayList<Map<String, String>>();
		while (c.moveToNext()) {
			int ColumnCount = c.getColumnCount();
			for (int i = 0; i < ColumnCount; i++) {
				Log.w("数据", "记录数量=" + c.getString(i));
			}
			// In this query's rows, total is column 2, completed size is column 3 and the URL is
			// column 4.
			String url = c.getString(4);
			String filename = url.substring(url.lastIndexOf("/") + 1,
					url.length());
			String compelet = c.getString(3);
			String total = c.getString(2);
			Map<String, String> map = new HashMap<String, String>();
			map.put("url", url);
			map.put("filename", filename);
			map.put("compelet", compelet);
			map.put("total", total);
			data.add(map);
		}
		return data;
	}

	/**
	 * 根据下载状态返回下载信息列表
	 */
	public ArrayList<Map<String, String>> getDowninfoByState(int State){
		Cursor c = dao.QueryAllByState(State);
		ArrayList<Map<String, String>> data = new ArrayList<Map<String, String>>();
		while (c.moveToNext()) {
			int ColumnCount = c.getColumnCount();
			for (int i = 0; i < ColumnCount; i++) {
				Log.w("数据", "记录数量=" + c.getString(i));
			}
			String total = c.getString(2);
			String compelet = c.getString(3);
			String url = c.getString(4);
			String filepath = c.getString(5);
			String filename = c.getString(6);
			Map<String, String> map = new HashMap<String, String>();
			map.put("url", url);
			map.put("filepath", filepath);
			map.put("filename", filename);
			map.put("compelet", compelet);
			map.put("total", total);
			data.add(map);
		}
		return data;
	}

	
	/*按文件名查询,返回文件记录的总大小*/
	public String getFileSizeFromDb(String fileName){
		Cursor c = dao.QuerySizeForFile(fileName);
		String size = null;
		// When several rows match, the last row's value wins; with no rows the result is null.
		while(c.moveToNext()){
			size= c.getString(0);
		}
		return size;
	}
	
	/**
	 * 停用所有的下载器
	 */
	public void StopAllDownLoader(){
		// State 0 selects the records treated as unfinished; each one is paused by URL, and URLs
		// without a cached Downloader are skipped.
		ArrayList<Map<String,String>> list = getDowninfoByState(0);
		int size = list.size();
		String url;
		for(int i=0;i<size;i++){
			url= list.get(i).get("url");
			pauseDownLoader(url);
		}
		
	}
	
	/**
	 * 下载管理，下载完成操作
	 */
	@Override
	public void complete(MyDownloadListener dListener,String FilePath) {
		
		// The queue size is read before the caller's listener is notified and before the lock is
		// taken.
		int size = Tools.waitDownloaders.size();
		dListener.complete(FilePath);//通知主控
		synchronized (this) {
			Log.w("等待", "等待下载=" + size);
			// 如果等待队列中有下载器，取出一个开始下载
			if (size > 0) {
				Downloader downloader = Tools.waitDownloaders.poll();
				String url = downloader.GetUrl();
				Log.w("等待", "等待下载="+url);
				// The restart goes through the normal start path, so it is queued again if the
				// main limit is still reached.
				startDownLoader(downloader.GetUrl(), downloader.getDownloadListener(),downloader.main);
			}
		}

	}

	@Override
	public void stop(MyDownloadListener dListener, String url,
			int code) {
		dListener.stop(url,code);
		
	}

}
