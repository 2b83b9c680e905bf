/*
 * Bridges a WebView's JavaScript to native photo capture, optional cropping, image browsing and
 * resumable chunked upload. Results go back to the page by loading "javascript:callback(...)" URLs
 * on mweb. The JS-callback paths therefore need the WebView constructor. Capture hands a listener
 * to Camera_A through its static mListener before the activity starts. The static cacheFolder and
 * minCacheFolder decide where the default listener copies or thumbnails the result, and both are
 * built on savepath, so setImgCachePath should run before a cache folder is requested. Upload
 * recompresses the image into a zip, streams it in 16000-byte chunks through Api from a background
 * thread, and keeps running threads in mark so a "D" command can stop them.
 */
package com.britera.camear;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.camera.icss.Tools;
import com.camera.icss.TransferManager;
import com.britera.LRU.BRITERA_FileCache;
import com.selberen.ps.common.DensityUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.dormerio.CropCallback;
import org.dormerio.ctCrop;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 
 * 拍照\图片浏览\图片断点上传
 *
 */
public class BRITERA_Camera {
	BRITERA_FileCache sdk;
	/**
	 * Stays null when built from a plain Context, and then every path that calls back into
	 * JavaScript would dereference null.
	 */
	private WebView mweb = null;
	public Context mContext;
	private SharedPreferences record;

	/**
	 * Assigned by PhotoUpload on each call.
	 */
	TransferManager transferManager;

	/**
	 * Copied into transferManager only when non-null and non-empty.
	 */
	String uploadurl;
	String infourl;

	/**
	 * Static, so the callback closures read whatever value the most recent Camera or Camera2 call
	 * set on any instance.
	 */
	public static String cacheFolder;
	public static String minCacheFolder;

	public BRITERA_Camera(Context c) {
		this.mContext = c;
	}

	public BRITERA_Camera(WebView v) {
		this.mweb = v;

		mContext = v.getContext();
	}

	public void test() {
		Toast.makeText(mContext, "test", 0).show();
	}

	public void Camera(final String callback, String id, String filePath, TakePhotoListener l) {
		Camera(callback, id, filePath, l, null);
	}

	/**
	 * 图片照相,并保存在指定的地址
	 *
	 * @param callback
	 *            JS回调函数
	 * @param id
	 * @param filePath
	 *            保存地址
	 * @param TakePhotoListener照相回调
	 * @param cacheFolder
	 *            缓存地址
	 */
	public void Camera(final String callback, String id, String filePath, final TakePhotoListener l,
			final String cacheFolder) {
		Camera(callback, id, filePath, l, cacheFolder, null);
	}

	/**
	 * 图片照相,并保存在指定的地址
	 * 
	 * @param callback
	 *            JS回调函数
	 * @param id
	 * @param filePath
	 *            保存地址
	 * @param TakePhotoListener照相回调
	 * @param cacheFolder
	 *            缓存地址
	 */
	public void Camera(final String callback, String id, String filePath, final TakePhotoListener l,
			final String cacheFolder, final String minCacheFolder) {
		try {
			// Clears both folders first, so a call made without cache folders does not copy into
			// folders left over from an earlier call.
			BRITERA_Camera.cacheFolder = null;
			BRITERA_Camera.minCacheFolder = null;
			if (cacheFolder != null) {
				// Example: savepath "/sdcard/app" and cacheFolder "big" give "/sdcard/app/big",
				// which is created together with any missing parents.
				BRITERA_Camera.cacheFolder = savepath + File.separator + cacheFolder;
				File file = new File(BRITERA_Camera.cacheFolder);
				if (!file.exists()) {
					file.mkdirs();
				}
			}
			if (minCacheFolder != null) {
				BRITERA_Camera.minCacheFolder = savepath + File.separator + minCacheFolder;
				File file = new File(BRITERA_Camera.minCacheFolder);
				if (!file.exists()) {
					file.mkdirs();
				}
			}
			Log.w("拍照", "callback=" + callback);
			Intent intent = new Intent(mContext, Camera_A.class);

			// A null or empty path falls back to the DCIM folder on external storage.
			if (filePath == null || filePath.equals("")) {
				filePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM;
			}
			Log.w("filePath", filePath + "");
			intent.putExtra("filePath", filePath);
			intent.putExtra("id", id);
			// Without a caller listener, the default one calls the JS callback with the quoted
			// path; callback "onPhoto" and path "/a/b.jpg" produce
			// javascript:onPhoto("/a/b.jpg");. A null path arrives as the string "null".
			if (l == null) {
				Camera_A.mListener = new TakePhotoListener() {

					@Override
					public void getPath(int count, String path) {
						String url = "javascript:" + callback + "(" + JSONObject.quote(String.valueOf(path)) + ");";
						Log.w("测试", "拍照返回" + url);
						mweb.loadUrl(url);

						// 将地址复制到缓存文件夹
						if (path != null) {
							// Takes the text after the last "/"; "/x/y/IMG_1.jpg" yields
							// "IMG_1.jpg", and a path with no slash is used whole.
							String name = path.substring(path.lastIndexOf("/") + 1);
							if (cacheFolder != null) {
								// The full image is copied into the cache folder, while the min
								// folder receives a thumbnail under the same name.
								Tools.copyFile(path, BRITERA_Camera.cacheFolder + File.separator + name);
							}
							if (minCacheFolder != null) {
								Tools.saveThumbnail(path, BRITERA_Camera.minCacheFolder + File.separator + name);
							}

						}
					}
				};
			} else {
				// Must be set before startActivity so that Camera_A finds it as soon as it runs.
				Camera_A.mListener = l;
			}
			mContext.startActivity(intent);
		} catch (Exception e) {
			// Failures are only printed, and the caller receives no signal.
			e.printStackTrace();
		}

	}

