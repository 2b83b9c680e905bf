package com.selberen.ps;

/**
 * 全局异常拦截界面回调接口
 */
public interface UncatchListener {
	/***
	 * 处理全局异常的回调方法
	 */
	public void handlerUncatch();
}
