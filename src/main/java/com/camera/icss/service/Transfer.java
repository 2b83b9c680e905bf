/*
 * Runs one file transfer, upload or download, keyed by orderId. Progress is persisted through
 * TransferDao, and state is announced by broadcasting Intents whose action is the transfer name
 * and whose int "type" extra tells the stage. doTrans saves or reloads a TransferInfo record, runs
 * UploadInit or DownloadInit on a background thread when needed, then starts UPThread or
 * LoadThread from the saved position. The workers share the outer state field and check it after
 * every chunk, so pause() can stop them; they also remove orderId from TransferManager.Transfers
 * when they finish or fail. Server replies are cut between the "n>" and "</" markers, optionally
 * decompressed with ZipU, and parsed as JSON.
 */
package com.camera.icss.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.camera.icss.CompleteListener;
import com.camera.icss.TransferListener;
import com.camera.icss.TransferManager;
import com.camera.icss.dao.TransferDao;
import com.bralalio.entity.TransferInfo;
import com.camera.icss.entity.ZipU;
import com.britera.camear.BRITERA_Camera;
import com.selberen.ps.common.MD5;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1，记录文件的上传与发送状态
 * 2，提供上传下载方法
 * 3，获取初始化信息
 * */
public class Transfer {
	public static final int DO_UPLOAD = 0;
	public static final int DO_DOWNLOAD = 1;
	/**
	 * Total byte count: the local file length in UploadInit, Content-Length in DownloadInit, or
	 * the stored end position on resume; UPThread uses it to shorten the last chunk and to compute
	 * percentages.
	 */
	protected int fileSize;
	protected String LocalPath;
	protected String FileName;
	/**
	 * INIT at construction, LOADING while a worker thread runs, PAUSE after pause() or an upload
	 * failure; upload() and download() start nothing while it is LOADING.
	 */
	protected int state;
	protected Context mContext;
	/**
	 * DO_UPLOAD or DO_DOWNLOAD; selects the init and worker path in doTrans and whether putWait
	 * writes its second record.
	 */
	private int type = DO_UPLOAD;
	/**
	 * Download URL set by getDownloadUrl; copied into each new TransferInfo and later read back by
	 * download() through tInfo.getUrl().
	 */
	private String request;
	private TransferDao tDao;
	/**
	 * Bytes the server already holds, taken from the "length" field in UploadInit's reply; goes
	 * into the first record saved by doTrans and putWait.
	 */
	private int compeleteSize;
	/**
	 * Current persisted record; upload() and download() take start, end and completed positions
	 * from it and do nothing while it is null.
	 */
	private TransferInfo tInfo;
	private String orderId;
	/**
	 * Same string as the name; used as the action of every broadcast, so a receiver can listen to
	 * this one transfer only.
	 */
	private String action;
	private TransferListener tListener;
	private int FileType;
	/**
	 * These values also appear outside state: PAUSE is sent as a broadcast "type", and INIT is the
	 * completed flag written on success (2 is written on stop or failure).
	 */
	protected static final int INIT = 1;
	protected static final int LOADING = 2;
	protected static final int PAUSE = 3;
	private int networktype;
	private String params;
	private String queue;
	private CompleteListener mCompleteListener;
	/**
	 * Endpoint for the begin ("B") and end ("E") commands; getDownloadUrl derives its endpoint
	 * from this string by replacing "getUpFileInfo".
	 */
	public String InitAPI = MD5.DeCodeUrl(null, "getUpFileInfo", "");
	public String uploadurl = MD5.DeCodeUrl(null, "writeTempInfo", "");	
	/**
	 * Markers around the payload in a reply body; the payload starts two characters after "n>" and
	 * ends at the first "</".
	 */
	String start = "n>";
	String end = "</";
	private File UploadFile;
	/**
	 * Callback that UploadInit and DownloadInit call on their own worker thread, so whatever it
	 * starts also runs off the caller's thread.
	 */
	interface InitListener {
		public void complete();
	}

