package com.torlarex.common;

import android.content.Intent;

/**
 * A screen that shows pushed updates and network errors.
 */
public interface NotificationListener {
    void onUpdateReceived(Intent intent);

    void showNetworkError(String error);
}
