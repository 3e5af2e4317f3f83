package com.ralrazo.apps.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralrazo.apps.androidapp.activities.availability.AvailabilityReportActivity;
import com.ralrazo.apps.androidapp.activities.damages_tracker.ProductDamagesSubmissionReport;
import com.ralrazo.apps.androidapp.activities.prices_tracker.ProductPricesReportSubmissionActivity;
import com.ralrazo.apps.androidapp.activities.product_category.ProductCategoriesViewActivity;
import com.ralrazo.apps.androidapp.activities.promotions.PromotionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/** The merchandising trackers, one test per job, from sign-in. */
@RunWith(RobolectricTestRunner.class)
public class MerchandisingTest extends MerchandisingBase {

    @Test
    public void theHubOpensEachTracker() {
        feature("All Trackers");
        assertTrue(driver.current() instanceof MerchandisingOptionsActivity);
        driver.click("Promotions");
        assertTrue(driver.current() instanceof PromotionsActivity);
        waitForText("Back to school juice offer");
    }

    @Test
    public void totalShelfSizeIsSetForAClientAndCategory() {
        feature("All Trackers");
        driver.click("Total Share of Shelf");
        driver.click("Sunrise Kiosk");
        waitForText("Beverages Shelf");
        driver.type("totalshelfsize", "120");
        atSunrise();
        driver.click("Update");
        waitForToast("Successfully saved");
        JsonObject size = lastStored("shelfSizes");
        assertEquals(102, size.get("clientId").getAsInt());
        assertEquals(1, size.get("categoryId").getAsInt());
        assertEquals(120, size.get("totalShareOfShelf").getAsInt());
    }

    @Test
    public void productSearchNarrowsTheFocusBrandsAndChecksDamageTypes() {
        feature("Damages Tracker");
        driver.click("Greenleaf Supermarket");
        waitForText("Cola 500ml");
        driver.type("searchbox", "crisps");
        driver.settle();
        assertFalse(driver.texts().contains("Cola 500ml"));
        driver.click("Salted Crisps 100g");
        driver.waitFor("the alert", () -> driver.texts().contains("No damage types attached to this product"));
        assertTrue(driver.current() instanceof ProductSelectionActivity);
    }

    @Test
    public void expiryProductIsPickedByCategoryTab() {
        feature("Short Expiries");
        driver.menu("New");
        choose("Greenleaf Supermarket", "Snacks");
        assertFalse(driver.texts().contains("Cola 500ml"));
        driver.click("Salted Crisps 100g");
        assertTrue(driver.current() instanceof SkuExpiryActivity);
        assertTrue(driver.texts().contains("Submit sku expiry report for Greenleaf Supermarket"));
    }

    @Test
    public void expiryRegistersListAndFilterByClient() {
        feature("Short Expiries");
        waitForText("OJ-2405");
        assertTrue(driver.texts().contains("CR-1187"));
        driver.type("searchbox", "sunrise");
        driver.settle();
        assertFalse(driver.texts().contains("OJ-2405"));
        driver.type("searchbox", "sunrisex");
        driver.settle();
        driver.click("CR-1187");
        assertTrue(driver.current() instanceof UpdateSkuExpiryActivity);
        assertTrue(driver.texts().contains("Update expiry report for Salted Crisps 100g"));
        driver.back();
        driver.type("searchbox", "");
        driver.click("OJ-2405");
        assertTrue(driver.texts().contains("Update expiry report for Orange Juice 1L"));
    }

    @Test
    public void expiryReportIsSubmittedAtTheOutlet() {
        feature("Short Expiries");
        driver.menu("New");
        choose("Greenleaf Supermarket", "Salted Crisps 100g");
        driver.type("batchNo", "CR-2611");
        driver.type("quantity", "6");
        driver.type("expiryDate", "30/11/2026 ");
        driver.type("comments", "Back of the shelf");
        atGreenleaf();
        driver.click("Submit");
        waitForToast("Successfully submitted");
        JsonObject register = lastStored("skuExpiryRegisters");
        assertEquals("CR-2611", register.get("batchNo").getAsString());
        assertEquals("Greenleaf Supermarket", register.get("clientName").getAsString());
        assertEquals("SNK-CR-100", register.get("productCode").getAsString());
        assertEquals(6, register.get("quantity").getAsInt());
        assertEquals(7, register.get("salesRepId").getAsInt());
    }