	/**
	 * name serves as both file name and broadcast action, url is the local file path, and ord is
	 * the DAO key; nothing is sent or started until putWait or doTrans.
	 */
	public Transfer(String name, int type, String url, int filetype,
			Context context, String ord, int networktype, String params,
			String queue) {
		this.state = INIT;
		this.compeleteSize = 0;
		this.LocalPath = url;
		this.mContext = context;
		this.FileName = name;
		this.action = name;
		this.type = type;
		this.FileType = filetype;
		this.orderId = ord;
		this.networktype = networktype;
		this.params = params;
		this.queue = queue;
		tDao = new TransferDao(mContext);
	}

	public void setTransListener(TransferListener listener) {
		this.tListener = listener;
	}

    public void setCompleteListener(CompleteListener l) {
        mCompleteListener = l;
    }
	/**
	 * 等待
	 * */
	public void putWait() {
		// Saves a LOADING record and, for uploads, a second record with completed size 0 and state
		// 0, then broadcasts type 0. It does no init and starts no thread, so fileSize is whatever
		// the field holds, 0 unless set before.
		if (isFirs(orderId)) {
			tInfo = new TransferInfo(0, fileSize, compeleteSize, request,
					LocalPath, FileName, Transfer.LOADING, type, FileType,
					orderId, networktype, params, queue);
			tDao.saveInfos(tInfo);
			switch (type) {
			case Transfer.DO_UPLOAD:
				tInfo = new TransferInfo(0, fileSize, 0, request, LocalPath,
						FileName, 0, type, FileType, orderId, networktype,
						params, queue);
				tDao.saveInfos(tInfo);
				Intent intent = getBrodcast(0);
				intent.putExtra("fileSize", this.fileSize);
				mContext.sendBroadcast(intent);
				break;
			default:
				break;
			}

		}

	}

	public void doTrans() {

		// The first record is saved before the asynchronous init, so the DAO has an entry while
		// init runs; the callback saves again with completed size 0 and only then starts the
		// worker.
		if (isFirs(orderId)) {
			tInfo = new TransferInfo(0, fileSize, compeleteSize, request,
					LocalPath, FileName, 0, type, FileType,
					orderId, networktype, params, queue);
			// 存放第一条记录
			tDao.saveInfos(tInfo);
			switch (type) { // 根据类型进行初始化
			case Transfer.DO_UPLOAD:
				// UploadInit calls complete() even after catching a failed request, so the upload
				// worker starts in any case.
				UploadInit(new InitListener() { // 触发回调
							@Override
							public void complete() {
								Log.w("上传", "上传信息" + tInfo.toString());
								tInfo = new TransferInfo(0, fileSize, 0,
										request, LocalPath, FileName, 0,
										type, FileType, orderId, networktype,
										params, queue);
								tDao.saveInfos(tInfo);
								Intent intent = getBrodcast(0);
								intent.putExtra("fileSize", fileSize);
								mContext.sendBroadcast(intent);
								upload();
							}
						});
				break;
			case Transfer.DO_DOWNLOAD:
				// DownloadInit calls complete() only after the local file has been preallocated;
				// on failure it broadcasts a stop instead.
				DownloadInit(new InitListener() { // 触发回调
							@Override
							public void complete() {
								Log.w("下载", "初始化成功后大小=" + fileSize);
								tInfo = new TransferInfo(0, fileSize, 0,
										request, LocalPath, FileName, 0,
										type, FileType, orderId, networktype,
										params, queue);
								tDao.saveInfos(tInfo);
								Intent intent = getBrodcast(0);
								intent.putExtra("fileSize", fileSize);
								mContext.sendBroadcast(intent);
								download();
							}
						});
				break;

			}
		} else { // 存在记录。已经存在一次记录

			Log.w("测试", "存在历史记录");
			tInfo = tDao.getInfo(orderId);
			
			// 先发送一次初始化广播
			Intent result = getBrodcast(-1); 
			mContext.sendBroadcast(result);
			
			Log.v("TAG", "not isFirst size=" + tInfo.getCompeleteSize());
			int compeleteSize = tInfo.getCompeleteSize();
			// The stored end position is taken as the total. Example: completed 2048 with end 2048
			// and the same local path resets completed to 0, so the file is sent again from the
			// start; a different path leaves the record unchanged.
			int fileSize = tInfo.getEndPos();

			String filePath = tInfo.getFilePath();
			// 已完成且路径相同时，重置记录重新传输
			if (compeleteSize >= fileSize && LocalPath.equals(filePath)) {
				tInfo.setCompeleteSize(0);
				tInfo.setIsCompelete(0);
				tDao.updataInfos(tInfo);
			}
			tInfo.setQueue(queue);
			this.fileSize = fileSize;

			// 发送当前大小数据到调用者。
			Intent intent = getBrodcast(0);
			intent.putExtra("fileSize", fileSize);
			mContext.sendBroadcast(intent);

			switch (type) {
			case Transfer.DO_UPLOAD:

				// When the local file exists, the stored positions are reused directly. Otherwise
				// UploadInit runs again, which updates only the fileSize and compeleteSize fields;
				// the worker still reads its positions from the stored tInfo.
				UploadFile = new File(LocalPath);
				if (UploadFile.exists()) {
					this.upload();
				} else {

					UploadInit(new InitListener() { // 触发回调
								@Override
								public void complete() {
									upload();
								}
							});
				}

				break;
			case Transfer.DO_DOWNLOAD:
			  // A stored size of 0 means the earlier init never finished, so the file is
			  // preallocated and a fresh record is saved before downloading.
			  if( this.fileSize == 0){   //下载大小为0时重新进行初始化。
				DownloadInit(new InitListener() { 
							@Override
							public void complete() {
								Log.w("下载", "初始化成功后大小=" + Transfer.this.fileSize);
								tInfo = new TransferInfo(0, Transfer.this.fileSize, 0,
										request, LocalPath, FileName, 0,
										type, FileType, orderId, networktype,
										params, queue);
								tDao.saveInfos(tInfo);
								Intent intent = getBrodcast(0);
								intent.putExtra("fileSize", Transfer.this.fileSize);
								mContext.sendBroadcast(intent);
								download();
							}
						  });
				 }else{
					 this.download();  
				 }
				 break;
			}
		}
	}

