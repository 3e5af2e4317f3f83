/*
 * Hosts a navigation fragment whose views show open opportunities as a matrix, kanban, stages or
 * types. Each view can register an ObjectListener. Every list posted to the view model's entities
 * LiveData is forwarded to each registered listener. The Connector task loads customer settings
 * and all opportunities off the main thread, stamps the pipeline target alias, keeps only open
 * ones and posts them. The refresh menu item repeats that load.
 */
package com.ralrazo.apps.androidapp.activities.opportunities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.ralrazo.apps.androidapp.Opportunity;
import com.ralrazo.apps.androidapp.OpportunityEntity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.SalesRep;
import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.databinding.ActivityOpportunityMatrixBinding;
import com.ralrazo.apps.androidapp.interfaces.ObjectListener;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class OpportunitiesMatrixActivity extends BaseActivity {
    public OpportunitiesMatrixViewModel viewModel;
    ProgressDialog pDialog;

    /**
     * Public so other components can register; any listener left null is skipped when a list
     * arrives.
     */
    public ObjectListener<List<OpportunityEntity>> matrixListener;
    public ObjectListener<List<OpportunityEntity>> kanbanListener;
    public ObjectListener<List<OpportunityEntity>> stagesListener;

    public ObjectListener<List<OpportunityEntity>> typesListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated against the content view for correct layout params but not attached;
        // setContentView attaches it next.
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_opportunity_matrix, findViewById(android.R.id.content), false);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.colorBackgroundAlt));
        setContentView(binding.getRoot());
        binding.fragment.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        // Scoped to this activity, so the same instance and its loaded list come back after a
        // rotation.
        viewModel = ViewModelProviders.of(this).get(OpportunitiesMatrixViewModel.class);

        setTitle(getResources().getString(R.string.opportunity) + " Matrix");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        pDialog = new ProgressDialog(this);
        // LiveData also redelivers the last list when the activity becomes active again, so
        // listeners get data without a new load.
        viewModel.entities.observe(this, list -> {
            if (kanbanListener != null) {
                kanbanListener.onSelected(list);
            }

            if (matrixListener != null) {
                matrixListener.onSelected(list);
            }

            if (stagesListener != null) {
                stagesListener.onSelected(list);
            }

            if (typesListener != null) {
                typesListener.onSelected(list);
            }
        });
        // Runs after the observer is attached, so the list posted by the load reaches it.
        initialize();

    }


    private void initialize() {
        // Loads when the view model does not report being initiated, or when the app-wide
        // refreshOpportunities flag asks for fresh data; the dialog text says which case applies.
        if (!viewModel.isInitiated() || appContext.refreshOpportunities) {
            Utility.showProgressDialog(appContext.refreshOpportunities ? "Updating Matrix" : "Getting Matrix...", pDialog);

            new OpportunitiesMatrixActivity.Connector().execute();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_settings, menu);
        menu.findItem(R.id.refreshappointments).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.home) {
            goHome();
        } else if (id == R.id.refreshappointments) {
            // Replaces the field, so onPostExecute, which reads pDialog when it runs, hides this
            // new dialog.
            pDialog = new ProgressDialog(this);
            Utility.showProgressDialog("Getting " + getResources().getString(R.string.opportunities) + "...", pDialog);
            new OpportunitiesMatrixActivity.Connector().execute();
        }
        return super.onOptionsItemSelected(item);
    }

    ActivityOpportunityMatrixBinding binding;

    private void goHome() {
        startActivity(new Intent(this, MainActivity.class));
    }





    /**
     * Needs nav_host_fragment in the layout; id is passed straight to NavController.navigate as a
     * destination or action.
     */
    public void navigate(int id) {
        NavHostFragment navHostFragment =
                (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);

        NavController navController = navHostFragment.getNavController();
        navController.navigate(id);
    }

    public void setSummary(String text) {
        binding.totalValue.setText(text);
    }

    /**
     * doInBackground runs on a worker thread and onPostExecute runs on the main thread afterwards.
     * The failed flag carries the outcome from the first to the second.
     */
    private class Connector extends AsyncTask<Void, Void, Void> {
        private boolean failed;

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                SalesRep salesRep = new SalesRep(ctx());
                viewModel.setting = salesRep.getCustomerSettings();
                Opportunity opportunity = new Opportunity(ctx());
                List<OpportunityEntity> list = opportunity.getAllOpportunities();
                // The alias overwrites every entity's targetAlias only when settings were
                // returned; with null settings each entity keeps its own.
                if (viewModel.setting != null) {
                    for (OpportunityEntity entity : list)
                        entity.targetAlias = viewModel.setting.pipelineTargetAlias;
                }
                // Only open opportunities are shown in the matrix
                List<OpportunityEntity> openOps = new ArrayList<>();
                for (OpportunityEntity op : list) {
                    // The comparison ignores case, so "Open" and "OPEN" are kept while any other
                    // status is dropped. A null status throws, lands in the catch and marks the
                    // load failed.
                    if (op.status.equalsIgnoreCase("open")) {
                        openOps.add(op);
                    }
                }
                // postValue is needed off the main thread; the observer set up in onCreate then
                // fans the list out on the main thread.
                viewModel.entities.postValue(openOps);

                hideNetworkError();
            } catch (Exception e) {
                failed = true;
                showNetworkError("Network error occurred");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            // init is called whether or not the load failed, and the progress dialog is hidden in
            // both cases.
            viewModel.init();
            if (!failed) {
                hideNetworkError();
            }
            Utility.hideProgressDialog(pDialog);

        }
    }

}
