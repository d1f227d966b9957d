/*
 * Runs the subclass's setup hooks in a fixed order during creation and its teardown hook before
 * destruction, on top of the dialogs and Handler of YiFragmentBaseActivity. It also manages an
 * optional binding to YiLocalService: install, then getLocalService once connected, then
 * uninstall.
 */
package com.dalvitec.support.ui;

import android.content.ServiceConnection;
import android.os.Bundle;

import com.dalvitec.support.service.YiLocalService;
import com.dalvitec.support.utils.YiUtils;

/**
 * 界面基类: 子类在 super.onCreate 之前 setContentView, onCreate 依次调用 initViews, initDatas,
 * installListeners; onDestroy 时 uninstallListeners. 对话框和 Handler 来自 YiFragmentBaseActivity.
 */
public abstract class YiUIBaseActivity extends YiFragmentBaseActivity {

	private YiLocalService.Connection mLocalService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The superclass creates the proxies first, so the hooks can already show dialogs or use
		// the Handler.
		super.onCreate(savedInstanceState);
		initViews();
		initDatas();
		installListeners();
	}

	@Override
	protected void onDestroy() {
		// Listeners are removed before the superclass dismisses the progress dialog.
		uninstallListeners();
		super.onDestroy();
	}

	protected abstract void initViews();

	protected abstract void initDatas();

	protected abstract void installListeners();

	protected abstract void uninstallListeners();

	protected void installLocalServiceBinder() {
		// With no listener, the connection only records the service.
		installLocalServiceBinder(null);
	}

	protected void installLocalServiceBinder(ServiceConnection connection) {
		mLocalService = new YiLocalService.Connection(connection);
		mLocalService.bind(this);
	}

	protected void uninstallLocalServiceBinder() {
		if (mLocalService != null) {
			mLocalService.unbind(this);
			mLocalService = null;
		}
	}

	protected YiLocalService getLocalService() {
		// installLocalServiceBinder must have run first, and the result stays null until the
		// service has connected.
		return mLocalService.getService();
	}

	protected boolean isStringInvalid(String str) {
		return YiUtils.isStringInvalid(str);
	}
}
