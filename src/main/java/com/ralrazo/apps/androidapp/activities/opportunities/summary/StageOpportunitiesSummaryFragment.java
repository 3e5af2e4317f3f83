package com.ralrazo.apps.androidapp.activities.opportunities.summary;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralrazo.apps.androidapp.OpportunityEntity;
import com.ralrazo.apps.androidapp.OpportunityMatrixEntity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.SalesStageOpportunitiesActivity;
import com.ralrazo.apps.androidapp.activities.opportunities.OpportunitiesMatrixActivity;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Summary tab of the pipeline by sales stage: each stage with its number of opportunities and
 * their total value. Tapping a stage opens the opportunities at that stage.
 */
public class StageOpportunitiesSummaryFragment extends Fragment {

    private ListView listView;
    private TextView empty;
    private final Map<String, List<OpportunityEntity>> groups = new LinkedHashMap<>();
    private final List<String> names = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.opportunities_summary_fragment, container, false);
        listView = view.findViewById(R.id.summarylist);
        empty = view.findViewById(R.id.summaryempty);
        listView.setOnItemClickListener((parent, v, position, id) -> open(names.get(position), groups.get(names.get(position))));
        return view;
    }

    /**
     * A stage opens the screen of the opportunities at that stage, headed by its figures here.
     */
    protected void open(String name, List<OpportunityEntity> group) {
        SalesStageOpportunitiesActivity.opportunityMatrixEntity =
                new OpportunityMatrixEntity(name, null, null, String.valueOf(group.size()), null, total(group));
        startActivity(new Intent(requireContext(), SalesStageOpportunitiesActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        OpportunitiesMatrixActivity activity = (OpportunitiesMatrixActivity) requireActivity();
        load(activity.viewModel.entities.getValue());
        register(activity);
    }

    /**
     * Makes the activity hand this tab each new list of opportunities.
     */
    protected void register(OpportunitiesMatrixActivity activity) {
        activity.stagesListener = this::load;
    }

    /**
     * The group an opportunity falls in; opportunities without one share "UnNamed".
     */
    protected String groupOf(OpportunityEntity entity) {
        return entity.salesStage;
    }

    protected void load(List<OpportunityEntity> entities) {
        if (listView == null || !isAdded()) return;
        groups.clear();
        names.clear();
        if (entities != null) {
            for (OpportunityEntity entity : entities) {
                String group = groupOf(entity);
                if (group == null || group.isEmpty()) group = "UnNamed";
                List<OpportunityEntity> list = groups.get(group);
                if (list == null) {
                    list = new ArrayList<>();
                    groups.put(group, list);
                }
                list.add(entity);
            }
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map.Entry<String, List<OpportunityEntity>> entry : groups.entrySet()) {
            Map<String, String> row = new HashMap<>();
            row.put("name", Utility.formatTitleStyle(entry.getKey()));
            row.put("count", entry.getValue().size() + " " + getResources().getString(R.string.opportunities));
            row.put("value", Utility.formatCurrency(total(entry.getValue())));
            rows.add(row);
            names.add(entry.getKey());
        }
        listView.setAdapter(new SimpleAdapter(requireContext(), rows, R.layout.opportunities_summary_entry,
                new String[]{"name", "count", "value"}, new int[]{R.id.summaryname, R.id.summarycount, R.id.summaryvalue}));
        empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private static double total(List<OpportunityEntity> group) {
        double total = 0.0;
        for (OpportunityEntity entity : group) {
            String value = entity.estimatedValue == null ? "0.0" : entity.estimatedValue.replace(",", "").replace(" ", "");
            if (value.trim().isEmpty()) continue;
            total += Double.parseDouble(value);
        }
        return total;
    }
}
