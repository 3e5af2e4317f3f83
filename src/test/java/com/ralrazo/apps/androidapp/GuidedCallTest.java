package com.ralrazo.apps.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.guided_calls.posm_tracker.POSMTrackerFragment;
import com.ralrazo.apps.androidapp.guided_calls.share_of_shelf_tracker.SubmitShareOfShelfFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;

/** The guided call: one test a job, from sign-in and check-in. */
@RunWith(RobolectricTestRunner.class)
public class GuidedCallTest extends GuidedCallBase {

    @Test
    public void checkingInOpensTheCallsStepsInTheirOrder() {
        checkIn("appointment-notes", "last-appointment-detail");
        assertTrue(driver.texts().containsAll(List.of("Appointment Notes", "Required", "Last Visit", "Pending")));
        driver.click("Continue");
        assertTrue(driver.texts().containsAll(List.of("1 of 2", "Note what was discussed with the client", "Start")));
        assertFalse(driver.texts().contains("Skip"));
    }

    @Test
    public void aFinishedStepIsStartedAndCompletedThenTheNextOpens() {
        firstStep("last-appointment-detail", "stock-take");
        driver.click("Next");
        assertEquals("complete", stepStatus("last-appointment-detail"));
        assertTrue(driver.texts().containsAll(List.of("2 of 2", "Count the outlet's stock")));
    }

    @Test
    public void checkingOutNearTheClientEndsTheCall() {
        checkIn();
        assertTrue(toasted("You don't have any activities set, Kindly Checkout"));
        driver.click("@checkOut");
        assertTrue(toasted("Checked out"));
        assertEquals("attended", text(appointment(), "Status"));
        assertTrue(driver.current() instanceof MainActivity);
    }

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

    // Notes of two characters are refused first.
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

    @Test
    public void theLastVisitAndTheLastOrderShow() {
        firstStep("last-appointment-detail");
        assertTrue(driver.texts().containsAll(List.of("Date: 10/03/2025 - 10/03/2025", "Time: 11:35:00 - 13:10:00",
                "Jane Wanjiru", "Total Items: 1", "Salted Crisps 100g", "Order Total: 1,600.00")));
    }

    // A quantity above the allocation is refused first.
    @Test
    public void posmPlacedAtTheOutletIsSubmittedWithAPhoto() throws IOException {
        firstStep("posm-tracker", "stock-take");
        driver.click("Fridge sticker");
        driver.type("outletquantity", "6");
        driver.click("Submit");
        assertTrue(toasted("Quantity should be less or equal to 5"));
        driver.type("outletquantity", "4");
        driver.type("notes", "On the drinks fridge");
        driver.click("Attach Photo");
        driver.takePhoto();
        driver.click("Submit");
        JsonObject distribution = last("posmDistributions");
        assertEquals("4", text(distribution, "outletQuantity"));
        assertEquals("2", text(distribution, "salesRepPosmAllocationId"));
        assertEquals(1, distribution.getAsJsonArray("files").size());
        assertEquals("complete", stepStatus("posm-tracker"));
    }

    @Test
    public void thePosmFormIsMadeAgainWhenTheDeviceTurns() {
        firstStep("posm-tracker", "stock-take");
        driver.click("Fridge sticker");
        driver.rotate();
        assertTrue(shownStep().getChildFragmentManager().getFragments().get(0) instanceof POSMTrackerFragment);
    }

    @Test
    public void shareOfShelfIsSubmittedPerCategory() throws IOException {
        firstStep("share-of-shelf", "stock-take");
        driver.click("Beverages Shelf");
        driver.answer("Acme Beverages", "40");
        driver.answer("Sunny Drinks", "25");
        driver.answer("Fizz Co", "20");
        driver.click("Take photo");
        driver.takePhoto();
        driver.click("@saveReportButton");
        assertTrue(toasted("Successfully submitted"));
        JsonObject submission = last("shareOfShelfSubmissions");
        assertEquals("40", text(submission, "occupancy"));
        assertEquals("[{\"competitorId\":1,\"competitorOccupancy\":25.0},{\"competitorId\":2,\"competitorOccupancy\":20.0}]",
                submission.get("competitorssubmissions").toString());
        driver.click("Submit");
        assertEquals("complete", stepStatus("share-of-shelf"));
    }

    @Test
    public void theShareOfShelfFormIsMadeAgainWhenTheDeviceTurns() {
        firstStep("share-of-shelf", "stock-take");
        driver.click("Beverages Shelf");
        driver.rotate();
        assertTrue(shownStep().getChildFragmentManager().getFragments().get(0) instanceof SubmitShareOfShelfFragment);
    }