    @Test
    public void expiryRegisterQuantityAndCommentsAreUpdated() {
        feature("Short Expiries");
        waitForText("OJ-2405");
        driver.click("OJ-2405");
        driver.type("quantity", "8");
        driver.type("comments", "Four sold");
        driver.click("Submit");
        waitForToast("Successfully updated");
        JsonObject register = driver.backend.store().find("skuExpiryRegisters", "id", "1");
        assertEquals(8, register.get("quantity").getAsInt());
        assertEquals("Four sold", register.get("comments").getAsString());
    }

    @Test
    public void mustStockListIsSubmittedWithAPhoto() throws IOException {
        driver.signIn("jane", "rep-pass-1");
        driver.click("Clients");
        choose("My Clients", "Greenleaf Supermarket");
        driver.click("Outlet Must Stock List (MSL)");
        waitForText("Orange Juice 1l");
        driver.type("etQuantity", "30");
        driver.click("Take photo");
        driver.takePhoto();
        driver.click("Submit");
        waitForToast("Successfully submitted");
        JsonObject msl = lastStored("mslSubmissions");
        assertEquals(101, msl.getAsJsonObject("msl").get("clientId").getAsInt());
        assertEquals("[{\"productId\":201,\"quantity\":30},{\"productId\":203,\"quantity\":12}]",
                msl.getAsJsonObject("msl").get("products").toString());
        assertEquals(1, msl.getAsJsonArray("files").size());
    }

    @Test
    public void shareOfShelfIsSubmittedWithinTheOutletsTotal() throws IOException {
        feature("Share Of Shelf");
        choose("Greenleaf Supermarket", "Beverages Shelf");
        waitForText("Total SOS: 100.0");
        driver.answer("Acme Beverages", "40");
        driver.answer("Sunny Drinks", "25");
        driver.answer("Fizz Co", "20");
        driver.type("notes", "Eye level");
        driver.click("Take photo");
        driver.takePhoto();
        atGreenleaf();
        driver.click("Submit");
        waitForToast("Successfully submitted");
        JsonObject submission = lastStored("shareOfShelfSubmissions");
        assertEquals("40", submission.get("occupancy").getAsString());
        assertEquals("[{\"competitorId\":1,\"competitorOccupancy\":25.0},{\"competitorId\":2,\"competitorOccupancy\":20.0}]",
                submission.get("competitorssubmissions").toString());
        assertEquals(1, submission.getAsJsonArray("files").size());
    }

    @Test
    public void priceComplianceSendsThePricesOfTheClientsProducts() {
        feature("Price Compliance");
        waitForText("Greenleaf Supermarket");
        choose("Greenleaf Supermarket", "Beverages");
        driver.answer("Price", ".");
        driver.answer("Price", "150");
        driver.click("Submit");
        waitForToast("Submitted.");
        JsonObject data = lastStored("priceComplianceSubmissions").getAsJsonObject("data");
        assertEquals(101, data.get("clientId").getAsInt());
        assertEquals(REP, lastStored("priceComplianceSubmissions").get("salesRepEmail").getAsString());
        for (JsonObject price : jsonObjects(data.getAsJsonArray("productPriceComplianceSubmissions")))
            assertEquals(price.get("productId").getAsInt() == 201 ? 150.0 : 0.0, price.get("sellingPrice").getAsDouble(), 0);
    }

    @Test
    public void pricesReportCarriesOurAndTheCompetitorsPrices() {
        feature("Prices Tracker");
        choose("Greenleaf Supermarket", "Orange Juice 1L");
        waitForText("Valley Fresh Orange 1L");
        driver.answer("Orange Juice 1L", "155");
        driver.answer("Sunny Orange 1L", "140");
        driver.answer("Valley Fresh Orange 1L", "1,450");
        atGreenleaf();
        driver.click("Submit");
        waitForToast("Successfully submitted");
        JsonObject report = lastStored("skuPriceReports");
        assertEquals(201, report.get("productId").getAsInt());
        assertEquals(101, report.get("clientId").getAsInt());
        assertEquals(155, report.get("parentPrice").getAsInt());
        assertEquals("[{\"competitorId\":1,\"price\":140.0},{\"competitorId\":2,\"price\":1450.0}]",
                report.get("competitorsSkuPrices").toString());
    }

