/*
 * Uploads files and extra text fields to a URL as one multipart POST on a background thread, while
 * a timer fakes progress for the listener. onPreExecute starts the timer, doInBackground builds
 * and sends the request, and onPostExecute stops the timer and reports the outcome; onCancelled
 * only stops the timer. A JSESSIONID cookie is kept in a static field shared by every instance, so
 * the session from one upload is sent with the next. The first argument to listener.done carries
 * the state: 0 while running, -1 on failure, 1 on success.
 */
package com.selberen.ps.api;

import android.os.AsyncTask;
import android.util.Log;

import com.selberen.ps.listener.ProgressListener;
import com.google.gson.Gson;
import com.eltevan.bs.mytools.StringUtil;

import java.io.File;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class UploadFileAsyncTask extends
		AsyncTask<Map<String, String>, Integer, String> {
	private Timer timer;
	private TimerTask task;
	/**
	 * Simulated percentage, raised by the timer task and held at 99 until the real result arrives.
	 */
	private int progress;
	private ProgressListener listener;
	private String url = null;
	/**
	 * Maps multipart part names to local file paths; each entry becomes one file part.
	 */
	private Map<String, String> filePart = null;
	/**
	 * Shared by all instances; read before each request and replaced from the cookie store after
	 * each 200 response.
	 */
	private static String JSESSIONID = null;
	private static HttpParams httpParams = null;
	private static DefaultHttpClient httpClient = null;

	public UploadFileAsyncTask(ProgressListener listener, String url,
			Map<String, String> map, String jsessid) {

		timer = new Timer();
		progress = 0;
		this.listener = listener;
		this.url = url;
		this.filePart = map;
	}

	/**
	 * Returns the response body only for HTTP 200; any other status or any exception gives an
	 * empty string, which onPostExecute reports as failure. The first varargs element holds the
	 * extra text fields, so execute must get at least one argument, possibly null; with none,
	 * arg0[0] throws, the exception is caught and the result is empty.
	 */
	@Override
	protected String doInBackground(Map<String, String>... arg0) {
		String uploadResult = "";
		try {
			// Replaces the static client with a fresh one on each run, because the previous run
			// shut down its connection manager in the finally block.
			getHttpClient();
			HttpPost httppost = new HttpPost(this.url);
			MultipartEntity entity = new MultipartEntity();

			for (Map.Entry<String, String> entry : this.filePart.entrySet()) {
				FileBody fileBody = new FileBody(new File(entry.getValue()));
				entity.addPart(entry.getKey(), fileBody);
			}// 封装要上传的文件参数

			Map<String, String> otherParams = arg0[0];
			if (otherParams != null && !otherParams.isEmpty()) {
				for (Map.Entry<String, String> entry : otherParams.entrySet()) {
					// Text fields are encoded as UTF-8 so non-ASCII values are sent intact.
					StringBody stringBody = new StringBody(entry.getValue(),
							Charset.forName("UTF-8"));
					entity.addPart(entry.getKey(), stringBody);
				}
			}// 封装其他参数

			httppost.setEntity(entity);

			if (JSESSIONID != null) {
				// Set by hand because each run uses a new client whose cookie store starts empty.
				httppost.setHeader("Cookie", "JSESSIONID=" + JSESSIONID);
			} // 手动设置cookie

			HttpResponse response = httpClient.execute(httppost);

			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
				uploadResult = EntityUtils.toString(response.getEntity());
				// Takes the session cookie the server set on this response so the next upload
				// reuses it.
				CookieStore cookieStore = httpClient.getCookieStore();
				List<Cookie> cookies = cookieStore.getCookies();
				for (int i = 0; i < cookies.size(); i++) {
					if ("JSESSIONID".equals(cookies.get(i).getName())) {
						JSESSIONID = cookies.get(i).getValue();
						break;
					}
				}
			} // 获取上传文件结果

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != httpClient) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return uploadResult;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// Runs on the Timer's own thread, not the UI thread, so listener.done is called from a
		// background thread here. With a 100 ms period, progress rises by 1 per tick and reaches
		// 99 after about 9.9 seconds, then stays there.
		task = new TimerTask() {
			public void run() {
				if (progress < 99) {
					progress++;
				}
				listener.done(0, progress, "'上传文件中'");
			}
		};// 模拟进度

		timer.schedule(task, 0, 100);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		progress = 0;
		timer.cancel();
		timer = null;
		task = null;

		try {
			// An empty result covers both non-200 responses and exceptions in doInBackground.
			if (StringUtil.isNull(result)) {
				listener.done(-1, 0, "'上传失败'");
			} else {
				Gson gson = new Gson();
				// The body is run through Gson as a Java string, so the listener gets it as a
				// quoted, escaped JSON string literal; a body of ok arrives as "ok" with the
				// quotes included.
				listener.done(1, 100, gson.toJson(result));
			}

		} catch (Exception e) {
			Log.e("UploadFileAsyncTask", "上传文件失败" + e.getMessage());
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		progress = 0;
		// The null check is needed because onPostExecute also nulls the timer.
		if (timer != null) {
			timer.cancel();
			timer = null;
			task = null;
		}
	}

	protected void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);
		listener.done(0, progress[0], "'上传文件中'");
	};

	/**
	 * Sets 20 s connect and read timeouts, an 8 KB socket buffer and redirect following; the new
	 * client goes into the static field that doInBackground uses.
	 */
	public static HttpClient getHttpClient() throws Exception {
		httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
		HttpConnectionParams.setSoTimeout(httpParams, 20000);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
		HttpClientParams.setRedirecting(httpParams, true);
		httpClient = new DefaultHttpClient(httpParams);
		return httpClient;
	}// 创建新的HttpClient对象

}
