/*
 * Callback through which the location classes return results.
 */
package com.britera.gps;

public interface LocalListener {
	/**
	 * 
	 * @param status
	 *            状态：1成功，0失败
	 * @param obj
	 *            json数据
	 */
	void getResult(int status, Object obj);
}
