package com.ralrazo.apps.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.ralrazo.apps.androidapp.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;

/** Area 05, the guided call: one test a job (GC-01..GC-25), from sign-in and check-in. */
@RunWith(RobolectricTestRunner.class)
public class GuidedCallTest extends GuidedCallBase {

    // GC-01
    @Test
    public void checkingInOpensTheCallsStepsInTheirOrder() {
        checkIn("appointment-notes", "last-appointment-detail");
        assertTrue(driver.texts().containsAll(List.of("Appointment Notes", "Required", "Last Visit", "Pending")));
        driver.click("Continue");
        assertTrue(driver.texts().containsAll(List.of("1 of 2", "Note what was discussed with the client", "Start")));
        assertFalse(driver.texts().contains("Skip"));
    }

    // GC-02
    @Test
    public void aFinishedStepIsStartedAndCompletedThenTheNextOpens() {
        firstStep("last-appointment-detail", "stock-take");
        driver.click("Next");
        assertEquals("complete", stepStatus("last-appointment-detail"));
        assertTrue(driver.texts().containsAll(List.of("2 of 2", "Count the outlet's stock")));
    }

    // GC-03
    @Test
    public void checkingOutNearTheClientEndsTheCall() {
        checkIn();
        assertTrue(toasted("You don't have any activities set, Kindly Checkout"));
        driver.click("@checkOut");
        assertTrue(toasted("Checked out"));
        assertEquals("attended", text(appointment(), "Status"));
        assertTrue(driver.current() instanceof MainActivity);
    }

    // GC-04
    @Test
    public void aVisitIsKeptAsADraftThenRecorded() {
        checkIn("stock-take");
        driver.click("@addVisit");
        driver.type("visit_agenda", "Shelf check");
        driver.click("Cancel");
        driver.click("@addVisit");
        assertEquals("Shelf check", driver.<android.widget.EditText>view("visit_agenda").getText().toString());
        driver.select("visit_contact_person", "Ms Grace Atieno");
        driver.type("visit_notes", "Met the buyer");
        driver.click("End visit");
        assertTrue(driver.texts().contains("Visit successfully recorded"));
        JsonObject visit = last("visits");
        assertEquals("501", text(visit, "appointmetId"));
        assertEquals("Ms Grace Atieno", text(visit, "visitContactPerson"));
        assertEquals("Met the buyer", text(visit, "visitNotes"));
    }

    // GC-05 (notes of two characters are refused first)
    @Test
    public void appointmentNotesAreSubmitted() {
        firstStep("appointment-notes", "stock-take");
        driver.type("notesEditText", "ok");
        driver.click("Save");
        assertTrue(toasted("Appointment notes required"));
        assertEquals(null, stepStatus("appointment-notes"));
        driver.type("notesEditText", "Wants more juice");
        driver.click("Save");
        assertTrue(toasted("Notes submitted"));
        assertEquals("Wants more juice", text(appointment(), "ClientRemarks"));
        assertEquals("complete", stepStatus("appointment-notes"));
    }

    // GC-06
    @Test
    public void theLastVisitAndTheLastOrderShow() {
        firstStep("last-appointment-detail");
        assertTrue(driver.texts().containsAll(List.of("Date: 10/03/2025 - 10/03/2025", "Time: 11:35:00 - 13:10:00",
                "Jane Wanjiru", "Total Items: 1", "Salted Crisps 100g", "Order Total: 1,600.00")));
    }

    // GC-14
    @Test
    public void aClientReportIsUploadedWithItsPhoto() throws IOException {
        firstStep("client-report", "stock-take");
        driver.select("categories", "Snacks Shelf");
        driver.type("reportinfo", "Deliveries come late");
        driver.click("@scanFile");
        driver.takePhoto();
        driver.click("Save Report");
        assertTrue(toasted("Successfully Sent"));
        JsonObject report = last("clientReports");
        assertEquals(101, report.get("clientId").getAsInt());
        assertEquals("Snacks Shelf", text(report, "reportCategory"));
        assertEquals(1, report.getAsJsonArray("files").size());
        driver.click("Finish");
        assertEquals("complete", stepStatus("client-report"));
    }

