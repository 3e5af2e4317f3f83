/*
 * Builds a survey form at runtime from the static salesRepSurveyView, with one vertical
 * LinearLayout per question that holds a tagged label and input widgets chosen by question type,
 * then reads those widgets back into answers when the submit button is pressed. Submission walks
 * the question layouts in order, checks each widget and fills a SurveyAnswerModelBinder. It then
 * chains two SurveyConnector runs: the SubmitSurveyAsync run applies the on-site rules and queues
 * a tracked location, and only if it sets no error does a SubmitSurvey run send the answers and
 * photo paths. viewModel.surveyTask decides both what a background run does and what its
 * completion handler does. Camera photos are recorded in viewModel.pictures under their question
 * id, which submission reads later.
 */
package com.ralrazo.apps.androidapp.activities.survey;

import android.app.DatePickerDialog;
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
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import com.torlarex.common.ImageFactory;
import com.torlarex.common.LocationEntity;
import com.torlarex.common.LocationFactory;
import com.torlarex.common.Upload;
import com.ralrazo.apps.androidapp.Client;
import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.RalrazoApplication;
import com.ralrazo.apps.androidapp.LocationAccuracyDialog;
import com.ralrazo.apps.androidapp.PreviousSurveySubmissionActivity;
import com.ralrazo.apps.androidapp.QuestionAnswersView;
import com.ralrazo.apps.androidapp.QuestionView;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.SalesRepAppointmentEntity;
import com.ralrazo.apps.androidapp.SalesRepSurveyQuestionView;
import com.ralrazo.apps.androidapp.SalesRepSurveyView;
import com.ralrazo.apps.androidapp.Survey;
import com.ralrazo.apps.androidapp.SurveyAnswerModelBinder;
import com.ralrazo.apps.androidapp.SurveyAnswerView;
import com.ralrazo.apps.androidapp.SurveyResultView;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.data.entities.SurveyEntity;
import com.ralrazo.apps.androidapp.data.models.User;
import com.ralrazo.apps.androidapp.util.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Implementing the dialog listener is how a user's cancel reaches onDialogCancelClicked and stops
 * a running location search.
 */
public class SurveyActivity extends BaseActivity implements LocationAccuracyDialog.LocationAccuracyDialogListener {

    /**
     * Container the form is appended to; submitSurvey reads its direct children back and treats
     * each LinearLayout child as one question.
     */
    LinearLayout parentLayout = null;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult: SCAN marks a
     * camera capture and PICKFROMFILE a picked file.
     */
    public final int SCAN = 0;
    public final int PICKFROMFILE = 1;
    /**
     * Survey definition that constructSurvey renders and submitSurvey takes the survey id from; it
     * is dereferenced without a null check, so it must be set before this activity is created.
     */
    public static SalesRepSurveyView salesRepSurveyView;
    public static SurveyEntity mSurvey;
    SurveyAnswerModelBinder surveyAnswerModelBinder;
    /**
     * Client the answers are attached to; publishSurveyResult for Client Based surveys and the
     * GetLatestSurveyResultSubmission task dereference it, so those paths need it set.
     */
    public static ClientEntity selectedClient;
    /**
     * Written on the background thread by the GetLatestSurveyResultSubmission task and read in
     * that task's onPostExecute.
     */
    SurveyResultView latestResultSubmission = null;
    LocationAccuracyDialog locationAccuracyDialog;
    RalrazoApplication appContext;
    /**
     * Shared by the two chained SurveyConnector runs: created and shown before the
     * SubmitSurveyAsync step, and hidden when that step fails or when the SubmitSurvey step
     * finishes.
     */
    ProgressDialog pDialog;

    Spinner clientsSpinner;
    /**
     * Picture question view last tapped; onActivityResult draws the captured photo into it. It
     * lives only on the activity, unlike viewModel.currentQuestionId.
     */
    ImageView targetImageView = null;
    SurveyActivityViewModel viewModel;

