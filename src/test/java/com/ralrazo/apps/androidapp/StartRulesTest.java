package com.ralrazo.apps.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.activities.tickets.TicketsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

/** The rules and error paths that the start, sign-in and home jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class StartRulesTest extends StartBase {

    private void loginScreen() {
        driver.launch();
        driver.waitFor("the login screen", () -> driver.current() instanceof LoginActivity);
    }

    /** Fills the login form and taps Sign in; returns what the error label then says. */
    private String signInWith(String user, String password, boolean acceptPrivacy) {
        driver.type("txtLogin", user);
        driver.type("txtPassword", password);
        if (acceptPrivacy) driver.tick("checkBoxAccept");
        driver.click("Sign in");
        return ((TextView) driver.view("errorLabel")).getText().toString();
    }

    @Test
    public void loginNeedsThePrivacyConsentAndBothFields() {
        loginScreen();
        assertEquals("You must accept our privacy policy", signInWith("jane", "rep-pass-1", false));
        assertEquals("Enter the username and password", signInWith("jane", "", true));
        assertTrue(driver.current() instanceof LoginActivity);
        assertNull(prefs().getString("email", null));
    }

    @Test
    public void aWrongPasswordIsRefusedAndCleared() {
        loginScreen();
        assertEquals("Enter your correct username and password.", signInWith("jane", "rep-pass-2", true));
        assertEquals("", ((EditText) driver.view("txtPassword")).getText().toString());
        assertTrue(driver.current() instanceof LoginActivity);
        assertNull(prefs().getString("access_token", null));
    }

    @Test
    public void theServerRefusesAnotherPhoneAnInactiveAccountAndOtherRoles() {
        loginScreen();
        rep().addProperty("deviceId", "another-phone");
        assertEquals("Not authorised to log in with this device. Please consult.", signInWith("jane", "rep-pass-1", true));
        rep().add("deviceId", null);
        rep().addProperty("active", false);
        assertEquals("Your account is deactivated or suspended. Please contact admin.", signInWith("jane", "rep-pass-1", true));
        rep().addProperty("active", true);
        rep().addProperty("role", "ROLE_ADMIN");
        assertEquals("Only sales reps are allowed to log in from here.", signInWith("jane", "rep-pass-1", true));
        assertTrue(driver.current() instanceof LoginActivity);
        assertNull(prefs().getString("email", null));
    }

    @Test
    public void signingInOfflineSaysSo() {
        loginScreen();
        driver.setOnline(false);
        assertEquals("Not connected to the internet.", signInWith("jane", "rep-pass-1", true));
    }

    @Test
    public void aDeniedPermissionSendsTheUserToTheAppsSettings() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        driver.launch();
        driver.answerPermissions(false);
        assertTrue(driver.screen(), driver.texts().contains("Permissions denied permanently.Allow in Settings -> Permissions"));
        driver.click("Settings");
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, driver.outside.get(driver.outside.size() - 1).getAction());
        assertTrue(driver.current() == null || driver.current().isFinishing());
    }

    @Test
    public void aStoredSessionSkipsLoginOnTheNextStart() {
        driver.signIn("jane", "rep-pass-1");
        driver.closeApp();
        driver.launch();
        assertTrue(driver.screen(), driver.current() instanceof MainActivity);
    }

    @Test
    public void aLogoutFlagAlreadySetSignsOutOnTheFirstHomeScreen() {
        rep().addProperty("logoutFlag", true);
        loginScreen();
        driver.type("txtLogin", "jane");
        driver.type("txtPassword", "rep-pass-1");
        driver.tick("checkBoxAccept");
        driver.click("Sign in");
        driver.waitFor("the automatic logout notice", () -> driver.texts().contains("Automatic Logout"));
        driver.click("Ok");
        driver.waitFor("the login screen", () -> driver.current() instanceof LoginActivity);
        assertNull(prefs().getString("email", null));
    }

    @Test
    public void searchFiltersModulesByTheirOrTheirFeaturesNamesAndAliases() {
        driver.signIn("jane", "rep-pass-1");
        driver.menu("Search");
        driver.type("search", "company");
        driver.waitFor("only Support", () -> driver.texts().contains("Support") && !driver.texts().contains("Clients"));
        driver.type("search", "vis");
        driver.waitFor("only Visits", () -> driver.texts().contains("Visits") && !driver.texts().contains("Support"));
        driver.back();
        driver.waitFor("every module again", () -> driver.texts().containsAll(List.of("Clients", "Visits", "Orders", "Surveys", "Support")));
    }

    @Test
    public void pullToRefreshShowsNewModulesButNoManagerModules() {
        driver.signIn("jane", "rep-pass-1");
        serverModule("{customerId: 1, code: 'returns', name: 'Returns', order: 8, moduleFeatures: []}");
        serverModule("{customerId: 1, code: 'manager-tools', name: 'Manager Tools', order: 9, moduleFeatures: []}");
        assertFalse(driver.texts().contains("Returns"));
        driver.pullDown("refresh");
        driver.waitFor("the new module", () -> {
            RecyclerView modules = driver.view("recycler_view");
            modules.scrollToPosition(modules.getAdapter().getItemCount() - 1);
            return driver.texts().contains("Returns");
        });
        assertFalse(driver.texts().contains("Manager Tools"));
    }

    @Test
    public void theFeatureDrawerOpensTheTappedFeatureWhateverTheServersOrder() {
        JsonArray features = driver.backend.store().find("modules", "code", "support").getAsJsonArray("moduleFeatures");
        features.get(0).getAsJsonObject().addProperty("order", 2); // Help Desk, listed first
        features.get(1).getAsJsonObject().addProperty("order", 1); // Company Resources
        driver.signIn("jane", "rep-pass-1");
        driver.click("Support");
        List<String> texts = driver.texts();
        assertTrue(texts.indexOf("Company Resources") < texts.indexOf("Help Desk"));
        driver.click("Help Desk");
        driver.waitFor("the help desk", () -> driver.current() instanceof TicketsActivity);
    }

    @Test
    public void mockLocationsBlockTheScreensUntilARealFixComes() {
        driver.signIn("jane", "rep-pass-1");
        locationFix(-1.2833, 36.8167, true);
        assertTrue(prefs().getBoolean("isMockingLocation", false));
        driver.leaveAndReturn();
        String notice = "For best experience, Ralrazo does not allow use of Mock Locations. Disable to continue.";
        assertTrue(driver.texts().contains(notice));
        driver.back();
        assertTrue("the block can't be dismissed", driver.texts().contains(notice));
        driver.click("Exit");
        assertFalse(driver.current() instanceof MainActivity);
        locationFix(-1.2833, 36.8167, false);
        driver.closeApp();
        driver.launch();
        driver.waitFor("home", () -> driver.current() instanceof MainActivity);
        driver.settle();
        assertFalse(driver.texts().contains(notice));
        assertFalse(prefs().getBoolean("isMockingLocation", true));
    }

    @Test
    public void theCustomersSettingsSurviveAParcel() throws Exception {
        JsonObject settings = driver.backend.store().records("customers").get(0).getAsJsonObject("settings");
        for (String key : settings.keySet()) {
            if (settings.get(key).getAsJsonPrimitive().isBoolean())
                settings.addProperty(key, !settings.get(key).getAsBoolean());
        }
        settings.addProperty("checkinDistance", 75);
        driver.signIn("jane", "rep-pass-1");
        CustomerSetting loaded = new SalesRep(app).getCustomerSettings();
        Parcel parcel = Parcel.obtain();
        loaded.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        CustomerSetting copy = CustomerSetting.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertFalse(loaded.deductOrderQuantitiesFromInventory);
        assertEquals(75, loaded.checkinDistance);
        for (Field f : CustomerSetting.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers())) continue;
            f.setAccessible(true);
            assertEquals(f.getName(), f.get(loaded), f.get(copy));
        }
    }
}
