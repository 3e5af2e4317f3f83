/*
 * Groups the host activity's opportunity list into columns, keyed either by sales stage or by
 * opportunity type, and shows each column as a tab whose page is an OpportunitiesListFragment
 * holding that column's entities. The bottom navigation bar flips viewModel.loadStages and
 * regroups the same list, but only when the chosen mode differs from the current one. When the
 * view is created it draws once from the activity's current list and registers loadMatrix as the
 * activity's kanbanListener so later refreshes regroup. onDestroyView clears that listener, and
 * every step casts the host to OpportunitiesMatrixActivity.
 */
package com.ralrazo.apps.androidapp.activities.opportunities.kanban;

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
import com.ralrazo.apps.androidapp.activities.opportunities.opportunities_list.OpportunitiesListFragment;
import com.ralrazo.apps.androidapp.core.BaseFragment;
import com.ralrazo.apps.androidapp.databinding.OpportunitiesKanbanFragmentBinding;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpportunitiesKanbanFragment extends BaseFragment<OpportunitiesMatrixViewModel, OpportunitiesKanbanFragmentBinding> {

    public static OpportunitiesKanbanFragment newInstance() {
        return new OpportunitiesKanbanFragment();
    }

    @Override
    public OpportunitiesMatrixViewModel getViewModel() {
        // ViewModelProvider(this) scopes the view model to this fragment, so the loadStages mode
        // is kept per fragment rather than read from the activity's view model.
        return new ViewModelProvider(this).get(OpportunitiesMatrixViewModel.class);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        binding.bottomNavigationBar.setOnNavigationItemSelectedListener(item -> {
            int itemId = item.getItemId();
            if (itemId == R.id.stages) {
                // The guard skips regrouping when stage mode is already on, so tapping the
                // selected item again does not rebuild the pager; returning true still marks the
                // item as selected.
                if (!viewModel.loadStages) {
                    viewModel.loadStages = true;
                    loadMatrix(((OpportunitiesMatrixActivity) requireActivity()).viewModel.entities.getValue());
                }
                return true;
            }
            if (itemId == R.id.types) {
                // Mirror of the stage branch: regroups only when switching away from stage mode.
                if (viewModel.loadStages) {
                    viewModel.loadStages = false;
                    loadMatrix(((OpportunitiesMatrixActivity) requireActivity()).viewModel.entities.getValue());
                }
                return true;
            }
            // Returning false leaves any other item unselected and draws nothing.
            return false;
        });

        // The activity's list may still be null here, in which case loadMatrix shows the error
        // toast instead of a pager.
        loadMatrix(((OpportunitiesMatrixActivity) requireActivity()).viewModel.entities.getValue());
        ((OpportunitiesMatrixActivity) requireActivity()).kanbanListener = this::loadMatrix;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets go with its view, so a refresh after Back doesn't regroup this gone view.
        ((OpportunitiesMatrixActivity) requireActivity()).kanbanListener = null;
    }

    private void loadMatrix(List<OpportunityEntity> entities) {
        Map<String, ArrayList<OpportunityEntity>> mapped = new HashMap<>();
        if (entities != null) {
            for (OpportunityEntity entity : entities) {
                // Entities whose chosen field is null or empty share one "UnNamed" column; for
                // example stages "Lead", "Lead" and null give Lead with 2 entries and UnNamed with
                // 1.
                String pipeline = "UnNamed";
                if (viewModel.loadStages) {
                    if (entity.salesStage != null && !entity.salesStage.isEmpty()) {
                        pipeline = entity.salesStage;
                    }
                } else {
                    if (entity.opportunityType != null && !entity.opportunityType.isEmpty()) {
                        pipeline = entity.opportunityType;
                    }
                }
                ArrayList<OpportunityEntity> mappedEntities;
                // A key not seen yet has no list, so a new one is created; for a known key the
                // same list is appended to and put back.
                if (mapped.get(pipeline) == null) {
                    mappedEntities = new ArrayList<>();
                } else {
                    mappedEntities = mapped.get(pipeline);
                }

                mappedEntities.add(entity);
                mapped.put(pipeline, mappedEntities);
            }

            // A fresh adapter on every call replaces all pages, and
            // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach onResume,
            // which is where OpportunitiesListFragment loads its rows.
            binding.viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                @NonNull
                @Override
                public Fragment getItem(int position) {
                    // keySet() and values() of the same unchanged HashMap iterate in matching
                    // order, so position n pairs the nth key with its own list; tab order follows
                    // the map's hashing, not the input order.
                    return OpportunitiesListFragment.newInstance((String) mapped.keySet().toArray()[position], (ArrayList<OpportunityEntity>) mapped.values().toArray()[position]);
                }

                @Override
                public int getCount() {
                    return mapped.size();
                }

                @Nullable
                @Override
                public CharSequence getPageTitle(int position) {
                    return (String) mapped.keySet().toArray()[position];
                }
            });

            // With autoRefresh true the tabs are rebuilt from getPageTitle whenever the adapter
            // changes.
            binding.tabLayout.setupWithViewPager(binding.viewPager, true);
        } else {
            // On a null list the previous adapter, if any, stays in place.
            Toasty.error(requireContext(), "An error occured getting matrix. Try again").show();
        }
    }

    @Override
    public int getRootLayout() {
        return R.layout.opportunities_kanban_fragment;
    }

}
