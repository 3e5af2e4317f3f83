package com.ralrazo.apps.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.activities.inventory.ReconciliationHistoryProductsActivity;
import com.ralrazo.apps.androidapp.activities.inventory.RequestedStockProductsActivity;
import com.ralrazo.apps.androidapp.activities.inventory.StockRequestHistoryActivity;
import com.ralrazo.apps.androidapp.activities.inventory.StockRequisitionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.List;

/** Stock requisition and reconciliation, one test per job, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class InventoryTest extends StartBase {

    @Test
    public void aWarehouseRequisitionChoosesAStoreAndItsProducts() {
        feature("Warehouse Requisition");
        assertTrue(driver.texts().contains("Orange Juice 1L (available: 400)"));
        driver.select("stores", "Kisumu Depot");
        driver.click("Orange Juice 1L (available: 120)");
        driver.click("Salted Crisps 100g (available: 80)");
        driver.click("Request stock");
        assertTrue(driver.current() instanceof StockRequisitionActivity);
        assertTrue(driver.texts().containsAll(List.of("Stock Requisition for Kisumu Depot", "Orange Juice 1L", "Salted Crisps 100g")));
        assertEquals(2, app.getRequisitionProducts().size());
    }

    @Test
    public void aRequisitionIsStoredWithItsQuantitiesAndAttachment() throws Exception {
        feature("Warehouse Requisition");
        driver.select("stores", "Kisumu Depot");
        driver.click("Orange Juice 1L (available: 120)");
        driver.click("Salted Crisps 100g (available: 80)");
        driver.click("Request stock");
        driver.click("@add");
        driver.click("@add");
        driver.click("Attach file");
        driver.pick(note());
        driver.click("Submit");
        assertTrue(toasted("Stock requisition sent successful"));
        assertTrue(driver.current() instanceof MainActivity);
        JsonObject request = driver.backend.store().find("stockRequests", "stockRequestId", "5");
        assertEquals("store", request.get("typeOfStock").getAsString());
        assertEquals(2, request.get("productStoreId").getAsInt());
        assertEquals(12, request.get("salesrepStoreId").getAsInt());
        assertEquals(3, request.getAsJsonArray("stockItems").get(0).getAsJsonObject().get("quantityRequested").getAsInt());
        assertEquals(1, request.getAsJsonArray("stockItems").get(1).getAsJsonObject().get("quantityRequested").getAsInt());
        assertEquals(1, request.getAsJsonArray("files").size());
        assertTrue(app.getRequisitionProducts().isEmpty());
    }

    @Test
    public void theStockRequestsAreListedAndFilteredByDate() {
        feature("Stock Requests");
        assertTrue(driver.texts().containsAll(List.of("Request #4", "PENDING", "Request #3", "APPROVED")));
        driver.click("@date");
        driver.date(2025, 6, 2);
        driver.waitFor("that day's request", () -> !driver.texts().contains("Request #4"));
        assertTrue(driver.texts().contains("Request #3"));
        driver.click("Request #3");
        assertTrue(driver.texts().containsAll(List.of("Reconciliation", "Products", "Stock Returns")));
    }

    @Test
    public void aRequestThatIsNotApprovedOpensItsItems() {
        feature("Stock Requests");
        driver.click("Request #4");
        assertTrue(driver.current() instanceof RequestedStockProductsActivity);
        assertEquals(List.of("Salted Crisps 100g", "250", "40", "0", "0", "0"), driver.texts().subList(0, 6));
    }

    @Test
    public void reconcilingAnApprovedRequestStoresTheAmountsFilesAndReturns() throws Exception {
        feature("Stock Requests");
        driver.click("Request #3");
        driver.click("Reconciliation");
        driver.type("cash", "3000000000");
        driver.click("Submit");
        assertTrue(toasted("Enter whole amounts only"));
        driver.type("cash", "1500");
        driver.type("mobileMoney", "1200");
        driver.type("bankAmount", "900");
        driver.click("Scan");
        driver.takePhoto();
        driver.click("Submit");
        driver.type("qtyToReturn", "2");
        driver.tick("isReturn");
        driver.click("Submit");
        assertTrue(toasted("Reconciliation submitted successfully"));
        JsonObject reconciliation = driver.backend.store().find("reconciliations", "provisionalStockId", "3");
        assertEquals(1500, reconciliation.get("cash").getAsInt());
        assertEquals(1200, reconciliation.get("amountInMpesa").getAsInt());
        assertEquals(900, reconciliation.get("amountsInBank").getAsInt());
        assertEquals(1, reconciliation.getAsJsonArray("files").size());
        JsonObject orange = reconciliation.getAsJsonArray("inventoryReconciliations").get(0).getAsJsonObject();
        assertEquals(2, orange.get("productQuantityReturned").getAsInt());
        assertTrue(orange.get("returnBalances").getAsBoolean());
        assertEquals("RECONCILED", driver.backend.store().find("stockRequests", "stockRequestId", "3").get("status").getAsString());
    }

    @Test
    public void stockReturnsReconcileARequestWithoutAmounts() {
        feature("Stock Requests");
        driver.click("Request #3");
        driver.click("Stock Returns");
        driver.type("qtyToReturn", "3");
        driver.tick("isReturn");
        driver.click("Reconcile");
        assertTrue(toasted("Successful"));
        assertTrue(driver.current() instanceof StockRequestHistoryActivity);
        JsonObject reconciliation = driver.backend.store().find("reconciliations", "provisionalStockId", "3");
        assertEquals(0, reconciliation.get("cash").getAsInt());
        JsonObject orange = reconciliation.getAsJsonArray("inventoryReconciliations").get(0).getAsJsonObject();
        assertEquals(3, orange.get("productQuantityReturned").getAsInt());
        assertTrue(orange.get("returnBalances").getAsBoolean());
    }

    @Test
    public void theReconciliationHistoryShowsEachReconciliationsProducts() {
        feature("Reconciliation History");
        assertTrue(driver.texts().containsAll(List.of("Stock request #1", "Cash: 1800  Mobile money: 900  Bank: 0", "1 products")));
        driver.click("Stock request #1");
        assertTrue(driver.current() instanceof ReconciliationHistoryProductsActivity);
        assertTrue(driver.texts().containsAll(List.of("Orange Juice 1L", "Returned: 2", "Balances returned")));
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void aStockistRequisitionNeedsItsAttachment() throws Exception {
        feature("Stockist Requisition");
        driver.select("stockists", "Lakeside Wholesalers");
        driver.select("stores", "Lakeside Wholesalers Store");
        driver.click("Request stock");
        assertTrue(toasted("Select the products to request"));
        driver.click("Cola 500ml (available: 300)");
        driver.click("Request stock");
        driver.click("@minus");
        driver.click("Submit");
        assertTrue(toasted("Please scan or attach files"));
        assertEquals(4, driver.backend.store().records("stockRequests").size());
        driver.click("Scan");
        driver.takePhoto();
        driver.click("Submit");
        JsonObject request = driver.backend.store().find("stockRequests", "stockRequestId", "5");
        assertEquals("client", request.get("typeOfStock").getAsString());
        assertEquals(103, request.get("clientId").getAsInt());
        assertEquals(1, request.getAsJsonArray("stockItems").get(0).getAsJsonObject().get("quantityRequested").getAsInt());
    }

    @Test
    public void theHistoryCannotBeFilteredByADateAfterToday() {
        feature("Stock Requests");
        driver.click("@date");
        long maximum = ((android.app.DatePickerDialog) driver.dialog()).getDatePicker().getMaxDate();
        assertEquals(OrderTest.today(), new SimpleDateFormat("dd/MM/yyyy").format(maximum));
        assertFalse(driver.texts().contains("Reconciliation"));
    }

    // ------------------------------------------------------------------ helpers

    /** From sign-in: the Orders module, then the feature. */
    private void feature(String name) {
        driver.signIn("jane", "rep-pass-1");
        driver.click("Orders");
        driver.click(name);
    }

    /** A delivery note on the device, for the file picker. */
    private File note() throws Exception {
        File note = new File(app.getFilesDir(), "delivery-note.pdf");
        Files.writeString(note.toPath(), "%PDF-1.4\n% delivery note\n");
        return note;
    }
}
