/*
 * Receives a Camera_A state code and the saved photo's path.
 */
package com.britera.camear;

/**
 * 返回照片的路径
 */
public interface TakePhotoListener {

	void getPath(int state, String path);

}
