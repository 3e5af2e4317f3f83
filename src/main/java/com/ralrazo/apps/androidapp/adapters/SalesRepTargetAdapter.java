/*
 * Binds each sales target record to a row showing the achieved amount, the target amount, the
 * product name, a progress bar and an achievement percentage. The adapter reads from the list it
 * was given at construction. onCreateViewHolder inflates a new binding for each holder, and
 * onBindViewHolder parses the string amounts as doubles and fills that holder's views. The two
 * currency parses sit outside the try block. The percentage and progress-bar steps sit inside it,
 * and any exception there is printed rather than passed on.
 */
package com.ralrazo.apps.androidapp.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.data.dto.TargetsDashboardData;
import com.ralrazo.apps.androidapp.databinding.SalesrepTargetViewBinding;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.List;

public class SalesRepTargetAdapter extends RecyclerView.Adapter<SalesRepTargetAdapter.SalesRepTargertViewHolder> {

    LayoutInflater mLayoutInflater;
    public List<TargetsDashboardData.Data> mRepTargetsList;
    /**
     * Shared across rows and overwritten on every bind, so it only holds the record of the row
     * bound most recently.
     */
    public TargetsDashboardData.Data mSalesRepTargets;
    /**
     * Holds only the binding inflated most recently; each holder keeps its own binding and uses
     * that one.
     */
    SalesrepTargetViewBinding mBinding;
    Context mContext;
    private Double mAchievement;

    public SalesRepTargetAdapter(List<TargetsDashboardData.Data> repTargetsList, Context context) {
        this.mRepTargetsList = repTargetsList;
        this.mContext = context;
    }

    @NonNull
    @Override
    public SalesRepTargertViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mLayoutInflater = LayoutInflater.from(parent.getContext());
        mBinding = SalesrepTargetViewBinding.inflate(mLayoutInflater, parent, false);
        return new SalesRepTargertViewHolder(mBinding);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull SalesRepTargertViewHolder holder, final int position) {

        mSalesRepTargets = mRepTargetsList.get(position);
        holder.mBinding.tvAmount.setText(Utility.formatCurrency(Double.parseDouble(mSalesRepTargets.amount)));
        holder.mBinding.tvTargetAmount.setText(Utility.formatCurrency(Double.parseDouble(mSalesRepTargets.targetAmount)));
        holder.mBinding.tvProductName.setText(mSalesRepTargets.opportunityProductName);

        // Amounts may carry decimals such as "1500.5"; the progress bar uses their whole-number part.
        try {
            // Example: amount "750" and target "1000" give 750 / 1000 * 100 = 75.0. The text then
            // reads "75.0%", since the double is concatenated without rounding.
            if (Double.parseDouble(mSalesRepTargets.targetAmount) != 0) {
                mAchievement = (Double.parseDouble(mSalesRepTargets.amount) / Double.parseDouble(mSalesRepTargets.targetAmount)) * 100;

            } else {
                // A zero target counts as fully achieved, which avoids dividing by zero.
                mAchievement = 100.0;
            }
            if (Double.parseDouble(mSalesRepTargets.targetAmount) == 0){
                /*With a zero target the progress bar is scaled to the achieved amount*/
                holder.mBinding.pgAchievement.setMax((int) Double.parseDouble(mSalesRepTargets.amount));
                holder.mBinding.pgAchievement.setProgress((int) Double.parseDouble(mSalesRepTargets.amount));
            }else {
                // Example: target "1000.9" and amount "750.4" give a maximum of 1000 and progress
                // of 750.
                holder.mBinding.pgAchievement.setMax((int) Double.parseDouble(mSalesRepTargets.targetAmount));
                holder.mBinding.pgAchievement.setProgress((int) Double.parseDouble(mSalesRepTargets.amount));
            }
            /*Formats the achievement value to be a string and add % at the end*/
            holder.mBinding.tvAchievement.setText(mAchievement+"%");
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }


    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return mRepTargetsList != null ? mRepTargetsList.size() : 0;
    }



    /**
     * Keeps the row's binding so onBindViewHolder can reach its views directly.
     */
    public class SalesRepTargertViewHolder extends RecyclerView.ViewHolder {

        SalesrepTargetViewBinding mBinding;

        public SalesRepTargertViewHolder(@NonNull SalesrepTargetViewBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }
    }
}
