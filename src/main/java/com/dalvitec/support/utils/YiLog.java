/*
 * A lazily created logger whose error output is gated by a public static flag that can be changed
 * at runtime. Only e is provided here, and it logs under one fixed tag.
 */
package com.dalvitec.support.utils;

import android.util.Log;

/**
 * 日志工具, 每一级可单独开关
 */
public class YiLog {
	public static boolean ENABLE_DEBUG = false;
	public static boolean ENABLE_ERROR = true;
	public static boolean ENABLE_INFO = false;
	public static boolean ENABLE_WARN = false;
	public static boolean ENABLE_VERBOSE = false;

	private static final String TAG = "YiLog";
	private static YiLog instance;

	private YiLog() {
	}

	/**
	 * synchronized makes concurrent first calls create exactly one instance.
	 */
	public static synchronized YiLog getInstance() {
		if (instance == null) {
			instance = new YiLog();
		}
		return instance;
	}

	public void e(Throwable tr, String msg) {
		if (ENABLE_ERROR) {
			Log.e(TAG, msg, tr);
		}
	}
}
