/*
 * Holds one download record whose fields are all set once by the constructor. Callers read the
 * byte range, progress, address and target location through getters, while threadId and
 * isCompleted appear only in toString.
 */
package com.bralalio.entity;

/**
 * 一条下载记录（download_info 表的一行）；endPos 为最后一个字节的下标
 */
public class DownloadInfo {
	private int threadId;
	private int startPos;
	private int endPos;
	/**
	 * Counted against a range of endPos - startPos + 1 bytes, since endPos is inclusive: the range
	 * 0..99 spans 100 bytes.
	 */
	private int compeleteSize;
	private String url;
	private String filePath;
	private String fileName;
	private int isCompleted;

	public DownloadInfo(int threadId, int startPos, int endPos, int compeleteSize, String url, String filePath,
			String fileName, int isCompleted) {
		this.threadId = threadId;
		this.startPos = startPos;
		this.endPos = endPos;
		this.compeleteSize = compeleteSize;
		this.url = url;
		this.filePath = filePath;
		this.fileName = fileName;
		this.isCompleted = isCompleted;
	}

	public int getStartPos() {
		return startPos;
	}

	public int getEndPos() {
		return endPos;
	}

	public int getCompeleteSize() {
		return compeleteSize;
	}

	public String getUrl() {
		return url;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getFileName() {
		return fileName;
	}

	@Override
	public String toString() {
		return "DownloadInfo [threadId=" + threadId + ", startPos=" + startPos + ", endPos=" + endPos
				+ ", compeleteSize=" + compeleteSize + ", url=" + url + ", filePath=" + filePath + ", fileName="
				+ fileName + ", isCompleted=" + isCompleted + "]";
	}
}
