/*
 * Relays a push payload that arrives under the "com.avoscloud.Data" extra to HandlePushHelper,
 * then closes. The extra holds a JSON PushBean, which Gson parses. The same steps run from
 * initViews on a fresh launch and from onNewIntent on a reused instance. The
 * "com.avoscloud.Channel" extra is read alongside the payload.
 */
package com.galbemex.militarynews.push.notifyTransmission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.dalvivan.common.base.BaseFragmentActivity;
import com.google.gson.Gson;
import com.galbemex.militarynews.R;
import com.galbemex.militarynews.push.HandlePushHelper;
import com.galbemex.militarynews.push.PushBean;

import java.lang.ref.WeakReference;

public class ReceiveMessageTargetActivity extends BaseFragmentActivity {
    private final static String TAG = "ReceiveMessageTargetActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_hw_message);
    }

    @Override
    public Activity getActivity() {
        return null;
    }

    @Override
    public void processHandlerMessage(Message msg) {

    }

    @Override
    public void initViews() {
        // The JSON payload sits under this key, unlike the "content" extra used by
        // ReceiveHwMessageActivity; the whole string is parsed as one PushBean.
        String content = getIntent().getStringExtra("com.avoscloud.Data");
        String channel = getIntent().getStringExtra("com.avoscloud.Channel");
        Gson gson = new Gson();
        PushBean message = gson.fromJson(content, PushBean.class);
        HandlePushHelper.handlePush(message,new WeakReference<>(this));
        // Closes right after dispatch, so the activity never stays on screen.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When an existing instance is reused, the payload is read from the same extra.
        String content = intent.getStringExtra("com.avoscloud.Data");
        Log.i(TAG, content);
        Gson gson = new Gson();
        PushBean message = gson.fromJson(content, PushBean.class);
        HandlePushHelper.handlePush(message,new WeakReference<>(this));
        finish();
    }

    @Override
    public void installListeners() {

    }

    @Override
    public void initDatas() {

    }
}
