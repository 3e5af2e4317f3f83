/*
 * Connects geofence check-in tracking to the server and to Room. Zones are fetched with a GET and
 * cached through geofenceZoneDao. Check-ins are stored locally through geofenceDao, read back by
 * flags or by zone, posted singly or in batches as JSON, and then removed from Room. Every method
 * returns a cold Observable whose body runs on the subscribing thread on each subscription;
 * network methods emit the parsed reply and Room writes emit true.
 */
package com.ralrazo.apps.androidapp.data.networking;

import android.content.Context;

import com.torlarex.common.RalrazoRoomDatabase;
import com.ralrazo.apps.androidapp.HttpClient;
import com.ralrazo.apps.androidapp.Settings;
import com.ralrazo.apps.androidapp.activities.geofencing.BatchCheckinResponse;
import com.ralrazo.apps.androidapp.activities.geofencing.GeoChekinResponse;
import com.ralrazo.apps.androidapp.activities.geofencing.GeofenceCheckInEntity;
import com.ralrazo.apps.androidapp.activities.geofencing.GeofenceEntity;
import com.ralrazo.apps.androidapp.data.models.GeofenceModel;
import com.ralrazo.apps.androidapp.data.models.GeofenceZone;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeofenceApiClient {
    private final HttpClient httpClient;
    /**
     * Used as-is for the zone lookup; the check-in calls build their own /zonecheckins URLs with
     * the action in the query string.
     */
    private final String RESOURCE_URL = Settings.baseUrl + "/zonescontroller";
    private final Context context;


    /**
     * Package-visible and fetched once in the constructor; every Room method here reads and writes
     * through it.
     */
    RalrazoRoomDatabase ralrazoRoomDatabase;
    public GeofenceApiClient(Context context){
        this.context = context;
        httpClient = new HttpClient(context);
        ralrazoRoomDatabase = RalrazoRoomDatabase.getInstance(context);
    }


    public Observable<GeofenceEntity> getSalesRepZones(Map<String, String> formData) {
        String url = RESOURCE_URL;
        return Observable.create(emitter -> {
            try {
                // The caller's formData is sent unchanged, so it must carry whatever parameters
                // the zones endpoint needs.
                String response = httpClient.makeServiceCall(url, HttpClient.GET, formData);
                Gson gson = new Gson();
                // Gson yields null for an empty body, and RxJava 2 reports a null onNext as a
                // NullPointerException through onError.
                Type type = new TypeToken<GeofenceEntity>() {}.getType();
                emitter.onNext(gson.fromJson(response, type));
            }catch (IllegalStateException e){
                emitter.onError(e);
                e.printStackTrace();
            }
        });

    }

    public Observable<Boolean> saveGeofenceToRoom(GeofenceModel geofenceModel){
        return Observable.create(emitter->{
            try {
                // Room throws IllegalStateException on main-thread access unless the database
                // allows it, so subscribe off the main thread; that error is caught below.
                ralrazoRoomDatabase.geofenceDao().insertGeofences(geofenceModel);
                emitter.onNext(true);
            }catch (IllegalStateException e){
                emitter.onError(e);
                e.printStackTrace();
            }
        });
    }

    /**
     * Sets the exit time and the active flag on the zone's still-open check-ins.
     */
    public Observable<Boolean> upDateGeofenceInRoom(String exitTime, Boolean active, int zoneId){
        return Observable.create(emitter->{
            try {
                ralrazoRoomDatabase.geofenceDao().updateGeofence(exitTime, active, zoneId);
                emitter.onNext(true);
            }catch (IllegalStateException e){
                emitter.onError(e);
                e.printStackTrace();
            }
        });
    }

    /**
     * Passes the flags to the DAO in the order sentToServer, active, which is the reverse of this
     * method's parameters.
     */
    public Observable<List<GeofenceModel>> getActiveAndSentToSeverCheckinFromRoom(boolean active, boolean sentToServer){
        return Observable.create(emitter->{
            try {
                emitter.onNext(ralrazoRoomDatabase.geofenceDao().getActiveCheckInAndSentToSever(sentToServer, active));
            }catch (IllegalStateException e){
                emitter.onError(e);
                e.printStackTrace();
            }
        });
    }

    public Observable<Boolean> deleteActiveCheckinInServerAndInRoom(){
        return Observable.create(emitter->{
            try {
                // Takes no arguments, so which rows are removed is decided entirely by the DAO
                // query.
                ralrazoRoomDatabase.geofenceDao().deleteActiveCheckinInServerAndInRoom();
                emitter.onNext(true);
            }catch (IllegalStateException e){
                emitter.onError(e);
                e.printStackTrace();
            }
        });
    }

    /**
     * Returns the completed (no longer active) check-ins for the zone geoId, read synchronously on
     * the subscribing thread.
     */
    public Observable<List<GeofenceModel>> getBatchCheckins(int geoId){
        return Observable.create(emitter->{
            try {
                emitter.onNext(ralrazoRoomDatabase.geofenceDao().getBactchCheckinByZoneId(geoId));
            }catch (IllegalStateException e){
                emitter.onError(e);
                e.printStackTrace();
            }
        });
    }

    public Observable<Boolean> deleteAllCheckinsFromRoom(){
        return Observable.create(emitter->{
            try {
                // Removes rows through deleteAllGeofences with no filter argument, unlike
                // deleteCheckinsFromRoom, which goes id by id.
                ralrazoRoomDatabase.geofenceDao().deleteAllGeofences();
                emitter.onNext(true);
            }catch (IllegalStateException e){
                emitter.onError(e);
                e.printStackTrace();
            }
        });
    }

    /**
     * Removes just these check-ins, by their Room ids, e.g. the ones the server has taken.
     */
    public Observable<Boolean> deleteCheckinsFromRoom(List<GeofenceModel> geofenceModels){
        return Observable.create(emitter->{
            try {
                // Makes one DAO call per id with no transaction in this code, so a failure partway
                // leaves the earlier rows deleted; an empty list deletes nothing and still emits
                // true.
                for (GeofenceModel geofenceModel : geofenceModels)
                    ralrazoRoomDatabase.geofenceDao().deleteGeofence(geofenceModel.id);
                emitter.onNext(true);
            }catch (IllegalStateException e){
                emitter.onError(e);
                e.printStackTrace();
            }
        });
    }

    /**
     * Posts one check-in as a JSON body and emits the raw reply text without parsing it.
     */
    public Observable<String> submitZoneCheckin(GeofenceCheckInEntity geofenceCheckInEntity){
        String url = Settings.baseUrl + "/zonecheckins?action=create_geo_checkins";

        return Observable.create(emitter->{
            try {
                Gson gson = new Gson();
                // Gson serialises the entity's fields by reflection, so by default the field names
                // become the JSON keys the server receives.
                String json = gson.toJson(geofenceCheckInEntity);
                emitter.onNext(httpClient.postJSON(url, json));
            }catch (IllegalStateException e){
                emitter.onError(e);
                e.printStackTrace();
            }
        });
    }

    /**
     * Sends a POST, unlike the GET lookups. The salesRepId field carries the
     * user email. checkInId is sent as its decimal string, e.g. 42 -> "42".
     */
    public Observable<GeoChekinResponse> upDateZoneCheckout(String exitTime, int checkInId){
        String url = Settings.baseUrl + "/zonecheckins?action=geo_checkout";
        return Observable.create(emitter->{
            try {
                Gson gson = new Gson();
                Map<String, String> formData = new HashMap<>();
                formData.put("salesRepId", Utility.getUserEmail(context));
                formData.put("checkoutDate",exitTime );
                formData.put("checkInId", String.valueOf(checkInId) );
                String response = httpClient.makeServiceCall(url, HttpClient.POST, formData);
                Type type = new TypeToken<GeoChekinResponse>() {}.getType();
                // The reply is parsed into a GeoChekinResponse; an empty body parses to null and
                // ends in onError.
                emitter.onNext(gson.fromJson(response, type));
            }catch (IllegalStateException e){
                emitter.onError(e);
                e.printStackTrace();
            }
        });
    }

    /**
     * Sends all check-ins in one request as a JSON array, e.g. two entities become [{...},{...}],
     * and parses the reply as one BatchCheckinResponse.
     */
    public Observable<BatchCheckinResponse> uploadBatchCheckins(List<GeofenceCheckInEntity> geofenceGeofenceModels){
        String url = Settings.baseUrl + "/zonecheckins?action=batch_checkins";
        return Observable.create(emitter->{
            try {
                Gson gson = new Gson();
                String json = gson.toJson(geofenceGeofenceModels);
                String response = httpClient.postJSON(url, json);

                Type type = new TypeToken<BatchCheckinResponse>() {}.getType();
                emitter.onNext(gson.fromJson(response, type));
            }catch (IllegalStateException e){
                emitter.onError(e);
                e.printStackTrace();
            }
        });
    }

    /**
     * Stores one zone through geofenceZoneDao, which is separate from the check-in rows handled by
     * geofenceDao.
     */
    public Observable<Boolean> saveSalesRepZoneToRoom(GeofenceZone geofenceZone){
        return Observable.create(emitter->{
            try {
                ralrazoRoomDatabase.geofenceZoneDao().insert(geofenceZone);
                emitter.onNext(true);
            }catch (IllegalStateException e){
                emitter.onError(e);
                e.printStackTrace();
            }
        });

    }

    /**
     * Clears the cached zones with deleteGeoZone and emits true once that call returns.
     */
    public Observable<Boolean> DeleteSalesRepZoneFromRoom(){
        return Observable.create(emitter->{
            try {
                ralrazoRoomDatabase.geofenceZoneDao().deleteGeoZone();
                emitter.onNext(true);
            }catch (IllegalStateException e){
                emitter.onError(e);
                e.printStackTrace();
            }
        });

    }

}
