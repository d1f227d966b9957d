/*
 * Static helpers that test whether a string is null or empty, and whether a touch event falls on a
 * view.
 */
package com.dalvitec.support.utils;

import android.view.MotionEvent;
import android.view.View;

public class YiUtils {
	private YiUtils() {

	}

	/**
	 * 判断一个String是否是无效的
	 * 
	 * @param str
	 * @return 无效返回true
	 */
	public static boolean isStringInvalid(String str) {
		return str == null || str.length() <= 0;
	}

	public static boolean isInRangeOfView(View view, MotionEvent ev) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		// Bounds are inclusive and compared in screen coordinates: a view at x=100 with width 50
		// accepts rawX 100 through 150 and rejects 150.5.
		if (ev.getRawX() < x || ev.getRawX() > (x + view.getWidth()) || ev.getRawY() < y || ev.getRawY() > (y + view.getHeight())) {
			return false;
		}
		return true;
	}
}
