/*
 * Shows the sales rep's notifications in a list, loading them on a background task while a
 * progress dialog is up. NotificationsWorker fetches them into the shared notifications field.
 * onPostExecute then either shows the empty view or builds one row per entry with its title, date
 * and shortened description. Tapping a row hands the matching NotificationView to
 * NotificationViewActivity through its static field before starting it.
 */
package com.ralrazo.apps.androidapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Notification extends BaseActivity {
    ListView notificationsListView;
    ProgressDialog progressDialog;
    TextView emptyView;
    List<NotificationView> notifications = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        RelativeLayout l = findViewById(R.id.layout);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            l.setBackgroundColor(getColor(R.color.colorBackground));
        }

        notificationsListView = findViewById(R.id.notificationslistview);
        emptyView = findViewById(R.id.nlistempty);
        progressDialog = new ProgressDialog(this);
        Utility.showProgressDialog("Loading Notifications...", progressDialog);

        // Row positions match indexes in notifications because the rows are built in list order;
        // notifications stays null until the load finishes, and the list has no rows before then.
        notificationsListView.setOnItemClickListener((parent, view, position, id) -> {
            NotificationViewActivity.notificationView = notifications.get(position);
            startActivity(new Intent(Notification.this,
                    NotificationViewActivity.class));
        });

        new NotificationsWorker().execute();
    }

    private class NotificationsWorker extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            SalesRep salesRep = new SalesRep(Notification.this);
            // The list returned for the all filter is stored in the field, where onPostExecute and
            // the click listener read it.
            notifications = salesRep.findNotifications("all");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Utility.hideProgressDialog(progressDialog);
            List<Map<String, String>> data = new ArrayList<>();

            if(notifications.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                notificationsListView.setEmptyView(emptyView);
            }
            else {
                for(NotificationView notificationView : notifications) {
                    Map<String, String> map = new HashMap<>();
                    map.put("title", notificationView.title);
                    // Descriptions are cut to their first 30 characters: a 45-character text keeps
                    // characters 0 to 29, while one of 30 or fewer is shown whole.
                    String description = notificationView.description.length() >= 30 ?
                            notificationView.description.substring(0, 30) : notificationView.description;
                    map.put("description", description);
                    map.put("datetime", notificationView.datePlaced);
                    data.add(map);
                }

                // The keys title, datetime and description map in order onto the three text views
                // of each row.
                SimpleAdapter simpleAdapter = new SimpleAdapter(Notification.this, data, R.layout.notifications_lit_view_item,
                        new String[]{"title", "datetime", "description"},
                        new int[]{R.id.listitemtitle, R.id.listitemdate, R.id.listitemtext});

                notificationsListView.setAdapter(simpleAdapter);
            }
        }
    }
}
