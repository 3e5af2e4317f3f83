/*
 * Wraps local location storage and one batch upload in RxJava Observables. Saving, reading and
 * deleting go to the location DAO of the Room database fetched in the constructor.
 * saveBatchLocations hands the entities to User.addBatchLocations and emits its string result.
 * Work runs only when a returned Observable is subscribed, so the subscriber's scheduler picks the
 * thread, and an IllegalStateException is printed and passed to onError.
 */
package com.ralrazo.apps.androidapp.data.networking;

import android.content.Context;

import com.torlarex.common.RalrazoRoomDatabase;
import com.torlarex.common.LocationEntity;
import com.ralrazo.apps.androidapp.HttpClient;
import com.ralrazo.apps.androidapp.data.models.LocationModel;
import com.ralrazo.apps.androidapp.data.models.User;

import io.reactivex.Observable;

import java.util.List;

public class LocationApiClient {
    RalrazoRoomDatabase ralrazoRoomDatabase;
    Context context;
    HttpClient httpClient;

    public LocationApiClient(Context context) {
        this.context = context;
        httpClient = new HttpClient(context);
        ralrazoRoomDatabase = RalrazoRoomDatabase.getInstance(context);
    }


    /**
     * Emits true once the DAO save returns, so a subscriber sees either true or an error, never
     * false.
     */
    public Observable<Boolean> saveUserLocation(LocationModel locationModel) {
        return Observable.create(emitter -> {
            try {
                //store in db
                ralrazoRoomDatabase.locationModelDao().saveUserLocations(locationModel);
                emitter.onNext(true);
            } catch (IllegalStateException e) {
                emitter.onError(e);
                e.printStackTrace();
            }

        });
    }

    public Observable<List<LocationModel>> getUserLocations() {
        return Observable.create(emitter -> {
            try {
                // The list is read at subscription time, not when getUserLocations was called.
                emitter.onNext(ralrazoRoomDatabase.locationModelDao().getUserLocations());
            } catch (IllegalStateException e) {
                emitter.onError(e);
                e.printStackTrace();
            }
        });
    }

    public Observable<Boolean> deleteUserLocations() {
        return Observable.create(emitter -> {
            try {
                ralrazoRoomDatabase.locationModelDao().deleteUserLocations();
                emitter.onNext(true);
            } catch (IllegalStateException e) {
                emitter.onError(e);
                e.printStackTrace();
            }
        });
    }

    public Observable<String> saveBatchLocations(List<LocationEntity> locationEntityList) {
        return Observable.create(emitter -> {
            try {
                // A new User is built from the stored context on each subscription, and its
                // returned string is passed on unchanged.
                emitter.onNext(new User(context).addBatchLocations(locationEntityList));
            } catch (IllegalStateException e) {
                emitter.onError(e);
                e.printStackTrace();
            }
        });
    }

}
