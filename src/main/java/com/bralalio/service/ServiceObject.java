/*
 * Base state for download services: file path, context, name, id, size, a type tag and a state
 * flag among INIT, LOADING and PAUSE, plus InitListener.
 */
package com.bralalio.service;

import android.content.Context;

public class ServiceObject {

	protected String localfile;// 本地存放保存的路径
	protected Context mContext;// 上下文
	protected String filename;// 存在本地的文件名(包括扩展名)
	protected String fileId;// 文件对应的id
	protected int fileSize;// 文件 的大小
	protected int state = INIT;
	protected static final int INIT = 1;
	protected static final int LOADING = 2;
	protected static final int PAUSE = 3;

	public int type = 0;

	interface InitListener {
		void complete();
	}
}
