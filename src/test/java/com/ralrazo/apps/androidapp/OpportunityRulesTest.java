package com.ralrazo.apps.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.ralrazo.apps.androidapp.activities.new_client_opportunity.NewClientOpportunityActivity;
import com.ralrazo.apps.androidapp.activities.update_opportunity_status.UpdateOpportunityStatusActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The checks that the opportunity jobs rest on, and their error paths. */
@RunWith(RobolectricTestRunner.class)
public class OpportunityRulesTest extends OpportunityBase {

    static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) items.add(String.valueOf(spinner.getAdapter().getItem(i)));
        return items;
    }

    @Test
    public void anOpportunityWithoutAValueAddsNothingToThePipeline() {
        driver.backend.store().find("opportunities", "Id", "3").addProperty("EstimatedValue", "");
        driver.signIn("jane", "rep-pass-1");
        driver.click("Opportunities");
        driver.click("Pipeline");
        driver.waitFor("the pipeline", () -> driver.texts().contains("Total Pipeline Value: 415,000.00"));
        assertTrue(driver.screen(), driver.texts().containsAll(List.of("Proposal", "120,000.00")));
    }

    @Test
    public void aNewOpportunityNeedsAClosureDateATargetAndAValue() {
        newOpportunity();
        driver.click("Save");
        assertTrue(toasted("Provide a valid closure date and estimated value"));
        driver.click("Pick Date");
        driver.date(2025, 9, 30);
        driver.click("Save");
        assertTrue(toasted("Please provide a target!"));
        driver.type("estTargetValue", "30");
        driver.type("estvalue", "  ");
        driver.click("Save");
        assertTrue(toasted("Provide a valid estimated value"));
        assertTrue(driver.current() instanceof NewClientOpportunityActivity);
        assertNull(opportunity(7));
    }

    @Test
    public void onlyActiveTypesAreOfferedWithTheirStagesInOrder() {
        JsonArray stages = driver.backend.store().find("opportunityTypes", "id", "1").getAsJsonArray("opportunityTypeSalesStages");
        JsonArray reversed = new JsonArray();
        for (int i = stages.size() - 1; i >= 0; i--) reversed.add(stages.get(i));
        driver.backend.store().find("opportunityTypes", "id", "1").add("opportunityTypeSalesStages", reversed);
        newOpportunity();
        assertEquals(List.of("New Listing", "Bulk Supply"), items(driver.view("opportunitycategory")));
        assertEquals(List.of("Prospecting", "Qualification", "Proposal", "Negotiation", "Closed Won", "Closed Lost"), items(driver.view("salesstage")));
    }

    @Test
    public void theConfiguredClosedWonStageForcesTheStatus() {
        newOpportunity();
        driver.select("opportunitycategory", "Bulk Supply");
        driver.select("salesstage", "Closed Won");
        assertEquals("Closed Won", ((Spinner) driver.view("status")).getSelectedItem().toString());
        driver.select("status", "Open");
        fillAndSave();
        assertEquals("Closed won", opportunity(7).get("Status").getAsString());
        assertEquals("5", opportunity(7).get("salesStageId").getAsString());
    }

    @Test
    public void aLostStageOffersTheLostReasonsAndSendsTheChosenOne() {
        newOpportunity();
        assertEquals(View.GONE, driver.view("salesStageReasons").getVisibility());
        driver.select("salesstage", "Closed Lost");
        assertEquals(View.VISIBLE, driver.view("salesStageReasons").getVisibility());
        assertEquals(List.of("Price too high", "Went with a competitor", "No budget"), items(driver.view("salesStageReasons")));
        driver.select("salesStageReasons", "No budget");
        driver.select("status", "Closed Lost");
        fillAndSave();
        assertEquals("Closed Lost|3", opportunity(7).get("Status").getAsString() + "|" + opportunity(7).get("lostReason").getAsString());
    }

    @Test
    public void aStatusUpdateWithoutACommentIsRefused() {
        openClient("Greenleaf Supermarket", "2");
        option("New Listing", "Update Opportunity");
        driver.select("opportunity_status", "Closed Lost");
        driver.click("Update");
        assertEquals("Required", String.valueOf(driver.<android.widget.EditText>view("opportunity_comments").getError()));
        assertTrue(driver.current() instanceof UpdateOpportunityStatusActivity);
        assertEquals("Open", opportunity(1).get("Status").getAsString());
        assertEquals(2, driver.backend.store().findAll("opportunityHistory", "opportunityId", "1").size());
    }

    @Test
    public void aFollowUpThatEndsBeforeItStartsIsRefused() {
        openClient("Greenleaf Supermarket", "2");
        option("Bulk Supply", "Create Follow Up");
        driver.click("@enddate");
        driver.time(11, 0);
        driver.click("@endtime");
        driver.time(10, 30);
        driver.type("agenda", "Agree the volume discount");
        driver.click("Set Followup");
        assertTrue(toasted("Your end time comes before start time"));
        assertNull(driver.backend.store().find("followups", "Agenda", "Agree the volume discount"));
    }

    @Test
    public void fromTheOpportunityMatrixFeatureAStagesOpportunityOffersThePipelinesOptions() {
        openPipeline("Opportunity Matrix");
        driver.click("Negotiation");
        driver.waitFor("the stage's opportunities", () -> driver.texts().contains("Sunrise Kiosk"));
        driver.click("Sunrise Kiosk");
        assertTrue(driver.screen(), driver.texts().containsAll(List.of("Opportunity History", "Update Opportunity", "Create Follow Up", "View Uploads")));
        driver.click("Opportunity History");
        assertTrue(driver.current() instanceof OpportunityHistoryActivity);
    }
}
