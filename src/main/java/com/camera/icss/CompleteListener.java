/*
 * Callback for a finished or stopped transfer, forwarded to a download listener.
 */
package com.camera.icss;

public interface CompleteListener {
	void complete(MyDownloadListener dListener, String FileName);
	void stop(MyDownloadListener dListener, String url,int code);
}
