/*
 * Listens for broadcasts with the action "com.galbemex.militarynews.XMPUSH" and logs the payload
 * and channel extras. It takes no further action on them.
 */
package com.galbemex.militarynews.push.transparentTransmission;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class XMReceiver extends BroadcastReceiver {
    private final static String TAG = "XMReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.galbemex.militarynews.XMPUSH")) {
            // Same extra keys as ReceiveMessageTargetActivity reads: the data JSON and its
            // channel.
            String message = intent.getStringExtra("com.avoscloud.Data");
            String channel = intent.getStringExtra("com.avoscloud.Channel");
            Log.i(TAG, "message=" + message + ", channel=" + channel);
            Log.i(TAG, "小米 客户端接收到消息");
        }
    }
}
