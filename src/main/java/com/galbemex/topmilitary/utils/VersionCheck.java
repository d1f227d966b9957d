/*
 * Runs the update check off the UI thread: it refreshes the online parameters, compares
 * version_code with the installed versionCode and reads version_url. It then posts the result to
 * the UI thread as a download dialog, or as a toast when mShowNoUpdate asks for one.
 */
package com.galbemex.topmilitary.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.galbemex.topmilitary.AppContext;
import com.umeng.analytics.MobclickAgent;

/**
 * 检查更新: 在线参数 version_code 比本程序的 versionCode 新时询问用户, 同意后下载 version_url.
 * 在后台线程运行, 结果在界面线程显示.
 */
public class VersionCheck implements Runnable {

	private final Activity mActivity;
	private final boolean mShowNoUpdate;

	/**
	 * @param showNoUpdate 没有新版本时也告诉用户
	 */
	public VersionCheck(Activity activity, boolean showNoUpdate) {
		mActivity = activity;
		mShowNoUpdate = showNoUpdate;
	}

	@Override
	public void run() {
		MobclickAgent.updateOnlineConfig(mActivity);
		int current = ((AppContext) mActivity.getApplication()).getPackageInfo().versionCode;
		int newest = 0;
		try {
			// A missing or non-numeric value, null included, throws NumberFormatException and
			// leaves newest at 0, which is not newer than any non-negative versionCode.
			newest = Integer.parseInt(MobclickAgent.getConfigParams(mActivity, "version_code"));
		} catch (NumberFormatException e) {
			// 没有在线参数
		}
		final String url = MobclickAgent.getConfigParams(mActivity, "version_url");
		// Both conditions are needed: with current 12, newest 13 and an empty URL, no dialog
		// appears.
		final boolean hasUpdate = newest > current && url.length() > 0;
		// Dialogs and toasts must be created on the UI thread, so only the decision crosses over,
		// through the final locals.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (hasUpdate) {
					new AlertDialog.Builder(mActivity).setTitle("发现新版本").setMessage("是否下载更新?")
							.setPositiveButton("更新", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The online URL goes to DownLoadService through FileHelper,
									// and the dialog then closes.
									new FileHelper(mActivity).DownApk(url, "军事新闻更新");
								}
							}).setNegativeButton("以后再说", null).show();
				} else if (mShowNoUpdate) {
					Toast.makeText(mActivity, "已经是最新版本", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