    @Test
    public void theShelfSizeOfACategoryIsSet() {
        firstStep("share-of-shelf");
        driver.click("Snacks Shelf");
        assertTrue(driver.texts().contains("Total SOS: -"));
        driver.click("Update shelf size");
        driver.type("shelfsize", "30");
        driver.click("Update");
        assertTrue(toasted("Successfully updated"));
        assertTrue(driver.texts().contains("Total SOS: 30.0"));
        assertEquals(30, driver.backend.store().find("shelfSizes", "categoryId", "2").get("totalShareOfShelf").getAsInt());
    }

    @Test
    public void availabilityOfEveryFocusCategoryIsReported() {
        firstStep("availability", "stock-take");
        driver.click("Submit Report");
        assertTrue(toasted("Provide submissions for all categories"));
        driver.click("Beverages");
        driver.click("@availablesummaryswitch");
        driver.click("Save");
        driver.click("Snacks");
        driver.click("@outofstocksummaryswitch");
        driver.click("Save");
        driver.click("Submit Report");
        JsonObject report = last("focusBrandReports");
        assertEquals("101", text(report, "clientId"));
        assertTrue(report.get("focusBrands").toString().contains("{\"productId\":203,\"available\":false,\"notListed\":false,\"outOfStock\":true"));
        assertTrue(report.get("focusBrands").toString().contains("{\"productId\":201,\"available\":true"));
        assertEquals("complete", stepStatus("availability"));
    }

    // A missing competitor price is refused first; a product tracked already is refused.
    @Test
    public void ourAndTheCompetitorsPricesAreTracked() {
        firstStep("price-tracker", "stock-take");
        driver.click("Orange Juice 1L");
        driver.answer("Orange Juice 1L", "150");
        driver.answer("Sunny Orange 1L", "145");
        driver.click("Submit");
        assertTrue(toasted("Provide a valid price for all listed options"));
        driver.answer("Valley Fresh Orange 1L", "140");
        driver.click("Submit");
        assertTrue(toasted("Successfully submitted"));
        JsonObject report = last("skuPriceReports");
        assertEquals(150, report.get("parentPrice").getAsInt());
        assertEquals("[{\"competitorId\":1,\"price\":145.0},{\"competitorId\":2,\"price\":140.0}]", report.get("competitorsSkuPrices").toString());
        driver.click("Orange Juice 1L");
        assertTrue(toasted("Altready Tracked"));
        driver.click("Finish Price Tracker");
        assertEquals("complete", stepStatus("price-tracker"));
    }

    @Test
    public void shortExpiriesAndDamagesOfPickedProductsAreReported() throws IOException {
        firstStep("short-expiries-new", "damages-tracker");
        driver.click("Cola 500ml");
        driver.type("batchNo", "CO-77");
        driver.type("quantity", "6");
        driver.click("@expiryDate");
        driver.date(2027, 1, 31);
        driver.click("Submit");
        JsonObject expiry = last("skuExpiryRegisters");
        assertEquals("CO-77", text(expiry, "batchNo"));
        assertEquals("31/01/2027", text(expiry, "expiryDate").trim());
        driver.click("Finish Short Expires Finish");
        driver.click("Start");
        driver.click("Orange Juice 1L");
        driver.answer("Leaking", "2");
        driver.type("gsnnumber", "GNS-5");
        driver.click("Take photo");
        driver.takePhoto();
        driver.click("Submit");
        JsonObject damages = last("damagesSubmissions");
        assertTrue(damages.toString().contains("\"submissionDetailsList\":[{\"productDamageId\":2,\"quantity\":2.0}]"));
        assertEquals(1, damages.getAsJsonArray("files").size());
        driver.click("Finish Damages Tracker");
        assertEquals("complete", stepStatus("damages-tracker"));
    }

    @Test
    public void mustStockQuantitiesAreSubmittedWithAPhoto() throws IOException {
        firstStep("must-stock-list", "stock-take");
        assertTrue(driver.texts().containsAll(List.of("Orange Juice 1l", "24", "Salted Crisps 100g", "12")));
        driver.type("etQuantity", "20");
        driver.click("Take photo");
        driver.takePhoto();
        driver.click("Submit");
        JsonObject submission = last("mslSubmissions");
        assertEquals("[{\"productId\":201,\"quantity\":20},{\"productId\":203,\"quantity\":12}]",
                submission.getAsJsonObject("msl").get("products").toString());
        assertEquals(1, submission.getAsJsonArray("files").size());
        assertEquals("complete", stepStatus("must-stock-list"));
    }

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

    @Test
    public void aRetakeLeftWithoutAPictureShowsNoPhoto() throws IOException {
        firstStep("client-report", "stock-take");
        driver.click("@scanFile");
        driver.takePhoto();
        driver.click("@scanFile");
        driver.cancelPhoto();
        assertEquals(R.drawable.attachment, shadowOf(((ImageView) driver.view("scanPreview")).getDrawable()).getCreatedFromResId());
    }

