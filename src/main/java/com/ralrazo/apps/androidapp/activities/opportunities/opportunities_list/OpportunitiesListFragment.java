/*
 * Shows one column of opportunities as a list and, when a row is tapped, opens a bottom drawer of
 * actions for that opportunity. Rows come from the "entities" argument set by newInstance or, when
 * that is missing, from the activity's mappedEntities under its active key, and only that second
 * path also shows a total line. Drawer options come from the application's active feature when it
 * is the pipeline feature, otherwise from cached or freshly fetched modules, with five built-in
 * defaults used when the matched feature has no options. A chosen option starts another screen
 * using the ids that the row click stored in fields before the drawer opened.
 */
package com.ralrazo.apps.androidapp.activities.opportunities.opportunities_list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.ralrazo.apps.androidapp.AppointmentSetup;
import com.ralrazo.apps.androidapp.RalrazoApplication;
import com.ralrazo.apps.androidapp.FollowupSetup;
import com.ralrazo.apps.androidapp.OpportunityEntity;
import com.ralrazo.apps.androidapp.OpportunityHistoryActivity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.activities.opportunities.OpportunitiesMatrixActivity;
import com.ralrazo.apps.androidapp.activities.opportunities.OpportunitiesMatrixViewModel;
import com.ralrazo.apps.androidapp.activities.opportunities.OpportunityUploadsActivity;
import com.ralrazo.apps.androidapp.activities.update_opportunity_status.UpdateOpportunityStatusActivity;
import com.ralrazo.apps.androidapp.adapters.BindingRecyclerAdapter;
import com.ralrazo.apps.androidapp.core.BaseFragment;
import com.ralrazo.apps.androidapp.data.models.Feature;
import com.ralrazo.apps.androidapp.data.models.FeatureOption;
import com.ralrazo.apps.androidapp.data.models.OptionsDrawerItem;
import com.ralrazo.apps.androidapp.data.networking.ModuleApiClient;
import com.ralrazo.apps.androidapp.databinding.OpportunitiesListFragmentBinding;
import com.ralrazo.apps.androidapp.dialogs.bottom_options_drawer.BottomOptionsDrawerFragment;
import com.ralrazo.apps.androidapp.util.FeatureConstants;
import com.ralrazo.apps.androidapp.util.FeatureOptionsConstants;
import com.ralrazo.apps.androidapp.util.Utility;

