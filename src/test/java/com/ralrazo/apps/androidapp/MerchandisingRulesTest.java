package com.ralrazo.apps.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules and error paths that the merchandising trackers rest on. */
@RunWith(RobolectricTestRunner.class)
public class MerchandisingRulesTest extends MerchandisingBase {

    private void pricesFormFor(String client, String product) {
        feature("Prices Tracker");
        driver.click(client);
        waitForText(product);
        driver.click(product);
        waitForText("Notes");
    }

    @Test
    public void proximityNeedsAFixAndAGeolocatedClientUnlessTheVisitIsOffline() {
        JsonObject lakeside = driver.backend.store().find("clients", "Id", "103");
        lakeside.addProperty("Latitude", -1);
        lakeside.addProperty("Longitude", -1);
        pricesFormFor("Lakeside Wholesalers", "Cola 500ml");
        driver.answer("Cola 500ml", "60");
        driver.answer("Fizz Cola 500ml", "55");
        driver.click("Submit");
        waitForToast("Location not available");
        atGreenleaf();
        driver.click("Submit");
        waitForToast("Client not geolocated");
        assertNull(lastStored("skuPriceReports"));
        appointmentToday(103, "Offline");
        driver.click("Submit");
        waitForToast("Successfully submitted");
        assertEquals(103, lastStored("skuPriceReports").get("clientId").getAsInt());
    }

    @Test
    public void aPriceLeftEmptyIsRefused() {
        pricesFormFor("Greenleaf Supermarket", "Orange Juice 1L");
        driver.answer("Orange Juice 1L", "155");
        driver.answer("Sunny Orange 1L", "140");
        atGreenleaf();
        driver.click("Submit");
        waitForToast("Provide a valid price for all listed options");
        assertNull(lastStored("skuPriceReports"));
    }

    @Test
    public void expiryReportNeedsABatchAQuantityAndAnExpiryDate() {
        feature("Short Expiries");
        driver.menu("New");
        choose("Greenleaf Supermarket", "Salted Crisps 100g");
        atGreenleaf();
        driver.click("Submit");
        waitForToast("Provide a valid batch no.");
        driver.type("batchNo", "CR-2611");
        driver.type("quantity", "0");
        driver.click("Submit");
        waitForToast("Provide a valid quantity");
        driver.type("quantity", "6");
        driver.click("Submit");
        waitForToast("Provide a valid expiry date");
        assertEquals(2, stored("skuExpiryRegisters").size());
    }

    @Test
    public void expiryUpdateNeedsAWholeQuantity() {
        feature("Short Expiries");
        waitForText("OJ-2405");
        driver.click("OJ-2405");
        driver.type("quantity", "1.5");
        driver.click("Submit");
        waitForToast("Provide a valid quantity");
        assertEquals(12, driver.backend.store().find("skuExpiryRegisters", "id", "1").get("quantity").getAsInt());
    }

    @Test
    public void posmQuantityAboveTheAllocationIsRefused() {
        feature("POSM Tracker");
        waitForText("Shelf talker");
        driver.click("Shelf talker");
        driver.click("Greenleaf Supermarket");
        driver.type("outletquantity", "25");
        atGreenleaf();
        driver.click("Submit");
        waitForToast("Quantity should be less or equal to 20");
        assertNull(lastStored("posmDistributions"));
    }

    @Test
    public void shareOfShelfMustFitTheOutletsShelfSize() {
        feature("Share Of Shelf");
        choose("Greenleaf Supermarket", "Snacks Shelf");
        driver.answer("Our Share Of Shelf", "50");
        driver.answer("Crunchy Foods", "20");
        atGreenleaf();
        driver.click("Submit");
        waitForToast("Total share of shelf for Greenleaf Supermarket, category: Snacks Shelf not set or setting set to zero");
        driver.click("Update shelf size");
        driver.typeInDialog("60");
        driver.click("Update");
        waitForToast("Successfully updated");
        waitForText("Total SOS: 60.0");
        driver.click("Submit");
        waitForToast("SOS submitted exceeds total SOS setting for this outlet and category. Total SOS setting: 60.0, Submitted: 70.0");
        assertNull(lastStored("shareOfShelfSubmissions"));
        driver.answer("Crunchy Foods", "10");
        driver.click("Submit");
        waitForToast("Successfully submitted");
        assertEquals("2", lastStored("shareOfShelfSubmissions").get("categoryId").getAsString());
    }

