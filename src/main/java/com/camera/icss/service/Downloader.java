/*
 * Downloads one URL into a local file over HTTP GET and can resume from a byte offset saved
 * through the Dao. It reports progress to listener callbacks and also as broadcasts whose action
 * is the URL string. getDownloaderInfors either reloads the saved segment records, or takes the
 * init path: it reads the content length on a background thread, preallocates the file, saves one
 * segment 0..fileSize-1 and then calls download. download starts one MyThread per segment; each
 * thread requests a Range from startPos+compeleteSize and stores its progress after every buffer.
 * The shared state field lets pause stop a running thread at its next buffer.
 */
package com.camera.icss.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.camera.icss.CompleteListener;
import com.camera.icss.MyDownloadListener;
import com.camera.icss.Tools;
import com.camera.icss.dao.Dao;
import com.bralalio.entity.DownloadInfo;
import com.camera.icss.entity.LoadInfo;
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

/**
 * 下载器类 封装多线程下载、断点下载
 */

public class Downloader extends ServiceObject {
	protected String urlstr;//下载地址
 	private int threadcount;//线程数
 	private Dao dao;//存取db
 	private int fileSize;//文件大小  1024b =1KB 1024KB=1MB
 	private List<DownloadInfo> infos;//下载列表
 	private MyDownloadListener dListener;
 	private CompleteListener mListener;
 	private String filename;//文件名称
 	private Context downContext; 
 	public boolean main=false;  

	public Downloader(String urlstr, String localfile, int threadcount,Context context,MyDownloadListener downloadlistener) {
		this.urlstr = urlstr;
		this.localfile = localfile;
		this.threadcount = threadcount;
		this.downContext = context;
		this.dListener=downloadlistener;
		this.filename = urlstr.substring(urlstr.lastIndexOf("/") + 1,urlstr.length());
		this.type=1;
		dao = new Dao(context);
	}
	
	public MyDownloadListener getDownloadListener(){
		return dListener;
		
	}
	
	public  void setDownloadListener(MyDownloadListener listener){
		this.dListener=listener;
	}
	
	public String GetUrl(){
		return this.urlstr;
	}
	
	public boolean isdownloading(){
		return state==LOADING;
	}

	public CompleteListener getmListener() {
		return mListener;
	}

	public void setmListener(CompleteListener mListener) {
		this.mListener = mListener;
	}
	/**
	 * Marks the task as waiting (Dao status 2) without downloading; on the init path the server is
	 * still asked for the size and the file is preallocated on a background thread, so
	 * stop(localfile, 3) arrives later.
	 */
	public void PutWait(){//等待
		if (isFirst(urlstr,localfile)) {
			init(new InitListener() {

				@Override
				public void complete() {
					infos = new ArrayList<DownloadInfo>();
					DownloadInfo info = new DownloadInfo(0,
							0, fileSize - 1, 0, urlstr,
							localfile,filename,0);
					infos.add(info);
					// insert into the database
					dao.saveInfos(infos, "2");// 数据库中下载状态为2
					getDownloadListener().stop(localfile, 3);
				}
			});

		} else {
			dListener.init(urlstr,localfile);
			dao.updatacomplete(2,urlstr);
			getDownloadListener().stop(localfile, 3);
		}// end of else
		
	}
	public void getDownloaderInfors(CompleteListener listener) {
		// Stored here because MyThread reports pause, completion and errors through mListener, so
		// it must be set before download starts threads.
		mListener=listener;
		if (!isFirst(urlstr,localfile)) {
			infos = dao.getInfos(urlstr);//先取出文件信息
			dListener.init(urlstr,localfile);
			Intent init=getBrodcast(-1);
			downContext.sendBroadcast(init);
			Log.v("TAG", "not isFirst size="+infos.size());
			int size = 0, num = 0;// 分别为整个文件大小和已经下载的大小初始化
			String filepath="";
			for (DownloadInfo info : infos) {
				num += info.getCompeleteSize();//已完成下载大小
				// Segment bounds are inclusive, so a segment 0..999 counts 1000 bytes.
				size += info.getEndPos() - info.getStartPos() + 1;
				filepath=info.getFilePath();
			}
			
			// If every saved byte is done and the saved path matches, e.g. num=1000 and size=1000,
			// the listener decides on overwriting through OverRide instead of downloading again;
			// otherwise the download resumes from the saved offsets.
			if (num>=size&&localfile.equals(filepath)) {
				dListener.GetSize(size);
				Log.w("下载", "获得覆盖时数据库中文件大小"+size);
				Intent getsize=getBrodcast(0);
				getsize.putExtra("fileSize", size);
				downContext.sendBroadcast(getsize);
				dListener.OverRide(this);
				
			}else{
				dListener.GetSize(size);
				Log.w("下载", "获得数据库中文件大小"+size);
				Intent getsize=getBrodcast(0);
				getsize.putExtra("fileSize", size);
				downContext.sendBroadcast(getsize);
				this.download();
			}
		}// end of !isfirst
		else {
			init(new InitListener() {//初始化信息

				@Override
				public void complete() {
					infos = new ArrayList<DownloadInfo>();
					DownloadInfo info = new DownloadInfo(0,
							0, fileSize - 1, 0, urlstr,
							localfile,filename,0);
					infos.add(info);
					
					// insert into the database
					dao.saveInfos(infos,"0");
					new LoadInfo(fileSize, 0, urlstr);
					Log.w("下载", "初始化成功后大小="+fileSize);
					dListener.GetSize(fileSize);
					Intent intent=getBrodcast(0);
					intent.putExtra("fileSize", fileSize);
					downContext.sendBroadcast(intent);
					download();
				}
			});

		}// end of isfirst

	}