    @Test
    public void aPricesReportStillUploadingWhenTheDeviceTurnsIsConfirmed() throws InterruptedException {
        feature("Prices Tracker");
        choose("Greenleaf Supermarket", "Orange Juice 1L");
        waitForText("Valley Fresh Orange 1L");
        driver.answer("Orange Juice 1L", "155");
        driver.answer("Sunny Orange 1L", "140");
        driver.answer("Valley Fresh Orange 1L", "145");
        atGreenleaf();
        ((ProductPricesReportSubmissionActivity) driver.current()).submitProductPricesReport(null);
        // The proximity check's answer is in; the upload that it starts is held by the server while the device turns.
        while (((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0 || shadowOf(Looper.getMainLooper()).isIdle())
            Thread.sleep(10);
        synchronized (driver.backend.store()) {
            shadowOf(Looper.getMainLooper()).idle();
            driver.rotate();
        }
        waitForToast("Successfully submitted");
        assertEquals(145, lastStored("skuPriceReports").getAsJsonArray("competitorsSkuPrices").get(1).getAsJsonObject().get("price").getAsInt());
    }

    @Test
    public void availabilityOfEveryCategoryIsSubmittedTogether() {
        feature("Availability Tracker");
        driver.click("Greenleaf Supermarket");
        waitForText("Snacks");
        driver.click("Beverages");
        driver.click("@availablesummaryswitch");
        driver.click("Save");
        driver.click("Snacks");
        driver.click("Out Of Stock");
        driver.click("@availablesummaryswitch");
        driver.click("Save");
        atGreenleaf();
        driver.click("Submit Report");
        waitForToast("Successfully submitted");
        JsonObject report = lastStored("focusBrandReports");
        assertEquals("101", report.get("clientId").getAsString());
        assertEquals(3, report.getAsJsonArray("focusBrands").size());
        assertTrue(report.get("focusBrands").toString().contains("{\"productId\":203,\"available\":false,\"notListed\":false,\"outOfStock\":true"));
        assertTrue(app.getFocusBrandsSubmissionsMap().isEmpty());
    }

    @Test
    public void availabilityOfACategoryIsKeptForTheReport() {
        feature("Availability Checker");
        choose("Greenleaf Supermarket", "Beverages");
        assertTrue(driver.current() instanceof AvailabilityReportActivity);
        driver.click("@insufficientstocksummaryswitch");
        driver.click("Save");
        assertTrue(driver.current() instanceof ProductCategoriesViewActivity);
        List<FocusBrandSubmissionEntity> beverages = app.getFocusBrandsSubmissionsMap().get("Beverages");
        assertEquals(2, beverages.size());
        assertTrue(beverages.get(0).insufficientStock && !beverages.get(0).available);
    }

    @Test
    public void competitorActivityIsSubmittedWithAPhoto() throws IOException {
        feature("Competitor Activity");
        choose("Select Client", "Sunrise Kiosk");
        choose("Select", "Snacks");
        choose("Select", "Crunchy Foods");
        choose("Select", "20% off sodas");
        driver.type("effect_on_sales_quantity", "12");
        driver.type("notes", "Promo at the door");
        driver.click("Add photo");
        driver.takePhoto();
        atSunrise();
        driver.click("Submit");
        waitForToast("Submitted");
        JsonObject submission = lastStored("competitorActivitySubmissions");
        assertEquals("102", submission.get("clientId").getAsString());
        assertEquals("2", submission.get("productCategoryId").getAsString());
        assertEquals("3", submission.get("competitorId").getAsString());
        assertEquals("2", submission.get("competitorPromotionId").getAsString());
        assertEquals("Sales decreased", submission.get("salesEffect").getAsString());
        assertEquals("12.0", submission.get("salesEffectQuantity").getAsString());
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), submission.get("startDate").getAsString());
        assertEquals(1, submission.getAsJsonArray("files").size());
    }

