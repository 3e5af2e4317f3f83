/*
 * Shows one survey submission passed in the intent as a serialized SurveyResultView. The header
 * shows the client alias, the client name and the submission date, and a RecyclerView lists the
 * answers. All of it is taken from the first entry of surveyResults, and home closes the screen.
 */
package com.ralrazo.apps.androidapp.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.RalrazoApplication;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.SurveyResultView;
import com.ralrazo.apps.androidapp.adapters.SurveyAnswersAdapter;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.gson.Gson;

public class SurveyResultsActivity extends BaseActivity {

    /**
     * Key for the serialized SurveyResultView that onCreate reads.
     */
    public static final String SURVEY_RESULTS_EXTRA = "survey";

    private RecyclerView mSurveyQuestionsList;
    private TextView mClientName;
    private TextView mSubmissionDate;

    private SurveyAnswersAdapter mSurveyAnswersAdapter;
    private final Gson mGson = Utility.getGsonConverter();
    private SurveyResultView surveyResultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_results);

        // init reads surveyResults.get(0), so a missing extra or an empty result list throws when
        // the screen opens.
        surveyResultView = (SurveyResultView) getIntent().getSerializableExtra(SURVEY_RESULTS_EXTRA);

        LinearLayout layoutContainer = findViewById(R.id.layout);
        layoutContainer.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        init();
    }

    private void init() {
        setTitle("Survey results");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        appContext = (RalrazoApplication) getApplicationContext();
        mSurveyQuestionsList = findViewById(R.id.survey_questions);
        mClientName = findViewById(R.id.client_name);
        mSubmissionDate = findViewById(R.id.date_submitted);
        // Example: alias "Shop" and name "Kiosk 7" give "Shop Name: Kiosk 7".
        mClientName.setText(
                String.format("%s Name: %s", Utility.getClientAlias(this), surveyResultView.surveyResults.get(0).clientName)
        );

        // Only the first result is shown; any further entries in surveyResults are ignored.
        mSubmissionDate.setText("Submission date: " + surveyResultView.surveyResults.get(0).dateSubmitted);

        // The adapter lists the first result's salesRepResultViews.
        mSurveyAnswersAdapter = new SurveyAnswersAdapter(this ,surveyResultView.surveyResults.get(0).salesRepResultViews);
        mSurveyQuestionsList.setLayoutManager(new LinearLayoutManager(this));
        // Item, view and layout animations are all cleared, so rows appear and update without
        // animation.
        mSurveyQuestionsList.setItemAnimator(null);
        mSurveyQuestionsList.setAnimation(null);
        mSurveyQuestionsList.setLayoutAnimation(null);
        mSurveyQuestionsList.setAdapter(mSurveyAnswersAdapter);
    }


    private void showResults(SurveyResultView surveyResultView) {


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == android.R.id.home) {
            // Closes the screen, and returning true stops any further handling of the home item.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
