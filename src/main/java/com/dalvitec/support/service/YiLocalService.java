/*
 * A bound service that runs submitted Runnables on one background thread, one at a time, in the
 * order they were submitted. Clients bind through the nested Connection. It stores the service
 * instance from the binder and then forwards the connect and disconnect events to an optional
 * listener. onDestroy shuts the executor down: tasks already queued still run, and later calls to
 * execute throw RejectedExecutionException.
 */
package com.dalvitec.support.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地服务: execute 在后台线程按顺序执行任务
 */
public class YiLocalService extends Service {

	/**
	 * A single-thread executor means a long task delays every task queued after it.
	 */
	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

	public class LocalBinder extends Binder {
		public YiLocalService getService() {
			return YiLocalService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind gets a new binder, but every binder returns this same service instance.
		return new LocalBinder();
	}

	@Override
	public void onDestroy() {
		mExecutor.shutdown();
		super.onDestroy();
	}

	public void execute(Runnable runnable) {
		mExecutor.execute(runnable);
	}

	/**
	 * 绑定到本地服务, 连上后记下服务再通知 listener
	 */
	public static class Connection implements ServiceConnection {
		private final ServiceConnection mListener;
		private YiLocalService mService;

		public Connection(ServiceConnection listener) {
			mListener = listener;
		}

		/**
		 * BIND_AUTO_CREATE starts the service if it is not already running.
		 */
		public void bind(Context context) {
			context.bindService(new Intent(context, YiLocalService.class), this, Context.BIND_AUTO_CREATE);
		}

		public void unbind(Context context) {
			// mService is cleared here because a normal unbind does not trigger
			// onServiceDisconnected.
			context.unbindService(this);
			mService = null;
		}

		public YiLocalService getService() {
			return mService;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The service is stored before the listener is told, so the listener can call
			// getService from its callback.
			mService = ((LocalBinder) service).getService();
			if (mListener != null) {
				mListener.onServiceConnected(name, service);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
			if (mListener != null) {
				mListener.onServiceDisconnected(name);
			}
		}
	}
}
