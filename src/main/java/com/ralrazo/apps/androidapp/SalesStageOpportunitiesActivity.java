/*
 * Lists the opportunities in one sales stage and, when a row is clicked, offers a drawer of
 * actions for that opportunity. The stage comes from the static opportunityMatrixEntity, which the
 * launching screen sets before this activity starts. onCreate fills the header from it and runs
 * the Connector AsyncTask, which fetches the stage's opportunities in the background and binds
 * them to the list on the UI thread. A row click stores the client name, clientId and
 * opportunityId. getOptions then finds the Pipeline feature's options: from the application's
 * active feature, from cached modules, or from a fresh module fetch. showOptions sorts them and
 * opens BottomOptionsDrawerFragment, and handleOptions starts the matching screen with the stored
 * ids.
 */
package com.ralrazo.apps.androidapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.activities.update_opportunity_status.UpdateOpportunityStatusActivity;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.data.models.Feature;
import com.ralrazo.apps.androidapp.data.models.FeatureOption;
import com.ralrazo.apps.androidapp.data.models.Module;
import com.ralrazo.apps.androidapp.data.models.OptionsDrawerItem;
import com.ralrazo.apps.androidapp.data.networking.ModuleApiClient;
import com.ralrazo.apps.androidapp.dialogs.bottom_options_drawer.BottomOptionsDrawerFragment;
import com.ralrazo.apps.androidapp.util.FeatureConstants;
import com.ralrazo.apps.androidapp.util.FeatureOptionsConstants;
import com.ralrazo.apps.androidapp.util.Utility;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SalesStageOpportunitiesActivity extends BaseActivity {
    /**
     * onCreate skips the header when this is null, but Connector uses it without a check; a null
     * here raises an exception inside the try, and onPostExecute takes the error branch.
     */
    public static OpportunityMatrixEntity opportunityMatrixEntity = null;

    ProgressDialog pDialog;
    TextView salesStageTv, opportunitiesTv, totalValueTv, appStatusTv;
    List<OpportunityEntity> opportunitiesAtStage;
    ListView opportunitiesAtStageListView;
    /**
     * Holds the message from the last failed fetch, shown in appStatusTv when the list is null.
     */
    String error;
    AllMethods am = new AllMethods(this);

    /**
     * Set from the clicked row and read later by handleOptions, so they always describe the most
     * recently clicked opportunity.
     */
    String opportunityId,clientId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_stage_opportunities);

        RelativeLayout relativeLayout = findViewById(R.id.layout);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            relativeLayout.setBackgroundColor(getColor(R.color.colorBackground));
        }

        salesStageTv = findViewById(R.id.salesstage);
        opportunitiesTv = findViewById(R.id.opportunitiescount);
        totalValueTv = findViewById(R.id.totalvalue);
        appStatusTv = findViewById(R.id.appstatus);

        opportunitiesAtStageListView = findViewById(R.id.salesstageopportunities);
        // The position indexes opportunitiesAtStage directly, since onPostExecute built one row
        // per entity in order.
        opportunitiesAtStageListView.setOnItemClickListener((parent, view, position, id) -> {
            am.saveClientName(opportunitiesAtStage.get(position).clientName);
            clientId = opportunitiesAtStage.get(position).clientId;
            opportunityId = opportunitiesAtStage.get(position).opportunityId;
            getOptions();
        });

        if (opportunityMatrixEntity != null) {
            salesStageTv.setText(Utility.formatTitleStyle(opportunityMatrixEntity.salesStage));
            opportunitiesTv.setText(opportunityMatrixEntity.numberOfOpportunities + " " + "Opportunities");
            totalValueTv.setText(Utility.formatCurrency(opportunityMatrixEntity.totalValue));
        }

        // make a network call to fetch the opportunity
        pDialog = new ProgressDialog(this);

        Utility.showProgressDialog("Getting " + getResources().getString(R.string.opportunities) + "...", pDialog);
        new Connector().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_refresh_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.home:

                goHome();
                break;
            // This menu id reloads the opportunity list the same way onCreate does, with a new
            // dialog in pDialog.
            case R.id.refreshappointments:
                pDialog = new ProgressDialog(this);

                Utility.showProgressDialog("Getting " + getResources().getString(R.string.opportunities) + "...", pDialog);
                new Connector().execute();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void goHome() {
        Intent home = new Intent(this, MainActivity.class);
        startActivity(home);
    }

    /**
     * When the active feature is Pipeline, its own options are used: the active ones if it carries
     * any, otherwise the four defaults. Any other active feature, or none, goes to refreshOptions
     * to find the Pipeline feature elsewhere.
     */
    private void getOptions() {
        Feature activeFeature = ((RalrazoApplication) getApplication()).activeFeature;

        // A new list per click keeps options from earlier clicks out of the drawer.
        List<FeatureOption> activeFeatureOptions = new ArrayList<>();

        if (activeFeature != null) {
            if (!activeFeature.getCode().equals(FeatureConstants.Pipeline)) {
                refreshOptions(activeFeatureOptions);
            } else {
                if (activeFeature.getFeatureOptions() != null && !activeFeature.getFeatureOptions().isEmpty()) {
                    showOptions(activeFeature, loadSelectedOptions(activeFeature, activeFeatureOptions));
                } else {
                    showOptions(activeFeature, loadDefaultOptions(activeFeatureOptions));
                }
            }

        } else {
            refreshOptions(activeFeatureOptions);
        }
    }

    private void refreshOptions(List<FeatureOption> activeFeatureOptions) {
        showLoadingDialog("Getting options...");

        // Cached modules are searched first. Each feature whose code is Pipeline posts its own
        // drawer to the UI thread, and all of them fill the same list that was passed in.
        if (appContext.modules != null && !appContext.modules.isEmpty()) {
            for (Module module : appContext.modules) {
                // Modules without a feature list are skipped.
                if (module.getModuleFeatures() == null) continue;

                for (Feature feature : module.getModuleFeatures()) {

                    if (feature.getCode().equals(FeatureConstants.Pipeline)) {
                        Feature mFeature = feature;

                        runOnUiThread(() -> {
                            if (mFeature.getFeatureOptions() != null && !mFeature.getFeatureOptions().isEmpty()) {
                                showOptions(mFeature, loadSelectedOptions(mFeature, activeFeatureOptions));
                            } else {
                                showOptions(mFeature, loadDefaultOptions(activeFeatureOptions));
                            }

                            hideLoadingDialog();
                        });
                    }
                }
            }
            // Hides the dialog right after the loop; the posted runnables hide it again once their
            // drawer is shown.
            hideLoadingDialog();
        } else {
            // With no cached modules, the modules for the user's email are fetched on a separate
            // thread. Here the match is on the module's own code, and a new Feature named
            // "Pipeline" is built from it.
            new Thread(() -> {
                ModuleApiClient client = new ModuleApiClient(ctx());

                List<Module> modules = client.getUnitModules(Utility.getUserEmail(ctx()));

                for (Module module : modules) {

                    if (module.getCode().equals(FeatureConstants.Pipeline)) {
                        Feature mFeature = new Feature("Pipeline", module.getCode());

                        // Drawer work is posted back to the UI thread because fragments are shown
                        // from there.
                        runOnUiThread(() -> {
                            if (mFeature.getFeatureOptions() != null && !mFeature.getFeatureOptions().isEmpty()) {
                                showOptions(mFeature, loadSelectedOptions(mFeature, activeFeatureOptions));
                            } else {
                                showOptions(mFeature, loadDefaultOptions(activeFeatureOptions));
                            }

                            hideLoadingDialog();
                        });
                    }
                }

                hideLoadingDialog();
            }).start();
        }
    }

    /**
     * Appends only the options flagged active to the caller's list and returns that same list, so
     * the argument and the result are one object.
     */
    private List<FeatureOption> loadSelectedOptions(Feature activeFeature, List<FeatureOption> activeFeatureOptions) {
        for (FeatureOption featureOption : activeFeature.getFeatureOptions()) {
            if (featureOption.isActive()) {
                activeFeatureOptions.add(featureOption);
            }
        }
        return activeFeatureOptions;
    }

    /**
     * Fallback used when the feature carries no options: history, update, follow-up and
     * appointment, added in that sequence with last constructor arguments 0 to 3. The first two
     * titles come from string resources, and the last two are fixed text.
     */
    private List<FeatureOption> loadDefaultOptions(List<FeatureOption> activeFeatureOptions) {
        activeFeatureOptions.add(new FeatureOption(null, null, FeatureOptionsConstants.OpportunityHistory,
                getResources().getString(R.string.opportunity_history), null, true, true, 0));
        activeFeatureOptions.add(new FeatureOption(null, null, FeatureOptionsConstants.UpdateOpportunity,
                getResources().getString(R.string.update_opportunity), null, true, true, 1));
        activeFeatureOptions.add(new FeatureOption(null, null, FeatureOptionsConstants.CreateFollowUp,
                "Create Follow Up", null, true, true, 2));
        activeFeatureOptions.add(new FeatureOption(null, null, FeatureOptionsConstants.SetAppointment,
                "Set Appointment", null, true, true, 3));
        return activeFeatureOptions;
    }

    private void showOptions(Feature feature, List<FeatureOption> activeFeatureOptions) {
        // Sorting in place matters: the drawer items are built from this list, and the click
        // callback indexes the same list by position, so both see one order.
        Collections.sort(activeFeatureOptions);

        // The alias "Deals" gives the title "Deals Options"; a null or empty alias falls back to
        // the feature name, without the suffix.
        BottomOptionsDrawerFragment bottomOptionsDrawerFragment = BottomOptionsDrawerFragment
                .newInstance((feature.getAlias() != null && !feature.getAlias().isEmpty()) ? feature.getAlias() + " Options" : feature.getName(),
                        OptionsDrawerItem.getFromFeatureOptions(activeFeatureOptions), selectedItemModel -> {
                            FeatureOption option = activeFeatureOptions.get(selectedItemModel.getPosition());
                            handleOptions(option);
                        });
        bottomOptionsDrawerFragment.show(getSupportFragmentManager(), bottomOptionsDrawerFragment.getTag());
    }

    private void handleOptions(FeatureOption itemSelected) {
        // Each branch calls equals on the constant, so an option with a null code reaches the
        // final else and a toast instead of throwing.
        if (FeatureOptionsConstants.OpportunityHistory.equals(itemSelected.getCode())) {
            // History and update pass the opportunity id under the ClientActivity-path key, while
            // follow-up and appointment use "com.ralrazo.androidapp.Opportunity". Each target
            // screen reads its own key as written.
            startActivity(new Intent(this, OpportunityHistoryActivity.class)
                    .putExtra("com.ralrazo.apps.androidapp.activities.clients.ClientActivity", opportunityId));
        } else if (FeatureOptionsConstants.UpdateOpportunity.equals(itemSelected.getCode())) {
            // Update also passes clientId under the ClientActivity_ID key, which the history
            // screen is not given.
            startActivity(new Intent(this, UpdateOpportunityStatusActivity.class)
                    .putExtra("com.ralrazo.apps.androidapp.activities.clients.ClientActivity", opportunityId)
                    .putExtra("com.ralrazo.apps.androidapp.ClientActivity_ID", clientId));
        }

        // create follow up
        else if (FeatureOptionsConstants.CreateFollowUp.equals(itemSelected.getCode())) {
            // Follow-up and appointment share the same pair of extras and differ only in the
            // target activity.
            Intent intent = new Intent(ctx(), FollowupSetup.class);
            intent.putExtra("com.ralrazo.androidapp.Opportunity", opportunityId);
            intent.putExtra("com.ralrazo.apps.androidapp.ClientActivity_ID", clientId);
            startActivity(intent);
        }

        // set appointment
        else if (FeatureOptionsConstants.SetAppointment.equals(itemSelected.getCode())) {
            Intent intent = new Intent(ctx(), AppointmentSetup.class);
            intent.putExtra("com.ralrazo.androidapp.Opportunity", opportunityId);
            intent.putExtra("com.ralrazo.apps.androidapp.ClientActivity_ID", clientId);
            startActivity(intent);
        }

        else {
            // Any code not matched above shows an error toast and starts no screen.
            Toasty.error(ctx(), "Feature option not supported yet!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The background half writes opportunitiesAtStage and error, and the UI half reads them, so
     * these fields carry the result between the two.
     */
    private class Connector extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // get all the opportunities
            try {
                final Opportunity opportunity = new Opportunity(SalesStageOpportunitiesActivity.this);
                opportunitiesAtStage = opportunity.findOpportunitiesAtStage(opportunityMatrixEntity.salesStage);
            } catch (Exception e) {
                // On failure the list is reset to null, so onPostExecute takes the error branch
                // even after an earlier successful load.
                opportunitiesAtStage = null;
                error = e.getMessage();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (opportunitiesAtStage != null) {
                List<Map<String, String>> objectsMap = new ArrayList<>();

                for (OpportunityEntity anOpportunitiesAtStage : opportunitiesAtStage) {
                    Map<String, String> map = new HashMap<>();
                    map.put("clientname", anOpportunitiesAtStage.clientName);
                    map.put("value", anOpportunitiesAtStage.estimatedValue);
                    map.put("closuredate", anOpportunitiesAtStage.closureDate);
                    map.put("status", anOpportunitiesAtStage.status);
                    map.put("opportunityType", anOpportunitiesAtStage.opportunityType);

                    objectsMap.add(map);
                }

                // The keys and ids pair up by index, so "clientname" fills clientName and
                // "opportunityType" fills opportunitytype. An empty result still gets an adapter,
                // which shows no rows.
                SimpleAdapter adapter = new SimpleAdapter(SalesStageOpportunitiesActivity.this, objectsMap, R.layout.opportunities_at_stage_list_entry, new String[]{"clientname", "opportunityType", "value", "closuredate", "status"}, new int[]{R.id.clientName, R.id.opportunitytype, R.id.opportunityvalue, R.id.closuredate, R.id.status});
                opportunitiesAtStageListView.setAdapter(adapter);
            } else {
                opportunitiesAtStageListView.setAdapter(null);
                if (error != null) {
                    appStatusTv.setText(error);
                } else {
                    // e.getMessage() can return null, and in that case this generic text is shown
                    // instead.
                    appStatusTv.setText("An error occured. Try again.");
                }
            }

            // Runs on both paths, so the dialog shown by onCreate or by a refresh is hidden once
            // the list is bound or the error is shown.
            Utility.hideProgressDialog(pDialog);
        }
    }
}
