/*
 * Lists survey submissions stored locally, lets the user open one to continue it in
 * NewSurveyActivity, long-press it to submit or delete it, and use menu actions to clear every
 * draft or submit all complete ones. The repository created in init is shared by every handler.
 * Each change ends in refreshList, which re-reads the repository and hands the result to the
 * adapter. Submissions run on a new background thread, and each repository callback goes back
 * through runOnUiThread before refreshing, because refreshList touches views. init must run after
 * setContentView so that its findViewById calls find the layout's views.
 */
package com.ralrazo.apps.androidapp.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.activities.new_survey.NewSurveyActivity;
import com.ralrazo.apps.androidapp.adapters.DraftSurveysAdapter;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.data.entities.SurveyEntity;
import com.ralrazo.apps.androidapp.data.models.SurveySubmission;
import com.ralrazo.apps.androidapp.repositories.SurveySubmissionsRepository;
import com.ralrazo.apps.androidapp.util.Utility;

import es.dmoral.toasty.Toasty;

import java.util.List;

public class SurveySubmissionDraftsActivity extends BaseActivity {
    private RecyclerView mSurveySubmissions;
    private DraftSurveysAdapter mDraftSurveysAdapter;
    private SwipeRefreshLayout mSurveySubmissionsRefresh;
    /**
     * Created in init and used by every later handler. It stays null until init runs.
     */
    SurveySubmissionsRepository surveySubmissionsRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before init, whose findViewById calls return null until a layout is set.
        setContentView(R.layout.activity_survey_submission_drafts);
        LinearLayout ll = findViewById(R.id.layout);
        ll.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        init();
    }

    private void init() {
        // The action bar can be absent, depending on the theme, so the Up button and title are set
        // only when it exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Draft Surveys");
        }

        surveySubmissionsRepository = new SurveySubmissionsRepository(this);
        // Initial snapshot, loaded on the UI thread. Every later reload goes through refreshList.
        List<SurveySubmission> surveySubmissions = surveySubmissionsRepository.getSubmissions();

        mSurveySubmissions = findViewById(R.id.survey_submissions);
        mSurveySubmissionsRefresh = findViewById(R.id.survey_submissions_refresh);

        mSurveySubmissions.setLayoutManager(new LinearLayoutManager(this));
        mSurveySubmissions.addItemDecoration(
                new DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        );

        mDraftSurveysAdapter = new DraftSurveysAdapter(
                this,
                surveySubmissions,
                new DraftSurveysAdapter.Listener() {
                    @Override
                    public void onClick(SurveySubmission surveySubmission) {
                        Intent i = new Intent(SurveySubmissionDraftsActivity.this, NewSurveyActivity.class);
                        // The draft is identified by its id. The survey definition is converted
                        // from the model to an entity so it can travel as an extra, which this
                        // putExtra overload allows only for a Serializable or Parcelable type.
                        i.putExtra("survey_submission_id", surveySubmission.getId());
                        i.putExtra("survey", SurveyEntity.fromModel(surveySubmission.getSurvey()));

                        startActivity(i);
                    }

                    @Override
                    public void onLongClick(SurveySubmission surveySubmission) {
                        showSurveyOptions(surveySubmission);
                    }
                }
        );

        // A swipe gesture reloads from the repository. refreshList then clears the spinner the
        // gesture started.
        mSurveySubmissions.setAdapter(mDraftSurveysAdapter);
        mSurveySubmissionsRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refreshList();
                    }
                }
        );
    }

    /**
     * Replaces the adapter's items with a fresh repository read and stops the swipe spinner. It is
     * also called after deletes and submissions, where no spinner is showing and
     * setRefreshing(false) has no effect.
     */
    private void refreshList() {
        List<SurveySubmission> submissions = surveySubmissionsRepository.getSubmissions();
        mDraftSurveysAdapter.setItems(submissions);
        mSurveySubmissionsRefresh.setRefreshing(false);
    }

    private void showSurveyOptions(SurveySubmission surveySubmission) {
        // Copied into a final local so the anonymous click listener below can capture it.
        final SurveySubmission surveySubmission_ = surveySubmission;
        String items[];

        // Only completed submissions offer Submit. For example, a completed draft shows "Submit",
        // "Delete" (which 0 and 1), and an incomplete one shows only "Delete" (which 0).
        if (surveySubmission_.isCompleted()) {
            items = new String[]{"Submit", "Delete"};
        } else {
            items = new String[]{"Delete"};
        }

        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // For completed surveys the first item is "Submit"; otherwise every item deletes
                if (surveySubmission_.isCompleted() && which == 0) {
                    submitSurvey(surveySubmission_);
                } else {
                    // Deletion runs on the UI thread. The list is reloaded before the toast so the
                    // removed row is already gone.
                    surveySubmissionsRepository.delete(surveySubmission_);
                    refreshList();
                    Utility.showToasty(SurveySubmissionDraftsActivity.this, "Deleted");
                }
            }
        }).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Utility.showToasty(
                        SurveySubmissionDraftsActivity.this,
                        (String) parent.getSelectedItem()
                );
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        }).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu supplies action_clear and action_submit, which onOptionsItemSelected
        // handles.
        this.getMenuInflater().inflate(R.menu.menu_draft_surveys, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        int id = item.getItemId();
        // The Up arrow closes this screen and returns to the previous activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (id == R.id.action_clear) {
            clearAllSurveys();
            return true;
        }
        // Opens a confirmation dialog. The value returned afterwards is the superclass's result
        // rather than true.
        if (id == R.id.action_submit) {
            confirmSubmitCompleteSurveys();
        }
        return super.onOptionsItemSelected(item);
    }

    private void clearAllSurveys() {
        // Asks for confirmation before deleting every local submission. The dialog is dismissed
        // right after deleteAll is called, without waiting for its callback.
        new AlertDialog.Builder(this)
                .setMessage("Clear all offline submissions? Surveys will be deleted locally.")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        surveySubmissionsRepository.deleteAll(
                                new SurveySubmissionsRepository.DeleteSubmissionsCallback() {
                                    @Override
                                    public void onSuccess() {
                                        // The list is reloaded only on success. On error the rows
                                        // stay as they were.
                                        Toasty.success(SurveySubmissionDraftsActivity.this, "Deleted all.", Toast.LENGTH_SHORT).show();
                                        refreshList();
                                    }

                                    @Override
                                    public void onError() {
                                        Toasty.error(SurveySubmissionDraftsActivity.this, "Deleted error.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                        );
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * Asks for confirmation before submitting every completed submission in one batch.
     */
    private void confirmSubmitCompleteSurveys() {
        new AlertDialog.Builder(this)
                .setMessage("Submit all complete surveys? Surveys will be deleted locally.")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // submitCompleteSurveys only starts a thread and returns, so the dialog
                        // closes while the submission is still running.
                        submitCompleteSurveys();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    private void submitSurvey(final SurveySubmission surveySubmission) {
        // The repository call runs on a new thread, not the UI thread. Every callback hops back
        // with runOnUiThread because refreshList changes the RecyclerView and the
        // SwipeRefreshLayout.
        new Thread() {
            @Override
            public void run() {
                // Submits this one submission. The repository performs a proximity suitability
                // check as part of the call.
                surveySubmissionsRepository.submitSurveyWithProximitySuitabilityCheck(
                        surveySubmission,
                        new SurveySubmissionsRepository.SurveySubmissionCallback() {
                            @Override
                            public void onSubmitting(SurveySubmission surveySubmission) {
                                // Refreshing when submission starts lets the list show the
                                // submission's changed state before the outcome is known.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshList();
                                    }
                                });
                            }

                            @Override
                            public void onSuccess(SurveySubmission surveySubmission) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshList();
                                    }
                                });
                            }

                            @Override
                            public void onError() {
                                // Errors are not shown to the user here. The list is reloaded the
                                // same way as on success.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshList();
                                    }
                                });
                            }
                        }
                );
            }
        }.start();
    }

    /**
     * Submits every completed submission in one repository call on a background thread.
     */
    private void submitCompleteSurveys() {
        new Thread() {
            @Override
            public void run() {
                // Callbacks arrive per submission (onSubmitting, onSuccess, onError with an item)
                // and once for the batch (onCompleted, onError without arguments). Every one of
                // them only reloads the list.
                surveySubmissionsRepository.submitCompleteSurveys(
                        new SurveySubmissionsRepository.SurveySubmissionsCallback() {
                            @Override
                            public void onSubmitting(SurveySubmission surveySubmission) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshList();
                                    }
                                });
                            }

                            @Override
                            public void onCompleted(
                                    List<SurveySubmission> successSurveys,
                                    List<SurveySubmission> errorSurveys
                            ) {
                                // The success and error lists passed to onCompleted are not read.
                                // The final reload alone shows which drafts remain.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshList();
                                    }
                                });
                            }

                            @Override
                            public void onSuccess(SurveySubmission surveySubmission) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshList();
                                    }
                                });
                            }

                            @Override
                            public void onError(SurveySubmission surveySubmission) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshList();
                                    }
                                });
                            }

                            @Override
                            public void onError() {
                                // The no-argument onError carries no submission, so it can only
                                // reload the list like the others.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshList();
                                    }
                                });
                            }
                        }
                );
            }
        }.start();
    }
}
