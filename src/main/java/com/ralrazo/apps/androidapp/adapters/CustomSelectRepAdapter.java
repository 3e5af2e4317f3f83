package com.ralrazo.apps.androidapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.activities.manager.entity.SalesRepEntity;

import java.util.List;

/**
 * Rows of the rep picker dialog: name and e-mail of each rep. A tap reports the row position.
 */
public class CustomSelectRepAdapter extends RecyclerView.Adapter<CustomSelectRepAdapter.SelectRepHolder> {

    List<SalesRepEntity> mList;
    Context mContext;
    SelectRepInterface mInterface;

    public CustomSelectRepAdapter(List<SalesRepEntity> list, Context context, SelectRepInterface anInterface) {
        this.mList = list;
        this.mContext = context;
        this.mInterface = anInterface;
    }

    @NonNull
    @Override
    public SelectRepHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.custom_select_rep_item, parent, false);
        return new SelectRepHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectRepHolder holder, int position) {
        SalesRepEntity entity = mList.get(position);
        holder.tvRepName.setText(entity.FullName);
        holder.tvRepEmail.setText(entity.Email);
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public class SelectRepHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvRepName;
        TextView tvRepEmail;

        public SelectRepHolder(@NonNull View itemView) {
            super(itemView);
            tvRepName = itemView.findViewById(R.id.tvRepName);
            tvRepEmail = itemView.findViewById(R.id.tvRepEmail);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mInterface != null) {
                mInterface.onSelectRep(v, getAdapterPosition());
            }
        }
    }

    public interface SelectRepInterface {
        void onSelectRep(View view, int position);
    }
}
