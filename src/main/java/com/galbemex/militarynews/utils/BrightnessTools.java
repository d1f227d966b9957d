/*
 * Reads and writes the system brightness settings through the given ContentResolver and sets the
 * brightness of the given Activity's window. All values use the 0-255 scale. Only
 * setScreenBrightness touches the window, and only saveScreenBrightness and setScreenMode change
 * the system-wide settings. So a caller that wants both an immediate and a lasting change must
 * call each. Read failures fall back to fixed defaults, and write failures are only printed.
 */
package com.galbemex.militarynews.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

public class BrightnessTools {
    private Activity mActivity;
    private ContentResolver mContentResolver;

    public BrightnessTools(Activity activity, ContentResolver contentResolver) {
        mActivity = activity;
        mContentResolver = contentResolver;
    }

    private ContentResolver getContentResolver() {
        return mContentResolver;
    }

    /**
     * 获取当前屏幕亮度模式
     * SCREEN_BRIGHTNESS_MODE_AUTOMATIC=1 : 自动调节亮度
     * SCREEN_BRIGHTNESS_MODE_MANUAL=0 : 手动调节亮度
     *
     * @return 0 手动调节亮度，1 自动调节亮度
     */
    private int getScreenMode() {
        int screenMode;
        try {
            screenMode = Settings.System.getInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Exception e) {
            // An unreadable setting is reported as 0, the manual mode.
            screenMode = 0;
        }
        return screenMode;
    }

    /**
     * 设置当前屏幕亮度模式
     * SCREEN_BRIGHTNESS_MODE_AUTOMATIC=1 : 自动调节亮度
     * SCREEN_BRIGHTNESS_MODE_MANUAL=0 : 手动调节亮度
     *
     * @param screenMode 1 自动调节亮度，0 手动调节亮度
     */
    public void setScreenMode(int screenMode) {
        try {
            // Switching to manual matters before writing a brightness value, because while the
            // mode is automatic the system adjusts brightness itself.
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, screenMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取屏幕的亮度
     *
     * @return 0-255
     */
    public int getScreenBrightness() {
        // The empty catch keeps this initial value, so a failed read returns full brightness, 255.
        int screenBrightness = 255;
        try {
            screenBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
        }
        return screenBrightness;
    }

    /**
     * 保存亮度设置状态
     * screenBrightness 0-255
     */
    public void saveScreenBrightness(int screenBrightness) {
        try {
            // This write changes the device-wide setting, which lasts beyond this app. A failure,
            // such as a SecurityException when the app lacks permission to change system settings,
            // is only printed.
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, screenBrightness);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置当前 window 的亮度
     * screenBrightness 0-255
     */
    public void setScreenBrightness(int screenBrightness) {
        Window mWindow = mActivity.getWindow();
        WindowManager.LayoutParams mParams = mWindow.getAttributes();
        // Converts to the window's 0.0-1.0 scale, so 128 gives 128 / 255.0 ≈ 0.502 and 255 gives
        // 1.0. The change applies to this activity's window only.
        float f = screenBrightness / 255.0f;
        mParams.screenBrightness = f;
        mWindow.setAttributes(mParams);
    }
}
