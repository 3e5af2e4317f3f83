/*
 * Sends geofence notification status records through NotificationStatusClient and caches the
 * latest fetched status on the application object. Each method subscribes to an RxJava stream: the
 * request runs on a new thread and results are delivered on the main thread. Save and update
 * discard their results and only print errors. The fetch writes each emitted model into the
 * application's notificationStatusModel field for other code to read.
 */
package com.ralrazo.apps.androidapp.util;

import android.content.Context;
import android.content.ContextWrapper;

import com.ralrazo.apps.androidapp.RalrazoApplication;
import com.ralrazo.apps.androidapp.data.models.GeofenceNotificationStatusModel;
import com.ralrazo.apps.androidapp.data.networking.NotificationStatusClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class NotificationStatusHelper extends ContextWrapper {

    RalrazoApplication appContext;

    NotificationStatusClient statusClient;

    GeofenceNotificationStatusModel statusModel;

    public NotificationStatusHelper(Context base) {
        super(base);

        statusClient = new NotificationStatusClient(base);

        // The application context must be an RalrazoApplication, or this cast throws
        // ClassCastException.
        appContext = (RalrazoApplication) getApplicationContext();

    }


    /**
     * Fire-and-forget: nothing is returned and an error is only logged. Each call starts work
     * on a new thread.
     */
    public void saveGeofenceNotificationInitialStatus(GeofenceNotificationStatusModel initialGeofenceNotificationStatusModel) {
        // subscribeOn affects the upstream work wherever it sits in the chain, so the request runs
        // on the new thread even though observeOn comes first.
        statusClient.saveInitialStatus(initialGeofenceNotificationStatusModel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(ignored -> { }, Throwable::printStackTrace);

    }

    /**
     * This returns before the request finishes, like the save. Callers get no signal about whether
     * the update succeeded.
     */
    public void upDateGeofenceNotificationStatus(GeofenceNotificationStatusModel geofenceNotificationStatusModel) {
        statusClient.upDateNotificationStatus(geofenceNotificationStatusModel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(ignored -> { }, Throwable::printStackTrace);

    }

    /**
     * The result arrives later, so code that reads appContext.notificationStatusModel right after
     * this call still sees the previous value.
     */
    public void getGeofenceNotificationStatus() {

        statusClient.getGeofenceNotificationStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<GeofenceNotificationStatusModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(GeofenceNotificationStatusModel geofenceNotificationStatusModel) {
                        try {
                            // Because of observeOn, this assignment runs on the main thread, once
                            // for each model the stream emits.
                            appContext.notificationStatusModel = geofenceNotificationStatusModel;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


}
