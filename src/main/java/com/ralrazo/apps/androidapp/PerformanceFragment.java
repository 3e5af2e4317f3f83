package com.ralrazo.apps.androidapp;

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

import com.ralrazo.apps.androidapp.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One tab of the performance trend. The type picks the figures shown: 1 appointments, 2 revenue,
 * 3 leads, 4 products. Each day shows achieved against target and the achievement percentage.
 */
public class PerformanceFragment extends Fragment {

    private static final String ARG_TYPE = "type";

    private int type;
    private List<PerformanceView> performanceViews;
    private ListView listView;
    private TextView emptyView;

    public PerformanceFragment() {
        // Required empty public constructor
    }

    public static PerformanceFragment newInstance(int type) {
        PerformanceFragment fragment = new PerformanceFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt(ARG_TYPE);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_performance, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = view.findViewById(R.id.performance_list);
        emptyView = view.findViewById(R.id.performance_empty);
        // A trend delivered before the view existed is shown now.
        if (performanceViews != null) {
            render();
        }
    }

    /**
     * Keeps the trend and shows it once the view exists.
     */
    public void showPerformanceTrend(List<PerformanceView> performanceViews) {
        this.performanceViews = performanceViews;
        if (listView != null) {
            render();
        }
    }

    private void render() {
        List<Map<String, String>> rows = new ArrayList<>();
        for (PerformanceView performanceView : performanceViews) {
            double target;
            double achieved;
            switch (type) {
                case 1:
                    target = performanceView.appointmentsTarget;
                    achieved = performanceView.appointmentsAchieved;
                    break;
                case 2:
                    target = performanceView.revenueTarget;
                    achieved = performanceView.revenueAchieved;
                    break;
                case 3:
                    target = performanceView.leadsTarget;
                    achieved = performanceView.leadsAchieved;
                    break;
                default:
                    target = performanceView.productsTarget;
                    achieved = performanceView.productsAchieved;
                    break;
            }
            Map<String, String> row = new HashMap<>();
            row.put("date", performanceView.date != null ?
                    Utility.formatDateToDayMonthYear(performanceView.date) : "");
            String figures = (type == 2 ? Utility.formatCurrency(achieved) : Utility.formatDouble(achieved))
                    + " of " + (type == 2 ? Utility.formatCurrency(target) : Utility.formatDouble(target));
            if (target > 0) {
                figures += " (" + Utility.formatCurrency(achieved / target * 100) + "%)";
            }
            row.put("figures", figures);
            rows.add(row);
        }
        listView.setAdapter(new SimpleAdapter(requireContext(), rows, android.R.layout.simple_list_item_2,
                new String[]{"date", "figures"}, new int[]{android.R.id.text1, android.R.id.text2}));
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
