/*
 * Lists appointments for the manager's client view, each row showing sales rep, start and end
 * times and agenda. onCreateViewHolder inflates each row once, and onBindViewHolder refills it
 * from the stored list. A tap anywhere on a row calls the interface with the row's position. No
 * entry getter is offered, so the callback's owner reads the list it passed in.
 */
package com.ralrazo.apps.androidapp.activities.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.SalesRepAppointmentEntity;
import com.ralrazo.apps.androidapp.databinding.ClientAppointmentsViewBinding;

import java.util.List;

public class ManagerClientsAppointmentsAdapter extends
        RecyclerView.Adapter<ManagerClientsAppointmentsAdapter.ClientsAppointmentsHolder> {


    Context mContext;
    LayoutInflater mLayoutInflater;
    List<SalesRepAppointmentEntity> mList;
    SalesRepAppointmentEntity mEntity;
    ClientAppointmentsViewBinding mBinding;
    ClientAppointmentInterface mInterface;

    public ManagerClientsAppointmentsAdapter(Context context, List<SalesRepAppointmentEntity> list, ClientAppointmentInterface anInterface) {
        this.mContext = context;
        // The list is held by reference. Change it, then notify the adapter to refresh the rows.
        this.mList = list;
        this.mInterface = anInterface;
    }

    @Override
    public ClientsAppointmentsHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        mLayoutInflater = LayoutInflater.from(parent.getContext());
        // mBinding keeps only the latest inflated row. Each holder stores its own binding for
        // later binds.
        mBinding = ClientAppointmentsViewBinding.inflate(mLayoutInflater, parent, false);


        return new ClientsAppointmentsHolder(mBinding);
    }

    @Override
    public void onBindViewHolder(ClientsAppointmentsHolder holder, int position) {

        mEntity = mList.get(position);
        // Fields are copied straight into the text views, so the row shows whatever the entity
        // holds at bind time.
        holder.mBinding.tvSalesrep.setText(mEntity.SalesRep);
        holder.mBinding.tvStartTime.setText(mEntity.StartDate);
        holder.mBinding.tvEndTime.setText(mEntity.EndDate);
        holder.mBinding.tvAgenda.setText(mEntity.Agenda);
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public class ClientsAppointmentsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ClientAppointmentsViewBinding mBinding;

        public ClientsAppointmentsHolder(@NonNull ClientAppointmentsViewBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
            binding.getRoot().setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(mInterface != null) {
                // With no callback set, a tap does nothing. The position may be
                // RecyclerView.NO_POSITION while the data is changing.
                mInterface.onClickClientAppointment(v, getAdapterPosition());
            }
        }
    }


    public interface ClientAppointmentInterface {
        void onClickClientAppointment(View v, int position);
    }
}
