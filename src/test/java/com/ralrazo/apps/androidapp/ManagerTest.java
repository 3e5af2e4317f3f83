package com.ralrazo.apps.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralrazo.apps.androidapp.activities.manager.entity.SalesRepEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Area 13: the manager screens, one test per job (MG-01..MG-08), from the manager's sign-in. */
@RunWith(RobolectricTestRunner.class)
public class ManagerTest extends StartBase {
    static final String MANAGER = "mark.manager@acme.example";

    /** Signs in as the manager and opens a feature of the Team module. */
    void openTeam(String feature) {
        driver.signIn("mark", "manager-pass-1");
        driver.click("Team");
        driver.click(feature);
    }

    /** All Clients, once its list has loaded. */
    void openClients() {
        openTeam("All Clients");
        driver.waitFor("the clients", () -> driver.texts().contains("Lakeside Wholesalers"));
    }

    /** Taps a client of the list and one of its options. */
    void clientOption(String client, String option) {
        driver.click(client);
        driver.click(option);
        driver.settle();
    }

    // MG-01
    @Test
    public void allClientsListsAndSearchesTheUnitsClientsAndShowsOnesLocation() {
        openClients();
        assertTrue(driver.screen(), driver.texts().containsAll(List.of("Greenleaf Supermarket", "Sunrise Kiosk", "Nairobi East")));
        driver.type("search", "kiosk");
        driver.waitFor("the search", () -> !driver.texts().contains("Lakeside Wholesalers"));
        assertTrue(driver.screen(), driver.texts().contains("Sunrise Kiosk"));
        driver.type("search", "");
        driver.waitFor("the whole list", () -> driver.texts().contains("Lakeside Wholesalers"));
        clientOption("Greenleaf Supermarket", "View Location");
        assertTrue(driver.mapItems().toString(), driver.mapItems().contains("Greenleaf Supermarket -1.2833,36.8167"));
    }

    // MG-03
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

    // MG-08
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
