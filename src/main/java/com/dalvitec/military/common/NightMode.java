/*
 * Keeps one night-mode flag and persists it through the YiPrefsKeepable contract: save writes it
 * under key "night" in the "night_mode" preferences, and restore reads it back.
 */
package com.dalvitec.military.common;

import android.content.SharedPreferences;

import com.dalvitec.support.utils.YiPrefsKeeper;

public class NightMode implements YiPrefsKeeper.YiPrefsKeepable {
    
    private boolean mIsNightMode = false;
    
    @Override
    public void save(SharedPreferences.Editor editor) {
        editor.putBoolean("night", mIsNightMode);
    }

    @Override
    public void restore(SharedPreferences pref) {
        // A missing key yields false, which means day mode.
        mIsNightMode = pref.getBoolean("night", false);
    }

    @Override
    public String getPrefsName() {
        return "night_mode";
    }
    
    public boolean isNightMode() {
        return mIsNightMode;
    }
    
    public void setNightMode(boolean isNightMode) {
        mIsNightMode = isNightMode;
    }

}
