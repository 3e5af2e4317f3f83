package com.ralrazo.apps.androidapp;

import android.os.Bundle;
import android.widget.TextView;

import com.ralrazo.apps.androidapp.core.BaseActivity;

/**
 * Shows one notification in full. It comes from the static notificationView when a list set it,
 * else from the extras of a system notification.
 */
public class NotificationViewActivity extends BaseActivity {
    public static NotificationView notificationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_view);
        setTitle("Notification");

        TextView title = findViewById(R.id.notification_title);
        TextView date = findViewById(R.id.notification_date);
        TextView content = findViewById(R.id.notification_content);

        if (getIntent().hasExtra("ralrazo.NotificationTitle")) {
            title.setText(getIntent().getStringExtra("ralrazo.NotificationTitle"));
            content.setText(getIntent().getStringExtra("ralrazo.NotificationContent"));
            date.setText(getIntent().getStringExtra("ralrazo.NotificationDate"));
        } else if (notificationView != null) {
            title.setText(notificationView.title);
            content.setText(notificationView.description);
            date.setText(notificationView.datePlaced);
        }
    }
}