    Button submitButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);
        ScrollView scrollView = findViewById(R.id.layout);
        scrollView.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        // The view model holds the photo map, current question id, file path and task state, so
        // these outlive activity recreation such as a rotation.
        viewModel = ViewModelProviders.of(this).get(SurveyActivityViewModel.class);
        parentLayout = findViewById(R.id.surveyParentLayout);

        pDialog = new ProgressDialog(this);
        appContext = (RalrazoApplication) getApplicationContext();
        locationAccuracyDialog = new LocationAccuracyDialog();
        if (viewModel.filePath != null && targetImageView != null) {
            targetImageView.setImageURI(Uri.parse(viewModel.filePath));
        }

        constructSurvey();
    }

    private void constructSurvey() {
        constructSurvey(false);
    }

    /**
     * Appends the title, the optional notes, one layout per question and the submit button to
     * parentLayout, in that order; submitSurvey depends on the question layouts being the only
     * LinearLayout children. Orientation stays locked while the views are added and is unlocked at
     * the end.
     */
    private void constructSurvey(Boolean refresh) {
        Utility.lockScreenOrientation(this);
        LinearLayout.LayoutParams layoutParamsFill = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams layoutParamsMarginBottom = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsMarginBottom.setMargins(0, 15, 0, 15);
        LinearLayout.LayoutParams layoutParamsFullWidth = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Photo previews get a fixed height of 300 pixels; the other params use full width with
        // wrapped height, and all margins here are in pixels.
        LinearLayout.LayoutParams layoutParamsFullBig = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 300);

        final TextView mTitle = new TextView(this);
        mTitle.setText(Utility.formatTitleStyle(salesRepSurveyView.survey.title));
        mTitle.setLayoutParams(layoutParamsMarginBottom);
        parentLayout.addView(mTitle);
        // A description view is added only when notes exist and are non-empty.
        if (salesRepSurveyView.survey.notes != null && !salesRepSurveyView.survey.notes.isEmpty()) {
            TextView mDescription = new TextView(this);
            mDescription.setText(Utility.formatTitleStyle(salesRepSurveyView.survey.notes));
            mDescription.setTextSize(16);
            mDescription.setLayoutParams(layoutParamsMarginBottom);
            parentLayout.addView(mDescription);
        }
        for (SalesRepSurveyQuestionView surveyQuestion : salesRepSurveyView.surveyQuestions) {
            final LinearLayout linearLayout = new LinearLayout(this);
            LinearLayout.LayoutParams paramsLinearLayout = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsLinearLayout.setMargins(0, 15, 0, 15);
            linearLayout.setLayoutParams(paramsLinearLayout);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            QuestionView question = surveyQuestion.question;
            TextView mQuestion = new TextView(this);
            mQuestion.setText(Utility.formatTitleStyle(question.questionDescription));
            mQuestion.setLayoutParams(layoutParamsFullWidth);
            // The question id on the label's tag is how submitSurvey links answers to questions;
            // the label must stay the first child so the id is set before any other widget in the
            // layout is read.
            mQuestion.setTag(question.Id);
            mQuestion.setTextColor(Color.parseColor("#24c0d9"));
            linearLayout.addView(mQuestion);
            linearLayout.setPadding(0, 10, 0, 0);

            // Types are matched by exact text, except picture and date, which ignore case; an
            // unmatched type leaves only the label, and submitSurvey then rejects that question as
            // having no answer.
            if (question.questionType.equals("Open Ended")) {
                EditText mText = new EditText(this);
                mText.setLayoutParams(layoutParamsFullWidth);
                // A number answer type gets a decimal number keyboard; any other answerType keeps
                // free text.
                if (question.answerType.equalsIgnoreCase("number")) {
                    mText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
                linearLayout.addView(mText);
            } else if (question.questionType.equals("Closed")) {
                // Closed questions always offer fixed Yes and No buttons; the RadioGroup makes
                // them exclusive, and if neither is checked no answer is added.
                RadioGroup mRadioGroup = new RadioGroup(this);
                mRadioGroup.setLayoutParams(layoutParamsMarginBottom);
                mRadioGroup.setOrientation(RadioGroup.VERTICAL);
                RadioButton yesButton = new RadioButton(this);
                yesButton.setLayoutParams(layoutParamsFullWidth);
                yesButton.setText("Yes");

                RadioButton noButton = new RadioButton(this);
                noButton.setLayoutParams(layoutParamsFullWidth);
                noButton.setText("No");

                mRadioGroup.addView(yesButton);
                mRadioGroup.addView(noButton);
                linearLayout.addView(mRadioGroup);
            } else if (question.questionType.equals("Closed Multiple")) {
                // One radio button per configured answer, so only one can be chosen; the button's
                // text is what gets submitted.
                RadioGroup mRadioGroup = new RadioGroup(this);
                mRadioGroup.setLayoutParams(layoutParamsMarginBottom);
                mRadioGroup.setOrientation(RadioGroup.VERTICAL);

                for (QuestionAnswersView answer : surveyQuestion.answers) {
                    RadioButton mRadioButton = new RadioButton(this);
                    mRadioButton.setLayoutParams(layoutParamsFullWidth);
                    mRadioButton.setText(answer.answerDescription);
                    mRadioGroup.addView(mRadioButton);
                }
                linearLayout.addView(mRadioGroup);
            } else if (question.questionType.equals("Multiple Choice")) {

                // Checkboxes go straight into the question layout rather than a group, so any
                // number can be ticked; submitSurvey sends one entry per box in this order.
                for (QuestionAnswersView answer : surveyQuestion.answers) {
                    CheckBox mCheckBox = new CheckBox(this);
                    mCheckBox.setText(Utility.formatTitleStyle(answer.answerDescription));
                    mCheckBox.setLayoutParams(layoutParamsFullWidth);
                    linearLayout.addView(mCheckBox);
                }
            } else if (question.questionType.equals("Open Ended Multiple Choice")) {

                // One text field per configured answer, with the answer text as a hint;
                // submitSurvey requires every one of these fields to be filled.
                for (QuestionAnswersView answer : surveyQuestion.answers) {
                    final EditText mEditText = new EditText(this);
                    mEditText.setHint(answer.answerDescription);
                    mEditText.setLayoutParams(layoutParamsFullWidth);
                    if (question.answerType.equalsIgnoreCase("number")) {
                        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    }
                    linearLayout.addView(mEditText);
                }
            } else if (question.questionType.equals("Gps")) {
                final Button mButton = new Button(this);
                mButton.setText("Get Location");
                mButton.setLayoutParams(layoutParamsFullWidth);
                mButton.setBackgroundResource(R.drawable.blue_background_button_statelist);
                mButton.setTextColor(Color.WHITE);
                // Stores the location read at the moment of the click in viewModel.currentLocation
                // and reports whether one was found; the value submitted for this question is read
                // again at submit time, not taken from this click.
                mButton.setOnClickListener(v -> {
                    viewModel.currentLocation = appContext.getCurrentLocation();
                    if (viewModel.currentLocation == null) {
                        Utility.showToasty(getApplicationContext(), "Could not determine your location. Try again with Gps enabled");
                    } else {
                        Utility.showToasty(SurveyActivity.this, "Location Updated");
                    }
                });


                linearLayout.addView(mButton);
            } else if (question.questionType.equals("Weekday")) {
                final Spinner mSpinner = new Spinner(this);
                mSpinner.setLayoutParams(layoutParamsFullWidth);
                // Weekday choices come from a string array resource; submitSurvey refuses a
                // selection whose text is "Day".
                ArrayAdapter<CharSequence> spinnerArrayAdapter = ArrayAdapter.createFromResource(
                        this, R.array.weekdays, android.R.layout.simple_spinner_item);

                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                mSpinner.setAdapter(spinnerArrayAdapter);
                linearLayout.addView(mSpinner);
            } else if (question.questionType.equals("Daytime")) {

                final TextView timeView = new TextView(this);
                timeView.setLayoutParams(layoutParamsFullWidth);
                // The placeholder also marks a missing answer: submitSurvey compares it, ignoring
                // case, with "select time", so a change here needs the same change there.
                timeView.setText("Select Time");
                timeView.setClickable(true);
                timeView.setOnClickListener(v -> {
                    TimePickerDialog mTimePicker = new TimePickerDialog(SurveyActivity.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hour, int minute) {
                            // The picker returns an hour from 0 to 23 even though the dialog uses
                            // a 12-hour clock, so 3:05 PM is stored as "15:05".
                            timeView.setText(pad(hour) + ":" + pad(minute));
                        }
                    }, Utility.getDateComponent(Utility.DateComponent.HOUR), Utility.getDateComponent(Utility.DateComponent.MINUTE), false);
                    mTimePicker.show();
                });
                linearLayout.addView(timeView);
            } else if (question.questionType.equalsIgnoreCase("picture")) {
                final ImageView photoPreview = new ImageView(this);
                photoPreview.setLayoutParams(layoutParamsFullBig);
                photoPreview.setClickable(true);
                // Tagged with the question id like the label, but an ImageView is not a TextView,
                // so submitSurvey does not read this tag.
                photoPreview.setTag(question.Id);
                photoPreview.setImageResource(R.drawable.ic_add_a_photo_black_faded_48dp);
                photoPreview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // takePicture only starts the camera activity, so the target view and
                        // question id below are set before its result reaches onActivityResult;
                        // the id is kept in the view model so the photo can still be keyed after
                        // recreation.
                        takePicture();
                        targetImageView = photoPreview;
                        viewModel.currentQuestionId = photoPreview.getTag().toString();

                    }
                });
                linearLayout.addView(photoPreview);
            } else if (question.questionType.equalsIgnoreCase("date")) {
                final TextView timeView = new TextView(this);
                timeView.setLayoutParams(layoutParamsFullWidth);
                timeView.setClickable(true);
                // As with the time prompt, submitSurvey matches this text to detect a date that
                // was never picked.
                timeView.setText("Select a Date");
                timeView.setFocusable(true);
                timeView.setTextSize(24);
                timeView.setOnClickListener(v -> {
                    DatePickerDialog mDatePicker = new DatePickerDialog(SurveyActivity.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int day) {

                            timeView.setText(getDate(year, month, day));
                        }
                    }, Utility.getDateComponent(Utility.DateComponent.YEAR), Utility.getDateComponent(Utility.DateComponent.MONTH), Utility.getDateComponent(Utility.DateComponent.DAY));
                    mDatePicker.show();
                });
                linearLayout.addView(timeView);
            }
            linearLayout.invalidate();
            parentLayout.addView(linearLayout);
        }

        // Added after all question layouts; since it is a Button and not a LinearLayout, answer
        // collection skips it.
        submitButton = new Button(SurveyActivity.this);
        submitButton.setText("Submit Survey");
        submitButton.setLayoutParams(layoutParamsMarginBottom);
        submitButton.setBackgroundResource(R.drawable.blue_background_button_statelist);
        submitButton.setTextColor(Color.WHITE);
        submitButton.setOnClickListener(v -> submitSurvey());
        parentLayout.addView(submitButton);
        Utility.unLockScreenOrientation(this);
    }

    /**
     * Builds a new answer binder on every press, so a retry after a failure re-reads every widget.
     * It stops with a toast at the first invalid answer, and only when every question passes and a
     * location is available does it start the SubmitSurveyAsync step and disable the button.
     */
    private void submitSurvey() {

        int surveyChildCount = parentLayout.getChildCount();
        surveyAnswerModelBinder = new SurveyAnswerModelBinder();
        // The survey id and every question tag are parsed as integers, so they must hold numeric
        // text or parseInt throws.
        surveyAnswerModelBinder.setSurveyId(Integer.parseInt(salesRepSurveyView.survey.id));
        surveyAnswerModelBinder.setSalesRepEmail(Utility.getUserEmail(this));
        for (int index = 0; index < surveyChildCount; index++) {
            Object obj = parentLayout.getChildAt(index);
            // Only LinearLayout children are questions; the title and notes TextViews and the
            // submit Button fall through.
            if (obj instanceof LinearLayout) {
                LinearLayout mLayout = (LinearLayout) obj;
                SurveyAnswerView mSurveyAnswerView = new SurveyAnswerView();
                int childrenCount = mLayout.getChildCount();
                for (int i = 0; i < childrenCount; i++) {
                    View mView = mLayout.getChildAt(i);
                    // The order of the instanceof checks matters because CheckBox, Button and
                    // EditText are all TextViews: the tagged label is caught first, and the more
                    // specific types come before the plain TextView branch.
                    if (mView instanceof TextView && mView.getTag() != null) {
                        mSurveyAnswerView.setQuestion(Integer.parseInt(mView.getTag().toString()));
                    } else if (mView instanceof RadioGroup) {
                        RadioGroup mRadioGroup = (RadioGroup) mView;
                        int radioChildCount = mRadioGroup.getChildCount();
                        RadioButton mRadioButton;
                        // Only the first checked button counts; with none checked nothing is
                        // added, and the empty-answer check below rejects the question.
                        for (int j = 0; j < radioChildCount; j++) {
                            mRadioButton = (RadioButton) mRadioGroup.getChildAt(j);
                            if (mRadioButton.isChecked()) {
                                mSurveyAnswerView.getAnswers().add(mRadioButton.getText().toString());
                                break;
                            }
                        }
                    } else if (mView instanceof CheckBox) {
                        CheckBox mCheckBox = (CheckBox) mView;
                        if (mCheckBox.isChecked()) {
                            mSurveyAnswerView.getAnswers().add(mCheckBox.getText().toString());
                        } else {
                            // Unticked boxes still add a single space so each entry keeps its
                            // position; for boxes A, B and C with only B ticked, the answers are "
                            // ", "B", " ".
                            mSurveyAnswerView.getAnswers().add(" ");
                        }
                    } else if (mView instanceof EditText) {
                        EditText mEditText = (EditText) mView;
                        // A blank or whitespace-only field aborts the whole submission, so for
                        // Open Ended Multiple Choice every field must be filled.
                        if (mEditText.getText() != null && !mEditText.getText().toString().trim().isEmpty()) {
                            mSurveyAnswerView.getAnswers().add(mEditText.getText().toString());
                        } else {
                            Utility.showToasty(SurveyActivity.this, "Provide answers for all questions before submitting");
                            return;
                        }
                    } else if (mView instanceof Button) {
                        Location latestLocation = appContext.getCurrentLocation();
                        if (latestLocation == null) {
                            Utility.showToasty(SurveyActivity.this, "We do not have your location. Turn on Gps and try again");
                            mSurveyAnswerView.getAnswers().add("");
                        } else {
                            // Coordinates are joined by a comma with no space, so latitude 1.5 and
                            // longitude 36.8 become "1.5,36.8".
                            String locationText = latestLocation.getLatitude() + "," + latestLocation.getLongitude();
                            mSurveyAnswerView.getAnswers().add(locationText);
                        }
                    } else if (mView instanceof TextView) {
                        TextView mTextView = (TextView) mView;
                        String answerText = mTextView.getText().toString();
                        // Time and date fields that were never set still show their placeholder
                        // text, which is how an unanswered question is detected.
                        if (answerText.equalsIgnoreCase("select time")) {
                            Utility.showToasty(SurveyActivity.this, "Select a valid time");
                            return;
                        } else if (answerText.equalsIgnoreCase("select a date")) {
                            Utility.showToasty(SurveyActivity.this, "Select a valid date");
                            return;
                        }
                        mSurveyAnswerView.getAnswers().add(answerText);
                    } else if (mView instanceof Spinner) {
                        Spinner mSpinner = (Spinner) mView;
                        String selectedText = mSpinner.getSelectedItem().toString();
                        if (selectedText != null && selectedText.equals("Day")) {
                            Utility.showToasty(SurveyActivity.this, "Select a valid day");
                            return;
                        }
                        mSurveyAnswerView.getAnswers().add(selectedText);
                    } else if (mView instanceof ImageView) {
                        // Looks up the photo path that onActivityResult recorded under this
                        // question's id; the label before this view must already have set the
                        // question, and a missing photo aborts the submission.
                        String fileUrl = viewModel.pictures.get(mSurveyAnswerView.getQuestion().toString());
                        if (fileUrl == null) {
                            Utility.showToasty(SurveyActivity.this, "Some photos missing");
                            return;
                        }
                        // Only the file name is sent as the answer, so "/dir/sub/img.jpg" becomes
                        // "img.jpg"; the full paths are sent separately as photo links in the
                        // SubmitSurvey step.
                        fileUrl = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
                        mSurveyAnswerView.getAnswers().add(fileUrl);
                    }

                }
                // Catches questions that produced nothing, such as an unanswered radio group or an
                // unknown type that has only a label.
                if (mSurveyAnswerView.getAnswers().isEmpty()) {
                    Utility.showToasty(SurveyActivity.this, "Provide valid answer options for all questions");
                    return;
                }
                surveyAnswerModelBinder.getQuestionAnswers().add(mSurveyAnswerView);
            }
        }
        // Every submission needs a fresh location, even a survey with no Gps question;
        // publishSurveyResult uses it for the distance check and for the tracked location.
        viewModel.currentLocation = appContext.getCurrentLocation();
        if (viewModel.currentLocation == null) {
            Utility.showToasty(SurveyActivity.this, "Your location could not be determined. Try again with Gps enabled");
        } else {
            viewModel.surveyTask = SurveyActivityViewModel.Task.SubmitSurveyAsync;
            // Starts the two-step chain; onPostExecute launches the SubmitSurvey step only if this
            // first step sets no error message, and the button stays disabled until the chain
            // fails.
            new SurveyConnector().execute();
            submitButton.setEnabled(false);
        }
    }

    /**
     * Pads to two digits: 7 becomes "07" and 12 stays "12".
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    @Override
    public void onDialogCancelClicked(DialogFragment dialog) {
        // Clearing searchingLocation ends the polling loop in searchLocation at its next check. An
        // accuracy of 0 means no reading was taken and anything above 20 is too coarse, so both
        // show the failure toast.
        locationAccuracyDialog.cancelDialog();
        viewModel.searchingLocation = false;
        if (viewModel.locationAccuracy > 20 || viewModel.locationAccuracy == 0) {
            Utility.showToasty(SurveyActivity.this, "Suitable location not found. Try again.");
        }
    }

    /**
     * Runs one background job chosen by viewModel.surveyTask and handles its outcome on the UI
     * thread; the task must be set before execute() because both phases switch on it, and
     * onPostExecute may change it to launch the next job.
     */
    private class SurveyConnector extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A dialog is created only for the first submit step; the SubmitSurvey run that
            // follows reuses it, so one dialog stays up across both steps.
            if (viewModel.surveyTask == SurveyActivityViewModel.Task.SubmitSurveyAsync) {
                pDialog = new ProgressDialog(SurveyActivity.this);
                Utility.showProgressDialog("Submitting survey", pDialog);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            switch (viewModel.surveyTask) {
                case GetClients:
                    Client mClient = new Client(SurveyActivity.this);
                    viewModel.clientsList = mClient.getClientEntities();
                    break;
                case SubmitSurvey:
                    Survey survey = new Survey(SurveyActivity.this);
                    // Client Based surveys may already have the client id set by
                    // publishSurveyResult; this line sets it for any survey whenever a client is
                    // selected.
                    if (selectedClient != null) {
                        surveyAnswerModelBinder.setClientId(selectedClient.id);
                    }
                    try {
                        viewModel.error = null;
                        List<String> photoLinks = null;
                        // Sends the full local paths of all recorded photos in map iteration
                        // order, or null when no photo was taken.
                        if (viewModel.pictures != null && !viewModel.pictures.isEmpty()) {
                            photoLinks = new ArrayList<>();
                            for (Map.Entry<String, String> entry : viewModel.pictures.entrySet()) {
                                photoLinks.add(entry.getValue());
                            }
                        }
                        // onPostExecute treats only a response equal to "submitted" as success;
                        // any exception becomes a generic error message.
                        viewModel.submitResponse = survey.submitSurvey(surveyAnswerModelBinder, photoLinks);
                    } catch (Exception e) {
                        viewModel.error = "Encountered an error while submitting. Check your internet and try again";
                        e.printStackTrace();
                    }

                    break;
                case UpdateLocation:
                    User user = new User(SurveyActivity.this);
                    user.updateLocation(viewModel.locationEntity);
                    break;
                case GetLatestSurveyResultSubmission:
                    Survey submission = new Survey(SurveyActivity.this);
                    // selectedClient is dereferenced here, so this task needs a selected client.
                    latestResultSubmission = submission.findLatestSalesRepSurveyResultSubmission(Integer.parseInt(salesRepSurveyView.survey.id), selectedClient.id);
                    break;
                case SearchLocation:
                    searchLocation();
                    break;
                case SubmitSurveyAsync:
                    publishSurveyResult();
                    break;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Every task except SubmitSurveyAsync hides the dialog here, so a successful first
            // step keeps it visible while the second step runs.
            if (viewModel.surveyTask != SurveyActivityViewModel.Task.SubmitSurveyAsync) {
                Utility.hideProgressDialog(pDialog);
            }
            switch (viewModel.surveyTask) {
                case GetClients:
                    constructSurvey();
                    break;
                case SubmitSurvey:
                    Utility.hideProgressDialog(pDialog);
                    // The activity finishes only on the "submitted" response; otherwise the error
                    // or a generic message is shown and the button is re-enabled for a retry.
                    if (viewModel.submitResponse != null && viewModel.submitResponse.equals("submitted")) {
                        Utility.showToasty(SurveyActivity.this, "Survey successfully submitted");
                        finish();
                        break;
                    } else if (viewModel.error != null) {
                        Utility.showToasty(SurveyActivity.this, viewModel.error);
                    } else {
                        Utility.showToasty(SurveyActivity.this, "Survey could not submit. Try again");
                    }
                    submitButton.setEnabled(true);
                    break;
                case GetLatestSurveyResultSubmission:
                    Intent submissionIntent = new Intent(SurveyActivity.this, PreviousSurveySubmissionActivity.class);
                    // Nothing opens when there is no submission or it holds no results; the result
                    // reaches the next activity through its static field.
                    if (latestResultSubmission == null || latestResultSubmission.surveyResults == null || latestResultSubmission.surveyResults.isEmpty()) {
                        Utility.showToasty(SurveyActivity.this, "No Results submitted yet");
                        return;
                    }
                    PreviousSurveySubmissionActivity.previousSurveySubmission = latestResultSubmission;
                    startActivity(submissionIntent);
                    break;
                case SearchLocation:
                    // An accuracy of 0 means no reading and above 20 is too coarse, so 35 fails
                    // while 12 succeeds.
                    if (viewModel.locationAccuracy > 20 || viewModel.locationAccuracy == 0) {
                        Utility.showToasty(SurveyActivity.this, "Suitable location not found. Try again.");
                    } else {
                        Utility.showToasty(SurveyActivity.this, "Location Updated");
                    }
                    break;
                case SubmitSurveyAsync:
                    if (viewModel.errorMessage != null) {
                        Utility.showToasty(SurveyActivity.this, viewModel.errorMessage);
                        Utility.hideProgressDialog(pDialog);
                        submitButton.setEnabled(true);
                    }
                    else {
                        // With no error from publishSurveyResult, the task switches to
                        // SubmitSurvey and a new connector sends the answers.
                        viewModel.surveyTask = SurveyActivityViewModel.Task.SubmitSurvey;
                        new SurveyConnector().execute();
                    }
                    break;
            }
        }
    }

    /**
     * Runs on the background thread as the first submit step and reports failure only through
     * viewModel.errorMessage, which it clears first. For Client Based surveys, submission is
     * allowed when today's appointments show the selected client in session; otherwise the user
     * must be within 200 metres of the client's stored coordinates.
     */
    private void publishSurveyResult() {
        viewModel.errorMessage = null;
        Boolean onSite = true;
        if (salesRepSurveyView.survey.type.equals("Client Based")) {
            Client clientObject = new Client(SurveyActivity.this);
            // Appointments are fetched for today's date, formatted by Utility as day, month, year.
            String date = Utility.formatDateToDayMonthYear(new Date());
            List<SalesRepAppointmentEntity> appointmentList = clientObject.getSalesRepAppointments(date);
            onSite = false;
            for (SalesRepAppointmentEntity appointment : appointmentList) {
                // Client ids are compared as strings, and the status match ignores case.
                if (appointment.ClientId.equals(String.valueOf(selectedClient.id)) && appointment.Status.equalsIgnoreCase("in session")) {
                    onSite = true;
                    break;
                }
            }
            if (!onSite) {
                if (viewModel.currentLocation == null) {
                    viewModel.errorMessage = "We do not have your location which is required to submit client based survey. Try again.";
                    return;
                }
                // Both coordinates equal to -1 marks a client with no stored location.
                if (selectedClient.latitude == -1 && selectedClient.longitude == -1) {
                    viewModel.errorMessage = String.format("%s location not set", Utility.getClientAlias(this));
                    return;
                }
                // distanceBetween writes the distance in metres to element 0; the other slots hold
                // bearings and are not read.
                float[] distance = new float[10];
                Location.distanceBetween(viewModel.currentLocation.getLatitude(), viewModel.currentLocation.getLongitude(), selectedClient.latitude, selectedClient.longitude, distance);
                // The cutoff is 200 metres: a distance of 150 passes, while 250 sets an error that
                // quotes the distance.
                if (distance[0] > 200) {
                    viewModel.errorMessage = "You are " + Utility.formatToTwoDecimalPlaces(distance[0]) + " Metres away from " + Utility.getClientAlias(this) +" site. You need to be within 50 metres.";
                    return;
                }
            }
            surveyAnswerModelBinder.setClientId(selectedClient.id);
        }

        // Whenever a location is known, a tracked location is built, with a street address if
        // geocoding finds one, and queued on the application object rather than sent here.
        if (viewModel.currentLocation != null) {
            viewModel.locationEntity = new LocationEntity();
            viewModel.locationEntity.setDescription("User filled survey");
            viewModel.locationEntity.setSalesRepEmail(Utility.getUserEmail(SurveyActivity.this));
            viewModel.locationEntity.setDateTracked(new Date());
            viewModel.locationEntity.setLatitude(viewModel.currentLocation.getLatitude());
            viewModel.locationEntity.setLongitude(viewModel.currentLocation.getLongitude());


            List<Address> addresses = Utility.getStreetAddress(viewModel.currentLocation, SurveyActivity.this);
            if (addresses != null && !addresses.isEmpty()) {
                String physicalAddress = Utility.getAddress(addresses.get(0));
                viewModel.locationEntity.setPhysicalAddress(physicalAddress);
            }
            appContext.addLocationPendingPush(viewModel.locationEntity);
        }
    }

    /**
     * Polls the application's location every 2 seconds and shows each reading in the dialog. The
     * loop ends when accuracy is above 0 and below 20, when the dialog is cancelled, or when the
     * thread is interrupted. It blocks its thread, which is why it runs from doInBackground. If
     * accuracy is already between 0 and 20 inclusive, the loop exits at its first check without a
     * new reading.
     */
    private void searchLocation() {
        viewModel.searchingLocation = true;
        locationAccuracyDialog = new LocationAccuracyDialog();
        locationAccuracyDialog.show(getSupportFragmentManager(), "locationDialog");
        while (viewModel.searchingLocation) {
            if (viewModel.locationAccuracy > 20 || viewModel.locationAccuracy == 0) {
                viewModel.currentLocation = appContext.getCurrentLocation();
                if (viewModel.currentLocation == null) {
                    // With no location yet, the dialog shows 0 and polling continues.
                    locationAccuracyDialog.setLocationAccuracy(0);
                } else {
                    viewModel.locationAccuracy = LocationFactory.getLocationAccuracy(viewModel.currentLocation);
                    locationAccuracyDialog.setLocationAccuracy(viewModel.locationAccuracy);
                    if (viewModel.locationAccuracy < 20 && viewModel.locationAccuracy > 0) {
                        viewModel.searchingLocation = false;
                        locationAccuracyDialog.cancelDialog();
                    }
                }
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    break;
                }
            } else {
                break;
            }
        }
    }

    /**
     * Runs the blocking location search in the background, then starts the submit chain only if an
     * acceptable accuracy was found and the task is still SubmitSurveyAsync.
     */
    private class SurveyActivityWorker extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            searchLocation();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (viewModel.locationAccuracy > 20 || viewModel.locationAccuracy == 0) {
                Utility.showToasty(SurveyActivity.this, "Suitable location not found. Try again.");
            } else {
                if (viewModel.surveyTask == SurveyActivityViewModel.Task.SubmitSurveyAsync) {
                    submitButton.setEnabled(false);
                    Utility.showToasty(SurveyActivity.this, "Submitting result with location accuracy of " + viewModel.locationAccuracy + " metres.");
                    new SurveyConnector().execute();
                }
            }
        }
    }

    /**
     * Creates the output file first and keeps its path in the view model so onActivityResult can
     * find the photo after the camera returns. The camera app receives a FileProvider content URI
     * with the authority "<package>.provider", which must match a provider declared for the app.
     */
    private void takePicture() {
        if (!Utility.deviceSupportsCamera(this)) {
            Utility.showToasty(SurveyActivity.this, "Your device does not support camera");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri fileUri = Upload.getOutputMediaUri(SurveyActivity.this, Upload.MEDIA_TYPE.IMAGE, null);
        viewModel.filePath = fileUri.getPath();
        File f = new File(viewModel.filePath);
        Uri contentUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", f);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        startActivityForResult(intent, SCAN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result that is not RESULT_OK leaves every field unchanged.
        switch (requestCode) {
            case SCAN:
                if (resultCode == RESULT_OK) {
                    if (viewModel.filePath != null) {
                        if (targetImageView != null) {
                            targetImageView.setImageBitmap(Upload.getPreviewBitmap(viewModel.filePath));
                        }
                        // The full image is passed to ImageFactory.resizeImage with 700 and 600;
                        // when that returns a path, the new file replaces the original as the one
                        // uploaded.
                        String image = ImageFactory.resizeImage(Upload.getFullBitMap(viewModel.filePath), 700, 600, this);
                        if (image != null) {
                            viewModel.filePath = image;
                        }
                        // Keyed by question id, so retaking a photo for the same question replaces
                        // its entry.
                        viewModel.pictures.put(viewModel.currentQuestionId, viewModel.filePath);
                    } else {
                        Utility.showToasty(SurveyActivity.this, "An error occured gettin file.Try again");

                    }
                }
                break;
            case PICKFROMFILE:
                if (resultCode == RESULT_OK) {
                    // A picked file updates viewModel.filePath; images are resized the same way as
                    // camera photos, and other files are checked by Utility.fileIsValid.
                    Uri fileTobeUploaded = data.getData();
                    viewModel.filePath = Upload.getPath(this, fileTobeUploaded);
                    if (Utility.fileIsImage(viewModel.filePath)) {
                        Upload.getPreviewBitmap(viewModel.filePath);
                        String image = ImageFactory.resizeImage(Upload.getFullBitMap(viewModel.filePath), 700, 600, this);
                        if (image != null) {
                            viewModel.filePath = image;
                        }
                        Utility.showToasty(SurveyActivity.this, "File added.");
                    } else if (Utility.fileIsValid(viewModel.filePath)) {
                        Utility.showToasty(SurveyActivity.this, "File added.");
                    } else {
                        Utility.showToasty(SurveyActivity.this, "Invalid file.Images,word,excel and pdf allowed");
                    }
                }
                break;
        }
    }

    /**
     * DatePicker months are 0-based, so 1 is added, and months below 9 (January to September) get
     * a leading zero. The day is not padded and a trailing space is appended, so day 5 and month 2
     * give "5/03/", then the year, then a space.
     */
    public String getDate(int year, int month, int day) {
        String ret;
        if (month < 9) {
            ret = day + "/" + "0".concat(String.valueOf(month + 1)) + "/" + year + " ";
        } else {
            ret = day + "/" + (month + 1) + "/" + year + " ";
        }
        return ret;
    }
}