	/**
	 * The action is the URL, so receivers can filter per download; this class uses "type" -1 for
	 * init, 0 for size, 1 for progress, 2 for done and 3 for stopped.
	 */
	private Intent getBrodcast(int t){
		Intent intent = new Intent(urlstr);intent.putExtra("type", t);
		return intent;
	}
	
	public void setCanOverRide(){
		dao.delete(urlstr);
	}
	
	
	private void init(final InitListener listener) {//初始化数据
		new Thread() {
			public void run() {
				try {
					dListener.init(urlstr,localfile);
					Intent intent=getBrodcast(-1);
					downContext.sendBroadcast(intent);
					// Get the file information
					URL url = new URL(urlstr);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setConnectTimeout(5 * 1000);
					conn.setRequestMethod("GET");
					// accessible length
					fileSize = conn.getContentLength();
					Log.w("下载中心", "文件长度="+fileSize);
					// The path to a local files to create a file
					File file = new File(localfile);
					// Recreating the file lets setLength preallocate exactly fileSize bytes, which
					// the worker thread later fills by seeking to offsets.
					if (file.exists()) {
						file.delete();
					}
					file.createNewFile();
					RandomAccessFile accessFile = new RandomAccessFile(file,
							"rwd");
					accessFile.setLength(fileSize);
					accessFile.close();
					conn.disconnect();

					listener.complete();
				} catch (Exception e) {
					dListener.stop(localfile, 3);
					dao.updatacomplete(2, urlstr);
					Intent intent=getBrodcast(3);
					intent.putExtra("stop", 2);	
					downContext.sendBroadcast(intent);
					e.printStackTrace();
				}

			}
		}.start();

	}

	private boolean isFirst(String urlstr,String path) {

		return dao.isHasInfors(urlstr,path);

	}

	public  void download() {// 开始下载
		// infos stays null until records are loaded or init completes, and the LOADING check stops
		// a second set of threads for the same task.
		if (infos != null && state!=LOADING) {
			state=LOADING;
			for (DownloadInfo info : infos) {
				new MyThread(info.getStartPos(), info.getEndPos(),
						info.getCompeleteSize(), info.getUrl()).start();
			}

		}
	}
	public void delete(String urlstr){
		dao.delete(urlstr);
	}
	/**
	 * Only sets the flag; a running thread sees it after its current buffer is written and saved,
	 * so one more buffer can land first.
	 */
	public void pause(){
		state=PAUSE;
	}
	
	public void reset(){
		state=INIT;
	}

	public class MyThread extends Thread {
		private int startPos, endPos, compeleteSize;
		private String urlstr;

		public MyThread(int startPos, int endPos, int compeleteSize,
				String urlstr) {
			this.startPos = startPos;
			this.endPos = endPos;
			this.compeleteSize = compeleteSize;
			this.urlstr = urlstr;
		}