import es.dmoral.toasty.Toasty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OpportunitiesListFragment extends BaseFragment<OpportunitiesMatrixViewModel, OpportunitiesListFragmentBinding> {

    /**
     * Created on the first loadMatrix call and only updated afterwards.
     */
    BindingRecyclerAdapter<OpportunityEntity> adapter;
    /**
     * clientId, opportunityId and mSelectedOpportunity are set by the row click and read later by
     * handleOptions, so they always describe the last tapped row.
     */
    String clientId;
    String opportunityId;
    private OpportunityEntity mSelectedOpportunity;

    /**
     * The column key goes under "stage" and the list under "entities"; the list is stored as
     * parcelables, so it is rebuilt when the fragment is restored.
     */
    public static OpportunitiesListFragment newInstance(String stage, ArrayList<OpportunityEntity> mappedEntities) {
        OpportunitiesListFragment fragment = new OpportunitiesListFragment();
        Bundle args = new Bundle();
        args.putString("stage", stage);
        args.putParcelableArrayList("entities", mappedEntities);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));
    }

    @Override
    public OpportunitiesMatrixViewModel getViewModel() {
        return new ViewModelProvider(this).get(OpportunitiesMatrixViewModel.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, which under the kanban pager's behavior means each time this page
        // becomes the current one.
        if (getArguments() != null) {
            ArrayList<OpportunityEntity> entities = getArguments().getParcelableArrayList("entities");
            // A null list makes the loop throw NullPointerException, which is caught here so the
            // null check below can fall back to the activity's data; an exception from
            // getClientAlias partway through is caught too and leaves later entities untouched.
            try {
                for (OpportunityEntity entity : entities) {
                    // Every entity gets the same alias value.
                    entity.alia = Utility.getClientAlias(requireActivity());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (entities != null) {
                loadMatrix(entities);
            } else {
                loadFromActivity();
            }
        } else {
            loadFromActivity();
        }
    }

    private void loadFromActivity() {
        OpportunitiesMatrixActivity activity = ((OpportunitiesMatrixActivity) requireActivity());
        // If the active key has no entry, the list is null: the loop's exception is caught,
        // loadMatrix starts with an empty list and loadSummary shows a total of 0.0.
        List<OpportunityEntity> entities = activity.viewModel.mappedEntities.get(activity.viewModel.active);
        try {
            for (OpportunityEntity entity : entities) {
                entity.alia = Utility.getClientAlias(requireActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadMatrix(entities);
        loadSummary(activity.viewModel.active, entities);
    }

    public void loadSummary(String title, List<OpportunityEntity> entities) {
        // Values are summed as in the matrix screen: for ["1,000", null, ""] the total is 1000 +
        // 0, skipping the empty one, and the text reads with Double's default format, such as
        // "1000.0", not currency; non-numeric text throws NumberFormatException.
        double total = 0.0;
        if (entities != null) {
            for (OpportunityEntity entity : entities) {
                String value = entity.estimatedValue == null ? "0.0" : entity.estimatedValue.replace(",", "").replace(" ", "");
                if (value.trim().isEmpty()) continue;
                total += Double.parseDouble(value);
            }
        }
        binding.total.setVisibility(View.VISIBLE);
        binding.total.setText(title + " Total Value " + total);
    }

    private void loadMatrix(List<OpportunityEntity> entities) {
        // The first call wraps the given list, or an empty one when null; later calls replace rows
        // only for a non-null list, so a null list keeps the current rows.
        if (adapter == null) {
            adapter = new BindingRecyclerAdapter<>(
                    R.layout.view_holder_opportunity,
                    entities != null ? entities : new ArrayList<>(),
                    (values, view) -> {
                        // The ids are stored before getOptions because the drawer's selection
                        // callback runs later and reads them from these fields.
                        clientId = values.clientId;
                        opportunityId = values.opportunityId;
                        mSelectedOpportunity = values;
                        getOptions();
                    }
            );
            binding.opportunitymatrixlistview.setAdapter(adapter);
        } else {
            if (entities != null) {
                adapter.update(entities);
            }
        }
    }

    private void getOptions() {
        // The active feature is kept on the application object; when it is missing or is not the
        // pipeline feature, options are looked up through the modules instead.
        Feature registeredPipeline = ((RalrazoApplication) requireActivity().getApplication()).activeFeature;
        List<FeatureOption> activeFeatureOptions = new ArrayList<>();
        if (registeredPipeline != null) {
            if (!registeredPipeline.getCode().equals(FeatureConstants.Pipeline)) {
                refreshOptions(activeFeatureOptions);
            } else {
                // A pipeline feature with options shows only its active ones; one with none shows
                // the built-in defaults.
                if (registeredPipeline.getFeatureOptions() != null && !registeredPipeline.getFeatureOptions().isEmpty()) {
                    activeFeatureOptions = loadSelectedOptions(registeredPipeline, activeFeatureOptions);
                    showOptions(registeredPipeline, activeFeatureOptions);
                } else {
                    activeFeatureOptions = loadDefaultOptions(activeFeatureOptions);
                    showOptions(registeredPipeline, activeFeatureOptions);
                }
            }
        } else {
            refreshOptions(activeFeatureOptions);
        }
    }

    private void refreshOptions(List<FeatureOption> activeFeatureOptions) {
        // Every path below ends by hiding this dialog, either directly or inside
        // showPipelineFeature.
        showLoadingDialog("Getting options...");
        // Without cached modules the list is fetched on a new thread, so the network call stays
        // off the main thread.
        if (appContext.modules == null || appContext.modules.isEmpty()) {
            new Thread(() -> {
                // Modules fetched from the server are matched by their own code, or, as cached
                // modules are, by the code of one of their features, whose options are shown.
                for (com.ralrazo.apps.androidapp.data.models.Module module : new ModuleApiClient(ctx()).getUnitModules(Utility.getUserEmail(ctx()))) {
                    if (module.getCode().equals(FeatureConstants.Pipeline)) {
                        showPipelineFeature(new Feature("Pipeline", module.getCode()), activeFeatureOptions);
                    } else if (module.getModuleFeatures() != null) {
                        for (Feature feature : module.getModuleFeatures()) {
                            if (feature.getCode().equals(FeatureConstants.Pipeline)) {
                                showPipelineFeature(feature, activeFeatureOptions);
                            }
                        }
                    }
                }
                // When no module matches, no drawer is shown and this call is the only one that
                // hides the dialog.
                hideLoadingDialog();
            }).start();
        } else {
            // Cached modules are matched by the code of one of their features, whose options are
            // shown.
            for (com.ralrazo.apps.androidapp.data.models.Module module : appContext.modules) {
                // Modules without a feature list are skipped so the inner loop never iterates
                // null.
                if (module.getModuleFeatures() == null) continue;
                for (Feature feature: module.getModuleFeatures()) {
                    if (feature.getCode().equals(FeatureConstants.Pipeline)) {
                        showPipelineFeature(feature, activeFeatureOptions);
                    }
                }
            }
            // Cached modules are handled on the calling thread, so the dialog is hidden right
            // after any matching drawer work has been posted.
            hideLoadingDialog();
        }
    }

    /** Drawer work is posted to the UI thread, and hides the loading dialog once the options are shown. */
    private void showPipelineFeature(Feature feature, List<FeatureOption> activeFeatureOptions) {
        handler.post(() -> {
            // A feature with no options gets the built-in defaults; otherwise only its active
            // options are used.
            if (feature.getFeatureOptions() == null || feature.getFeatureOptions().isEmpty()) {
                showOptions(feature, loadDefaultOptions(activeFeatureOptions));
            } else {
                showOptions(feature, loadSelectedOptions(feature, activeFeatureOptions));
            }
            hideLoadingDialog();
        });
    }

    private List<FeatureOption> loadSelectedOptions(Feature feature, List<FeatureOption> activeFeatureOptions) {
        // Appends the active options to the given list and returns that same list rather than a
        // copy.
        for (FeatureOption option : feature.getFeatureOptions()) {
            if (option.isActive())
                activeFeatureOptions.add(option);
        }
        return activeFeatureOptions;
    }

    private List<FeatureOption> loadDefaultOptions(List<FeatureOption> activeFeatureOptions) {
        // Appends five fixed options, one per action handled in handleOptions, to the given list
        // and returns it.
        activeFeatureOptions.add(new FeatureOption(null, null, FeatureOptionsConstants.OpportunityHistory, "Opportunity History", null, true, true, 0));
        activeFeatureOptions.add(new FeatureOption(null, null, FeatureOptionsConstants.UpdateOpportunity, "Update Opportunity", null, true, true, 1));
        activeFeatureOptions.add(new FeatureOption(null, null, FeatureOptionsConstants.CreateFollowUp, "Create Follow Up", null, true, true, 2));
        activeFeatureOptions.add(new FeatureOption(null, null, FeatureOptionsConstants.SetAppointment, "Set Appointment", null, true, true, 3));
        activeFeatureOptions.add(new FeatureOption(null, null, FeatureOptionsConstants.ViewUploads, "View Uploads", null, true, true, 3));

        return activeFeatureOptions;
    }

    private void showOptions(Feature registeredPipeline, List<FeatureOption> activeFeatureOptions) {
        // The drawer's item positions are used as indices into this same sorted list in the
        // selection callback, so options and drawer items stay aligned.
        Collections.sort(activeFeatureOptions);

        // The drawer title is the feature's alias plus " Options" when an alias is set, otherwise
        // the feature's name.
        BottomOptionsDrawerFragment drawerFragment = BottomOptionsDrawerFragment.newInstance(registeredPipeline.getAlias() != null && !registeredPipeline.getAlias().isEmpty() ? registeredPipeline.getAlias() + " Options" : registeredPipeline.getName(), OptionsDrawerItem.getFromFeatureOptions(activeFeatureOptions), itemSelected -> handleOptions(activeFeatureOptions.get(itemSelected.getPosition())));
        drawerFragment.show(getChildFragmentManager(), drawerFragment.getTag());
    }

    private void handleOptions(FeatureOption itemSelected) {

        // Constants sit on the left of equals, so an option with a null code falls through to the
        // "not supported" toast.
        if (FeatureOptionsConstants.OpportunityHistory.equals(itemSelected.getCode())) {
            // The opportunity id travels under a key string that names the client activity; the
            // target screen has to read that exact key.
            startActivity(new Intent(requireContext(), OpportunityHistoryActivity.class).putExtra("com.ralrazo.apps.androidapp.activities.clients.ClientActivity", opportunityId));
        } else if (FeatureOptionsConstants.UpdateOpportunity.equals(itemSelected.getCode())) {
            // Update passes both the opportunity id and the client id.
            startActivity(new Intent(requireContext(), UpdateOpportunityStatusActivity.class).putExtra("com.ralrazo.apps.androidapp.activities.clients.ClientActivity", opportunityId).putExtra("com.ralrazo.apps.androidapp.ClientActivity_ID", clientId));
        } else if (FeatureOptionsConstants.CreateFollowUp.equals(itemSelected.getCode())) {
            // Follow-up and appointment setup take the opportunity id under a different key than
            // the history and update screens use.
            Intent intent = new Intent(ctx(), FollowupSetup.class);
            intent.putExtra("com.ralrazo.androidapp.Opportunity", opportunityId);
            intent.putExtra("com.ralrazo.apps.androidapp.ClientActivity_ID", clientId);
            startActivity(intent);
        } else if (FeatureOptionsConstants.SetAppointment.equals(itemSelected.getCode())) {
            Intent intent = new Intent(ctx(), AppointmentSetup.class);
            intent.putExtra("com.ralrazo.androidapp.Opportunity", opportunityId);
            intent.putExtra("com.ralrazo.apps.androidapp.ClientActivity_ID", clientId);
            startActivity(intent);
        } else if (FeatureOptionsConstants.ViewUploads.equals(itemSelected.getCode())) {
            Intent intent = new Intent(ctx(), OpportunityUploadsActivity.class);
            // OpportunityEntity is both Parcelable and Serializable; the cast picks the
            // Serializable putExtra, which OpportunityUploadsActivity reads back.
            intent.putExtra("opportunity", (Serializable) mSelectedOpportunity);
            startActivity(intent);
        } else {
            // Any option code without a branch here, such as one from the server, ends in this
            // toast.
            Toasty.error(ctx(), "Feature option not supported yet!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getRootLayout() {
        // Layout inflated by BaseFragment for this list page.
        return R.layout.opportunities_list_fragment;
    }

}
