/*
 * Receives an OPPO push tap whose payload is a JSON string in the launch Uri's "extension" query
 * parameter, rebuilds a PushBean from it, hands it to HandlePushHelper and closes. A first launch
 * (through initViews) and a relaunch of a running instance (through onNewIntent) both take the
 * same getPushData path.
 */
package com.galbemex.militarynews.push.notifyTransmission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;

import com.dalvivan.common.base.BaseFragmentActivity;
import com.google.gson.Gson;
import com.galbemex.militarynews.R;
import com.galbemex.militarynews.push.HandlePushHelper;
import com.galbemex.militarynews.push.PushBean;

import java.lang.ref.WeakReference;

/**
 * 接收Oppo的推送中的透传消息
 */
public class ReceiveOppoMessageActivity extends BaseFragmentActivity {

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_hw_message);
    }

    @Override
    public void initDatas() {

    }

    @Override
    public void installListeners() {

    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        getPushData(intent);
    }

    //获取Oppo的推送数据
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getPushData(intent);
    }

    private void getPushData(Intent intent){
        // The intent must carry a data Uri that includes the "extension" query parameter; the
        // whole payload is read from there.
        Uri uri = intent.getData();
        String jsonString = uri.getQueryParameter("extension");

        //利用Gson把json转为PushBean.Extension
        PushBean.Extension extension = new Gson().fromJson(jsonString, PushBean.Extension.class);
        // Only the extension is filled in, so HandlePushHelper gets a PushBean whose other fields
        // keep their defaults.
        PushBean pushBean = new PushBean();
        pushBean.setExtension(extension);

        // A WeakReference is passed so the helper does not keep this short-lived activity alive
        // once finish() runs.
        HandlePushHelper.handlePush(pushBean, new WeakReference<>(this));
        // Finishing straight after dispatch means the activity only routes the push and never
        // stays on screen.
        finish();
    }

    @Override
    public void processHandlerMessage(Message msg) {

    }
}
