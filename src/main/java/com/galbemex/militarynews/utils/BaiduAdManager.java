/*
 * Attaches Baidu ad views to a caller's RelativeLayout through one shared instance from getInst.
 * The two-argument addBannerAd supplies a listener whose callbacks do nothing and passes it to the
 * three-argument form. That form sets keywords, builds the banner AdView and pins it to the bottom
 * of the layout at full width. addSplashAd hands the layout and listener to a new SplashAd.
 */
package com.galbemex.militarynews.utils;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;

import org.json.JSONObject;

public class BaiduAdManager {
    public static final String AD_PLACE_ID_BANNER = "YOUR_BANNER_AD_PLACE_ID";
    public static final String AD_PLACE_ID_FLOW = "YOUR_FLOW_AD_PLACE_ID";
    public static final String AD_PLACE_ID_SPLASH = "YOUR_SPLASH_AD_PLACE_ID";

    private static BaiduAdManager mBaiduADManager;

    private BaiduAdManager() {
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards; the constructor
     * is private, so this is the only way to get an instance.
     */
    public static BaiduAdManager getInst() {
        if (mBaiduADManager == null) {
            mBaiduADManager = new BaiduAdManager();
        }
        return mBaiduADManager;
    }

    public void addBannerAd(Activity activity, RelativeLayout rView) {
        // Every callback is empty, so show, click, ready, switch and failure events from this
        // banner are ignored.
        AdViewListener listener = new AdViewListener() {
            @Override
            public void onAdSwitch() {
            }

            @Override
            public void onAdShow(JSONObject jsonObject) {
            }

            @Override
            public void onAdReady(AdView adView) {
            }

            @Override
            public void onAdFailed(String s) {
            }

            @Override
            public void onAdClick(JSONObject jsonObject) {
            }
        };
        addBannerAd(activity, rView, listener);
    }

    public void addBannerAd(Activity activity, RelativeLayout rView, AdViewListener listener) {
        AdSettings.setKey(new String[]{"baidu", "中国"});
        AdView adView = new AdView(activity, AD_PLACE_ID_BANNER);
        adView.setListener(listener);
        // Full width with wrap-content height, plus ALIGN_PARENT_BOTTOM, keeps the banner along
        // the bottom edge of rView whatever height the ad turns out to be.
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rView.addView(adView, rllp);
    }

    public void addSplashAd(Activity activity, RelativeLayout rView, SplashAdListener listener) {
        // The SplashAd object is not kept in a field, so its outcome reaches the caller only
        // through listener.
        new SplashAd(activity, rView, listener, AD_PLACE_ID_SPLASH, true);
    }
}