	public void Camera2(final String callback, String id, String filePath, final TakePhotoListener l) {
		Camera2(callback, id, filePath, l, null);
	}

	/**
	 * 
	 * @param callback
	 * @param id
	 * @param filePath
	 * @param l
	 * @param cacheFolder
	 */
	public void Camera2(final String callback, String id, String filePath, final TakePhotoListener l,
			final String cacheFolder) {

		Camera2(callback, id, filePath, l, cacheFolder, null);
	}

	/**
	 * 拍照后裁剪拍照
	 * 
	 * @param callback
	 * @param filePath
	 *            拍照存放路径
	 * @param l
	 * @param cacheFolder
	 *            缓存文件夹
	 */
	public void Camera2(final String callback, String id, String filePath, final TakePhotoListener l,
			final String cacheFolder, final String minCacheFolder) {
		// Same as Camera except that filePath has no default and the default listener runs the
		// photo through ctCrop, so JavaScript receives the cropped image's path.
		try {
			BRITERA_Camera.cacheFolder = null;
			BRITERA_Camera.minCacheFolder = null;
			if (cacheFolder != null) {
				BRITERA_Camera.cacheFolder = savepath + File.separator + cacheFolder;
				File file = new File(BRITERA_Camera.cacheFolder);
				if (!file.exists()) {
					file.mkdirs();
				}
			}
			if (minCacheFolder != null) {
				BRITERA_Camera.minCacheFolder = savepath + File.separator + minCacheFolder;
				File file = new File(BRITERA_Camera.minCacheFolder);
				if (!file.exists()) {
					file.mkdirs();
				}
			}
			Log.w("拍照", "callback=" + callback);
			Intent intent = new Intent(mContext, Camera_A.class);

			intent.putExtra("filePath", filePath);
			intent.putExtra("id", id);
			if (l == null) {
				Camera_A.mListener = new TakePhotoListener() {

					@Override
					public void getPath(int count, String path) {
						// Casts mContext to Activity inside the callback, so a non-Activity
						// context fails there, outside this method's try block.
						ctCrop ctCrop = new ctCrop((Activity) mContext, "");
						ctCrop.cropImage(path, new CropCallback() {

							@Override
							public void getPath(int count, String path) {
								String url = "javascript:" + callback + "(" + JSONObject.quote(String.valueOf(path)) + ");";
								Log.w("测试", "拍照返回" + url);
								mweb.loadUrl(url);

								// 将地址复制到缓存文件夹
								if (path != null) {
									String name = path.substring(path.lastIndexOf("/") + 1);
									if (cacheFolder != null) {
										Tools.copyFile(path, BRITERA_Camera.cacheFolder + File.separator + name);
									}
									if (minCacheFolder != null) {
										Tools.saveThumbnail(path, BRITERA_Camera.minCacheFolder + File.separator + name);
									}
								}
							}
						});
					}
				};
			} else {
				Camera_A.mListener = l;
			}
			mContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 上传文件
	/**
	 * 
	 * @param pross_callback
	 * @param l
	 * @param pause_callback
	 * @param pid
	 * @param command
	 *            命令有暂停D，开始U
	 * @param fir_path
	 */
	public void CameraUpload(final String pross_callback,
		final UploadListener l, 
		final String pause_callback,
		final String pid,
		final String command, 
		final String fir_path) {
		// With no JS callback, "U" uses the caller's listener, "D" stops the thread and other
		// commands do nothing. With a callback, "U" wraps it in defaultListener and any other
		// command stops the thread.
		if (pross_callback == null) {
			if (command.equals("U")) {
				CameraUpload(l, pid,command,fir_path);
			} else if (command.equals("D")) {
				CameraUpload(null, pid,command,fir_path);
			}
		} else {
			Log.w("测试", "拍照上传command=" + command);
			if (command.equals("U")) {
				CameraUpload(new defaultListener(pross_callback), pid,command,fir_path);
			} else {
				CameraUpload(null, pid,command,fir_path);
			}
		}

	}
	
	/**
	 * 设置上传地址
	 * @param url
	 */
	public void setUploadurl(String url){
		uploadurl = url;
	}
	/**
	 * 附件信息接口
	 * @param url
	 */
	public void setUpFileInfourl(String url){
		infourl = url;
	}

	/**
	 * Replaced by every PhotoUpload call. Its messages are expected to carry JSON text under the
	 * key "json".
	 */
	public static Handler upHandler;

	/**
	 * 上传界面
	 * 
	 * @param pross_callback
	 * @param l
	 * @param pause_callback
	 * @param command
	 * @param fir_path
	 */
	public void PhotoUpload(final String pross_callback, final UpListener l, final String pause_callback,final String pid,
			final String command, final String fir_path) {
		// Binds to the Looper of the calling thread, so PhotoUpload must run on a thread that has
		// one, such as the main thread.
		upHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				// With an empty callback, the JSONObject goes to l. Otherwise it is inlined as a
				// literal: callback "cb" and {"p":50} give javascript:cb({"p":50});.
				if (pross_callback == null || pross_callback.equals("")) {
					try {
						JSONObject json = new JSONObject(msg.getData().getString("json"));
						l.get(json);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					try {
						JSONObject json = new JSONObject(msg.getData().getString("json"));
						String url = "javascript:" + pross_callback + "(" + json + ");";
						mweb.loadUrl(url);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				super.handleMessage(msg);
			}
		};
		// fir_path must have a parent directory; a bare file name makes getParentFile() return
		// null.
		File fir = new File(fir_path);
		if (!fir.getParentFile().exists()) {
			fir.getParentFile().mkdirs();
		}
		transferManager = TransferManager.getInstance(this.mContext, fir.getParentFile());
		if (transferManager != null && uploadurl != null && !uploadurl.equals("")){
			transferManager.uploadurl = uploadurl;
		}
		if (transferManager != null && infourl != null && !infourl.equals("")){
			transferManager.infourl = infourl;
		}
		// Every startTrans argument except DensityUtil.picID and the absolute path is a fixed
		// literal, and pid is not passed on.
		this.transferManager
				.startTrans(
						0,
						DensityUtil.picID,
						0,
						fir.getAbsolutePath(), "abc.jpg",
						1,
						"55555555555@2012-12-02 14:30:31.0@1024.0@1280*776@png@123423198.jpg@@@10002@@2011-12-02 14:30:31@D001",
						"0001");
	}

	/**
	 * Prefix for the capture cache folders, and it is forwarded to the image viewer when set.
	 */
	String savepath;

	public void setImgCachePath(String savepath) {
		this.savepath = savepath;
	}

	/**
	 * imgs is parsed only to check that it is a JSON array, and the raw text is what travels in
	 * the extra. A parse failure, or having no activity for the action, ends in a toast.
	 */
	public void lookPhoto(String imgs, String minFolder, String maxFolder, int defIndex) {
		try {
			JSONArray json = new JSONArray(imgs);
			Intent intent = new Intent();
			intent.putExtra("local", false);
			intent.putExtra("imgs", imgs);
			// The extra keys are spelled "minFloder" and "maxFloder", and a receiver must read
			// exactly these names.
			intent.putExtra("minFloder", minFolder);
			intent.putExtra("maxFloder", maxFolder);
			if (this.savepath != null) {
				intent.putExtra("savepath", this.savepath);
			}
			intent.putExtra("index", defIndex);
			intent.setAction("com.selberen.LookImages");
			mContext.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(mContext, "传入格式错误:" + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 浏览图片,自定义Intent
	 * 
	 * @param imgs
	 * @param minFolder
	 * @param maxFolder
	 * @param defIndex
	 */
	public void lookPhoto(Intent intent, String imgs, String minFolder, String maxFolder, int defIndex) {
		try {
			JSONArray json = new JSONArray(imgs);
			intent.putExtra("local", false);
			intent.putExtra("imgs", imgs);
			intent.putExtra("minFloder", minFolder);
			intent.putExtra("maxFloder", maxFolder);
			if (this.savepath != null) {
				intent.putExtra("savepath", this.savepath);
			}
			intent.putExtra("index", defIndex);
			mContext.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(mContext, "传入格式错误:" + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 直接浏览本地图片
	 * 
	 * @param imgs
	 * @param defIndex
	 */
	public void lookPhoto(String imgs, int defIndex) {
		try {
			JSONArray json = new JSONArray(imgs);
			Intent intent = new Intent();
			intent.putExtra("local", true);
			intent.putExtra("imgs", imgs);
			intent.putExtra("index", defIndex);
			intent.setAction("com.selberen.LookImages");
			mContext.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(mContext, "传入格式错误:" + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		}
	}

	public void lookPhoto(Intent intent, String imgs, int defIndex) {
		try {
			JSONArray json = new JSONArray(imgs);
			intent.putExtra("local", true);
			intent.putExtra("imgs", imgs);
			intent.putExtra("index", defIndex);
			mContext.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(mContext, "传入格式错误:" + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		}
	}

	// zip压缩
	private File Zip_Compress(File inFile) {
		File outFile = new File(Environment.getExternalStorageDirectory() + "/"
				+ inFile.getName().substring(0, inFile.getName().lastIndexOf(".")));
		try {
			if (outFile.exists()) {
				outFile.delete();
			}

			ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(outFile));
			ZipEntry zipEntry = new ZipEntry(inFile.getName());

			zos.putNextEntry(zipEntry);

			// 首先读取文件的Bitmap资源
			Bitmap fileBitmap = BitmapFactory.decodeFile(inFile.getAbsolutePath());
			// On a decode failure the output is deleted but still returned. UploadThread then
			// fails to open it and reports pasue(3).
			if (fileBitmap == null) {
				zos.close();
				outFile.delete();
				return outFile;
			}

			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			// 将Bitmap压缩成JPEG编码，质量为60%
			fileBitmap.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream);

			ByteArrayInputStream fis = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());

			byte[] buffer = new byte[8192];
			int count = 0;
			// The first pass writes zero bytes, and reading stops at -1. A 20000-byte JPEG is
			// written as 0, 8192, 8192 and 3616 bytes.
			do {
				zos.write(buffer, 0, count);
			} while ((count = fis.read(buffer)) >= 0);
			zos.flush();
			zos.closeEntry();

			fis.close();
			byteArrayOutputStream.close();
			zos.finish();
			zos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return outFile;
	}

	/**
	 * Turns upload events into JavaScript calls on the thread that created the listener. Progress
	 * 0 is never reported, and every pause state maps to the same '暂停' call.
	 */
	class defaultListener implements UploadListener {
		String callback = null;
		int progress = 0;
		Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1 :
						if (progress > 0) {
							String url = "javascript:" + callback + "('" + progress + "');";
							mweb.loadUrl(url);
						}

						break;
					case 2 :
						String url = "javascript:" + callback + "('暂停');";
						mweb.loadUrl(url);
						break;
					default :
						break;
				}
			}
		};

		public defaultListener(String callback) {
			this.callback = callback;
		}

		@Override
		public void proess(float n) {
			System.out.println("progress==" + n);
			Log.w("上传", n + "");
			// Example: n = 0.53 gives 53, so the page gets cb('53'). The handler reads the field
			// when it runs, so it may show a newer value than the one that queued the message.
			progress = (int) (n * 100);
			mHandler.sendMessage(mHandler.obtainMessage(1));
		}

		@Override
		public void pasue(int state) {
			mHandler.sendMessage(mHandler.obtainMessage(2));
		}

	}

	/**
	 * Keyed by the original image path, not the zip path. A second "U" for the same path replaces
	 * the entry without stopping the earlier thread.
	 */
	private HashMap<String, UploadThread> mark = new HashMap<String, UploadThread>();

	/**
	 * 断点上传图片
	 * 
	 * @param l
	 * @param pid
	 * @param command
	 * @param fir_path
	 */
	private void CameraUpload(final UploadListener l, final String pid, final String command, final String fir_path) {
		if (command.equals("U")) {
			File in = new File(fir_path);
			if (!in.isFile()) {
				l.pasue(3);// 找不到文件
				return;
			}
			// The zip, not the original image, is what gets uploaded, so lengths and progress
			// refer to the zip file.
			final File out = Zip_Compress(in);
			Log.w("上传", "最终=" + out.getAbsolutePath());
			UploadThread thread = new UploadThread(l, out);
			thread.start();
			mark.put(fir_path, thread);
		} else if (command.equals("D")) {
			UploadThread thread = mark.get(fir_path);
			if (thread != null) {
				// The thread notices the flag only after its next read, so it stops before sending
				// that chunk.
				thread.flag = false;
			}
		}
	}

	private class UploadThread extends Thread {
		/**
		 * Chunk size in bytes, and also the unit in which chunkIndex is turned into a byte offset.
		 */
		final int len = 16000;
		final UploadListener ul;
		long chunkIndex = 0;
		File upfile;
		String filename, path;
		public boolean flag = true;
		UploadDBHelper helper;
		long f_len;
		boolean first = true;
		Api api = new Api();
		long seek = 0;
		int state = 0;

		public UploadThread(UploadListener l, File upfile) {
			this.ul = l;
			this.upfile = upfile;
			helper = new UploadDBHelper(mContext);

			path = upfile.getAbsolutePath();
			// Read once here; f_len is the total that progress and the completion check are
			// measured against.
			this.f_len = upfile.length();
			this.filename = upfile.getName();
			Log.w("上传", filename);
			String base64 = Base64.encode(filename.getBytes());
			Log.w("上传","base64="+base64);
		}

		@Override
		public void run() {
			// first is always true for a new thread, so init runs once before the first upload.
			super.run();
			// 初次上传
			if (first) {
				init();
				first = false;
			}
			upload();
		}

		/**
		 * Reads the first object of the JSON array reply. With code 1, upload resumes at the
		 * server's length, and a length of 48000 gives chunkIndex 3. Otherwise a fresh record with
		 * progress 0 is stored. Any exception leaves seek at 0, so the upload starts from the
		 * beginning.
		 */
		private void init() {
			try {
				String res = api.CheckLen(filename);
				Log.w("上传", "查询结果=" + res);

				JSONObject json = new JSONArray(res).getJSONObject(0);
				int code = json.getInt("code");
				if (code == 1) {
					seek = json.getLong("length");
					Log.w("上传", "长度=" + seek);
					// 求取分片数
					chunkIndex = seek / len;
				} else {
					helper.insert(path, f_len, 0, filename);

				}
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			} catch (ConnectException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private void pause() {
			ul.pasue(1);
		}

		private void upload() {
			try {
				FileInputStream fin = new FileInputStream(upfile);
				fin.skip(seek);
				byte[] b = new byte[len];

				while (true) {
					int ch = fin.read(b);
					// End of file sends state "1" with a single zero byte, even when no chunk was
					// sent.
					if (ch < 0) {
						// 写入表示传输结束
						String reStr = api.SetData(filename, "1", new byte[1]);
						Log.w("上传", "结束=" + reStr);
						break;
					}

					// pause() reports pasue(1). The thrown ConnectException then leaves the loop
					// and also reports pasue(2), so the listener sees 1 followed by 2.
					if (!flag) {// 暂停
						pause();
						throw new ConnectException();
					}
					ByteArrayOutputStream bytestream = new ByteArrayOutputStream();

					// Copies only the bytes actually read, so a 37000-byte file goes out as chunks
					// of 16000, 16000 and 5000 bytes.
					bytestream.write(b, 0, ch);

					byte[] imgdata = bytestream.toByteArray();
					String reStr = api.SetData(filename, "0", imgdata);
					Log.w("上传", "结果=" + reStr);

					// 以下传输过程、整个文件传输完成处理
					chunkIndex++;
					// With f_len 37000, the first chunk gives 16000/37000 ≈ 0.43. The third gives
					// 48000, which deletes the record and is clamped to 37000, reporting 1.0.
					long comp = chunkIndex * len;
					if (comp >= f_len) {// 传输完成
						// 传输完成,将上传记录从数据库中删除
						helper.delete_record(path);
					} else {// 保存上传记录
						helper.updata_progress(path, chunkIndex * len);
					}
					if(comp >= f_len){
						comp = f_len;
					}
					ul.proess(comp / (1.0f * f_len));// 返回进度
					// Pauses 100 ms between chunks.
					Thread.sleep(100);
				}
			} catch (FileNotFoundException e) {
				// A missing file reports 3, a timeout or connection error reports 2, and parse or
				// other errors are printed without notifying the listener.
				e.printStackTrace();
				ul.pasue(3);// 找不到文件
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				ul.pasue(2);
			} catch (ConnectException e) {
				e.printStackTrace();
				ul.pasue(2);

			} catch (XmlPullParserException e) {
				e.printStackTrace();

			} catch (Exception e) {
				e.printStackTrace();

			}
			

		}

	}
}
