/*
 * Loads and copies images stored under savePath/folder on external storage through one lazily
 * created shared instance. Names are mapped to files by fileOf, decoding goes through
 * loadImageFromSDlocal, and copying goes through Tools.copyFile.
 */
package com.camera.mygallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.camera.icss.Tools;

import java.io.File;

/**
 * 从 SD 卡读取浏览用的图片；图片名可以是文件名或地址，取最后一个 "/" 之后的部分，
 * 存放在 savePath/folder/ 下
 */
public class AsyncImageLoader {
	private static AsyncImageLoader instance;

	public static synchronized AsyncImageLoader getInstance() {
		if (instance == null) {
			instance = new AsyncImageLoader();
		}
		return instance;
	}

	private static File fileOf(String name, String savePath, String folder) {
		// lastIndexOf returns -1 when there is no slash, so +1 keeps the whole name: "a/b/c.jpg"
		// gives "c.jpg", and "c.jpg" stays "c.jpg".
		return new File(savePath + File.separator + folder, name.substring(name.lastIndexOf("/") + 1));
	}

	/**
	 * 读取 savePath/folder/ 下的图片，不存在时返回 null（flag：调用方都传 false，不使用）
	 */
	public Bitmap loadImageFromSD(String name, boolean flag, String savePath, String folder) {
		return loadImageFromSDlocal(fileOf(name, savePath, folder).getAbsolutePath());
	}

	/**
	 * 读取本地图片，不存在或无法解码时返回 null
	 */
	public Bitmap loadImageFromSDlocal(String path) {
		// The isFile check makes a missing path or a directory return null without calling the
		// decoder.
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 把 savePath/folder/ 下的图片复制到 userSavePath/
	 */
	public void copyImage(String url, String userSavePath, String savePath, String folder) {
		File src = fileOf(url, savePath, folder);
		File dir = new File(userSavePath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		Tools.copyFile(src.getAbsolutePath(), new File(dir, src.getName()).getAbsolutePath());
	}
}
