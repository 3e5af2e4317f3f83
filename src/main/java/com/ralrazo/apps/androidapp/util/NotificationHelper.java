/*
 * Posts high-priority notifications that open a given activity when tapped. On API 26 and later,
 * the constructor registers one high-importance channel, and each notification is built against
 * that channel's id. Below API 26 the channel step is skipped, and the builder's priority setting
 * is what takes effect. Each notification gets a random id, so a new one normally appears beside
 * older ones instead of replacing them.
 */
package com.ralrazo.apps.androidapp.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.ralrazo.apps.androidapp.R;

import java.util.Random;

public class NotificationHelper extends ContextWrapper {

    private static final String TAG = "NotificationHelper";
    private final String CHANNEL_NAME = "High priority channel";

    /**
     * The id is the package-name string joined directly to the channel name, with no separator
     * between them.
     */
    private final String CHANNEL_ID = "com.ralrazo.apps.androidapp.util" + CHANNEL_NAME;

    public NotificationHelper(Context base) {
        super(base);

        // NotificationChannel exists only from API 26 (O), so the channel can be created only on
        // those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannels();
        }
    }

    private void createChannels() {

        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
        channel.enableLights(true);
        channel.enableVibration(true);
        channel.setDescription("this is the description of the channel.");
        channel.setLightColor(Color.RED);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Android allows this call to repeat for the same id each time a helper is constructed. An
        // existing channel keeps the settings the user has changed, such as importance.
        manager.createNotificationChannel(channel);
    }

    public void sendHighPriorityNotification(String title, String body, Class activityName) {

        // Every call uses request code 267, so notifications for the same activity class share one
        // PendingIntent, which FLAG_UPDATE_CURRENT updates. FLAG_IMMUTABLE states the mutability,
        // which Android 12 and later require.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this, 267, new Intent(this, activityName), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_baseline_notifications_active_24)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setStyle(
                        new NotificationCompat.BigTextStyle()
                                .setSummaryText("appointment")
                                .setBigContentTitle(title)
                                .bigText(body)
                )
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // A random id rarely collides. If two calls do draw the same id, the later notification
        // replaces the earlier one.
        notificationManager.notify(new Random().nextInt(), notification);
    }

}
