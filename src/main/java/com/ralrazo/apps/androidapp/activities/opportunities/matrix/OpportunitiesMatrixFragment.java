/*
 * Shows the opportunity summary screen: a two-page pager with a sales-stage summary and a type
 * summary, and a total of all estimated values written to the host activity's summary line. Each
 * onResume redraws from the activity's current list, wires the kanban button to navigate to the
 * kanban screen and registers loadMatrix as the activity's matrixListener. onPause clears that
 * listener, so activity refreshes reach this fragment only while it is resumed.
 */
package com.ralrazo.apps.androidapp.activities.opportunities.matrix;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;

import com.ralrazo.apps.androidapp.OpportunityEntity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.activities.opportunities.OpportunitiesMatrixActivity;
import com.ralrazo.apps.androidapp.activities.opportunities.OpportunitiesMatrixViewModel;
import com.ralrazo.apps.androidapp.activities.opportunities.summary.StageOpportunitiesSummaryFragment;
import com.ralrazo.apps.androidapp.activities.opportunities.summary.TypeOpportunitiesSummaryFragment;
import com.ralrazo.apps.androidapp.core.BaseFragment;
import com.ralrazo.apps.androidapp.databinding.OpportunitiesMatrixFragmentBinding;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.List;

public class OpportunitiesMatrixFragment extends BaseFragment<OpportunitiesMatrixViewModel, OpportunitiesMatrixFragmentBinding> {


    @Override
    public OpportunitiesMatrixViewModel getViewModel() {
        // Scoped to this fragment; the entity list itself is read from the activity's view model.
        return new ViewModelProvider(this).get(OpportunitiesMatrixViewModel.class);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.viewPager.setBackgroundColor(getResources().getColor(R.color.colorBackground));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redrawing on every resume picks up changes made while another screen was in front; a
        // null list returns early in loadMatrix.
        loadMatrix(((OpportunitiesMatrixActivity) requireActivity()).viewModel.entities.getValue());
        // The click listener and matrixListener are set again on each resume, replacing the
        // previous ones.
        binding.kanban.setOnClickListener(view -> {
            ((OpportunitiesMatrixActivity) requireActivity()).navigate(R.id.action_opportunitiesMatrixFragment_to_opportunitiesKanbanFragment);

        });

        ((OpportunitiesMatrixActivity) requireActivity()).matrixListener = this::loadMatrix;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lets go when not shown, so a refresh on an inner screen doesn't rebuild this gone view.
        ((OpportunitiesMatrixActivity) requireActivity()).matrixListener = null;
    }

    private void loadMatrix(List<OpportunityEntity> entities) {
        // Before the activity's first load there is no list yet; the listener draws it later.
        if (entities == null) return;
        double totalPipeline = 0.0;
        // Commas and spaces are stripped before parsing, so "1,250
        // 000.5" adds 1250000.5, and a null value adds 0. Any other non-numeric text makes
        // parseDouble throw NumberFormatException.
        for (OpportunityEntity entity: entities) {
            String value = entity.estimatedValue == null ? "0.0" : entity.estimatedValue.replace(",", "").replace(" ", "");
            // A value made only of commas and spaces strips to an empty string and is skipped,
            // since parseDouble throws on an empty string.
            if (value.trim().isEmpty()) continue;
            totalPipeline += Double.parseDouble(value);
        }

        // A new adapter per load recreates both summary pages; they are built without arguments,
        // so they do not receive this list.
        binding.viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gives the type summary; getCount limits positions to 0
                // and 1.
                return position == 0 ? new StageOpportunitiesSummaryFragment() : new TypeOpportunitiesSummaryFragment();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                // The second title joins the opportunity string resource with " Types".
                return position == 0 ? "Sales Stages" : getResources().getString(R.string.opportunity) + " Types";
            }

            @Override
            public int getCount() {
                return 2;
            }
        });

        // After the tabs are bound, the total is formatted as currency and shown as the activity's
        // summary.
        binding.tabLayout.setupWithViewPager(binding.viewPager, true);
        ((OpportunitiesMatrixActivity) requireActivity()).setSummary("Total Pipeline Value: " + Utility.formatCurrency(totalPipeline));
    }

    @Override
    public int getRootLayout() {
        return R.layout.opportunities_matrix_fragment;
    }

}
