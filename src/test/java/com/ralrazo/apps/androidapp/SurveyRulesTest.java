package com.ralrazo.apps.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

/** The checks that the survey jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class SurveyRulesTest extends StartBase {

    @Test
    public void requiredAnswersAndTheEmailFormAreChecked() {
        openSurveys();
        driver.click("Customer Satisfaction");
        driver.click("Submit");
        assertTrue(toasted("Provide valid answer options for all questions"));
        driver.answer("Contact e-mail *", "buyer-at-greenleaf");
        driver.click("Yes");
        driver.answer("Rate from 1 to 5 *", "4");
        driver.answer("Prices", "3");
        driver.click("Submit");
        assertEquals("Enter a valid email address.", String.valueOf(field(driver.current().getWindow().getDecorView(), "buyer-at-greenleaf").getError()));
        assertEquals(3, driver.backend.store().records("surveySubmissions").size());
    }

    @Test
    public void anIncompleteDraftIsNotSubmitted() {
        openSurveys();
        driver.setOnline(false);
        driver.click("Customer Satisfaction");
        driver.answer("Contact e-mail *", "buyer@greenleaf.example");
        driver.click("Submit");
        driver.back();
        driver.menu("Drafts");
        driver.setOnline(true);
        assertTrue(driver.texts().contains("Not completed"));
        driver.hold("Customer Satisfaction");
        AlertDialog options = (AlertDialog) driver.dialog();
        assertEquals(1, options.getListView().getCount());
        assertEquals("Delete", options.getListView().getItemAtPosition(0));
        driver.back();
        driver.menu("Submit");
        driver.click("Yes");
        assertTrue(driver.texts().contains("Not completed"));
        assertEquals(3, driver.backend.store().records("surveySubmissions").size());
    }

    @Test
    public void anEndDateBeforeTheStartDateIsWarnedAndFindsNoReport() {
        driver.signIn("jane", "rep-pass-1");
        driver.click("Surveys");
        driver.click("Client Activation Report");
        driver.click("@reportStartDate");
        driver.date(2025, 4, 1);
        driver.click("@reportEndDate");
        driver.date(2025, 3, 1);
        assertTrue(toasted("Start date must be less than end date"));
        assertTrue(toasted("Report not found. Please try again"));
        assertTrue(driver.downloads().isEmpty());
    }

    @Test
    public void theSurveyFormRefusesAnUnchosenDayAndAClientFarAway() throws IOException {
        openSurveys();
        driver.location(-1.2833, 36.8167);
        driver.click("Brand Activation Check");
        driver.click("Sunrise Kiosk");
        driver.answer("Promoter's Name", "Ann Wairimu");
        driver.answer("Units Sold This Week", "52");
        driver.click("Yes");
        driver.click("Aisle");
        driver.answer("Juice", "20");
        driver.answer("Cola", "25");
        driver.click("Select Time");
        driver.time(18, 15);
        driver.answer("Photo Of The Display", "");
        driver.takePhoto();
        driver.click("Submit Survey");
        assertTrue(toasted("Select a valid day"));
        driver.answer("Busiest Day", "Friday");
        driver.click("Submit Survey");
        assertTrue(ShadowToast.getTextOfLatestToast().matches("You are 1,[0-9.]+ Metres away from Client site\\. You need to be within 50 metres\\."));
        assertEquals(3, driver.backend.store().records("surveySubmissions").size());
    }

    private void openSurveys() {
        driver.signIn("jane", "rep-pass-1");
        driver.click("Surveys");
        driver.click("My Surveys");
        driver.waitFor("the surveys", () -> driver.texts().contains("Outlet Recce"));
    }

    private static EditText field(View v, String text) {
        if (v instanceof EditText && text.contentEquals(((EditText) v).getText())) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = field(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
