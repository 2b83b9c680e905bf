package com.camera.icss.service;

import android.content.Context;

/**
 * 下载任务的基类
 */
public class ServiceObject {
	/**
	 * state goes INIT to LOADING in download(), PAUSE in pause(), INIT in reset().
	 */
	protected static final int INIT = 1;
	protected static final int LOADING = 2;
	protected static final int PAUSE = 3;

	protected Context mContext;// 上下文
	protected String fileId;// 文件id
	protected String filename;// 文件名称
	protected int fileSize;// 文件大小 1024b =1KB 1024KB=1MB
	/**
	 * 0 by default; Downloader sets 1.
	 */
	public int type=0;
	protected int state = INIT;// 默认状态
	protected String localfile;// 文件名字，全路径

	interface InitListener {
		public void complete();
	}
}
