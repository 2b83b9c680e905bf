/*
 * Compresses local image files to JPEG and uploads each one in fixed-size chunks through mApi,
 * reporting progress to a page script named by the caller. uploadPics parses a JSON array of file
 * paths and, on one background thread, runs comprossImg then uploadPicFile for each path in order.
 * Progress and error strings are built as JavaScript calls and posted to mHandler, which runs them
 * in mWebView on the handler's thread. The callback name and FileType are held in fields shared by
 * the caller and that worker thread. writeIni and Zip_Compress write a text file into PATH and
 * pack it into an archive under ZIP_PATH.
 */
package com.eltevan.bs.mytools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ctUpPic{
	/**
	 * Directories used by writeIni for the text file and by Zip_Compress for the archive.
	 */
	File PATH,ZIP_PATH;
	/**
	 * Names given to archive entries by position, so the first file packed becomes temp.txt and
	 * the second info.jpg.
	 */
	private String []compress_name={"temp.txt","info.jpg"};
	String []zipfilenames;
	WebView mWebView;
	StringBuilder sb;	
	Context mContext;
	String callback;
	/**
	 * Only what == 1 is handled; obj is either a full "javascript:" URL or plain text that gets
	 * wrapped as callback('escaped text').
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (mWebView != null){
					Log.w("msg.obj", msg.obj.toString());
					try {
						String js = msg.obj.toString();
						if (!msg.obj.toString().contains("javascript:")) {
							js = "javascript: " + callback + "('" + jsString(js) + "')"; 
						}
						mWebView.loadUrl(js);
					} catch (NullPointerException e) {
						mWebView = null;
					}
				}
				break;

			default:
				break;
			}
		}
	};
	String FileType;
	/**
	 * Zero means unset; comprossImg turns it into 80 on first use.
	 */
	int Quality = 0;
	UAPI mApi;
	/**
	 * Without a WebView, mWebView stays null, so mHandler discards all progress messages.
	 */
	public ctUpPic(Context context){
		mApi = UAPI.getInstance();
		mApi.Url = "http://203.0.113.10:8112/Service/uploadService.svc";

		mContext = context;
	}
	public ctUpPic(WebView Mwebview){
		mApi = UAPI.getInstance();
		mApi.Url = "http://203.0.113.10:8112/Service/uploadService.svc";

		mContext = Mwebview.getContext();
		mWebView = Mwebview;
	}
	
	public void setUrl(String Url){
		mApi.Url = Url;
	}
	
	
	/**
	 * 图片压缩质量
	 * @param quality
	 */
	public void setQuality(int quality){
		// Out-of-range values fall back to 80 rather than clamping to the nearest bound: both 0
		// and 95 give 80, while 50 stays 50.
		if(quality <1||quality >80){
			this.Quality=80;
		}else{
			this.Quality=quality;
		}
	}
	public void uploadPics(String data,String callback){
		uploadPics(data,callback,"");
	}
	/**
	 * callback and FileType are stored in fields, so a second call before the first thread
	 * finishes changes them for both uploads.
	 */
	public void uploadPics(String data,String callback,String FileType){
		this.callback = callback;
		this.FileType = FileType;
		try {
			final JSONArray array = new JSONArray(data);
			Thread thread = new Thread(new Runnable() {
				
				@Override
				public void run() {
					for(int i =0;i<array.length();i++){
						try {
							String strPic = array.getString(i);
							// On failure comprossImg returns a message, not a path; opening it
							// then fails and uploadPicFile reports code '1' for it.
							uploadPicFile(comprossImg(strPic));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
			thread.start();
		} catch (JSONException e1) {
			if (mWebView != null) {
				String url = "javascript: " + callback + "('1','0','传入数据格式错误')";
				mHandler.sendMessage(mHandler.obtainMessage(1, url));
			}
			Log.e("ERROR", "传入数据格式错误");
			e1.printStackTrace();
		}
	}
	public String comprossImg(String filepath){
		File orgfile = new File(filepath);
		String fileName="";
		if(!orgfile.exists()){
			String str = "没找到文件"+ filepath;
			Log.e(str, "图片压缩失败");
			return str;
		}
		File compressimg = null;
		try {
			int width,height;
			// Keeps only the part after the last '/', e.g. "/sdcard/a/b.jpg" gives "b.jpg".
			fileName = filepath.substring(filepath.lastIndexOf("/")+1);
			if(Quality==0){
				Quality=80;
			}
			Bitmap  bitmap =BitmapFactory.decodeFile(filepath);
			width = bitmap.getWidth();
			height = bitmap.getHeight();
			System.out.println(width+" "+ height);
			// Output goes to a ReadyUpload folder beside the source image, overwriting any earlier
			// file with the same name.
			File upfilepath = new File(orgfile.getParent()+File.separator+"ReadyUpload");
			if(!upfilepath.exists()){
				upfilepath.mkdirs();
			}
			compressimg = new File(upfilepath+File.separator+fileName);
			try {
				if(!compressimg.exists()){
					compressimg.createNewFile();
				}
				FileOutputStream fos = new FileOutputStream(compressimg);
				if(bitmap.compress(Bitmap.CompressFormat.JPEG, Quality, fos)){
					fos.flush();
					fos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// compressimg stays null only when an exception happens before it is assigned, such as
		// getWidth on a null bitmap from decodeFile.
		if(compressimg == null){
			String str = "图片压缩失败" + filepath;
			Log.e(str, "图片压缩失败");
			return str;
		}
		fileName = compressimg.getAbsolutePath();
		return fileName;
	}

	public void uploadPicFile(String path){
		String name ="";
		name = path.substring(path.lastIndexOf("/")+1);
		Log.e("文件名", path+"");
		try {
			int byteread=0;
			FileInputStream fin = new FileInputStream(path);
			// available() is used as the whole file size for the progress percentage and the total
			// sent to the server.
			int total = fin.available();
			Log.w("服务", "文件大小:" + total);

			int seq=0;//上传位置
			byte[] b =new byte[15360];//单次上传的byte
			while ((byteread=fin.read(b))>=0){
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				out.write(b,0,byteread);
				byte[] imgbyte = out.toByteArray();
				// Progress counts bytes sent before this chunk: seq 30720 of total 51200 gives 60.
				int sendnum = (int)(((float)seq/(float)total) * 100.0f);	
				// The offset sent is where this chunk starts, so seq is advanced only after the
				// call.
				String reStr = mApi.ShareInfomation(name, imgbyte,"0",total+"", seq+"",FileType);
				seq += byteread;
				Log.e("上传图片返回信息", reStr + "");
				out.close();
				JSONObject json = new JSONObject(reStr);
				String code = json.getString("code");
				String msg = json.getString("msg");
				if (code.equals("0")) {
					if (callback != null) {
						Log.e("进度", sendnum + "");
						String url = "javascript: " + callback + "('" + jsString(code) + "','" + sendnum + "','" + jsString(name) + "')";
						mHandler.sendMessage(mHandler.obtainMessage(1, url));
					}
					// a short chunk is the last one
					if (byteread < 15360) {
						if (callback != null) {
							String url = "javascript: " + callback + "('2','100','" + jsString(name) + "')";
							mHandler.sendMessage(mHandler.obtainMessage(1, url));
						}
						Log.e("finish", "图片上传已完成");
					}
					
				} else {
					if (callback != null) {
						String url = "javascript: " + callback + "('"+jsString(code)+"','"+sendnum+"','"+jsString(name)+"')";
						mHandler.sendMessage(mHandler.obtainMessage(1, url));
					}
					Log.e("ERROR", "上传错误msg:"+msg);
					// A non-zero server code stops sending the rest of this file; the thread then
					// moves on to the next path.
					break;
				}
			}
		} catch (FileNotFoundException e1) {
			// All failures report code '1' with progress '0' and the file name, matching the
			// format used for bad JSON input.
			String url = "javascript: " + callback + "('1','0','"+jsString(name)+"')";
			Log.e("文件找不到", "");
			mHandler.sendMessage(mHandler.obtainMessage(1, url));
			e1.printStackTrace();
		} catch (IOException e1) {
			String url = "javascript: " + callback + "('1','0','"+jsString(name)+"')";
			mHandler.sendMessage(mHandler.obtainMessage(1, url));
			Log.e("IO错误", "");
			e1.printStackTrace();
		} catch (Exception e1) {
			String url = "javascript: " + callback + "('1','0','"+jsString(name)+"')";
			mHandler.sendMessage(mHandler.obtainMessage(1, url));
			Log.e(e1.getLocalizedMessage() + "", "");
			e1.printStackTrace();
		}
	}

	private static String jsString(String s) {
		// A null argument becomes the text "null".
		String v = String.valueOf(s);
		StringBuilder out = new StringBuilder(v.length() + 16);
		for (int i = 0; i < v.length(); i++) {
			char c = v.charAt(i);
			if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '%' || c == '&'
					|| c < 0x20 || c == '\u2028' || c == '\u2029') {
				out.append(String.format("\\u%04x", (int) c));
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}

	private String writeIni(String content){
		sb = new StringBuilder();
		sb.append(content);
		// Drops the last character of content, so content must not be empty.
		sb.deleteCharAt(sb.length()-1);
		if(!PATH.exists()){
			PATH.mkdirs();
		}
		File INT_TXT = new File(PATH,"contacttemp.txt");
		try {
			INT_TXT.createNewFile();
			FileOutputStream fos = new FileOutputStream(INT_TXT);
			byte[] b= sb.toString().getBytes("UTF-8");
			fos.write(b);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		ArrayList<File> files = new ArrayList<File>();
		files.add(INT_TXT);
		File ZIP_FILE = new File(ZIP_PATH,"contacttemp.zip");
		Zip_Compress(ZIP_FILE,files);
		Log.w("用户_sb", sb.toString());
		try {
			FileInputStream fin = new FileInputStream(ZIP_FILE);
			int total = fin.available();
			Log.w("大小",total+"");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// "contacttemp.zip" splits into ["contacttemp", "zip"]; the first part then gets a
		// 14-digit stamp where kk is hour 1 to 24.
		zipfilenames = ZIP_FILE.getName().split("\\.");
		Timestamp ts = new Timestamp(new Date().getTime());
		String format = "yyyyMMddkkmmss";
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		String simpdate = sdf.format(ts);
		zipfilenames[0]=zipfilenames[0]+simpdate;
		// The text file is deleted once packed, leaving only the archive.
		INT_TXT.delete();
		Log.w("上传压包文件目录", ZIP_FILE.getAbsolutePath());
		return ZIP_FILE.getAbsolutePath();
	}
	
	private void Zip_Compress(File zip,ArrayList<File> filePaths){
		try {
			if(!ZIP_PATH.exists()){
				ZIP_PATH.mkdirs();
			}
			FileOutputStream out = new FileOutputStream(zip);
			ZipOutputStream zip_out = new ZipOutputStream(out);
			ZipEntry zipEntry=null;
			for(int i=0;i<filePaths.size();i++){
				// Each file's entry name is taken from compress_name at the same index, so the
				// list can hold at most two files.
				zipEntry = new ZipEntry(compress_name[i]);
				zip_out.putNextEntry(zipEntry);
				FileInputStream fin = new FileInputStream(filePaths.get(i));
				int byteread=0;
				byte[] b =new byte[8192];
				// Copies the file into the current entry in 8 KB blocks until read returns -1.
				while((byteread=fin.read(b))>=0){
					zip_out.write(b,0,byteread);
				}
				zip_out.flush();
				zip_out.closeEntry();
				fin.close();
			}
			zip_out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
