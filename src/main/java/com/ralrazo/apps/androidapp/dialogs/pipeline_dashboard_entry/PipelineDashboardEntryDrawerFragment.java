package com.ralrazo.apps.androidapp.dialogs.pipeline_dashboard_entry;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.data.dto.mobile_pipeline_dashboard.MobilePipelineDashboardDataItemEntry;
import com.ralrazo.apps.androidapp.util.Utility;

/**
 * Bottom sheet with the details of one pipeline dashboard entry (a stage, type or lost reason):
 * its deals by status, revenue, target and days to close.
 */
public class PipelineDashboardEntryDrawerFragment extends BottomSheetDialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_ENTRY = "entry";

    public static PipelineDashboardEntryDrawerFragment newInstance(String title, MobilePipelineDashboardDataItemEntry entry) {
        PipelineDashboardEntryDrawerFragment fragment = new PipelineDashboardEntryDrawerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putSerializable(ARG_ENTRY, entry);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pipeline_dashboard_entry_drawer, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String title = requireArguments().getString(ARG_TITLE);
        MobilePipelineDashboardDataItemEntry entry =
                (MobilePipelineDashboardDataItemEntry) requireArguments().getSerializable(ARG_ENTRY);

        ((TextView) view.findViewById(R.id.entryTitle)).setText(title);
        if (entry == null) return;

        ((TextView) view.findViewById(R.id.entryDeals)).setText(entry.openStr() + " Open, "
                + entry.wonStr() + " Closed Won, " + entry.lostStr() + " Closed Lost");
        ((TextView) view.findViewById(R.id.entryRevenue)).setText("Revenue: "
                + Utility.formatCurrency(entry.getTotalRevenue()) + " (expected "
                + Utility.formatCurrency(entry.getExpectedRevenue()) + ")");
        ((TextView) view.findViewById(R.id.entryTarget)).setText(entry.getTargetAlias() + ": "
                + Utility.formatDouble(entry.getTotalTarget()) + " (expected "
                + Utility.formatDouble(entry.getExpectedTarget()) + ")");
        ((TextView) view.findViewById(R.id.entryDaysToClose)).setText("Days to close: "
                + Utility.formatDouble(entry.getDaysToClose()));
    }
}
