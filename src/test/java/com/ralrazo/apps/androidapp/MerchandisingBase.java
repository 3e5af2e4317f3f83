package com.ralrazo.apps.androidapp;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** The rep signed in on the home grid, for the merchandising tracker tests. */
abstract class MerchandisingBase extends StartBase {

    /** Signs in as the rep and opens a feature of the Merchandising module. */
    void feature(String name) {
        driver.signIn("jane", "rep-pass-1");
        driver.click("Merchandising");
        driver.click(name);
    }

    /** Taps what reads opener, waits for its list to show item, and taps that. */
    void choose(String opener, String item) {
        driver.click(opener);
        waitForText(item);
        driver.click(item);
    }

    /** A fix at the seeded outlet Greenleaf Supermarket (client 101). */
    void atGreenleaf() {
        locationFix(-1.2833, 36.8167, false);
    }

    /** A fix at Sunrise Kiosk (client 102), about 1.1 km from Greenleaf Supermarket. */
    void atSunrise() {
        locationFix(-1.2921, 36.8219, false);
    }

    /** The rep's appointment at a client today, with this status ("In Session" once checked in). */
    void appointmentToday(int clientId, String status) {
        JsonObject appointment = new JsonObject();
        for (String key : new String[]{"Agenda", "ClientName", "ContactPersonName", "ContactPersonTelephone", "DatePlaced",
                "EndDate", "EstimatedOpportunityValue", "Type", "ClientRemarks", "meetingVenue", "initialLatitude",
                "initialLongitude", "appointmentLocation", "checkinTime", "checkOutTime", "timeSpent"})
            appointment.addProperty(key, "");
        appointment.addProperty("Id", stored("appointments").size() + 1);
        appointment.addProperty("SaleRepId", 7);
        appointment.addProperty("clientId", clientId);
        appointment.addProperty("StartDate", new SimpleDateFormat("dd/MM/yyyy").format(new Date()) + " 09:00");
        appointment.addProperty("Status", status);
        stored("appointments").add(appointment);
    }

    List<JsonObject> stored(String collection) {
        return driver.backend.store().records(collection);
    }

    JsonObject lastStored(String collection) {
        List<JsonObject> records = stored(collection);
        return records.isEmpty() ? null : records.get(records.size() - 1);
    }

    void waitForToast(String text) {
        driver.waitFor("the toast '" + text + "'", () -> toasted(text));
    }

    void waitForText(String text) {
        driver.waitFor("'" + text + "' on the screen", () -> driver.texts().contains(text));
    }
}
