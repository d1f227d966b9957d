/*
 * Turns a tapped vivo push notification into a PushBean and hands it to HandlePushHelper. The
 * notification's params map carries a JSON string under "extension", which Gson parses into
 * PushBean.Extension; that is the only field set on the bean before dispatch.
 */
package com.galbemex.militarynews.push.notifyTransmission;

import android.content.Context;
import android.util.Log;

import cn.leancloud.AVVIVOPushMessageReceiver;

import com.google.gson.Gson;
import com.galbemex.militarynews.push.HandlePushHelper;
import com.galbemex.militarynews.push.PushBean;
import com.vivo.push.model.UPSNotificationMessage;

import java.lang.ref.WeakReference;
import java.util.Map;

public class MyVOReceiver extends AVVIVOPushMessageReceiver {
    private static final String TAG = "MyVOReceiver";

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        Log.i(TAG, "params ="+message.getParams());
        Map<String, String> content = message.getParams();
        PushBean data = new PushBean();
        // If the map has no "extension" key, this is null and Gson's fromJson returns null, so the
        // bean is dispatched with a null extension.
        String extension = content.get("extension");
        Gson gson = new Gson();
        PushBean.Extension extensionBean = gson.fromJson(extension, PushBean.Extension.class);
        data.setExtension(extensionBean);
        HandlePushHelper.handlePush(data,new WeakReference<>(context));
    }
}
