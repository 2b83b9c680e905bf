/*
 * A single process-wide handler for uncaught exceptions: it logs the thread name and stack trace,
 * then delegates. init saves the previous default handler and installs this one, so it must run
 * before any crash is to be logged.
 */
package com.selberen.ps;

import android.content.Context;
import android.util.Log;

/**
 * 全局异常处理：logs an uncaught exception, then hands it to the handler that was in place before
 * the first CrashHandler was registered (on a device that one ends the process).
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance;

	private Thread.UncaughtExceptionHandler mDefaultHandler;

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	// 注册为默认的未捕获异常处理器
	public void init(Context context) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Registering again (every Init*, WebActivity and WebRequestApi does) replaces, not chains.
		mDefaultHandler = current instanceof CrashHandler ? ((CrashHandler) current).mDefaultHandler : current;
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("CrashHandler", "uncaught exception in thread " + thread.getName(), ex);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
