package com.ralrazo.apps.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import androidx.core.app.NavUtils;

import com.google.gson.JsonObject;
import com.ralrazo.apps.androidapp.activities.appointments.AppointmentsActivity;
import com.ralrazo.apps.androidapp.activities.appointments.ViewAppointmentNotesActivity;
import com.ralrazo.apps.androidapp.activities.calender.CalendarActivity;
import com.ralrazo.apps.androidapp.activities.features.ModuleFeaturesActivity;
import com.ralrazo.apps.androidapp.activities.manager.entity.AppointmentLocationEntity;
import com.ralrazo.apps.androidapp.guided_calls.guided_calls_activity.GuidedCallsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

/** Appointments, follow-ups, tasks, notifications and the calendar, one test per job. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentTest extends AppointmentBase {

    /** An appointment of the rep today, as the backend keeps one. */
    JsonObject today(String status) {
        String day = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());
        JsonObject a = stored("appointments", "501");
        a.addProperty("StartDate", day + " 08:00 AM");
        a.addProperty("EndDate", day + " 11:00 PM");
        a.addProperty("Status", status);
        return a;
    }

    /** Runs a call of the app's own classes off the main thread, as their callers do. */
    static <T> T call(Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    @Test
    public void appointmentsOfAPickedDayShowColouredByStatus() {
        appointmentsOf(2025, 3, 10);
        driver.waitFor("the day's appointments", () -> driver.texts().contains("Shelf layout"));
        assertTrue(driver.texts().containsAll(List.of("Greenleaf Supermarket", "Shelf layout", "attended", "0 hrs 55 min")));
        assertEquals(Color.rgb(0, 255, 0), ((TextView) driver.view("clientName")).getCurrentTextColor());
    }

    @Test
    public void tappingAPendingAppointmentOffersTheFeatureOptions() {
        appointmentsOf(2030, 3, 14);
        tap("Quarterly stock review");
        driver.waitFor("the options", () -> driver.texts().contains("Appointment Details"));
        assertTrue(driver.texts().containsAll(List.of("Appointment Notes", "Check In", "Cancel Appointment", "Reschedule Appointment",
                "Set Next Appointment", "Follow Up", "Direction to Appointment", "Objectives", "Appointment Details")));
        assertFalse(driver.texts().contains("Check Out"));
    }

    @Test
    public void directionsShowTheClientAndTheRepOnTheMap() {
        appointmentsOf(2030, 3, 14);
        driver.location(-1.30, 36.80);
        choose("Quarterly stock review", "Direction to Appointment");
        driver.waitFor("the map", () -> driver.current() instanceof AppointmentDirectionsActivity);
        String map = String.join("\n", driver.mapItems());
        assertTrue(map, map.contains("Greenleaf Supermarket -1.2833,36.8167") && map.contains("You are Here -1.3,36.8"));
    }

    @Test
    public void cancellingWithAReasonMarksTheAppointmentCancelled() {
        appointmentsOf(2030, 3, 14);
        choose("Introduce the new juice range", "Cancel Appointment");
        driver.type("drawer_reason", "Shop closed for renovation");
        driver.click("@drawer_submit");
        assertTrue(toasted("Cancelled"));
        assertEquals("cancelled", text(stored("appointments", "502"), "Status"));
        assertEquals("Shop closed for renovation", text(stored("appointments", "502"), "Comment"));
        day(2030, 3, 14);
        driver.waitFor("the cancelled appointment", () -> driver.texts().contains("cancelled"));
    }

    @Test
    public void checkingInNearTheClientStartsTheSession() {
        driver.backend.store().find("customers", "id", "1").getAsJsonObject("settings").addProperty("enableGuidedCalls", false);
        appointmentsOf(2030, 3, 14);
        driver.location(-1.2834, 36.8168);
        choose("Quarterly stock review", "Check In");
        assertTrue(toasted("Successfully checked in."));
        assertEquals("in session", text(stored("appointments", "501"), "Status"));
        assertEquals("on premise", text(stored("appointments", "501"), "appointmentLocation"));
        String log = "User checked into appointment for: Greenleaf Supermarket";
        driver.waitFor("the check-in's location log, queued or uploaded by the tracking service", () -> app.getLocationsPendingPush().stream()
                .anyMatch(l -> log.equals(l.getDescription())) || driver.backend.store().find("locations", "description", log) != null);
    }

    @Test
    public void checkingOutNearTheClientMarksTheAppointmentAttended() {
        JsonObject a = inSession("on premise");
        appointmentsOf(2030, 3, 14);
        driver.location(-1.2834, 36.8168);
        choose("Quarterly stock review", "Check Out");
        assertTrue(toasted("Checked out"));
        assertEquals("attended", text(a, "Status"));
        assertTrue(text(a, "timeSpent").matches("\\d+ hrs \\d+ min"));
    }

    @Test
    public void tappingTodaysSessionResumesTheGuidedCall() {
        today("in session").addProperty("appointmentLocation", "on premise");
        open("Visits", "Appointments");
        tap("Quarterly stock review");
        driver.waitFor("the guided call", () -> driver.current() instanceof GuidedCallsActivity);
        Intent started = driver.current().getIntent();
        assertEquals("501", started.getStringExtra("Ralrazo_Appointment_Id"));
        assertEquals("on premise", started.getStringExtra("Ralrazo_Appointment_location"));
    }

    @Test
    public void timeOffStartsAndFinishes() {
        open("Visits", "Appointments");
        driver.menu("Time Off");
        driver.waitFor("the time off", () -> driver.texts().contains("Start time off"));
        driver.select("timeoff_agenda", "Lunch break");
        driver.type("timeoff_notes", "At the canteen");
        driver.click("@timeoff_start_button");
        driver.waitFor("the time off", () -> driver.texts().contains("Time out successfully recorded"));
        driver.click("OK");
        JsonObject timeOff = driver.backend.store().find("appointments", "Status", "in progress");
        assertEquals("Lunch break", text(timeOff, "Agenda"));
        driver.menu("Refresh");
        choose("Time off", "Finish time off");
        driver.waitFor("the time off to finish", () -> toasted("Timeoff finished successfully"));
        assertEquals("completed", text(timeOff, "Status"));
    }

    @Test
    public void notesOfAComingAppointmentAreSubmitted() {
        appointmentsOf(2030, 3, 14);
        choose("Introduce the new juice range", "Appointment Notes");
        driver.type("notes_for_appointment", "Wants a display stand");
        driver.click("Send Notes");
        assertTrue(toasted("Remarks submitted"));
        assertEquals("Wants a display stand", text(stored("appointments", "502"), "ClientRemarks"));
    }

    @Test
    public void aClientsAppointmentNotesShowFromTheClientsList() {
        open("Clients", "My Clients");
        choose("Greenleaf Supermarket", "View Appointment Notes");
        driver.waitFor("the notes", () -> driver.current() instanceof ViewAppointmentNotesActivity && driver.texts().contains("Agreed on a new shelf layout"));
        assertTrue(driver.texts().containsAll(List.of("01/01/2013", "10/03/2025 08:00 AM")));
    }

    @Test
    public void settingTheNextAppointmentAddsItOnThePickedDay() {
        appointmentsOf(2030, 3, 14);
        choose("Quarterly stock review", "Set Next Appointment");
        driver.click("@startdate");
        driver.date(2030, 3, 20);
        times(9, 30, 10, 15);
        driver.type("agenda", "Plan the Easter display");
        driver.select("spn_clientcontact", "Ms Grace Atieno");
        driver.click("Set Appointments");
        assertTrue(toasted("Appointment successfully created"));
        day(2030, 3, 20);
        driver.waitFor("the new appointment", () -> driver.texts().containsAll(List.of("Plan the Easter display", "20/03/2030 09:30 AM", "20/03/2030 10:15 AM", "pending")));
        assertEquals("Grace Atieno", text(driver.backend.store().find("appointments", "Agenda", "Plan the Easter display"), "ContactPersonName"));
    }

    @Test
    public void reschedulingWithAReasonMovesTheAppointment() {
        appointmentsOf(2030, 3, 14);
        choose("Quarterly stock review", "Reschedule Appointment");
        driver.click("@startdate");
        driver.date(2030, 3, 21);
        times(14, 0, 15, 0);
        driver.click("Set Appointments");
        driver.type("drawer_reason", "Client travelling");
        driver.click("@drawer_submit");
        assertTrue(toasted("Rescheduled"));
        JsonObject a = stored("appointments", "501");
        assertEquals("21/03/2030 02:00 PM", text(a, "StartDate"));
        assertEquals("changed", text(a, "Status"));
        assertEquals("Client travelling", text(a, "Comment"));
    }

    @Test
    public void anAppointmentsInfoIconOpensTheDetailsScreen() {
        appointmentsOf(2030, 3, 14);
        driver.waitFor("the day's appointments", () -> driver.texts().contains("Quarterly stock review"));
        driver.click("@ImgNotification");
        driver.waitFor("the details", () -> driver.current() instanceof AppointmentDetailActivity);
    }

    @Test
    public void followUpsOfADayAreCompletedAndRescheduled() {
        open("Visits", "Follow Ups");
        day(2030, 3, 14);
        assertTrue(driver.texts().containsAll(List.of("Confirm the juice order", "Collect the signed agreement")));
        choose("Collect the signed agreement", "Complete Followup");
        driver.typeInDialog("Agreement signed");
        driver.click("OK");
        assertTrue(toasted("Response completed"));
        assertEquals("completed", text(stored("followups", "602"), "Status"));
        day(2030, 3, 14);
        choose("Confirm the juice order", "Reschedule Followup");
        times(15, 0, 15, 30);
        driver.click("Reschedule Followup");
        driver.type("drawer_reason", "Buyer away");
        driver.click("@drawer_submit");
        assertTrue(toasted("Rescheduled"));
        assertEquals("rescheduled", text(stored("followups", "601"), "Status"));
    }

    @Test
    public void tasksOfADayShowAndANewTaskIsSet() {
        open("Visits", "Tasks");
        day(2030, 3, 14);
        assertTrue(driver.texts().containsAll(List.of("Update the price list", "Send the weekly report")));
        driver.menu("New");
        driver.type("task_details", "Check the cooler");
        driver.click("@task_start_time");
        driver.time(11, 0);
        driver.click("@task_end_time");
        driver.time(11, 45);
        driver.click("Set Task");
        assertTrue(toasted("Task successfully created"));
        assertEquals("pending", text(driver.backend.store().find("tasks", "details", "Check the cooler"), "status"));
    }

    @Test
    public void aTaskIsCompletedWithAReasonAndRescheduled() {
        open("Visits", "Tasks");
        day(2030, 3, 14);
        choose("Update the price list", "Complete Task");
        driver.typeInDialog("Sent to all clients");
        driver.click("OK");
        assertEquals("completed", text(stored("tasks", "701"), "status"));
        driver.waitFor("the tasks", () -> driver.current() instanceof TasksList);
        day(2030, 3, 14);
        choose("Send the weekly report", "Reschedule Task");
        driver.click("@task_start_time");
        driver.time(17, 0);
        driver.click("@task_end_time");
        driver.time(18, 0);
        driver.click("Reschedule Task");
        assertEquals("rescheduled", text(stored("tasks", "702"), "status"));
        assertTrue(text(stored("tasks", "702"), "startDate").endsWith("05:00 PM"));
    }

    // Nothing in the source starts TaskActivity.
    @Test
    public void theTasksEntryOpensTheFeaturesOfTheTasksModule() {
        driver.signIn("jane", "rep-pass-1");
        driver.start(TaskActivity.class, null);
        driver.click("Tasks");
        driver.waitFor("the module's features", () -> driver.current() instanceof ModuleFeaturesActivity);
        assertTrue(driver.texts().containsAll(List.of("Appointments", "Follow Ups", "Tasks")));
    }

    @Test
    public void theTappedAppointmentIsHandedOnThroughThePreferences() {
        appointmentsOf(2030, 3, 14);
        tap("Quarterly stock review");
        driver.waitFor("the options", () -> driver.texts().contains("Appointment Details"));
        AllMethods am = new AllMethods(app);
        assertEquals("501", am.getAppointmentID());
        assertEquals("Quarterly stock review", am.getAppointmentAgenda());
        assertEquals("Peter Kamau", am.getContactPerson());
        driver.click("Appointment Details");
        assertTrue(driver.texts().containsAll(List.of("Greenleaf Supermarket", "Quarterly stock review", "+254722000101")));
    }

    // Client's calls for the manager screens and the background service; called as they are.
    @Test
    public void theRepsAppointmentsOfADayForTheBackgroundService() throws Exception {
        driver.signIn("jane", "rep-pass-1");
        List<SalesRepAppointmentEntity> day = call(() -> new Client(app).getSalesRepAppointments("10/03/2025"));
        assertEquals(8, day.size());
        SalesRepAppointmentEntity systemCheckout = day.stream().filter(a -> a.Id.equals("508")).findFirst().get();
        assertEquals("10 Mar 2025 11:35 AM", systemCheckout.checkinTime);
    }

    @Test
    public void theManagerSeesTheTeamsAppointmentsOfToday() throws Exception {
        today("pending");
        driver.signIn("mark", "manager-pass-1");
        List<SalesRepAppointmentEntity> daily = call(() -> new Client(app).getUserDailyAppointMents());
        assertEquals(List.of("501"), daily.stream().map(a -> a.Id).collect(Collectors.toList()));
        assertEquals("Jane Wanjiru", daily.get(0).SalesRep);
    }

    @Test
    public void theManagerSearchesTheAppointmentsOfADay() throws Exception {
        driver.signIn("mark", "manager-pass-1");
        List<SalesRepAppointmentEntity> found = call(() -> new Client(app).getSalesRepPreviousDaysAppointment("14/03/2030"));
        assertEquals(List.of("501", "502", "503"), found.stream().map(a -> a.Id).collect(Collectors.toList()));
    }

    @Test
    public void theManagerListsAClientsAppointments() throws Exception {
        driver.signIn("mark", "manager-pass-1");
        List<SalesRepAppointmentEntity> found = call(() -> new Client(app).getClientsAppointments("103"));
        assertEquals(List.of("503", "504", "507", "511", "553", "556"), found.stream().map(a -> a.Id).collect(Collectors.toList()));
    }

    @Test
    public void theManagerAddressesAnAppointmentWithAComment() throws Exception {
        driver.signIn("mark", "manager-pass-1");
        assertEquals("updated", call(() -> new Client(app).addressAppointment("506", "Reschedule with the owner", "appointment")));
        assertEquals("addressed", text(stored("appointments", "506"), "Status"));
        assertEquals("Reschedule with the owner", text(stored("appointments", "506"), "Comment"));
    }

    @Test
    public void theManagerDeletesAnAppointment() throws Exception {
        driver.signIn("mark", "manager-pass-1");
        assertEquals("deleted", call(() -> new Client(app).deleteAppointment("504", "appointment")));
        assertNull(stored("appointments", "504"));
    }

    @Test
    public void theManagerRemovesAClientsAppointments() throws Exception {
        driver.signIn("mark", "manager-pass-1");
        call(() -> new Client(app).removeAppointment("[{\"id\":\"503\",\"category\":\"appointment\"},{\"id\":\"504\",\"category\":\"appointment\"}]"));
        assertNull(stored("appointments", "503"));
        assertNull(stored("appointments", "504"));
    }

    @Test
    public void theManagerSeesWhereTheRepAndTheClientAre() throws Exception {
        driver.backend.store().add("locations", com.google.gson.JsonParser.parseString("{salesRepEmail: '" + REP
                + "', latitude: -1.29, longitude: 36.82, dateTracked: '14/03/2030 09:10 AM', physicalAddress: 'Moi Avenue'}").getAsJsonObject());
        driver.signIn("mark", "manager-pass-1");
        AppointmentLocationEntity where = call(() -> new Client(app).getAppointMentLocation("7", "101"));
        assertEquals("Greenleaf Supermarket", where.client);
        assertEquals(-1.2833, where.clientLatitude, 1e-9);
        assertEquals(36.82, where.salesRepLongitude, 1e-9);
        assertEquals("Moi Avenue", where.salesRepLocationDetails);
    }

    @Test
    public void theManagerSetsAOneOffAppointment() throws Exception {
        driver.signIn("mark", "manager-pass-1");
        assertEquals("added", call(() -> new Client(app).setNonRecurringAppointment("16/03/2030 09:00 AM", "16/03/2030 10:00 AM", "102", "3", "Stock count", "7")));
        JsonObject a = driver.backend.store().find("appointments", "Agenda", "Stock count");
        assertEquals("Ann Njeri", text(a, "ContactPersonName"));
        assertEquals("pending", text(a, "Status"));
    }

    @Test
    public void theManagerSetsWeeklyAppointments() throws Exception {
        driver.signIn("mark", "manager-pass-1");
        call(() -> new Client(app).setRecurringAppointment("[{clientId: '101', salesRepId: '7', contactPersonId: '1', agenda: 'Weekly order',"
                + " day: 'Monday', startTime: '09:00', endTime: '09:30', startDate: '13/03/2030'}]"));
        List<String> starts = driver.backend.store().findAll("appointments", "Agenda", "Weekly order").stream()
                .map(a -> text(a, "StartDate")).collect(Collectors.toList());
        assertEquals(List.of("18/03/2030 09:00 AM", "25/03/2030 09:00 AM", "01/04/2030 09:00 AM", "08/04/2030 09:00 AM"), starts);
    }

    @Test
    public void aPushedNotificationOpensTheNotificationsScreen() throws Exception {
        driver.signIn("jane", "rep-pass-1");
        driver.push(Map.of("target", "Notifications", "subject", "Stock-take", "message", "Count the van stock"));
        assertTrue(driver.screen().contains("(notification) Stock-take: Count the van stock"));
        driver.tapNotification("Stock-take");
        driver.waitFor("the notifications", () -> driver.current() instanceof NotificationActivity && driver.texts().contains("New price list"));
        driver.click("Team meeting");
        assertTrue(driver.texts().contains("Team meeting on Friday at 4 PM in the Nairobi office."));
    }

    @Test
    public void aSystemNotificationOpensOverTheNotificationsList() throws Exception {
        driver.signIn("jane", "rep-pass-1");
        call(() -> {
            SalesRep rep = new SalesRep(app);
            rep.showNotifications(rep.findNotifications("pending"));
            return null;
        });
        driver.tapNotification("Team meeting");
        assertTrue(driver.current() instanceof NotificationViewActivity);
        driver.back();
        assertTrue(driver.current() instanceof Notification);
        assertTrue(driver.texts().containsAll(List.of("New price list", "Team meeting", "Welcome")));
    }

    @Test
    public void pendingNotificationsArePostedOnce() throws Exception {
        driver.signIn("jane", "rep-pass-1");
        List<NotificationView> pending = call(() -> new SalesRep(app).findNotifications("pending"));
        assertEquals(List.of("New price list", "Team meeting"), pending.stream().map(n -> n.title).collect(Collectors.toList()));
        assertEquals(0, (int) call(() -> new SalesRep(app).findNotifications("pending").size()));
        assertEquals("sent", text(stored("notifications", "801"), "status"));
    }

    @Test
    public void aPushedReminderShowsInTheRemindersTabAndScreen() throws Exception {
        driver.signIn("jane", "rep-pass-1");
        driver.push(Map.of("target", "REMINDER", "subject", "Call Ann", "message", "Call Ann about the agreement"));
        driver.tapNotification("Call Ann");
        driver.waitFor("the reminder", () -> driver.texts().contains("Call Ann about the agreement"));
        driver.click("Call Ann");
        driver.waitFor("the reminders screen", () -> driver.current() instanceof Reminders && driver.texts().contains("Call Ann about the agreement"));
        assertEquals(NotificationActivity.class.getName(), NavUtils.getParentActivityIntent(driver.current()).getComponent().getClassName());
    }

    @Test
    public void theCalendarShowsTheEventsOfAPickedDay() {
        open("Diary", "Calendar");
        driver.waitFor("the calendar", () -> driver.current() instanceof CalendarActivity);
        driver.click("@date_field");
        driver.date(2030, 3, 14);
        driver.waitFor("the events", () -> driver.texts().containsAll(List.of("Quarterly stock review", "09:00 - 10:00", "Greenleaf Supermarket")));
    }
}