		@Override
		public void run() {
			HttpURLConnection conn = null;
			RandomAccessFile randomAccessFile = null;
			InputStream is = null;
			try {
				URL url = new URL(urlstr);
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(5 * 1000);
				conn.setRequestMethod("GET");
				// With startPos 0, endPos 999 and compeleteSize 300 this asks for "bytes=300-999".
				conn.setRequestProperty("Range", "bytes="
						+ (startPos + compeleteSize) + "-" + endPos);
				Log.w("断点下载", "完成大小="+(startPos + compeleteSize));
				try {
					randomAccessFile = new RandomAccessFile(localfile, "rwd");
					// A 200 reply means the server ignored Range and sends the whole body, so
					// writing restarts at offset 0; a partial reply continues at the resume
					// offset.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						compeleteSize = 0;
						randomAccessFile.seek(0);
					} else {
						randomAccessFile.seek(startPos + compeleteSize);
					}

				} catch (SocketException e) {//传输错误
					// 重新建立不带Range的连接，从文件开头写入
					conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(5 * 1000);
					conn.setRequestMethod("GET");
					compeleteSize = 0;
					randomAccessFile.seek(0);
				}
				// 获得数据流
				is = conn.getInputStream();
				byte[] buffer = new byte[1024 * 50];// 50KB
				int length = -1;
				while ((length = is.read(buffer)) != -1) {
					randomAccessFile.write(buffer, 0, length);
					// The counter is relative to startPos and restarts from 0 after a full-body
					// reply, so the saved offset still matches the file.
					compeleteSize += length;
					Log.w("Downloader",urlstr+"完成大小="+compeleteSize);
					// 写入数据库
					dao.updataInfos(compeleteSize, urlstr);

					Downinfos load2 = new Downinfos(urlstr, compeleteSize);
					dListener.progess(load2.getUrlstr(),load2.getFileLength());
					Intent intent=getBrodcast(1);
					intent.putExtra("compeleteSize", compeleteSize);
					// "total" carries endPos, the last byte index, so a 1000-byte file reports
					// 999, not 1000.
					intent.putExtra("total", endPos);
					downContext.sendBroadcast(intent);
					// Checked after the write and the Dao update, so the stored offset covers
					// every byte already written before the thread stops.
					if (state==PAUSE) {//暂停下载
						mListener.stop(getDownloadListener(), localfile, 1);
						dao.updatacomplete(2,urlstr);
						Intent pasueIntent=getBrodcast(3);
						pasueIntent.putExtra("stop", 1);
						downContext.sendBroadcast(pasueIntent);
						return;
					}
					// Done when the count reaches the inclusive segment length, e.g. 1000 bytes
					// for 0..999; the URL is then dropped from both shared downloader maps.
					if(compeleteSize>=endPos - startPos + 1){
						dao.updatacomplete(1,urlstr);//正常下载完成了
						Tools.downloaders.remove(urlstr);
						if(Tools.Maindownloaders.containsKey(urlstr)){
							Tools.Maindownloaders.remove(urlstr);
						}
						mListener.complete(getDownloadListener(), localfile);
						Intent doneIntent=getBrodcast(2);
						downContext.sendBroadcast(doneIntent);
						return;
					}
					// One 50KB buffer per 100 ms limits each thread to at most about 500KB per
					// second.
					Thread.sleep(100);// 缓冲
				}

			} catch (SocketTimeoutException e) {
				// 连接建立失败，超时或者读取过程超时
				e.printStackTrace();
				mListener.stop(getDownloadListener(), localfile, 2);
				dao.updatacomplete(2,urlstr);
				Intent timeoutIntent=getBrodcast(3);
				timeoutIntent.putExtra("stop", 2);	
				downContext.sendBroadcast(timeoutIntent);
				Tools.downloaders.remove(urlstr);
				if(Tools.Maindownloaders.containsKey(urlstr)){
					Tools.Maindownloaders.remove(urlstr);
				}
				
			}catch(Exception e) {
				e.printStackTrace();
				mListener.stop(getDownloadListener(), localfile, 2);
				dao.updatacomplete(2,urlstr);
				Intent errorIntent=getBrodcast(3);
				errorIntent.putExtra("stop", 2);	
				downContext.sendBroadcast(errorIntent);
				Tools.downloaders.remove(urlstr);
				if(Tools.Maindownloaders.containsKey(urlstr)){
					Tools.Maindownloaders.remove(urlstr);
				}
				
			}finally {
				// Runs on every exit, including the returns for pause and completion, so the
				// stream, file and connection are released each time.
				try {
					if (is != null)
						is.close();
					randomAccessFile.close();
					conn.disconnect();
					System.gc();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}// end of run
	}
}
