/*
 * Shows the option list of the feature that the application object marks as active, with a title
 * built from the feature's alias or name. If no feature is active, it shows an error toast and
 * closes. The view model keeps the feature taken from the application at creation, and tapping any
 * option only shows a "not supported" toast.
 */
package com.ralrazo.apps.androidapp.activities.feature_options;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.RalrazoApplication;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.adapters.LinearRecyclerAdapter;
import com.ralrazo.apps.androidapp.core.BaseActivity;

import es.dmoral.toasty.Toasty;

import java.util.Objects;

public class FeatureOptionsActivity extends BaseActivity {

    FeatureOptionsActivityViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feature_options);
        LinearLayout linearLayout = findViewById(R.id.layout);
        linearLayout.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        viewModel = ViewModelProviders.of(this).get(FeatureOptionsActivityViewModel.class);
        RalrazoApplication context = (RalrazoApplication) getApplication();
        // The active feature is set by the screen that started it: the module grid in
        // MainDashboardFragment, or ModuleFeaturesActivity once Utility.startFeature returns.
        viewModel.feature = context.activeFeature;
        // With no active feature there is nothing to list, so the screen reports the error and
        // finishes. The return stops the rest of onCreate from dereferencing the null feature.
        if (viewModel.feature == null) {
            Toasty.error(this, "No feature is selected!").show();
            finish();
            return;
        }
        // A null or empty alias falls back to the bare name with no suffix. For example, alias
        // "Fuel" gives "Fuel Options", while an empty alias with name "Fuel Logs" gives just "Fuel
        // Logs".
        getSupportActionBar().setTitle(viewModel.feature.getAlias() == null || viewModel.feature.getAlias().length() == 0
                ? viewModel.feature.getName() :
                viewModel.feature.getAlias() + " Options");

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setAdapter(new LinearRecyclerAdapter<>(this,
                viewModel.feature.getFeatureOptions(),
                (option, v) -> Toasty.error(this,
                        "Feature option not supported yet!",
                        Toasty.LENGTH_SHORT)
                        .show()));
    }
}
