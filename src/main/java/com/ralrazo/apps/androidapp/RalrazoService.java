package com.ralrazo.apps.androidapp;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.torlarex.common.ActivityRecognitionAssistant;
import com.torlarex.common.DeviceInfoLogger;
import com.torlarex.common.LocationEntity;
import com.ralrazo.apps.androidapp.activities.appointments.AppointmentsActivity;
import com.ralrazo.apps.androidapp.activities.geofencing.GeofenceCheckInEntity;
import com.ralrazo.apps.androidapp.activities.geofencing.GeofenceCoordinatesEntity;
import com.ralrazo.apps.androidapp.activities.geofencing.GeofenceEntity;
import com.ralrazo.apps.androidapp.data.entities.AutomaticCheckoutSetting;
import com.ralrazo.apps.androidapp.data.models.DeviceInfo;
import com.ralrazo.apps.androidapp.data.models.GeofenceModel;
import com.ralrazo.apps.androidapp.data.models.GeofenceNotificationStatusModel;
import com.ralrazo.apps.androidapp.data.models.User;
import com.ralrazo.apps.androidapp.data.networking.GeofenceApiClient;
import com.ralrazo.apps.androidapp.services.worker.FetchClientsWorker;
import com.ralrazo.apps.androidapp.util.NotificationHelper;
import com.ralrazo.apps.androidapp.util.NotificationStatusHelper;
import com.ralrazo.apps.androidapp.util.RxJavaHelper;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Interval;

/**
 * Started service. Each start posts a message to a background looper that runs the long doWork
 * loop for tracking, geofence and automatic checkout, and START_STICKY asks the system to restart
 * it after a kill.
 */
