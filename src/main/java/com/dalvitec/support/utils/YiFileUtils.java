/*
 * Builds and caches the directory path where data files are stored. It uses external storage when
 * it is mounted and falls back to the app's internal files directory. register must run before the
 * first getStorePath call whenever that fallback can happen.
 */
package com.dalvitec.support.utils;

import android.content.Context;
import android.os.Environment;

/**
 * 文件管理工具类
 */
public class YiFileUtils {
	/**
	 * 文件后缀
	 */
	public final static String FILE_SUFFIX = ".ik";

	/**
	 * 文件存储的目录
	 */
	private static String storePath = null;

	private static Context context = null;

	private YiFileUtils() {

	}

	public static void register(Context context) {
		YiFileUtils.context = context;
	}

	/**
	 * 
	 * @return 获取数据存储目录，外部存储不可用时使用应用内部文件目录
	 */
	public static String getStorePath() {
		// The path is computed once and cached, so later storage-state changes are not seen; a
		// result like "/storage/emulated/0" is stored as "/storage/emulated/0/".
		if (storePath == null) {
			String path = Environment.getExternalStorageDirectory().getPath();

			if (path == null || !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				path = context.getFilesDir().getPath();
			}
			if (!path.endsWith("/")) {
				path += "/";
			}
			storePath = path;
		}

		return storePath;
	}
}
