/*
 * Base activity that owns a YiDialogProxy and a YiHandlerProxy and implements both of their
 * interfaces by delegation. Fragments reach the dialogs through the activity, and messages posted
 * to getHandler arrive in processHandlerMessage on the main thread. Both proxies are created in
 * onCreate, so every dialog or handler call needs onCreate to have run.
 */
package com.dalvitec.support.ui;

import android.support.v4.app.FragmentActivity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.dalvitec.support.proxy.YiDialogProxy;
import com.dalvitec.support.proxy.YiHandlerProxy;

/**
 * 放 Fragment 的界面基类: 提供对话框 (也供 YiFragment 使用) 和主线程 Handler
 */
public abstract class YiFragmentBaseActivity extends FragmentActivity implements YiDialogProxy.YiDialogExtProxiable,
		YiHandlerProxy.YiHandlerProxiable {

	private YiHandlerProxy mHandlerProxy;
	private YiDialogProxy mDialogProxy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity acts as both the context and the handler target, so subclasses implement
		// processHandlerMessage.
		mHandlerProxy = new YiHandlerProxy(this, this);
		// The dialog proxy must exist before any showMsgDialog or showProgressDialog call.
		mDialogProxy = new YiDialogProxy(this);
	}

	@Override
	public Handler getHandler() {
		return mHandlerProxy.getHandler();
	}

	@Override
	protected void onDestroy() {
		// A progress dialog still showing is dismissed together with the activity.
		cancelProgressDialog();
		super.onDestroy();
	}

	/**
	 * Each dialog method below forwards unchanged to the proxy; the proxy fills in defaults such
	 * as no title and a cancelable progress dialog.
	 */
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
			View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
		mDialogProxy.showMsgDialog(title, msg, positiveText, negativeText, positiveListener, negativeListener);
	}

	@Override
	public void showProgressDialog() {
		// Showing a progress dialog replaces any that is already on screen.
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
