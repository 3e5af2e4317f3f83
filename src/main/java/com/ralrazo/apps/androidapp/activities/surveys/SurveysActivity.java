/*
 * Shows the surveys stored in the local Room database and lets the user open, search, refresh or
 * view drafts. The list comes from a LiveData query; each emission hides the loading dialog,
 * replaces the view model's list, refreshes the adapter and toggles the empty view. When an
 * emission is empty, syncSurveys asks SurveysRepository for surveys and inserts them through the
 * DAO, which feeds the same LiveData again. Tapping a survey routes by type: client-based surveys
 * go to OptionClientsActivity through its static fields, and others go to NewSurveyActivity as an
 * intent extra. The isSyncing flag keeps a second repository call from starting while one runs.
 */
package com.ralrazo.apps.androidapp.activities.surveys;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.torlarex.common.RalrazoRoomDatabase;
import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.RalrazoApplication;
import com.ralrazo.apps.androidapp.OptionClientsActivity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.activities.SurveySubmissionDraftsActivity;
import com.ralrazo.apps.androidapp.activities.new_survey.NewSurveyActivity;
import com.ralrazo.apps.androidapp.activities.survey.SurveyActivity;
import com.ralrazo.apps.androidapp.adapters.SurveysAdapter;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.data.entities.SurveyEntity;
import com.ralrazo.apps.androidapp.interfaces.ObjectListener;
import com.ralrazo.apps.androidapp.repositories.SurveysRepository;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.List;

