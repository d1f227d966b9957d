/*
 * Receives HMS data messages and answers each one by posting a local notification.
 * onMessageReceived passes the message's data string to showNotification. That method registers a
 * high-importance channel on Android O and later and builds the notification with that channel's
 * ID. Older versions use the channel-less builder. The title and text are fixed strings.
 */
package com.galbemex.militarynews.push.transparentTransmission;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.galbemex.militarynews.R;

public class MyHWReceiver extends HmsMessageService {


    @Override
    public void onMessageReceived(RemoteMessage message) {
        String data = message.getData();
        showNotification(data);
    }

    /**
     * Posts a notification whose title and text are constant, whatever the data string holds.
     */
    private void showNotification(String data) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification;
        // From API 26 (O), a notification must name a registered channel or it is not shown, so
        // the channel is created first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //创建通道ID和通道名称
            String channelID = "渠道ID";
            String channelName = "渠道A";
            // IMPORTANCE_HIGH lets the notification make sound and appear as a heads-up on devices
            // that allow it.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            //创建Notification Channel
            NotificationChannel notificationChannel = new NotificationChannel(channelID, channelName, importance);
            // 注册通道
            manager.createNotificationChannel(notificationChannel);
            // The builder gets the same channelID just registered; a mismatched ID would leave the
            // notification without a channel.
            notification  = new Notification.Builder(this, channelID)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle("title")
                    .setContentText("alert")
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .build();
        } else {
            // Before O there are no channels, so the context-only builder is used.
            notification = new Notification.Builder(this)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle("title")
                    .setContentText("alert")
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .build();
        }
        // The ID is fixed at 1, so each new message replaces the previous notification instead of
        // stacking a second one.
        manager.notify(1, notification);
    }


}
