/* Plain stand-in for the Umeng social service's share settings: no platform is reached. */
package com.umeng.socialize.bean;

import android.content.Context;

import com.umeng.socialize.controller.UMSsoHandler;

public class SocializeConfig {

    public void setPlatformOrder(SHARE_MEDIA... platforms) {
    }

    public void setSsoHandler(UMSsoHandler handler) {
    }

    /** No sign-in screen is ever opened, so no result belongs to a handler. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }

    public void supportWXPlatform(Context context, String appId, String url) {
    }

    public void supportWXCirclePlatform(Context context, String appId, String url) {
    }

    public void supportQQPlatform(Context context, String url) {
    }
}
