/*
 * Runs one upload or download for an order ID on background threads. It saves progress through
 * TransferDao and reports it as package-restricted broadcasts and as handler messages. doTrans
 * chooses between a fresh start and a resume from the stored TransferInfo, and runs UploadInit or
 * DownloadInit when setup is needed; their InitListener callbacks then start UPThread or
 * LoadThread. Uploads send the file as Base64 chunks of up to 50 KB, bracketed by "B" and "E"
 * commands to InitAPI, while downloads use an HTTP Range request into a preallocated local file.
 * The state field is shared between callers and worker threads: pause() sets it, and both worker
 * loops check it after each chunk.
 */
package com.bralalio.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.bralalio.DownloadCompleteListener;
import com.bralalio.TransferListener;
import com.bralalio.TransferManager;
import com.bralalio.dao.TransferDao;
import com.bralalio.entity.TransferInfo;
import com.bralalio.entity.ZipU;
import com.bralalio.unit.UpListener;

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
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance per transfer. Construct it on a thread that has a Looper, because the uiHandler
 * field initializer creates a Handler bound to the looper of the constructing thread.
 */
public class Transfer {
	/**
	 * Selects the branch in doTrans; a value other than these two saves a record there but starts
	 * no worker, since neither switch has a default case.
	 */
	public static final int DO_DOWNLOAD = 1;
	public static final int DO_UPLOAD = 0;
	protected String LocalPath;
	protected String FileName;
	protected int fileSize;
	protected Context mContext;
	private int type = DO_UPLOAD;
	private TransferListener tListener;
	private DownloadCompleteListener mCompleteListener;
	/**
	 * Lifecycle of state: INIT at construction, LOADING once upload() or download() starts a
	 * worker, and PAUSE after pause() or a failed upload. upload() and download() refuse to start
	 * a second worker while state is LOADING.
	 */
	protected static final int INIT = 1;
	protected static final int LOADING = 2;
	protected static final int PAUSE  = 3;
	protected int state = INIT;
	/**
	 * UploadInit overwrites this with the server's "length" reply; each worker thread keeps its
	 * own copy of the offset.
	 */
	private int compeleteSize = 0;// 已经下载的大小
	private String action;
	private String orderId;// 唯一标识文件
	private int FileType;
	/**
	 * Filled by getDownloadUrl during DownloadInit and passed as the fourth TransferInfo argument;
	 * download() later hands tInfo.getUrl() to LoadThread.
	 */
	private String request; // 分片下载地址
	private TransferDao tDao;
	private TransferInfo tInfo;
	private File UploadFile;
	private int networktype;
	private String params;
	private String queue;
	/**
	 * Optional second receiver of the same what=1 JSON messages that uiHandler forwards to
	 * upListener.
	 */
	Handler mHandler;
	/**
	 * 服务器分片上传初始化接口
	 */
	public String InitAPI = "http://203.0.113.10:9108/axis2/services/IIDP_WebService/getUpFileInfo";
	/**
	 * Chunk endpoint; upload() passes it to UPThread.setUrl, replacing the thread's own default
	 * uriAPI.
	 */
	public String uploadurl = "http://203.0.113.10:9108/axis2/services/IIDP_WebService/writeTempInfo";

	UpListener upListener;
	/**
	 * Each worker checks upListener for null before posting to uiHandler, so messages sent before
	 * this is set are never posted to it.
	 */
	public void setListener(UpListener upListener){
		this.upListener = upListener;
	}
	
	/**
	 * Markers that cut the payload out of the service replies: the text after "n>" (the end of an
	 * opening tag such as "<return>") up to the first "</".
	 */
	String start = "n>";
	String end = "</";		
	public String Type;
	public String Filetype2;
	
	
	/**
	 * Only creates the TransferDao; nothing is read or sent until putWait or doTrans is called.
	 * With this constructor Type and Filetype2 stay null.
	 */
	public Transfer(String url, int type_, String localPath, int fileType,
			Context context, String ord, int network, String para, String queue) {
		this.LocalPath = localPath;
		this.mContext = context;
		this.FileName = url;
		this.action = url;
		this.type = type_;
		this.FileType = fileType;
		this.orderId = ord;
		this.networktype = network;
		this.params = para;
		this.queue = queue;
		tDao = new TransferDao(mContext);
	}

