package com.ralrazo.apps.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralrazo.apps.androidapp.activities.OrderInitiationActivity;
import com.ralrazo.apps.androidapp.activities.OrderSearchActivity;
import com.ralrazo.apps.androidapp.activities.OrderTrackingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;


/** Orders, cart and order tracking, one test per job, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest extends StartBase {

    @Test
    public void theProductsScreenFiltersByCategoryShowsStockAndAddsAPriceTierToTheCart() {
        newOrder("Greenleaf Supermarket");
        driver.click("Snacks");
        assertFalse(driver.texts().contains("Cola 500ml"));
        driver.click("Salted Crisps 100g");
        assertTrue(driver.texts().contains("In Stock: 5.0"));
        driver.select("spnProductPrices", "Wholesale");
        driver.type("etQuantity", "2");
        driver.click("Add to cart");
        assertTrue(toasted("Product added to cart"));
        CartItem line = app.getCartItems().get(0);
        assertEquals("203", line.product.id);
        assertEquals(72.0, line.sellingPrice, 0);
        assertEquals(5.0, line.cartItemStockLevel, 0);
    }

    @Test
    public void editingACartLineChangesItsQuantityWithinTheStock() {
        newOrder("Greenleaf Supermarket");
        add("orange", "Orange Juice 1L", "3");
        driver.click("Cart");
        driver.click("Orange Juice 1L");
        driver.click("Edit");
        driver.waitFor("the stock level", () -> driver.texts().contains("24.0"));
        driver.type("quantity", "6");
        driver.click("Update Cart");
        assertTrue(driver.current() instanceof CartActivity);
        assertTrue(driver.texts().containsAll(List.of("6.0", "Ksh 900.0")));
    }

    @Test
    public void aCartLineEditedAcrossARotationIsUpdatedNotAddedAgain() {
        newOrder("Greenleaf Supermarket");
        add("orange", "Orange Juice 1L", "3");
        driver.click("Cart");
        driver.click("Orange Juice 1L");
        driver.click("Edit");
        driver.rotate();
        driver.type("quantity", "6");
        driver.click("Update Cart");
        assertEquals(1, app.getCartItems().size());
        assertEquals(6.0, app.getCartItems().get(0).quantity, 0);
    }

    @Test
    public void theCartCapsQuantitiesAtTheStockRemovesLinesAndTotalsThem() {
        newOrder("Greenleaf Supermarket");
        add("orange", "Orange Juice 1L", "3");
        add("crisps", "Salted Crisps 100g", "4");
        driver.click("Cart");
        assertTrue(driver.texts().contains("Ksh 770.0"));
        cartButton("add", 1);
        cartButton("add", 1);
        assertTrue(toasted("Maximum stock level is 5.0"));
        assertTrue(driver.texts().containsAll(List.of("5.0", "Ksh 850.0")));
        cartButton("remove", 0);
        assertEquals(List.of("Ksh 400.0"), driver.texts().stream().filter(t -> t.startsWith("Ksh")).toList());
        driver.click("Checkout");
        assertTrue(driver.current() instanceof OrderInitiationActivity);
    }

    @Test
    public void aCartLineOpensAndCanBeRemoved() {
        newOrder("Greenleaf Supermarket");
        add("orange", "Orange Juice 1L", "3");
        driver.click("Cart");
        driver.click("Orange Juice 1L");
        assertTrue(driver.current() instanceof CartProductActivity);
        assertTrue(driver.texts().containsAll(List.of("BEV-OJ-1L", "3.0", "Total: 450.00")));
        driver.click("Remove");
        assertTrue(toasted("Product successfully removed."));
        assertTrue(driver.current() instanceof CartActivity);
        assertTrue(app.getCartItems().isEmpty());
    }

    @Test
    public void aPredictiveOrderSuggestsTheQuantityAndAddsTheLine() {
        clientOption("Greenleaf Supermarket", "Predictive Order");
        driver.click("Orange Juice 1L");
        assertTrue(driver.current() instanceof PredictedOrderActivity);
        assertTrue(driver.texts().containsAll(List.of("Predictive Ordering Factor: 1.5", "10.0")));
        driver.type("currentstock", "4");
        driver.type("otherpurchases", "2");
        assertEquals("14.0", driver.<android.widget.TextView>view("suggestedorder").getText().toString());
        driver.type("currentorder", "12");
        driver.click("Add to Cart");
        assertTrue(driver.current() instanceof ClientOrderActivity);
        assertEquals(12.0, app.getCartItems().get(0).quantity, 0);
        assertEquals(14.0, app.getPredictedOrderProducts().get(0).suggestedOrder, 0);
        driver.click("Cola 500ml");
        driver.type("currentstock", "3");
        driver.click("Post Stock");
        assertEquals(3.0, app.getStockAnalytics().get(0).stockBeforeOrder, 0);
        driver.click("Cart");
        assertTrue(driver.texts().contains("Ksh 1800.0"));
    }

    @Test
    public void aClientsSalesOrdersListTheirOrdersNewestFirst() {
        clientOption("Greenleaf Supermarket", "Sales Orders");
        List<String> texts = driver.texts();
        assertTrue(texts.indexOf("Order No: 1004") < texts.indexOf("Order No: 1001"));
        assertTrue(texts.contains("Total: 1,900.00"));
        assertFalse(texts.contains("Order No: 1003"));
        driver.menu("New");
        assertTrue(driver.current() instanceof ClientOrderActivity);
    }

    @Test
    public void anOrderShowsItsLinesAndItsPdfIsWrittenAndDownloaded() throws Exception {
        clientOption("Greenleaf Supermarket", "Sales Orders");
        driver.click("Order No: 1001");
        assertTrue(driver.texts().containsAll(List.of("Total Items: 2", "Order Total: 1,900.00", "Salted Crisps 100g", "400.00")));
        driver.menu("Download");
        driver.click("Ok");
        List<java.io.File> downloaded = new java.util.ArrayList<>();
        driver.waitFor("the order's PDF", () -> downloaded.addAll(driver.downloads()) || !downloaded.isEmpty());
        assertEquals("Greenleaf_Supermarket_order_1001.pdf", downloaded.get(0).getName());
        byte[] pdf = java.nio.file.Files.readAllBytes(downloaded.get(0).toPath());
        assertTrue(new String(pdf, StandardCharsets.ISO_8859_1).startsWith("%PDF"));
    }

    @Test
    public void placingAnOrderStoresItWithItsLinesAndScanAndOpensTheClientsOrders() throws Exception {
        newOrder("Greenleaf Supermarket");
        add("orange", "Orange Juice 1L", "3");
        add("crisps", "Salted Crisps 100g", "4");
        driver.click("Cart");
        driver.click("Checkout");
        driver.choose("typesSpinner", "Secondary Sales");
        driver.choose("salesModeSpinner", "Credit");
        driver.choose("clientContactSpinner", "Ms Grace Atieno");
        driver.choose("stockistSpinner", "Lakeside Wholesalers");
        driver.type("clientref", "PO-1");
        driver.type("ordernotes", "Back door");
        driver.click("Scan");
        driver.takePhoto();
        driver.click("Place Order");
        assertTrue(toasted("Order Successfully Placed"));
        assertTrue(driver.current() instanceof ClientOrderActivityView);
        assertTrue(driver.texts().containsAll(List.of("Order No: 1005", "Total: 770.00")));
        JsonObject order = driver.backend.store().find("orders", "id", "1005");
        assertEquals(101, order.get("clientId").getAsInt());
        assertEquals("Credit", order.get("saleType").getAsString());
        assertEquals("Secondary Sales", order.get("orderType").getAsString());
        assertEquals(2, order.get("clientContactId").getAsInt());
        assertEquals(103, order.get("stockistId").getAsInt());
        assertEquals("PO-1", order.get("clientRef").getAsString());
        assertEquals(2, order.getAsJsonArray("products").size());
        assertEquals(1, order.getAsJsonArray("attachments").size());
        assertTrue(app.getCartItems().isEmpty());
    }

    @Test
    public void theOrderTrackerMenuSearchesAClientsOrders() {
        driver.signIn("jane", "rep-pass-1");
        driver.click("Orders");
        driver.click("Order Tracker");
        driver.click("Search Orders");
        driver.click("Greenleaf Supermarket");
        assertTrue(driver.current() instanceof OrderSearchActivity);
        assertTrue(driver.texts().containsAll(List.of("Order Capture", "Dispatch", "4,500.00")));
        assertFalse(driver.texts().contains("Approval"));
    }

    @Test
    public void theMatrixCountsTheTrackingsPerStageAndOpensAStagesOrders() {
        matrix();
        List<String> texts = driver.texts();
        assertEquals("3", texts.get(texts.indexOf("Total orders:") + 1));
        assertEquals("7,600.00", texts.get(texts.indexOf("Total estimated value:") + 1));
        assertEquals(List.of("Approval", "1", "1,600.00"), texts.subList(texts.indexOf("Approval"), texts.indexOf("Approval") + 3));
        assertEquals(List.of("Deposit", "0", ".00"), texts.subList(texts.indexOf("Deposit"), texts.indexOf("Deposit") + 3));
        driver.click("Approval");
        assertTrue(driver.texts().containsAll(List.of("Sunrise Kiosk", "1,600.00")));
        assertFalse(driver.texts().contains("Greenleaf Supermarket"));
    }

    @Test
    public void aClientsOrderManagementListsTheirTrackingsAndStartsANewOne() {
        clientOption("Greenleaf Supermarket", "Order Management");
        assertTrue(driver.texts().containsAll(List.of("Order Capture", "Dispatch")));
        driver.click("Dispatch");
        assertTrue(driver.current() instanceof OrderTrackingActivity);
        driver.back();
        driver.menu("New Order Tracking");
        assertTrue(driver.texts().containsAll(List.of("New Order", "Estimated closing date")));
    }

    @Test
    public void aTrackingShowsItsOrderAndItsStages() {
        openTracking("Approval", "Sunrise Kiosk");
        assertTrue(driver.texts().containsAll(List.of("Sunrise Kiosk", "1,600.00", "20/06/2025", "1,620.00", "Order Approval")));
        driver.menu("Transitions");
        List<String> texts = driver.texts();
        assertEquals("Closed", texts.get(texts.indexOf("Order Capture") - 1));
        assertEquals("Open", texts.get(texts.indexOf("Approval") - 1));
    }

    @Test
    public void pullingATrackingShowsItsFetchedValues() {
        openTracking("Approval", "Sunrise Kiosk");
        driver.type("notes", "Buyer agreed");
        driver.backend.store().find("orderTrackings", "id", "2").addProperty("estimatedOrderValue", 1800);
        driver.pullDown("order_tracker_refresh");
        assertTrue(driver.texts().containsAll(List.of("1,800.00", "Buyer agreed")));
    }

    @Test
    public void aTrackingStaysShownWhenTheDeviceIsTurned() {
        openTracking("Approval", "Sunrise Kiosk");
        driver.rotate();
        assertTrue(driver.texts().containsAll(List.of("Sunrise Kiosk", "1,600.00", "20/06/2025", "Order Approval")));
    }

    @Test
    public void aTrackingLeftBeforeItsAnswerIsNotReusedByANewOne() {
        openTracking("Approval", "Sunrise Kiosk");
        ((OrderTrackingActivity) driver.current()).fetchOrderTracking();
        driver.back();
        driver.back();
        driver.back();
        driver.click("Initiate Order");
        driver.click("Greenleaf Supermarket");
        assertTrue(driver.texts().contains("New Order"));
    }

    @Test
    public void initiatingATrackingStoresItAtTheFirstStage() throws Exception {
        driver.signIn("jane", "rep-pass-1");
        driver.click("Orders");
        driver.click("Order Tracker");
        driver.click("Initiate Order");
        driver.click("Sunrise Kiosk");
        driver.click("@select_estimated_closing_date");
        driver.date(2030, 1, 15);
        driver.type("estimated_value", "2500");
        driver.click("Select photo");
        driver.takePhoto();
        driver.click("Submit");
        assertTrue(toasted("Submitted"));
        assertTrue(driver.texts().contains("Capture order"));
        JsonObject tracking = driver.backend.store().find("orderTrackings", "id", "4");
        assertEquals(102, tracking.get("clientId").getAsInt());
        assertEquals("15/01/2030", tracking.get("estimatedClosingDate").getAsString());
        assertEquals(2500, tracking.get("estimatedOrderValue").getAsDouble(), 0);
        assertEquals(1, tracking.getAsJsonArray("files").size());
    }

    @Test
    public void capturingTheOrderOfATrackingMovesItToApproval() {
        openTracking("Order Capture", "Greenleaf Supermarket");
        driver.click("Capture order");
        add("cola", "Cola 500ml", "10");
        placeOrder("Mr Peter Kamau");
        assertEquals(1, driver.backend.store().find("orders", "id", "1005").get("orderTrackingId").getAsInt());
        driver.back();
        driver.waitFor("the approval", () -> driver.texts().contains("Order Approval"));
        assertTrue(driver.texts().contains("600.00"));
    }

    @Test
    public void aTrackingsAnswerAfterTheScreenWasLeftIsShownOnReturn() {
        openTracking("Order Capture", "Greenleaf Supermarket");
        OrderTrackingActivity tracking = (OrderTrackingActivity) driver.current();
        driver.click("Capture order");
        atStage(1, 2);
        tracking.fetchOrderTracking();
        driver.settle();
        driver.back();
        assertTrue(driver.texts().contains("Order Approval"));
    }

    @Test
    public void approvingAnOrderClosesTheApprovalStage() {
        openTracking("Approval", "Sunrise Kiosk");
        driver.type("notes", "Buyer agreed");
        driver.click("Approve");
        assertTrue(toasted("Success."));
        JsonObject stage = stage(2, 2);
        assertEquals(1, stage.get("status").getAsInt());
        assertEquals("Buyer agreed", stage.get("notes").getAsString());
        assertTrue(stage.getAsJsonObject("metadata").get("approved").getAsBoolean());
        assertEquals(1600, stage.getAsJsonObject("metadata").get("estimated_order_value").getAsDouble(), 0);
    }

    @Test
    public void dispatchingRecordsTheTickedLines() {
        openTracking("Dispatch", "Greenleaf Supermarket");
        driver.click("Salted Crisps 100g");
        driver.type("notes", "Truck 2");
        driver.click("Proceed");
        JsonObject metadata = stage(3, 4).getAsJsonObject("metadata");
        assertEquals(1, metadata.getAsJsonArray("dispatched").size());
        assertEquals(0, metadata.getAsJsonArray("pending_dispatch").size());
        assertEquals(OrderTest.today(), metadata.get("date").getAsString());
        assertEquals(1, stage(3, 4).get("status").getAsInt());
    }

    @Test
    public void aDeliveryRecordsTheDeliveredLinesAndItsPhoto() throws Exception {
        atStage(3, 5);
        openTracking("Partial Delivery", "Greenleaf Supermarket");
        driver.click("Salted Crisps 100g");
        driver.click("Select photo");
        driver.takePhoto();
        driver.click("Proceed");
        JsonObject stage = stage(3, 5);
        JsonArray delivered = stage.getAsJsonObject("metadata").getAsJsonArray("delivered");
        assertEquals(20, delivered.get(0).getAsJsonObject().get("quantity").getAsInt());
        assertEquals(1, stage.getAsJsonArray("files").size());
        assertEquals(1, stage.get("status").getAsInt());
    }

    @Test
    public void aPaymentStageIsClosedWithItsNotes() {
        atStage(2, 3);
        openTracking("Deposit", "Sunrise Kiosk");
        driver.type("notes", "Deposit by M-Pesa");
        driver.click("Proceed");
        JsonObject stage = stage(2, 3);
        assertEquals("Deposit by M-Pesa", stage.get("notes").getAsString());
        assertEquals(0, stage.getAsJsonObject("metadata").size());
        assertEquals(1, stage.get("status").getAsInt());
    }

    @Test
    public void aCustomStageUpdatesTheEstimatedValue() {
        atStage(3, 6);
        openTracking("Site Inspection", "Greenleaf Supermarket");
        driver.type("estimated_value", "1800");
        driver.click("Proceed");
        assertEquals(1, stage(3, 6).get("status").getAsInt());
        assertEquals(1800, driver.backend.store().find("orderTrackings", "id", "3").get("estimatedOrderValue").getAsDouble(), 0);
    }

    @Test
    public void theRepsVanStockLimitsTheProductsAndTheirStock() {
        JsonArray items = driver.backend.store().find("vanStocks", "salesRepEmail", REP).getAsJsonArray("stockItems");
        items.remove(2);
        newOrder("Greenleaf Supermarket");
        assertFalse(driver.texts().contains("Snacks"));
        driver.click("Cola 500ml");
        assertTrue(driver.texts().contains("In Stock: 48.0"));
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void theProductsScreenRefusesQuantitiesAboveTheStockZeroAndRepeats() {
        newOrder("Greenleaf Supermarket");
        add("crisps", "Salted Crisps 100g", "9");
        assertTrue(toasted("Maximum stock available is 5.0"));
        driver.type("etQuantity", ".");
        driver.click("Add to cart");
        assertTrue(toasted("Enter a valid quantity"));
        driver.type("etQuantity", "0");
        driver.click("Add to cart");
        assertTrue(toasted("Enter a valid quantity greater than zero"));
        assertTrue(app.getCartItems().isEmpty());
        driver.type("etQuantity", "1");
        driver.click("Add to cart");
        add("crisps", "Salted Crisps 100g", "1");
        assertTrue(toasted("Product already added"));
        assertEquals(1, app.getCartItems().size());
    }

    @Test
    public void aCustomPriceIsOfferedOnlyWhereTheSettingsAllowIt() {
        newOrder("Greenleaf Supermarket");
        driver.click("Cola 500ml");
        assertEquals(View.GONE, driver.view("custompriceLayout").getVisibility());
        driver.back();
        settings().addProperty("editProductPricesInOrders", true);
        driver.menu("New");
        driver.click("Cola 500ml");
        driver.type("etCustomPrice", "52");
        driver.type("etQuantity", "2");
        driver.click("Add to cart");
        assertEquals(52.0, app.getCartItems().get(0).sellingPrice, 0);
        assertTrue(app.getCartItems().get(0).hasCustomPrice);
        driver.click("Orange Juice 1L");
        driver.type("etCustomPrice", "12.25");
        driver.type("etQuantity", "3");
        driver.click("Add to cart");
        driver.click("Cart");
        driver.click("Orange Juice 1L");
        assertTrue(driver.texts().contains("Total: 36.75"));
    }

    @Test
    public void aCustomPriceOfOnlyAPointLeavesTheSalePrice() {
        settings().addProperty("editProductPricesInOrders", true);
        newOrder("Greenleaf Supermarket");
        add("orange", "Orange Juice 1L", "3");
        driver.click("Cart");
        driver.click("Orange Juice 1L");
        driver.click("Edit");
        driver.type("customProductPrice", ".");
        driver.click("Update Cart");
        assertEquals(150.0, app.getCartItems().get(0).sellingPrice, 0);
    }

    @Test
    public void aCustomPriceEnteredWhileEditingIsKeptByTheNextEdit() {
        settings().addProperty("editProductPricesInOrders", true);
        newOrder("Greenleaf Supermarket");
        add("orange", "Orange Juice 1L", "3");
        driver.click("Cart");
        driver.click("Orange Juice 1L");
        driver.click("Edit");
        driver.type("customProductPrice", "140");
        driver.click("Update Cart");
        driver.click("Orange Juice 1L");
        driver.click("Edit");
        driver.type("quantity", "4");
        driver.click("Update Cart");
        assertEquals(140.0, app.getCartItems().get(0).sellingPrice, 0);
    }

    @Test
    public void aCartLineIsUpdatedWhenItsStockCannotBeFetched() {
        newOrder("Greenleaf Supermarket");
        add("orange", "Orange Juice 1L", "3");
        driver.click("Cart");
        driver.click("Checkout");
        driver.back();
        driver.click("Orange Juice 1L");
        driver.setOnline(false);
        driver.click("Edit");
        driver.type("quantity", "6");
        driver.click("Update Cart");
        assertEquals(6.0, app.getCartItems().get(0).quantity, 0);
    }

    @Test
    public void aCartLineIsEditedAndUpdatedOffline() {
        newOrder("Greenleaf Supermarket");
        add("orange", "Orange Juice 1L", "3");
        driver.click("Cart");
        driver.click("Orange Juice 1L");
        driver.setOnline(false);
        driver.click("Edit");
        driver.type("quantity", "6");
        driver.click("Update Cart");
        assertEquals(6.0, app.getCartItems().get(0).quantity, 0);
    }

    @Test
    public void anEmptyCartCannotBeOpenedOrCheckedOut() {
        newOrder("Greenleaf Supermarket");
        driver.click("Cart");
        assertTrue(toasted("Cart is empty."));
        assertTrue(driver.current() instanceof ClientOrderActivity);
        add("orange", "Orange Juice 1L", "1");
        driver.click("Cart");
        cartButton("remove", 0);
        driver.click("Checkout");
        assertTrue(driver.current() instanceof CartActivity);
    }

    @Test
    public void anOrderNeedsASaleModeAContactAndWhereEnforcedAReference() {
        settings().addProperty("enforceOrderReferencesCheck", true);
        newOrder("Greenleaf Supermarket");
        add("orange", "Orange Juice 1L", "1");
        driver.click("Cart");
        driver.click("Checkout");
        driver.click("Place Order");
        assertTrue(toasted("Select a valid sale mode"));
        driver.choose("salesModeSpinner", "Cash");
        driver.click("Place Order");
        assertTrue(toasted("Select a Client contact attached to this opportunity"));
        driver.choose("clientContactSpinner", "Mr Peter Kamau");
        driver.click("Place Order");
        assertTrue(toasted("Provide select order reference ref. serial"));
        driver.click("Select reference");
        driver.click("REF-0002");
        driver.click("Place Order");
        assertEquals("REF-0002", driver.backend.store().find("orders", "id", "1005").get("ourRef").getAsString());
        assertEquals(1, driver.backend.store().find("orderReferences", "serialNumber", "REF-0002").get("status").getAsInt());
    }

    @Test
    public void aPredictiveOrderNeedsTheClientsOrderingFactor() {
        clientOption("Sunrise Kiosk", "Predictive Order");
        driver.waitFor("the factor's check", () -> toasted("Ordering factor not set"));
        assertFalse(driver.current() instanceof ClientOrderActivity);
    }

    @Test
    public void aTrackingNeedsAClosingDateFromTodayAndAnEstimatedValue() {
        clientOption("Sunrise Kiosk", "Order Management");
        driver.menu("New Order Tracking");
        driver.click("@select_estimated_closing_date");
        long minimum = ((com.takisoft.datetimepicker.DatePickerDialog) driver.dialog()).getDatePicker().getMinDate();
        assertEquals(today(), new SimpleDateFormat("dd/MM/yyyy").format(minimum));
        driver.back();
        driver.click("Submit");
        assertTrue(toasted("Enter estimated order value."));
        driver.type("estimated_value", "0");
        driver.click("Submit");
        assertEquals(3, driver.backend.store().records("orderTrackings").size());
    }

    @Test
    public void anApprovalNeedsAnEstimatedValue() {
        openTracking("Approval", "Sunrise Kiosk");
        driver.type("estimated_value", "");
        driver.click("Approve");
        assertTrue(toasted("Please enter a valid estimated value."));
        assertEquals(0, stage(2, 2).get("status").getAsInt());
    }

    // ------------------------------------------------------------------ helpers

    /** From sign-in: a client of the clients list, then one of its options. */
    private void clientOption(String client, String option) {
        driver.signIn("jane", "rep-pass-1");
        driver.click("Clients");
        driver.click("My Clients");
        driver.click(client);
        driver.click(option);
    }

    /** From sign-in: a client's sales orders, then a new order (the products). */
    private void newOrder(String client) {
        clientOption(client, "Sales Orders");
        driver.menu("New");
    }

    /** On the products screen: searches the product, enters the quantity and adds it to the cart. */
    private void add(String search, String product, String quantity) {
        driver.type("searchbox", search);
        driver.settle();
        driver.click(product);
        driver.type("etQuantity", quantity);
        driver.click("Add to cart");
    }

    /** From the products screen: the cart, checkout, a sale mode and the contact, then Place Order. */
    private void placeOrder(String contact) {
        driver.click("Cart");
        driver.click("Checkout");
        driver.choose("salesModeSpinner", "Cash");
        driver.choose("clientContactSpinner", contact);
        driver.click("Place Order");
    }

    /** Taps a button (add, minus, remove) of a cart line. */
    private void cartButton(String id, int line) {
        androidx.recyclerview.widget.RecyclerView list = driver.view("cartList");
        list.getChildAt(line).findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName())).performClick();
        driver.settle();
    }

    /** From sign-in: Orders, Order Tracker, Order Matrix. */
    private void matrix() {
        driver.signIn("jane", "rep-pass-1");
        driver.click("Orders");
        driver.click("Order Tracker");
        driver.click("Order Matrix");
    }

    /** From sign-in: a stage of the matrix, then the client's tracking. */
    private void openTracking(String stage, String client) {
        matrix();
        driver.click(stage);
        driver.click(client);
        driver.waitFor("the tracking", () -> driver.current() instanceof OrderTrackingActivity);
    }

    /** Moves a seeded tracking to the stage with this entry: the earlier stages closed, the rest open. */
    private void atStage(int tracking, int entry) {
        for (JsonElement stage : driver.backend.store().find("orderTrackings", "id", "" + tracking).getAsJsonArray("orderTrackingStages"))
            stage.getAsJsonObject().addProperty("status", stage.getAsJsonObject().get("entry").getAsInt() < entry ? 1 : 0);
    }

    private JsonObject stage(int tracking, int entry) {
        for (JsonElement stage : driver.backend.store().find("orderTrackings", "id", "" + tracking).getAsJsonArray("orderTrackingStages"))
            if (stage.getAsJsonObject().get("entry").getAsInt() == entry) return stage.getAsJsonObject();
        throw new AssertionError("no stage " + entry);
    }

    private JsonObject settings() {
        return driver.backend.store().find("customers", "id", "1").getAsJsonObject("settings");
    }

    static String today() {
        return new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());
    }
}
