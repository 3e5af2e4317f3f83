package com.ralrazo.apps.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.google.gson.JsonObject;
import com.ralrazo.apps.androidapp.activities.clients.ClientsActivity;
import com.ralrazo.apps.androidapp.guided_calls.guided_calls_activity.GuidedCallsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The rules and error paths that the client jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ClientRulesTest extends ClientBase {

    // The pre-approved branch of saving a new client: the outlet photo.
    @Test
    public void aPreApprovedOutletIsSentWithItsPhoto() throws Exception {
        driver.backend.store().find("customers", "id", "1").getAsJsonObject("settings").addProperty("preApproveOutlets", true);
        openMyClients();
        driver.menu("New");
        fillNewClient("Upendo Bakery", "+254722123456");
        driver.click("Save Client");
        assertTrue(toasted("An Client photo is required to save this Client"));
        driver.click("Outlet Photo");
        driver.takePhoto();
        driver.click("Save Client");
        driver.waitFor("my clients", () -> driver.current() instanceof ClientsActivity);
        JsonObject saved = driver.backend.store().find("clients", "Name", "Upendo Bakery");
        assertFalse(saved.get("approved").getAsBoolean());
        assertEquals("image/jpeg", driver.backend.store().find("files", "id", saved.get("photoFileId").getAsString()).get("contentType").getAsString());
    }

    @Test
    public void theNewClientFormRefusesMistakesAndKnownPhones() {
        openMyClients();
        driver.menu("New");
        driver.click("Save Client");
        assertTrue(toasted("Fullnames are required."));
        fillNewClient("Upendo Bakery", "0722 123");
        driver.click("Save Client");
        assertTrue(toasted("Please enter a valid phone number"));
        fillNewClient("", "+254722123456");
        driver.click("Save Client");
        assertTrue(toasted("Enter a valid Client Name"));
        assertNull(driver.backend.store().find("clients", "Name", "Upendo Bakery"));
        fillNewClient("Sunrise Two", "+254711000102");
        driver.click("Save Client");
        driver.waitFor("the existing client", () -> driver.texts().containsAll(List.of("Clients found", "Sunrise Kiosk")));
        assertNull(driver.backend.store().find("clients", "Name", "Sunrise Two"));
    }

    @Test
    public void aContactNeedsAFirstNameAndANewName() {
        openMyClients();
        option("Sunrise Kiosk", "Contacts");
        driver.menu("New Contact");
        driver.click("Save Contact");
        assertTrue(driver.texts().contains("Enter a valid first name."));
        driver.type("contactfirstname", "Ann");
        driver.type("contactlastname", "Njeri");
        driver.click("Save Contact");
        assertTrue(driver.texts().contains("A contact with that name already exists."));
        assertEquals(1, driver.backend.store().findAll("clientContacts", "clientId", "102").size());
    }

    @Test
    public void checkInNeedsTheOutletsPositionAndMeNearIt() {
        openMyClients();
        option("Greenleaf Supermarket", "Check Into Outlet");
        assertTrue(toasted("You need to be within 300 metres of Client site. You are currently about 1,136.51 metres away."));
        option("Baraka Hardware", "Check Into Outlet");
        assertTrue(toasted("Please do a Geo Location then try again."));
        option("Baraka Hardware", "View Client Directions");
        assertTrue(toasted("Client location details not set."));
        assertNull(driver.backend.store().find("appointments", "Agenda", "Outlet visit"));
        assertTrue(driver.current() instanceof ClientsActivity);
    }

    @Test
    public void checkInBeforeAnyLocationFixSaysSo() {
        driver.signIn("jane", "rep-pass-1");
        driver.click("Clients");
        driver.click("My Clients");
        driver.waitFor("my clients", () -> driver.current() instanceof ClientsActivity && driver.texts().contains("Greenleaf Supermarket"));
        option("Greenleaf Supermarket", "Check Into Outlet");
        assertTrue(toasted("Location not detected, try again"));
        assertTrue(driver.current() instanceof ClientsActivity);
    }

    @Test
    public void anOffsiteCheckInNeedsAVenue() {
        driver.backend.store().find("customers", "id", "1").getAsJsonObject("settings").addProperty("requestAppointmentLocation", true);
        openMyClients();
        option("Greenleaf Supermarket", "Check Into Outlet");
        driver.click("OffSite");
        driver.click("OK");
        assertEquals("Required", ((android.widget.EditText) driver.view("locationInput")).getError().toString());
        driver.type("locationInput", "Java House, Moi Avenue");
        driver.click("OK");
        driver.waitFor("the visit", () -> driver.current() instanceof GuidedCallsActivity);
        JsonObject visit = driver.backend.store().find("appointments", "Agenda", "Outlet visit");
        assertEquals("offsite", visit.get("appointmentLocation").getAsString());
        assertEquals("Java House, Moi Avenue", visit.get("meetingVenue").getAsString());
        assertEquals("-1.2921", visit.get("initialLatitude").getAsString());
    }

    @Test
    public void geoLocationLeavesAKnownPositionAlone() {
        openMyClients();
        option("Greenleaf Supermarket", "Geo Location");
        assertTrue(toasted("Client location details already set."));
        assertEquals(-1.2833, client(101).get("Latitude").getAsDouble(), 1e-9);
    }

    @Test
    public void theEditFormWantsTheOwnersFullName() {
        openMyClients();
        option("Sunrise Kiosk", "Update Client Details");
        driver.type("ownerName", "Ann");
        driver.type("clientName", "Sunrise Mini Mart");
        driver.click("Save Client");
        assertEquals("Please enter first and last names", ((android.widget.EditText) driver.view("ownerName")).getError().toString());
        assertEquals("Sunrise Kiosk", client(102).get("Name").getAsString());
    }

    @Test
    public void theAdvancedSearchGoesByNameOrTheLastSixDigits() {
        driver.signIn("jane", "rep-pass-1");
        driver.click("Clients");
        driver.click("Search And Own Clients");
        driver.type("searchbox", "0711 000108");
        driver.click("Advanced");
        driver.waitFor("the match", () -> driver.texts().contains("Coastline Traders"));
        assertFalse(driver.texts().contains("Hilltop Grocers"));
        driver.click("Previous");
        assertTrue(driver.texts().contains("Hilltop Grocers"));
        driver.type("searchbox", "12345");
        driver.click("Advanced");
        assertEquals("Not a valid number", ((android.widget.EditText) driver.view("searchbox")).getError().toString());
        driver.type("searchbox", "Nowhere Stores");
        driver.click("Advanced");
        assertTrue(toasted("No Clients found"));
    }
}