	/**
	 * Like the other constructor, but also sets Type and Filetype2, which UploadInit and UPThread
	 * put into their JSON as "Type" and "S_IsMinPhoto".
	 */
	public Transfer(String url, int type_, String localPath, int fileType,
			Context context, String ord, int network, String para, String Type_, String Filetype2_, String queue) {
		this.LocalPath = localPath;
		this.mContext = context;
		this.FileName = url;
		this.action = url;
		this.type = type_;
		this.Type = Type_;
		this.Filetype2 = Filetype2_;
		this.orderId = ord;
		this.networktype = network;
		this.params = para;
		this.queue = queue;
		tDao = new TransferDao(mContext);
	}
	
	public void setTransListener(TransferListener listener){
		this.tListener = listener;
	}
	
	public void setHandler(Handler mHandler){
		this.mHandler = mHandler;
	}
	
	/**
	 * Runs on the looper of the thread that built this object and passes each JSONObject posted by
	 * the workers to upListener.get.
	 */
	Handler uiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			JSONObject object = (JSONObject) msg.obj;
			upListener.get(object);
		}
	};
	
	public void setCompleteListener(DownloadCompleteListener mCompleteListener){
		this.mCompleteListener = mCompleteListener;
	}
	
	/**
	 * Records the transfer without starting any thread. When tDao.isHasInfor(orderId) is true it
	 * saves a record with 2 as the seventh TransferInfo argument, where doTrans uses 0. For
	 * uploads it then saves a second record with a completed size of 0 and broadcasts type 0 with
	 * the current fileSize, which is still 0 unless an earlier init set it.
	 */
	public void putWait(){
			if (isFirs(orderId)) {

				tInfo = new TransferInfo(0, fileSize, compeleteSize, request,
						LocalPath, FileName, 2, type, FileType, orderId,
						networktype, params, queue);
				tInfo.setFiletype2(Filetype2);
				tDao.saveInfos(tInfo);

				if (type == DO_UPLOAD) {
					
					tInfo = new TransferInfo(0, fileSize, 0, request,
							LocalPath, FileName, 0, type, FileType, orderId,
							networktype, params, queue);
					tInfo.setFiletype2(Filetype2);
					tDao.saveInfos(tInfo);
					Intent intent = getBrodcast(0);
					intent.putExtra("fileSize", fileSize);
					mContext.sendBroadcast(intent);
				}

			}
	}

	
	/**
	 * Entry point. When isFirs is true a fresh record is saved and the init step runs first;
	 * otherwise the transfer resumes from tDao.getInfo(orderId). Init work runs on a new thread,
	 * so doTrans can return before any network call, and in that case the worker is started from
	 * inside the InitListener callback.
	 */
	public void doTrans() {

		Log.e("isFirs", "" + isFirs(orderId));
		if (isFirs(orderId)) {

			tInfo = new TransferInfo(0, fileSize, compeleteSize, request,
					LocalPath, FileName, 0, type, FileType, orderId,
					networktype, params, queue);
			tInfo.setFiletype2(Filetype2);
			tDao.saveInfos(tInfo);

			switch (type) {

			case DO_UPLOAD:
				// The callback runs on UploadInit's thread once the init request ends, whether it
				// succeeded or failed. It replaces tInfo with a record whose completed size is 0
				// before starting UPThread.
				UploadInit(new InitListener() {
					@Override
					public void complete() {
						Log.w("\ufffd\u03f4\ufffd",  "\ufffd\u03f4\ufffd\ufffd\ufffd\u03e2"+tInfo.toString());
						tInfo = new TransferInfo(0, fileSize, 0, request,
								LocalPath, FileName, 0, type, FileType, orderId,
								networktype, params, queue);
						tInfo.setFiletype2(Filetype2);
						tDao.saveInfos(tInfo);
						Intent intent = getBrodcast(0);
						intent.putExtra("fileSize", fileSize);
						mContext.sendBroadcast(intent);
						upload();
					}
				});
				break;

			case DO_DOWNLOAD:
				// DownloadInit calls this only after the URL lookup, the length request and the
				// preallocation have all succeeded; on failure it reports a stop instead and no
				// worker starts.
				DownloadInit(new InitListener() {
					@Override
					public void complete() {
						Log.w("\ufffd\ufffd\ufffd\ufffd", "\ufffd\ufffd\u02bc\ufffd\ufffd\ufffd\u0279\ufffd\ufffd\ufffd\ufffd\u0421="+fileSize);
						tInfo = new TransferInfo(0, fileSize, 0, request,
								LocalPath, FileName, 0, type, FileType, orderId,
								networktype, params, queue);
						tInfo.setFiletype2(Filetype2);
						tDao.saveInfos(tInfo);
						Intent intent = getBrodcast(0);
						intent.putExtra("fileSize", fileSize);
						mContext.sendBroadcast(intent);
						download();
					}
				});
				break;
			}

		} else {
			Log.w("\ufffd\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02b7\ufffd\ufffd\u00bc");
			// Resume path: the record returned here is dereferenced without a null check, so one
			// must exist for this orderId.
			tInfo = tDao.getInfo(orderId);
			Intent init = getBrodcast(-1);
			mContext.sendBroadcast(init);
			Log.v("TAG", "not isFirst size=" + tInfo.getCompeleteSize());
			int c_size = tInfo.getCompeleteSize();
			int e_size = tInfo.getEndPos();
			String path = tInfo.getFilePath();
			// A finished record for the same local path is reset so the transfer restarts from
			// byte 0. For example, completed 5000 of end 5000 becomes 0 of 5000. A record whose
			// path differs from LocalPath keeps its size.
			if (c_size >= e_size && LocalPath.equals(path)) {
				tInfo.setCompeleteSize(0);
				tInfo.setIsCompelete(0);
				tDao.updataInfos(tInfo);
			}
			// The new queue is set on tInfo in memory only; it is not written back to the DAO
			// here.
			tInfo.setQueue(queue);
			// From here fileSize is the stored end position, which UPThread uses to size chunks
			// and compute progress.
			fileSize = e_size;
			Intent getsize = getBrodcast(0);
			getsize.putExtra("fileSize", fileSize);
			mContext.sendBroadcast(getsize);
			switch (type) {
			case DO_UPLOAD:
				UploadFile = new File(LocalPath);
				// An existing file resumes at once from the stored offset. Otherwise UploadInit
				// runs first, and its callback calls upload() with the unchanged tInfo.
				if (UploadFile.exists()) {
					upload();
				} else {
					UploadInit(new InitListener() {
						@Override
						public void complete() {
							upload();
						}
					});
				}
				break;
			case DO_DOWNLOAD:
				// A stored size of 0 means the length was never fetched, so the full download init
				// runs again and saves a new record.
				if(fileSize == 0){
					DownloadInit(new InitListener() {
						@Override
						public void complete() {
							Log.w("\ufffd\ufffd\ufffd\ufffd", "\ufffd\ufffd\u02bc\ufffd\ufffd\ufffd\u0279\ufffd\ufffd\ufffd\ufffd\u0421="+fileSize);
							tInfo = new TransferInfo(0, fileSize, 0, request,
									LocalPath, FileName, 0, type, FileType, orderId,
									networktype, params, queue);
							tInfo.setFiletype2(Filetype2);
							tDao.saveInfos(tInfo);
							Intent intent = getBrodcast(0);
							intent.putExtra("fileSize", fileSize);
							mContext.sendBroadcast(intent);
							download();
						}
					});
				} else {
					download();	
				}
				break;

			}
		}

	}

	public boolean isdownloading() {
		if (state == LOADING) {
			return true;
		}
		return false;
	}

	/**
	 * Only delegates to TransferDao.isHasInfor, so that method decides which branch of doTrans and
	 * putWait runs.
	 */
	private boolean isFirs(String url) {
		return tDao.isHasInfor(url);
	}

	/**
	 * Posts sId to the URL lookup service and returns the "URL" field of the JSON reply. On a
	 * non-200 status, an IO error or a JSON error it returns whatever request already held, which
	 * is null before any successful lookup; DownloadInit then treats that as a failure.
	 */
	private String getDownloadUrl(String sId) {
		String api = "http://203.0.113.10:1204/axis2/services/IIDP_WebService/retrunUrl";
		try {
			HttpResponse httpResponse = doPost(api, new BasicNameValuePair(
					"sId", sId));
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String reStr = EntityUtils.toString(httpResponse.getEntity());
				// Keeps only the text between the first "n>" and the first "</", so
				// "<return>{...}</return>" yields "{...}". A marker at index 0 is left as is, and
				// "&#xd;" entities are removed.
				int s = reStr.indexOf(start);
				if (s > 0) {
					int e = reStr.indexOf(end);
					reStr = reStr.substring(s + 2, e).replaceAll("&#xd;", "");
				}
				Log.w("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", reStr);
				JSONObject object = new JSONObject(reStr);
				request = object.getString("URL");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return request;
	}

	/**
	 * On a new thread: stores the local file's length in fileSize (File.length gives 0 for a
	 * missing file), sends the "B" command to InitAPI, reads the server's "length" into
	 * compeleteSize and posts it as a state-0 message. listener.complete() runs after the try
	 * block, so the callback runs even when the request or the parsing failed.
	 */
	private void UploadInit(final InitListener listener) {
		new Thread() {
			public void run() {
				String fileName = FileName;
				UploadFile = new File(LocalPath);
				fileSize = (int) UploadFile.length();
				try {
					JSONObject obj = new JSONObject();
					obj.put("S_IsMinPhoto", Filetype2);
					obj.put("ID", orderId);
					obj.put("Command", "B");
					obj.put("Type", Type); 
					obj.put("Name", fileName);
					
					JSONArray array = new JSONArray();
					array.put(obj);

					NameValuePair[] param = new NameValuePair[] { new BasicNameValuePair(
							"sJson", array.toString()) };
					Log.w("\ufffd\u03f4\ufffd", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd:" + orderId);
					Log.w("\ufffd\u03f4\ufffd", "\ufffd\ufffd\ufffd\ufffd:" + array.toString());
					HttpResponse httpResponse = doPost(InitAPI, param);
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						String reStr = EntityUtils.toString(httpResponse
								.getEntity());
						// Same payload cut as in getDownloadUrl. The reply may be compressed; if
						// ZipU.decompress throws IOException, the cut text is parsed as it is.
						int s = reStr.indexOf(start);
						if (s > 0) {
							int e = reStr.indexOf(end);
							reStr = reStr.substring(s + 2, e).replaceAll(
									"&#xd;", "");
						}
						try {
							reStr = ZipU.decompress(reStr, "utf-8");
						} catch (IOException e) {

						}
						Log.w("\ufffd\u03f4\ufffd\ufffd\ufffd\u02bc\ufffd\ufffd", "\ufffd\ufffd\ufffd\ufffd=" + reStr);
						JSONObject jObject = new JSONObject(reStr);
						// A reply without "length" throws JSONException here, so no progress
						// message is sent, but the callback below still runs.
						compeleteSize = jObject.getInt("length");
						Log.w("\ufffd\u03f4\ufffd\ufffd\ufffd\u02bc\ufffd\ufffd", "length=" + compeleteSize);
						
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("name", FileName);
						jsonObject.put("progress", 0);
						jsonObject.put("length", compeleteSize);
						jsonObject.put("state", 0);
						
						if(upListener!=null){
							uiHandler.sendMessage(uiHandler.obtainMessage(1, jsonObject));
						}
						if(mHandler!=null){
							mHandler.sendMessage(mHandler.obtainMessage(1, jsonObject));
						}
						
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} 
				listener.complete();
			}

		}.start();
	}

	/**
	 * On a new thread: broadcasts type -1, resolves the URL, reads the Content-Length, recreates
	 * LocalPath preallocated to that size, then calls listener.complete(). All of this is inside
	 * the try block, so an exception from any step, including the callback, ends in the stop
	 * handling below.
	 */
	private void DownloadInit(final InitListener listener) {
		new Thread() {

			public void run() {
				try {
					Intent init = getBrodcast(-1);
					mContext.sendBroadcast(init);
					String urlstr;
					// Only FileType 3 has a URL lookup. Every other value leaves request empty,
					// which the check below turns into an IOException.
					switch (FileType) {
					case 3:
						request = getDownloadUrl(orderId);
						break;

					default:
						request = "";
						break;
					}
					if (request == null || request.equals("")) {
						throw new IOException("\ufffd\ufffd\ufffd\u04b2\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u013c\ufffd");
					}

					urlstr = request;
					URL url = new URL(urlstr);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setConnectTimeout(10 * 1000);
					conn.setRequestMethod("GET");
					// getContentLength connects and returns the header value, or -1 when the
					// length is not known.
					fileSize = conn.getContentLength();
					Log.w("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", "\ufffd\u013c\ufffd\ufffd\ufffd\ufffd\ufffd=" + fileSize);
					File file = new File(LocalPath);
					// Any old file is deleted and a new one is set to fileSize bytes, so
					// LoadThread can seek to its resume offset and write there. The "rwd" mode
					// writes file content to the device synchronously.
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
					// Failure path: marks the record with 2, broadcasts type 3 with stop=2 and
					// notifies tListener. state is not changed here.
					tDao.updatacompleted(2, orderId);
					Intent data = getBrodcast(3);
					data.putExtra("stop", 2);
					mContext.sendBroadcast(data);
					e.printStackTrace();
					if (tListener != null) {
						tListener.stop(type, FileType, LocalPath, FileName);
					}
				}
			};

		}.start();
	}

	/**
	 * Starts UPThread from tInfo's stored positions over UploadFile. It does nothing if tInfo is
	 * null or a worker is already LOADING; a PAUSE set by pause() or by an upload failure lets a
	 * later call start again.
	 */
	private void upload() {

		if (tInfo != null && state != LOADING) {
			state = LOADING;
			UPThread uThread = new UPThread(tInfo.getStartPos(),
					tInfo.getEndPos(), tInfo.getCompeleteSize(), UploadFile);
			uThread.setUrl(uploadurl);
			uThread.start();
		}
	}

	/**
	 * Same guard as upload(); the worker downloads from the URL stored in tInfo.
	 */
	private void download() {
		if (tInfo != null && state != LOADING) {
			state = LOADING;
			LoadThread mThread = new LoadThread(tInfo.getStartPos(),
					tInfo.getEndPos(), tInfo.getCompeleteSize(), tInfo.getUrl());
			mThread.start();
		}
	}

	/**
	 * Builds the event intent. The action is the url passed to the constructor, so receivers can
	 * tell transfers apart by it, and setPackage keeps delivery inside this app. The "type" extra
	 * marks the event: 0 carries fileSize, 1 carries compeleteSize and total, 2 carries the file
	 * details and 3 carries "stop".
	 */
	private Intent getBrodcast(int type) {
		Intent intent = new Intent(action);
		intent.setPackage(mContext.getPackageName());
		intent.putExtra("type", type);
		return intent;
	}

	/**
	 * Swaps the extension for .zip in the same folder; for example, /sd/a/photo.jpg gives
	 * /sd/a/photo.zip. For a name without a dot, lastIndexOf returns -1 and substring throws.
	 */
	private File getZipFile(File inFile) {
		File outFile = new File(inFile.getParentFile(), inFile.getName()
				.substring(0, inFile.getName().lastIndexOf("."))
				+ ".zip");
		return outFile;
	}

	/**
	 * Only sets the flag. A running worker sees it after finishing its current chunk, and for
	 * uploads after that chunk's POST, then records 2 and broadcasts type 3 with stop=1.
	 */
	public void pause() {
		state = PAUSE;
	}

	/**
	 * post请求
	 * 
	 * @param url
	 * @param params
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	private HttpResponse doPost(String url, NameValuePair... params)
			throws ClientProtocolException, IOException {
		// Creates a new DefaultHttpClient for each call, with 20-second connect and read timeouts;
		// the parameters are sent as a UTF-8 form body, and the caller consumes the response
		// entity.
		HttpClient client = new DefaultHttpClient();
		List<NameValuePair> paramPair = new ArrayList<NameValuePair>();
		for (int i = 0; i < params.length; i++) {
			paramPair.add(params[i]);
		}
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
				20000);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);

		HttpPost httpRequest = new HttpPost(url);
		httpRequest.setEntity(new UrlEncodedFormEntity(paramPair, "UTF-8"));
		HttpResponse httpResponse = client.execute(httpRequest);
		return httpResponse;
	}
	
	/**
	 * Callback from UploadInit and DownloadInit, invoked on their background thread.
	 */
	interface InitListener {
		public void complete();
	}
	/**
	 * 上传文件线程
	 */

	public class UPThread extends Thread {
		/**
		 * Positions copied from tInfo: reading starts at startPos + compeleteSize, and the closing
		 * command is sent once compeleteSize reaches endPos.
		 */
		private int startPos;
		private int endPos;
		private int compeleteSize;
		String uriAPI = "http://203.0.113.10:1204/axis2/services/IIDP_WebService/writeTempInfo";
		private File zipFile;
		/**
		 * len is the chunk size, 51200 bytes; ups() may shrink it once to the number of bytes
		 * left.
		 */
		int i = 0, len = 50 * 1024;
		String start = "n>";
		String end = "</";

		public UPThread(int startPos, int endPos, int compeleteSize, File zFiel) {
			this.startPos = startPos;
			this.endPos = endPos;
			this.compeleteSize = compeleteSize;
			this.zipFile = zFiel;
			i = compeleteSize / len;
		}

		public void setUrl(String url) {
			this.uriAPI = url;
		}

		/**
		 * Sends the file as one POST per chunk, each Base64-encoded inside an sJson array together
		 * with ID and Type. A reply state of 1 advances the offset; any other state or HTTP status
		 * throws and ends in the IOException handler. After the loop, reaching endPos sends the
		 * "E" command to InitAPI, and a reply state of 1 marks the record complete.
		 */
		private void ups() {
			try {

				FileInputStream fin = new FileInputStream(zipFile);
				fin.skip(startPos + compeleteSize);
				// This clamp happens once, before reading. For example, with fileSize 122880 and
				// 102400 already sent, len becomes 20480, and the buffer keeps that size for every
				// later read.
				if (len > fileSize - compeleteSize) {
					len = fileSize - compeleteSize;
				}
				byte[] b = new byte[len];
				int ch = -1;
				while ((ch = fin.read(b)) > 0){
					
					ByteArrayOutputStream  bytestream = new ByteArrayOutputStream();
					bytestream.write(b, 0, ch);
					byte[] imgdata = bytestream.toByteArray();
					String Content = Base64.encodeToString(imgdata, Base64.DEFAULT);
					JSONObject obj = new JSONObject();
					obj.put("ID", orderId);
					obj.put("Type", Type); 
					obj.put("Content", Content);
					JSONArray array = new JSONArray();
					array.put(obj);
					BasicNameValuePair[] param = new BasicNameValuePair[] { new BasicNameValuePair("sJson",
							array.toString())};
					
					Log.w("\ufffd\u03f4\ufffd", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd:" + orderId + " " + array.toString());
					
					Log.e("\ufffd\ufffd\u05b7", uriAPI);
					// 返回值处理
					HttpResponse httpResponse = doPost(uriAPI, param);
					int statuscode = httpResponse.getStatusLine()
							.getStatusCode();
					if (statuscode == HttpStatus.SC_OK) {
						String reStr = EntityUtils.toString(httpResponse
								.getEntity());
						int s = reStr.indexOf(start);
						if (s > 0) {
							int e = reStr.indexOf(end);
							reStr = reStr.substring(s + 2, e);
						}
						try {
							reStr = ZipU.decompress(reStr, "utf-8");
						} catch (IOException e) {

						}

						Log.w("\ufffd\u03f4\ufffd", "\ufffd\ufffd\ufffd=" + reStr);
						JSONObject ResJson = new JSONObject(reStr);
						int state = ResJson.getInt("state");
						if (state == 1) {
							// The offset grows by len for each acknowledged chunk, not by ch. For
							// fileSize 130000 starting from 0, three chunks add up to 153600, so
							// the percent below is clamped and the endPos test after the loop
							// still passes.
							compeleteSize += len;
							tDao.updataInfo(compeleteSize, orderId);
							
							// The float division keeps small ratios from truncating to 0; for
							// example, 102400 of 204800 gives 50.
							int progress = (int) ((float) compeleteSize / (float) fileSize * 100);
							
							if(progress > 100){
								progress = 100;
							}
							
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("name", FileName);
							jsonObject.put("progress", progress);
							jsonObject.put("state", 0);
							jsonObject.put("info", "\ufffd\u03f4\ufffd\ufffd\ufffd");
							Log.e("upListener", upListener+"");
							if(upListener!=null){
								uiHandler.sendMessage(uiHandler.obtainMessage(1, jsonObject));
							}
							if(mHandler!=null){
								mHandler.sendMessage(mHandler.obtainMessage(1, jsonObject));
							}
							
							Intent intent = getBrodcast(1);
							intent.putExtra("compeleteSize", compeleteSize);
							intent.putExtra("total", endPos);
							mContext.sendBroadcast(intent);

						} else {
							throw new IOException("" + state);
						}

					} else {
						throw new IOException("" + statuscode);
					}
					// This is the outer Transfer.state, because the reply's local state is out of
					// scope here. A pause ends the loop only after the current chunk has been
					// acknowledged and saved.
					if (state == PAUSE) {
						tDao.updatacompleted(2, orderId);
						Intent data = getBrodcast(3);
						data.putExtra("stop", 1);
						mContext.sendBroadcast(data);
						break;
					}
					// Waits 100 ms between chunks; an interrupt here goes to the
					// InterruptedException handler, which reports state -2.
					Thread.sleep(100);
				}
				Log.e("compeleteSize", compeleteSize + "," + endPos);
				// endPos is tInfo's stored end position. A paused run that stopped below it skips
				// the closing command.
				if (compeleteSize >= endPos) {
					
					JSONObject obj = new JSONObject();
					obj.put("S_IsMinPhoto", Filetype2 + "");				
					obj.put("ID", orderId);
					obj.put("Command", "E");
					obj.put("Type", Type);
					obj.put("Name", FileName);
					JSONArray array = new JSONArray();
					array.put(obj);
					BasicNameValuePair[] param = new BasicNameValuePair[] {
							new BasicNameValuePair("sJson", array.toString()) };
					
					Log.e("\ufffd\ufffd\ufffd\u04bb\ufffd\ufffd", array.toString());
					HttpResponse httpResponse = doPost(InitAPI, param);
					int statuscode = httpResponse.getStatusLine()
							.getStatusCode();
					if (statuscode == HttpStatus.SC_OK) {
						String reStr = EntityUtils.toString(httpResponse
								.getEntity());
						int s = reStr.indexOf(start);
						if (s > 0) {
							int e = reStr.indexOf(end);
							reStr = reStr.substring(s + 2, e);
						}
						try {
							reStr = ZipU.decompress(reStr, "utf-8");
						} catch (IOException e) {

						}
						// This message is sent as soon as the HTTP status is 200, before the
						// reply's own state has been parsed.
						if(upListener!=null){
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("state", "1");
							jsonObject.put("info", "\ufffd\u03f4\ufffd\ufffd\ufffd\ufffd");
							uiHandler.sendMessage(uiHandler.obtainMessage(1, jsonObject));
						}
						Log.w("\ufffd\u03f4\ufffd", "\ufffd\ufffd\ufffd=" + reStr + ",\ufffd\ufffd\u05b7\ufffd\ufffd"
								+ "IP/things/file/\ufffd\ufffd\ufffd\ufffd/Max/\ufffd\u013c\ufffd\ufffd\ufffd");
						JSONObject ResJson = new JSONObject(reStr);
						int state = ResJson.getInt("state");
						if (state == 1) {
							// 完成
							tDao.updatacompleted(1, orderId);
							// Drops this order from TransferManager.Transfers and broadcasts type
							// 2 with the file details; mCompleteListener receives null for both
							// arguments.
							TransferManager.Transfers.remove(orderId);
							Intent data = getBrodcast(2);
							data.putExtra("filetype", FileType);
							data.putExtra("filepath", LocalPath);
							data.putExtra("filename", FileName);
							mContext.sendBroadcast(data);
							if (mCompleteListener != null) {
								mCompleteListener.complete(null, null);
							}
							
							if(mHandler!=null){
								JSONObject jsonObject = new JSONObject();
								jsonObject.put("name", FileName);
								jsonObject.put("progress", 100);
								jsonObject.put("state", 1);
								jsonObject.put("info", "\ufffd\ufffd\ufffd\ufffd\ufffd");
								mHandler.sendMessage(mHandler.obtainMessage(1, jsonObject));
							}

						} else {
							throw new IOException("" + state);
						}

					} else {
						throw new IOException("" + statuscode);
					}
				}
			} catch (IOException e) {
				// Each failure handler sets PAUSE, marks the record with 2, broadcasts type 3 with
				// stop=1 and drops the order from Transfers. The "state" in the handler JSON tells
				// them apart: -1 for IO errors and rejected replies, -2 for an interrupt, -3 for a
				// JSON error.
				e.printStackTrace();
				state = PAUSE;
				tDao.updatacompleted(2, orderId);
				Intent data = getBrodcast(3);
				data.putExtra("stop", 1);
				mContext.sendBroadcast(data);
				TransferManager.Transfers.remove(orderId);
				
				JSONObject jObject = new JSONObject();
				try {
					jObject.put("name", FileName);
					jObject.put("state", -1);
					jObject.put("info", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				
				if(upListener!=null){
					uiHandler.sendMessage(uiHandler.obtainMessage(1, jObject));
				}
				if(mHandler!=null){
					mHandler.sendMessage(mHandler.obtainMessage(1, jObject));
				}
				
			} catch (InterruptedException e) {
				e.printStackTrace();
				state = PAUSE;
				tDao.updatacompleted(2, orderId);
				Intent data = getBrodcast(3);
				data.putExtra("stop", 1);
				mContext.sendBroadcast(data);
				TransferManager.Transfers.remove(orderId);
				
				JSONObject jObject = new JSONObject();
				try {
					jObject.put("name", FileName);
					jObject.put("state", -2);
					jObject.put("info", "\ufffd\u0436\ufffd\ufffd\ucce3");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				
				if(upListener!=null){
					uiHandler.sendMessage(uiHandler.obtainMessage(1, jObject));
				}
				if(mHandler!=null){
					mHandler.sendMessage(mHandler.obtainMessage(1, jObject));
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				state = PAUSE;
				tDao.updatacompleted(2, orderId);
				Intent data = getBrodcast(3);
				data.putExtra("stop", 1);
				mContext.sendBroadcast(data);
				TransferManager.Transfers.remove(orderId);
				
				JSONObject jObject = new JSONObject();
				try {
					jObject.put("name", FileName);
					jObject.put("state", -3);
					jObject.put("info", "json\ufffd\ufffd\u02bd\ufffd\ucce3");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				
				if(upListener!=null){
					uiHandler.sendMessage(uiHandler.obtainMessage(1, jObject));
				}
				if(mHandler!=null){
					mHandler.sendMessage(mHandler.obtainMessage(1, jObject));
				}
				
			}

		}

		@Override
		public void run() {
			super.run();
			ups();
		}
	}

	/**
	 * 文件下载线程
	 */
	public class LoadThread extends Thread {
		/**
		 * Resume point for the range request: startPos + compeleteSize is the first byte
		 * requested.
		 */
		private int startPos;
		private int endPos;
		private int compeleteSize;
		private String urlstr;

		public LoadThread(int startPos, int endPos, int compeleteSize,
				String urlstr) {
			this.startPos = startPos;
			this.endPos = endPos;
			this.compeleteSize = compeleteSize;
			this.urlstr = urlstr;
		}

		/**
		 * Requests the remaining bytes with a Range header and writes them into LocalPath at the
		 * matching offset, saving the completed size after every buffer. A 200 reply means the
		 * server sent the whole file, so writing restarts at byte 0; any other code is treated as
		 * a partial reply, and writing starts at the resume offset.
		 */
		private void down() {
			HttpURLConnection conn = null;
			RandomAccessFile threadFile = null;
			InputStream inStream = null;
			try {
				URL url = new URL(urlstr);
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(5 * 1000);
				conn.setRequestMethod("GET");
				// For example, startPos 0, compeleteSize 40960 and endPos 100000 give
				// "bytes=40960-100000".
				conn.setRequestProperty(
						"Range",
						"bytes=" + (startPos + compeleteSize) + "-" + endPos);
				Log.w("\ufffd\u03f5\ufffd\ufffd\ufffd\ufffd\ufffd", "\ufffd\ufffd\u0274\ufffd\u0421=" + (startPos + compeleteSize));
				try {

					threadFile = new RandomAccessFile(LocalPath, "rwd");
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						compeleteSize = 0;
						threadFile.seek(0);
					} else {
						threadFile.seek(startPos + compeleteSize);
					}
				} catch (SocketException e) {
					// 断点请求失败时重新从头下载
					conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(5 * 1000);
					conn.setRequestMethod("GET");
					// The new connection has no Range header, so the body is the whole file and
					// writing starts at offset 0.
					threadFile.seek(0);
					compeleteSize = 0;
				}
				inStream = conn.getInputStream();
				byte[] buffer = new byte[50 * 1024];
				int offset;
				// For each buffer of up to 50 KB: write it, save and broadcast the count, check
				// for a pause, check for completion, then wait 100 ms.
				while ((offset = inStream.read(buffer)) != -1) {
					threadFile.write(buffer, 0, offset);
					compeleteSize += offset;
					Log.w("Downloader", urlstr + "\ufffd\ufffd\u0274\ufffd\u0421=" + compeleteSize);
					tDao.updataInfo(compeleteSize, orderId);

					Intent intent = getBrodcast(1);
					intent.putExtra("compeleteSize", compeleteSize);
					intent.putExtra("total", endPos);
					mContext.sendBroadcast(intent);
					if (state == PAUSE) {
						tDao.updatacompleted(2, orderId);
						Intent data = getBrodcast(3);
						data.putExtra("stop", 1);
						mContext.sendBroadcast(data);
						break;
					}
					// Completion compares the byte count written so far with endPos;
					// tListener.complete also receives the queue value.
					if (compeleteSize >= endPos) {
						tDao.updatacompleted(1, orderId);
						TransferManager.Transfers.remove(orderId);
						Intent data = getBrodcast(2);
						data.putExtra("filetype", FileType);
						data.putExtra("filepath", LocalPath);
						data.putExtra("filename", FileName);
						mContext.sendBroadcast(data);
						if (tListener != null) {
							tListener.complete(type, FileType, LocalPath,
									FileName, queue);
						}
						break;
					}
					Thread.sleep(100);

				}

			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				tDao.updatacompleted(2, orderId);
				Intent data = getBrodcast(3);
				data.putExtra("stop", 2);
				if (tListener != null) {
					tListener.stop(type, FileType, LocalPath, FileName);
				}
				mContext.sendBroadcast(data);
				TransferManager.Transfers.remove(orderId);
			} catch (Exception e) {
				e.printStackTrace();
				tDao.updatacompleted(2, orderId);
				Intent data = getBrodcast(3);
				data.putExtra("stop", 2);
				if (tListener != null) {
					tListener.stop(type, FileType, LocalPath, FileName);
				}
				mContext.sendBroadcast(data);
				TransferManager.Transfers.remove(orderId);
			} finally {
				// threadFile is still null if creating the URL or the connection threw first; the
				// resulting exception is caught by the same catch as any close failure.
				try {
					if (inStream != null) {
						inStream.close();
					}
					threadFile.close();
					conn.disconnect();
					System.gc();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}

		}

		@Override
		public void run() {
			down();
		}
	}
}
