/*
 * Serializable holder pairing a URL string with one int; getFileLength and setFileLength read and
 * write that same compeleteSize field, which the constructor also sets.
 */
package com.bralalio.unit;

import java.io.Serializable;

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

	public void setUrlstr(String urlstr) {
		this.urlstr = urlstr;
	}

	public int getFileLength() {
		return compeleteSize;
	}

	public void setFileLength(int fileLength) {
		this.compeleteSize = fileLength;
	}
}
