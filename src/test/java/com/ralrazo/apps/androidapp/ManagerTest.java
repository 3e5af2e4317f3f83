package com.ralrazo.apps.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.google.gson.JsonObject;
import com.ralrazo.apps.androidapp.activities.manager.entity.SalesRepEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** The manager screens, one test per job, from the manager's sign-in. */
@RunWith(RobolectricTestRunner.class)
public class ManagerTest extends ManagerBase {
    @Test
    public void allClientsListsAndSearchesTheUnitsClientsAndShowsOnesLocation() {
        openClients();
        assertTrue(driver.screen(), driver.texts().containsAll(List.of("Greenleaf Supermarket", "Sunrise Kiosk", "Nairobi East")));
        driver.type("search", "kiosk");
        driver.waitFor("the search", () -> !driver.texts().contains("Lakeside Wholesalers"));
        assertTrue(driver.screen(), driver.texts().contains("Sunrise Kiosk"));
        driver.type("search", "k");
        driver.waitFor("the wider search", () -> driver.texts().contains("Lakeside Wholesalers"));
        driver.type("search", "");
        driver.waitFor("the whole list", () -> driver.texts().contains("Lakeside Wholesalers"));
        clientOption("Greenleaf Supermarket", "View Location");
        assertTrue(driver.mapItems().toString(), driver.mapItems().contains("Greenleaf Supermarket -1.2833,36.8167"));
    }

    @Test
    public void aClientAddedWithARepShowsInTheList() {
        openClients();
        driver.menu("Add");
        pickRep("Brian Mwangi");
        saveClient("Hilltop Traders", "+254711000101");
        driver.waitFor("the refusal", () -> toasted("exists"));
        saveClient("Hilltop Traders", "+254733000555");
        driver.waitFor("the reply", () -> toasted("added"));
        JsonObject added = driver.backend.store().find("clients", "Name", "Hilltop Traders");
        assertEquals(9, added.get("salesRepId").getAsInt());
        assertEquals("Uganda", added.get("Country").getAsString());
        driver.back();
        driver.waitFor("the list", () -> driver.texts().contains("Lakeside Wholesalers"));
        driver.type("search", "hill");
        driver.waitFor("the new client", () -> driver.texts().contains("Hilltop Traders"));
    }

    @Test
    public void attachingARepSaysAttachedThenAlreadyAttached() {
        openClients();
        clientOption("Greenleaf Supermarket", "Attach to a Rep");
        driver.waitFor("the reps", () -> driver.texts().contains("Brian Mwangi"));
        driver.type("search", "brian");
        driver.waitFor("the search", () -> !driver.texts().contains("Jane Wanjiru"));
        driver.click("Attach");
        driver.waitFor("attached", () -> toasted("Successfully attached"));
        driver.click("Attach");
        driver.waitFor("already attached", () -> toasted("Sales Rep already attached"));
        assertEquals(1, driver.backend.store().findAll("secondaryOwners", "clientId", "101").size());
    }

    @Test
    public void aClientsAppointmentsFilterByRepAndOneIsDeleted() {
        openClients();
        clientOption("Sunrise Kiosk", "Appointment");
        driver.waitFor("the appointments", () -> driver.texts().contains("Introduce the new juice range"));
        driver.type("search", "brian");
        driver.waitFor("the filter", () -> !driver.texts().contains("Jane Wanjiru"));
        assertEquals(List.of("Shelf audit"), driver.texts().stream().filter(t -> t.equals("Shelf audit") || t.equals("Introduce the new juice range")).toList());
        driver.click("Shelf audit");
        driver.click("Delete Appointment");
        driver.click("Yes");
        driver.waitFor("the reload", () -> driver.texts().contains("Jane Wanjiru"));
        assertFalse(driver.screen(), driver.texts().contains("Shelf audit"));
        assertEquals(null, driver.backend.store().find("appointments", "Id", "521"));
    }

    @Test
    public void repsAppointmentsShowAPickedDayColouredByStatusAndSearch() {
        openDay();
        Map<String, Integer> colours = rowColours();
        assertEquals(Color.GREEN, (int) colours.get("attended"));
        assertEquals(Color.RED, (int) colours.get("missed"));
        assertEquals(Color.rgb(128, 0, 128), (int) colours.get("in session"));
        assertEquals(Color.rgb(238, 249, 247), (int) colours.get("pending"));
        search("missed");
        assertEquals(Map.of("missed", Color.RED), rowColours());
        search("brian");
        driver.click("Sunrise Kiosk");
        driver.click("Delete Appointment");
        driver.waitFor("the delete", () -> toasted("Appointment Deleted"));
        assertEquals(null, driver.backend.store().find("appointments", "Id", "521"));
    }

    @Test
    public void aManagerCommentIsSavedAndShowsOnTheNextFetch() {
        openDay();
        search("brian");
        driver.click("Sunrise Kiosk");
        driver.click("Appointment Details");
        assertTrue(driver.screen(), driver.texts().contains("Shelf audit"));
        driver.type("tvManagerComments", "Bring the count sheet");
        driver.click("Submit");
        driver.waitFor("the list", () -> toasted("Appointment updated") && driver.texts().contains("Manage Appointments"));
        assertEquals("Bring the count sheet", driver.backend.store().find("appointments", "Id", "521").get("Comment").getAsString());
        driver.click("@txtSelectDate");
        driver.date(2025, 3, 10);
        search("brian");
        assertTrue(driver.screen(), driver.texts().contains("addressed"));
    }

    @Test
    public void anAppointmentsLocationShowsTheClientOnTheMap() {
        openDay();
        search("missed");
        driver.click("Sunrise Kiosk");
        driver.click("View Appointment Location");
        driver.waitFor("the marker", () -> driver.mapItems().stream().anyMatch(m -> m.startsWith("Sunrise Kiosk ")));
        JsonObject client = driver.backend.store().find("clients", "Id", "102");
        assertTrue(driver.mapItems().toString(), driver.mapItems().contains("Sunrise Kiosk " + client.get("Latitude") + "," + client.get("Longitude")));
    }

    @Test
    public void theUnitsRepsAndAClientsSecondaryOwnersAreRead() {
        openClients();
        Client client = new Client(app);
        assertEquals(List.of("Jane Wanjiru", "Brian Mwangi"), client.getSalesReps().stream().map(r -> r.FullName).toList());
        List<SalesRepEntity> owners = client.getSecondaryOwners("102");
        assertEquals(1, owners.size());
        assertEquals("brian.rep@acme.example", owners.get(0).Email);
        SalesRepEntity rep = client.getSalesRep("10").get(0);
        assertEquals("Mombasa", rep.SalesUnitName);
        assertTrue(rep.active);
    }
}
