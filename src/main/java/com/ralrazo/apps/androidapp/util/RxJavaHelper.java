package com.ralrazo.apps.androidapp.util;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.HttpClient;
import com.ralrazo.apps.androidapp.RalrazoApplication;
import com.ralrazo.apps.androidapp.activities.geofencing.GeofenceCheckInEntity;
import com.ralrazo.apps.androidapp.data.models.GeofenceModel;
import com.ralrazo.apps.androidapp.data.models.GeofenceZone;
import com.ralrazo.apps.androidapp.data.models.LocationModel;
import com.ralrazo.apps.androidapp.data.networking.ClientRestAPI;
import com.ralrazo.apps.androidapp.data.networking.GeofenceApiClient;
import com.ralrazo.apps.androidapp.data.networking.LocationApiClient;
import com.ralrazo.apps.androidapp.data.networking.OrderApiClient;
import com.torlarex.common.LocationEntity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs the app's Room and server Observables in the background: client cache sync, geofence
 * zones and zone check-ins, offline tracked locations and the order PDF download.
 */
public class RxJavaHelper {
    private static final String TAG = "RxJavaHelper";

    private final Context context;
    private final RalrazoApplication appContext;
    private final GeofenceApiClient geofenceApiClient;

    public RxJavaHelper(Context context) {
        this.context = context;
        this.appContext = (RalrazoApplication) context.getApplicationContext();
        this.geofenceApiClient = new GeofenceApiClient(context);
    }

    /**
     * Runs the Observable on a new thread, logging failures.
     */
    private static <T> void run(Observable<T> observable) {
        observable.subscribeOn(Schedulers.newThread())
                .subscribe(result -> {
                }, e -> Log.e(TAG, "background call failed", e));
    }

    // ---------------------------------------------------------------- clients cache

    public static void saveClientEntitiesToSqlite(List<ClientEntity> clients, ClientRestAPI clientRestAPI) {
        if (clients == null) return;
        for (ClientEntity client : clients)
            saveSqliteClient(client, clientRestAPI);
    }

    public static void saveSqliteClient(ClientEntity client, ClientRestAPI clientRestAPI) {
        run(clientRestAPI.saveClientToSqlite(client));
    }

    public static void updateSqliteClient(ClientEntity client, ClientRestAPI clientRestAPI) {
        run(clientRestAPI.updateClientInSqlite(client));
    }

    public static void deleteClientFromSqlite(int clientId, ClientRestAPI clientRestAPI) {
        run(clientRestAPI.deleteClientFromSqlite(clientId));
    }

    // ---------------------------------------------------------------- orders

