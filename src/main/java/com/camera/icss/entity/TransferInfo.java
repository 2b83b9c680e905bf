package com.camera.icss.entity;

/**
 * 一条传输记录（trans_info 表的一行），构造参数与 TransferDao.getInfo 的查询列同序
 */
public class TransferInfo {
	private int startPos;
	private int endPos;
	private int compeleteSize;
	private String url;
	private String filePath;
	private String fileName;
	private int isCompelete;
	private int type;
	private int filetype;
	private String ordid;
	private int networktype;
	private String params;
	private String queue;

	public TransferInfo(int startPos, int endPos, int compeleteSize, String url, String filePath, String fileName,
			int isCompelete, int type, int filetype, String ordid, int networktype, String params, String queue) {
		this.startPos = startPos;
		this.endPos = endPos;
		this.compeleteSize = compeleteSize;
		this.url = url;
		this.filePath = filePath;
		this.fileName = fileName;
		this.isCompelete = isCompelete;
		this.type = type;
		this.filetype = filetype;
		this.ordid = ordid;
		this.networktype = networktype;
		this.params = params;
		this.queue = queue;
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

	public void setCompeleteSize(int compeleteSize) {
		this.compeleteSize = compeleteSize;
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

	public int getIsCompelete() {
		return isCompelete;
	}

	public void setIsCompelete(int isCompelete) {
		this.isCompelete = isCompelete;
	}

	public int getType() {
		return type;
	}

	public int getFiletype() {
		return filetype;
	}

	public String getOrdid() {
		return ordid;
	}

	public int getNetworktyp() {
		return networktype;
	}

	public String getParams() {
		return params;
	}

	public String getQueue() {
		return queue;
	}

	public void setQueue(String queue) {
		this.queue = queue;
	}

	@Override
	public String toString() {
		return "TransferInfo [startPos=" + startPos + ", endPos=" + endPos + ", compeleteSize=" + compeleteSize
				+ ", url=" + url + ", filePath=" + filePath + ", fileName=" + fileName + ", isCompelete="
				+ isCompelete + ", type=" + type + ", filetype=" + filetype + ", ordid="
				+ ordid + ", networktype=" + networktype + ", params=" + params + ", queue=" + queue + "]";
	}
}
