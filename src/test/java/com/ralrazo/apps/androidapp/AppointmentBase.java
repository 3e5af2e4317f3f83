package com.ralrazo.apps.androidapp;

import com.google.gson.JsonObject;

/** The app against the backend stand-in, for the appointment tests: the rep's day and its options. */
abstract class AppointmentBase extends StartBase {

    /** Signs in as the rep and opens a module's feature from the home grid. */
    void open(String module, String feature) {
        driver.signIn("jane", "rep-pass-1");
        driver.click(module);
        driver.click(feature);
    }

    /** Picks the day that the screen lists. */
    void day(int year, int month, int day) {
        driver.click("@txt_datefrom");
        driver.date(year, month, day);
    }

    /** Picks the start and end times of the appointment and follow-up forms (their ids enddate and endtime). */
    void times(int startHour, int startMinute, int endHour, int endMinute) {
        driver.click("@enddate");
        driver.time(startHour, startMinute);
        driver.click("@endtime");
        driver.time(endHour, endMinute);
    }

    /** Signs in as the rep and opens the appointments of a day, as the rep picks it. */
    void appointmentsOf(int year, int month, int day) {
        open("Visits", "Appointments");
        day(year, month, day);
    }

    /** Taps a row once the list shows it (some lists load off the main thread, out of the driver's sight). */
    void tap(String row) {
        driver.waitFor(row, () -> driver.texts().contains(row));
        driver.click(row);
    }

    /** Taps a row and, once its options show (they are worked out off the main thread too), one of them. */
    void choose(String row, String option) {
        tap(row);
        driver.waitFor(option, () -> driver.texts().contains(option));
        driver.click(option);
    }

    /** The seeded appointment 501 (Greenleaf, 14/03/2030), checked into at 09:00 as the backend keeps it. */
    JsonObject inSession(String where) {
        JsonObject a = stored("appointments", "501");
        a.addProperty("Status", "in session");
        a.addProperty("appointmentLocation", where);
        a.addProperty("checkinTime", "09:00:00");
        return a;
    }

    /** A record of the backend's store by its Id (or id). */
    JsonObject stored(String collection, String id) {
        JsonObject found = driver.backend.store().find(collection, "Id", id);
        return found != null ? found : driver.backend.store().find(collection, "id", id);
    }

    static String text(JsonObject record, String key) {
        return record.get(key).getAsString();
    }

    /** The seeded customer's settings, as the backend sends them. */
    JsonObject settings() {
        return driver.backend.store().find("customers", "id", "1").getAsJsonObject("settings");
    }
}
