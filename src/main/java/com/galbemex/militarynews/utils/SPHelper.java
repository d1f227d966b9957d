/*
 * Singleton wrapper over one private SharedPreferences file. init must run before getInst, which
 * returns null until then.
 */
package com.galbemex.militarynews.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 程序的简单设置值, 存在 "sp_helper" 文件里
 */
public class SPHelper {

	private static SPHelper mInst;
	private final SharedPreferences mPrefs;

	private SPHelper(Context context) {
		mPrefs = context.getApplicationContext().getSharedPreferences("sp_helper", Context.MODE_PRIVATE);
	}

	/** 应用启动时调用一次 */
	public static void init(Context context) {
		// Calling init again replaces the instance, and the new instance points at the same file.
		mInst = new SPHelper(context);
	}

	public static SPHelper getInst() {
		return mInst;
	}

	public void saveInt(String key, int value) {
		// commit writes synchronously on the calling thread, and its boolean result is ignored.
		mPrefs.edit().putInt(key, value).commit();
	}
}
