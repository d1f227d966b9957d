/*
 * Relays a push payload delivered by intent to HandlePushHelper and closes itself straight away.
 * The "content" extra holds a JSON PushBean, which Gson parses. This happens in initViews for a
 * fresh launch and in onNewIntent when a running instance is reused. The layout is set in
 * onCreate, but the activity finishes as soon as the payload is dispatched.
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

public class ReceiveHwMessageActivity extends BaseFragmentActivity {
    private final static String TAG = "ReceiveHwMessageActivit";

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
        // The payload is the whole PushBean as JSON, not just its extension as in the vivo
        // receiver.
        String content = getIntent().getStringExtra("content");
        Log.i(TAG, content);
        Gson gson = new Gson();
        PushBean message = gson.fromJson(content, PushBean.class);
        HandlePushHelper.handlePush(message,new WeakReference<>(this));
        // finish() follows dispatch because the activity only relays the payload and has nothing
        // to show.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reads from the delivered intent rather than getIntent(), which still returns the intent
        // that first started this instance.
        String content = intent.getStringExtra("content");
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
