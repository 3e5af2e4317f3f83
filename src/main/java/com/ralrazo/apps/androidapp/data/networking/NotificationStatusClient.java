/*
 * Gives RxJava access to the geofence notification status kept in the Room database. One method
 * inserts the initial row, one updates the four flag fields of a row by id, and one reads the
 * status back. The class wraps the given context and uses it to get the database instance. Each
 * Observable makes its DAO call on subscription, then prints any IllegalStateException and passes
 * it to onError.
 */
package com.ralrazo.apps.androidapp.data.networking;

import android.content.Context;
import android.content.ContextWrapper;

import com.torlarex.common.RalrazoRoomDatabase;
import com.ralrazo.apps.androidapp.data.models.GeofenceNotificationStatusModel;

import io.reactivex.Observable;

public class NotificationStatusClient extends ContextWrapper {
    RalrazoRoomDatabase ralrazoRoomDatabase;
    Context context;

    public NotificationStatusClient(Context base) {
        super(base);
        this.context = base;
        ralrazoRoomDatabase = RalrazoRoomDatabase.getInstance(base);
    }

    public Observable<Boolean> saveInitialStatus(GeofenceNotificationStatusModel defaultStatus) {
        return Observable.create(emitter -> {
            try {
                //store in db
                ralrazoRoomDatabase.geofenceNotificationDao().insertIntialStatus(defaultStatus);
                emitter.onNext(true);
            } catch (IllegalStateException e) {
                emitter.onError(e);
                e.printStackTrace();
            }

        });
    }

    /**
     * Only the id and the four flags reach the DAO; other fields of the model are not written by
     * this call.
     */
    public Observable<Boolean> upDateNotificationStatus(GeofenceNotificationStatusModel defaultStatus) {
        return Observable.create(emitter -> {
            try {
                //store in db
                ralrazoRoomDatabase.geofenceNotificationDao().upDateNotificationStatus(

                        defaultStatus.id,
                         defaultStatus.isSalesRepNotifiedExit,
                         defaultStatus.isSalesRepNotifiedEntry,
                         defaultStatus.isTimeEnteredZoneCaptured,
                    defaultStatus.isTimeExitedZoneCaptured);
                emitter.onNext(true);
            } catch (IllegalStateException e) {
                emitter.onError(e);
                e.printStackTrace();
            }

        });
    }

    public Observable<GeofenceNotificationStatusModel> getGeofenceNotificationStatus() {

        return Observable.create(emitter -> {
            try {
                // The DAO result is emitted as a single item; a null result would make RxJava 2
                // deliver a NullPointerException to onError instead.
                emitter.onNext(ralrazoRoomDatabase.geofenceNotificationDao().getAllNotificationStatus());
            } catch (IllegalStateException e) {
                emitter.onError(e);
                e.printStackTrace();
            }
        });
    }

}
