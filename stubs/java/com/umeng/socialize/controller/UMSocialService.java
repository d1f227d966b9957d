/*
 * Plain stand-in for the Umeng social service: its screens are not rebuilt, each call says what it
 * would open.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.widget.Toast;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.media.UMImage;

public class UMSocialService {

    private final String mDescriptor;
    private final SocializeConfig mConfig = new SocializeConfig();
    private final SocializeEntity mEntity = new SocializeEntity();
    private String mShareContent;

    UMSocialService(String descriptor) {
        mDescriptor = descriptor;
    }

    public SocializeConfig getConfig() {
        return mConfig;
    }

    public SocializeEntity getEntity() {
        return mEntity;
    }

    public void setShareContent(String content) {
        mShareContent = content;
    }

    public void setShareMedia(UMImage image) {
    }

    /**
     * Where the Umeng SDK opens its share panel, this stub only toasts the share text;
     * setShareMedia drops the image.
     */
    public void openShare(Context context, boolean forceLogin) {
        Toast.makeText(context, "share: " + mShareContent, Toast.LENGTH_SHORT).show();
    }

    public void openComment(Context context, boolean forceLogin) {
        Toast.makeText(context, "comment: " + mDescriptor, Toast.LENGTH_SHORT).show();
    }
}
