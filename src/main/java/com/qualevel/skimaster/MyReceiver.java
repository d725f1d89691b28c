/*
 * Turns a fired alarm's intent into a notification. It makes sure the reminders channel exists,
 * builds a tap action that opens the activity class named in the unityClass extra, and posts under
 * the intent's id, so a later reminder with the same id replaces the shown one.
 */
package com.qualevel.skimaster;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Posts the reminder that SkiMasterActivity's alarms carry in their extras. */
public class MyReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "reminders";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created only when the first alarm finds none, and its user-visible name
        // is the app name.
        if (nm.getNotificationChannel(CHANNEL_ID) == null)
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        // An intent without an id extra is posted as 0.
        int id = intent.getIntExtra("id", 0);
        Intent open = new Intent().setClassName(context, intent.getStringExtra("unityClass"));
        // Using the id as request code keeps reminders apart, and FLAG_UPDATE_CURRENT swaps in the
        // new intent when the same id comes again.
        PendingIntent pi = PendingIntent.getActivity(context, id, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("message"))
                .setContentIntent(pi)
                .setAutoCancel(true)
                .build();
        nm.notify(id, notification);
    }
}
