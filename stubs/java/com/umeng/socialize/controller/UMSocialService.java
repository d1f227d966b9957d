/*
 * Plain stand-in for the Umeng social service: its screens are not rebuilt, each call says what it
 * would open.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.widget.Toast;

public class UMSocialService {

    private final String mDescriptor;

    UMSocialService(String descriptor) {
        mDescriptor = descriptor;
    }

    public void openComment(Context context, boolean forceLogin) {
        Toast.makeText(context, "comment: " + mDescriptor, Toast.LENGTH_SHORT).show();
    }
}
