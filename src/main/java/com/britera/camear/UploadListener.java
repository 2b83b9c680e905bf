/*
 * Reports upload progress as a float and a pause-or-end state.
 */
package com.britera.camear;

public interface UploadListener {

	public void proess(float progress);// 上传进度

	public void pasue(int state);// 暂停或者结束
}
