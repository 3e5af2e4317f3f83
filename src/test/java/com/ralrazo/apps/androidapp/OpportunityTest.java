package com.ralrazo.apps.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.ralrazo.apps.androidapp.activities.opportunities.ImageActivity;
import com.ralrazo.apps.androidapp.activities.opportunities.OpportunityActivity;
import com.ralrazo.apps.androidapp.activities.update_opportunity_status.UpdateOpportunityStatusActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

/**
 * Opportunities and pipeline, one test per job from sign-in against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OpportunityTest extends OpportunityBase {

    @Test
    public void aClientsOpportunitiesOptionListsItsOpportunitiesAndTheirOptions() {
        openClient("Greenleaf Supermarket", "2");
        assertTrue(driver.screen(), driver.texts().containsAll(List.of("New Listing", "Proposal", "120000", "Bulk Supply", "250000", "31/07/2025")));
        driver.click("Bulk Supply");
        assertTrue(driver.screen(), driver.texts().containsAll(List.of("Opportunity History", "Update Opportunity", "Create Follow Up", "Set Appointment", "View Uploads")));
    }

    @Test
    public void aNewOpportunityWithAPickedFileIsStoredAndListed() throws IOException {
        newOpportunity();
        driver.select("opportunitycategory", "Bulk Supply");
        driver.select("salesstage", "Negotiation");
        driver.type("opportunitynotes", "Weekly crates");
        driver.select("salesrep", "Brian Mwangi");
        driver.click("Attach Files");
        File plan = File.createTempFile("crate-plan", ".pdf");
        Files.write(plan.toPath(), "%PDF-1.4 crates".getBytes());
        driver.pick(plan);
        fillAndSave();
        assertTrue(toasted("Opportunity added"));
        JsonObject added = opportunity(7);
        assertEquals("102|Bulk Supply|Negotiation|Open|60000|30|30/09/2025|Weekly crates|Ann Njeri|" + REP, String.join("|", List.of("ClientId",
                "OpportunityType", "SalesStage", "Status", "EstimatedValue", "target", "ClosureDate", "Details", "clientContactName", "salesRepEmail")
                .stream().map(k -> added.get(k).getAsString()).toArray(String[]::new)));
        assertEquals("9", added.get("assignedTo").getAsString());
        assertEquals(7, driver.backend.store().find("clients", "Id", "102").get("salesRepId").getAsInt());
        assertEquals(plan.getName(), added.getAsJsonArray("resources").get(0).getAsString());
        assertEquals(1, driver.backend.store().findAll("files", "fileName", plan.getName()).size());
    }

    @Test
    public void thePipelineShowsTheOpenTotalTheSummariesByStageAndTypeAndTheKanban() {
        openPipeline("Pipeline");
        assertTrue(driver.screen(), driver.texts().containsAll(List.of("Proposal", "120,000.00", "Negotiation", "2 Opportunities", "295,000.00")));
        driver.click("Opportunity Types");
        assertTrue(driver.screen(), driver.texts().containsAll(List.of("New Listing", "3 Opportunities", "180,000.00", "Bulk Supply", "250,000.00")));
        driver.click("New Listing");
        assertTrue(driver.screen(), driver.texts().containsAll(List.of("New Listing Total Value 180000.0", "Greenleaf Supermarket", "120000", "15000")));
        assertFalse(driver.screen(), driver.texts().contains("250000"));
        option("Sunrise Kiosk", "Update Opportunity");
        driver.select("opportunity_status", "Closed Won");
        driver.type("opportunity_comments", "Signed");
        driver.click("Update");
        driver.waitFor("the type's list again", () -> toasted("Opportunity updated"));
        driver.menu("Refresh");
        driver.back();
        driver.waitFor("the tabs and the new total", () -> driver.texts().containsAll(List.of("Sales Stages", "Opportunity Types", "Total Pipeline Value: 415,000.00")));
        driver.click("Kanban");
        assertTrue(driver.screen(), driver.texts().containsAll(List.of("Negotiation", "Greenleaf Supermarket", "Sunrise Kiosk", "250000", "45000")));
        option("Sunrise Kiosk", "Opportunity History");
        assertTrue(driver.current() instanceof OpportunityHistoryActivity);
        driver.back();
        driver.back();
        driver.menu("Refresh");
        driver.waitFor("the tabs after leaving the kanban", () -> driver.texts().containsAll(List.of("Sales Stages", "Opportunity Types")));
    }

    @Test
    public void aTypesOpportunityOffersThePipelinesOptionsWhenTheModulesAreFetchedAgain() {
        openPipeline("Opportunity Matrix");
        driver.click("Opportunity Types");
        driver.click("New Listing");
        // As after the app's process was restored: the modules are no longer held, and are fetched again.
        ((RalrazoApplication) driver.app).modules = null;
        option("Sunrise Kiosk", "Update Opportunity");
        assertTrue(driver.current() instanceof UpdateOpportunityStatusActivity);
    }

    @Test
    public void viewUploadsListsTheOpportunitysFilesAndOpensOne() {
        openClient("Greenleaf Supermarket", "2");
        option("New Listing", "View Uploads");
        assertTrue(driver.screen(), driver.texts().containsAll(List.of("opportunity-1-shelf-plan", "opportunity-1-quote")));
        driver.click("opportunity-1-quote");
        assertTrue(driver.current() instanceof ImageActivity);
        driver.waitFor("the picture", () -> ((ImageView) driver.view("image")).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void historyListsTheEditsAndOpensTheirNote() {
        openClient("Greenleaf Supermarket", "2");
        option("New Listing", "Opportunity History");
        driver.waitFor("the history", () -> driver.texts().contains("15/02/2025 11:30 AM"));
        assertTrue(driver.screen(), driver.texts().containsAll(List.of("Prospecting", "100000", "02/01/2025 09:00 AM", "Proposal", "120000")));
        driver.click("15/02/2025 11:30 AM");
        assertTrue(driver.texts().contains("Sent the listing proposal for two shelves"));
    }

    @Test
    public void aPipelineStageListsItsOpportunitiesWithTheirOptions() {
        openPipeline("Pipeline");
        driver.click("Negotiation");
        driver.waitFor("the stage's opportunities", () -> driver.current() instanceof SalesStageOpportunitiesActivity
                && driver.texts().contains("Sunrise Kiosk"));
        assertTrue(driver.screen(), driver.texts().containsAll(List.of("Negotiation", "2 Opportunities", "295,000.00", "Greenleaf Supermarket", "250000")));
        option("Sunrise Kiosk", "Update Opportunity");
        assertTrue(driver.current() instanceof UpdateOpportunityStatusActivity);
    }

    @Test
    public void updateStatusStoresTheStatusAndAHistoryEntryThatHistoryShows() {
        openClient("Greenleaf Supermarket", "2");
        option("New Listing", "Update Opportunity");
        driver.select("opportunity_status", "Closed Won");
        driver.type("opportunity_comments", "Contract signed today");
        driver.click("Update");
        driver.waitFor("the list again", () -> driver.current() instanceof OpportunityActivity && driver.texts().contains("Closed Won"));
        assertTrue(toasted("Opportunity updated"));
        assertEquals("Closed Won", opportunity(1).get("Status").getAsString());
        option("Proposal", "Opportunity History");
        driver.click("Closed Won");
        assertTrue(driver.texts().contains("Contract signed today"));
    }

    @Test
    public void createFollowUpStoresAFollowUpOnTheOpportunity() {
        openClient("Greenleaf Supermarket", "2");
        option("Bulk Supply", "Create Follow Up");
        driver.waitFor("the contacts", () -> driver.texts().contains("Mr Peter Kamau"));
        driver.click("@enddate");
        driver.time(10, 0);
        driver.click("@endtime");
        driver.time(10, 30);
        driver.type("agenda", "Agree the volume discount");
        driver.select("spn_clientcontact", "Ms Grace Atieno");
        driver.click("Set Followup");
        assertTrue(toasted("Followup successfully created"));
        assertTrue(driver.current() instanceof OpportunityActivity);
        JsonObject followup = driver.backend.store().find("followups", "OpportunityId", "2");
        assertEquals("101|2|Agree the volume discount|" + REP, String.join("|", List.of("clientId", "contactId", "Agenda", "salesRepEmail")
                .stream().map(k -> followup.get(k).getAsString()).toArray(String[]::new)));
        assertTrue(followup.get("StartDate").getAsString().endsWith("10:00 AM"));
    }
}
