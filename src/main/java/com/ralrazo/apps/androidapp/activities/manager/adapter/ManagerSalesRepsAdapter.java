/*
 * Shows sales reps in a RecyclerView, each row giving email and full name with an attach button.
 * Only presses on that button reach the callback, not taps on the rest of the row. The callback
 * receives the row position, and its owner maps it back to a rep through getEntity.
 */
package com.ralrazo.apps.androidapp.activities.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.activities.manager.entity.SalesRepEntity;
import com.ralrazo.apps.androidapp.databinding.RepViewBinding;

import java.util.List;

public class ManagerSalesRepsAdapter extends RecyclerView.Adapter<ManagerSalesRepsAdapter.RepsHolder> {


    Context mContext;
    LayoutInflater mLayoutInflater;
    List<SalesRepEntity> mList;
    SalesRepEntity mEntity;
    RepViewBinding mBinding;
    AttachRepsInterface mInterface;

    public ManagerSalesRepsAdapter(Context mContext, List<SalesRepEntity> list,
                                   AttachRepsInterface anInterface) {
        this.mContext = mContext;
        // Stored by reference, so edits to the caller's list appear only after the adapter is
        // notified.
        this.mList = list;
        this.mInterface = anInterface;
    }

    @NonNull
    @Override
    public RepsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mLayoutInflater = LayoutInflater.from(parent.getContext());
        mBinding = RepViewBinding.inflate(mLayoutInflater, parent, false);
        return new RepsHolder(mBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull RepsHolder holder, int position) {
         // Rebinding a recycled holder overwrites both texts, so no previous rep's data stays on
         // the row.
         mEntity = mList.get(position);

         holder.mBinding.tvRepEmail.setText(mEntity.Email);
         holder.mBinding.tvRepName.setText(mEntity.FullName);
    }

    @Override
    public int getItemCount() {
        // Returns zero for a null list, so nothing is bound.
        return mList != null ? mList.size() : 0;
    }

    public SalesRepEntity getEntity(int position) {
        return mList.get(position);
    }

    public class RepsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RepViewBinding mBinding;

        public RepsHolder(RepViewBinding binding) {
            super(binding.getRoot());
            this.mBinding = binding;
            // The listener is set on btnAttach only, so tapping the row elsewhere triggers nothing
            // here.
            binding.btnAttach.setOnClickListener(this::onClick);
        }

        @Override
        public void onClick(View v) {
            if(mInterface != null) {
                // The position may be RecyclerView.NO_POSITION if the row was removed before the
                // press was handled. Check for it before calling getEntity.
                mInterface.onClickAttachbtn(v, getAdapterPosition());
            }
        }
    }

    public interface AttachRepsInterface {

        void onClickAttachbtn(View v, int position);
    }
}
