package com.dalvitec.support.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.dalvitec.support.proxy.YiDialogProxy;
import com.dalvitec.support.proxy.YiHandlerProxy;
import com.dalvitec.support.service.YiLocalService;
import com.dalvitec.support.utils.YiUtils;

/**
 * 界面基类: 子类在 super.onCreate 之前 setContentView, onCreate 依次调用 initViews, initDatas,
 * installListeners; onDestroy 时 uninstallListeners.
 */
public abstract class YiUIBaseActivity extends Activity implements YiDialogProxy.YiDialogExtProxiable,
		YiHandlerProxy.YiHandlerProxiable {

	private YiHandlerProxy mHandlerProxy;
	private YiDialogProxy mDialogProxy;
	private YiLocalService.Connection mLocalService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHandlerProxy = new YiHandlerProxy(this, this);
		mDialogProxy = new YiDialogProxy(this);
		initViews();
		initDatas();
		installListeners();
	}

	@Override
	protected void onDestroy() {
		uninstallListeners();
		cancelProgressDialog();
		super.onDestroy();
	}

	protected abstract void initViews();

	protected abstract void initDatas();

	protected abstract void installListeners();

	protected abstract void uninstallListeners();

	@Override
	public Handler getHandler() {
		return mHandlerProxy.getHandler();
	}

	protected void installLocalServiceBinder() {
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
		return mLocalService.getService();
	}

	protected boolean isStringInvalid(String str) {
		return YiUtils.isStringInvalid(str);
	}

	@Override
	public void showMsgDialog(String msg, String positiveText) {
		mDialogProxy.showMsgDialog(msg, positiveText);
	}

	@Override
	public void showMsgDialog(String title, String msg, String positiveText) {
		mDialogProxy.showMsgDialog(title, msg, positiveText);
	}

	@Override
	public void showMsgDialog(String msg, String positiveText, View.OnClickListener listener) {
		mDialogProxy.showMsgDialog(msg, positiveText, listener);
	}

	@Override
	public void showMsgDialog(String title, String msg, String positiveText, String negativeText,
			View.OnClickListener positiveListener, View.OnClickListener negativeLisnter) {
		mDialogProxy.showMsgDialog(title, msg, positiveText, negativeText, positiveListener, negativeLisnter);
	}

	@Override
	public void showProgressDialog() {
		mDialogProxy.showProgressDialog();
	}

	@Override
	public void showProgressDialog(int messageId) {
		mDialogProxy.showProgressDialog(messageId);
	}

	@Override
	public void showProgressDialog(String message) {
		mDialogProxy.showProgressDialog(message);
	}

	@Override
	public void showProgressDialog(String message, DialogInterface.OnCancelListener cancelListener,
			boolean cancelable) {
		mDialogProxy.showProgressDialog(message, cancelListener, cancelable);
	}

	@Override
	public void cancelProgressDialog() {
		mDialogProxy.cancelProgressDialog();
	}
}
