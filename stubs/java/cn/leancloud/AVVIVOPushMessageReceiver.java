/*
 * Plain stand-in for LeanCloud's vivo push receiver (the push service is not rebuilt): the vivo
 * client hands a tapped notification to onNotificationMessageClicked.
 */
package cn.leancloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

public abstract class AVVIVOPushMessageReceiver extends BroadcastReceiver {

    public abstract void onNotificationMessageClicked(Context context, UPSNotificationMessage message);

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
