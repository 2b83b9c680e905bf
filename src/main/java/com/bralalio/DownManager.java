/*
 * Downloads files for an Android app in several ways: through a registry of Downloader objects
 * capped by Tools.MaxSize, through a background task that fetches queued URLs one after another
 * with downloadM, through a reused DownloadRestartObj, and through a new thread for each call.
 * getInstance hands out one shared instance, and the constructor restores a url-to-date map from a
 * serialized file on external storage. Background copies report back by posting messages to a
 * Handler, which turns code 1 into complete and any other code into stop on the listener.
 * compareLastModified checks Last-Modified dates, parks a changed date in dates, and the next
 * downloadM saves it through updateLastModified.
 */
package com.bralalio;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;

import com.bralalio.dao.Dao;
import com.bralalio.service.Downloader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Also acts as the DownloadCompleteListener given to each Downloader through getDownloaderInfors,
 * so it can start the next waiting download when one finishes.
 */
public class DownManager implements DownloadCompleteListener {

	/**
	 * Set once by getInstance and kept for the life of the process, along with the Context it was
	 * first built with.
	 */
	private static DownManager manager = null;

	public ObjectSaver objectSaver;
	private Context mContext;

	/**
	 * Receives the results of startDownLoader and startDownLoaderRule; each call replaces the
	 * previous listener, so only the latest caller hears queued downloadM results.
	 */
	private MyDownloadListener listener;
	private MyDownloadListener listener2;
	final public int DOWNTHREAD_COUNT = 1;

	/**
	 * These four lists run in parallel: index i of each describes the same queued download, so
	 * addurl and the task's clear step must change all four together.
	 */
	ArrayList<String> urls = new ArrayList<String>();
	ArrayList<String> labels = new ArrayList<String>();
	ArrayList<String> paths = new ArrayList<String>();
	ArrayList<Boolean> iskhds = new ArrayList<Boolean>();

	DownAsyncTask mAsyncTask;
	DownAsyncTask mAsyncTaskkhd;

	private Dao dao;

	/**
	 * When true, both copy loops stop before the next read and send no completion message.
	 */
	boolean interceptFlag;

	DownloadRestartObj downloadThread;
	DownloadRestartObj downloadRestartObj;
	DownloadRestartObj downloadRestartObj2;

	String Relativepath;
	public static final int DOWNLOAD_INIT = -1;		//// 准备
	public static final int DOWNLOAD_GETSIEZE = 0;	//// 获取资源大小
	public static final int DOWNLOAD_PROGRESS = 1;	//// 下载中
	public static final int DOWNLOAD_COMPLETED = 2;	//// 完成
	public static final int DOWNLOAD_STOP = 3;		//// 暂停
	public static final int DOWNLOAD_OVERRIDE = 4;

