/*
 * Static helpers for reading integer settings flags and applying the day or night theme.
 */
package com.galbemex.militarynews.utils;

import android.app.Activity;

import com.galbemex.militarynews.R;
import com.galbemex.militarynews.SettingManager;

public class Common {

	private Common() {
	}

	/** 设置值 1 为真 */
	public static boolean isTrue(int value) {
		// Only exactly 1 counts as true; 0, 2 and -1 all read as false.
		return value == 1;
	}

	/** 按夜间模式设置界面主题, 在 setContentView 之前调用 */
	public static void setTheme(Activity activity) {
		activity.setTheme(isTrue(SettingManager.getInst().getNightMode()) ? R.style.AppTheme_Night : R.style.AppTheme);
	}
}
