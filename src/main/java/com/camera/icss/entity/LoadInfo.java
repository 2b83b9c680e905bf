/*
 * Plain mutable holder for one download's progress: total size, amount done and source address,
 * all public fields.
 */
package com.camera.icss.entity;

/**
 * 下载进度：文件大小、已完成大小、下载地址
 */
public class LoadInfo {
	public int fileSize;
	public int complete;
	public String urlstring;

	public LoadInfo(int fileSize, int complete, String urlstring) {
		this.fileSize = fileSize;
		this.complete = complete;
		this.urlstring = urlstring;
	}
}
