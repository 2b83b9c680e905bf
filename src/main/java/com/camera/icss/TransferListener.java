/*
 * Callbacks reporting a transfer's completion or stop, identified by order id.
 */
package com.camera.icss;

public interface TransferListener {
	void complete(int fileType,int state, String orderId,String savePath,String params);
	void stop(int fileType,int state, String orderId,String savePath);
}
