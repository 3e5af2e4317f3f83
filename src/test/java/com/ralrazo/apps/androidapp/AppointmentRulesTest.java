package com.ralrazo.apps.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The rules and error paths that the appointment, follow-up and task jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentRulesTest extends AppointmentBase {

    @Test
    public void anAppointmentMustEndAfterItStarts() {
        appointmentsOf(2030, 3, 14);
        choose("Quarterly stock review", "Set Next Appointment");
        times(10, 0, 9, 0);
        driver.type("agenda", "Plan the Easter display");
        driver.click("Set Appointments");
        assertTrue(toasted("Your end time comes before start time"));
        assertEquals(19, driver.backend.store().records("appointments").size());
    }

    @Test
    public void anAppointmentForAClientWithoutContactsAsksForOne() {
        appointmentsOf(2030, 3, 15);
        choose("Restock order", "Set Next Appointment");
        times(9, 30, 10, 15);
        driver.type("agenda", "Count the stock");
        driver.click("Set Appointments");
        assertTrue(toasted("Please select a contact"));
    }

    @Test
    public void refreshingTheFollowUpsListsEachOnce() {
        String today = new java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.US).format(new java.util.Date());
        driver.backend.store().add("followups", com.google.gson.JsonParser.parseString("{Id: 699, salesRepEmail: '" + REP
                + "', ClientName: 'Greenleaf Supermarket', StartDate: '" + today + " 10:00 AM', Agenda: 'Check the cooler'}").getAsJsonObject());
        open("Visits", "Follow Ups");
        driver.waitFor("today's follow-up", () -> driver.texts().contains("Check the cooler"));
        driver.menu("Refresh");
        assertEquals(1, java.util.Collections.frequency(driver.texts(), "Check the cooler"));
    }

    @Test
    public void cancellingWithoutAReasonIsRefused() {
        appointmentsOf(2030, 3, 14);
        choose("Introduce the new juice range", "Cancel Appointment");
        driver.click("@drawer_submit");
        assertEquals("Required", ((EditText) driver.view("drawer_reason")).getError().toString());
        assertEquals("pending", stored("appointments", "502").get("Status").getAsString());
        driver.back();
        driver.back();
        driver.click("Visits");
        driver.click("Tasks");
        day(2030, 3, 14);
        choose("Update the price list", "Cancel Task");
        driver.click("OK");
        assertEquals("Please provide a reason to continue...", ((EditText) driver.view("txtReason")).getError().toString());
        assertEquals("pending", driver.backend.store().find("tasks", "id", "701").get("status").getAsString());
    }

    @Test
    public void checkInNeedsAFixWithinTheCheckInDistance() {
        appointmentsOf(2030, 3, 14);
        choose("Quarterly stock review", "Check In");
        assertTrue(toasted("Your location could not be determined. Try again with gps on."));
        driver.location(-1.2933, 36.8167);
        choose("Quarterly stock review", "Check In");
        assertTrue(driver.screen(), toasted("You need to be within 300.0 metres or less of Client location. You are currently 1,111.95 metres away"));
        assertEquals("pending", stored("appointments", "501").get("Status").getAsString());
    }

    @Test
    public void checkInIsRefusedWhileAnotherAppointmentOfTheDayIsInSession() {
        stored("appointments", "502").addProperty("Status", "in session");
        appointmentsOf(2030, 3, 14);
        driver.location(-1.2834, 36.8168);
        choose("Quarterly stock review", "Check In");
        assertTrue(toasted("Check out of all appointments in session before checking into a new one"));
        assertEquals("pending", stored("appointments", "501").get("Status").getAsString());
    }

    @Test
    public void theOptionsFollowTheStatusAndTheDay() {
        inSession("on premise");
        appointmentsOf(2030, 3, 14);
        tap("Quarterly stock review");
        driver.waitFor("the options", () -> driver.texts().contains("Appointment Details"));
        assertTrue(driver.texts().contains("Check Out"));
        assertFalse(driver.texts().contains("Check In") || driver.texts().contains("Cancel Appointment"));
        driver.back();
        day(2025, 3, 10);
        tap("Payment follow-up");
        driver.waitFor("the options", () -> driver.texts().contains("Appointment Details"));
        assertFalse(driver.texts().contains("Appointment Notes") || driver.texts().contains("Check In"));
    }

    @Test
    public void timeOffCannotStartTwiceAndHoldsBackTheAppointmentOptions() {
        open("Visits", "Appointments");
        driver.menu("Time Off");
        driver.waitFor("the time off", () -> driver.texts().contains("Start time off"));
        driver.click("@timeoff_start_button");
        assertTrue(toasted("Select agenda"));
        driver.select("timeoff_agenda", "Fuel stop");
        driver.click("@timeoff_start_button");
        driver.waitFor("the time off", () -> driver.texts().contains("Time out successfully recorded"));
        driver.click("OK");
        driver.menu("Time Off");
        driver.waitFor("the time off", () -> driver.texts().contains("Time off in progress"));
        assertTrue(driver.texts().containsAll(List.of("Time off in progress", "Fuel stop", "Finish time off")));
        assertFalse(driver.texts().contains("Start time off"));
        driver.click("Cancel");
        day(2030, 3, 14);
        tap("Quarterly stock review");
        assertFalse(driver.texts().contains("Check In"));
        assertEquals(1, driver.backend.store().findAll("appointments", "Status", "in progress").size());
    }

    @Test
    public void anOffsiteCheckInNeedsAVenueAndKeepsThePosition() {
        settings().addProperty("requestAppointmentLocation", true);
        settings().addProperty("enableGuidedCalls", false);
        appointmentsOf(2030, 3, 14);
        driver.location(-1.30, 36.78);
        choose("Quarterly stock review", "Check In");
        driver.click("OffSite");
        driver.click("OK");
        assertEquals("Required", ((EditText) driver.view("locationInput")).getError().toString());
        driver.typeInDialog("Java House, Moi Avenue");
        driver.click("OK");
        JsonObject a = stored("appointments", "501");
        assertEquals("in session", a.get("Status").getAsString());
        assertEquals("offsite", a.get("appointmentLocation").getAsString());
        assertEquals("Java House, Moi Avenue", a.get("meetingVenue").getAsString());
        assertEquals("-1.3", a.get("initialLatitude").getAsString());
    }

    @Test
    public void aCheckOutAtAnUnknownPlaceLeavesTheScreenFree() {
        inSession("OnSite");
        appointmentsOf(2030, 3, 14);
        choose("Quarterly stock review", "Check Out");
        assertTrue(org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));
    }

    @Test
    public void anOffsiteCheckOutIsMeasuredFromTheCheckInPoint() {
        JsonObject a = inSession("offsite");
        a.addProperty("initialLatitude", "-1.30");
        a.addProperty("initialLongitude", "36.78");
        appointmentsOf(2030, 3, 14);
        driver.location(-1.2834, 36.8168);
        choose("Quarterly stock review", "Check Out");
        assertTrue(driver.screen(), toasted("You need to be within 300.0 metres or less of Client location. You are currently 4,488.08 metres away"));
        assertEquals("in session", a.get("Status").getAsString());
        driver.location(-1.3001, 36.7801);
        choose("Quarterly stock review", "Check Out");
        assertTrue(toasted("Checked out"));
        assertEquals("attended", a.get("Status").getAsString());
        assertEquals("-1.3001", a.get("finalLatitude").getAsString());
    }
}
