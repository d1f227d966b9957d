/*
 * Returns the display metrics of an activity's default display, filled into a new DisplayMetrics
 * on each call.
 */
package com.dalvitec.support.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class YiDeviceUtils {

	private YiDeviceUtils() {
	}

	public static DisplayMetrics getDisplayMetrics(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}
}
