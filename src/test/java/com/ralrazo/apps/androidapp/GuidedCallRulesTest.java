package com.ralrazo.apps.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.guided_calls.guided_calls_activity.GuidedCallsActivity;
import com.ralrazo.apps.androidapp.guided_calls.sales.OrderDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.LockSupport;
import java.util.concurrent.CountDownLatch;

/** The rules and error paths that the guided call's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class GuidedCallRulesTest extends GuidedCallBase {

    @Test
    public void checkingOutFarFromTheClientIsRefused() {
        checkIn();
        driver.location(-1.30, 36.80);
        driver.click("@checkOut");
        assertTrue(toasted("You need to be within 350.0 metres or less of Client location. You are currently 2,625.80 metres away"));
        assertEquals("in session", text(appointment(), "Status"));
    }

    @Test
    public void checkingOutFromAnywhereNeedsNoDistance() {
        driver.backend.store().find("customers", "id", "1").getAsJsonObject("settings").addProperty("checkoutFromAnywhere", true);
        checkIn();
        driver.location(-1.30, 36.80);
        driver.click("@checkOut");
        assertEquals("attended", text(appointment(), "Status"));
    }

    @Test
    public void anOffsiteCallTappedInTheListChecksOutAtItsCheckInPoint() {
        inSession("offsite");
        appointment().addProperty("initialLatitude", "-1.30");
        appointment().addProperty("initialLongitude", "36.80");
        openTheSession();
        driver.location(-1.3001, 36.8001);
        driver.click("@checkOut");
        assertEquals("attended", text(appointment(), "Status"));
        assertEquals("-1.3001", text(appointment(), "finalLatitude"));
    }

    @Test
    public void checkingOutOfACallAtAnUnknownPlaceLeavesTheScreenFree() {
        inSession("OnSite");
        openTheSession();
        driver.location(LATITUDE, LONGITUDE);
        driver.click("@checkOut");
        assertTrue(org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));
    }

    @Test
    public void aResumedCallOpensAtItsFirstPendingStep() {
        firstStep("appointment-notes", "last-appointment-detail");
        driver.type("notesEditText", "Wants more juice");
        driver.click("Save");
        driver.click("Back");
        assertTrue(driver.current() instanceof MainActivity);
        driver.click("Visits");
        driver.click("Appointments");
        driver.click("Quarterly stock review");
        driver.waitFor("the guided call", () -> driver.current() instanceof GuidedCallsActivity);
        driver.settle();
        assertTrue(driver.texts().containsAll(List.of("2 of 2", "Review the last visit and the client's last order", "Next")));
    }

    @Test
    public void aStepThatTheServerDoesNotStartSendsNothing() {
        firstStep("appointment-notes");
        driver.backend.store().records("guidedCallSteps").clear();
        driver.type("notesEditText", "Wants more juice");
        driver.click("Save");
        assertTrue(toasted("Something failed, please try again. Code:ALLOWDUPLICATEGCs"));
        assertFalse(appointment().has("ClientRemarks"));
    }

    @Test
    public void leavingTheLastVisitBeforeTheLastOrderLoadsKeepsTheAppUp() {
        checkIn("last-appointment-detail");
        driver.click("Continue");
        tapWhileHeld("Start", driver::back);
        assertTrue(driver.screen(), driver.current() instanceof MainActivity);
    }

    @Test
    public void leavingThePriceStepBeforeItsProductsLoadKeepsTheAppUp() {
        checkIn("price-compliance-tracker");
        driver.click("Continue");
        assertEquals(List.of(), crashesWhile(() -> tapWhileHeld("Start", driver::back)));
    }

    @Test
    public void turningTheDeviceWhileThePricesAreSentKeepsTheAppUp() {
        firstStep("price-compliance-tracker", "stock-take");
        assertEquals(List.of(), crashesWhile(() -> {
            // The step's start is answered; the prices' post then waits until the device has turned.
            driver.view("submit").performClick();
            for (boolean started = false; !started; LockSupport.parkNanos(10_000_000))
                synchronized (driver.backend.store()) {
                    started = "started".equals(stepStatus("price-compliance-tracker"));
                }
            synchronized (driver.backend.store()) {
                driver.waitFor("the prices to be sent", () -> driver.texts().contains("Submitting..."));
                driver.rotate();
            }
            driver.settle();
        }));
    }

    @Test
    public void turningTheDeviceWhileThePriceStepStartsKeepsTheAppUp() {
        firstStep("price-compliance-tracker", "stock-take");
        assertEquals(List.of(), crashesWhile(() -> tapWhileHeld("Submit", driver::rotate)));
    }

    @Test
    public void turningTheDeviceBeforeTheDetailingStepsProductsLoadKeepsTheAppUp() {
        checkIn("all-products");
        driver.click("Continue");
        assertEquals(List.of(), crashesWhile(() -> tapWhileHeld("Start", driver::rotate)));
    }

    @Test
    public void turningTheDeviceWhileTheDetailingStepStartsKeepsTheAppUp() {
        firstStep("all-products", "stock-take");
        driver.click("Cola 500ml");
        assertEquals(List.of(), crashesWhile(() -> tapWhileHeld("Submit", driver::rotate)));
    }

    @Test
    public void turningTheDeviceWhileTheExpiriesLoadKeepsTheAppUp() {
        checkIn("short-expiries", "stock-take");
        driver.click("Continue");
        tapWhileHeld("Start", driver::rotate);
        assertTrue(driver.screen(), driver.current() instanceof GuidedCallsActivity);
    }

    @Test
    public void anOrderPlacedBeforeTheDeviceTurnsKeepsItsScanAndStaysPlaced() throws java.io.IOException {
        driver.backend.store().find("paymentModes", "description", "Cheque").addProperty("active", true);
        orderDetails();
        driver.click("Receipt Printer 00:11:22:33:44:55");
        driver.choose("salesModeSpinner", "Cheque");
        driver.click("@scan");
        driver.takePhoto();
        driver.click("Place Order");
        driver.rotate();
        driver.click("Receipt Printer 00:11:22:33:44:55");
        OrderDetailFragment restored = (OrderDetailFragment) ((GuidedCallsActivity) driver.current()).getSupportFragmentManager().getFragments().get(0);
        assertTrue(((TextView) restored.requireView().findViewById(R.id.fileName)).getText().toString().endsWith(".jpg"));
        restored.completeOrder();
        driver.settle();
        assertEquals("complete", stepStatus("sales-orders"));
    }

    @Test
    public void turningTheDeviceBeforeTheOrderDetailsLoadKeepsTheAppUp() {
        driver.backend.store().find("customers", "id", "1").getAsJsonObject("settings").addProperty("printOrderReceipts", false);
        firstStep("sales-orders");
        driver.click("Orange Juice 1L");
        driver.type("etQuantity", "3");
        driver.click("Add to cart");
        driver.click("Order details");
        tapWhileHeld("@cartcheckout", driver::rotate);
        assertTrue(driver.screen(), driver.current() instanceof GuidedCallsActivity);
    }

    @Test
    public void anOutletWithoutMustStockProductsCompletesTheStepAtOnce() {
        driver.backend.store().records("clientMsls").removeIf(m -> m.get("clientId").getAsInt() == 101);
        firstStep("must-stock-list", "stock-take");
        assertEquals("complete", stepStatus("must-stock-list"));
        assertTrue(driver.texts().contains("2 of 2"));
    }

    @Test
    public void aMustStockQuantityTooLargeForANumberIsRefused() {
        firstStep("must-stock-list", "stock-take");
        driver.type("etQuantity", "99999999999");
        assertTrue(toasted("Enter quantity"));
    }

    @Test
    public void aMustStockListLongerThanTheScreenSendsEveryPrice() {
        driver.backend.store().find("customers", "id", "1").getAsJsonObject("settings").addProperty("unifyMSLWithPriceTracker", true);
        for (int id = 301; id <= 320; id++) {
            driver.backend.store().add("products", JsonParser.parseString("{\"id\": " + id + ", \"name\": \"Item " + id + "\", \"price\": 10}").getAsJsonObject());
            driver.backend.store().add("clientMsls", JsonParser.parseString("{\"clientId\": 101, \"productId\": " + id + ", \"quantity\": 1}").getAsJsonObject());
        }
        firstStep("must-stock-list", "stock-take");
        RecyclerView list = driver.view("rvmsl");
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            driver.settle();
            ((EditText) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.etPrice)).setText("99");
        }
        driver.click("Submit");
        assertEquals(22, driver.backend.store().records("skuPriceReports").size());
    }

    @Test
    public void anAvailabilityCategorySavedAgainAfterAMissingProductIsSentOnce() {
        firstStep("availability", "stock-take");
        driver.click("Beverages");
        driver.click("Out Of Stock");
        driver.click("Save");
        assertTrue(toasted("Provide an availabilty option for all  products"));
        driver.click("@notlistedsummaryswitch");
        driver.click("Save");
        driver.click("Snacks");
        driver.click("@outofstocksummaryswitch");
        driver.click("Save");
        driver.click("Submit Report");
        assertEquals(3, last("focusBrandReports").get("focusBrands").toString().split("\"productId\"").length - 1);
    }

    @Test
    public void sharesAboveTheShelfSizeAreRefusedAndTheRetryIsSentOnce() {
        firstStep("share-of-shelf");
        driver.click("Beverages Shelf");
        driver.answer("Acme Beverages", "60");
        driver.answer("Sunny Drinks", "30");
        driver.answer("Fizz Co", "20");
        driver.click("@saveReportButton");
        assertTrue(toasted("SOS submitted exceeds total SOS setting for this outlet and category. Total SOS setting: 100.0, Submitted: 110.0"));
        assertTrue(driver.backend.store().records("shareOfShelfSubmissions").isEmpty());
        driver.answer("Fizz Co", "10");
        driver.click("@saveReportButton");
        assertEquals(2, last("shareOfShelfSubmissions").getAsJsonArray("competitorssubmissions").size());
    }

    @Test
    public void decimalSharesThatFillTheShelfExactlyAreSent() {
        firstStep("share-of-shelf");
        driver.click("Beverages Shelf");
        driver.answer("Acme Beverages", "60.7");
        driver.answer("Sunny Drinks", "19.6");
        driver.answer("Fizz Co", "19.7");
        driver.click("@saveReportButton");
        assertEquals("60.7", text(last("shareOfShelfSubmissions"), "occupancy"));
    }

    @Test
    public void aVisitOrAReportNeedsItsText() {
        firstStep("client-report");
        driver.click("Save Report");
        assertTrue(toasted("Enter the report or file."));
        assertTrue(driver.backend.store().records("clientReports").isEmpty());
        driver.click("@addVisit");
        driver.click("End visit");
        assertTrue(toasted("Enter the visit agenda"));
        assertTrue(driver.backend.store().records("visits").isEmpty());
    }

    @Test
    public void turningTheDeviceWhileTheReportCategoriesLoadKeepsTheAppUp() {
        checkIn("client-report", "stock-take");
        driver.rotate();
        driver.click("Continue");
        tapWhileHeld("Start", driver::rotate);
        assertTrue(driver.screen(), driver.current() instanceof GuidedCallsActivity);
    }

    @Test
    public void theScreenStaysUprightWhileTheReportUploads() throws InterruptedException {
        firstStep("client-report", "stock-take");
        driver.type("reportinfo", "Deliveries come late");
        CountDownLatch upload = new CountDownLatch(1);
        driver.view("saveReportButton").performClick();
        // The upload queues behind this task, so the screen can be read while it waits.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try { upload.await(); } catch (InterruptedException ignored) { }
        });
        driver.waitFor("the upload", () -> driver.texts().contains("Uploading Report..."));
        int orientation = driver.current().getRequestedOrientation();
        upload.countDown();
        driver.settle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, orientation);
    }

    @Test
    public void closingTheAppWhileTheShelfSizeIsSavedKeepsItUp() {
        firstStep("share-of-shelf");
        driver.click("Snacks Shelf");
        driver.click("Update shelf size");
        driver.type("shelfsize", "30");
        synchronized (driver.backend.store()) {
            driver.click("Update");
            driver.closeApp();
        }
        driver.waitFor("the shelf size", () -> driver.backend.store().find("shelfSizes", "categoryId", "2") != null);
        driver.settle();
    }

    @Test
    public void aSurveyTheServerRefusesLeavesTheScreenFree() {
        firstStep("survey", "stock-take");
        answerSurvey("buyer@greenleaf.example");
        driver.backend.store().records("surveys").removeIf(s -> s.get("id").getAsInt() == 2);
        driver.click("Submit");
        assertTrue(toasted("Something failed, please try again."));
        assertTrue(org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));
    }

    @Test
    public void aClearedProductSearchListsEveryProductAgain() {
        firstStep("price-tracker", "stock-take");
        driver.type("searchbox", "orange");
        driver.settle();
        assertFalse(driver.texts().contains("Cola 500ml"));
        driver.type("searchbox", "");
        driver.settle();
        assertTrue(driver.texts().contains("Cola 500ml"));
    }

    /** Greenleaf's appointment 501 is in session today, checked into at 09:00, and the call has no steps. */
    private void inSession(String where) {
        today();
        driver.backend.store().records("guidedCallSteps").clear();
        appointment().addProperty("Status", "in session");
        appointment().addProperty("appointmentLocation", where);
        appointment().addProperty("checkinTime", "09:00:00");
    }

    /** What crashed, on the app's background threads or in its answers on the main one, while the steps ran. */
    private List<Throwable> crashesWhile(Runnable steps) {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            steps.run();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        return crashes;
    }

    /** From sign-in, today's appointments; tapping the one in session opens its call. */
    private void openTheSession() {
        driver.signIn("jane", "rep-pass-1");
        driver.click("Visits");
        driver.click("Appointments");
        driver.click("Quarterly stock review");
        driver.waitFor("the guided call", () -> driver.current() instanceof GuidedCallsActivity);
        driver.settle();
        assertTrue(driver.texts().contains("Checked in at 09:00:00"));
    }
}
