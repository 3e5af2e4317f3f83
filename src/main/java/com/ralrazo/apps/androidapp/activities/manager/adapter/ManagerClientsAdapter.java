/*
 * Binds client entries to RecyclerView rows showing the client name and sales unit name. A tap on
 * a whole row is reported, with its position, to the supplied callback. Callers look up the tapped
 * entry with getClient, which reads the same list the rows were bound from.
 */
package com.ralrazo.apps.androidapp.activities.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.activities.manager.clients.ManagerClientsEntity;
import com.ralrazo.apps.androidapp.databinding.ClientViewBinding;

import java.util.List;

public class ManagerClientsAdapter extends RecyclerView.Adapter<ManagerClientsAdapter.ClientsHolder> {

    Context mContext;
    LayoutInflater mLayoutInflater;
    List<ManagerClientsEntity> mList;
    ManagerClientsEntity mEntity;
    ClientViewBinding mBinding;
    ClientInterface mClientInterface;

    public ManagerClientsAdapter(Context context, List<ManagerClientsEntity> list, ClientInterface clientInterface) {
        this.mContext = context;
        // Kept by reference, so changes to the caller's list appear only after the adapter is
        // notified.
        this.mList = list;
        this.mClientInterface = clientInterface;
    }

    @Override
    public ClientsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mLayoutInflater = LayoutInflater.from(parent.getContext());
        mBinding = ClientViewBinding.inflate(mLayoutInflater, parent, false);

        return new ClientsHolder(mBinding);
    }

    @Override
    public void onBindViewHolder(ClientsHolder holder, int position) {
        // mEntity is reassigned on every bind, so it only reflects the row currently being bound.
        mEntity = mList.get(position);

        holder.mBinding.tvName.setText(mEntity.getName());
        holder.mBinding.tvSalesUnit.setText(mEntity.getSalesUnitName());

    }

    @Override
    public int getItemCount() {
        // Zero rows for a null list.
        return mList != null ? mList.size() : 0;
    }

    public ManagerClientsEntity getClient(int position) {
        return mList.get(position);
    }

    public interface ClientInterface {
        void OnclickClient(View v, int position);
    }

    public class ClientsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ClientViewBinding mBinding;

        public ClientsHolder(@NonNull ClientViewBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
            // The method reference sends row taps to onClick, the same as passing this.
            binding.getRoot().setOnClickListener(this::onClick);
        }

        @Override
        public void onClick(View v) {
            // With no callback set, taps are ignored. The position can be RecyclerView.NO_POSITION
            // if the row is no longer bound to data.
            if(mClientInterface != null) {
                mClientInterface.OnclickClient(v, getAdapterPosition());
            }
        }
    }
}
