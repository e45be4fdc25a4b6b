/*
 * Posts a status-bar notification for a push message whose tap opens the message link through
 * UriDispatcher. A static counter gives each notification its own id and PendingIntent request
 * code, so new notifications stack instead of replacing one another.
 */
package com.jalrodex.xiaopa.util.commonutils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.jalrodex.common.route.UriDispatcher;

/**
 * 推送消息的通知栏提醒，点击打开消息的链接；没有链接时不提醒
 */
public class NotificationUtil {

    private static final String CHANNEL_ID = "push";
    private static int notifyId = 0;

    public static void showNotification(Context context, String title, String content, String time, String ticker, String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists makes no duplicate, so repeating this on
            // every message adds nothing.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息推送", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = UriDispatcher.getInstance().getUriIntent(context, Uri.parse(link));
        // The context may not be an activity, and starting one from outside an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notifyId++;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(content)
                .setSubText(time)
                .setTicker(ticker)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify(notifyId, builder.build());
    }
}
