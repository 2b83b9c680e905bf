/*
 * Callback that receives an integer status and a string of content.
 */
package com.selberen.ps.listener;

public interface RequsetCallback {
	
	public void done(int status, String content);
	
}
