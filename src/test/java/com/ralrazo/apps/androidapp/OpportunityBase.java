package com.ralrazo.apps.androidapp;

import com.google.gson.JsonObject;
import com.ralrazo.apps.androidapp.activities.opportunities.OpportunitiesMatrixActivity;
import com.ralrazo.apps.androidapp.activities.opportunities.OpportunityActivity;

/** The ways into the opportunity screens that the opportunity tests share. */
abstract class OpportunityBase extends StartBase {

    /** Signs in and opens the Opportunities option of one of the rep's clients (count: how many it has). */
    void openClient(String client, String count) {
        driver.signIn("jane", "rep-pass-1");
        driver.click("Clients");
        driver.click("My Clients");
        driver.click(client);
        driver.click("Opportunities");
        driver.waitFor("the client's opportunities", () -> driver.current() instanceof OpportunityActivity
                && driver.texts().contains(count + " Opportunities"));
    }

    /** Signs in and opens a feature of the Opportunities module; the pipeline's figures show. */
    void openPipeline(String feature) {
        driver.signIn("jane", "rep-pass-1");
        driver.click("Opportunities");
        driver.click(feature);
        driver.waitFor("the pipeline", () -> driver.current() instanceof OpportunitiesMatrixActivity
                && driver.texts().contains("Total Pipeline Value: 430,000.00"));
    }

    /** Taps a row's text and then an option of the opportunity's drawer. */
    void option(String row, String option) {
        driver.click(row);
        driver.click(option);
    }

    /** The new-opportunity form of Sunrise Kiosk, loaded. */
    void newOpportunity() {
        openClient("Sunrise Kiosk", "2");
        driver.menu("New Opportunity");
        driver.waitFor("the contacts", () -> driver.texts().contains("Mrs Ann Njeri"));
    }

    /** Fills what every new opportunity needs besides its type, stage and status, and saves it. */
    void fillAndSave() {
        driver.type("estvalue", "60000");
        driver.type("estTargetValue", "30");
        driver.click("Pick Date");
        driver.date(2025, 9, 30);
        driver.click("Save");
        driver.waitFor("the list again", () -> driver.current() instanceof OpportunityActivity && driver.texts().contains("3 Opportunities"));
    }

    JsonObject opportunity(int id) {
        return driver.backend.store().find("opportunities", "Id", String.valueOf(id));
    }
}
