/*
 * Plain stand-in for Umeng analytics and its online parameters (the service is not rebuilt):
 * events go nowhere, and an online parameter is empty until one is set.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {

    private static final Map<String, String> CONFIG_PARAMS = new HashMap<String, String>();

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onError(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    public static String getConfigParams(Context context, String key) {
        String value = CONFIG_PARAMS.get(key);
        return value == null ? "" : value;
    }
}
