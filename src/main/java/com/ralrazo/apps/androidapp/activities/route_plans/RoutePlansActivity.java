/*
 * Shows the sales rep's route plans, latest date first, and opens an options drawer when an
 * unapproved plan is tapped. A background worker fetches and sorts the plans and stores them in
 * the view model's LiveData, whose observer builds the RecyclerView adapter. Tapping a row keeps
 * that plan and its outlets, then finds the active options of the RoutePlans feature from the
 * app's active feature, the cached modules or a network fetch. Choosing the edit option starts
 * EditRoutePlanActivity with the kept plan and outlets as extras.
 */
package com.ralrazo.apps.androidapp.activities.route_plans;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.RalrazoApplication;
import com.ralrazo.apps.androidapp.RalrazoUtility;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.RoutePlan;
import com.ralrazo.apps.androidapp.RouteplanOutletView;
import com.ralrazo.apps.androidapp.RouteplanView;
import com.ralrazo.apps.androidapp.activities.route_plan.NewRoutePlanActivity;
import com.ralrazo.apps.androidapp.activities.route_plan.RoutePlanViewModel;
import com.ralrazo.apps.androidapp.adapters.RoutePlansAdapter;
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

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class RoutePlansActivity extends BaseActivity implements RoutePlansAdapter.OnClickRoutePlanInterface {
    /**
     * The plan last tapped; sent as the "route" extra when the edit option is chosen.
     */
    private RouteplanView mRouteView;
    RecyclerView mRecyclerView;
    ProgressBar progressBar;
    /**
     * Outlets of the tapped plan, sent as the "outlets" extra.
     */
    private List<RouteplanOutletView> mOutlets;
    private RoutePlanViewModel mRoutePlanViewModel;
    /**
     * Sorted plans from the last fetch, replaced by the worker on its background thread;
     * OnClickRoute indexes it by adapter position.
     */
    List<RouteplanView> srRoutePlans = new ArrayList<>();
    /**
     * The list the adapter shows, set by the LiveData observer; OnClickRoute reads the approved
     * flag from it.
     */
    private List<RouteplanView> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_plans1);
        mRoutePlanViewModel = ViewModelProviders.of(this).get(RoutePlanViewModel.class);
        mRecyclerView = findViewById(R.id.routeslist);
        progressBar = findViewById(R.id.routesprogress);
        // Starts the first load as soon as the list and progress views are found.
        new RoutePlansActivityWorker().execute();
        RelativeLayout layout = findViewById(R.id.rvLayout);
        layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_client_order_activity_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every case falls through to the base call, so the method returns whatever the base class
        // returns.
        switch (item.getItemId()) {
            case R.id.home:
                RalrazoUtility.goHome(this);
                break;
            case R.id.newclientorder:
                startActivity(new Intent(this, NewRoutePlanActivity.class));
                break;
            case R.id.refreshorders:
                refresh();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the list and shows progress before loading so stale rows are not shown; onPostExecute
     * hides the progress and shows the list again only on success.
     */
    private void refresh() {
        mRecyclerView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        new RoutePlansActivityWorker().execute();
    }

    @Override
    public void OnClickRoute(View view, int position) {
        try {
            // The same position picks the route and outlets from srRoutePlans and the approved
            // flag from mList; an index error is caught and printed.
            mRouteView = srRoutePlans.get(position);
            mOutlets = srRoutePlans.get(position).routeplanOutlets;

            boolean approved = mList.get(position).approved;
            // Approved plans open no options, so they cannot be edited from this screen.
            if (!approved) {
                getOptions();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setListAdapter() {
        if (srRoutePlans == null) {
            return;
        }
        try {
            // Removing the old observer first keeps repeated loads from stacking observers, each
            // of which would build its own adapter.
            mRoutePlanViewModel.getRoutePlanList().removeObservers(this);
            mRoutePlanViewModel.getRoutePlanList().observe(this, new Observer<List<RouteplanView>>() {
                @Override
                public void onChanged(List<RouteplanView> routeplanViews) {
                    mList = routeplanViews;
                    RoutePlansAdapter routePlansAdapter = new RoutePlansAdapter(mList, RoutePlansActivity.this, RoutePlansActivity.this);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(RoutePlansActivity.this, RecyclerView.VERTICAL, false);
                    mRecyclerView.setLayoutManager(linearLayoutManager);
                    // onChanged runs on every list change; without this check each run would add
                    // another divider.
                    if (mRecyclerView.getItemDecorationCount() == 0) {
                        mRecyclerView.addItemDecoration(new DividerItemDecoration(RoutePlansActivity.this, linearLayoutManager.getOrientation()));
                    }
                    mRecyclerView.setAdapter(routePlansAdapter);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mRecyclerView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        new RoutePlansActivityWorker().execute();
    }

    /**
     * Fetches, sorts and publishes plans off the main thread; failures reach onPostExecute through
     * the shared error field.
     */
    private class RoutePlansActivityWorker extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // Reset first so an earlier failure does not block showing a later successful load.
            error = "";
            try {
                srRoutePlans = new RoutePlan(RoutePlansActivity.this).getSalesRepRoutePlans();
                // Sorts descending: o2 is compared to o1, so a later day comes ahead of an earlier
                // one. A date that fails to parse compares as equal. "dd MMM yyyy" reads English
                // month names, as the server sends them. The formatter is used only in this sort.
                Collections.sort(srRoutePlans, new Comparator<RouteplanView>() {
                    final DateFormat f = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                    @Override
                    public int compare(RouteplanView o1, RouteplanView o2) {
                        try {
                            return f.parse(o2.date).compareTo(f.parse(o1.date));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        return 0;
                    }
                });
                // Publishing to the view model is what triggers the observer registered in
                // setListAdapter.
                mRoutePlanViewModel.setRoutePlanList(srRoutePlans);
            } catch (IllegalStateException e) {
                error = "You might not be connected to the internet";
            } catch (Exception e) {
                error = "An error occured. Please try again";
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressBar.setVisibility(View.INVISIBLE);
            // On error the list stays hidden and the adapter is not rebuilt.
            if (!error.isEmpty()) {
                Utility.showToasty(RoutePlansActivity.this, error);
                return;
            }
            mRecyclerView.setVisibility(View.VISIBLE);
            setListAdapter();
        }
    }

    /**
     * The active feature is used when it is RoutePlans, with its active options or, when it has
     * none, the single default edit option; in any other case the feature is looked up among
     * modules.
     */
    private void getOptions() {
        Feature feature = ((RalrazoApplication) getApplication()).activeFeature;
        List<FeatureOption> featureOptions = new ArrayList<>();
        if (feature != null) {
            if (feature.getCode().equals(FeatureConstants.RoutePlans)) {
                if (feature.getFeatureOptions() != null && !feature.getFeatureOptions().isEmpty()) {
                    showOptions(feature, loadSelectedOptions(feature, featureOptions));
                } else {
                    showOptions(feature, loadDefaultOptions(featureOptions));
                }
            } else {
                refreshOptions(featureOptions);
            }
        } else {
            refreshOptions(featureOptions);
        }
    }

    private void refreshOptions(List<FeatureOption> featureOptions) {
        // With cached modules the loops run on the calling thread and each matching feature posts
        // showOptions; the loading dialog is hidden after the loops and again inside every posted
        // task.
        showLoadingDialog("Getting options...");
        if (appContext.modules != null && !appContext.modules.isEmpty()) {
            for (Module module : appContext.modules
            ) {
                if (module.getModuleFeatures() == null) continue;
                for (Feature feature : module.getModuleFeatures()
                ) {
                    if (feature.getCode().equals(FeatureConstants.RoutePlans)) {
                        runOnUiThread(() -> {
                            showOptions(feature, loadSelectedOptions(feature, featureOptions));
                            hideLoadingDialog();
                        });
                    }
                }
            }
            hideLoadingDialog();
        } else {
            // Without cached modules, the modules for the signed-in user's email are fetched on a
            // new thread, and the drawer is shown back on the UI thread through runOnUiThread.
            new Thread(() -> {
                ModuleApiClient moduleApiClient = new ModuleApiClient(ctx());
                List<Module> allModules = moduleApiClient.getUnitModules(Utility.getUserEmail(ctx()));
                for (Module module : allModules) {
                    if (module.getModuleFeatures() != null && !module.getModuleFeatures().isEmpty()) {
                        for (Feature feature : module.getModuleFeatures()) {
                            if (feature.getCode().equals(FeatureConstants.RoutePlans)) {
                                runOnUiThread(() -> {
                                    showOptions(feature, loadSelectedOptions(feature,
                                            featureOptions));
                                    hideLoadingDialog();
                                });
                            }
                        }
                    }
                }
                hideLoadingDialog();

            }).start();
        }
    }

    /**
     * Appends the active options to the list passed in and returns that same list; a null option
     * list falls back to the default option, while all-inactive options give an empty list.
     */
    private List<FeatureOption> loadSelectedOptions(Feature routePlans, List<FeatureOption> featureOptions) {
        if (routePlans.getFeatureOptions() == null) {
            return loadDefaultOptions(featureOptions);
        }
        for (FeatureOption option : routePlans.getFeatureOptions()) {
            if (option.isActive()) {
                featureOptions.add(option);
            }
        }
        return featureOptions;
    }

    /**
     * Adds one option with the EditRoutePlan code and the "Edit Route" label, the only code
     * handleOptions acts on.
     */
    private List<FeatureOption> loadDefaultOptions(List<FeatureOption> featureOptions) {
        featureOptions.add(new FeatureOption(null, null, FeatureOptionsConstants.EditRoutePlan,
                "Edit Route", null, true, true, 0));
        return featureOptions;
    }

    private void showOptions(Feature feature, List<FeatureOption> featureOptions) {
        // Sorted by FeatureOption's own ordering before the drawer items are built, because the
        // click callback maps the tapped item's position back into this same list.
        Collections.sort(featureOptions);
        // An alias of "Routes" gives the title "Routes Options"; with no alias the feature's name
        // is used alone.
        String title = feature.getAlias() != null && !feature.getAlias().isEmpty() ?
                feature.getAlias() + " Options" : feature.getName();
        BottomOptionsDrawerFragment bottomOptionsDrawerFragment = BottomOptionsDrawerFragment
                .newInstance(title, OptionsDrawerItem.getFromFeatureOptions(featureOptions),
                    optionsDrawerItem -> handleOptions(featureOptions.get(optionsDrawerItem.getPosition())));

        bottomOptionsDrawerFragment.show(getSupportFragmentManager(), bottomOptionsDrawerFragment.getTag());
    }

    private void handleOptions(FeatureOption itemSelected) {
        // Only the EditRoutePlan code is handled; any other code shows an error toast.
        if (FeatureOptionsConstants.EditRoutePlan.equals(itemSelected.getCode())) {
            Intent intent = new Intent(this, EditRoutePlanActivity.class);
            // "route" and "outlets" are the keys EditRoutePlanActivity reads in onCreate.
            intent.putExtra("route", mRouteView);
            intent.putExtra("outlets", (Serializable) mOutlets);
            startActivity(intent);
            // Passing 0 for both animations opens the edit screen without a transition.
            overridePendingTransition(0, 0);
        } else {
            Toasty.error(ctx(), "Feature option not supported yet!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Written by the worker on its background thread and read in onPostExecute on the main thread.
     */
    String error = "";
}
