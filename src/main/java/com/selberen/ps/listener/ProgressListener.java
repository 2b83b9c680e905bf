/*
 * Callback that receives a position, a total length and an accompanying object.
 */
package com.selberen.ps.listener;

public interface ProgressListener {
	
	public void done(int position, int length, Object e);
	
}
