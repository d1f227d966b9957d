/*
 * Asks DownLoadService to fetch a file, passing the URL and a display title as intent extras.
 */
package com.galbemex.topmilitary.utils;

import android.content.Context;
import android.content.Intent;

import com.galbemex.militarynews.data.access.DownLoadService;

/**
 * 文件下载
 */
public class FileHelper {

	private final Context mContext;

	public FileHelper(Context context) {
		mContext = context;
	}

	/** 交给下载服务下载安装包, name 显示在通知里 */
	public void DownApk(String url, String name) {
		Intent intent = new Intent(mContext, DownLoadService.class);
		intent.putExtra("url", url);
		intent.putExtra("title", name);
		// startService returns at once and the download runs in the service; each call delivers
		// another intent to it.
		mContext.startService(intent);
	}
}
