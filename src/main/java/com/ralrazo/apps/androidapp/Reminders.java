/*
 * Shows stored reminders in a list that switches to an empty view when there are none. onCreate
 * wires up the RecyclerView and adapter, then builds the model controller on the Room database.
 * Reminders then load on an IO thread and reach the adapter on the main thread, and onDestroy
 * disposes the subscription.
 */
package com.ralrazo.apps.androidapp;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.activeandroid.Cache;
import com.torlarex.common.RalrazoRoomDatabase;
import com.torlarex.common.EmptyRecyclerView;
import com.ralrazo.apps.androidapp.core.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class Reminders extends BaseActivity {
    private RalrazoRoomDatabase appDatabase;
    private RemindersModelController remindersModelController;
    private EmptyRecyclerView mRecyclerView;
    private LinearLayout mEmptyView;
    private ReminderAdapter mAdapter;
    private Disposable remindersDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminders);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Reminders");
        LinearLayout layout = findViewById(R.id.layout);
        // Context.getColor(int) exists only from API 23, so older devices keep the layout's own
        // background.
        if (Build.VERSION.SDK_INT >= 23)
            layout.setBackgroundColor(getColor(R.color.colorBackground));

        mRecyclerView = findViewById(R.id.reminders_recycler_view);
        mEmptyView = findViewById(R.id.list_empty_view);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ReminderAdapter(Reminders.this);
        // Set before any data arrives, so the empty view shows while the list is empty, including
        // during loading.
        mRecyclerView.setEmptyView(mEmptyView);
        mRecyclerView.setAdapter(mAdapter);

        appDatabase = RalrazoRoomDatabase.getInstance(Cache.getContext());
        remindersModelController = new RemindersModelController(appDatabase);

        loadSavedNotifications();
    }

    private void loadSavedNotifications() {
        // One list instance goes to the adapter both now and when results arrive, so the callback
        // only appends to it.
        final List<NotificationItem> notificationItems = new ArrayList<>();

        remindersDisposable = remindersModelController.getReminders(Cache.getContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reminders -> {
                    notificationItems.addAll(reminders);
                    mAdapter.setData(notificationItems);
                    mAdapter.notifyDataSetChanged();
                }, throwable -> Log.e("Reminders", "Could not load reminders", throwable));

        // Runs right after subscribing, before the IO work delivers anything, so the adapter
        // starts out with the empty list.
        mAdapter.setData(notificationItems);
    }

    @Override
    protected void onDestroy() {
        if (remindersDisposable != null) {
            // Stops delivery if the activity is destroyed before the load finishes.
            remindersDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(Reminders.this);
            return true;
        } else return super.onOptionsItemSelected(item);
    }
}
