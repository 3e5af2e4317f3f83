/*
 * Binds appointment entries to RecyclerView rows, each showing client, start and end times, status
 * and sales rep. Each row is tinted by its status text. onCreateViewHolder inflates a row and
 * onBindViewHolder fills it from the stored list. A tap on a row sends its position to the
 * listener, which can fetch the entry through getAppointmentEntity.
 */
package com.ralrazo.apps.androidapp.activities.manager.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.SalesRepAppointmentEntity;
import com.ralrazo.apps.androidapp.databinding.ManagerAppointmentsViewBinding;

import java.util.List;

public class ManageAppointmentsAdapter extends
        RecyclerView.Adapter<ManageAppointmentsAdapter.AppointmentViewHolder>{





    Context mContext;
    LayoutInflater mLayoutInflater;
    List<SalesRepAppointmentEntity> mList;
    /**
     * Scratch slot for the entry being bound. It is overwritten on every bind, so it holds only
     * the last entry bound.
     */
    private SalesRepAppointmentEntity mAppointmentEntity;
    /**
     * Holds only the most recently inflated row. Each holder keeps its own binding, and binds go
     * through that one.
     */
    ManagerAppointmentsViewBinding mBinding;
    AppointmentClickListener mClickListener;

    public ManageAppointmentsAdapter(Context context, List<SalesRepAppointmentEntity> list, AppointmentClickListener listener) {
        this.mContext = context;
        // The list is stored by reference, not copied. Later changes to it show on screen only
        // after the adapter is notified.
        this.mList = list;
        this.mClickListener = listener;
    }

    @Override
    public AppointmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mLayoutInflater = LayoutInflater.from(parent.getContext());
        mBinding = ManagerAppointmentsViewBinding.inflate(mLayoutInflater, parent, false);

        return new AppointmentViewHolder(mBinding);
    }

    @Override
    public void onBindViewHolder(AppointmentViewHolder holder, int position) {
        mAppointmentEntity = mList.get(position);
        holder.mBinding.tvClientName.setText(mAppointmentEntity.ClientName);
        holder.mBinding.tvStartTime.setText(mAppointmentEntity.StartDate);
        holder.mBinding.tvEndTime.setText(mAppointmentEntity.EndDate);
        holder.mBinding.tvStatus.setText(mAppointmentEntity.Status);
        holder.mBinding.tvSalesrep.setText(mAppointmentEntity.SalesRep);
        // Branches are tried in order and the first match sets the color, so Status must be
        // non-null. Some tests leave off the first letter so its case does not matter. For
        // example, "In Session" hits "ession" and turns purple, and "In progress" reaches the same
        // color through the lowercase test.
        if(mAppointmentEntity.Status.contains("ession") || mAppointmentEntity.Status.toLowerCase().contains("progress")) {
            holder.mBinding.lytAppointment.setBackgroundColor(Color.rgb(128, 0, 128));

        }
        else if(mAppointmentEntity.Status.contains("ttended")) {
            holder.mBinding.lytAppointment.setBackgroundColor(Color.GREEN);
        }else if(mAppointmentEntity.Status.toLowerCase().contains("cancelled")) {
            holder.mBinding.lytAppointment.setBackgroundColor(Color.rgb(135,206,235));
        }
        else if(mAppointmentEntity.Status.toLowerCase().contains("missed")) {
            holder.mBinding.lytAppointment.setBackgroundColor(Color.RED);
        }
        else if(mAppointmentEntity.Status.contains("ffline")) {
            holder.mBinding.lytAppointment.setBackgroundColor(Color.YELLOW);
        }
        else if(mAppointmentEntity.Status.contains("ange")) {
            holder.mBinding.lytAppointment.setBackgroundColor(Color.YELLOW);
        }
        else if(mAppointmentEntity.Status.contains("ddressed")) {
            holder.mBinding.lytAppointment.setBackgroundColor(Color.rgb(0, 0, 139));
        } else if(mAppointmentEntity.Status.equalsIgnoreCase("system checkout")){
            holder.mBinding.lytAppointment.setBackgroundColor(Color.rgb(255, 165, 0));
        } else if(mAppointmentEntity.Status.equalsIgnoreCase("completed")){
            holder.mBinding.lytAppointment.setBackgroundColor(Color.rgb(150, 75, 0));
        } else if(mAppointmentEntity.Status.equalsIgnoreCase("pending")){
            holder.mBinding.lytAppointment.setBackgroundColor(Color.rgb(238, 249, 247));
        } else {
            // Any status not matched above gets the same green as attended ones.
            holder.mBinding.lytAppointment.setBackgroundColor(Color.GREEN);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows instead of failing.
        return mList != null ? mList.size() : 0;
    }

    public class AppointmentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ManagerAppointmentsViewBinding mBinding;

        public AppointmentViewHolder(@NonNull ManagerAppointmentsViewBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
            // The whole row is clickable, not just one child view.
            binding.getRoot().setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can return RecyclerView.NO_POSITION if the row was removed or the
            // data changed before layout. The listener should check for it before using the value
            // as an index.
            if(mClickListener != null) {
                mClickListener.OnclickAppointmentItem(v, getAdapterPosition());
            }
        }
    }

    public SalesRepAppointmentEntity getAppointmentEntity(int position) {
        // Reads the adapter's list directly, so the position must be in range.
        return mList.get(position);
    }

    public interface AppointmentClickListener {
        void OnclickAppointmentItem(View v, int position);
    }

}