    // GC-15 (an e-mail answer in the wrong form is refused first)
    @Test
    public void theCallsSurveyIsSubmittedForTheClient() {
        firstStep("survey", "stock-take");
        driver.answer("Contact e-mail *", "buyer at greenleaf");
        driver.click("Yes");
        driver.answer("Rate from 1 to 5 *", "4");
        driver.answer("Prices", "3");
        driver.click("Submit");
        assertTrue(toasted("Provide valid answer options for all questions"));
        driver.answer("Contact e-mail *", "buyer@greenleaf.example");
        driver.click("Submit");
        assertTrue(toasted("Survey successfully submitted"));
        JsonObject sent = last("surveySubmissions");
        assertEquals(101, sent.get("clientId").getAsInt());
        assertTrue(sent.get("questionAnswers").toString().contains("buyer@greenleaf.example"));
        assertEquals("complete", stepStatus("survey"));
    }

    // GC-16 (more than the van holds is refused first)
    @Test
    public void productsGoIntoTheCallsCart() {
        firstStep("sales-orders");
        driver.click("Orange Juice 1L");
        driver.type("etQuantity", "30");
        driver.click("Add to cart");
        assertTrue(toasted("Maximum stock available is 24.0"));
        driver.type("etQuantity", "3");
        driver.click("Add to cart");
        driver.click("Order details");
        assertTrue(driver.texts().containsAll(List.of("Orange Juice 1L", "Unit price: 150.00", "Total: 450.00")));
    }

    // GC-17
    @Test
    public void theCartsOrderIsPlaced() {
        driver.backend.store().find("customers", "id", "1").getAsJsonObject("settings").addProperty("printOrderReceipts", false);
        orderDetails();
        driver.choose("salesModeSpinner", "Credit");
        driver.type("clientref", "GL-PO-99");
        driver.click("Place Order");
        JsonObject order = last("orders");
        assertEquals(101, order.get("clientId").getAsInt());
        assertEquals("Credit", text(order, "saleType"));
        assertEquals("GL-PO-99", text(order, "clientRef"));
        assertEquals(3, order.getAsJsonArray("products").get(0).getAsJsonObject().get("quantity").getAsInt());
        assertEquals("complete", stepStatus("sales-orders"));
    }

    // GC-18
    @Test
    public void thePlacedOrdersReceiptIsPrinted() {
        orderDetails();
        driver.click("Receipt Printer 00:11:22:33:44:55");
        driver.choose("salesModeSpinner", "Cash");
        driver.click("Place Order");
        String receipt = driver.printed();
        for (String line : List.of("Order #:" + text(last("orders"), "id"), "Outlet: Greenleaf Supermarket", "Sale Mode: Cash",
                "BEV-OJ-1L  3.0  150.0  450.00", "Total: 450.00", "Not a Fiscal Receipt", "You were served by Jane Wanjiru"))
            assertTrue(receipt, receipt.contains(line));
        assertTrue(driver.texts().contains("All activities done"));
    }

    // GC-19
    @Test
    public void anUnknownStepIsSkipped() {
        firstStep("stock-take");
        assertTrue(driver.texts().contains("Not supported yet, please go to next."));
        driver.click("Skip");
        assertEquals("complete", stepStatus("stock-take"));
        assertTrue(driver.texts().contains("All activities done"));
    }

    // GC-21
    @Test
    public void objectivesAreSetAndTickedAsAchieved() {
        firstStep("new-objectives", "achieve-objectives");
        driver.type("objective", "Stock the 2L juice");
        driver.click("Add");
        driver.click("Submit");
        assertTrue(toasted("Objectives submitted"));
        driver.click("Start");
        driver.click("Agree a weekly delivery day");
        driver.click("Stock the 2L juice");
        driver.click("Submit");
        List<JsonObject> objectives = driver.backend.store().findAll("objectives", "achieved", "true");
        assertEquals(List.of("Agree a weekly delivery day", "Stock the 2L juice"), objectives.stream().map(o -> text(o, "objective")).toList());
        assertEquals("complete", stepStatus("achieve-objectives"));
    }

    /** The sales step with three Orange Juice in the cart, at the order's details (the printer list first). */
    private void orderDetails() {
        firstStep("sales-orders");
        driver.click("Orange Juice 1L");
        driver.type("etQuantity", "3");
        driver.click("Add to cart");
        driver.click("Order details");
        driver.click("@cartcheckout");
    }
}
