/*
 * Handles package broadcasts by comparing the intent action with TextUtils.equals, so a null
 * action matches none of the cases. Of the added, replaced and removed actions, only the replaced
 * one does anything: it resets the stored "count_comment_skip_login" value to 0.
 */
package com.galbemex.militarynews;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galbemex.militarynews.utils.SPHelper;

/**
 * Describe :关于程序内安装、卸载广播监听
 */

public class PackageReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_ADDED)) {
            //设备上安装了一个新的应用
        }
        if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_REPLACED)) {
            //设备上的一个应用被替换安装
            SPHelper.getInst().saveInt("count_comment_skip_login", 0);
        }
        if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_REMOVED)) {
            //设备上的一个应用被移除时广播
        }
    }
}
