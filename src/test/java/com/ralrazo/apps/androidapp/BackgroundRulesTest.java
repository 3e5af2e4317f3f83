package com.ralrazo.apps.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import androidx.viewpager.widget.ViewPager;

import com.ralrazo.apps.androidapp.data.dao.GeofenceDao;
import com.ralrazo.apps.androidapp.data.models.GeofenceModel;
import com.torlarex.common.RalrazoRoomDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.CompletableFuture;

/** The rules and error paths that the tracking loop, its zone check and the location listener rest on. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundRulesTest extends BackgroundBase {
    @Test
    public void aMockedLocationEndsTheTrackingLoop() {
        trackAt(GREENLEAF);
        driver.waitFor("tracking", () -> app.serviceRunning() && stored("locations").size() >= 2);
        driver.location(WESTLANDS[0], WESTLANDS[1], true);
        driver.passTime(90);
        driver.waitFor("the loop's end", () -> !app.serviceRunning());
        int uploaded = stored("locations").size();
        driver.passTime(90);
        assertEquals(uploaded, stored("locations").size());
    }

    @Test
    public void theLoopStopsWhenTheRepSignsOutAndTracksAgainAtTheNextSignIn() {
        trackAt(GREENLEAF);
        driver.waitFor("tracking", () -> app.serviceRunning());
        driver.menu("Log Out");
        driver.waitFor("the login screen", () -> driver.current() instanceof LoginActivity);
        driver.passTime(90);
        driver.waitFor("the loop's end", () -> !app.serviceRunning());
        int uploaded = stored("locations").size();
        driver.passTime(90);
        assertEquals(uploaded, stored("locations").size());
        driver.signIn("jane", "rep-pass-1");
        driver.waitFor("tracking again", () -> stored("locations").size() > uploaded);
    }

    @Test
    public void fixesLessAccurateThan50mOrWithin50mOfTheLastAreNotKept() {
        driver.signIn("jane", "rep-pass-1");
        driver.location(GREENLEAF[0], GREENLEAF[1]);
        Location vague = new Location("fused");
        vague.setLatitude(WESTLANDS[0]);
        vague.setLongitude(WESTLANDS[1]);
        vague.setAccuracy(80);
        app.locAssistant.onLocationChanged(vague);
        driver.location(GREENLEAF[0] + 0.0002, GREENLEAF[1]);
        assertEquals(1, app.getRecentLocations().size());
        assertEquals(GREENLEAF[0], app.getCurrentLocation().getLatitude(), 1e-9);
    }

    @Test
    public void leavingAZoneThatWasNeverEnteredNotifiesNothing() {
        trackAt(WESTLANDS);
        driver.waitFor("a pass", () -> stored("locations").size() >= 2);
        driver.passTime(90);
        assertTrue(stored("zoneCheckins").isEmpty());
        assertFalse(notifications().stream().anyMatch(n -> n.contains("Nairobi CBD")));
    }

    @Test
    public void aDeactivatedRepIsSignedOutByTheLoop() {
        trackAt(GREENLEAF);
        rep().addProperty("active", false);
        driver.passTime(90);
        driver.waitFor("the login screen", () -> driver.current() instanceof LoginActivity);
    }

    @Test
    public void zoneVisitsMadeOfflineAreKeptAndSentInABatchOnceOnline() {
        driver.signIn("jane", "rep-pass-1");
        driver.waitFor("the zone", () -> !app.getGeoPolyLatLngs().isEmpty());
        driver.setOnline(false);
        trackAtAgain(GREENLEAF);
        driver.waitFor("the entry notice", () -> notifications().contains("Hi: You are now in Nairobi CBD"));
        moveTo(WESTLANDS);
        driver.waitFor("the exit notice", () -> notifications().contains("Hi: You are out of Nairobi CBD"));
        assertTrue(stored("zoneCheckins").isEmpty());
        driver.setOnline(true);
        driver.passTime(90);
        driver.waitFor("the batch", () -> !stored("zoneCheckins").isEmpty() && stored("zoneCheckins").get(0).has("checkOutDate"));
        assertEquals(1, stored("zoneCheckins").get(0).get("zoneId").getAsInt());
    }

    @Test
    public void sendingTheZonesVisitsKeepsAnotherZonesUnsentVisit() {
        driver.signIn("jane", "rep-pass-1");
        driver.waitFor("the zone", () -> !app.getGeoPolyLatLngs().isEmpty());
        // A visit of the rep's former zone, closed while offline and not sent yet.
        GeofenceModel former = new GeofenceModel();
        former.checkInDate = "02/03/2026 09:00";
        former.checkOutDate = "02/03/2026 10:00";
        former.zoneId = 2;
        former.active = false;
        former.serverStatus = false;
        GeofenceDao room = RalrazoRoomDatabase.getInstance(app).geofenceDao();
        CompletableFuture.runAsync(() -> room.insertGeofences(former)).join();
        driver.setOnline(false);
        trackAtAgain(GREENLEAF);
        driver.waitFor("the entry notice", () -> notifications().contains("Hi: You are now in Nairobi CBD"));
        moveTo(WESTLANDS);
        driver.waitFor("the exit notice", () -> notifications().contains("Hi: You are out of Nairobi CBD"));
        driver.setOnline(true);
        driver.passTime(90);
        driver.waitFor("the sent visit's removal", () -> CompletableFuture.supplyAsync(() -> room.getBactchCheckinByZoneId(1)).join().isEmpty());
        assertEquals(1, CompletableFuture.supplyAsync(() -> room.getBactchCheckinByZoneId(2)).join().size());
    }

    @Test
    public void aReminderPushedAfterANotificationOpensTheRemindersTab() throws Exception {
        driver.signIn("jane", "rep-pass-1");
        driver.push(Map.of("target", "NOTIFICATION", "subject", "Stock count", "message", "Count the van today"));
        driver.push(Map.of("target", "REMINDER", "subject", "Price list", "message", "Send it to Greenleaf"));
        driver.tapNotification("Price list");
        assertEquals(1, ((ViewPager) driver.view("viewpager")).getCurrentItem());
    }

    /** A fix while signed in, then back to the app. */
    private void trackAtAgain(double[] at) {
        driver.location(at[0], at[1]);
        driver.leaveAndReturn();
    }
}
