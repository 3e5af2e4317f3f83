package com.ralrazo.apps.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.ralrazo.apps.androidapp.activities.tickets.TicketsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Area 14: help-desk tickets, one test per job (HD-01..HD-05), from sign-in against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HelpDeskTest extends StartBase {

    void openHelpDesk() {
        driver.signIn("jane", "rep-pass-1");
        driver.click("Support");
        driver.click("Help Desk");
        driver.waitFor("the open tickets", () -> driver.current() instanceof TicketsActivity && driver.texts().contains("Fridge not cooling"));
    }

    JsonObject ticket(int id) {
        return driver.backend.store().find("tickets", "ticketId", String.valueOf(id));
    }

    static int count(Spinner spinner) {
        return spinner.getAdapter() == null ? 0 : spinner.getAdapter().getCount();
    }

    // HD-01
    @Test
    public void theHubOpensOnOpenTicketsWithTheRepsClientsAndProductsLoaded() {
        openHelpDesk();
        assertTrue(driver.texts().containsAll(List.of("Open Tickets", "New", "Open", "Assigned", "Closed")));
        driver.click("New");
        assertTrue(driver.texts().contains("New Ticket"));
        assertEquals("Select Client and the three clients", 4, count(driver.view("client")));
        assertEquals("Select Product and the four serials", 5, count(driver.view("product_spinner")));
    }

    // HD-03
    @Test
    public void anUnassignedTicketPickedIsAssignedToTheRep() {
        openHelpDesk();
        driver.click("Assigned");
        driver.waitFor("the unassigned tickets", () -> driver.texts().contains("Fridge light flickers"));
        assertTrue(driver.texts().contains("Unassigned Tickets"));
        driver.click("Fridge light flickers");
        driver.click("Pick Ticket");
        driver.waitFor("the pick", () -> REP.equals(ticket(4).get("assignedTo").getAsString()));
        assertTrue(toasted("Ticket successfully taken"));
        driver.click("@ticket_open");
        driver.waitFor("the ticket under Open", () -> driver.texts().contains("Fridge light flickers"));
    }

    // HD-05
    @Test
    public void theOpenAndClosedTabsListTheRepsTicketsOfThatStatus() {
        openHelpDesk();
        assertTrue(driver.texts().containsAll(List.of("Cooler door hinge", "20/01/2027", "High")));
        assertFalse("closed", driver.texts().contains("Pump installed"));
        assertFalse("unassigned", driver.texts().contains("Fridge light flickers"));
        driver.click("Closed");
        driver.waitFor("the closed tickets", () -> driver.texts().contains("Pump installed"));
        assertTrue(driver.texts().contains("Closed Tickets"));
        assertFalse(driver.texts().contains("Fridge not cooling"));
    }
}
