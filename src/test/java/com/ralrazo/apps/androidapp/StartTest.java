package com.ralrazo.apps.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings.Secure;
import android.view.View;

import com.google.gson.JsonObject;
import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.activities.client_report.ClientReportActivity;
import com.ralrazo.apps.androidapp.activities.feature_options.FeatureOptionsActivity;
import com.ralrazo.apps.androidapp.activities.features.ModuleFeaturesActivity;
import com.ralrazo.apps.androidapp.activities.route_plans.RoutePlansActivity;
import com.ralrazo.apps.androidapp.activities.surveys.SurveysActivity;
import com.ralrazo.apps.androidapp.activities.tickets.TicketsActivity;
import com.ralrazo.apps.androidapp.data.models.Module;
import com.ralrazo.apps.androidapp.util.Utility;
import com.torlarex.common.LocationEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/** The app's start, sign-in and home, one test per job, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends StartBase {

    @Test
    public void firstStartAsksForBackgroundLocationThenOpensLogin() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        driver.launch();
        assertTrue(driver.screen(), driver.texts().contains("Location Permission Needed!"));
        driver.click("Ok");
        driver.answerPermissions(true);
        driver.waitFor("the login screen", () -> driver.current() instanceof LoginActivity);
    }

    @Test
    public void signingInStoresTheSessionAndOpensHome() {
        driver.launch();
        driver.waitFor("the login screen", () -> driver.current() instanceof LoginActivity);
        driver.click("privacy policy");
        assertEquals(app.getString(R.string.privacy_uri), driver.outside.get(0).getDataString());
        driver.type("txtLogin", "jane");
        driver.type("txtPassword", "rep-pass-1");
        driver.tick("checkBoxAccept");
        driver.click("Sign in");
        driver.waitFor("home", () -> driver.current() instanceof MainActivity);
        assertEquals(REP, prefs().getString("email", null));
        assertEquals("7", prefs().getString("userId", null));
        assertEquals("ROLE_SALESREP", prefs().getString("role", null));
        assertEquals(rep(), driver.backend.store().userByToken(prefs().getString("access_token", null)));
        assertEquals(rep(), driver.backend.store().userByToken(prefs().getString("refresh_token", null)));
    }

    @Test
    public void homeGreetsTheRepAndLoadsTheUserAndCompany() {
        driver.signIn("jane", "rep-pass-1");
        driver.waitFor("the greeting", () -> driver.texts().contains("Hi, Jane"));
        driver.waitFor("the company", () -> app.getCompanyDetailsEntity() != null);
        assertEquals("Jane", app.getUserEntity().getFirstName());
        assertEquals("Acme Distributors Ltd", app.getCustomerName());
        assertEquals("Thank you for your business", app.getCompanyDetailsEntity().getReceiptFooter());
        driver.waitFor("the bottom navigation", () -> driver.view("nav_view").getVisibility() == View.VISIBLE);
        assertTrue(driver.texts().containsAll(List.of("Home", "Sales", "Pipeline")));
        assertEquals("Client", prefs().getString("clientAlias", null));
    }

    @Test
    public void aResumeQueuesTheDaysFirstLocationPoint() {
        driver.signIn("jane", "rep-pass-1");
        locationFix(-1.2833, 36.8167, false);
        driver.setOnline(false); // else the tracking service uploads the queue at once
        driver.leaveAndReturn();
        driver.leaveAndReturn();
        List<LocationEntity> points = app.getLocationsPendingPush().stream()
                .filter(p -> "User tracked here".equals(p.getDescription())).collect(Collectors.toList());
        assertEquals(1, points.size());
        assertEquals(-1.2833, points.get(0).getLatitude(), 1e-9);
        assertEquals(36.8167, points.get(0).getLongitude(), 1e-9);
        assertEquals(REP, points.get(0).getSalesRepEmail());
        assertTrue(app.userLogginRegistered(Utility.formatDateToDayMonthYear(new Date())));
    }

    @Test
    public void homeRegistersThisPhoneForTheRep() {
        driver.signIn("jane", "rep-pass-1");
        driver.waitFor("the device id", () -> prefs().getString("deviceid", null) != null);
        String androidId = Secure.getString(app.getContentResolver(), Secure.ANDROID_ID);
        assertEquals(androidId, prefs().getString("deviceid", null));
        assertEquals(androidId, rep().get("deviceId").getAsString());
        assertEquals(Build.BRAND + Build.MODEL, rep().get("deviceName").getAsString());
    }

    @Test
    public void theServersLogoutFlagSignsTheRepOutOnResume() {
        driver.signIn("jane", "rep-pass-1");
        rep().addProperty("logoutFlag", true);
        driver.leaveAndReturn();
        driver.waitFor("the automatic logout notice", () -> driver.texts().contains("Automatic Logout"));
        driver.back();
        assertTrue("the notice can't be dismissed", driver.texts().contains("Automatic Logout"));
        driver.click("Ok");
        driver.waitFor("the login screen", () -> driver.current() instanceof LoginActivity);
        assertNull(prefs().getString("email", null));
        assertNull(prefs().getString("access_token", null));
    }

    @Test
    public void logOutWipesTheSessionAndReturnsToLogin() {
        driver.signIn("jane", "rep-pass-1");
        driver.waitFor("the user", () -> app.getUserEntity() != null);
        driver.menu("Log Out");
        driver.waitFor("the login screen", () -> driver.current() instanceof LoginActivity);
        assertNull(prefs().getString("email", null));
        assertNull(prefs().getString("access_token", null));
        assertNull(prefs().getString("role", null));
        assertNull(app.getUserEntity());
        driver.closeApp();
        driver.launch();
        driver.waitFor("the login screen on the next start", () -> driver.current() instanceof LoginActivity);
    }

    @Test
    public void homeGridShowsTheRepsModulesAndOpensAFeature() {
        driver.signIn("jane", "rep-pass-1");
        assertTrue(driver.texts().containsAll(List.of("Clients", "Visits", "Orders", "Surveys", "Support")));
        assertFalse("the managers' module", driver.texts().contains("Team"));
        driver.click("Visits");
        assertTrue(driver.texts().containsAll(List.of("Appointments", "Route Plans", "Follow Ups")));
        driver.click("Route Plans");
        driver.waitFor("the route plans", () -> driver.current() instanceof RoutePlansActivity);
        assertEquals("route-plans", app.activeFeature.getCode());
    }

    @Test
    public void aManagerGetsPhoneAndWebPortalTabs() {
        driver.signIn("mark", "manager-pass-1");
        driver.waitFor("the tabs", () -> driver.texts().containsAll(List.of("Phone", "Web Portal")));
        assertTrue(driver.texts().contains("Team"));
    }

    @Test
    public void theRouterOpensKnownFeaturesAndRefusesUnknownOnes() {
        serverModule("{customerId: 1, code: 'reports', name: 'Reports', order: 7, moduleFeatures: ["
                + "{code: 'weekly-digest', name: 'Weekly Digest', order: 1, featureOptions: [], subFeaturesInmoduleFeatures: []}]}");
        driver.signIn("jane", "rep-pass-1");
        driver.click("Reports");
        driver.click("Weekly Digest");
        assertTrue(toasted("Action not supported, Please contact support!"));
        assertTrue(driver.current() instanceof MainActivity);
        driver.click("Surveys");
        driver.click("My Surveys");
        driver.waitFor("the surveys", () -> driver.current() instanceof SurveysActivity);
    }

    // ModuleFeaturesActivity's only starter, TaskActivity, is started by nothing and hands on no extras.
    @Test
    public void moduleFeaturesGridOpensTheTappedFeature() {
        driver.signIn("jane", "rep-pass-1");
        Module support = app.modules.stream().filter(m -> m.getCode().equals("support")).findFirst().get();
        Bundle bundle = new Bundle();
        bundle.putParcelable("module", support);
        driver.start(ModuleFeaturesActivity.class, new Intent(app, ModuleFeaturesActivity.class).putExtra("module", bundle));
        driver.settle();
        assertTrue(driver.texts().containsAll(List.of("Support", "Help Desk", "Company Resources")));
        driver.click("Help Desk");
        driver.waitFor("the help desk", () -> driver.current() instanceof TicketsActivity);
        assertEquals("help-desk", app.activeFeature.getCode());
    }

    // Nothing starts FeatureOptionsActivity.
    @Test
    public void featureOptionsListTheActiveFeaturesOptions() {
        driver.signIn("jane", "rep-pass-1");
        driver.click("Visits");
        driver.click("Route Plans");
        driver.waitFor("the route plans", () -> driver.current() instanceof RoutePlansActivity);
        driver.start(FeatureOptionsActivity.class, null);
        driver.settle();
        assertTrue(driver.texts().containsAll(List.of("Route Plans", "Edit Route")));
        driver.click("Edit Route");
        assertTrue(toasted("Feature option not supported yet!"));
    }

    @Test
    public void screensStartTheServiceAndShowTheNetworkBanner() {
        driver.signIn("jane", "rep-pass-1");
        assertTrue(driver.service(RalrazoService.class) != null);
        driver.setOnline(false);
        assertTrue(driver.texts().contains("You are not connected!"));
        driver.setOnline(true);
        assertEquals(View.GONE, driver.view("errorMessage").getVisibility());
    }

    // Through a screen with an attachment button.
    @Test
    public void scanFileTakesAPhotoUnderTheTypedName() throws IOException {
        driver.signIn("jane", "rep-pass-1");
        driver.start(ClientReportActivity.class, new Intent(app, ClientReportActivity.class)
                .putExtra("com.ralrazo.apps.androidapp.activities.clients.ClientActivity", "Greenleaf Supermarket")
                .putExtra("com.ralrazo.apps.androidapp.ClientActivity_ID", "101"));
        driver.settle();
        driver.click("@scanFile");
        driver.click("OK");
        assertTrue(toasted("Image name is required"));
        driver.click("@scanFile");
        driver.typeInDialog("shelf front");
        driver.click("OK");
        Intent camera = driver.outside.get(driver.outside.size() - 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertTrue(((ClientReportActivity) driver.current()).filePath.endsWith("/shelf front.jpg"));
        driver.takePhoto();
        assertEquals(View.VISIBLE, driver.view("scanPreview").getVisibility());
        assertTrue(((ClientReportActivity) driver.current()).filePath.endsWith("/shelf front.jpg"));
    }

    @Test
    public void theCustomersSettingsDecideTheDashboardsAndClientAlias() {
        JsonObject settings = driver.backend.store().records("customers").get(0).getAsJsonObject("settings");
        settings.addProperty("showSalesRepDashboard", false);
        settings.addProperty("showPipelineDashboard", false);
        settings.addProperty("clientAlias", "Outlet");
        driver.signIn("jane", "rep-pass-1");
        driver.waitFor("the client alias", () -> "Outlet".equals(prefs().getString("clientAlias", null)));
        driver.waitFor("the bottom navigation hidden", () -> driver.view("nav_view").getVisibility() == View.GONE);
    }

    @Test
    public void utilityFormatsValuesDatesAndNames() throws Exception {
        assertEquals("10.05", Utility.formatDouble(10.05));
        assertEquals("10", Utility.formatDouble(10.0));
        assertEquals("1,234.50", Utility.formatCurrency(1234.5));
        assertEquals("05 Jan 2024", Utility.formatDateToDayMonthYearFromLongDate("Jan 05, 2024 10:30:15 AM"));
        assertEquals("Red Apple Juice", Utility.formatTitleStyle("red   APPLE juice"));
        assertEquals("", Utility.formatTitleStyle(null));
        assertEquals("", Utility.formatSentenceStyle(null));
    }

    @Test
    public void aFailedNetworkCallShowsTheNoConnectionScreen() {
        serverModule("{customerId: 1, code: 'clients-around-you', name: 'Nearby', order: 7, moduleFeatures: []}");
        driver.signIn("jane", "rep-pass-1");
        driver.setOnline(false);
        driver.click("Nearby");
        driver.waitFor("the no-connection screen", () -> driver.current() instanceof InternetDisconectionActivity);
        assertTrue(driver.texts().contains("No internet connection"));
        driver.click("@internetdownicon");
        assertTrue(toasted("You are still not connected"));
        driver.setOnline(true);
        driver.click("@internetdownicon");
        driver.waitFor("home again", () -> driver.current() instanceof MainActivity);
    }

    @Test
    public void theApplicationKeepsTheLocationForOtherScreens() {
        serverModule("{customerId: 1, code: 'my-location', name: 'Where Am I', order: 7, moduleFeatures: []}");
        driver.signIn("jane", "rep-pass-1");
        assertTrue(app.modules.stream().anyMatch(m -> m.getCode().equals("my-location")));
        driver.click("Where Am I");
        assertTrue(toasted("Location not available"));
        locationFix(-1.2921, 36.8219, false);
        driver.click("Where Am I");
        driver.waitFor("the route map", () -> driver.current() instanceof MyRoutePlanActivity);
        assertEquals(-1.2921, MyRoutePlanActivity.currentLocation.getLatitude(), 1e-9);
    }

    // Nothing calls the version; the status is read by User.setTrackingStatus.
    @Test
    public void theServersAppVersionAndTheRepsTrackingStatus() {
        driver.signIn("jane", "rep-pass-1");
        rep().addProperty("trackingStatus", "on-break");
        SalesRep salesRep = new SalesRep(app);
        assertEquals(driver.backend.store().value("appVersion").getAsString(), salesRep.getAppVersionFromService());
        assertEquals("on-break", salesRep.findUserTrackingStatus());
    }
}
