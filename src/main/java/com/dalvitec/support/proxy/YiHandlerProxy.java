/*
 * Wraps a Handler bound to the main looper and passes every message it receives to a
 * YiHandlerProxiable. Posting to that Handler from any thread runs processHandlerMessage on the
 * main thread.
 */
package com.dalvitec.support.proxy;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * 主线程 Handler 代理: 消息交给 processHandlerMessage 处理
 */
public class YiHandlerProxy {

	public interface YiHandlerProxiable {
		void processHandlerMessage(Message msg);

		Handler getHandler();
	}

	private final Handler handler;

	public YiHandlerProxy(Context context, final YiHandlerProxiable proxiable) {
		// getMainLooper makes the target thread the main thread, whichever thread builds the
		// proxy.
		handler = new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				proxiable.processHandlerMessage(msg);
			}
		};
	}

	public Handler getHandler() {
		return handler;
	}
}