	//// 把 downloadM 的结果转发给 listener
	Handler mHandler = new Handler() {
		// Runs on the thread whose Looper was current when DownManager was built, so listener
		// callbacks happen there and not on the download thread; what 1 carries {path, label},
		// other codes carry the path.
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				String[] obj = (String[]) msg.obj;
				if (obj != null) {
					listener.complete(obj[0], obj[1]);
				}
			} else {
				String obj = (String) msg.obj;
				if (obj != null) {
					listener.stop(obj, msg.what);
				}
			}
		}
	};

	/**
	 * Field initializers run before this body, so if reading the serialized file fails, lruCache
	 * stays the empty map it was declared with.
	 */
	public DownManager(Context c) {
		this.mContext = c;
		dao = new Dao(c);
		String serialPath = Environment.getExternalStorageDirectory()
				+ "/LastModifiedserial.txt";
		objectSaver = new ObjectSaver(serialPath);
		try {
			lruCache = objectSaver.SerialObjectget();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	////获取单例实体
	public synchronized static DownManager getInstance(Context c) {
		if (manager == null)
			manager = new DownManager(c);
		return manager;
	}

	public void setMaxSize(int size) {
		Tools.MaxSize = size;
	}

	/**
	 * Sets the shared download directory and creates it if needed; throws when mkdirs fails,
	 * leaving Tools.SD_PATH pointing at the missing directory.
	 */
	public void setDownloadPath(String download_path) throws Exception {
		Tools.SD_PATH = new File(download_path);
		Log.w("", Tools.SD_PATH + "");
		if (!Tools.SD_PATH.exists()) {
			boolean f = Tools.SD_PATH.mkdirs();
			if (!f) {
				throw new Exception("");
			}
		}
	}

	public boolean FileIsExists(String url) {
		String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
		File f = new File(Tools.SD_PATH + File.separator + fileName);
		return f.exists();
	}

	/**
	 * Returns false when no Downloader is registered for the url, which includes downloads still
	 * waiting in Tools.waitDownloaders.
	 */
	public boolean pauseDownLoader(String url) {
		Downloader d = Tools.downloaders.get(url);
		Log.w("", "\ufffd\ufffd\ufffd\ufffd\u06b7\ufffd=" + url + Tools.downloaders.containsKey(url));
		if (d != null) {
			d.pause();
			return true;
		} else
			return false;
	}

	public boolean startDownLoader(String url, MyDownloadListener listener,
			boolean main) {
		String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
		return startDownLoader(url, listener, fileName, main);
	}

	/**
	 * Returns false only when a registered Downloader for this url is already downloading.
	 */
	public boolean startDownLoader(String url, MyDownloadListener listener,
			String fileName, boolean main) {
		boolean flag = true;
		String localfile = Tools.SD_PATH + File.separator + fileName;
		this.listener = listener;
		Downloader d = Tools.downloaders.get(url);
		if (d == null) {
			Log.w("", url + "");
			Log.w("", localfile + "");
			d = new Downloader(url, localfile, 1, mContext, listener);
			d.main = main;
			// The limit counts main downloads only, yet it also holds back non-main ones; a
			// held-back Downloader is not put in Tools.downloaders, so the call returns true
			// without starting it.
			if (Tools.Maindownloaders.size() >= Tools.MaxSize) {
				d.PutWait();
				Tools.waitDownloaders.add(d);
				return flag;
			}
			Tools.downloaders.put(url, d);
			Log.w("", "\ufffd\ufffd\ufffd\ufffd\u06b7\ufffd=" + Tools.downloaders.containsKey(url));
			if (main) {
				Tools.Maindownloaders.put(url, d);
			}

		}
		// A registered but idle Downloader is resumed with the new listener, and
		// getDownloaderInfors(this) lets it call complete here when it finishes.
		if (d.isdownloading()) {
			flag = false;
		} else {
			d.setDownloadListener(listener);
			d.getDownloaderInfors(this);
		}
		return flag;
	}

	public void setRelativepath(String path) {
		this.Relativepath = path;
	}

	/**
	 * setRelativepath must be called first, because new File(null) throws NullPointerException;
	 * the method is synchronized on this, the same lock the task's exit check takes.
	 */
	public synchronized void startDownLoaderRule(String url, String label,
			MyDownloadListener listener, String path) {
		
		File f = new File(Relativepath);
		if(!f.exists()){
			f.mkdirs();
		}
		
		this.listener = listener;
		if (mAsyncTask != null) {
			boolean b = mAsyncTask.isAvlie;
		}
		// A live task re-reads urls.size() under the lock on every pass, so appending here is
		// enough for it to pick up the new entry; if the task has already cleared the lists and
		// set isAvlie false, a new task is started.
		if (mAsyncTask != null && mAsyncTask.isAvlie && urls.size() >= 1) {
			addurl(url, label, path, false);
		
		} else {
			addurl(url, label, path, false);
			// onPreExecute runs inside execute on the calling thread, so isAvlie is already true
			// when this method returns.
			mAsyncTask = new DownAsyncTask();
			mAsyncTask.execute((Object[]) null);
		}
	}
	
	/**
	 * One DownloadRestartObj is created on first use and reused after that; note the argument
	 * order it takes: url, path, label.
	 */
	public void startDownLoaderRule2(String url, String label,
			MyDownloadListener listener, String path){
		File f = new File(Relativepath);
		if(!f.exists()){
			f.mkdirs();
		}
		if(downloadRestartObj2 == null){
			downloadRestartObj2 = new DownloadRestartObj(this);
			downloadRestartObj2.start(url, path, label, listener);
		}else{
			downloadRestartObj2.start(url, path, label, listener);
		}
	}
	
	////获取所有数据表的下载信息
	public ArrayList<Map<String, String>> getAllDowninfo(){
		Cursor cursor = dao.QueryAll();
		ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
		while (cursor.moveToNext()) {
			int columns = cursor.getColumnCount();
			for (int i = 0; i < columns; i++) {
				Log.w("\ufffd\ufffd\ufffd", cursor.getString(i) + "");
			}
			String url = cursor.getString(4);
			String filename = url.substring(url.lastIndexOf("/") + 1, url.length());
			String cursize = cursor.getString(3);
			String sumsize = cursor.getString(2);
			Map<String, String> temp = new HashMap<String, String>();
			temp.put("url", url);
			temp.put("filename", filename);
			temp.put("compelet", cursize);
			temp.put("total", sumsize);
			list.add(temp);
		}
		return list;
	}

	////根据状态查询信息表
	public ArrayList<Map<String, String>> getDowninfoByState(int type) {
		Cursor cursor = dao.QueryAllByState(type);
		ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
		while (cursor.moveToNext()) {
			int columns = cursor.getColumnCount();
			for (int i = 0; i < columns; i++) {
				Log.w("\ufffd\ufffd\ufffd", cursor.getString(i) + "");
			}
			String filetotalsize = cursor.getString(2);
			String currentsize = cursor.getString(3);
			String url = cursor.getString(4);
			String filepath = cursor.getString(5);
			String filename = cursor.getString(6);

			Map<String, String> temp = new HashMap<String, String>();
			temp.put("url", url);
			temp.put("filepath", filepath);
			temp.put("filename", filename);
			temp.put("compelet", currentsize);
			temp.put("total", filetotalsize);
			list.add(temp);
		}
		return list;
	}

	/**
	 * Keeps the first column of the last row returned; gives null when the query finds nothing.
	 */
	public String getFileSizeFromDb(String url) {
		Cursor cursor = dao.QuerySizeForFile(url);
		String size = null;
		while (cursor.moveToNext()) {
			size = cursor.getString(0);
		}
		return size;
	}

	/**
	 * Pauses every row stored with state 0; urls with no registered Downloader make
	 * pauseDownLoader return false, which is ignored.
	 */
	public void StopAllDownLoader() {
		ArrayList<Map<String, String>> downinfos = this.getDowninfoByState(0);
		for (int i = 0, count = downinfos.size(); i < count; i++) {
			String url = downinfos.get(i).get("url");
			this.pauseDownLoader(url);
			;
		}
	}

	@Override
	public void complete(MyDownloadListener listener, String url) {
		// The wait count is read before the listener runs; if it was positive, one waiting
		// Downloader is taken from the queue and sent back through startDownLoader, where the
		// MaxSize check applies again.
		int waitCount = Tools.waitDownloaders.size();
		listener.complete(url);
		synchronized (this) {
			Log.w("", waitCount + "");
			if (waitCount > 0) {
				Downloader waitDownloader = Tools.waitDownloaders.poll();
				String waitUrl = waitDownloader.GetUrl();
				Log.w("", waitUrl + "");
				this.startDownLoader(waitDownloader.GetUrl(), waitDownloader.getDownloadListener(),
						waitDownloader.main);
			}
		}
	}

	public void stop(MyDownloadListener listener, String url, int code) {
		listener.stop(url, code);
	}

	/**
	 * Starts a new thread on each call, with no queue and no limit; results come to the listener
	 * directly on that thread.
	 */
	public void down(String url, String filename, MyDownloadListener listener) {
		Thread thread = new Thread(new downApkRunnable(url, filename, listener));
		thread.start();
	}

	/**
	 * Skips the entry when its url, its label or its path is already queued, so two different URLs
	 * with the same label are not both queued; entries are only compared while the lists still
	 * hold them.
	 */
	public void addurl(String url, String label, String path, boolean iskhd) {
		if (urls.contains(url) || labels.contains(label)
				|| paths.contains(path)) {

		} else {
			urls.add(url);
			labels.add(label);
			paths.add(path);
			iskhds.add(iskhd);
		}
	}

	/**
	 * The no-argument constructor used by startDownLoaderRule leaves mHandler null, so downloadM's
	 * checks on idHandler stop it from posting to this task's handler.
	 */
	class DownAsyncTask extends AsyncTask<Object, Object, ArrayList<String>> {
		Handler mHandler;

		public DownAsyncTask() {

		}

		public DownAsyncTask(MyDownloadListener listener) {
			mHandler = new Handler() {
				public void handleMessage(Message msg) {
					Log.e("", "");
					if (msg.what == 1) {
						String[] obj = (String[]) msg.obj;
						if (obj != null) {
							listener2.complete(obj[0], obj[1]);
						}
					} else {
						String obj = (String) msg.obj;
						if (obj != null) {
							listener2.stop(obj, msg.what);
						}
					}
				}
			};
		}

		private boolean isAvlie = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isAvlie = true;
		}

		@Override
		protected ArrayList<String> doInBackground(Object... params) {
			Log.e("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", urls.size() + "");
			// No upper bound in the loop header: the exit test sits inside the lock so that
			// clearing the lists and setting isAvlie false happen together, with no addurl call
			// slipping in between.
			for (int i = 0;; i++) {
				synchronized (DownManager.this) { // startDownLoaderRule adds under the same lock
					if (i >= urls.size()) {
						urls.clear();
						labels.clear();
						paths.clear();
						iskhds.clear();

						isAvlie = false;
						break;
					}
				}
				// Reads entry i outside the lock; this works because addurl only appends and the
				// lists are cleared only in the locked block above.
				downloadM(urls.get(i), labels.get(i), paths.get(i),
						iskhds.get(i), mHandler);
			}
			return labels;
		}

		@Override
		protected void onPostExecute(ArrayList<String> result) {
			super.onPostExecute(result);
			isAvlie = false;
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			isAvlie = false;
		}
	}

	/**
	 * Walks the shared lists once without taking the lock and without clearing them afterwards.
	 */
	class DownAsyncTaskkhd extends
			AsyncTask<Object, Object, ArrayList<String>> {
		Handler mHandler;

		public DownAsyncTaskkhd() {

		}

		public DownAsyncTaskkhd(MyDownloadListener listener) {
			mHandler = new Handler() {
				public void handleMessage(Message msg) {
					Log.e("", "");
					if (msg.what == 1) {
						String[] obj = (String[]) msg.obj;
						if (obj != null) {
							listener2.complete(obj[0], obj[1]);
						}
					} else {
						String obj = (String) msg.obj;
						if (obj != null) {
							listener2.stop(obj, msg.what);
						}
					}
				}
			};
		}

		private boolean isAvlie = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isAvlie = true;
		}

		@Override
		protected ArrayList<String> doInBackground(Object... params) {
			for (int i = 0; i < urls.size(); i++) {
				downloadM(urls.get(i), labels.get(i), paths.get(i),
						iskhds.get(i), mHandler);
			}

			isAvlie = false;
			return labels;
		}

		@Override
		protected void onPostExecute(ArrayList<String> result) {
			super.onPostExecute(result);
			isAvlie = false;
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			isAvlie = false;
		}
	}

	/**
	 * Blocks the calling thread for the whole transfer. Results are posted as messages: 1 when the
	 * file is done, -3 when connect times out, -1 for a bad URL and -2 for other I/O errors, to
	 * mHandler for non-iskhd entries and to idHandler otherwise.
	 */
	public void downloadM(final String url, final String label,
			final String filename, final boolean iskhd, final Handler idHandler) {
		InputStream fis = null;
		FileOutputStream fos = null;
		String saveFileName = filename;
		File ApkFile = null;
		int totalLen;
		try {
			URL u = new URL(url);
			URLConnection conn = u.openConnection();
			// Only the read timeout is set here, at 20 seconds.
			conn.setReadTimeout(20000);// 设置读取超时
			try {
				conn.connect();// 这里是真正连接
			} catch (SocketTimeoutException e) {
				Log.e("", "DownManger");
				if (listener != null && !iskhd) {
					mHandler.sendMessage(mHandler.obtainMessage(
							-3, saveFileName));
				}
				if (listener2 != null && iskhd && idHandler != null) {
					idHandler.sendMessage(idHandler.obtainMessage(
							-3, saveFileName));
				}
				return;
			}
			// getContentLength returns -1 when the server gives no length, and the listeners get
			// that value as it is.
			totalLen = conn.getContentLength();

			// 获取文件总大小
			if (listener != null) {
				listener.GetSize(totalLen);
			}
			if (listener2 != null) {
				listener2.GetSize(totalLen);
			}

			Log.w("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", saveFileName);
			// A missing header gives 0, which is then formatted like any other timestamp.
			long lastmodified = conn.getHeaderFieldDate("Last-Modified", 0);

			// A date parked in dates by compareLastModified takes priority over the header, and
			// updateLastModified(String) removes it once it has been recorded.
			if (dates.containsKey(url)) {
				Log.e("", url + "," + dates.get(url));
				this.updateLastModified(url, this.dates.get(url));
			} else {
				this.updateLastModified(url, lastmodified);
			}

			File file = new File(saveFileName);

			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs(); // 创建父目录
			}

			fis = conn.getInputStream();

			ApkFile = new File(saveFileName);
			if (!ApkFile.exists()) {
				ApkFile.createNewFile();
			}

			// FileOutputStream truncates an existing file, so each call rewrites the file from the
			// start.
			fos = new FileOutputStream(file);
			byte[] buf = new byte[5 * 1024];
			int Len = 0;
			int per = 0;
			int oldprogress = 0;

			while (!(this.interceptFlag)) {
				Len = fis.read(buf);
				// read returns -1 at end of stream; the copy is reported complete only on this
				// path, never when interceptFlag ends the loop.
				if (Len <= 0) {
					// 下载完毕做的事-------------------------------------------------------------
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					String[] result = { saveFileName, label };
					Log.e("listener2", listener + " " + listener2 + " " + iskhd
							+ idHandler);
					if (listener != null && !iskhd) {
						mHandler.sendMessage(mHandler.obtainMessage(
								1, result));
					}
					if (listener2 != null && iskhd && idHandler != null) {
						idHandler.sendMessage(idHandler.obtainMessage(
								1, result));
					}
					Log.e("", saveFileName + " " + label);
					break;
				}
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {

					e.printStackTrace();
				}
				fos.write(buf, 0, Len);
				// Example: after 5120 of 10240 bytes, pp is 0.5 and progress is 50; the value is
				// only logged.
				per += Len;
				float pp = (float) per / totalLen;
				int progress = (int) (pp * 100);
				Log.w("", progress + "");
			}
			return;
		} catch (MalformedURLException e) {
			Log.e("", url + "");
			if (listener != null && !iskhd) {
				mHandler.sendMessage(mHandler.obtainMessage(
						-1, saveFileName));
			}
			if (listener2 != null && iskhd && idHandler != null) {
				idHandler.sendMessage(idHandler.obtainMessage(
						-1, saveFileName));
			}
			// Removes the partial file on a bad URL or an I/O error so that no truncated file is
			// left behind.
			if (ApkFile != null && ApkFile.exists()) {
				ApkFile.delete();
			}
		} catch (IOException e) {
			Log.e("", url + "");
			if (listener != null && !iskhd) {
				mHandler.sendMessage(mHandler.obtainMessage(
						-2, saveFileName));
			}
			if (listener2 != null && iskhd && idHandler != null) {
				idHandler.sendMessage(idHandler.obtainMessage(
						-2, saveFileName));
			}
			if (ApkFile != null && ApkFile.exists()) {
				ApkFile.delete();
			}
		} finally {
			// Closing fis first means an exception from it skips closing fos, because both are in
			// one try.
			try {
				if (fis != null)
					fis.close();

				if (fos != null)
					fos.close();
				System.gc();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Its own listener field hides DownManager.listener, so callbacks go to the listener given to
	 * down().
	 */
	class downApkRunnable implements Runnable {

		String url;
		String saveFileName;
		MyDownloadListener listener;

		public downApkRunnable(String url, String filename,
				MyDownloadListener listener) {
			this.url = url;
			this.saveFileName = filename;
			this.listener = listener;
		}

		@Override
		public void run() {
			InputStream fis = null;
			FileOutputStream fos = null;
			try {
				Log.e("url", url);
				URL u = new URL(url);
				URLConnection conn = u.openConnection();
				conn.setReadTimeout(30000);// 设置读取超时
				conn.connect();// 这里是真正连接
				int totalLen = conn.getContentLength();// 获取文件总大小
				// Checks free space before anything is written and reports stop with code 1 when
				// it is too small; errors later report code 2.
				if (!DownManager.this.isAvaiableUseSpace(totalLen)) {
					if (listener != null) {
						listener.stop(url, 1);
					}
					return;
				}
				File file = new File(saveFileName);

				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs(); // 创建父目录
				}

				File ApkFile = new File(saveFileName);
				if (!ApkFile.exists()) {
					ApkFile.createNewFile();
				}
				fis = conn.getInputStream();

				fos = new FileOutputStream(file);
				byte[] buf = new byte[5 * 1024];
				int Len = 0;
				int per = 0, oldprogress = 0;
				while (!(DownManager.this.interceptFlag)) {
					Len = fis.read(buf);
					if (Len <= 0) {
						// ----------下载完毕做的事-------------------------------------------------------
						try {
							Thread.sleep(300);
						} catch (InterruptedException e) {

							e.printStackTrace();
						}
						listener.complete(url);
						break;
					}
					try {
						Thread.sleep(5);
					} catch (InterruptedException e) {

						e.printStackTrace();
					}
					fos.write(buf, 0, Len);
					per += Len;
					float pp = (float) per / totalLen;
					int progress = (int) (pp * 100);
					Log.w("", progress + "");
					// oldprogress is never reassigned, so progess is called for each chunk whose
					// percentage is not 0.
					if (oldprogress != progress) {
						listener.progess(url, progress);
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				listener.stop(url, 2);
			} catch (IOException e) {
				e.printStackTrace();
				listener.stop(url, 2);
			} finally {
				try {
					if (fis != null)
						fis.close();
					if (fos != null)
						fos.close();
					System.gc();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Maps url to a formatted Last-Modified string and is written to the ObjectSaver file on each
	 * change; dates holds a changed date until the next downloadM records it.
	 */
	protected HashMap<String, String> lruCache = new HashMap<String, String>();
	protected HashMap<String, String> dates = new HashMap<String, String>();;

	/**
	 * Returns true only when the stored date changed and the map was saved; on an I/O error the
	 * in-memory map is already updated but the result is false.
	 */
	public boolean updateLastModified(String url, long lastmodified) {

		String sdate = lastModifiedtoDate(url, lastmodified);

		try {
			if (lruCache.containsKey(url)) {
				if (lruCache.get(url).equals(sdate)) {
					return false;
				} else {
					lruCache.remove(url);

					lruCache.put(url, sdate);
					objectSaver.SerialObjectsave(lruCache);
					return true;
				}
			} else {
				lruCache.put(url, sdate);
				objectSaver.SerialObjectsave(lruCache);
				return true;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Drops any date parked for the url first, so it is used only once.
	 */
	public boolean updateLastModified(String url, String sdate) {

		try {
			dates.remove(url);
			if (lruCache.containsKey(url)) {
				if (lruCache.get(url).equals(sdate)) {
					return false;
				} else {
					lruCache.remove(url);

					lruCache.put(url, sdate);
					objectSaver.SerialObjectsave(lruCache);
					return true;
				}
			} else {
				lruCache.put(url, sdate);
				objectSaver.SerialObjectsave(lruCache);
				return true;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * url is not used; the pattern keeps second precision and uses the default time zone, so equal
	 * header dates format to equal strings.
	 */
	public String lastModifiedtoDate(String url, long lastmodified) {
		Date d = new Date();
		d.setTime(lastmodified);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String sdate = sf.format(d);
		return sdate;
	}

	/**
	 * A null date counts as unchanged and an unknown url as changed; when the dates differ, the
	 * cached entry is dropped and the new date parked in dates, so the next downloadM saves it.
	 */
	public boolean compareLastModified(String url, String sdate) {
		if (sdate == null)
			return true;
		if (lruCache.containsKey(url)) {
			Log.e("" + url, lruCache.get(url) + "," + sdate);
			if (lruCache.get(url).equals(sdate)) {
				return true;
			} else {
				lruCache.remove(url);
				this.dates.put(url, sdate);
				return false;
			}
		}
		return false;
	}

	/**
	 * Example: 1000 available blocks of 4096 bytes give 4,096,000 bytes; the size must be strictly
	 * smaller. The result is false when external storage is not mounted, and a size of -1 passes
	 * whenever any space is free.
	 */
	public static boolean isAvaiableUseSpace(int size) {
		boolean ishasSpace = false;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String path = Environment.getExternalStorageDirectory().getPath();
			StatFs stat = new StatFs(path);
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			long availableSpare = availableBlocks * blockSize;
			Log.d("", "availableSpare = " + availableSpare);
			if (availableSpare > size) {
				ishasSpace = true;
			}
		}
		return ishasSpace;
	}

}