    @Test
    public void damagesAreReportedPerDamageTypeWithBothPhotos() throws IOException {
        feature("Damages Tracker");
        choose("Greenleaf Supermarket", "Orange Juice 1L");
        driver.waitFor("the damages form", () -> driver.current() instanceof ProductDamagesSubmissionReport);
        waitForText("Leaking");
        driver.answer("Crushed pack", "3");
        driver.type("gsnnumber", "GRN-5521");
        driver.type("notes", "Crushed in transit");
        driver.click("Attach Photo");
        driver.takePhoto();
        driver.click("Attach GRN");
        driver.takePhoto();
        driver.click("Submit");
        waitForToast("Submitted successfully");
        JsonObject damages = lastStored("damagesSubmissions").getAsJsonObject("damages");
        assertEquals(201, damages.get("productId").getAsInt());
        assertEquals(101, damages.get("clientId").getAsInt());
        assertEquals("GRN-5521", damages.get("gnsNumber").getAsString());
        assertEquals("[{\"productDamageId\":1,\"quantity\":3.0}]", damages.get("submissionDetailsList").toString());
        assertEquals(2, lastStored("damagesSubmissions").getAsJsonArray("files").size());
    }

    @Test
    public void posmDistributionIsTakenFromTheAllocation() throws IOException {
        feature("POSM Tracker");
        waitForText("Shelf talker");
        assertTrue(driver.texts().contains("20"));
        driver.click("Shelf talker");
        driver.click("Greenleaf Supermarket");
        driver.type("outletquantity", "5");
        driver.type("notes", "At the till");
        driver.click("Attach Photo");
        driver.typeInDialog("receipt");
        driver.click("OK");
        driver.takePhoto();
        atGreenleaf();
        driver.click("Submit");
        waitForToast("Successfully submitted");
        JsonObject distribution = lastStored("posmDistributions");
        assertEquals("5", distribution.get("outletQuantity").getAsString());
        assertEquals("1", distribution.get("salesRepPosmAllocationId").getAsString());
        assertEquals("101", distribution.get("clientId").getAsString());
        assertEquals(1, distribution.getAsJsonArray("files").size());
    }

    @Test
    public void activePromotionsAreListed() {
        feature("Promotions");
        waitForText("Crisps bundle");
        assertTrue(driver.texts().contains("Back to school juice offer"));
        assertFalse(driver.texts().contains("Last year's cola deal"));
    }

    @Test
    public void promotionIsSubmittedForAClient() {
        feature("Promotions");
        waitForText("Back to school juice offer");
        driver.click("Back to school juice offer");
        driver.click("Greenleaf Supermarket");
        waitForText("Branded Pencil");
        driver.answer("Orange Juice 1l", "6");
        driver.answer("Branded Pencil", "10");
        driver.answer("Challenges", "Low stock");
        driver.answer("What Worked", "Posters");
        driver.click("Submit");
        waitForToast("Successfully submitted");
        JsonObject submission = lastStored("promotionSubmissions");
        assertEquals("1", submission.get("promotionId").getAsString());
        assertEquals(101, submission.get("clientId").getAsInt());
        assertEquals("[{\"productId\":\"201\",\"quantity\":6}]", submission.get("products").toString());
        assertEquals("[{\"giveAwayId\":\"1\",\"quantity\":10}]", submission.get("giveAways").toString());
        assertEquals("Posters", submission.get("successes").getAsString());
    }

    @Test
    public void aPromotionsFormStillLoadingWhenTheDeviceTurnsIsShown() {
        feature("Promotions");
        waitForText("Back to school juice offer");
        driver.click("Back to school juice offer");
        // The server holds the products' fetch while the device turns.
        tapWhileHeld("Greenleaf Supermarket", driver::rotate);
        waitForText("Branded Pencil");
    }

    @Test
    public void stockQueryOpens() {
        feature("Stock Query");
        assertTrue(driver.current() instanceof StockQuery);
    }

    @Test
    public void submissionFarFromTheClientWaitsForTheVisitToBeInSession() {
        feature("Prices Tracker");
        choose("Greenleaf Supermarket", "Cola 500ml");
        waitForText("Fizz Cola 500ml");
        driver.answer("Cola 500ml", "60");
        driver.answer("Fizz Cola 500ml", "55");
        atSunrise();
        driver.click("Submit");
        driver.waitFor("the refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast())
                .startsWith("You need to be within 200.0 meters of client site. You are "));
        assertNull(lastStored("skuPriceReports"));
        appointmentToday(101, "In Session");
        driver.click("Submit");
        waitForToast("Successfully submitted");
        assertEquals(202, lastStored("skuPriceReports").get("productId").getAsInt());
    }

    private static List<JsonObject> jsonObjects(JsonArray array) {
        List<JsonObject> objects = new ArrayList<>();
        array.forEach(e -> objects.add(e.getAsJsonObject()));
        return objects;
    }
}
