/*
 * Holds process-wide static state for the download code. It has maps of downloaders and progress
 * bars keyed by string, a waiting list of downloaders, and an insertion-ordered map of listeners.
 * It also holds the download folder under external storage, which is computed once when the class
 * loads, a limit of 10 and a broadcast action name.
 */
package com.bralalio;

import android.os.Environment;
import android.widget.ProgressBar;

import com.bralalio.service.Downloader;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public class Tools {
	// 正在下载的下载器集合
	public static Map<String, Downloader> downloaders = new HashMap<String, Downloader>();
	public static Map<String, Downloader> Maindownloaders = new HashMap<String, Downloader>();
	public static LinkedList<Downloader> waitDownloaders=new LinkedList<Downloader>();
	// 正在下载的进度条集合
	public static Map<String, ProgressBar> ProgressBars = new HashMap<String, ProgressBar>();
	public static LinkedHashMap<String, MyDownloadListener> listeners = new LinkedHashMap<String, MyDownloadListener>();
	// 下载文件夹名
	public static File SD_PATH = new File(
			Environment.getExternalStorageDirectory() + File.separator
					+ "MoblieApp");
	// 最大下载线程数
	public static int MaxSize = 10;
	// 下载广播名称
	public static String DownBroadcast = "com.download.info";
	
	
}
