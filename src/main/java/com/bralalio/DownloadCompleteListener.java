/*
 * Callbacks that report a finished or stopped download, with its listener and path.
 */
package com.bralalio;

public interface DownloadCompleteListener {
	public void complete(MyDownloadListener dListener,String FilePath);
	public void stop(MyDownloadListener dListener,String path,int code);
}