    /**
     * Asks the server for the order's PDF and hands its address to the download manager.
     */
    public void downLoadOrderPdf(Integer orderId, String clientName) {
        new OrderApiClient(context).downLoadOrderPdf(orderId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(url -> {
                    if (url == null || url.trim().isEmpty() || !url.trim().startsWith("http")) {
                        Utility.showToasty(context, "Could not get the order document");
                        return;
                    }
                    String fileName = (clientName != null ? clientName.replaceAll("[^A-Za-z0-9]+", "_") + "_" : "")
                            + "order_" + orderId + ".pdf";
                    HttpClient.sendDownloadRequestToDownloadManager(url.trim(), fileName, context);
                    Utility.showToasty(context, "Downloading order...");
                }, e -> Utility.showToasty(context, "You are not connected"));
    }

    // ---------------------------------------------------------------- geofence zones

    /**
     * Fetches the rep's zone, keeps it on the application for the service's zone check and stores
     * it in Room.
     */
    public void loadSalesRepZones() {
        Map<String, String> formData = new HashMap<>();
        formData.put("action", "get_salesrep_zones");
        formData.put("salesRepEmail", Utility.getUserEmail(context));
        geofenceApiClient.getSalesRepZones(formData)
                .subscribeOn(Schedulers.newThread())
                .subscribe(zone -> {
                    appContext.clearGeoPolyLatLngs();
                    if (zone == null || zone.coordinates == null || zone.coordinates.isEmpty())
                        return;
                    appContext.getGeoPolyLatLngs().add(zone);
                    GeofenceZone geofenceZone = new GeofenceZone();
                    geofenceZone.id = zone.id;
                    geofenceZone.name = zone.name;
                    geofenceZone.coordinates = new Gson().toJson(zone.coordinates);
                    run(geofenceApiClient.saveSalesRepZoneToRoom(geofenceZone));
                }, e -> Log.e(TAG, "loadSalesRepZones", e));
    }

    public void DeleteSalesRepZoneFromRoom() {
        run(geofenceApiClient.DeleteSalesRepZoneFromRoom());
    }

    // ---------------------------------------------------------------- zone check-ins

    /**
     * Sends a zone entry. The server's reply is the new check-in id; the check-in is kept in Room
     * as active and sent, for the exit. A failed upload keeps it in Room as not sent.
     */
    public void submitZoneCheckin(GeofenceCheckInEntity checkIn) {
        geofenceApiClient.submitZoneCheckin(checkIn)
                .subscribeOn(Schedulers.newThread())
                .subscribe(response -> {
                    GeofenceModel model = toModel(checkIn);
                    model.serverStatus = true;
                    try {
                        model.checkInId = Integer.parseInt(response.trim());
                    } catch (Exception e) {
                        model.checkInId = null;
                    }
                    run(geofenceApiClient.saveGeofenceToRoom(model));
                }, e -> {
                    Log.e(TAG, "submitZoneCheckin", e);
                    run(geofenceApiClient.saveGeofenceToRoom(toModel(checkIn)));
                });
    }

    private GeofenceModel toModel(GeofenceCheckInEntity checkIn) {
        GeofenceModel model = new GeofenceModel();
        model.checkInDate = checkIn.checkInDate;
        model.checkOutDate = "0";
        model.zoneId = checkIn.zoneId;
        model.userEmail = checkIn.userEmail;
        model.active = true;
        model.serverStatus = false;
        try {
            model.salesRepId = Integer.parseInt(Utility.getUserId(context));
        } catch (Exception e) {
            model.salesRepId = 0;
        }
        return model;
    }

    public void saveZoneCheckinToRoom(GeofenceModel geofenceModel) {
        run(geofenceApiClient.saveGeofenceToRoom(geofenceModel));
    }

    /**
     * Zone exit while online: the latest active check-in that the server has gets its checkout
     * time on the server, then leaves Room. Without one, the exit is recorded in Room.
     */
    public void getActiveChekinAndSentToServerFromRoom(String exitTime, int zoneId) {
        geofenceApiClient.getActiveAndSentToSeverCheckinFromRoom(true, true)
                .subscribeOn(Schedulers.newThread())
                .subscribe(checkIns -> {
                    GeofenceModel active = null;
                    for (GeofenceModel model : checkIns) {
                        if (model.zoneId == zoneId && model.checkInId != null) {
                            active = model;
                            break;
                        }
                    }
                    if (active == null) {
                        updateZoneExitInRoom(exitTime, false, zoneId);
                        return;
                    }
                    geofenceApiClient.upDateZoneCheckout(exitTime, active.checkInId)
                            .subscribe(response -> run(geofenceApiClient.deleteActiveCheckinInServerAndInRoom()),
                                    e -> updateZoneExitInRoom(exitTime, false, zoneId));
                }, e -> Log.e(TAG, "getActiveChekinAndSentToServerFromRoom", e));
    }

    /**
     * Records the exit time on the zone's open check-in in Room; active false marks the visit
     * complete, ready for the batch upload.
     */
    public void updateZoneExitInRoom(String exitTime, boolean active, int zoneId) {
        run(geofenceApiClient.upDateGeofenceInRoom(exitTime, active, zoneId));
    }

    /**
     * Uploads the zone's completed visits kept in Room and removes them once the server has them.
     */
    public void getBatchChekins(int zoneId) {
        geofenceApiClient.getBatchCheckins(zoneId)
                .subscribeOn(Schedulers.newThread())
                .subscribe(models -> {
                    if (models == null || models.isEmpty()) return;
                    List<GeofenceCheckInEntity> checkIns = new ArrayList<>();
                    for (GeofenceModel model : models) {
                        GeofenceCheckInEntity checkIn = new GeofenceCheckInEntity();
                        checkIn.userEmail = model.userEmail;
                        checkIn.checkInDate = model.checkInDate;
                        checkIn.checkOutDate = model.checkOutDate;
                        checkIn.zoneId = model.zoneId;
                        checkIns.add(checkIn);
                    }
                    geofenceApiClient.uploadBatchCheckins(checkIns)
                            .subscribe(response -> {
                                if (response != null && response.successful)
                                    run(geofenceApiClient.deleteCheckinsFromRoom(models));
                            }, e -> Log.e(TAG, "uploadBatchCheckins", e));
                }, e -> Log.e(TAG, "getBatchChekins", e));
    }

    // ---------------------------------------------------------------- tracked locations

    /**
     * Uploads the tracked points kept in Room and clears them once the server has placed them.
     */
    public void getUserTrackedLocations() {
        LocationApiClient locationApiClient = new LocationApiClient(context);
        locationApiClient.getUserLocations()
                .subscribeOn(Schedulers.newThread())
                .subscribe(models -> {
                    if (models == null || models.isEmpty()) return;
                    List<LocationEntity> locations = new ArrayList<>();
                    for (LocationModel model : models) {
                        LocationEntity location = new LocationEntity();
                        location.setLatitude(model.latitude);
                        location.setLongitude(model.longitude);
                        location.setDescription(model.description);
                        location.setSalesRepEmail(model.salesRepEmail);
                        location.setPhysicalAddress(model.physicalAddress);
                        try {
                            location.setDateTracked(Utility.parseDateInDayMonthYearHourMinute(model.dateTracked));
                        } catch (ParseException | NullPointerException e) {
                            location.setDateTracked(new java.util.Date());
                        }
                        locations.add(location);
                    }
                    locationApiClient.saveBatchLocations(locations)
                            .subscribe(response -> {
                                if ("placed".equals(response))
                                    run(locationApiClient.deleteUserLocations());
                            }, e -> Log.e(TAG, "saveBatchLocations", e));
                }, e -> Log.e(TAG, "getUserTrackedLocations", e));
    }
}
