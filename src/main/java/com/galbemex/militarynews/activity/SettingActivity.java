/*
 * Settings screen that reads and writes user preferences through UserBean. All row clicks go to
 * SettingClick, keyed by the view's numeric tag. After each click, ShowSettings refreshes the
 * labels, the font size name and the cache size. The offline download runs on its own thread,
 * posts progress to mProgress through runOnUiThread, and is stopped when the screen is destroyed.
 */
package com.galbemex.militarynews.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galbemex.militarynews.R;
import com.galbemex.militarynews.proxy.SettingNightModeProxy;
import com.galbemex.militarynews.utils.HtmlTool;
import com.galbemex.topmilitary.PageOffline;
import com.galbemex.topmilitary.activity.NightModeActivity;
import com.galbemex.topmilitary.beans.data.UserBean;
import com.galbemex.topmilitary.utils.VersionCheck;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * 设置: 夜间模式, 移动网络下载图片, 字体大小, 清除缓存, 离线下载, 收藏, 更多应用, 检查更新
 */
public class SettingActivity extends NightModeActivity {

	private UserBean mUser;
	private TextView mProgress;
	private PageOffline mOffline;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		mNightModeProxy = new SettingNightModeProxy(this);
		mUser = new UserBean(this);
		mProgress = (TextView) findViewById(R.id.offlineprogress);
		ShowSettings();
	}

	@Override
	protected void onDestroy() {
		if (mOffline != null) {
			// This stops any offline download still running when the screen closes.
			mOffline.SetStop();
		}
		super.onDestroy();
	}

	private void ShowSettings() {
		((Button) findViewById(R.id.button13)).setText(mUser.getMoon() == 1 ? R.string.str_on : R.string.str_off);
		((Button) findViewById(R.id.button14)).setText(mUser.getWifiDown() == 1 ? R.string.str_on : R.string.str_off);
		String[] sizes = getResources().getStringArray(R.array.font_sizes);
		((TextView) findViewById(R.id.setting_frontsize_txt)).setText(sizes[mUser.getFontSize()]);
		((TextView) findViewById(R.id.setting_cache_txt)).setText(Formatter.formatFileSize(this,
				size(StorageUtils.getCacheDirectory(this))));
	}

	private static long size(File file) {
		// listFiles returns null for a plain file, so its length is used. A directory sums its
		// children; for example, files of 100 and 200 bytes give 300.
		File[] children = file.listFiles();
		if (children == null) {
			return file.length();
		}
		long total = 0;
		for (File child : children) {
			total += size(child);
		}
		return total;
	}

	// 标题栏和各项设置的点击
	public void SettingClick(View v) {
		// The view's tag must parse as an integer; unknown values fall to default and only refresh
		// the labels.
		int tag = Integer.parseInt(v.getTag().toString());
		switch (tag) {
		case 0:
			finish();
			break;
		case 1:
			// The value is flipped first, so the mode applied afterwards matches the new value.
			mUser.setMoon(mUser.getMoon() == 1 ? 0 : 1);
			if (mUser.getMoon() == 1) {
				ChangeNightMode();
			} else {
				ChangeSunMode();
			}
			break;
		case 2:
			mUser.setWifiDown(mUser.getWifiDown() == 1 ? 0 : 1);
			break;
		case 3:
			// The dialog opens with the current size checked. Picking an item stores its index,
			// refreshes the labels and closes the dialog.
			new AlertDialog.Builder(this).setSingleChoiceItems(R.array.font_sizes, mUser.getFontSize(),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mUser.setFontSize(which);
							ShowSettings();
							dialog.dismiss();
						}
					}).show();
			break;
		case 4:
			// Both memory and disc caches are cleared; the ShowSettings call after the switch then
			// shows the new cache size.
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiscCache();
			break;
		case 5:
			Offline();
			break;
		case 6:
			startActivity(new Intent(this, FavoriteNewsActivity.class));
			break;
		case 7:
			startActivity(new Intent(this, MoreActivity.class));
			break;
		case 8:
			// The update check runs on a new thread.
			new Thread(new VersionCheck(this, true)).start();
			break;
		default:
			break;
		}
		// Every click, including the ones that leave the screen, refreshes the labels.
		ShowSettings();
	}

	/** 离线下载已列出的文章, 进度显示在 offlineprogress; 下载中再点停止 */
	private void Offline() {
		// Tapping again while a download is running stops it instead of starting another.
		if (mOffline != null && !mOffline.isStop()) {
			mOffline.SetStop();
			return;
		}
		mOffline = new PageOffline(this, mProgress, new HtmlTool());
		// If there is nothing to download, a message is shown and no thread starts.
		if (!mOffline.RunOfflineList()) {
			mProgress.setText(R.string.str_offline_none);
			return;
		}
		// The local copy keeps the thread on this run even if mOffline is replaced later.
		final PageOffline offline = mOffline;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// RunNext is called once per step, and after each step the count is shown as
				// "progress/size", for example "3/10".
				while (offline.RunNext() && !offline.isStop()) {
					showProgress(offline.getProgress() + "/" + offline.getListSize());
				}
				// The done text appears only if every item finished. A run stopped at 3 of 10
				// keeps showing "3/10".
				if (offline.getProgress() == offline.getListSize()) {
					showProgress(getString(R.string.str_offline_done));
				}
			}
		}).start();
	}

	private void showProgress(final String text) {
		// The text is set on the UI thread because this is called from the download thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mProgress.setText(text);
			}
		});
	}
}