    @Test
    public void shelfSizeIsSetOnlyOnce() {
        feature("All Trackers");
        driver.click("Total Share of Shelf");
        driver.click("Greenleaf Supermarket");
        waitForText("Beverages Shelf");
        driver.type("totalshelfsize", "120");
        atGreenleaf();
        driver.click("Update");
        waitForToast("Shelf total size already set for this Client and category");
        assertEquals(1, stored("shelfSizes").size());
        assertEquals(100, stored("shelfSizes").get(0).get("totalShareOfShelf").getAsInt());
    }

    @Test
    public void availabilityNeedsAnAnswerForEveryProductAndCategory() {
        feature("Availability Tracker");
        choose("Greenleaf Supermarket", "Beverages");
        driver.click("Not Listed");
        driver.click("Save");
        waitForToast("Provide an availabilty option for all  products");
        driver.back();
        atGreenleaf();
        driver.click("Submit Report");
        waitForToast("Provide submissions for all categories");
        driver.click("Beverages");
        driver.click("@notlistedsummaryswitch");
        driver.click("Save");
        driver.click("Submit Report");
        waitForToast("Submissions missing for Snacks category");
        assertNull(lastStored("focusBrandReports"));
    }

    @Test
    public void damagesNeedAQuantityForADamageType() {
        feature("Damages Tracker");
        choose("Greenleaf Supermarket", "Orange Juice 1L");
        waitForText("Leaking");
        driver.click("Submit");
        waitForText("Provide a valid Quantity for atleast 1 listed damages options");
        assertNull(lastStored("damagesSubmissions"));
    }

    @Test
    public void competitorActivityNeedsACategoryAndTheQuantityOfAChangeInSales() {
        feature("Competitor Activity");
        choose("Select Client", "Sunrise Kiosk");
        driver.click("Submit");
        waitForToast("Select Product Category.");
        choose("Select", "Snacks");
        choose("Select", "Crunchy Foods");
        choose("Select", "20% off sodas");
        driver.click("Submit");
        waitForToast("Enter approximated quantity in pieces.");
        assertNull(lastStored("competitorActivitySubmissions"));
        // The camera is opened, then closed without a picture: the activity goes without one.
        driver.click("Add photo");
        driver.cancelPhoto();
        driver.type("effect_on_sales_quantity", "12");
        atSunrise();
        driver.click("Submit");
        waitForToast("Submitted");
        assertEquals(0, lastStored("competitorActivitySubmissions").getAsJsonArray("files").size());
    }

    @Test
    public void promotionNeedsAProductQuantity() {
        feature("Promotions");
        waitForText("Crisps bundle");
        driver.click("Crisps bundle");
        driver.click("Greenleaf Supermarket");
        waitForText("What Worked");
        driver.answer("Challenges", "Out of stock");
        driver.click("Submit");
        waitForToast("Provide at least one product to submit promotion");
        assertNull(lastStored("promotionSubmissions"));
    }

    @Test
    public void mustStockListInPriceModeSendsEachProductsPrice() {
        driver.backend.store().find("customers", "id", "1").getAsJsonObject("settings")
                .addProperty("unifyMSLWithPriceTracker", true);
        driver.signIn("jane", "rep-pass-1");
        driver.click("Clients");
        choose("My Clients", "Greenleaf Supermarket");
        driver.click("Outlet Must Stock List (MSL)");
        waitForText("Salted Crisps 100g");
        ((EditText) driver.current().getWindow().getDecorView().findViewWithTag("price201")).setText("150");
        ((EditText) driver.current().getWindow().getDecorView().findViewWithTag("price203")).setText("85");
        driver.click("Submit");
        waitForToast("Successfully submitted");
        assertEquals(2, stored("skuPriceReports").size());
        assertEquals(150, stored("skuPriceReports").get(0).get("parentPrice").getAsInt());
        assertEquals(85, stored("skuPriceReports").get(1).get("parentPrice").getAsInt());
        assertEquals("[{\"productId\":201,\"quantity\":24},{\"productId\":203,\"quantity\":12}]",
                lastStored("mslSubmissions").getAsJsonObject("msl").getAsJsonArray("products").toString());
    }
}
