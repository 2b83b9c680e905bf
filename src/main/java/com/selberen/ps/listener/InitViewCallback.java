/*
 * Callback interface that reports a completed step with one integer index.
 */
package com.selberen.ps.listener;

public interface InitViewCallback {

	public void done(int index);
	
}
