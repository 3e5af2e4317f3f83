package com.ralrazo.apps.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.ralrazo.apps.androidapp.activities.ReceiptScanActivity;
import com.ralrazo.apps.androidapp.activities.fuellogs.FuelLogDetailActivity;
import com.ralrazo.apps.androidapp.activities.fuellogs.FuelLogsActivity;
import com.ralrazo.apps.androidapp.activities.mileagelogs.MileageLogsScanActivity;
import com.ralrazo.apps.androidapp.activities.mileagelogs.SalesRepMileageLogs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;

/** Vehicle logs and expenses, one test per job, from sign-in. */
@RunWith(RobolectricTestRunner.class)
public class VehicleTest extends StartBase {

    /** Signs in as the rep and opens a feature of the vehicle and expenses module. */
    void open(String feature) {
        driver.signIn("jane", "rep-pass-1");
        driver.click("Vehicle And Expenses");
        driver.click(feature);
    }

    JsonObject trip(String id) {
        return driver.backend.store().find("mileageLogs", "id", id);
    }

    /** The served bytes of an uploaded file, by the name that a record keeps. */
    boolean uploaded(String fileName) {
        return !driver.backend.store().findAll("files", "fileName", fileName).isEmpty();
    }

    void waitForImage(String idName) {
        driver.waitFor("the picture in @" + idName, () -> {
            Drawable picture = ((ImageView) driver.view(idName)).getDrawable();
            return picture instanceof BitmapDrawable && ((BitmapDrawable) picture).getBitmap() != null;
        });
    }

    @Test
    public void mileageLogsListTheTripsOfTheAssignedVehicle() {
        open("Mileage Logs");
        driver.waitFor("the trips", () -> driver.texts().contains("Westlands Depot"));
        List<String> texts = driver.texts();
        assertTrue(driver.screen(), texts.containsAll(List.of("Sunrise Kiosk", "12,190.00", "0.00", "04/06/2025 02:05 PM")));
        driver.select("mileagelogsfilter", "Complete");
        assertTrue(driver.screen(), !driver.texts().contains("Westlands Depot") && driver.texts().contains("Greenleaf Supermarket"));
    }

    @Test
    public void aNewTripStartsWithAReadingAndAnOdometerScan() throws IOException {
        trip("3").addProperty("finalSpeedometerReading", 12260);
        open("Mileage Logs");
        driver.waitFor("the trips", () -> driver.texts().contains("Westlands Depot"));
        driver.menu("New Mileage Log");
        driver.type("from", "Westlands Depot");
        driver.type("destination", "Lakeside Wholesalers");
        driver.type("firstspeedometrereading", "12260");
        driver.select("isroundtrip", "Yes");
        driver.click("Scan Reading");
        driver.takePhoto();
        driver.click("Save");
        driver.waitFor("the list again", () -> driver.current() instanceof SalesRepMileageLogs && driver.texts().contains("Lakeside Wholesalers"));
        assertTrue(toasted("Successfully saved."));
        JsonObject started = trip("4");
        assertEquals("Westlands Depot", started.get("from").getAsString());
        assertEquals(12260, started.get("firstSpeedometerReading").getAsDouble(), 0);
        assertEquals("1", started.get("roundTrip").getAsString());
        assertEquals("KDA 123X", started.get("numberPlate").getAsString());
        assertTrue(uploaded(started.get("firstSpeedometerReadingScan").getAsString()));
    }

    @Test
    public void anOpenTripIsCompletedWithTheFinalReadingAndItsScan() throws IOException {
        open("Mileage Logs");
        driver.click("Westlands Depot");
        driver.type("finalreading", "12260");
        driver.click("Scan Reading");
        driver.takePhoto();
        driver.click("Save");
        driver.waitFor("the list again", () -> driver.current() instanceof SalesRepMileageLogs && driver.texts().contains("12,260.00"));
        assertTrue(toasted("Trip Completed."));
        assertEquals(12260, trip("3").get("finalSpeedometerReading").getAsDouble(), 0);
        assertTrue(uploaded(trip("3").get("finalSpeedometerReadingScan").getAsString()));
    }

