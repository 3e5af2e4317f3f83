package com.ralrazo.apps.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralrazo.apps.androidapp.activities.fuellogs.NewFuelLogsActivity;
import com.ralrazo.apps.androidapp.activities.mileagelogs.FinalReadingMileageLogActivity;
import com.ralrazo.apps.androidapp.activities.mileagelogs.NewSalesRepMileageLogActivity;
import com.ralrazo.apps.androidapp.activities.mileagelogs.SalesRepMileageLogs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** The checks that trips, fuel logs and expenses rest on, and their error paths. */
@RunWith(RobolectricTestRunner.class)
public class VehicleRulesTest extends StartBase {

    void open(String feature) {
        driver.signIn("jane", "rep-pass-1");
        driver.click("Vehicle And Expenses");
        driver.click(feature);
    }

    @Test
    public void aNewTripWaitsForTheOpenOneAndStartsNoLowerThanTheLastReadings() throws IOException {
        open("Mileage Logs");
        driver.waitFor("the trips", () -> driver.texts().contains("Westlands Depot"));
        driver.menu("New Mileage Log");
        assertTrue(toasted("Please complete your previous trip"));
        assertTrue(driver.current() instanceof SalesRepMileageLogs);

        driver.backend.store().find("mileageLogs", "id", "3").addProperty("finalSpeedometerReading", 12260);
        driver.backend.store().find("fuelLogs", "id", "2").addProperty("speedometerReading", 12300);
        driver.menu("Refresh");
        driver.waitFor("the closed trip", () -> driver.texts().contains("12,260.00"));
        driver.menu("New Mileage Log");
        driver.type("from", "Westlands Depot");
        driver.type("destination", "Lakeside Wholesalers");
        driver.type("firstspeedometrereading", "12280");
        driver.select("isroundtrip", "No");
        driver.click("Save");
        assertTrue(toasted("Odometer reading should be greater than your previous trip final reading"));
        driver.type("firstspeedometrereading", "12300");
        driver.click("Save");
        assertTrue(toasted("Provide the first speedometer reading scan."));
        assertTrue(driver.current() instanceof NewSalesRepMileageLogActivity);
        assertNull(driver.backend.store().find("mileageLogs", "id", "4"));
    }

    @Test
    public void aTripIsNotCompletedBelowItsStartReadingOrWithoutTheFinalScan() throws IOException {
        open("Mileage Logs");
        driver.click("Westlands Depot");
        driver.type("finalreading", "12260");
        driver.click("Save");
        assertTrue(toasted("Provide the final speedometer reading scan."));
        driver.click("Scan Reading");
        driver.cancelPhoto();
        driver.click("Save");
        assertEquals("Provide the final speedometer reading scan.", ShadowToast.getTextOfLatestToast());
        driver.click("Scan Reading");
        driver.takePhoto();
        driver.type("finalreading", "12,260");
        driver.click("Save");
        assertTrue(toasted("Enter a valid reading"));
        driver.type("finalreading", "12100");
        driver.click("Save");
        assertTrue(toasted("Final reading cannot be lower than the previous reading"));
        assertTrue(driver.current() instanceof FinalReadingMileageLogActivity);
        assertEquals(0, driver.backend.store().find("mileageLogs", "id", "3").get("finalSpeedometerReading").getAsDouble(), 0);
    }

    @Test
    public void aFuelLogNeedsItsScanAndAReadingNotBelowTheLatestTrip() throws IOException {
        open("Fuel Logs");
        driver.waitFor("the fuel logs", () -> driver.texts().contains("03/06/2025 05:45 PM"));
        driver.menu("New Fuel Log");
        driver.type("etPrice", "191.5");
        driver.type("etLitres", "20");
        driver.type("etSpeedometer", "12170");
        driver.click("Submit");
        assertTrue(toasted("Odometer reading scan is required"));
        driver.click("Scan Odometer");
        driver.takePhoto();
        driver.click("Submit");
        assertTrue(toasted("Odometer reading should be higher"));
        assertTrue(driver.current() instanceof NewFuelLogsActivity);
        assertEquals(2, driver.backend.store().records("fuelLogs").size());
    }

    @Test
    public void anExpenseNeedsAnAmountAndTakesAReceiptFileOfAnAcceptedType() throws IOException {
        open("Expenses");
        driver.waitFor("the expenses", () -> driver.texts().contains("Not Uploaded"));
        driver.click("Not Uploaded");
        assertTrue(toasted("Receipt not uploaded"));
        driver.menu("New Expense");
        driver.type("details", "Toll on the bypass");
        driver.click("Save Expense");
        assertTrue(toasted("Enter a valid amount"));
        assertEquals(2, driver.backend.store().records("expenses").size());

        File notes = new File(app.getFilesDir(), "notes.txt");
        Files.writeString(notes.toPath(), "toll 120");
        driver.click("Pick Receipt");
        driver.pick(notes);
        assertTrue(toasted("Invalid file.Images,word,excel and pdf allowed"));
        File receipt = new File(app.getFilesDir(), "toll-receipt.pdf");
        Files.writeString(receipt.toPath(), "%PDF-1.4 toll receipt 120");
        driver.click("Pick Receipt");
        driver.pick(receipt);
        assertTrue(toasted("File added."));
        driver.type("amount", "120");
        driver.click("Save Expense");
        driver.waitFor("the expenses again", () -> driver.texts().contains("Toll on the bypass"));
        assertEquals("toll-receipt.pdf", driver.backend.store().find("expenses", "id", "3").get("receipt").getAsString());
    }

    @Test
    public void costsWhoseFuelLogsFailToLoadAreNotTotalledWithoutThem() {
        driver.backend.store().find("fuelLogs", "id", "1").remove("numberPlate"); // the server fails on the fuel logs
        open("Cost Manager");
        driver.waitFor("the answer", () -> driver.texts().stream().anyMatch(t -> t.startsWith("Total") || t.startsWith("An error")));
        assertTrue(driver.screen(), driver.texts().contains("An error occured getting costs. Try again."));
    }

    @Test
    public void withoutAVehicleOrAConnectionTheTripsAreNotLoaded() {
        driver.backend.store().records("vehicles").clear();
        open("Mileage Logs");
        driver.waitFor("the answer", () -> toasted("You are not assigned to any Vehicle"));
        assertNull(driver.dialog());
        driver.menu("New Mileage Log");
        assertTrue(toasted("You are not assigned to any vehicle"));
        driver.back();
        driver.click("Vehicle And Expenses");
        driver.setOnline(false);
        driver.click("Mileage Logs");
        assertTrue(toasted("You are not connected!"));
        assertNull(driver.dialog());
    }
}
