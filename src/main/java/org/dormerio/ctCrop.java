/*
 * Starts the CropImage activity with a square crop request for one image file. The callback,
 * output file name and save directory are kept in static fields, so each new instance or call
 * replaces them for all users.
 */
package org.dormerio;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import java.io.File;

import org.dormerio.image.app.crop.CropImage;

public class ctCrop {
	Activity mActivity;
	public static CropCallback ccallback;
	public static String filename; //裁剪后输出的文件名
	public static String Relatepath; //裁剪后文件的保存目录
	
	public ctCrop(final Activity activity, final String relatepath/*文件保存在手机中的相对路径*/){
		mActivity = activity;
		Relatepath = relatepath;
		
		if(Relatepath == null || Relatepath.equals("")) {
			Relatepath = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
	}
	
	public void cropImage(final String filepath,final CropCallback callback) {
		ccallback = callback;
		Intent intent = new Intent(mActivity, CropImage.class);
		intent.putExtra("filepath", filepath);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("minsize", 10);
		// Keeps the text after the last slash, e.g. "/sdcard/a/pic.jpg" gives "pic.jpg"; a path
		// with no slash is kept whole, since lastIndexOf returns -1.
		filename = filepath.substring(filepath.lastIndexOf("/")+1);
		intent.putExtra("filename", filename);
		intent.putExtra("outputFilePath", new File(Relatepath,filename).getAbsolutePath());
		// The result comes back to this activity with request code 200.
		mActivity.startActivityForResult(intent, 200);
		
	}
}
