package com.ralrazo.apps.androidapp;

import android.content.Context;

import com.ralrazo.apps.androidapp.data.models.RemindersModel;
import com.torlarex.common.RalrazoRoomDatabase;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Reads and stores the reminders pushed to the device, in the Room reminders table.
 */
public class RemindersModelController {
    private final RalrazoRoomDatabase database;

    public RemindersModelController(RalrazoRoomDatabase database) {
        this.database = database;
    }

    /**
     * The stored reminders, newest first, read when subscribed.
     */
    public Observable<List<NotificationItem>> getReminders(Context context) {
        return Observable.fromCallable(() -> database.remindersDao().getReminders());
    }

    /**
     * Saves the reminder on a background thread.
     */
    public void addReminder(RemindersModel remindersModel) {
        Completable.fromAction(() -> database.remindersDao().insertReminder(remindersModel))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> { }, Throwable::printStackTrace);
    }
}
