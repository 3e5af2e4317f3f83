package com.ralrazo.apps.androidapp;

import com.google.gson.JsonObject;
import com.ralrazo.apps.androidapp.guided_calls.guided_calls_activity.GuidedCallsActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The app against the backend stand-in, for the guided-call tests: a guided call at Greenleaf Supermarket today. */
abstract class GuidedCallBase extends StartBase {
    /** Where Greenleaf Supermarket (client 101) is. */
    static final double LATITUDE = -1.2833, LONGITUDE = 36.8167;

    /**
     * The company's call keeps only these steps, today's appointment is 501. The rep signs in, opens today's appointments next to the client and checks into it, which
     * opens the call's overview.
     */
    void checkIn(String... steps) {
        driver.backend.store().records("guidedCallSteps").removeIf(s -> !List.of(steps).contains(s.get("activityCode").getAsString()));
        today();
        driver.signIn("jane", "rep-pass-1");
        driver.click("Visits");
        driver.click("Appointments");
        driver.location(LATITUDE, LONGITUDE);
        driver.click("Quarterly stock review");
        driver.waitFor("the appointment's options", () -> driver.texts().contains("Check In"));
        driver.click("Check In");
        driver.waitFor("the guided call", () -> driver.current() instanceof GuidedCallsActivity);
        driver.settle();
    }

    /** Checks in and opens the first step. */
    void firstStep(String... steps) {
        checkIn(steps);
        driver.click("Continue");
        driver.click("Start");
    }

    /** Answers the call's survey: the e-mail question with this text, the others validly. */
    void answerSurvey(String email) {
        driver.answer("Contact e-mail *", email);
        driver.click("Yes");
        driver.answer("Rate from 1 to 5 *", "4");
        driver.answer("Prices", "3");
    }

    /** The seeded appointment 501 at Greenleaf is today's. */
    void today() {
        String day = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());
        appointment().addProperty("StartDate", day + " 08:00 AM");
        appointment().addProperty("EndDate", day + " 11:00 PM");
    }

    JsonObject appointment() {
        return driver.backend.store().find("appointments", "Id", "501");
    }

    /** The status of a step (by code) for Greenleaf as the backend keeps it, or null. */
    String stepStatus(String code) {
        String id = driver.backend.store().find("guidedCallSteps", "activityCode", code).get("id").getAsString();
        JsonObject done = driver.backend.store().find("guidedCallActivities", "activityId", id);
        return done == null ? null : done.get("status").getAsString();
    }

    /** The last record of a backend collection. */
    JsonObject last(String collection) {
        List<JsonObject> records = driver.backend.store().records(collection);
        return records.get(records.size() - 1);
    }

    static String text(JsonObject record, String key) {
        return record.get(key).getAsString();
    }

    /** The sales step with three Orange Juice in the cart, at the order's details (the printer list first). */
    void orderDetails() {
        firstStep("sales-orders");
        driver.click("Orange Juice 1L");
        driver.type("etQuantity", "3");
        driver.click("Add to cart");
        driver.click("Order details");
        driver.click("@cartcheckout");
    }
}
