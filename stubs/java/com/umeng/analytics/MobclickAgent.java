/*
 * Plain stand-in for Umeng analytics and its online parameters (the service is not rebuilt):
 * events go nowhere; updateOnlineConfig loads the online parameters, as the service would hand
 * them over, from a file (the system property "online.params", by default
 * stubs/site/data/online.properties), and a parameter that it leaves blank or out is empty.
 */
package com.umeng.analytics;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class MobclickAgent {

    private static final Properties CONFIG_PARAMS = new Properties();

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onError(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void updateOnlineConfig(Context context) {
        CONFIG_PARAMS.clear();
        try (InputStream in = new FileInputStream(System.getProperty("online.params", "stubs/site/data/online.properties"))) {
            CONFIG_PARAMS.load(in);
        } catch (IOException e) {
            // no parameters handed over
        }
    }

    public static String getConfigParams(Context context, String key) {
        return CONFIG_PARAMS.getProperty(key, "").trim();
    }
}