public class SurveysActivity extends BaseActivity {
    SurveysAdapter adapter;
    RecyclerView surveysListView;
    RalrazoRoomDatabase database;
    SurveysActivityViewModel viewModel;
    LiveData<List<SurveyEntity>> surveyObservable;
    /**
     * Static, so it is shared across instances. Its current value is handed to
     * OptionClientsActivity whenever a client-based survey is chosen.
     */
    public static List<ClientEntity> clientsList;
    ProgressDialog pDialog;
    LinearLayout mEmptyView;
    LinearLayout mErrorView;
    /**
     * Set when a repository call starts and cleared in both callbacks, so refresh taps made during
     * a sync start no second call.
     */
    boolean isSyncing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surveys);

        database = ((RalrazoApplication)getApplication()).ralrazoRoomDatabase;
        viewModel = ViewModelProviders.of(this).get(SurveysActivityViewModel.class);
        viewModel.init();

        FrameLayout layout = findViewById(R.id.rvLayout);
        layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        // Room's LiveData query emits the current table contents and emits again after later
        // writes, such as the insertAll in syncSurveys.
        surveyObservable = database.surveysDao().getSurveys();
        pDialog = new ProgressDialog(this);
        surveysListView = findViewById(R.id.surveysListView);
        mErrorView = findViewById(R.id.error_view);
        mEmptyView = findViewById(R.id.empty);

        // The adapter starts with whatever list the view model already holds, and each LiveData
        // emission replaces it.
        adapter = new SurveysAdapter(viewModel.mSurveys,
                new ObjectListener<SurveyEntity>() {
                    @Override
                    public void onSelected(SurveyEntity surveyEntity) {
                        // Set survey
                        SurveyActivity.mSurvey = surveyEntity;

                        Intent i;

                        // The type is lower-cased before comparing, so "Client-Based" and
                        // "client-based" both take the client branch.
                        if(surveyEntity.getSurveyType().toLowerCase().equals("client-based")){
                            // The client branch passes the task, survey and client list through
                            // OptionClientsActivity's static fields rather than the intent.
                            OptionClientsActivity.selectedClientTask = OptionClientsActivity.ClientTask.SurveysTask;
                            OptionClientsActivity.mSurvey = surveyEntity;
                            OptionClientsActivity.clientsList = clientsList;
                            i = new Intent(SurveysActivity.this, OptionClientsActivity.class);
                        }else{
                            i = new Intent(SurveysActivity.this, NewSurveyActivity.class);
                            // Passing the entity as an extra requires SurveyEntity to be
                            // Serializable or Parcelable, since putExtra has no overload for other
                            // objects.
                            i.putExtra("survey", surveyEntity);
                        }
                        startActivity(i);
                    }
                }, this);
        surveysListView.setAdapter(adapter);

        // The dialog stays up until the first LiveData emission hides it.
        Utility.showProgressDialog("Loading Surveys...", pDialog);
        surveyObservable.observe(this, new Observer<List<SurveyEntity>>() {
            @Override
            public void onChanged(List<SurveyEntity> surveyEntities) {
                Utility.hideProgressDialog(pDialog);
                viewModel.mSurveys = surveyEntities;
                adapter.updateSurveysAndRefresh(viewModel.mSurveys);
                checkForEmptyLists();

                // An empty local table starts a sync with its own dialog. Inserted results make
                // Room emit again, which refills the list.
                if(surveyEntities.isEmpty()){
                    syncSurveys(true);
                }
            }
        });

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Surveys");
        }


        // syncSurveys reads this repository, so it must be set before the first empty emission
        // calls syncSurveys.
        viewModel.surveysRepository = new SurveysRepository(this);

    }

    /**
     * The error view is hidden in both branches, and the empty view shows only when the list has
     * no surveys.
     */
    private void checkForEmptyLists(){
        if(viewModel.mSurveys.isEmpty()){
            mErrorView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mErrorView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any exception from hiding the dialog is swallowed, so pausing never fails because of it.
        try{
            Utility.hideProgressDialog(pDialog);
        } catch (Exception ignored) {}
    }

    /**
     * The dialog is shown before the isSyncing check, so a tap during a running sync still shows
     * it, and only the running sync's callback can hide it.
     */
    private void syncSurveys(final boolean showDialog){
        if(showDialog){
            Utility.showProgressDialog("Checking Surveys...", pDialog);
        }

        if(!isSyncing){
            isSyncing = true;
            viewModel.surveysRepository.getSurveys(new SurveysRepository.GetSurveysCallback() {
                @Override
                public void onSuccess(final List<SurveyEntity> response, boolean isOnline) {
                    isSyncing = false;
                    // Writing the response into Room makes the observed query emit, which updates
                    // the list and empty view.
                    database.surveysDao().insertAll(response);
                    if(showDialog) {
                        Utility.hideProgressDialog(pDialog);
                    }
                }

                @Override
                public void onError(Exception e) {
                    isSyncing = false;
                    // On failure the empty view is re-evaluated against the current list, so an
                    // empty table still shows the empty state.
                    checkForEmptyLists();
                    if(showDialog) {
                        Utility.hideProgressDialog(pDialog);
                    }
                    e.printStackTrace();
                }
            }, true, null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_surveys, menu);

        // The search view is taken from the menu item's action view, and both are checked for null
        // before use.
        final MenuItem myActionMenuItem = menu.findItem( R.id.action_search);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = null;


        if (myActionMenuItem != null) {
            searchView = (SearchView) myActionMenuItem.getActionView();
        }

        if (searchView != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Submitting and typing both filter the adapter, so results update on each
                    // keystroke. Returning true marks the event handled.
                    adapter.filterAndRefresh(query);
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    adapter.filterAndRefresh(newText);

                    return true;
                }
            });

        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            finish();
            return true;
        }

        // Refresh forces a sync with a dialog even when the table already holds surveys.
        if(item.getItemId() == R.id.action_refresh){
            syncSurveys(true);
            return true;
        }

        if(item.getItemId() == R.id.action_drafts){
            Intent i = new Intent(this, SurveySubmissionDraftsActivity.class);
            startActivity(i);
            return true;
        }

        // Unhandled items fall through to BaseActivity's handling.
        return super.onOptionsItemSelected(item);
    }
}
