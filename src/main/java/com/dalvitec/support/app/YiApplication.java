/*
 * Base Application that runs subclass setup when the process starts and can chain a logging step
 * into the default uncaught-exception handler. initialize runs before the crash handler is
 * installed. Subclasses opt out of the handler by returning false from openCrashHandler.
 */
package com.dalvitec.support.app;

import android.app.Application;

import com.dalvitec.support.utils.YiFileUtils;
import com.dalvitec.support.utils.YiLog;

/**
 * 应用基类: onCreate 时初始化, 并按子类的选择打开崩溃处理
 */
public abstract class YiApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		initialize();
		if (openCrashHandler()) {
			// The handler already in place is captured so that crashes are logged first and then
			// still reach it. If no handler was set, the exception is only logged.
			final Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				@Override
				public void uncaughtException(Thread thread, Throwable ex) {
					YiLog.getInstance().e(ex, "uncaught exception in " + thread.getName());
					if (next != null) {
						next.uncaughtException(thread, ex);
					}
				}
			});
		}
	}

	/**
	 * 全局初始化, 子类覆盖时先调用 super
	 */
	protected void initialize() {
		// This registers the application context with YiFileUtils.
		YiFileUtils.register(this);
	}

	/**
	 * @return 是否打开崩溃处理
	 */
	protected boolean openCrashHandler() {
		return true;
	}
}
