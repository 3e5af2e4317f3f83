/*
 * Shows one row per pipeline dashboard entry, with its expected revenue, its expected target and a
 * status label that carries a deal count. The won, lost and open counts are passed to the
 * constructor once. onBindViewHolder picks one of them by the entry's name. Each row's binding
 * lives in its StatusHolder and is copied into the shared mBinding field before the views are
 * filled.
 */
package com.ralrazo.apps.androidapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.data.dto.mobile_pipeline_dashboard.MobilePipelineDashboardDataItemEntry;
import com.ralrazo.apps.androidapp.databinding.PipelineDashboardEntryNoStatusBinding;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.List;

public class PipelineDashboardStatusAdapter extends RecyclerView.Adapter<PipelineDashboardStatusAdapter.StatusHolder> {

    Context mContext;
    List<MobilePipelineDashboardDataItemEntry> mList;
    PipelineDashboardEntryNoStatusBinding mBinding;
    MobilePipelineDashboardDataItemEntry mEntry;
    LayoutInflater mInflater;
    /**
     * Deal counts for the status labels. Because they are doubles, they go through
     * Utility.formatDouble, and the singular "deal" is used only when a value equals exactly 1.
     */
    private final double mWondeals, mLostDeals, mOpenDeals;

    public PipelineDashboardStatusAdapter(Context context, List<MobilePipelineDashboardDataItemEntry> list, double won, double lost, double open) {
        mContext = context;
        mList = list;
        mWondeals = won;
        mLostDeals = lost;
        mOpenDeals = open;
    }

    @NonNull
    @Override
    public PipelineDashboardStatusAdapter.StatusHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mInflater = LayoutInflater.from(parent.getContext());
        mBinding = PipelineDashboardEntryNoStatusBinding.inflate(mInflater, parent, false);
        return new StatusHolder(mBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull PipelineDashboardStatusAdapter.StatusHolder holder, int position) {
        mEntry = mList.get(position);
        mBinding = holder.mItemBinding;
        // Only the exact names "Open", "Closed Lost" and "Closed Won" fill the row. Any other name
        // leaves the row's views as inflated or as last bound. The name must be non-null, because
        // a switch on a null String throws NullPointerException.
        switch (mEntry.getName()) {
            case "Open":
                mBinding.tvExpecetedRevenue.setText(Utility.formatCurrency(mEntry.getExpectedRevenue()));
                mBinding.tvTarget.setText(Utility.formatDouble(mEntry.getExpectedTarget()));
                mBinding.txtTarget.setText(String.format("Expected %s", mEntry.getTargetAlias()));
                // The label joins the name, the formatted count and the suffix. For example, with
                // mOpenDeals 1 it reads "Open (" plus the formatted 1 plus " deal)", and with 2 it
                // ends " deals)".
                mBinding.tStatus.setText(String.format("%s (%s%s", mEntry.getName(),
                        Utility.formatDouble(mOpenDeals), mOpenDeals == 1 ? " deal)" : " deals)"));
                break;
            case "Closed Lost":
                mBinding.tvExpecetedRevenue.setText(Utility.formatCurrency(mEntry.getExpectedRevenue()));
                mBinding.tvTarget.setText(Utility.formatDouble(mEntry.getExpectedTarget()));
                mBinding.txtTarget.setText(String.format("Expected %s", mEntry.getTargetAlias()));
                mBinding.tStatus.setText(String.format("%s (%s%s", mEntry.getName(),
                        Utility.formatDouble(mLostDeals), mLostDeals == 1 ? " deal)" : " deals)"));
                break;
            case "Closed Won":
                mBinding.tvExpecetedRevenue.setText(Utility.formatCurrency(mEntry.getExpectedRevenue()));
                mBinding.tvTarget.setText(Utility.formatDouble(mEntry.getExpectedTarget()));
                mBinding.txtTarget.setText(String.format("Expected %s", mEntry.getTargetAlias()));
                mBinding.tStatus.setText(String.format("%s (%s%s", mEntry.getName(),
                        Utility.formatDouble(mWondeals), mWondeals == 1 ? " deal)" : " deals)"));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows rather than failing.
        return mList != null ? mList.size() : 0;
    }

    /**
     * Keeps the inflated binding so that onBindViewHolder reaches the row's views directly.
     */
    class StatusHolder extends RecyclerView.ViewHolder {

        final PipelineDashboardEntryNoStatusBinding mItemBinding;

        public StatusHolder(PipelineDashboardEntryNoStatusBinding binding) {
            super(binding.getRoot());
            mItemBinding = binding;
        }
    }
}
