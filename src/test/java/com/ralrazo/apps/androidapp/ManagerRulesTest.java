package com.ralrazo.apps.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The checks that the manager jobs rest on, and their error paths. */
@RunWith(RobolectricTestRunner.class)
public class ManagerRulesTest extends ManagerBase {
    @Test
    public void theNewClientIsSentOnlyOnceARepIsPicked() {
        openClients();
        driver.menu("Add");
        int clients = driver.backend.store().records("clients").size();
        saveClient("Hilltop Traders", "+254733000555");
        assertEquals(clients, driver.backend.store().records("clients").size());
        pickRep("Jane Wanjiru");
        driver.waitFor("the reply", () -> toasted("added"));
        assertEquals(7, driver.backend.store().find("clients", "Name", "Hilltop Traders").get("salesRepId").getAsInt());
    }

    @Test
    public void savingTwiceBeforePickingARepSendsTheClientOnce() {
        openClients();
        driver.menu("Add");
        saveClient("Hilltop Traders", "+254733000555");
        driver.click("Save Client");
        pickRep("Jane Wanjiru");
        driver.waitFor("the reply", () -> toasted("added"));
        driver.settle();
        assertFalse(toasted("exists"));
    }

    @Test
    public void leavingWhileTheNewClientIsSentKeepsTheAppUp() {
        openClients();
        driver.menu("Add");
        pickRep("Jane Wanjiru");
        driver.type("etaName", "Hilltop Traders");
        tapWhileHeld("Save Client", driver::back);
        driver.waitFor("the client", () -> driver.backend.store().find("clients", "Name", "Hilltop Traders") != null);
        assertTrue(driver.screen(), driver.texts().contains("Lakeside Wholesalers"));
    }

    @Test
    public void leavingWhileTheWeeklyAppointmentIsSentKeepsTheAppUp() {
        openClients();
        clientOption("Greenleaf Supermarket", "Appointment");
        driver.menu("Add");
        driver.click("@tvSalesrep");
        driver.click("Jane Wanjiru");
        driver.click("@tvClientContact");
        driver.click("Mr Peter Kamau");
        driver.type("tvAgenda", "Weekly order");
        tapWhileHeld("Save", driver::back);
        driver.waitFor("the appointments", () -> !driver.backend.store().findAll("appointments", "Agenda", "Weekly order").isEmpty());
        assertTrue(driver.screen(), driver.texts().contains("Client Appointments"));
    }

    @Test
    public void anEmptyCommentIsRefusedAndNothingIsSent() {
        openDay();
        search("missed");
        driver.click("Sunrise Kiosk");
        driver.click("Appointment Details");
        driver.click("Submit");
        driver.waitFor("the refusal", () -> toasted("Manager Comment is required"));
        assertTrue(driver.screen(), driver.texts().contains("Manager comment"));
        assertFalse(driver.backend.store().find("appointments", "Id", "506").has("Comment"));
    }

    @Test
    public void leavingWhileTheCommentIsSentKeepsTheAppUp() {
        openDay();
        search("brian");
        driver.click("Sunrise Kiosk");
        driver.click("Appointment Details");
        driver.type("tvManagerComments", "Bring the count sheet");
        tapWhileHeld("Submit", driver::back);
        driver.waitFor("the comment", () -> driver.backend.store().find("appointments", "Id", "521").has("Comment"));
        assertTrue(driver.screen(), driver.texts().contains("Manage Appointments"));
    }

    @Test
    public void onlyPendingAppointmentsOfferDelete() {
        openDay();
        search("missed");
        driver.click("Sunrise Kiosk");
        assertTrue(driver.screen(), driver.texts().contains("Appointment Details"));
        assertFalse(driver.screen(), driver.texts().contains("Delete Appointment"));
    }

    @Test
    public void aDateWithNoAppointmentsIsSaid() {
        openTeam("Reps' Appointments");
        driver.click("@txtSelectDate");
        driver.date(2025, 3, 12);
        search("");
        driver.waitFor("the message", () -> toasted("No Appointments Found"));
    }
}
