/*
 * Handles Firebase Cloud Messaging events: a token refresh stores the current instance ID token
 * through Utility, and each incoming data message becomes a notification. The message's data map
 * drives the notification: its target key picks a notification group, an ID and the screen to
 * open, while subject and message supply the text. A REMINDER message is also saved to the Room
 * database through RemindersModelController before it is shown. The database and controller fields
 * are set at the start of every received message, so notifyUser depends on onMessageReceived
 * having run first.
 */
package com.torlarex.common;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.ralrazo.apps.androidapp.NotificationActivity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.RemindersModelController;
import com.ralrazo.apps.androidapp.data.models.RemindersModel;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * The FirebaseInitInstanceService class refreshes the instance token used to send
 * messages to this application instance and shows received messages as notifications.
 */

public class FirebaseInitInstanceService extends FirebaseMessagingService {
    private RalrazoRoomDatabase ralrazoRoomDatabase;
    private RemindersModelController remindersModelController;

    @Override
    public void onNewToken(@NonNull String s) {
        // The token passed in is not used; the current token is fetched again asynchronously and
        // saved only when that fetch succeeds.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
            if (task.isSuccessful()){
                // Get new Instance ID token
                String token = task.getResult().getToken();
                Utility.setRegistrationToken(getApplicationContext(), token);
                Log.i(FirebaseInitInstanceService.class.getCanonicalName(), token);
            }else {
                Log.w(FirebaseInitInstanceService.class.getName(), "getInstanceId failed", task.getException());
            }
        });
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        ralrazoRoomDatabase = RalrazoRoomDatabase.getInstance(getApplicationContext());
        remindersModelController = new RemindersModelController(ralrazoRoomDatabase);
        notifyUser(remoteMessage);
    }

    private void notifyUser(RemoteMessage remoteMessage) {
        int notificationId = 0;
        String notificationType = remoteMessage.getData().get("target");
        String pendingIntentTarget = "Notifications";
        String notificationGroup = "";

        // Messages without a target key are handled as plain notifications, so they get ID 1 and
        // the NOTIFIFY group.
        if (notificationType == null){
            notificationType = "NOTIFICATION";
        }

        Log.d("Notification type", notificationType);

        // A target that matches no case keeps ID 0, an empty group and the Notifications screen,
        // so it shares ID 0 with CHAT and the two replace each other's notification.
        switch (notificationType){
            case "CHAT":
                notificationGroup = "com.android.common.CHAT";
                notificationId = 0;
                break;
            case "NOTIFICATION":
                notificationGroup = "com.android.common.NOTIFIFY";
                notificationId = 1;
                break;
            case "REMINDER":
                Log.d("Reminder received", "Reminder being saved");
                RemindersModel remindersModel = new RemindersModel();
                remindersModel.setTitle(remoteMessage.getData().get("subject"));
                remindersModel.setNote(remoteMessage.getData().get("message"));
                // Title and note are null when those keys are missing, and the reminder is stored
                // before any notification is built.
                remindersModel.setStatus(0);
                remindersModelController.addReminder(remindersModel);
                Log.d("Reminder received", "Reminder after save");
                notificationGroup = "com.android.common.REMINDER";
                notificationId = 2;
                pendingIntentTarget = "Reminders";
        }
        Intent intent = new Intent(this, NotificationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("target", pendingIntentTarget);
        // notificationId serves both as the request code here and as the notification ID, so a
        // newer message of the same type replaces the earlier notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        String CHANNEL_ID = "Default";
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setContentTitle(remoteMessage.getData().get("subject"))
                        .setContentText(remoteMessage.getData().get("message"))
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                        .setGroup(notificationGroup)
                        .setContentIntent(pendingIntent)
                        //automatically removes the notification when the user taps it
                        .setAutoCancel(true);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating the channel on every message does not reset it, because the system keeps an
            // existing channel with the same ID; later changes to these light and vibration
            // settings do not reach devices that already have it.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "Default channel",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{ 100, 200, 300, 400, 500,400, 300, 200, 400 });
            notificationManager.createNotificationChannel(channel);
        }

        notificationManager.notify(notificationId, notificationBuilder.build() /* ID of notification */);
    }
}
