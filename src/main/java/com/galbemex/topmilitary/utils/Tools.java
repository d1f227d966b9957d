/*
 * Static helpers for the network type, the current date, day counts, the external storage state
 * and a first-run marker file. They also cover or uncover a layout area with a progress or
 * tap-to-refresh view.
 */
package com.galbemex.topmilitary.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galbemex.topmilitary.AppContext;
import com.galbemex.topmilitary.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Tools {

	/**
	 * Milliseconds per day, computed in long: 24 × 60 × 60 × 1000 = 86,400,000.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	/**
	 * 网络状态: 0 无网络, 否则为 AppContext.NETTYPE_WIFI, NETTYPE_CMWAP 或 NETTYPE_CMNET
	 */
	public static int IsHaveInternet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// With no active network, or one that is not yet connected, the result is 0.
		if (ni == null || !ni.isConnected()) {
			return 0;
		}
		if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
			return AppContext.NETTYPE_WIFI;
		}
		String extra = ni.getExtraInfo();
		// A non-Wi-Fi connection counts as CMNET only when its extra info equals "cmnet" ignoring
		// case; anything else, including null extra info, counts as CMWAP.
		return "cmnet".equalsIgnoreCase(extra) ? AppContext.NETTYPE_CMNET : AppContext.NETTYPE_CMWAP;
	}

	/** 当前时间, yyyy-MM-dd HH:mm:ss */
	public static String getCurDate() {
		// A new formatter is created on each call, using the default locale and time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** 从 d1 到 d2 的整天数 */
	public static int daysOfTwo(Date d1, Date d2) {
		// Integer division truncates toward zero: 36 hours gives 1, and a d2 that is 36 hours
		// before d1 gives -1.
		return (int) ((d2.getTime() - d1.getTime()) / DAY);
	}

	/** SD卡是否可用 */
	public static boolean getSDCardState() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 第一次安装时在SD卡上留下标记文件 name 并返回 true, 以后返回 false
	 */
	public static boolean IsFirstInstall(String name) {
		// The marker sits in the root of external storage under the given name.
		File mark = new File(Environment.getExternalStorageDirectory(), name);
		if (mark.exists()) {
			return false;
		}
		// If creating the marker fails, the method still returns true, and the next call again
		// finds no marker and returns true.
		try {
			mark.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return true;
	}

	/** 在 root 中盖住 id 的内容区显示加载进度 */
	public static View addProgressBar(Context context, View root, int id) {
		return addCover(context, root, R.layout.loading_progress, id);
	}

	public static void removeProgressBar(View root, int id) {
		// Removes the first view with R.id.loading_progress under root from its own parent, and
		// does nothing if there is none.
		removeCover(root, R.id.loading_progress);
	}

	/** 在 root 中盖住 id 的内容区显示点击刷新的图片 (R.id.touch_refresh_bk) */
	public static View addTouchPhoto(Context context, View root, int id) {
		return addCover(context, root, R.layout.touch_refresh, id);
	}

	public static void removeTouchPhoto(View root, int id) {
		removeCover(root, R.id.touch_refresh);
	}

	private static View addCover(Context context, View root, int layout, int id) {
		// The view is inflated without a parent, so the size attributes on the layout's root are
		// dropped and the params below apply instead.
		View cover = LayoutInflater.from(context).inflate(layout, null);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The cover is full size with its top aligned to the view with the given id. The rule
		// takes effect only when root is a RelativeLayout, and the cast below needs root to be a
		// ViewGroup.
		lp.addRule(RelativeLayout.ALIGN_TOP, id);
		((ViewGroup) root).addView(cover, lp);
		return cover;
	}

	private static void removeCover(View root, int coverId) {
		// The cover is looked up again by id rather than held, so removal works after the caller
		// drops its reference.
		View cover = root.findViewById(coverId);
		if (cover != null) {
			((ViewGroup) cover.getParent()).removeView(cover);
		}
	}
}