public class RalrazoService extends Service {
    private Looper mServiceLooper;
    private ServiceHandler mServiceHandler;
    private RalrazoApplication appContext;
    private PendingIntent pendingIntent;
    private ActivityRecognitionClient activityRecognitionClient;
    private DeviceInfoLogger deviceInfoLogger;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("onReceive: ", "Recieved");
            updateActivityTracker(intent);
        }
    };
    private boolean broadcastRegistered = false;
    private DateTime lastSeen;
    private boolean deferLocation = false;
    private long locationInterval = 90000;
    private DateTime lastGPSControl;
    private boolean MOTION_EVENT = false;
    private boolean NO_MOTION = false;
    private boolean SLOW_MOTION_EVENT = false;
    /**
     * Static so other classes can read the latest activity prediction.
     */
    public static String activityName;
    public static Integer confidence;
    private GeofenceApiClient geofenceApiClient;
    private List<GeofenceModel> geofenceChekinsFromRoom;
    Location currentLocation;
    private GeofenceEntity geofenceEntity;
    private List<LatLng> polygonLatLngs;
    private NotificationHelper notificationHelper;
    private HttpClient httpClient;
    private RxJavaHelper rxJavaHelper;
    private NotificationStatusHelper notificationStatusHelper;
    private GeofenceNotificationStatusModel notificationStatusModel;
    private String timeEnteredZone = null;
    private String timeExitedZone = null;
    public static boolean isTimeEnteredZoneCaptured = false;
    public static boolean isTimeExitedZoneCaptured = false;
    public static boolean isSalesRepNotifiedEntry = false;
    public static boolean isSalesRepNotifiedExit = false;

    private void updateActivityTracker(Intent intent) {
        String strPrediction = intent.getStringExtra("PREDICTION");
        Log.e("PREDICTION", strPrediction);
        activityName = Utility.getPredictionActivityName(strPrediction);
        confidence = Utility.getPredictionConfidence(strPrediction);
        // From API 29 the latest prediction is only stored in the static fields, and the motion
        // and location logic is not run.
        if (Build.VERSION.SDK_INT < 29) {
            predictionActuator(activityName, confidence);
        }
    }

    /**
     * Motion flags change only when more than 10 whole minutes have passed since the previous
     * prediction and confidence is above 75; exactly 75 does not count. For example, "walking" at
     * 80 after 12 minutes sets slow motion and a 90000 ms interval, and "vehicle" sets 60000 ms.
     * "still" and any other name leave the location assistant as it is.
     */
    private void predictionActuator(String activityName, Integer confidence) {
        deviceInfoLogger = new DeviceInfoLogger(this);
        DeviceInfo deviceInfo = deviceInfoLogger.getBuildDeviceInfo();
        // Produces text such as "walking:80".
        String activityStatus = String.format("%s:%s", activityName, "" + confidence);
        deviceInfo.setActivityInfo(activityStatus);
        String createdAt = Utility.formatDateTo24Hour(new Date());
        String longCreatedAt = Utility.formatDateTime(new Date());
        deviceInfo.setCreatedAt(createdAt);
        deviceInfo.setLongCreatedAt(longCreatedAt);
        if (lastGPSControl != null) {
            DateTime nowGPS = new DateTime().withZone(DateTimeZone.forID("Africa/Nairobi"));
            Interval intervalGPS = new Interval(lastGPSControl, nowGPS);
            long gpsMinutes = intervalGPS.toDuration().getStandardMinutes();
            if (gpsMinutes > 10) {
                // activityName must not be null here, because a switch on a null String throws
                // NullPointerException.
                switch (activityName) {
                    case "walking":
                        if (confidence > 75) {
                            SLOW_MOTION_EVENT = true;
                            NO_MOTION = false;
                            MOTION_EVENT = false;
                        }
                        break;

                    case "vehicle":
                        if (confidence > 75) {
                            MOTION_EVENT = true;
                            NO_MOTION = false;
                            SLOW_MOTION_EVENT = false;
                        }
                        break;
                    case "still":
                        if (confidence > 75) {
                            NO_MOTION = true;
                            MOTION_EVENT = false;
                            SLOW_MOTION_EVENT = false;
                        }
                        break;

                }
                if (!NO_MOTION) {
                    if (SLOW_MOTION_EVENT) {
                        appContext.locAssistant.start();
                        deferLocation = false;
                        locationInterval = 90000;
                    } else if (MOTION_EVENT) {
                        deferLocation = false;
                        appContext.locAssistant.start();
                        locationInterval = 60000;
                    }
                }
            }
            // Reset on every prediction, so the 10 minute gate measures the gap between
            // consecutive predictions.
            lastGPSControl = new DateTime();
        } else {
            lastGPSControl = new DateTime();
        }
        // Device info is saved at most once per 3 whole minutes, because getStandardMinutes
        // truncates. At 2 minutes 59 seconds it reads 2 and nothing is saved. The first prediction
        // always saves.
        if (lastSeen != null) {
            DateTime now = new DateTime().withZone(DateTimeZone.forID("Africa/Nairobi"));
            Interval interval = new Interval(lastSeen, now);
            Log.e("last_Seen", "" + interval.toDuration().getStandardMinutes());
            if (interval.toDuration().getStandardMinutes() > 2) {
                deviceInfo.save();
                lastSeen = new DateTime().withZone(DateTimeZone.forID("Africa/Nairobi"));
            }
        } else {
            deviceInfo.save();
            lastSeen = new DateTime().withZone(DateTimeZone.forID("Africa/Nairobi"));
        }

    }

    private void displayNotification(String message) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentText(message);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(getString(R.string.app_name));
        NotificationManagerCompat manager = NotificationManagerCompat.from(this);
        manager.notify(0, builder.build());
    }

    @Override
    public void onCreate() {
        activityRecognitionClient = ActivityRecognition.getClient(this);
        // A separate thread keeps the blocking doWork loop off the main thread.
        HandlerThread thread = new HandlerThread("StartArguments",
                Process.THREAD_PRIORITY_FOREGROUND);
        thread.start();
        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
        /*! Android O (API 26) and later require the service to run in the foreground with a notification. */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // getNotification builds a NotificationChannel, which exists only from API 26, so it
            // must stay inside this check.
            startForeground(3652145, getNotification());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("Service Start", "RalrazoService starting");
        // The startId travels in arg1 so stopSelf(startId) stops the service only if no newer
        // start has arrived since.
        Message msg = mServiceHandler.obtainMessage();
        msg.arg1 = startId;
        mServiceHandler.sendMessage(msg);
        initiateAndStartClientsFetchWorker();
        // If we get killed, after returning from here, restart
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // We don't provide binding, so return null
        return null;
    }

    @Override
    public void onDestroy() {
        Log.d("debug", "RalrazoService done");
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, which is why it is wrapped.
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Do the work
                doWork();
            } catch (Exception e) {
                Thread.currentThread().interrupt();
            }
            // Stop the service using the startId
            stopSelf(msg.arg1);
        }

    }

    /**
     * Runs only if a location was known when it started. Each pass takes about 90 seconds plus the
     * time of its network calls. The loop ends when mocking is flagged or no user email is stored.
     */
    private void doWork() {
        appContext = (RalrazoApplication) getApplicationContext();
        appContext.setRequestLocationUpdates(true);
        int status = 0;
        deviceInfoLogger = new DeviceInfoLogger(this);
        triggerActivityRecognition();
        geofenceApiClient = new GeofenceApiClient(appContext);
        notificationHelper = new NotificationHelper(getApplicationContext());
        httpClient = new HttpClient(this);
        rxJavaHelper = new RxJavaHelper(getApplicationContext());
        notificationStatusModel = appContext.getNotificationStatusModel();
        notificationStatusHelper = new NotificationStatusHelper(getApplicationContext());
        geofenceChekinsFromRoom = new ArrayList<>();

        AppointmentFactory appointmentFactory = new AppointmentFactory(getApplicationContext());

        User userModel = new User(this);
        Order orderModel = new Order(this);
        SalesRep salesRepModel = new SalesRep(this);

        /* keep working until location is broadcast by mock apps*/
        if (appContext.currentLocation != null) {
            while (!appContext.isMockingLocation) {
                Log.e("RalrazoService", "I'm Alive... :)");
                appContext.setServiceRunning(true);
                // A missing stored email means no user is signed in, so the service stops and the
                // loop ends.
                if (Utility.getUserEmail(RalrazoService.this) == null) {
                    appContext.setServiceRunning(false);
                    stopSelf();
                    return;
                }
                // only upload a new location if one is not available .. we'll do this once
                if (status == 0) {
                    Location currentLocation = appContext.getCurrentLocation();
                    if (currentLocation != null) {
                        LocationEntity locationObject = new LocationEntity();
                        locationObject.setLatitude(currentLocation.getLatitude());
                        locationObject.setLongitude(currentLocation.getLongitude());
                        locationObject.setDescription("User tracked here");
                        locationObject.setDateTracked(new Date());
                        locationObject.setSalesRepEmail(Utility.getUserEmail(RalrazoService.this));
                        List<Address> addressList = Utility.getStreetAddress(currentLocation, RalrazoService.this);
                        // Reverse geocoding can return no addresses, and then the physical address
                        // stays unset.
                        if (!addressList.isEmpty()) {
                            locationObject.setPhysicalAddress(Utility.getAddress(addressList.get(0)));
                        }
                        // status turns to 1 only after addLocationUpdates returns, so an
                        // IllegalStateException leaves it at 0 and the first-location upload is
                        // retried on the next pass.
                        try {
                            userModel.addLocationUpdates(locationObject);
                            status = 1;
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // check if sales rep is in active check-in zones
                Location currentLocation = appContext.getCurrentLocation();
                // The field is kept current so the zone helpers and other methods see the same fix
                // as this pass.
                this.currentLocation = currentLocation;
                checkIfCurrentLocationIsInZone(currentLocation);

                if (currentLocation == null) {
                    Log.e("Ralrazo_Location", "Location not resolved");
                } else {
                    Log.e("Ralrazo_Location", currentLocation.toString());
                }
                if (currentLocation != null) {
                    LocationEntity locationObject = new LocationEntity();
                    locationObject.setLatitude(currentLocation.getLatitude());
                    locationObject.setLongitude(currentLocation.getLongitude());
                    locationObject.setDescription("User Tracked Here");
                    locationObject.setDateTracked(new Date());
                    locationObject.setSalesRepEmail(Utility.getUserEmail(appContext));
                    List<Address> addresses = Utility.getStreetAddress(currentLocation, RalrazoService.this);
                    locationObject.setPhysicalAddress(Utility.getSuitableAddress(addresses));
                    try {
                        userModel.updateLocation(locationObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                //check for appointments
                appointmentFactory.updateTrackingStatus();
                // update sales rep status
                userModel.updateSalesRepUsageStatus("online");
                // show local notifications
                List<NotificationView> localNotificationEntities = salesRepModel.findNotifications("pending");
                salesRepModel.showNotifications(localNotificationEntities);
                // retrieve locations tracked while offline and place them on server once online
                userModel.addBatchLocations(appContext.getLocationsPendingPush());
                // upload the queued stock analytics
                orderModel.placeStockAnalytics(appContext.getStockAnalytics());

                try {
                    if (httpClient.isConnectedToInternet()) {
                        uploadToken(appContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    Log.e("doWork: ", deviceInfoLogger.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unlike the calls around it, this one is not wrapped, so an exception here leaves
                // doWork and ends the loop.
                deviceInfoLogger.uploadDeviceInfo();


                try {
                    if (httpClient.isConnectedToInternet()) {
                        SettingsService service = new SettingsService(this);
                        AutomaticCheckoutSetting automaticCheckoutSetting = service.getAutomaticCheckoutSetting();
                        if (automaticCheckoutSetting != null) {
                            if (automaticCheckoutSetting.isActive()) {
                                Client clientObj = new Client(this);
                                String date = Utility.formatDateToDayMonthYear(new Date());

                                List<SalesRepAppointmentEntity> entityList = clientObj.getSalesRepAppointments(date);

                                for (SalesRepAppointmentEntity appointmentEntity : entityList) {
                                    // Status is compared ignoring case, so "checked out" matches
                                    // through "out" as well as "in session" and "offline".
                                    if (appointmentEntity.Status.equalsIgnoreCase("in session") || appointmentEntity.Status.equalsIgnoreCase("offline") || appointmentEntity.Status.toLowerCase().contains("out")) {
                                        ClientEntity clientEntity = (ClientEntity) clientObj.getClientById(appointmentEntity.ClientId).value;
                                        // The location is read again for each appointment, so the
                                        // distance uses the freshest fix.
                                        currentLocation = appContext.getCurrentLocation();
                                        this.currentLocation = currentLocation;
                                        if (currentLocation != null) {
                                            double distance = Utility.getDistanceBetweenCordinates(currentLocation.getLatitude(), currentLocation.getLongitude(), clientEntity.latitude, clientEntity.longitude);

                                            // For example, with metersAwayFromOutlet at 200 the
                                            // limit is 500 m, and a rep at 500 m or more is
                                            // checked out as "system checkout".
                                            double allowedDistance = 300 + automaticCheckoutSetting.getMetersAwayFromOutlet();

                                            if (distance >= allowedDistance) //check out the Sales Rep once 300 meters beyond the allowed distance from the outlet
                                            {
                                                Map<String, String> postData = new HashMap<>();
                                                postData.put("status", "system checkout");
                                                clientObj.checkOutAppointment(appointmentEntity.Id, appointmentEntity.AppointmentCategory, currentLocation, clientEntity, postData);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // wait needs the monitor of this object. Without a notify it simply pauses 90
                    // seconds, and an interruption is caught so the loop goes on.
                    synchronized (this) {
                        wait(90000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Log.e("RalrazoService", "Location is beibg mocked :(");
        appContext.setServiceRunning(false);
    }

    private void initiateAndStartClientsFetchWorker() {

        Constraints constraints = null;
        PeriodicWorkRequest periodicWorkRequest = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).setRequiresCharging(false).setRequiresDeviceIdle(false).build();
        }
        if (constraints != null) {
            // 15 minutes is the shortest period WorkManager accepts for periodic work.
            periodicWorkRequest = new PeriodicWorkRequest.Builder(FetchClientsWorker.class, 15, TimeUnit.MINUTES)
                    .setConstraints(constraints)
                    .build();
        }

        // The unique name with REPLACE means every start command cancels and re-enqueues the
        // worker, leaving at most one scheduled.
        if (periodicWorkRequest != null)
            WorkManager.getInstance(getApplicationContext()).enqueueUniquePeriodicWork("FETCH_CLIENTS_WORKER", ExistingPeriodicWorkPolicy.REPLACE, periodicWorkRequest);
    }

    private void getCheckinsFromRoom() {
        if (httpClient.isConnectedToInternet())
            rxJavaHelper.getBatchChekins(geofenceEntity.id);
    }

    /*! start activity recognition and register the broadcast receiver */
    private void triggerActivityRecognition() {
        // The flag stops repeated doWork runs from registering the same receiver twice.
        if (!broadcastRegistered) {
            ActivityRecognitionAssistant.start(this.getApplicationContext());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The three-argument overload exists from API 26; NOT_EXPORTED keeps broadcasts
                // from other apps out of this receiver.
                registerReceiver(receiver, new IntentFilter("ACTIVITY_RECOGNIZED"), Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(receiver, new IntentFilter("ACTIVITY_RECOGNIZED"));
            }
            broadcastRegistered = true;
        } else {
            /*if no activity has been seen for more than 10 minutes, restart activity recognition*/
            if (lastSeen != null) {
                // lastSeen moves forward only when predictionActuator saves device info.
                Interval interval = new Interval(lastSeen, new DateTime());
                if (interval.toDuration().getStandardMinutes() > 10) {
                    unregisterReceiver(receiver);
                    broadcastRegistered = false;
                    triggerActivityRecognition();
                }
            }
        }
    }

    private android.app.Notification getNotification() {
        NotificationChannel channel = new NotificationChannel(
                "channel1",
                "Ralrazo_Notification_Channel",
                NotificationManager.IMPORTANCE_DEFAULT
        );

        NotificationManager manager = getSystemService(NotificationManager.class);
        // Creating a channel with an existing id does not make a second channel, so calling this
        // on each create is harmless.
        manager.createNotificationChannel(channel);

        android.app.Notification.Builder builder = new android.app.Notification.Builder(getApplicationContext(), "channel1")
                .setContentTitle(getResources().getString(R.string.app_name) + " Work Manager")
                .setSmallIcon(R.mipmap.ic_launcher);

        return builder.build();
    }

    /**
     * Sends the messaging token with the user email on every online pass of the loop.
     */
    private void uploadToken(Context ctx) throws Exception {
        String webService = Settings.baseUrl + "/messaging";
        HttpClient httpClient = new HttpClient(ctx);
        Map<String, String> postData = new HashMap<>();
        postData.put("action", "register_message_token");
        postData.put("message_token", Utility.getRegistrationToken(ctx));
        postData.put("email", Utility.getUserEmail(ctx));
        httpClient.makeServiceCall(webService, HttpClient.POST, postData);
    }

    /**
     * Only the first geofence in the list is checked, and its polygon is rebuilt on every call. A
     * geofence without coordinates leaves the zone state untouched.
     */
    private void checkIfCurrentLocationIsInZone(android.location.Location currentLocation) {
        if (!appContext.getGeoPolyLatLngs().isEmpty()) {
            geofenceEntity = appContext.getGeoPolyLatLngs().get(0);
            polygonLatLngs = new ArrayList<>();
            if (geofenceEntity.coordinates != null) {
                for (GeofenceCoordinatesEntity coordinate : geofenceEntity.coordinates) {
                    LatLng latLng = new LatLng(coordinate.latitude, coordinate.logititude);
                    polygonLatLngs.add(latLng);
                }

                getCheckinsFromRoom();
                isLocationInPolygon(currentLocation);
                persistOfflineSavedLocations();
            }
        } else {
            Log.e("doWork: ", "no lats");
        }
    }

    private void persistOfflineSavedLocations() {
        if (httpClient.isConnectedToInternet())
            rxJavaHelper.getUserTrackedLocations();
    }

    /**
     * Tracks one zone visit through the shared notification status flags. On entry the notice is
     * sent once, and timeEnteredZone keeps the first entry time until an exit clears it. On exit
     * the notice is sent only if entry was notified, and the exit is saved only after an entry was
     * captured and before an exit was. The last argument true makes polygon edges follow geodesic
     * lines.
     */
    private void isLocationInPolygon(android.location.Location location) {
        if (PolyUtil.containsLocation(new LatLng(location.getLatitude(), location.getLongitude()), this.polygonLatLngs, true)) {
            if (!appContext.getNotificationStatusModel().isSalesRepNotifiedEntry) {
                //display notification
                notificationHelper.sendHighPriorityNotification("Hi", "You are now in " + geofenceEntity.name, AppointmentsActivity.class);
                if (timeEnteredZone == null) {
                    timeEnteredZone = Utility.formatDate(new Date());
                }
                /*set exited zone to be null*/
                timeExitedZone = null;
                if (!appContext.getNotificationStatusModel().isTimeEnteredZoneCaptured)
                    saveZoneEntryDetails();
            }
        } else {
            if (!appContext.getNotificationStatusModel().isSalesRepNotifiedExit) {
                //display notification
                if (appContext.getNotificationStatusModel().isSalesRepNotifiedEntry)
                    notificationHelper.sendHighPriorityNotification("Hi", "You are out of " + geofenceEntity.name, AppointmentsActivity.class);
                //set exit time
                timeExitedZone = Utility.formatDate(new Date());
                /*set entry time to null*/
                timeEnteredZone = null;
                if (!appContext.getNotificationStatusModel().isTimeExitedZoneCaptured && appContext.getNotificationStatusModel().isTimeEnteredZoneCaptured) {
                    saveZoneExitDetails();
                }
            }
        }
    }

    /**
     * Argument order is exit-notified, entry-notified, entry-captured, exit-captured, which
     * differs from the order the flags are read elsewhere, so swapped values here silently flip
     * the zone state.
     */
    private void upDateGeofenceNotificationsInRoom(int id, boolean isSalesRepNotifiedExit, boolean isSalesRepNotifiedEntry, boolean isTimeEnteredZoneCaptured, boolean isTimeExitedZoneCaptured) {
        GeofenceNotificationStatusModel notificationStatusModel = new GeofenceNotificationStatusModel(id, isSalesRepNotifiedExit, isSalesRepNotifiedEntry, isTimeEnteredZoneCaptured, isTimeExitedZoneCaptured);
        notificationStatusHelper.upDateGeofenceNotificationStatus(notificationStatusModel);
    }

    private void saveZoneExitDetails() {
        if (httpClient.isConnectedToInternet())
            upDateZoneExitTimeOnServer();
        else
            upDateZoneExitTimeOnRoom();
        // Reverses the entry record: exit notified and captured, entry flags cleared, which lets
        // the next zone entry be handled again.
        upDateGeofenceNotificationsInRoom(appContext.getNotificationStatusModel().id, true, false, false, true);

    }

    private void saveZoneEntryDetails() {
        if (httpClient.isConnectedToInternet())
            saveZoneCheckinToServer();
        else saveZoneChekinToRoom();
        // Marks entry notified and captured and clears both exit flags whichever save path ran, so
        // the next loops skip the entry branch until an exit is recorded.
        upDateGeofenceNotificationsInRoom(appContext.getNotificationStatusModel().id, false, true, true, false);
    }


    private void upDateZoneExitTimeOnServer() {
        rxJavaHelper.getActiveChekinAndSentToServerFromRoom(timeExitedZone, geofenceEntity.id);
    }

    private void upDateZoneExitTimeOnRoom() {
        rxJavaHelper.updateZoneExitInRoom(timeExitedZone, false, geofenceEntity.id);
    }


    private void saveZoneCheckinToServer() {
        GeofenceCheckInEntity geofenceCheckInEntity = new GeofenceCheckInEntity();
        geofenceCheckInEntity.userEmail = Utility.getUserEmail(appContext);
        geofenceCheckInEntity.checkInDate = timeEnteredZone;
        geofenceCheckInEntity.checkOutDate = null;
        geofenceCheckInEntity.zoneId = geofenceEntity.id;
        rxJavaHelper.submitZoneCheckin(geofenceCheckInEntity);
    }


    private void saveZoneChekinToRoom() {
        GeofenceModel geofenceModel = new GeofenceModel();
        geofenceModel.checkInDate = timeEnteredZone;
        geofenceModel.zoneId = geofenceEntity.id;
        geofenceModel.userEmail = Utility.getUserEmail(appContext);
        // The Room record uses "0" where the server entity uses null for the check-out date.
        geofenceModel.checkOutDate = "0";
        geofenceModel.active = true;
        geofenceModel.checkInId = null;
        // parseInt throws NumberFormatException if the stored user id is not numeric.
        geofenceModel.salesRepId = Integer.parseInt(Utility.getUserId(appContext));
        geofenceModel.serverStatus = false;
        rxJavaHelper.saveZoneCheckinToRoom(geofenceModel);
    }
}
