/*
 * Shows a survey's previous submission for one client beside a blank answer form, then collects
 * the new answers and submits them once a precise enough location is held. onCreate builds the
 * whole screen in code through showPreviousSubmission, which reads the static survey,
 * previous-result and client fields, so these must be set before the activity starts. submitSurvey
 * walks the built grid back by widget type to fill a SurveyAnswerModelBinder, sets surveyTask and
 * starts PreviousSurveySubmissionConnector. That connector either polls for a location in
 * searchLocation or calls publishSurveyResult off the UI thread. Photos taken for picture
 * questions are stored in the pictures map by onActivityResult and are sent along with the
 * answers.
 */
package com.ralrazo.apps.androidapp;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.torlarex.common.ImageFactory;
import com.torlarex.common.LocationEntity;
import com.torlarex.common.LocationFactory;
import com.torlarex.common.Upload;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.data.entities.SurveyEntity;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the accuracy dialog's listener so that cancelling the dialog can stop the background
 * polling loop in searchLocation.
 */
public class PreviousSurveySubmissionActivity extends BaseActivity implements LocationAccuracyDialog.LocationAccuracyDialogListener {

    LinearLayout parentLayout;
    TableLayout surveyGrid;
    Button submitButton;
    RalrazoApplication appContext;
    /**
     * Supplies the question list that drives both columns of the grid, plus the survey id and type
     * used on submit; the activity never assigns it, so it must be set before launch.
     */
    public static SalesRepSurveyView salesRepSurveyView;
    /**
     * Only the first entry of surveyResults is displayed, so the list needs at least one entry.
     */
    public static SurveyResultView previousSurveySubmission;
    public static SalesRepSurveyResultView salesRepSurveyResultView;
    /**
     * Read only for Client Based surveys: its coordinates are compared with the device position
     * and its id is set on the binder.
     */
    public static ClientEntity selectedClient;
    public static SurveyEntity mSurvey;
    /**
     * Shared layout params, sized in pixels: fullViewParams adds 15 px top and bottom margins, and
     * fixedHeightParams fixes picture previews at 300 px tall.
     */
    LinearLayout.LayoutParams fullViewParams;
    LinearLayout.LayoutParams fixedViewParams;
    LinearLayout.LayoutParams fixedViewWrappedParams;
    LinearLayout.LayoutParams fixedHeightParams;
    /**
     * Selects what the next connector run does; doInBackground and onPostExecute both read this
     * field, so it is set before each execute and only changed mid-run by onPostExecute when it
     * chains into SubmitSurvey.
     */
    Task surveyTask;
    ProgressDialog pDialog;
    int labelsColor;
    Location currentLocation = null;
    /**
     * Accuracy from LocationFactory, compared against 20 throughout; 0 is treated as no fix, so a
     * usable value lies in 1..20. Starting at 100 keeps the first search from stopping on its
     * first check.
     */
    int locationAccuracy = 100;
    LocationAccuracyDialog locationAccuracyDialog = null;
    /**
     * Loop flag for searchLocation; it is set on the background thread and cleared either there,
     * when a fix is found, or by onDialogCancelClicked on the UI thread.
     */
    boolean searchingLocation = false;
    /**
     * Built anew by each submitSurvey call on the UI thread and read later by publishSurveyResult
     * on the background thread.
     */
    SurveyAnswerModelBinder surveyAnswerModelBinder;
    /**
     * Set by publishSurveyResult when a pre-submit check fails; onPostExecute shows it instead of
     * looking at the submission result.
     */
    String errorMessage = null;
    /**
     * Holds the string returned by Survey.submitSurvey; only "submitted" counts as success in
     * onPostExecute.
     */
    String submissionResullt = null;
    /**
     * The connector handles only SearchLocation, SubmitSurvey and SearchLocationAndSubmitSurvey;
     * any other value matches no case in either switch and does nothing.
     */
    enum Task
    {
        GetClients,SubmitSurvey,UpdateLocation,GetLatestSurveyResultSubmission,SearchLocation,SubmitSurveyAsync,SearchLocationAndSubmitSurvey;
    }
    /**
     * Path of the photo being captured or the file being picked; saved in onSaveInstanceState so
     * that a recreated activity can still find the capture.
     */
    String filePath = null;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    final int SCAN = 0;
    final int PICKFROMFILE = 1;
    /**
     * Id of the picture question whose preview was tapped last; onActivityResult files the
     * captured photo under it.
     */
    String currentQuestionId;
    /**
     * Maps a question id, as a string, to a local photo path, so submitSurvey can look up a photo
     * from the answer's question number; a retake for the same question replaces the earlier path.
     */
    Map<String,String> pictures = new HashMap<>();
    private final boolean surveyConstructed = false;
    /**
     * The preview that gets refreshed when the camera returns.
     */
    ImageView targetImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previous_survey_submission);

        parentLayout =  findViewById(R.id.previousSubmissionParentLayout);
        fullViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        fullViewParams.setMargins(0,15,0,15);
        fixedViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        fixedViewWrappedParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        fixedHeightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 300);
        labelsColor = Color.parseColor("#24c0d9");
        // The application object supplies getCurrentLocation and the queue of pending location
        // pushes used on submit.
        appContext = (RalrazoApplication)getApplicationContext();

        // Content is built only after setContentView, because showPreviousSubmission adds every
        // view into the layout found above.
        showPreviousSubmission();
    }

    /**
     * Builds the screen in code: three label/value blocks for client name, survey date and contact
     * person, then a two-column table with one row per question in salesRepSurveyView, then the
     * submit button. In each row the left cell shows the previous answer and the right cell holds
     * an input for the new one; only the right cell is tagged, which is how submitSurvey later
     * tells the two apart.
     */
    private void showPreviousSubmission()
    {
        // get(0) needs surveyResults to have at least one entry.
        SurveyResult result = previousSurveySubmission.surveyResults.get(0);
        List<SalesRepSurveyResultView> previousSurveyResults= result.salesRepResultViews;

        /*
            Add client name
         */
        LinearLayout clientNameLayout = new LinearLayout(this);
        clientNameLayout.setLayoutParams(fullViewParams);
        clientNameLayout.setOrientation(LinearLayout.VERTICAL);
        TextView clientNameLabel = new TextView(this);
        // The label prefix comes from the client alias that Utility returns, not from fixed text.
        clientNameLabel.setText(Utility.getClientAlias(this) +" Name");
        clientNameLabel.setTextColor(Color.parseColor("#24c0d9"));
        clientNameLabel.setLayoutParams(fixedViewParams);
        TextView clientName = new TextView(this);
        clientName.setText(result.clientName);
        clientName.setLayoutParams(fixedViewParams);
        clientNameLayout.addView(clientNameLabel);
        clientNameLayout.addView(clientName);
        parentLayout.addView(clientNameLayout);


        /*
            Add survey date
         */
        LinearLayout surveyDateLayout = new LinearLayout(this);
        surveyDateLayout.setLayoutParams(fullViewParams);

        TextView dateSubmittedLabel = new TextView(this);
        dateSubmittedLabel.setText("Survey Date");
        dateSubmittedLabel.setTextColor(Color.parseColor("#24c0d9"));
        dateSubmittedLabel.setLayoutParams(fixedViewParams);

        TextView dateSUbmitted = new TextView(this);
        dateSUbmitted.setText(result.dateSubmitted);
        dateSUbmitted.setLayoutParams(fixedViewParams);

        surveyDateLayout.addView(dateSubmittedLabel);
        surveyDateLayout.addView(dateSUbmitted);
        surveyDateLayout.setOrientation(LinearLayout.VERTICAL);
        parentLayout.addView(surveyDateLayout);

        /*
            Add client contact person
         */
        LinearLayout contactPersonLayout = new LinearLayout(this);
        contactPersonLayout.setLayoutParams(fullViewParams);

        TextView cpLabel = new TextView(this);
        cpLabel.setText("Contact Person/Owner");
        cpLabel.setTextColor(Color.parseColor("#24c0d9"));
        cpLabel.setLayoutParams(fixedViewParams);

        TextView contactPerson = new TextView(this);
        contactPerson.setText(result.clientContactName);
        contactPerson.setLayoutParams(fixedViewParams);

        contactPersonLayout.addView(cpLabel);
        contactPersonLayout.addView(contactPerson);
        contactPersonLayout.setOrientation(LinearLayout.VERTICAL);
        parentLayout.addView(contactPersonLayout);

        surveyGrid = new TableLayout(this);
        surveyGrid.setLayoutParams(fixedViewParams);
        // Stretching all columns splits the width between the previous-answer column and the input
        // column.
        surveyGrid.setStretchAllColumns(true);

        // The header row holds plain TextViews rather than a LinearLayout, so submitSurvey skips
        // it when it reads answers.
        TableRow tableHeader = new TableRow(this);
        TextView surveyQuestionHeader = new TextView(this);
        surveyQuestionHeader.setText("Previous Survey Results");
        surveyQuestionHeader.setTextColor(labelsColor);
        TextView answerHeader = new TextView(this);
        answerHeader.setText("Current Submission");
        answerHeader.setTextColor(labelsColor);
        tableHeader.addView(surveyQuestionHeader);
        tableHeader.addView(answerHeader);
        surveyGrid.addView(tableHeader);
        // Tag counter for the input cells, starting at 1; submitSurvey only checks that a tag is
        // present and never reads these numbers back.
        int layoutId = 1;
        for(SalesRepSurveyQuestionView questionView: salesRepSurveyView.surveyQuestions)
        {
            QuestionView question =  questionView.question;
            TableRow tableRow = new TableRow(this);
            LinearLayout previousAnswersLayout = new LinearLayout(this);
            previousAnswersLayout.setOrientation(LinearLayout.VERTICAL);

            TextView questionDesc = new TextView(this);
            questionDesc.setText(question.questionDescription);
            questionDesc.setTextColor(Color.parseColor("#24c0d9"));
            previousAnswersLayout.addView(questionDesc);

            SalesRepSurveyResultView previousQuestion =  null;
            // A linear search by question Id pairs this question with its previous answer; the
            // first match wins, and no match shows N/A.
            for(SalesRepSurveyResultView previousQ: previousSurveyResults)
            {
                if(previousQ.question.Id.equals(question.Id))
                {
                    previousQuestion = previousQ;
                    break;
                }
            }


            if(previousQuestion == null)
            {
                TextView questionAnswer = new TextView(this);
                questionAnswer.setText("N/A");
                previousAnswersLayout.addView(questionAnswer);
            }
            else if(previousQuestion.question.questionType.equals("Multiple Choice") ||
                    previousQuestion.question.questionType.equals("Open Ended Multiple Choice") ||
                    previousQuestion.question.questionType.equals("Closed Multiple"))
            {
                // For options [Red, Blue] saved from one unchecked and one checked box as [" ",
                // "Blue"], this prints "Red :  " and "Blue : Blue", since submitSurvey stores a
                // blank entry for each unchecked box to keep the positions aligned.
                for(int i=0;i< previousQuestion.question.questionOptions.size();i++)
                {
                    TextView questionAnswer = new TextView(this);
                    // Answers are read by the same index as questionOptions. An option with no
                    // answer at its index (a single choice gives one) shows "N/A".
                    questionAnswer.setText(previousQuestion.question.questionOptions.get(i) +" : "+(i >= previousQuestion.answers.size() ? "N/A":previousQuestion.answers.get(i)));
                    previousAnswersLayout.addView(questionAnswer);
                }
            }
            else
                if(previousQuestion.question.questionType.equals("Picture") &&
                        !previousQuestion.answers.isEmpty())
                {
                    ImageView imageView = new ImageView(this);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(300, 300));
                    String imageName = previousQuestion.answers.get(0);
                    // The first three characters are upper-cased before the name is appended to
                    // the endpoint, e.g. "abc_1.jpg" becomes "ABC_1.jpg", so stored names need at
                    // least three characters.
                    imageName = imageName.substring(0,3).toUpperCase() + imageName.substring(3);
                    // Glide loads the image asynchronously from the endpoint held in Settings and
                    // scales it to 300 by 300 px to match the view.
                    Glide.with(this).load(Settings.azureStorageEndpoint + imageName).apply(new RequestOptions().override(300, 300)).into(imageView);
                    previousAnswersLayout.addView(imageView);
                }
                else
                {
                    TextView questionAnswer = new TextView(this);
                    // Every other question type shows only its first answer, or N/A when nothing
                    // was saved.
                    questionAnswer.setText(previousQuestion.answers.isEmpty() ? "N/A":previousQuestion.answers.get(0));
                    previousAnswersLayout.addView(questionAnswer);
                }

            tableRow.addView(previousAnswersLayout);
            LinearLayout questionLayout = new LinearLayout(this);
            LinearLayout.LayoutParams fixedTextViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            fixedTextViewParams.setMargins(0,15,0,15);
            // This tag marks the input cell for submitSurvey; the previous-answer cell stays
            // untagged so old answers are never read back as new ones.
            questionLayout.setTag(layoutId);
            layoutId ++;
            questionLayout.setOrientation(LinearLayout.VERTICAL);
            TextView questionTitle = new TextView(this);
            questionTitle.setText(Utility.formatTitleStyle(question.questionDescription));
            questionTitle.setLayoutParams(fixedViewParams);
            // The title's tag holds the question Id, which submitSurvey parses with
            // Integer.parseInt, so Ids must be numeric. The title has to remain the first child so
            // the Id is set before the answer widgets that follow need it.
            questionTitle.setTag(question.Id);
            questionTitle.setTextColor(Color.parseColor("#24c0d9"));
            questionLayout.addView(questionTitle);
            questionLayout.setPadding(0,10,0,0);


            // Open Ended gives one EditText; the number answer type adds the decimal flag to the
            // numeric input type.
            if(question.questionType.equals("Open Ended"))
            {
                EditText questionAnswer = new EditText(this);

                if(question.answerType.equalsIgnoreCase("number"))
                    questionAnswer.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);

                questionLayout.addView(questionAnswer);
            }
            else
                if(question.questionType.equals("Closed"))
                {
                    RadioGroup radioGroup = new RadioGroup(this);
                    radioGroup.setOrientation(LinearLayout.VERTICAL);
                    RadioButton yesRadioButton = new RadioButton(this);
                    yesRadioButton.setText("Yes");
                    RadioButton noRadioButton = new RadioButton(this);
                    noRadioButton.setText("No");
                    radioGroup.addView(yesRadioButton);
                    radioGroup.addView(noRadioButton);
                    questionLayout.addView(radioGroup);
                }
                else
                    if(question.questionType.equals("Closed Multiple"))
                    {
                        RadioGroup radioGroup = new RadioGroup(this);
                        radioGroup.setOrientation(LinearLayout.VERTICAL);
                        for(QuestionAnswersView answersView: questionView.answers)
                        {
                            RadioButton radioButton = new RadioButton(this);
                            radioButton.setText(answersView.answerDescription);
                            radioGroup.addView(radioButton);
                        }
                        questionLayout.addView(radioGroup);
                    }
                    else
                        if(question.questionType.equals("Multiple Choice"))
                        {
                            for(QuestionAnswersView answersView: questionView.answers)
                            {
                                CheckBox questionAnswer = new CheckBox(this);
                                questionAnswer.setText(Utility.formatTitleStyle(answersView.answerDescription));
                                questionLayout.addView(questionAnswer);
                            }
                        }
                        else
                            if(question.questionType.equals("Open Ended Multiple Choice"))
                            {
                                for(QuestionAnswersView answersView: questionView.answers)
                                {
                                    EditText questionAnswer = new EditText(this);
                                    questionAnswer.setHint(answersView.answerDescription);

                                    if(question.answerType.equalsIgnoreCase("number"))
                                        questionAnswer.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);

                                    questionLayout.addView(questionAnswer);
                                }
                            }
                            else
                            if(question.questionType.equals("Gps"))
                            {
                                Button getLocationButton = new Button(this);
                                getLocationButton.setText("Get Location");
                                getLocationButton.setBackgroundResource(R.drawable.blue_background_button_statelist);
                                getLocationButton.setTextColor(Color.WHITE);

                                getLocationButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //Get current location and update it
                                        currentLocation = appContext.getCurrentLocation();
                                        // A null location, or an accuracy of 0 or above 20, is not
                                        // good enough, so the background search runs and shows the
                                        // accuracy dialog; otherwise the current fix is kept.
                                        if(currentLocation == null || LocationFactory.getLocationAccuracy(currentLocation) == 0 || LocationFactory.getLocationAccuracy(currentLocation) > 20)
                                        {
                                            surveyTask = Task.SearchLocation;
                                            new PreviousSurveySubmissionConnector().execute();
                                        }
                                        else
                                            Utility.showToasty(PreviousSurveySubmissionActivity.this,"Location Updated");
                                    }
                                });
                               questionLayout.addView(getLocationButton);
                            }
                            else
                                if(question.questionType.equals("Weekday"))
                                {
                                    // Items come from the weekdays array resource; submitSurvey
                                    // rejects the selected item when it equals "Day".
                                    Spinner weekdaysSpinner = new Spinner(this);
                                    ArrayAdapter<CharSequence> adapter = ArrayAdapter.
                                            createFromResource(this, R.array.weekdays, android.R.layout.simple_spinner_item);
                                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    weekdaysSpinner.setAdapter(adapter);
                                    questionLayout.addView(weekdaysSpinner);
                                }
                                else
                                    if(question.questionType.equals("Daytime"))
                                    {
                                        // A plain clickable TextView whose text is the answer; it
                                        // keeps "Select Time" until a time is picked, and
                                        // submitSurvey treats that text as no answer.
                                        TextView timeSelector = new TextView(this);
                                        timeSelector.setText("Select Time");
                                        timeSelector.setClickable(true);

                                        timeSelector.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                TimePickerDialog timePickerDialog = new TimePickerDialog(PreviousSurveySubmissionActivity.this, new TimePickerDialog.OnTimeSetListener() {
                                                    @Override
                                                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                                                        // The picker reports the hour in 0..23 even though
                                                        // the dialog is not set to 24-hour mode, so the
                                                        // stored text uses the 24-hour value.
                                                        timeSelector.setText(Utility.pad(hour) + ":" + Utility.pad(minute));
                                                    }
                                                }, Utility.getDateComponent(Utility.DateComponent.HOUR), Utility.getDateComponent(Utility.DateComponent.MINUTE), false);
                                                timePickerDialog.show();
                                            }
                                        });
                                        questionLayout.addView(timeSelector);
                                    }
                                    else if(question.questionType.equalsIgnoreCase("picture"))
                                    {
                                        // The preview's tag is the question Id; a tap opens the
                                        // camera and records which preview and question the
                                        // returned photo belongs to.
                                        final ImageView photoPreview = new ImageView(this);
                                        photoPreview.setLayoutParams(fixedHeightParams);
                                        photoPreview.setClickable(true);
                                        photoPreview.setTag(question.Id);
                                        photoPreview.setImageResource(R.drawable.ic_add_a_photo_black_faded_48dp);

                                        photoPreview.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // takePicture only launches the camera activity and
                                                // then returns, so the target and question id set
                                                // after it are still in place before
                                                // onActivityResult runs.
                                                takePicture();
                                                targetImageView = photoPreview;
                                                currentQuestionId = photoPreview.getTag().toString();
                                            }
                                        });

                                        questionLayout.addView(photoPreview);
                                    }

            questionLayout.invalidate();
            tableRow.addView(questionLayout);
            surveyGrid.addView(tableRow);
        }
        parentLayout.addView(surveyGrid);

        // submitSurvey disables this button while a run is in flight, and onPostExecute enables it
        // again when submitting fails or no location is found.
        submitButton = new Button(this);
        submitButton.setText("Submit Survey");
        submitButton.setLayoutParams(fullViewParams);
        submitButton.setBackgroundResource(R.drawable.blue_background_button_statelist);
        submitButton.setTextColor(Color.WHITE);
        parentLayout.addView(submitButton);
       submitButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
              submitSurvey();
           }
       });

    }

    /**
     * Clearing searchingLocation ends the loop in searchLocation at its next check, after the
     * current sleep of up to 2 seconds. The connector then finishes and onPostExecute reports
     * based on the last accuracy it saw.
     */
    @Override
    public void onDialogCancelClicked(DialogFragment dialog) {
      //Stop searching location
      locationAccuracyDialog.cancelDialog();
      searchingLocation = false;
    }

    /**
     * Runs the single step chosen by surveyTask off the UI thread; onPreExecute and onPostExecute
     * run on the UI thread and read the same field to match their work to that step.
     */
    private class PreviousSurveySubmissionConnector extends AsyncTask<Void,Void,Void>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Only a plain submit shows the progress dialog; the location tasks show the accuracy
            // dialog instead, from searchLocation.
            if(surveyTask == Task.SubmitSurvey)
            {
                pDialog = new ProgressDialog(PreviousSurveySubmissionActivity.this);
                Utility.showProgressDialog("Submitting survey...", pDialog);
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Both location tasks do the same background work and differ only in what
            // onPostExecute does afterwards.
            switch (surveyTask)
            {
                case SearchLocation:
                    searchLocation();
                    break;
                case SubmitSurvey:
                    publishSurveyResult();
                    break;
                case SearchLocationAndSubmitSurvey:
                    searchLocation();
                    break;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Hidden only for the same task that showed it in onPreExecute; when a search chains
            // into SubmitSurvey, the new run creates its own dialog.
            if(surveyTask == Task.SubmitSurvey)
                 Utility.hideProgressDialog(pDialog);

            switch (surveyTask){

                case SearchLocation:
                    // Only a failure is reported here; when a good fix is found, searchLocation
                    // has already closed the dialog.
                    if(locationAccuracy > 20 || locationAccuracy == 0)
                        Utility.showToasty(PreviousSurveySubmissionActivity.this,"Suitable location not found. Try again.");
                    break;
                case SubmitSurvey:
                    // A failed check in publishSurveyResult means nothing was sent, so
                    // submissionResullt is not looked at in that case.
                    if(errorMessage != null)
                    {
                        Utility.showToasty(PreviousSurveySubmissionActivity.this,errorMessage);
                        submitButton.setEnabled(true);
                        break;
                    }

                    // Success closes the activity; any other result string keeps the form open for
                    // another try.
                    if(submissionResullt.equals("submitted")) {
                        Utility.showToasty(PreviousSurveySubmissionActivity.this, "Successfully submitted");
                        finish();
                    }
                    else
                    {
                        Utility.showToasty(PreviousSurveySubmissionActivity.this,"Could not submit try again");
                        submitButton.setEnabled(true);
                    }
                    break;
                case  SearchLocationAndSubmitSurvey:
                    // Chains a second connector run with SubmitSurvey when the stored accuracy is
                    // 20 or better. An accuracy of 0 also passes this test, and
                    // publishSurveyResult then rejects it with the same location message.
                    if(locationAccuracy <= 20)
                    {
                        surveyTask = Task.SubmitSurvey;
                        new PreviousSurveySubmissionConnector().execute();
                    }
                    else
                    {
                        submitButton.setEnabled(true);
                        Utility.showToasty(PreviousSurveySubmissionActivity.this,"Suitable location not found. Try again.");
                    }
                    break;
            }
        }
    }

    /**
     * Runs on the connector's background thread: it shows the accuracy dialog through
     * runOnUiThread, then polls the application's location every 2 seconds and passes each
     * accuracy to the dialog. It stops when accuracy reaches 1..20, when the user cancels, or when
     * the sleep is interrupted, and leaves the result in locationAccuracy and currentLocation for
     * onPostExecute and publishSurveyResult.
     */
    private void searchLocation()
    {
        searchingLocation = true;
        locationAccuracyDialog = new LocationAccuracyDialog();
        runOnUiThread(() -> locationAccuracyDialog.show(getSupportFragmentManager(), "PreviousSurveySubmissionLocationDialog"));

        // Example: with readings of 35 then 20, the second pass stores 20, sleeps, and the next
        // pass leaves at the top check; a reading of 12 clears searchingLocation straight away,
        // and the loop ends after the sleep.
        while(searchingLocation)
        {
            // This is also met on the first pass when an earlier search already left a usable
            // value, so a repeat search returns at once.
            if(locationAccuracy <= 20 && locationAccuracy != 0) {
                runOnUiThread(() -> locationAccuracyDialog.cancelDialog());
                break;//location found no need to continue
            }

            currentLocation =  appContext.getCurrentLocation();

            if(currentLocation == null)
            {
                // A missing fix reports 0 to the dialog but leaves locationAccuracy as it was.
                locationAccuracyDialog.setLocationAccuracy(0);//location not found
            }
            else
            {
                locationAccuracy = LocationFactory.getLocationAccuracy(currentLocation);
                locationAccuracyDialog.setLocationAccuracy(locationAccuracy);
                if(locationAccuracy < 20 && locationAccuracy > 0) {
                    searchingLocation = false;
                    locationAccuracyDialog.cancelDialog();
                }
            }

            try {
                // The 2 second sleep paces the polling; an interrupt ends the search with whatever
                // accuracy was last stored.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * Runs on the UI thread and turns the grid back into answers: for each tagged right-hand cell
     * it builds one SurveyAnswerView, taking the question Id from the tagged title and the answers
     * from the input widgets by their type. Any invalid input shows a toast and returns before
     * anything is sent, leaving the button enabled. When all answers are gathered, an accuracy of
     * 0 or above 20 starts SearchLocationAndSubmitSurvey, and any other value starts SubmitSurvey.
     */
    private void submitSurvey()
    {
        int childCount = surveyGrid.getChildCount();
        surveyAnswerModelBinder = new SurveyAnswerModelBinder();
        // The survey id string must parse as an int, or this throws before any answers are read.
        surveyAnswerModelBinder.setSurveyId(Integer.parseInt(salesRepSurveyView.survey.id));
        surveyAnswerModelBinder.setSalesRepEmail(Utility.getUserEmail(this));

        for(int i=0;i<childCount;i++)
        {
            TableRow row = (TableRow) surveyGrid.getChildAt(i);

            for(int j=0;j<row.getChildCount();j++) {
                View view =  row.getChildAt(j);

                // The tag separates the input cell from the untagged previous-answer cell in the
                // same row.
                if(view instanceof LinearLayout &&
                   view.getTag() != null)
                {
                    LinearLayout questionAnswersLayout = (LinearLayout) view;
                    int answerChildCount = questionAnswersLayout.getChildCount();
                    SurveyAnswerView surveyAnswerView = new SurveyAnswerView();
                     // This local shadows the field, so reading a Gps answer here does not change
                     // the location used by the submit checks.
                     Location currentLocation;
                    for (int k=0;k<answerChildCount;k++)
                    {
                        View answerView = questionAnswersLayout.getChildAt(k);

                        // Order matters: CheckBox, EditText, Button and RadioButton are all
                        // TextView subclasses. The title is recognised first by its tag, then each
                        // widget type is tested, and the final plain TextView branch is left to
                        // catch the time selector.
                        if(answerView instanceof TextView &&
                           answerView.getTag() != null)
                        {
                           surveyAnswerView.setQuestion(Integer.parseInt(((TextView)answerView).getTag().toString()));
                        }
                        else
                            if(answerView instanceof RadioGroup)
                            {
                                // Adds the text of the checked button; with none checked the
                                // answer list stays empty, and the empty-answers check below
                                // rejects the question.
                                RadioGroup answerRadioGroup = (RadioGroup) answerView;
                                int radioCount = answerRadioGroup.getChildCount();

                                for(int radioIndex=0;radioIndex < radioCount; radioIndex++)
                                {
                                    RadioButton answerRadio = (RadioButton)answerRadioGroup.getChildAt(radioIndex);
                                    if(answerRadio.isChecked()) {
                                        String answer = answerRadio.getText().toString();

                                        surveyAnswerView.getAnswers().add(answer);
                                    }
                                }
                            }
                            else
                                if(answerView instanceof CheckBox)
                                {
                                    CheckBox answerCheckBox = (CheckBox) answerView;

                                    // Unchecked boxes still add an entry so that answer positions
                                    // match option positions in the index-based display of
                                    // showPreviousSubmission; because of this, a Multiple Choice
                                    // question is never empty even when nothing is ticked.
                                    if(answerCheckBox.isChecked())
                                    {
                                        String answer = answerCheckBox.getText().toString();
                                        surveyAnswerView.getAnswers().add(answer);
                                    }
                                    else
                                        surveyAnswerView.getAnswers().add(" ");//blank string for an unchecked option
                                }
                                else
                                    if(answerView instanceof EditText)
                                    {
                                        EditText answerEditText = (EditText)answerView;
                                        if(answerEditText.getText() == null)
                                        {
                                            Utility.showToasty(this,"Provide answers for all questions before submitting");
                                            return;
                                        }

                                         // An empty field is sent as an empty string.
                                         String answer = answerEditText.getText().toString();
                                         surveyAnswerView.getAnswers().add(answer);
                                    }
                                    else
                                        if(answerView instanceof Button)
                                        {
                                            // The Gps answer is the current position as
                                            // "latitude,longitude", e.g. "-1.29,36.82". With no
                                            // position a toast is shown but an empty string is
                                            // still added, so the question passes the
                                            // empty-answers check.
                                            currentLocation = appContext.getCurrentLocation();
                                            if(currentLocation == null)
                                            {
                                                Utility.showToasty(this,"We do not have your location. Turn on Gps and try again");
                                                surveyAnswerView.getAnswers().add("");
                                            }
                                            else
                                            {
                                                String answer = currentLocation.getLatitude()+","+currentLocation.getLongitude();
                                                surveyAnswerView.getAnswers().add(answer);
                                            }

                                        }
                                        else
                                            if(answerView instanceof TextView)
                                            {
                                                TextView timeSelector = (TextView)answerView;

                                                String time = timeSelector.getText().toString();

                                                // The placeholder text means no time was picked; the
                                                // comparison ignores case.
                                                if(time.equalsIgnoreCase("select time"))
                                                {
                                                    Utility.showToasty(this,"Select a valid time");
                                                    return;
                                                }

                                                surveyAnswerView.getAnswers().add(time);
                                            }
                                            else
                                                if(answerView instanceof Spinner)
                                                {
                                                    Spinner daySpinner = (Spinner)answerView;

                                                    String day = daySpinner.getSelectedItem().toString();

                                                    if(day != null && day.equals("Day"))
                                                    {
                                                        Utility.showToasty(this,"Select a valid day");
                                                        return;
                                                    }
                                                    surveyAnswerView.getAnswers().add(day);
                                                }
                                                else
                                                    if(answerView instanceof ImageView)
                                                    {
                                                        // Looks up the photo by the question Id set from the
                                                        // title earlier in this cell. Only the part after
                                                        // the last slash is sent, e.g.
                                                        // "/storage/pics/IMG_1.jpg" gives "IMG_1.jpg"; the
                                                        // full paths go separately to Survey.submitSurvey.
                                                        String picturePath = pictures.get(surveyAnswerView.getQuestion().toString());

                                                        if(picturePath == null)
                                                        {
                                                            Utility.showToasty(this,"Some photos missing");
                                                            return;
                                                        }

                                                        String fileName = picturePath.substring(picturePath.lastIndexOf("/") + 1);
                                                        surveyAnswerView.getAnswers().add(fileName);
                                                    }
                    }

                    // A question with no answers stops the whole submission; answered questions
                    // are added to the binder one entry each, in grid order.
                    if(!surveyAnswerView.getAnswers().isEmpty())
                        surveyAnswerModelBinder.getQuestionAnswers().add(surveyAnswerView);
                    else
                    {
                        Utility.showToasty(this,"Provide valid answer options for all questions");
                        return;
                    }
                }
            }
        }

        // The position is read again here, separately from any earlier Gps button press.
        currentLocation =  appContext.getCurrentLocation();
        locationAccuracy = LocationFactory.getLocationAccuracy(currentLocation);
        if(currentLocation == null || locationAccuracy == 0 || locationAccuracy > 20)
        {
            if(currentLocation != null)
                locationAccuracy = LocationFactory.getLocationAccuracy(currentLocation);

            if(locationAccuracy > 20 || locationAccuracy == 0) {
                submitButton.setEnabled(false);
                surveyTask = Task.SearchLocationAndSubmitSurvey;
                new PreviousSurveySubmissionConnector().execute();
            }
            else {
                surveyTask = Task.SubmitSurvey;
                submitButton.setEnabled(false);
                new PreviousSurveySubmissionConnector().execute();
            }
        }
        else
        {
            // The button is disabled before the async run so a second tap cannot start a parallel
            // submission.
            submitButton.setEnabled(false);
            surveyTask = Task.SubmitSurvey;
            new PreviousSurveySubmissionConnector().execute();
        }
    }

    /**
     * Runs on the background thread. It re-checks accuracy, and for Client Based surveys it needs
     * a device position and stored client coordinates, rejects a distance over 200 (reported in
     * metres), and attaches the client id. A failed check leaves a message in errorMessage and
     * sends nothing; otherwise it submits the binder with all local photo paths and queues the
     * position as a pending location push.
     */
    private void publishSurveyResult()
    {
        // Cleared first so that a message left by an earlier failed run cannot block this one in
        // onPostExecute.
        errorMessage = null;

        //check if we have precise location
        if(locationAccuracy > 20 || locationAccuracy == 0)
        {
            errorMessage =  "Suitable location not found. Try again.";
            return;
        }

        //Verify client location
        if(salesRepSurveyView.survey.type.equals("Client Based"))
        {
            if(currentLocation == null)
            {
                errorMessage =  "We do not have your location which is required to submit "+ Utility.getClientAlias(this) + " based survey. Try again.";
                return;
            }

            // Both coordinates at -1 mark a client with no stored location; a single -1 still
            // counts as set.
            if(selectedClient.latitude == -1 && selectedClient.longitude == -1)
            {
                errorMessage = Utility.getClientAlias(this) + " location not set";
                return;
            }

            double distance =  Utility.getDistanceBetweenCordinates(currentLocation.getLatitude(),currentLocation.getLongitude(),selectedClient.latitude,selectedClient.longitude);

            // For example, a distance of 250.4 fails here and is shown through
            // formatToTwoDecimalPlaces, while 150 passes.
            if( distance> 200)
            {
                errorMessage = "You are "+Utility.formatToTwoDecimalPlaces(distance)+" Metres away from "+Utility.getClientAlias(this)+" site. You need to be within 50 metres.";
                return;
            }

            surveyAnswerModelBinder.setClientId(selectedClient.id);
        }

        // Only the map's values, the local photo paths, are passed; each question is linked to its
        // photo through the file name in its answers. With no photos, null is passed instead of an
        // empty list.
        if(!pictures.isEmpty())
        {
            List<String> path = new ArrayList<>();
            for (Map.Entry<String,String> entry: pictures.entrySet())
                path.add(entry.getValue());

            // The returned string is stored for onPostExecute to judge.
            submissionResullt = new Survey(this).submitSurvey(surveyAnswerModelBinder,path);
        }
        else
            submissionResullt = new Survey(this).submitSurvey(surveyAnswerModelBinder,null);

        //Push Location
        if(currentLocation != null)
        {
            // Once the submission call returns, whatever its result, the position is queued in the
            // application for a later push, labelled as a survey fill.
            LocationEntity locationEntity = new LocationEntity();
            locationEntity.setDescription("User filled survey");
            locationEntity.setSalesRepEmail(Utility.getUserEmail(this));
            locationEntity.setDateTracked(new Date());
            locationEntity.setLatitude(currentLocation.getLatitude());
            locationEntity.setLongitude(currentLocation.getLongitude());

            // Only the first address match is used; a null or empty list leaves the physical
            // address unset.
            List<Address> address = Utility.getStreetAddress(currentLocation, this);
            if(address != null && !address.isEmpty())
                locationEntity.setPhysicalAddress((Utility.getAddress(address.get(0))));

            appContext.addLocationPendingPush(locationEntity);
        }
    }

    /**
     * Starts the camera so it writes a full-size photo to a new file. The path is kept in
     * filePath, while the camera receives a FileProvider content Uri under the package name plus
     * ".provider", so that authority must be declared for getUriForFile to succeed.
     */
    private void takePicture()
    {
        if(!Utility.deviceSupportsCamera(this))
        {
            Utility.showToasty(this,"Your device does not support camera");
            return;
        }

        Intent photoCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri fileUri = Upload.getOutputMediaUri(this,Upload.MEDIA_TYPE.IMAGE,null);
        // The path is taken from the file Uri here because the camera result is not read for a
        // path; onActivityResult relies on this field instead.
        filePath = fileUri.getPath();
        photoCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, androidx.core.content.FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", new java.io.File(filePath)));
        startActivityForResult(photoCaptureIntent, SCAN);
    }

    /**
     * For camera results it refreshes the tapped preview, swaps in the file produced by
     * ImageFactory.resizeImage with 700 and 600 when that returns a path, and stores the final
     * path under currentQuestionId. A cancelled capture changes nothing, so the question keeps any
     * earlier photo.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String resizedPath;

       switch (requestCode)
       {
           case SCAN:
               if (resultCode == RESULT_OK)
               {
                   if(filePath != null)
                   {
                       if(targetImageView != null)
                           targetImageView.setImageBitmap(Upload.getPreviewBitmap(filePath));
                       resizedPath = ImageFactory.resizeImage(Upload.getFullBitMap(filePath),700,600,this);
                       if(resizedPath != null)
                           filePath = resizedPath;
                       // Keyed by the question whose preview was tapped, so a retake overwrites
                       // that question's earlier path.
                       pictures.put(currentQuestionId,filePath);
                   }
                  else
                       Utility.showToasty(this,"An error occured gettin file.Try again");
               }
               break;
           // Picked files are checked by type, images are resized in the same way, and the
           // resulting path is kept only in filePath.
           case PICKFROMFILE:
               if (resultCode == RESULT_OK) {
                   Uri pickedFileUri = data.getData();
                   filePath = Upload.getPath(this, pickedFileUri);
                   if (Utility.fileIsImage(filePath)) {
                       Upload.getPreviewBitmap(filePath);
                       resizedPath = ImageFactory.resizeImage(Upload.getFullBitMap(filePath), 700, 600, this);
                       if (resizedPath != null)
                           filePath = resizedPath;
                       Utility.showToasty(this, "File added.");
                   } else if (Utility.fileIsValid(filePath)) {
                       Utility.showToasty(this, "File added.");
                   } else
                       Utility.showToasty(this, "Invalid file.Images,word,excel and pdf allowed");
               }
       }
    }

    /**
     * Keeps the pending photo path in the bundle so a capture can still be matched after the
     * activity is recreated, and passes the built child views to the application through
     * setPreviousSurveys.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("filePath",filePath);
        savedInstanceState.putBoolean("surveyConstructed",false);
        appContext.setPreviousSurveys(Utility.getLayoutChildren(parentLayout));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only filePath is read back from the bundle.
        filePath = savedInstanceState.getString("filePath");
    }
}
