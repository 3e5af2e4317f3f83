/*
 * Lists one client's opportunities and opens actions for a tapped opportunity. The client name and
 * id come from the launching Intent into the shared view model. onResume observes the view model's
 * entity list and, on first load or when the application's refresh flag is set, starts
 * OpportunityConnector. OpportunityConnector fetches on a background thread, then posts the list
 * that the observer binds to the RecyclerView. Tapping a row stores its ids and builds a bottom
 * options drawer, either from the active Pipeline feature or by searching the modules. A chosen
 * option starts the matching screen with the stored ids.
 */
package com.ralrazo.apps.androidapp.activities.opportunities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.ralrazo.apps.androidapp.AppointmentSetup;
import com.ralrazo.apps.androidapp.Client;
import com.ralrazo.apps.androidapp.RalrazoApplication;
import com.ralrazo.apps.androidapp.FollowupSetup;
import com.ralrazo.apps.androidapp.OpportunityEntity;
import com.ralrazo.apps.androidapp.OpportunityHistoryActivity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.SalesRep;
import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.activities.new_client_opportunity.NewClientOpportunityActivity;
import com.ralrazo.apps.androidapp.activities.update_opportunity_status.UpdateOpportunityStatusActivity;
import com.ralrazo.apps.androidapp.adapters.BindingRecyclerAdapter;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.data.models.Feature;
import com.ralrazo.apps.androidapp.data.models.FeatureOption;
import com.ralrazo.apps.androidapp.data.models.Module;
import com.ralrazo.apps.androidapp.data.models.OptionsDrawerItem;
import com.ralrazo.apps.androidapp.data.networking.ModuleApiClient;
import com.ralrazo.apps.androidapp.databinding.ActivityOpportunityBinding;
import com.ralrazo.apps.androidapp.dialogs.bottom_options_drawer.BottomOptionsDrawerFragment;
import com.ralrazo.apps.androidapp.util.FeatureConstants;
import com.ralrazo.apps.androidapp.util.FeatureOptionsConstants;
import com.ralrazo.apps.androidapp.util.Utility;

import es.dmoral.toasty.Toasty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Display Opportunities for  Client
 **/

public class OpportunityActivity extends BaseActivity {
    /**
     * Created lazily by the first observer callback, then reused so later emissions only swap its
     * data.
     */
    BindingRecyclerAdapter<OpportunityEntity> adapter;
    OpportunitiesViewModel viewModel;
    ActivityOpportunityBinding binding;

