/*
 * Builds message dialogs and a single progress dialog on one activity. Each shorter overload fills
 * its missing arguments with null or defaults and calls the full version. The theme field is
 * static, so it is shared by every proxy in the process. The proxy keeps at most one progress
 * dialog: showing a new one dismisses the old one first.
 */
package com.dalvitec.support.proxy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * 对话框代理: 消息对话框和进度对话框
 */
public class YiDialogProxy {

	/**
	 * This is the dialog API an activity exposes so that fragments can reach it;
	 * YiFragmentBaseActivity implements it by delegating to this class.
	 */
	public interface YiDialogExtProxiable {
		void showMsgDialog(String msg, String positiveText);

		void showMsgDialog(String title, String msg, String positiveText);

		void showMsgDialog(String msg, String positiveText, View.OnClickListener listener);

		void showMsgDialog(String title, String msg, String positiveText, String negativeText,
				View.OnClickListener positiveListener, View.OnClickListener negativeListener);

		void showProgressDialog();

		void showProgressDialog(int messageId);

		void showProgressDialog(String message);

		void showProgressDialog(String message, DialogInterface.OnCancelListener cancelListener, boolean cancelable);

		void cancelProgressDialog();
	}

	/**
	 * 消息对话框使用的主题
	 */
	private static int msgDialogTheme;

	/**
	 * This applies only to message dialogs built after the call, for every proxy.
	 */
	public static void setMsgDialogTheme(int theme) {
		msgDialogTheme = theme;
	}

	private final Activity mActivity;
	/**
	 * This holds the progress dialog now showing, or null when none is tracked.
	 */
	private ProgressDialog mProgressDialog;

	public YiDialogProxy(Activity activity) {
		mActivity = activity;
	}

	public void showMsgDialog(String msg, String positiveText) {
		// A null title and null negative text give a dialog with no title and only a positive
		// button.
		showMsgDialog(null, msg, positiveText, null, null, null);
	}

	public void showMsgDialog(String title, String msg, String positiveText) {
		showMsgDialog(title, msg, positiveText, null, null, null);
	}

	public void showMsgDialog(String msg, String positiveText, View.OnClickListener listener) {
		showMsgDialog(null, msg, positiveText, null, listener, null);
	}

	public void showMsgDialog(String title, String msg, String positiveText, String negativeText,
			View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
		// A null title or message is passed to the builder as given.
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, msgDialogTheme).setTitle(title)
				.setMessage(msg);
		// The single-slot array lets the button callbacks reach the dialog. The callbacks are
		// created before show() returns the dialog, so the slot is filled in afterwards.
		final AlertDialog[] dialog = new AlertDialog[1];
		if (positiveText != null) {
			// A button is added only when its text is non-null. A null listener still leaves a
			// button that just closes the dialog.
			builder.setPositiveButton(positiveText, forward(dialog, DialogInterface.BUTTON_POSITIVE, positiveListener));
		}
		if (negativeText != null) {
			builder.setNegativeButton(negativeText, forward(dialog, DialogInterface.BUTTON_NEGATIVE, negativeListener));
		}
		dialog[0] = builder.show();
	}

	/**
	 * This adapts the dialog's click callback to a View.OnClickListener. The listener receives the
	 * Button that was clicked, looked up from the dialog by its index `which`.
	 */
	private static DialogInterface.OnClickListener forward(final AlertDialog[] dialog, final int which,
			final View.OnClickListener listener) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int w) {
				if (listener != null) {
					// dialog[0] is set once show() returns, which happens before any click can
					// arrive.
					listener.onClick(dialog[0].getButton(which));
				}
			}
		};
	}

	public void showProgressDialog() {
		// This shows no message, is cancelable, and has no cancel listener.
		showProgressDialog(null, null, true);
	}

	public void showProgressDialog(int messageId) {
		showProgressDialog(mActivity.getString(messageId), null, true);
	}

	public void showProgressDialog(String message) {
		showProgressDialog(message, null, true);
	}

	public void showProgressDialog(String message, DialogInterface.OnCancelListener cancelListener,
			boolean cancelable) {
		// The existing dialog is dismissed first, so only one progress dialog is ever referenced
		// and a repeated call replaces it rather than stacking a second one.
		cancelProgressDialog();
		// Passing true for indeterminate gives a spinner with no percentage.
		mProgressDialog = ProgressDialog.show(mActivity, null, message, true, cancelable, cancelListener);
	}

	public void cancelProgressDialog() {
		// This does nothing when no progress dialog is tracked, so it can be called at any time,
		// more than once.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
}
