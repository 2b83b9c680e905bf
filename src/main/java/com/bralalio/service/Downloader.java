/*
 * Downloads one URL into a local file with HTTP range requests and keeps progress in a Dao record
 * so a later run can resume. getDownloaderInfors either loads the stored records and resumes, or
 * has init read the content length on a background thread, presize the file and save a record;
 * download then starts one MyThread per record. Each thread writes chunks at its offset, saves its
 * running byte count and reports progress to the listeners and through broadcasts. The inherited
 * state field is shared with those threads: pause sets it, and they stop after their current
 * chunk.
 */
package com.bralalio.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bralalio.DownloadCompleteListener;
import com.bralalio.MyDownloadListener;
import com.bralalio.Tools;
import com.bralalio.dao.Dao;
import com.bralalio.entity.DownloadInfo;
import com.bralalio.unit.Downinfos;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class Downloader extends ServiceObject {

	private int fileSize;
	private Dao dao;
	private String filename, tag = "Downloader";
	private int threadcount;// 每个文件的线程数
	// 当前下载的对象的所有信息
	private List<DownloadInfo> infos;
	public boolean main = false;
	private Context downContext;
	private MyDownloadListener dListener;
	private DownloadCompleteListener mListener;

	protected String urlstr;
	/**
	 * Set by a download thread on error; the finally block then deletes the local file and its record.
	 */
	boolean fail;

	public Downloader(String urlstr, String localfile, int threadcount,
			Context context, MyDownloadListener downloadlistener) {
		super();
		this.urlstr = urlstr;// url地址
		this.localfile = localfile;// 文件保存的路径
		this.threadcount = threadcount;// 线程个数
		this.downContext = context;// 上下文
		this.dListener = downloadlistener;// 监听器
		// The name is everything after the last slash, so a URL ending in /files/app.apk gives
		// app.apk; with no slash the whole string is used.
		this.filename = urlstr
				.substring(urlstr.lastIndexOf("/") + 1, urlstr.length());// 下载的文件的名字
		type = 1;
		this.dao = new Dao(context);
	}

	// 返回下载的listener
	public MyDownloadListener getDownloadListener() {
		return dListener;
	}

	public void setDownloadListener(MyDownloadListener myDownListener) {
		this.dListener = myDownListener;
	}

	public String GetUrl() {
		return this.urlstr;
	}

	// 返回当前下载是否正在下载
	public boolean isdownloading() {

		return state == LOADING;

	}

	public DownloadCompleteListener getmListener() {
		return mListener;
	}

	public void setmListener(DownloadCompleteListener mListener) {
		this.mListener = mListener;
	}

	/**
	 * Registers the file without downloading it: when isFirst holds, init fetches the size and
	 * presizes the file, and a record is saved with state "2"; otherwise the stored record is set
	 * to 2. Both paths end by stopping the listener with code 3.
	 */
	public void PutWait() {
		if (isFirst(urlstr, localfile)) {

			init(new InitListener() {

				@Override
				public void complete() {
					// Only one record is built, for the last of threadcount ranges: fileSize 1000
					// with threadcount 4 gives range 250 and bytes 750 to 999, while threadcount 1
					// gives the whole span 0 to 999.
					int range = fileSize
							/ threadcount;
					infos = new ArrayList<DownloadInfo>();
					DownloadInfo info = new DownloadInfo(threadcount - 1,
							(threadcount - 1)
									* range, fileSize - 1, 0, urlstr,
							localfile, filename, 0);
					infos.add(info);
					dao.saveInfos(infos, "2");
					getDownloadListener().stop(localfile, 3);

				}

			});
		} else {
			dListener.init(urlstr, localfile);
			dao.updatacomplete(2, urlstr);
			getDownloadListener().stop(localfile, 3);
		}

	}

	// 获取下载信息,下载前调用
	public void getDownloaderInfors(DownloadCompleteListener mListener) {
		this.mListener = mListener;
		if (!isFirst(urlstr, localfile)) {
			Log.w(tag, "\ufffd\u0674\ufffd\ufffd\ufffd\ufffd\ufffd");
			infos = this.dao.getInfos(urlstr);
			int fileSize = 0;
			int compeleteSize = 0;
			String thisfilePath = "";
			// Sums every record's done bytes and span: records 0-499 with 500 done and 500-999
			// with 200 done give fileSize 1000 and compeleteSize 700, so the download resumes.
			// thisfilePath ends up as the last record's path.
			for (DownloadInfo info : infos) {

				compeleteSize = compeleteSize + info.getCompeleteSize();

				fileSize = fileSize + (info.getEndPos() - info.getStartPos())
						+ 1;
				thisfilePath = info.getFilePath();// 获得文件路径

			}
			// A finished file is only reported with its size and passed to OverRide; nothing is
			// fetched.
			if (compeleteSize >= fileSize && localfile.equals(thisfilePath)) // 判断文件是否已经下载完毕
			{
				Log.w(tag, "\u046f\ufffd\ufffd\ufffd\u01f7\ud9a3\udcb8\ufffd\ufffd\ufffd\ufffd\ufffd");
				Intent broadcast = getBrodcast(0);
				broadcast.putExtra("fileSize", fileSize);
				this.downContext.sendBroadcast(broadcast);
				dListener.OverRide(this);
				return;
			} else {
				dListener.init(urlstr, localfile);
				Intent broadcast = getBrodcast(-1);
				this.downContext.sendBroadcast(broadcast);
				dListener.GetSize(fileSize);
				Intent broadcast_size = getBrodcast(0);
				broadcast_size.putExtra("fileSize", fileSize);
				this.downContext.sendBroadcast(broadcast_size); // 将长度广播

				download();

				return;
			}
		} else {
			Log.w(tag, "\ufffd\u05f4\ufffd\ufffd\ufffd\ufffd\ufffd");
			init(new InitListener() {

				@Override
				public void complete() {
					int range = fileSize / threadcount;
					infos = new ArrayList<DownloadInfo>();
					DownloadInfo info = new DownloadInfo(threadcount - 1,
							(threadcount - 1) * range, fileSize - 1, 0, urlstr,
							localfile, filename, 0);
					infos.add(info);
					dao.saveInfos(infos, "0");
					dListener.GetSize(fileSize);
					Intent broadcast = getBrodcast(0);
					broadcast.putExtra("fileSize", fileSize);
					downContext.sendBroadcast(broadcast);
					if (state == PAUSE) { // paused while this first request ran: stop as a pause does
						stopPaused();
						return;
					}
					download();
				}

			});

		}
	}

	// 通知UI广播的消息
	private Intent getBrodcast(int type) {
		// The URL is the broadcast action, so receivers filter per download; type is -1 on start,
		// 0 with fileSize, 1 with progress, 2 when finished and 3 when stopped, where stop is 1
		// for a pause and 2 for an error.
		Intent mintent = new Intent(urlstr);
		mintent.putExtra("type", type);
		return mintent;
	}

	// 当前路径的路径要删除
	public void setCanOverRide() {
		dao.delete(urlstr);

	}

	// 初始化：获取文件大小并创建指定长度的本地文件
	private void init(final InitListener iListener)
	{
		// Runs on a new thread, and iListener.complete runs on that same thread once the file
		// exists at full length.
		new Thread() {
			public void run() {

				try {

					dListener.init(urlstr, localfile);
					Intent broadcast = getBrodcast(-1);
					downContext.sendBroadcast(broadcast);

					URL url = new URL(urlstr);
					HttpURLConnection urlConnection = (HttpURLConnection) url
							.openConnection();
					urlConnection.setConnectTimeout(5 * 1000);
					urlConnection.setRequestMethod("GET");
					// This connection serves only to read the length and is disconnected below;
					// each download thread opens its own.
					fileSize = urlConnection.getContentLength();// 获取文件大小

					File file = new File(localfile); // 如果第一次下载，就要创建文件，以制定长度，方便之后的写入。要有流
					if (!file.exists()) {
						file.createNewFile();
						Thread.sleep(50);
					}

					RandomAccessFile accessFile = new RandomAccessFile(file,
							"rwd"); // rwd表示读写刷新
					accessFile.setLength(fileSize);
					accessFile.close();// 这里关闭了Accessfile流
					urlConnection.disconnect();

					iListener.complete();

				} catch (Exception e) {
					// Any failure here, including one thrown from iListener.complete, stops the
					// listener with code 3, marks the record 2 and broadcasts type 3 with stop 2.
					dListener.stop(localfile, 3);
					dao.updatacomplete(2, urlstr);
					Intent mintent = getBrodcast(3);
					mintent.putExtra("stop", 2);
					downContext.sendBroadcast(mintent);
					e.printStackTrace();
				}
			};
		}.start();
	}

	// 判断是否是第一次下载，也就是看数据库有没有下载信息
	private boolean isFirst(String urlstr, String localfile) {
		return dao.isHasInfors(urlstr, localfile);
	}

	// 利用线程开始下载数据
	public void download() {// 开始
		// The LOADING check keeps a repeated call from starting a second set of threads on the
		// same records.
		if (infos != null && state != LOADING) {
			state = LOADING;
			for (DownloadInfo info : infos) {
				new MyThread(info.getStartPos(), info.getEndPos(), info
						.getCompeleteSize(), info
						.getUrl()).start();
			}

		}
	}

	public void delete(String urlstr) {
		dao.delete(urlstr);

	}

	// A pause takes effect: the listener stops with code 1, the record is marked 2 and the stop is broadcast
	private void stopPaused() {
		mListener.stop(getDownloadListener(), localfile, 1);
		dao.updatacomplete(2, urlstr);
		Intent mintent = getBrodcast(3);
		mintent.putExtra("stop", 1);
		downContext.sendBroadcast(mintent);
	}

	public void pause() {// 停止
		// Only sets the flag; a running thread sees it after writing its current chunk and then
		// calls stopPaused.
		state = PAUSE;
		return;
	}

	public void reset() {
		state = INIT;
	}

	// 线程类,开始下载
	public class MyThread extends Thread {
		private int startPos;
		private int endPos;
		private String urlstr;
		private int compeleteSize;

		public MyThread(int startPos, int endPos, int compeleteSize,
				String urlstr) {
			super();
			this.startPos = startPos;
			this.endPos = endPos;
			this.urlstr = urlstr;
			this.compeleteSize = compeleteSize;
		}

		@Override
		public void run() {

			HttpURLConnection connection = null;
			RandomAccessFile randomAccessFile = null;
			InputStream inputstream = null;
			try {
				URL url = new URL(urlstr);
				connection = (HttpURLConnection) url.openConnection();
				connection.setConnectTimeout(5000);
				// The Range header set next resumes where this range stopped: startPos 0,
				// compeleteSize 300 and endPos 999 request bytes=300-999.
				connection.setRequestMethod("GET");
				// 这些信息放在头标签中
				connection.setRequestProperty("Range", "bytes="
						+ (startPos + compeleteSize) + "-" + endPos);
				// 设置获取实体数据的范围

				// 分段请求失败时改为从头请求整个文件
				try {
					randomAccessFile = new RandomAccessFile(localfile, "rwd");
					// A 200 reply means the server ignored Range and sends the whole file, so
					// writing restarts at offset 0 with the counters reset; any other reply moves
					// the file pointer to the resume offset.
					if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						startPos = 0;
						compeleteSize = 0;
						randomAccessFile.seek(0);
					} else {
						randomAccessFile.seek(startPos + compeleteSize);
					}
				} catch (SocketException e) {
					// If reading the response fails at the socket, a fresh request with no Range
					// header fetches the whole file from offset 0; randomAccessFile is already
					// open by this point.
					connection = (HttpURLConnection) url.openConnection();
					connection.setConnectTimeout(5000);
					connection.setRequestMethod("GET");
					randomAccessFile.seek(0);
					startPos = 0;
					compeleteSize = 0;
				}

				inputstream = connection.getInputStream();
				byte[] buffer = new byte[1024 * 50];
				int len = 0;
				while ((len = inputstream.read(buffer)) != -1) {
					randomAccessFile.write(buffer, 0, len);
					compeleteSize += len;
					// The running count is saved after every chunk, so a later getDownloaderInfors
					// can resume from it.
					dao.updataInfos(compeleteSize, urlstr);

					Downinfos infos = new Downinfos(urlstr, compeleteSize);
					dListener.progess(infos.getUrlstr(), infos.getFileLength());

					Intent broadcast = getBrodcast(1);
					broadcast.putExtra("compeleteSize", compeleteSize);
					broadcast.putExtra("total", endPos);
					downContext.sendBroadcast(broadcast);
					if (state == PAUSE) {
						// 这里暂停的操作，当点击了暂停的按钮的时候，停止下载，
						stopPaused();
						return;

					}
					// Done once the span is covered, e.g. startPos 0 and endPos 999 need 1000
					// bytes; the record is marked 1 and dropped from both Tools maps before
					// listeners and receivers are told.
					if (compeleteSize >= endPos - startPos + 1) {
						dao.updatacomplete(1, urlstr);
						Tools.downloaders.remove(urlstr);
						if (Tools.Maindownloaders.containsKey(urlstr)) {
							Tools.Maindownloaders.remove(urlstr);
						}
						
						mListener.complete(getDownloadListener(), localfile);
						Intent mintent = getBrodcast(2);
						downContext.sendBroadcast(mintent);
						return;
					}
					Thread.sleep(100);
				}
			} catch (SocketTimeoutException e) {
				Log.e("341", "\ufffd\ufffd\ufffd\u0633\ufffd\u02b1");
				// A timeout and any other failure are handled alike: stop code 2, record marked 2,
				// removal from both maps, and fail set so the finally block removes the partial
				// file.
				mListener.stop(getDownloadListener(), localfile, 2);
				dao.updatacomplete(2, urlstr);
				Intent mintent = getBrodcast(3);
				mintent.putExtra("stop", 2);
				downContext.sendBroadcast(mintent);
				Tools.downloaders.remove(urlstr);
				if (Tools.Maindownloaders.containsKey(urlstr)) {
					Tools.Maindownloaders.remove(urlstr);
				}
				fail = true;
			}

			catch (Exception e) {
				Log.e("\ufffd\ufffd\ufffd\u0633\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd\u0633\ufffd\ufffd\ufffd:" + e.getMessage()+" "+e.getLocalizedMessage());
				mListener.stop(getDownloadListener(), localfile, 2);
				dao.updatacomplete(2, urlstr);
				Intent mintent = getBrodcast(3);
				mintent.putExtra("stop", 2);
				downContext.sendBroadcast(mintent);
				Tools.downloaders.remove(urlstr);
				if (Tools.Maindownloaders.containsKey(urlstr)) {
					Tools.Maindownloaders.remove(urlstr);
				}
				fail = true;

			} finally {
				try {
					if (inputstream != null) {
						inputstream.close();
					}
					randomAccessFile.close();
					connection.disconnect();
					System.gc();
					if (fail) {
						dao.delete(urlstr); // else the next try resumes this failed try's record and size
						File failFile = new File(localfile);
						if (failFile.exists()) {
							failFile.delete();
						}
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}

			}
		}
	}
}