	/**
	 * True only while state is LOADING, for uploads as well as downloads.
	 */
	public boolean isdownloading() {
		boolean isloading = false;
		if (this.state == LOADING) {
			isloading = true;
		}
		return isloading;
	}

	/**
	 * 判断该条记录的发送状态是否是第一次
	 * */
	private boolean isFirs(String ord) {
		// Its result alone decides which branch doTrans and putWait take.
		return tDao.isHasInfor(ord);
	}

	/**
	 * 获取下载路径
	 * */
	private String getDownloadUrl(String ord) {
		// Posts sId to the derived endpoint and, on status 200, reads "URL" from the extracted
		// payload with "&#xd;" entities stripped. If the request fails, the status is not 200 or
		// the JSON is bad, the previous value of request is returned, which may be null.
		String url = InitAPI.replace("getUpFileInfo", "retrunUrl");
		try {
			
			 HttpResponse httpResponse = doPost(url, new BasicNameValuePair(
			 "sId", ord));
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String reStr = EntityUtils.toString(httpResponse.getEntity());
				int s = reStr.indexOf(start);
				// s > 0 means a marker at index 0 is treated as absent, and the whole body is
				// parsed.
				if (s > 0) {
					int e = reStr.indexOf(end);
					reStr = reStr.substring(s + 2, e).replaceAll("&#xd;", "");
				}
				Log.w("下载请求", reStr);
				request = new JSONObject(reStr).getString("URL");
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * On a new thread, fileSize is taken from File.length() cast to int (0 if the file is
	 * missing), and the "B" command is posted. The reply's "length" becomes compeleteSize.
	 * complete() is called after every outcome.
	 */
	private void UploadInit(final InitListener listener) {
		new Thread() {
			public void run() {
				UploadFile = new File(LocalPath);
				fileSize = (int) UploadFile.length();
				try {
					Log.w("上传","任务编号:"+orderId);
					HttpResponse httpResponse = doPost(InitAPI,
							new BasicNameValuePair("sFileType", ""+FileType),
							new BasicNameValuePair("sId", orderId),
							new BasicNameValuePair("sCommand", "B"),// B:传输开始，E传输结束
							new BasicNameValuePair("sProjectId", "B001"),
							new BasicNameValuePair("sUerId", "C001"),
							new BasicNameValuePair("sFileName", FileName),
							new BasicNameValuePair("sParam", params),
							new BasicNameValuePair("authorCode", "123"),
							new BasicNameValuePair("sItemId", "A001"));
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						String res = EntityUtils.toString(httpResponse
								.getEntity());
						int s = res.indexOf(start);
						if (s > 0) {
							int e = res.indexOf(end);
							res = res.substring(s + 2, e).replaceAll("&#xd;", "");
						}
						try {
							// If decompression throws, res keeps the extracted text and is parsed
							// as is.
							res = ZipU.decompress(res, "utf-8");
						} catch (IOException e) {
						}
						Log.w("上传初始化", "内容=" + res);
						JSONObject jObject = new JSONObject(res);
						compeleteSize = jObject.getInt("length");
						Log.w("上传初始化", "length=" + compeleteSize);
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				listener.complete();
			}
		}.start();
	}


	/**
	 * On a new thread: broadcasts type -1, asks the server for a URL only when FileType is 3 (any
	 * other type gets "" and takes the failure branch), reads the Content-Length, then deletes and
	 * recreates the local file at that length before calling complete().
	 */
	private void DownloadInit(final InitListener listener) {

		new Thread() {
			public void run() {

				try {

					// 通过请求得到长度
					Intent intent = getBrodcast(-1);
					mContext.sendBroadcast(intent);
					switch (FileType) {
					case 3:
						request = getDownloadUrl(orderId);
						break;
					default:
						request = "";
						break;
					}

					if (request != null && !request.equals("") ) { 
						URL url = new URL(request);
						HttpURLConnection conn = (HttpURLConnection) url
								.openConnection();
						conn.setConnectTimeout(10000);
						conn.setRequestMethod("GET");
						fileSize = conn.getContentLength();
						Log.w("下载中心", "文件长度=" + fileSize);
						// 创建文件
						File file = new File(LocalPath);
						if (file.exists())
							file.delete();
						file.createNewFile();
						RandomAccessFile accessFile = new RandomAccessFile(file,
								"rwd");
						accessFile.setLength(fileSize);
						accessFile.close();
						conn.disconnect();
						listener.complete();
					}else{
						throw new IOException("查找不到下载文件");
					}
				} catch (Exception e) {
					
					// Any init failure marks the record with 2, broadcasts PAUSE with stop 2, and
					// tells the transfer listener.
					tDao.updatacompleted(2, orderId);
					Intent intent = getBrodcast(Transfer.PAUSE);
					intent.putExtra("stop", 2);
					mContext.sendBroadcast(intent);
					e.printStackTrace();
					if(tListener!=null){
						tListener.stop(type,FileType,LocalPath,FileName);
					    } 
					

				}
			}
		}.start();

	}



	private void upload() {
		// The LOADING check keeps a second call from starting a second worker on the same file and
		// record.
		if (tInfo != null && state != LOADING) {
			state = LOADING;
			UPThread thread = new UPThread(tInfo.getStartPos(),
					tInfo.getEndPos(), tInfo.getCompeleteSize(), UploadFile);
			thread.setUrl(uploadurl);
			thread.start();
		}

	}

	/**
	 * 下载
	 * */
	private void download() {
		if (tInfo != null && state != LOADING) {
			state = LOADING;
			new LoadThread(tInfo.getStartPos(), tInfo.getEndPos(),
					tInfo.getCompeleteSize(), tInfo.getUrl()).start();
		}

	}

	/**
	 * "type" values sent: -1 init or resume started, 0 size known, 1 progress, 2 finished, PAUSE
	 * stopped; a stop carries "stop" 1 for pause or upload error and 2 for download error.
	 */
	private Intent getBrodcast(int type) {

		Intent intent = new Intent(action);
		intent.putExtra("type", type);
		return intent;
	}

	public class LoadThread extends Thread {
		private int startPos;
		private int endPos;
		/**
		 * Shadows the outer field; counts bytes written by this thread, starting from the stored
		 * completed size.
		 */
		private int compeleteSize;
		private String urlstr;

		public LoadThread(int startPos, int endPos, int compeleteSize,
				String urlstr) {
			this.startPos = startPos;
			this.endPos = endPos;
			this.compeleteSize = compeleteSize;
			this.urlstr = urlstr;
		}

		@Override
		public void run() {
			down();
		}

		private void down() {
			HttpURLConnection conn = null;
			RandomAccessFile threadfile = null;
			InputStream inStream = null;
			try {
				URL url = new URL(urlstr);
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(5 * 1000);
				conn.setRequestMethod("GET");
				// Requests only the missing bytes. Example: start 0, completed 5000, end 10000
				// asks for "bytes=5000-10000".
				conn.setRequestProperty(
						"Range",
						"bytes=" + (startPos + compeleteSize) + "-" + endPos);
				Log.w("断点下载", "完成大小="+(startPos + compeleteSize));
				try {
					threadfile = new RandomAccessFile(LocalPath, "rwd");
					// 连接异常时在此处进入异常处理
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						compeleteSize = 0;
						threadfile.seek(0);
					} else {
						threadfile.seek(startPos + compeleteSize);
					}
				} catch (SocketException e) { // 重新连接，并从文件开头写入
					conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(5 * 1000);
					conn.setRequestMethod("GET");
					threadfile.seek(0);
					compeleteSize = 0;
					
				}

				inStream = conn.getInputStream();
				byte[] buffer = new byte[1024 * 50];
				int offset = 0;
				while ((offset = inStream.read(buffer)) != -1) {
					threadfile.write(buffer, 0, offset);
					compeleteSize += offset;
					Log.w("Downloader", urlstr + "完成大小=" + compeleteSize);
					// Each chunk persists the completed size and broadcasts progress against
					// endPos, so a crash resumes from the last chunk written.
					tDao.updataInfo(compeleteSize, orderId);
					Intent intent = getBrodcast(1);
					intent.putExtra("compeleteSize", compeleteSize);
					intent.putExtra("total", endPos);
					mContext.sendBroadcast(intent);

					// state is checked only after a chunk is written, so one more chunk can land
					// after pause().
					if (state == Transfer.PAUSE) {
						
						tDao.updatacompleted(2, orderId);
						Intent stopIntent = getBrodcast(Transfer.PAUSE);
						stopIntent.putExtra("stop", 1);
						mContext.sendBroadcast(stopIntent);

						break;
					} else if (compeleteSize >= endPos) {

						// Reaching endPos marks the record with INIT, drops it from the manager,
						// broadcasts type 2 with file details, and notifies the listener.
						tDao.updatacompleted(Transfer.INIT, orderId);
						TransferManager.Transfers.remove(orderId);
						// 发送广播
						intent = getBrodcast(2);
						intent.putExtra("filetype", FileType);
						intent.putExtra("filepath", LocalPath);
						intent.putExtra("filename", FileName);
						mContext.sendBroadcast(intent);
						if(tListener!=null){
						tListener.complete(type,FileType,LocalPath,FileName,queue);
						} 
						break;
					}
					// The 100 ms pause after each chunk spaces out the DAO writes and broadcasts.
					Thread.sleep(100);
				}
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				
				// A timeout gets the same handling as other errors: the record is marked 2, PAUSE
				// is broadcast with stop 2, and the entry is removed from the manager.
				tDao.updatacompleted(2, orderId);
				Intent intent = getBrodcast(Transfer.PAUSE);
				intent.putExtra("stop", 2);
				if(tListener!=null){
				tListener.stop(type,FileType,LocalPath,FileName);
				} 
				mContext.sendBroadcast(intent);
				
				TransferManager.Transfers.remove(orderId);

			} catch (Exception e) {
				e.printStackTrace();
				
				tDao.updatacompleted(2, orderId);
				Intent intent = getBrodcast(Transfer.PAUSE);
				intent.putExtra("stop", 2);
				if(tListener!=null){
				tListener.stop(type,FileType,LocalPath,FileName);
				} 
				mContext.sendBroadcast(intent);
				TransferManager.Transfers.remove(orderId);

			} finally {
				// One try covers all three closes, so if one of them throws, the closes after it
				// are skipped.
				try {
					if (inStream != null)
						inStream.close();
					threadfile.close();
					conn.disconnect();
					System.gc();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	// 上传线程
	public class UPThread extends Thread {
		private int startPos;
		private int endPos;
		private int compeleteSize;
		private File zipFile;
		String uriAPI = "http://203.0.113.10:9108/axis2/services/IIDP_WebService/writeTempInfo";
		int i = 0;
		/**
		 * Chunk size of 51200 bytes; each accepted chunk adds this amount to the completed size.
		 */
		int len = 1024 * 50;

		String start = "n>";
		String end = "</";

		public UPThread(int startPos, int endPos, int compeleteSize, File zFile) {
			this.startPos = startPos;
			this.endPos = endPos;
			this.compeleteSize = compeleteSize;
			this.zipFile = zFile;
			// Index of the chunk to resume at; for example, completed 102400 gives 102400 / 51200
			// = 2.
			this.i = compeleteSize / len;
		}

		public void setUrl(String url) {
			this.uriAPI = url;
		}

		@Override
		public void run() {
			super.run();
			ups();
		}

		private void ups() {
			FileInputStream fin;
			try {
				fin = new FileInputStream(zipFile);
				// Skips the bytes the server already has. When fewer than len remain, the buffer
				// shrinks; for example, fileSize 120000 and completed 102400 give len 17600.
				fin.skip(startPos + compeleteSize);
				if (len > (fileSize - compeleteSize))
					len = fileSize - compeleteSize;
				byte[] b = new byte[len];
				int ch;
				while ((ch = fin.read(b)) > 0) {
					ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
					bytestream.write(b, 0, ch);

					byte[] imgdata = bytestream.toByteArray();
					// Each chunk is Base64 encoded and posted with sId. The reply must carry state
					// 1, or an IOException ends the upload.
					String content = Base64.encodeToString(imgdata,
							Base64.DEFAULT);				
					Log.w("上传","任务编号:"+orderId);
					HttpResponse httpResponse = doPost(uriAPI,
							new BasicNameValuePair("sFileType", ""
									+ FileType),
							new BasicNameValuePair("sId", orderId),
							new BasicNameValuePair("authorCode", "123"),
							new BasicNameValuePair("content", content));
					int statuscode = httpResponse.getStatusLine()
							.getStatusCode();
					if (statuscode == 200) {
						String reStr = EntityUtils
								.toString(httpResponse.getEntity());
						int s = reStr.indexOf(start);
						if (s > 0) {
							int e = reStr.indexOf(end);
							reStr = reStr.substring(s + 2, e);
						}
						try {
							reStr = ZipU.decompress(reStr, "utf-8");
						} catch (IOException e) {
						}
						Log.w("上传", "结果=" + reStr);
						JSONObject ResJson = new JSONObject(reStr);
						int state = ResJson.getInt("state");
						if (state != 1)
							throw new IOException("" + state);
					} else {
						throw new IOException("" + statuscode);
					}

					// 上传成功
					compeleteSize += len;
					tDao.updataInfo(compeleteSize, orderId);
					// 更新进度值
					int progress = (int) (((float) compeleteSize / new Float(
							String.valueOf(fileSize))) * 100);
					if (progress > 100) {
						progress = 100;
					}
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("path", InitAPI);
					jsonObject.put("progress", progress);
					// The camera handler gets message 1 with a JSON of path and progress,
					// alongside the progress broadcast.
					if (BRITERA_Camera.upHandler != null) {
						Message message = new Message();
						Bundle bundle = message.getData();// 获取Bundle对象
						bundle.putString("json", jsonObject.toString());
						message.what = 1;
						BRITERA_Camera.upHandler.sendMessage(message);
					}
					Intent intent = getBrodcast(1);
					intent.putExtra("compeleteSize", compeleteSize);
					intent.putExtra("total", endPos);
					mContext.sendBroadcast(intent);

					// This state is Transfer's field; the local state from the reply went out of
					// scope with the if block.
					if (state == Transfer.PAUSE) {
						// 直接退出即可。
						
						tDao.updatacompleted(2, orderId);
						Intent stopIntent = getBrodcast(Transfer.PAUSE);
						stopIntent.putExtra("stop", 1);
						mContext.sendBroadcast(stopIntent);
						break;
					}
					Thread.sleep(100);
				}

				// 已经发送完成，告诉服务器
				if (compeleteSize >= endPos) {
					HttpResponse httpResponse = doPost(InitAPI,
							new BasicNameValuePair("sFileType", ""
									+ FileType),
							new BasicNameValuePair("sId", orderId),
							new BasicNameValuePair("sCommand", "E"),// B:传输开始，E传输结束
							new BasicNameValuePair("sProjectId", "B001"),
							new BasicNameValuePair("sUerId", "C001"),
							new BasicNameValuePair("sFileName", FileName),
							new BasicNameValuePair("sParam", params),
							new BasicNameValuePair("authorCode", "123"),
							new BasicNameValuePair("sItemId", "A001"));
					int statuscode = httpResponse.getStatusLine()
							.getStatusCode();
					if (statuscode == 200) {
						String reStr = EntityUtils
								.toString(httpResponse.getEntity());
						int s = reStr.indexOf(start);
						if (s > 0) {
							int e = reStr.indexOf(end);
							reStr = reStr.substring(s + 2, e);
						}
						try {
							reStr = ZipU.decompress(reStr, "utf-8");
						} catch (IOException e) {
						}
						Log.w("上传", "结果=" + reStr);
						JSONObject ResJson = new JSONObject(reStr);
						int state = ResJson.getInt("state");
						if (state != 1)
							throw new IOException("" + state);
					} else {
						throw new IOException("" + statuscode);
					}

					// Success marks the record with INIT, drops it from the manager, broadcasts
					// type 2, then calls the complete listener.
					tDao.updatacompleted(Transfer.INIT, orderId);
					TransferManager.Transfers.remove(orderId);
					Intent intent = getBrodcast(2);
					intent.putExtra("filetype", FileType);
					intent.putExtra("filepath", LocalPath);
					intent.putExtra("filename", FileName);
					mContext.sendBroadcast(intent);
					mCompleteListener.complete(null, null);
				}
			} catch (IOException e) {
				
				e.printStackTrace();
			    // Setting PAUSE resets the LOADING guard so a later upload() can start a new
			    // worker; the record is marked 2 and the DAO keeps the last saved position.
			    state = PAUSE;
				tDao.updatacompleted(2, orderId);
				Intent intent = getBrodcast(Transfer.PAUSE);
				intent.putExtra("stop", 1);
				
				mContext.sendBroadcast(intent);
				TransferManager.Transfers.remove(orderId);	
				
			} catch (InterruptedException e) {
				
				e.printStackTrace();
			    state = PAUSE;
				tDao.updatacompleted(2, orderId);
				Intent intent = getBrodcast(Transfer.PAUSE);
				intent.putExtra("stop", 1);
				
				mContext.sendBroadcast(intent);
				TransferManager.Transfers.remove(orderId);	
				
			} catch (JSONException e) {
				
				e.printStackTrace();
			    state = PAUSE;
				tDao.updatacompleted(2, orderId);
				Intent intent = getBrodcast(Transfer.PAUSE);
				intent.putExtra("stop", 1);
				
				mContext.sendBroadcast(intent);
				TransferManager.Transfers.remove(orderId);	
				
			}

		}
	}

	/**
	 * 获取同目录下同名的zip文件
	 * */
	private File getZipFile(File inFile) {
		// Example: /a/b/photo.jpg maps to /a/b/photo.zip; the name must contain a dot.
		return new File(inFile.getParentFile(), inFile.getName().substring(0,
				inFile.getName().lastIndexOf("."))
				+ ".zip");
	}

	public void pause() {
		// Only sets the flag; a worker stops after finishing its current chunk.
		this.state = PAUSE;
	}


	private HttpResponse doPost(String uriAPI, NameValuePair... params)
			throws ClientProtocolException, IOException {
		// A new client is built on every call, with 20-second connection and socket timeouts and
		// UTF-8 form-encoded fields. The response body is left for the caller to read.
		HttpClient client = new DefaultHttpClient();
		List<NameValuePair> paramPair = new ArrayList<NameValuePair>();
		for (int i = 0; i < params.length; i++) {
			paramPair.add(params[i]);
		}
		client.getParams().setParameter(
				"http.connection.timeout", 20000);// 设置超时
		client.getParams()
				.setParameter("http.socket.timeout", 20000);
		HttpPost httpRequest = new HttpPost(uriAPI);
		httpRequest.setEntity(new UrlEncodedFormEntity(paramPair, "UTF-8"));
		HttpResponse httpResponse = client.execute(httpRequest);
		return httpResponse;
	}
}