    /**
     * Last opportunity row tapped; the View Uploads option sends this object, so it must be set by
     * a tap before the drawer opens.
     */
    private OpportunityEntity mResource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated against the content view for layout parameters but not attached (false),
        // because setContentView attaches the root below.
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_opportunity, (ViewGroup) findViewById(android.R.id.content), false);
        View view = binding.getRoot();
        setContentView(view);

        RelativeLayout rl = findViewById(R.id.layout);
        rl.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        setTitle(Utility.getClientAlias(this) + " " + getResources().getString(R.string.opportunities));

        viewModel = ViewModelProviders.of(this).get(OpportunitiesViewModel.class);
        // The client name and id travel under these exact extra keys; placeNewOpportunity reuses
        // the same keys when it forwards them.
        viewModel.clientName = getIntent().getStringExtra("com.ralrazo.apps.androidapp.activities.clients.ClientActivity");
        viewModel.clientId = getIntent().getStringExtra("com.ralrazo.apps.androidapp.ClientActivity_ID");
        // Placeholder header text; the observer replaces it with a count once data arrives.
        binding.clientopportunitiesappmisc.setText(getResources().getString(R.string.opportunities) + " for " + Utility.formatTitleStyle(viewModel.clientName));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clears the observer left by the previous resume, so each emission runs the callback once
        // instead of once per past resume.
        viewModel.entities.removeObservers(this);
        viewModel.entities.observe(this, opportunityEntities -> {
            // An empty list shows "0 …" here, which onPostExecute then overwrites with its "No …
            // found" message.
            binding.clientopportunitiesappmisc.setText(opportunityEntities.size() + " " + getResources().getString(R.string.opportunities));
            if (adapter == null) {
                // The first adapter is built from the LiveData's current value, which is the same
                // list this callback received.
                adapter = new BindingRecyclerAdapter<>(R.layout.view_holder_client_opportunity, viewModel.entities.getValue(),
                        (resource, view) -> {
                            // The ids go to persistent storage and to the view model before
                            // getOptions, because handleOptions later reads
                            // viewModel.opportunityId and viewModel.clientId.
                            viewModel.am.saveOpprtunityId(resource.opportunityId);
                            viewModel.am.saveClientId(resource.clientId);
                            viewModel.am.saveClientName(viewModel.clientName);
                            viewModel.opportunityId = resource.opportunityId;
                            mResource = resource;
                            getOptions();
                        }
                );
                binding.clientopportunitieslist.setAdapter(adapter);

            } else {
                // Rebinding the existing adapter restores it on the list view before the new rows
                // are pushed.
                binding.clientopportunitieslist.setAdapter(adapter);
                adapter.update(opportunityEntities);
            }
        });

        /**
         * Get Opportunities if there's no previous data or if there's new data to be fetched.
         * Check if locally saved data should be erased and fetched from the backend
         */
        if (!viewModel.isInitiated() || appContext.refreshOpportunities) {
            String message = "Getting " + getResources().getString(R.string.opportunities) + "...";
            if (appContext.refreshOpportunities) {
                message = "Updating " + getResources().getString(R.string.opportunities);
            }
            showLoadingDialog(message);
            new OpportunityConnector().execute();
        }

    }

    //Create the options menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.opportunity_menu_items, menu);
        return true;
    }

    //Set actions for the options menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            //Code to be executed when the "new opportunity" option is clicked/
            case R.id.newopportunity:
                placeNewOpportunity();
                break;
            //Code to be executed when the "home" option is clicked
            case R.id.home:
                goHome();
                break;
            case R.id.refreshopportunities:
                // A fresh dialog goes into pDialog here, because onPostExecute and the error path
                // hide pDialog.
                pDialog = new ProgressDialog(this);
                Utility.showProgressDialog("Getting " + getResources().getString(R.string.opportunities) + "...", pDialog);
                // Refreshes unconditionally, regardless of isInitiated or the refresh flag.
                new OpportunityConnector().execute();
                break;

        }

        // Handled items still fall through to the superclass, which returns its own result.
        return super.onOptionsItemSelected(item);

    }

    private void goHome() {
        // Starts MainActivity with a plain Intent and no flags; this screen stays on the back
        // stack.
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * Hands the current client to the creation screen; the new opportunity shows up here only
     * after a later fetch.
     */
    private void placeNewOpportunity() {
        //Initialize an intent to the NewClientOpportunityActivity
        Intent intent = new Intent(this, NewClientOpportunityActivity.class);
        //Pass the ClientName and ClientID as extras

        intent.putExtra("com.ralrazo.apps.androidapp.activities.clients.ClientActivity", viewModel.clientName);
        intent.putExtra("com.ralrazo.apps.androidapp.ClientActivity_ID", viewModel.clientId);
        startActivity(intent);
    }

    //This is a thread to connect and pull data from the Backend Services API
    private class OpportunityConnector extends AsyncTask<Void, Void, Void> {

        /**
         * Runs off the main thread. An IllegalStateException is treated as no connection, and then
         * clientOpportunitiesResponse is cleared in this run.
         */
        @Override
        protected Void doInBackground(Void... params) {
            //Initializations
            try {

                // Request body for the backend; salesRepEmail scopes the result to the signed-in
                // user.
                Map<String, String> parameters = new HashMap<>();
                parameters.put("action", "get_client_opportunities");
                parameters.put("clientName", viewModel.clientName);
                parameters.put("clientId", viewModel.clientId);
                parameters.put("salesRepEmail", Utility.getUserEmail(OpportunityActivity.this));
                //Get client opportunities
                Client client = new Client(OpportunityActivity.this);
                // The customer settings are loaded before the request; onPostExecute reads
                // setting.pipelineTargetAlias for every row.
                viewModel.setting = new SalesRep(ctx()).getCustomerSettings();
                // The response is left in the view model and read by onPostExecute on the main
                // thread once this method returns.
                viewModel.clientOpportunitiesResponse = client.getClientOpportunities(parameters);
            } catch (IllegalStateException e) {
                viewModel.clientOpportunitiesResponse = null;
                // Views may only be touched on the main thread, so the error and dialog dismissal
                // are posted there.
                runOnUiThread(() -> {
                    showNetworkError("You don't have a connection");
                    Utility.hideProgressDialog(pDialog);
                });
            }
            return null;
        }

        //This is the action to be performed after the above process.
        @Override
        protected void onPostExecute(Void result) {
            //If the response isn't null
            if (viewModel.clientOpportunitiesResponse != null) {
                // Unchecked cast: the response's value is assumed to hold a list of
                // OpportunityEntity.
                List<OpportunityEntity> entityList = (List<OpportunityEntity>) viewModel.clientOpportunitiesResponse.value;
                if (entityList != null && entityList.size() > 0) {
                    for (OpportunityEntity opportunity : entityList) {
                        // Each row gets the same target label from the customer settings, for
                        // example every row showing one configured alias.
                        opportunity.targetAlias = viewModel.setting.pipelineTargetAlias;
                    }
                    // postValue delivers to the observer later on the main thread. When the list
                    // is empty an empty list is set instead, so earlier rows are cleared.
                    viewModel.entities.postValue(entityList);
                } else {
                    // setValue runs the observer at once on this thread, so the message on the
                    // next line lands after the count text.
                    viewModel.entities.setValue(new ArrayList<>());
                    binding.clientopportunitiesappmisc.setText("No " + getResources().getString(R.string.opportunities) + " found.");
                }
                // The flag is cleared and the view model marked initiated only on a non-null
                // response; after an error the next onResume fetches again.
                appContext.refreshOpportunities = false;
                viewModel.init();
            }
            //If the response is null
            else {
                // The previous rows stay in the list; only the header text reports the failure.
                binding.clientopportunitiesappmisc.setText("An error occured getting " + getResources().getString(R.string.opportunities) + ". Try again.");
            }
            Utility.hideProgressDialog(pDialog);

        }
    }

    /**
     * Builds the drawer for the tapped row. An active Pipeline feature supplies its own active
     * options, or the five defaults if it has none. With no active feature or another code,
     * refreshOptions searches the modules instead.
     */
    private void getOptions() {

        Feature feature = ((RalrazoApplication) getApplication()).activeFeature;
        List<FeatureOption> choices = new ArrayList<>();

        if (feature != null) {
            if (!feature.getCode().equals(FeatureConstants.Pipeline)) {
                refreshOptions(choices);
            } else {
                if (feature.getFeatureOptions() != null && !feature.getFeatureOptions().isEmpty()) {
                    choices = loadSelectedOptions(feature, choices);
                    showOptions(feature, choices);
                } else {
                    choices = loadDefaultOptions(choices);
                    showOptions(feature, choices);
                }
            }
        } else {
            refreshOptions(choices);
        }
    }


    /**
     * Cached modules are searched on the calling thread; otherwise they are fetched on a new
     * thread and searched there, which is why showPipelineFeature posts to the UI thread.
     */
    private void refreshOptions(List<FeatureOption> choices) {
        showLoadingDialog("Getting options...");
        if (appContext.modules != null && !appContext.modules.isEmpty()) {
            showPipelineOptions(appContext.modules, choices);
        } else {
            new Thread(() -> {
                ModuleApiClient apiClient = new ModuleApiClient(ctx());
                List<Module> modules = apiClient.getUnitModules(Utility.getUserEmail(ctx()));
                showPipelineOptions(modules, choices);

                hideLoadingDialog();
            }).start();
        }
        // Runs straight after the thread starts, so on the fetch path the dialog is dismissed
        // again by showPipelineFeature or by the thread's own call.
        hideLoadingDialog();
    }

    /**
     * Shows the options drawer for the Pipeline module, or for a module's Pipeline feature.
     */
    private void showPipelineOptions(List<Module> modules, List<FeatureOption> choices) {
        // Every matching module or feature opens a drawer, and they all share the one choices
        // list.
        for (Module module : modules) {
            if (module.getCode().equals(FeatureConstants.Pipeline)) {
                showPipelineFeature(new Feature("Pipeline", module.getCode()), choices);
            } else if (module.getModuleFeatures() != null) {
                for (Feature fe : module.getModuleFeatures()) {
                    if (fe.getCode().equals(FeatureConstants.Pipeline)) {
                        showPipelineFeature(fe, choices);
                    }
                }
            }
        }
    }

    /**
     * Drawer work goes to the UI thread, and the callback hides the loading dialog once the
     * options are shown.
     */
    private void showPipelineFeature(Feature f, List<FeatureOption> choices) {
        runOnUiThread(() -> {
            if (f.getFeatureOptions() != null && !f.getFeatureOptions().isEmpty()) {
                showOptions(f, loadSelectedOptions(f, choices));
            } else {
                showOptions(f, loadDefaultOptions(choices));
            }

            hideLoadingDialog();
        });
    }

    /**
     * Adds only options marked active, appending to the passed list and returning that same list.
     */
    private List<FeatureOption> loadSelectedOptions(Feature feature, List<FeatureOption> choices) {
        for (FeatureOption option : feature.getFeatureOptions()) {
            if (option.isActive()) {
                choices.add(option);
            }
        }
        return choices;
    }

    /**
     * Fallback set of five actions, each with a code handled by handleOptions; the option labels
     * use the R.string.opportunity text.
     */
    private List<FeatureOption> loadDefaultOptions(List<FeatureOption> choices) {
        choices.add(new FeatureOption(null, null, FeatureOptionsConstants.OpportunityHistory,
                getResources().getString(R.string.opportunity) + " History", null,
                true, true, 0)
        );
        choices.add(new FeatureOption(null, null, FeatureOptionsConstants.UpdateOpportunity,
                "Update " + getResources().getString(R.string.opportunity), null,
                true, true, 1)
        );
        choices.add(new FeatureOption(null, null, FeatureOptionsConstants.CreateFollowUp,
                "Create Follow Up", null, true, true,
                2)
        );
        choices.add(new FeatureOption(null, null, FeatureOptionsConstants.SetAppointment,
                "Set Appointment", null, true, true,
                3)
        );
        choices.add(new FeatureOption(null, null, FeatureOptionsConstants.ViewUploads,
                "View Uploads", null, true, true,
                4)
        );

        return choices;
    }

    private void showOptions(Feature feature, List<FeatureOption> options) {
        // The list is sorted in place before the drawer items are built, so item.getPosition()
        // indexes the same order back into options.
        Collections.sort(options);
        BottomOptionsDrawerFragment bottomOptionsDrawerFragment =
                BottomOptionsDrawerFragment.newInstance(
                        feature.getAlias() != null && !feature.getAlias().isEmpty() ?
                                feature.getAlias() + " Options" : feature.getName(),
                        OptionsDrawerItem.getFromFeatureOptions(options),
                        (item) -> handleOptions(options.get(item.getPosition()))
                );

        bottomOptionsDrawerFragment.show(getSupportFragmentManager(), bottomOptionsDrawerFragment.getTag());
    }

    /**
     * Chooses the screen by comparing option codes; any code outside the five handled here only
     * shows an error toast.
     */
    private void handleOptions(FeatureOption itemSelected) {
        if (FeatureOptionsConstants.OpportunityHistory.equals(itemSelected.getCode())) {
            Intent intent = new Intent(this, OpportunityHistoryActivity.class);
            // The opportunity id goes under the key that the client screens use for the client
            // name.
            intent.putExtra("com.ralrazo.apps.androidapp.activities.clients.ClientActivity", viewModel.opportunityId);
            startActivity(intent);
        } else if (FeatureOptionsConstants.UpdateOpportunity.equals(itemSelected.getCode())) {
            Intent intent = (new Intent(this, UpdateOpportunityStatusActivity.class)).putExtra("com.ralrazo.apps.androidapp.activities.clients.ClientActivity", viewModel.opportunityId).putExtra("com.ralrazo.apps.androidapp.ClientActivity_ID", viewModel.clientId);
            startActivity(intent);
        } else if (FeatureOptionsConstants.CreateFollowUp.equals(itemSelected.getCode())) {
            // Follow-up and appointment screens take the opportunity id under a different key,
            // plus the client id.
            Intent followup = (new Intent(ctx(), FollowupSetup.class)).putExtra("com.ralrazo.androidapp.Opportunity", viewModel.opportunityId).putExtra("com.ralrazo.apps.androidapp.ClientActivity_ID", viewModel.clientId);
            startActivity(followup);
        } else if (FeatureOptionsConstants.SetAppointment.equals(itemSelected.getCode())) {
            Intent appointment = (new Intent(ctx(), AppointmentSetup.class)).putExtra("com.ralrazo.androidapp.Opportunity", viewModel.opportunityId).putExtra("com.ralrazo.apps.androidapp.ClientActivity_ID", viewModel.clientId);
            startActivity(appointment);
        } else if (FeatureOptionsConstants.ViewUploads.equals(itemSelected.getCode())) {
            Intent intent = new Intent(this, OpportunityUploadsActivity.class);
            // OpportunityEntity is both Parcelable and Serializable; the cast picks the
            // Serializable putExtra, which OpportunityUploadsActivity reads back.
            intent.putExtra("opportunity", (Serializable) mResource);
            startActivity(intent);
        } else {
            Toasty.error(ctx(), "Feature option not supported yet!", Toast.LENGTH_SHORT).show();
        }
    }

}