    // An e-mail answer in the wrong form is refused first.
    @Test
    public void theCallsSurveyIsSubmittedForTheClient() {
        firstStep("survey", "stock-take");
        answerSurvey("buyer at greenleaf");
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

    // More than the van holds is refused first.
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

    @Test
    public void aRescanLeftWithoutAPictureShowsNoFile() throws IOException {
        driver.backend.store().find("customers", "id", "1").getAsJsonObject("settings").addProperty("printOrderReceipts", false);
        orderDetails();
        driver.click("@scan");
        driver.takePhoto();
        driver.click("@scan");
        driver.cancelPhoto();
        assertTrue(driver.texts().stream().noneMatch(t -> t.endsWith(".jpg")));
    }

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

    @Test
    public void anUnknownStepIsSkipped() {
        firstStep("stock-take");
        assertTrue(driver.texts().contains("Not supported yet, please go to next."));
        driver.click("Skip");
        assertEquals("complete", stepStatus("stock-take"));
        assertTrue(driver.texts().contains("All activities done"));
    }

    @Test
    public void theProductsDetailedAreRecorded() {
        firstStep("all-products", "stock-take");
        driver.click("Submit");
        assertTrue(toasted("Tick the products you detailed"));
        driver.click("Cola 500ml");
        driver.click("Submit");
        JsonObject detailing = last("productDetailings");
        assertEquals("[202]", detailing.get("products").toString());
        assertEquals(101, detailing.get("clientId").getAsInt());
        assertEquals("complete", stepStatus("all-products"));
    }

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

    @Test
    public void aCompetitorsActivityIsSubmittedWithAPhoto() throws IOException {
        firstStep("competitor-activity-tracker", "stock-take");
        driver.click("@select_product_category");
        driver.click("Beverages");
        driver.click("@select_competitor_brand");
        driver.click("Sunny Drinks");
        driver.click("@select_promotion");
        driver.click("Buy 2 get 1 free");
        driver.type("effect_on_sales_quantity", "10");
        driver.click("Take photo");
        driver.takePhoto();
        driver.click("Submit");
        JsonObject activity = last("competitorActivitySubmissions");
        assertEquals("101", text(activity, "clientId"));
        assertEquals("1", text(activity, "competitorId"));
        assertEquals("Sales decreased", text(activity, "salesEffect"));
        assertEquals(1, activity.getAsJsonArray("files").size());
        assertEquals("complete", stepStatus("competitor-activity-tracker"));
    }

    // A form with no product quantity is refused first.
    @Test
    public void theStepsPromotionIsSubmitted() {
        firstStep("promotions-tracker", "stock-take");
        driver.click("Submit");
        assertTrue(toasted("Provide at least one product to submit promotion"));
        driver.answer("Orange Juice 1l", "12");
        driver.answer("Branded Pencil", "12");
        driver.answer("Challenges", "Short of stock");
        driver.click("Submit");
        JsonObject submission = last("promotionSubmissions");
        assertEquals("1", text(submission, "promotionId"));
        assertEquals("[{\"productId\":\"201\",\"quantity\":12}]", submission.get("products").toString());
        assertEquals("Short of stock", text(submission, "challenges"));
        assertEquals("complete", stepStatus("promotions-tracker"));
    }

    @Test
    public void shelfPricesAreCheckedAgainstThePriceList() {
        firstStep("price-compliance-tracker", "stock-take");
        driver.click("0/1");
        driver.answer("Price", "155");
        driver.click("Submit");
        JsonObject data = last("priceComplianceSubmissions").getAsJsonObject("data");
        assertEquals(101, data.get("clientId").getAsInt());
        assertTrue(data.toString().contains("\"sellingPrice\":155.0,\"recommendedRetailPrice\":150.0"));
        assertEquals("complete", stepStatus("price-compliance-tracker"));
    }

    @Test
    public void theOutletsExpiryRegisterIsUpdated() {
        firstStep("short-expiries", "stock-take");
        assertTrue(driver.texts().containsAll(List.of("OJ-2405", "30/06/2026", "12")));
        driver.click("OJ-2405");
        driver.typeInDialog("8");
        driver.click("Update");
        assertEquals(8, driver.backend.store().find("skuExpiryRegisters", "batchNo", "OJ-2405").get("quantity").getAsInt());
        driver.click("Finish Short Expiries");
        assertEquals("complete", stepStatus("short-expiries"));
    }

    /** The step fragment that the recreated call screen holds. */
    private androidx.fragment.app.Fragment shownStep() {
        return ((androidx.fragment.app.FragmentActivity) driver.current()).getSupportFragmentManager().getFragments().get(0);
    }
}
