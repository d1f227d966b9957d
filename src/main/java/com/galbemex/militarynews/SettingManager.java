/*
 * A process-wide settings holder created once by init. getInst returns null until init has run.
 */
package com.galbemex.militarynews;

import android.content.Context;

import com.galbemex.topmilitary.beans.data.UserBean;

/**
 * 设置: 夜间模式就是 UserBean 的 "moon" (0 日间, 1 夜间)
 */
public class SettingManager {

	private static SettingManager mInst;
	private final Context mContext;

	private SettingManager(Context context) {
		// Only the application context is kept, so no activity is held by the singleton.
		mContext = context.getApplicationContext();
	}

	/** 应用启动时调用一次 */
	public static void init(Context context) {
		mInst = new SettingManager(context);
	}

	public static SettingManager getInst() {
		return mInst;
	}

	public int getNightMode() {
		// A new UserBean is built on each call.
		return new UserBean(mContext).getMoon();
	}
}
