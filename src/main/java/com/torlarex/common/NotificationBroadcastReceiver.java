package com.torlarex.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands a received notification broadcast to the screen it was registered on, when that screen
 * is a NotificationListener.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (context instanceof NotificationListener)
            ((NotificationListener) context).onUpdateReceived(intent);
    }
}
