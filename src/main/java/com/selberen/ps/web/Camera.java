/*
 * Launches the system camera to save a JPEG under external storage, then passes the saved file
 * path to a JavaScript function in the WebView. Both launch methods create the target folder,
 * store the callback name and file path in the shared fields, and start the capture with request
 * code 111. CameraCallBack later reads those fields and clears them.
 */
package com.selberen.ps.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * @Description 拍照工具类
 * */
public class Camera {
	Context activity;
	WebView mWebView;
	public String CameraCallback=null;
	public String PhotoPath="";

	/**
	 * 初始化组件
	 * */
	public Camera(Activity activity) {
		// Built this way, mWebView stays null, so CameraCallBack never calls any script.
		this.activity=activity;
	}

	public Camera(WebView view) {
		this.mWebView=view;
		// The WebView's context must be an Activity, because the launch methods cast it to one to
		// start the capture.
		this.activity=mWebView.getContext();
	}

	/**
	 * 打开相机，照片保存到指定目录下
	 * */
	public void OpenCamera(String callback,String pid,String filePath,TakePhotoListener listener) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File sdCardDir = new File(android.os.Environment.getExternalStorageDirectory(),filePath);
		if (sdCardDir.exists() || sdCardDir.mkdirs()) {
			CameraCallback = callback;
			// The name is pid plus the current millisecond count, e.g. pid "a" gives
			// a<millis>.jpg, so each shot gets a new file.
			File f = new File(sdCardDir, pid+System.currentTimeMillis()
					+ ".jpg");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
			PhotoPath=f.getAbsolutePath();
			((Activity) activity).startActivityForResult(intent, 111);
		}
	}
	public void Camera(String callback,String pid,String filePath,
			  TakePhotoListener listener) {
			 Intent intent = new Intent(
			   android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			 // Same flow as OpenCamera, but the folder is filePath under DCIM/Camera and the file
			 // is pid.jpg with no timestamp, so the same pid always targets the same file.
			 String dir=android.os.Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+Environment.DIRECTORY_DCIM+File.separator+"Camera";
			 
			 File sdCardDir = new File(dir,filePath);
			 if (sdCardDir.exists() || sdCardDir.mkdirs()) {
			  CameraCallback = callback;
			  File f = new File(sdCardDir, pid + ".jpg");
			  intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
			  PhotoPath = f.getAbsolutePath();
			  ((Activity) activity).startActivityForResult(intent,
			    111);
			 }
	}


	public void CameraCallBack(){
		if(CameraCallback!=null && mWebView!=null){
			// Only a non-empty file counts as a finished photo. The path goes to the script
			// wrapped in single quotes, and both fields are then cleared so a repeat call does
			// nothing.
			if(new File(PhotoPath).length()>0){
				mWebView.LoadJs(CameraCallback,"'"+PhotoPath+"'");
				CameraCallback=null;
				PhotoPath=null;
			}
		}
	}

	/**
	 * @Description 拍照监听接口
	 */
	interface TakePhotoListener {
	}
}
