/*
 * Downloads one file in two stages. doInBackground posts the form fields from the first map
 * argument and, on HTTP 200, returns the open response stream. onPostExecute then starts a plain
 * thread that copies that stream to filePath. Progress goes to the listener as done(status,
 * progress, message): 0 while running, -1 on failure and 1 with a JSON object of fileName and
 * filePath on success. The session id and the HTTP client are static, so all instances share them.
 */
package com.selberen.ps.api;

import android.os.AsyncTask;
import android.util.Log;

import com.selberen.ps.listener.ProgressListener;
import com.eltevan.bs.mytools.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class DownLoadFileAsyncTask extends AsyncTask<Map<String, String>, Integer, InputStream> {

	/**
	 * session的id
	 */
	private static String JSESSIONID;
	/**
	 * Overwritten by every getHttpClient call.
	 */
	private static HttpParams httpParams;
	/**
	 * Replaced on every download, so its cookie store starts empty each time.
	 */
	private static DefaultHttpClient httpClient;
	private static final int PROGRESS = 2;
	private ProgressListener listener;

	private String url;
	private String filePath;
	private String fileName;

	/**
	 * The charset argument is not stored.
	 */
	public DownLoadFileAsyncTask(ProgressListener listener, String url, String filePath, String fileName, String charset) {
		this.listener = listener;
		this.url = url;
		this.filePath = filePath;
		this.fileName = fileName;
	}

	@Override
	protected InputStream doInBackground(Map<String, String>... params) {
		InputStream in = null;
		try {
			// Creates a fresh client, so cookies from earlier requests are lost. That is why
			// JSESSIONID is kept in a static field and sent by hand below.
			DownLoadFileAsyncTask.getHttpClient();
			HttpPost httppost = new HttpPost(url);
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();

			// Only the first map is read, and a null or empty map sends an empty form.
			Map<String, String> fileMap = params[0];
			if (fileMap != null && !fileMap.isEmpty()) {
				Set<Entry<String, String>> set = fileMap.entrySet();
				Iterator<Entry<String, String>> it = set.iterator();
				for (; it.hasNext();) {
					Entry<String, String> e = it.next();
					paramList.add(new BasicNameValuePair(e.getKey(), e.getValue()));
				}
			}

			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(paramList, HTTP.UTF_8);
			httppost.setEntity(entity);

			// Sends the session id saved by an earlier successful download.
			if (DownLoadFileAsyncTask.JSESSIONID != null) {
				httppost.setHeader("Cookie", "JSESSIONID=" + DownLoadFileAsyncTask.JSESSIONID);
			}
			HttpResponse response = httpClient.execute(httppost);
			// Any other status falls through to return null, which onPostExecute reports as a
			// failure.
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				HttpEntity httpEntity = response.getEntity();
				in = httpEntity.getContent();
				// Keeps the session id the server set, for the next download.
				CookieStore cookieStore = DownLoadFileAsyncTask.httpClient.getCookieStore();
				List<Cookie> cookies = cookieStore.getCookies();
				for (int i = 0; i < cookies.size(); i++) {
					if ("JSESSIONID".equals(cookies.get(i).getName())) {
						DownLoadFileAsyncTask.JSESSIONID = cookies.get(i).getValue();
						break;
					}
				}
				// The stream is left open; writeToDisk closes it.
				return in;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Progress starts at PROGRESS (2), the same value writeToDisk counts up from.
		this.listener.done(0, PROGRESS,"'下载文件中'");
	}

	@Override
	protected void onPostExecute(final InputStream result) {
		super.onPostExecute(result);
		try {
			if (StringUtil.isNull(result)) {
				this.listener.done(-1, 0, "'【" + this.fileName + "】下载失败'");
			} else {
				// Reading the stream and writing the file happen off the UI thread. The listener
				// is therefore called from this worker thread.
				new Thread(new Runnable() {
					public void run() {
						writeToDisk(result);
					}
				}).start();
			}
		} catch (Exception e) {
			Log.e("UploadFileAsyncTask", "下载文件失败" + e.getMessage());
		}
	}
	
	/**
	 * Copies the stream to filePath in 4 KB reads, then reports success with the JSON of fileName
	 * and filePath. Any exception reports -1. Both streams are closed in finally.
	 */
	private void writeToDisk(InputStream in) {
		File file = new File(this.filePath);
		OutputStream out = null;
		try {
			if (!file.getParentFile().exists()) {
				file.mkdirs();
			}
			// An existing file is deleted and recreated, so the write starts from an empty file.
			if (file.exists()) {
				file.delete();
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					this.listener.done(-1, 0, "'【" + this.fileName + "】下载失败'");
				}
			}

			out = new FileOutputStream(file);
			byte[] buff = new byte[1024 * 4];
			// Progress grows by 1 per read and stops at 99. A 40 KB body read in ten 4 KB chunks
			// reports 3 through 12, then jumps to 100 when the copy is done.
			int len = 0, temp = PROGRESS;
			while ((len = in.read(buff)) != -1) {
				// Copies exactly len bytes, so a short final read writes no stale bytes from buff.
				byte[] b = new byte[len];
				if (temp < 99) {
					temp += 1;
				}
				this.listener.done(0, temp,"'下载文件中'");
				System.arraycopy(buff, 0, b, 0, len);
				out.write(b);
			}
			out.flush();
			JSONObject obj = new JSONObject();
			obj.put("fileName", this.fileName);
			obj.put("filePath", this.filePath);

			// Status 1 carries the JSON string instead of a text message.
			this.listener.done(1, 100, obj.toString());
		} catch (Exception e) {
			e.printStackTrace();
			this.listener.done(-1, 0, "'【" + this.fileName + "】下载失败'");
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				this.listener.done(-1, 0, "'【" + this.fileName + "】下载失败'");
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		this.listener.done(0, values[0],"'下载文件中'");
	}

	/**
	 * Sets 20-second connect and read timeouts, an 8192-byte socket buffer and redirect following.
	 * It stores the new client in the shared static field that doInBackground uses.
	 */
	public static HttpClient getHttpClient() throws Exception {
		DownLoadFileAsyncTask.httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(DownLoadFileAsyncTask.httpParams, 20 * 1000);
		HttpConnectionParams.setSoTimeout(DownLoadFileAsyncTask.httpParams, 20 * 1000);
		HttpConnectionParams.setSocketBufferSize(DownLoadFileAsyncTask.httpParams, 8192);
		HttpClientParams.setRedirecting(DownLoadFileAsyncTask.httpParams, true);

		DownLoadFileAsyncTask.httpClient = new DefaultHttpClient(DownLoadFileAsyncTask.httpParams);

		return DownLoadFileAsyncTask.httpClient;
	}

}
