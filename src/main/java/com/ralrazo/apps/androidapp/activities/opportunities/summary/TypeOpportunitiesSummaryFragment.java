package com.ralrazo.apps.androidapp.activities.opportunities.summary;

import com.ralrazo.apps.androidapp.OpportunityEntity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.activities.opportunities.OpportunitiesMatrixActivity;

import java.util.List;

/**
 * Summary tab of the pipeline by opportunity type: each type with its number of opportunities and
 * their total value. Tapping a type opens its opportunities.
 */
public class TypeOpportunitiesSummaryFragment extends StageOpportunitiesSummaryFragment {

    @Override
    protected void register(OpportunitiesMatrixActivity activity) {
        activity.typesListener = this::load;
    }

    /**
     * A type opens the list of its opportunities (the active group) with their total.
     */
    @Override
    protected void open(String name, List<OpportunityEntity> group) {
        OpportunitiesMatrixActivity activity = (OpportunitiesMatrixActivity) requireActivity();
        activity.viewModel.mappedEntities.put(name, group);
        activity.viewModel.active = name;
        activity.navigate(R.id.action_opportunitiesMatrixFragment_to_opportunitiesListFragment);
    }

    @Override
    protected String groupOf(OpportunityEntity entity) {
        return entity.opportunityType;
    }
}
