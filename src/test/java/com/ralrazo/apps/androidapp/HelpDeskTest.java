package com.ralrazo.apps.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralrazo.apps.androidapp.activities.tickets.TicketsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Help-desk tickets, one test per job from sign-in against the backend
 * stand-in, then the rules and error paths they rest on.
 */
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

    /** The New tab with the ticket's text fields filled. */
    void newTicket(String subject) {
        driver.click("New");
        driver.type("subject", subject);
        driver.type("describe", "Compressor rattles");
        driver.type("contact_person", "Peter Kamau");
        driver.type("email", "peter@greenleaf.example");
        driver.type("phone_number", "+254711000101");
    }

    static int count(Spinner spinner) {
        return spinner.getAdapter() == null ? 0 : spinner.getAdapter().getCount();
    }

    @Test
    public void theHubOpensOnOpenTicketsWithTheRepsClientsAndProductsLoaded() {
        openHelpDesk();
        assertTrue(driver.texts().containsAll(List.of("Open Tickets", "New", "Open", "Assigned", "Closed")));
        driver.click("New");
        assertTrue(driver.texts().contains("New Ticket"));
        assertEquals("Select Client and the rep's five clients", 6, count(driver.view("client")));
        assertEquals("Select Product and the four serials", 5, count(driver.view("product_spinner")));
    }

    @Test
    public void aNewTicketForAClientsProductIsStoredForTheRepItIsAssignedTo() {
        openHelpDesk();
        newTicket("Noisy fridge");
        driver.select("category", "Repair");
        driver.select("priority", "High");
        driver.select("client", "Sunrise Kiosk");
        assertEquals("Select Product and the client's serial", 2, count(driver.view("product_spinner")));
        driver.select("product_spinner", "CLR-0101");
        driver.select("assign_to", "Brian Mwangi");
        driver.click("@due");
        driver.date(2027, 2, 1);
        driver.click("Submit");
        assertTrue(toasted("Ticket created successfully ..."));
        JsonObject created = ticket(17);
        assertEquals("Noisy fridge|Repair|High|102|CLR-0101|01/02/2027|Open|brian.rep@acme.example", String.join("|", List.of("subject", "category",
                "priority", "client", "productSerial", "dueOn", "status", "assignedTo").stream().map(k -> created.get(k).getAsString()).toArray(String[]::new)));
        driver.waitFor("the hub again", () -> driver.current() instanceof TicketsActivity && driver.texts().contains("Fridge not cooling"));
    }

    @Test
    public void unassignedTicketsPageByTenFilterByClientAndAPickedOneIsTheReps() {
        openHelpDesk();
        driver.click("Assigned");
        driver.waitFor("the unassigned tickets", () -> driver.texts().contains("Fridge light flickers"));
        assertTrue(driver.texts().contains("Unassigned Tickets"));
        RecyclerView list = driver.view("tickets");
        assertEquals(10, list.getAdapter().getItemCount());
        driver.scroll("tickets");
        assertEquals(13, list.getAdapter().getItemCount());
        driver.select("client_search_spinner", "Lakeside Wholesalers");
        assertEquals(3, list.getAdapter().getItemCount());
        driver.click("Pump meter wrong");
        driver.click("Pick Ticket");
        driver.waitFor("the pick", () -> REP.equals(ticket(15).get("assignedTo").getAsString()));
        assertTrue(toasted("Ticket successfully taken"));
        driver.click("@ticket_open");
        driver.scroll("tickets");
        assertTrue(driver.screen(), driver.texts().contains("Pump meter wrong"));
    }

    // Opened from an open ticket.
    @Test
    public void aTicketClosedWithAResolutionAndSignatureMovesToClosed() {
        openHelpDesk();
        driver.click("Fridge not cooling");
        driver.type("resolution", "Replaced the thermostat");
        driver.sign("signature_pad");
        driver.click("Resolve");
        driver.waitFor("the signature", () -> ticket(1).has("signatureFileId"));
        assertEquals("Closed|Replaced the thermostat", ticket(1).get("status").getAsString() + "|" + ticket(1).get("resolution").getAsString());
        byte[] png = driver.backend.store().fileContent(ticket(1).get("signatureFileId").getAsInt());
        assertEquals("PNG", new String(png, 1, 3));
        assertFalse(driver.texts().contains("Fridge not cooling"));
        driver.click("Closed");
        driver.waitFor("the closed ticket", () -> driver.texts().contains("Fridge not cooling"));
    }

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

    // Rules and error paths

    @Test
    public void aNewTicketNeedsEveryFieldAndAClient() {
        openHelpDesk();
        newTicket("");
        driver.click("Submit");
        assertTrue("no subject", toasted("Fill all fields"));
        driver.type("subject", "Noisy fridge");
        driver.click("Submit");
        assertTrue(toasted("Please select a Client"));
        assertEquals(16, driver.backend.store().records("tickets").size());
    }

    @Test
    public void aNewTicketListsOnlyTheChosenClientsProductsAndIsStoredUnassignedWhenItsRepsDoNotLoad() {
        openHelpDesk();
        newTicket("Noisy fridge");
        driver.select("client", "Sunrise Kiosk");
        driver.select("client", "Baraka Hardware");
        assertEquals("Select Product only", 1, count(driver.view("product_spinner")));
        driver.setOnline(false);
        driver.select("client", "Lakeside Wholesalers");
        driver.click("Submit");
        assertTrue(toasted("Ticket created successfully ..."));
        assertEquals("103|0", ticket(17).get("client").getAsString() + "|" + ticket(17).get("assignedTo").getAsString());
    }

    @Test
    public void closingNeedsASignatureAndAResolution() {
        openHelpDesk();
        driver.click("Fridge not cooling");
        assertFalse("unsigned", driver.view("resolve").isEnabled());
        driver.sign("signature_pad");
        driver.click("Resolve");
        assertTrue(toasted("All fields should filled"));
        assertEquals("Open", ticket(1).get("status").getAsString());
    }
}
