/*
 * On each reminder broadcast, makes sure the notification channel exists on Android O and later,
 * then posts an auto-cancelling notification on that channel.
 */
package com.galdania.worldcup2018.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.galdania.worldcup2018.R;

/**
 * Shows a match reminder alarm as a notification with the intent's "title" and "message" extras.
 */
public class AlarmReceiver extends BroadcastReceiver {
    private static final String channelId = "match_reminders";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating one again with the same id and values does
        // nothing, so this can run on every broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // A missing extra leaves the title or text null.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.mipmap.ic_bell_ring_black_24dp)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("message"))
                .setAutoCancel(true);
        // A new id each time, so reminders of matches at the same time don't replace each other.
        manager.notify((int) System.currentTimeMillis(), builder.build());
    }
}
