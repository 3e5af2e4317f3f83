package com.ralrazo.apps.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralrazo.apps.androidapp.activities.tickets.TicketsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Area 14: the rules and error paths that the help-desk jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class HelpDeskRulesTest extends StartBase {

    void openHelpDesk() {
        driver.signIn("jane", "rep-pass-1");
        driver.click("Support");
        driver.click("Help Desk");
        driver.waitFor("the open tickets", () -> driver.current() instanceof TicketsActivity && driver.texts().contains("Fridge not cooling"));
    }

    @Test
    public void aNewTicketNeedsEveryFieldAndAClient() {
        openHelpDesk();
        driver.click("New");
        driver.type("describe", "Compressor noise");
        driver.type("contact_person", "Peter Kamau");
        driver.type("email", "peter@greenleaf.example");
        driver.type("phone_number", "+254711000101");
        driver.click("Submit");
        assertTrue("no subject", toasted("Fill all fields"));
        driver.type("subject", "Noisy fridge");
        driver.click("Submit");
        assertTrue(toasted("Please select a Client"));
        assertEquals(16, driver.backend.store().records("tickets").size());
    }

    @Test
    public void closingNeedsASignatureAndAResolution() {
        openHelpDesk();
        driver.click("Fridge not cooling");
        assertFalse("unsigned", driver.view("resolve").isEnabled());
        driver.sign("signature_pad");
        driver.click("Resolve");
        assertTrue(toasted("All fields should filled"));
        assertEquals("Open", driver.backend.store().find("tickets", "ticketId", "1").get("status").getAsString());
    }
}
