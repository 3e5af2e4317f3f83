package com.ralrazo.apps.androidapp.activities.opportunities.summary;

import com.ralrazo.apps.androidapp.OpportunityEntity;
import com.ralrazo.apps.androidapp.activities.opportunities.OpportunitiesMatrixActivity;

/**
 * Summary tab of the pipeline by opportunity type: each type with its number of opportunities and
 * their total value. Tapping a type opens its opportunities.
 */
public class TypeOpportunitiesSummaryFragment extends StageOpportunitiesSummaryFragment {

    @Override
    protected void register(OpportunitiesMatrixActivity activity) {
        activity.typesListener = this::load;
    }

    @Override
    protected String groupOf(OpportunityEntity entity) {
        return entity.opportunityType;
    }
}