    @Test
    public void aClosedTripShowsBothOdometerScans() {
        open("Mileage Logs");
        driver.click("Nairobi Office");
        assertTrue(driver.current() instanceof MileageLogsScanActivity);
        waitForImage("firstreadingscan");
        waitForImage("finalreadingscan");
    }

    @Test
    public void fuelLogsListTheVehiclesLogs() {
        open("Fuel Logs");
        driver.waitFor("the fuel logs", () -> driver.texts().contains("03/06/2025 05:45 PM"));
        assertTrue(driver.screen(), driver.texts().containsAll(List.of("Odometer: 12150.0", "Odometer: 12050.0", "Litres: 25.0")));
    }

    @Test
    public void aFuelLogShowsItsOdometerScan() {
        open("Fuel Logs");
        driver.waitFor("the fuel logs", () -> driver.texts().contains("03/06/2025 05:45 PM"));
        driver.click("03/06/2025 05:45 PM");
        assertTrue(driver.current() instanceof FuelLogDetailActivity);
        driver.waitFor("the scan", () -> ((ImageView) driver.view("imgScan")).getDrawable() != null);
    }

    @Test
    public void aFuelLogIsAddedWithAnOdometerPhoto() throws IOException {
        open("Fuel Logs");
        driver.waitFor("the fuel logs", () -> driver.texts().contains("03/06/2025 05:45 PM"));
        driver.menu("New Fuel Log");
        driver.type("etPrice", "191.5");
        driver.type("etLitres", "20");
        driver.type("etSpeedometer", "12300");
        driver.click("Scan Odometer");
        driver.takePhoto();
        driver.click("Submit");
        driver.waitFor("the list again", () -> driver.current() instanceof FuelLogsActivity && driver.texts().contains("Odometer: 12300.0"));
        JsonObject added = driver.backend.store().find("fuelLogs", "id", "3");
        assertEquals("KDA 123X", added.get("numberPlate").getAsString());
        assertEquals(191.5, added.get("pricePerLitre").getAsDouble(), 0);
        assertTrue(uploaded(added.get("fuelReadingScan").getAsString()));
    }

    @Test
    public void expensesListWithTheirTotal() {
        open("Expenses");
        driver.waitFor("the expenses", () -> driver.texts().contains("Expenses Total: 1,850.50"));
        assertTrue(driver.screen(), driver.texts().containsAll(List.of("Lunch with the Greenleaf buyer", "1,500.00", "Yes-Click to View", "Not Uploaded")));
        driver.backend.store().records("expenses").clear();
        driver.menu("Refresh");
        driver.waitFor("the empty list", () -> driver.texts().contains("No Sales reps expenses found"));
        assertFalse("no stale row to tap", driver.texts().contains("Not Uploaded"));
    }

    @Test
    public void anExpenseIsAddedWithAReceiptFromTheCamera() throws IOException {
        open("Expenses");
        driver.menu("New Expense");
        driver.type("amount", "800");
        driver.type("details", "Taxi to Lakeside Wholesalers");
        driver.click("Scan Receipt");
        driver.takePhoto();
        driver.click("Save Expense");
        driver.waitFor("the expenses again", () -> driver.texts().contains("Expenses Total: 2,650.50"));
        JsonObject added = driver.backend.store().find("expenses", "id", "3");
        assertEquals(800, added.get("amount").getAsDouble(), 0);
        assertTrue(uploaded(added.get("receipt").getAsString()));
    }

    @Test
    public void anExpenseShowsItsReceipt() {
        open("Expenses");
        driver.waitFor("the expenses", () -> driver.texts().contains("Yes-Click to View"));
        driver.click("Yes-Click to View");
        assertTrue(driver.current() instanceof ReceiptScanActivity);
        waitForImage("receiptscan");
    }

    @Test
    public void costManagerTotalsExpensesAndFuel() {
        open("Cost Manager");
        driver.waitFor("the totals", () -> driver.texts().contains("Total: 12,285.50"));
        assertTrue(driver.screen(), driver.texts().containsAll(List.of("Expenses: 1,850.50", "Fuel: 10,435.00", "4 costs")));
    }
}
