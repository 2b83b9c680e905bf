package com.camera.icss.unit;

import java.io.Serializable;

/**
 * 下载进度：地址与已完成的字节数（getFileLength 返回构造时的 compeleteSize）
 */
public class Downinfos implements Serializable {
	private String urlstr;
	private int compeleteSize;

	public Downinfos(String url, int compeleteSize) {
		this.urlstr = url;
		this.compeleteSize = compeleteSize;
	}

	public String getUrlstr() {
		return urlstr;
	}

	public int getFileLength() {
		return compeleteSize;
	}
}
