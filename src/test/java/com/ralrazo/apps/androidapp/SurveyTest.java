package com.ralrazo.apps.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralrazo.apps.androidapp.activities.SurveyResultsActivity;
import com.ralrazo.apps.androidapp.activities.survey.SurveyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.List;

/** Surveys and activation reports: one test a job, from sign-in. */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest extends StartBase {

    @Test
    public void surveysAreDownloadedKeptAndSearched() {
        openSurveys();
        assertTrue(driver.texts().containsAll(List.of("Brand Activation Check", "Customer Satisfaction", "Outlet Recce")));
        try (Cursor rows = app.ralrazoRoomDatabase.getOpenHelper().getReadableDatabase().query("SELECT title FROM surveys")) {
            assertEquals(3, rows.getCount());
        }
        driver.menu("Search");
        driver.type("search_src_text", "brand");
        driver.settle();
        assertTrue(driver.texts().contains("Brand Activation Check"));
        assertFalse(driver.texts().contains("Outlet Recce"));
    }

    // The phone number in the wrong form is refused first.
    @Test
    public void aClientBasedSurveyIsAnsweredForThePickedClient() throws IOException {
        openSurveys();
        driver.location(-1.2921, 36.8219);
        driver.click("Outlet Recce");
        driver.click("Sunrise Kiosk");
        driver.answer("Outlet phone number *", "12345");
        driver.answer("Number of shelves *", "6");
        driver.click("Yes");
        driver.click("Acme");
        driver.click("Juices");
        driver.click("Snacks");
        driver.click("Capture location");
        driver.answer("Best day for deliveries", "Friday");
        driver.answer("Opening time", "07:30");
        driver.click("Select date");
        driver.date(2024, 2, 1);
        driver.click("Take photo");
        driver.takePhoto();
        driver.click("Submit");
        assertTrue(toasted("Provide valid answer options for all questions"));
        assertEquals(3, submissions().size());
        driver.answer("Outlet phone number *", "0711000102");
        driver.click("Submit");
        JsonObject sent = lastSubmission();
        assertEquals(102, sent.get("clientId").getAsInt());
        assertEquals("[\"Juices\",\"Snacks\"]", answers(sent, 105));
        assertEquals("[\"-1.2921,36.8219\"]", answers(sent, 106));
        assertEquals("[\"01/02/2024\"]", answers(sent, 109));
        assertTrue(answers(sent, 110).endsWith(".jpg\"]"));
        assertEquals(1, sent.getAsJsonArray("files").size());
        assertTrue(toasted("Survey successfully submitted"));
    }

    @Test
    public void theFormBesideThePreviousSubmissionIsSubmitted() throws IOException {
        openSurveys();
        driver.location(-1.2833, 36.8167);
        driver.click("Brand Activation Check");
        driver.click("Greenleaf Supermarket");
        driver.waitFor("the previous answers", () -> driver.texts().containsAll(List.of("Grace Achieng", "10/03/2025", "Cola : 45")));
        answerBrandActivationCheck();
        driver.click("Submit Survey");
        JsonObject sent = lastSubmission();
        assertEquals(101, sent.get("clientId").getAsInt());
        assertEquals("[\"Ann Wairimu\"]", answers(sent, 301));
        assertEquals("[\"Poster\",\"Stand\",\" \"]", answers(sent, 305));
        assertEquals("[\"18:15\"]", answers(sent, 309));
        assertTrue(toasted("Successfully submitted"));
    }

    // The form reached after the client pick of a survey that shows the previous submission, when there is none.
    @Test
    public void theSurveyFormIsSubmittedForAClientWithoutAPreviousSubmission() throws IOException {
        openSurveys();
        driver.location(-1.2921, 36.8219);
        driver.click("Brand Activation Check");
        driver.click("Sunrise Kiosk");
        driver.waitFor("the survey form", () -> driver.current() instanceof SurveyActivity);
        answerBrandActivationCheck();
        driver.click("Submit Survey");
        JsonObject sent = lastSubmission();
        assertEquals(102, sent.get("clientId").getAsInt());
        assertEquals("[\"Aisle\"]", answers(sent, 304));
        assertEquals("[\"Friday\"]", answers(sent, 308));
        assertTrue(toasted("Survey successfully submitted"));
    }

    @Test
    public void answersGivenOfflineWaitInDraftsUntilSubmittedOnline() {
        openSurveys();
        driver.setOnline(false);
        driver.click("Customer Satisfaction");
        driver.answer("Contact e-mail *", "buyer@greenleaf.example");
        driver.click("Yes");
        driver.answer("Rate from 1 to 5 *", "4");
        driver.answer("Prices", "3");
        driver.click("Submit");
        driver.menu("Drafts");
        assertTrue(driver.texts().containsAll(List.of("Customer Satisfaction", "General", "Pending")));
        assertEquals(3, submissions().size());
        driver.setOnline(true);
        driver.menu("Submit");
        driver.click("Yes");
        JsonObject sent = lastSubmission();
        assertEquals("[\"buyer@greenleaf.example\"]", answers(sent, 201));
        assertEquals("[\"4\",\"3\"]", answers(sent, 203));
        driver.settle();
        assertFalse(driver.texts().contains("Pending"));
    }

    // A task question raises a task, whose options show the submitted answers.
    @Test
    public void aSubmittedSurveysAnswersShowFromItsTask() {
        LocalDate today = LocalDate.now();
        openSurveys();
        driver.click("Customer Satisfaction");
        driver.answer("Contact e-mail *", "owner@lakeside.example");
        driver.click("No");
        driver.answer("Rate from 1 to 5 *", "2");
        driver.answer("Prices", "5");
        driver.click("Select date");
        driver.date(today.getYear(), today.getMonthValue(), today.getDayOfMonth());
        driver.click("Select start time");
        driver.time(9, 0);
        driver.click("Select end time");
        driver.time(9, 45);
        driver.click("Submit");
        lastSubmission();
        driver.back();
        driver.click("Visits");
        driver.click("Tasks");
        driver.click("Follow-up call");
        driver.click("View Survey");
        driver.waitFor("the results", () -> driver.current() instanceof SurveyResultsActivity);
        assertTrue(driver.texts().containsAll(List.of("owner@lakeside.example", "No", "Submission date: "
                + String.format("%02d/%02d/%d", today.getDayOfMonth(), today.getMonthValue(), today.getYear()))));
    }

    @Test
    public void theActivationReportDownloadsForADateRange() throws IOException {
        driver.signIn("jane", "rep-pass-1");
        driver.click("Surveys");
        driver.click("Activation Report");
        driver.click("@reportStartDate");
        driver.date(2025, 3, 1);
        driver.click("@reportEndDate");
        driver.date(2025, 4, 30);
        List<File> files = driver.downloads();
        assertEquals("activation-report-01-03-2025-to-30-04-2025.csv", files.get(0).getName());
        List<String> rows = Files.readAllLines(files.get(0).toPath());
        assertEquals(4, rows.size());
        assertTrue(rows.get(1).startsWith("10/03/2025,Brand Activation Check,Greenleaf Supermarket,\"Promoter's name: Grace Achieng;"));
        assertTrue(rows.get(3).startsWith("07/04/2025,Customer Satisfaction,,"));
    }

    @Test
    public void theClientActivationReportDownloadsForADateRange() throws IOException {
        driver.signIn("jane", "rep-pass-1");
        driver.click("Surveys");
        driver.click("Client Activation Report");
        driver.click("@reportStartDate");
        driver.date(2025, 3, 1);
        driver.click("@reportEndDate");
        driver.date(2025, 3, 31);
        List<File> files = driver.downloads();
        assertEquals(List.of("Client,Submissions,First,Last", "Greenleaf Supermarket,1,10/03/2025,10/03/2025",
                "Lakeside Wholesalers,1,18/03/2025,18/03/2025"), Files.readAllLines(files.get(0).toPath()));
    }

    // getSalesRepSurvey has no caller: called as the app would, once signed in.
    @Test
    public void theAssignedSurveysComeInTheSurveyViewsShape() {
        driver.signIn("jane", "rep-pass-1");
        List<SalesRepSurveyView> surveys = new Survey(app).getSalesRepSurvey();
        SalesRepSurveyView recce = surveys.stream().filter(s -> s.survey.title.equals("Outlet Recce")).findFirst().get();
        assertEquals("Client Based", recce.survey.type);
        assertEquals("Open Ended", recce.surveyQuestions.get(0).question.questionType);
        assertEquals(3, recce.surveyQuestions.get(3).answers.size());
        assertTrue(surveys.stream().anyMatch(s -> s.survey.showPreviousSubmission));
    }

    private void openSurveys() {
        driver.signIn("jane", "rep-pass-1");
        driver.click("Surveys");
        driver.click("My Surveys");
        driver.waitFor("the surveys", () -> driver.texts().contains("Outlet Recce"));
    }

    /** The answers of survey 3, as the dynamic forms take them. */
    private void answerBrandActivationCheck() throws IOException {
        driver.answer("Promoter's Name", "Ann Wairimu");
        driver.answer("Units Sold This Week", "52");
        driver.click("Yes");
        driver.click("Aisle");
        driver.click("Poster");
        driver.click("Stand");
        driver.answer("Juice", "20");
        driver.answer("Cola", "25");
        driver.click("Get Location");
        driver.answer("Busiest Day", "Friday");
        driver.click("Select Time");
        driver.time(18, 15);
        driver.answer("Photo Of The Display", "");
        driver.takePhoto();
    }

    private List<JsonObject> submissions() {
        return driver.backend.store().records("surveySubmissions");
    }

    /** The submission that the stand-in stored last, once one more than the three seeded came. */
    private JsonObject lastSubmission() {
        driver.waitFor("a stored submission", () -> submissions().size() == 4);
        driver.settle();
        return submissions().get(3);
    }

    private static String answers(JsonObject submission, int question) {
        for (JsonElement answer : submission.getAsJsonArray("questionAnswers"))
            if (answer.getAsJsonObject().get("question").getAsInt() == question)
                return answer.getAsJsonObject().get("answers").toString();
        return null;
    }
}
