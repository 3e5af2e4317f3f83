package com.ralrazo.apps.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.gms.location.DetectedActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralrazo.apps.androidapp.data.models.LocationModel;
import com.ralrazo.apps.androidapp.data.networking.LocationApiClient;
import com.ralrazo.apps.androidapp.util.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.List;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;

/** The tracking service, zones, push messages and the location utilities, one test a job, from sign-in. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest extends BackgroundBase {
    @Test
    public void theTrackingLoopUploadsLocationsAndStatusAndShowsPendingNotifications() {
        PredictedOrderProductsEntity analytic = new PredictedOrderProductsEntity();
        analytic.clientId = 101;
        analytic.stockBeforeOrder = 3;
        app.placeStockAnalytic(analytic);
        trackAt(GREENLEAF);
        driver.waitFor("the pending notifications", () -> notifications().contains(
                "New price list: The March price list is out; prices of juices change on Monday."));
        JsonObject first = stored("locations").get(0);
        assertEquals(-1.2833, first.get("latitude").getAsDouble(), 1e-6);
        assertEquals("online", rep().get("usageStatus").getAsString());
        driver.waitFor("the tracking status", () -> !stored("trackingStatuses").isEmpty());
        driver.waitFor("the stock analytic", () -> !stored("stockAnalytics").isEmpty() && app.getStockAnalytics().isEmpty());
        int uploaded = stored("locations").size();
        moveTo(WESTLANDS);
        driver.waitFor("the next update", () -> stored("locations").size() > uploaded);
        assertEquals(36.78, stored("locations").get(uploaded).get("longitude").getAsDouble(), 1e-6);
    }

    @Test
    public void movingFarFromAnInSessionClientChecksTheVisitOut() {
        JsonObject visit = JsonParser.parseString("{Id: 590, Type: 'appointment', SaleRepId: 7, clientId: 101, Status: 'in session',"
                + " ClientName: 'Greenleaf Supermarket', Agenda: 'Delivery schedule', appointmentLocation: 'on premise'}").getAsJsonObject();
        for (String key : new String[]{"ContactPersonName", "ContactPersonTelephone", "DatePlaced", "EndDate", "EstimatedOpportunityValue",
                "ClientRemarks", "meetingVenue", "initialLatitude", "initialLongitude", "checkinTime", "checkOutTime", "timeSpent"})
            visit.addProperty(key, "");
        visit.addProperty("StartDate", Utility.formatDateTime(new Date()));
        stored("appointments").add(visit);
        trackAt(GREENLEAF);
        driver.passTime(90);
        assertEquals("in session", visit.get("Status").getAsString());
        moveTo(WESTLANDS);
        driver.waitFor("the system checkout", () -> visit.get("Status").getAsString().equals("system checkout"));
    }

    @Test
    public void walkingIntoAndOutOfTheZoneNotifiesAndStoresTheCheckIn() {
        trackAt(GREENLEAF);
        driver.waitFor("the zone check-in", () -> stored("zoneCheckins").size() == 1);
        assertTrue(notifications().contains("Hi: You are now in Nairobi CBD"));
        driver.passTime(90);
        moveTo(WESTLANDS);
        JsonObject checkIn = stored("zoneCheckins").get(0);
        driver.waitFor("the zone check-out", () -> checkIn.has("checkOutDate"));
        assertTrue(notifications().contains("Hi: You are out of Nairobi CBD"));
        assertEquals(1, stored("zoneCheckins").size());
        assertEquals(1, notifications().stream().filter(n -> n.contains("now in")).count());
    }

    @Test
    public void geofencingShowsTheRepsZone() {
        trackAt(GREENLEAF);
        driver.click("Tracking");
        driver.click("Geofencing");
        driver.waitFor("the zone", () -> driver.texts().contains("Nairobi CBD"));
        assertTrue(driver.texts().contains("You are inside this zone"));
        assertTrue(driver.texts().get(driver.texts().indexOf("Nairobi CBD") + 2).startsWith("-1.28, 36.812"));
    }

    @Test
    public void thePeriodicClientDownloadUpdatesAClientChangedOnTheServer() {
        driver.signIn("jane", "rep-pass-1");
        driver.click("Clients");
        driver.click("My Clients");
        driver.waitFor("the clients", () -> driver.texts().contains("Greenleaf Supermarket"));
        driver.back();
        driver.backend.store().find("clients", "Id", "101").addProperty("Name", "Greenleaf Hypermarket");
        driver.passTime(15 * 60);
        driver.click("Clients");
        driver.click("My Clients");
        driver.waitFor("the downloaded change", () -> driver.texts().contains("Greenleaf Hypermarket"));
    }

    @Test
    public void pushMessagesShowAsNotificationsAndAReminderIsKept() throws Exception {
        driver.signIn("jane", "rep-pass-1");
        driver.push(Map.of("target", "CHAT", "subject", "Mark", "message", "Call me"));
        driver.push(Map.of("target", "NOTIFICATION", "subject", "Stock count", "message", "Count the van today"));
        driver.push(Map.of("target", "REMINDER", "subject", "Price list", "message", "Send it to Greenleaf"));
        assertTrue(notifications().containsAll(List.of("Mark: Call me", "Stock count: Count the van today",
                "Price list: Send it to Greenleaf")));
        Notification reminder = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
        reminder.contentIntent.send();
        driver.waitFor("the reminders", () -> driver.texts().contains("Send it to Greenleaf"));
    }

    @Test
    public void aRecognisedActivityReachesTheTrackingService() {
        trackAt(GREENLEAF);
        driver.recognize(DetectedActivity.WALKING, 80);
        driver.waitFor("the prediction", () -> "walking".equals(RalrazoService.activityName));
        assertEquals(Integer.valueOf(80), RalrazoService.confidence);
    }

    @Test
    public void fixesReachTheAppThroughItsLocationListener() {
        driver.signIn("jane", "rep-pass-1");
        assertNotNull(app.locAssistant);
        driver.location(GREENLEAF[0], GREENLEAF[1]);
        driver.location(WESTLANDS[0], WESTLANDS[1]);
        assertEquals(WESTLANDS[1], app.getCurrentLocation().getLongitude(), 1e-9);
        assertEquals(2, app.getRecentLocations().size());
    }

    @Test
    public void aPickedPhotoIsUploadedScaledToFit700By600() throws IOException {
        driver.signIn("jane", "rep-pass-1");
        driver.click("Vehicle And Expenses");
        driver.click("Expenses");
        driver.menu("New Expense");
        driver.type("amount", "300");
        driver.type("details", "Parking at Greenleaf");
        File photo = new File(app.getFilesDir(), "parking.jpg");
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(1400, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        driver.click("Pick Receipt");
        driver.pick(photo);
        driver.click("Save Expense");
        driver.waitFor("the upload", () -> !stored("files").isEmpty());
        byte[] uploaded = driver.backend.store().fileContent(stored("files").get(0).get("id").getAsInt());
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length, size);
        assertEquals(700, size.outWidth);
        assertEquals(450, size.outHeight);
    }

    @Test
    public void trackPointsKeptInRoomAreUploadedInABatch() {
        driver.signIn("jane", "rep-pass-1");
        LocationApiClient points = new LocationApiClient(app);
        LocationModel point = new LocationModel();
        point.latitude = -1.2921;
        point.longitude = 36.8219;
        point.description = "Tracked offline";
        point.dateTracked = "10/03/2025 09:15 AM";
        point.salesRepEmail = REP;
        points.saveUserLocation(point).subscribeOn(Schedulers.io()).blockingFirst();
        driver.location(GREENLEAF[0], GREENLEAF[1]);
        driver.leaveAndReturn();
        driver.waitFor("the batch", () -> stored("locations").stream()
                .anyMatch(l -> l.get("description").getAsString().equals("Tracked offline")));
        driver.waitFor("Room emptied", () -> points.getUserLocations().subscribeOn(Schedulers.io()).blockingFirst().isEmpty());
    }
}
