/*
 * Renders appointment notes, one row per note showing its DatePlaced and ClientRemarks text. The
 * list is fixed at construction, and rows have no click handling.
 */
package com.ralrazo.apps.androidapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.data.models.SalesRepAppointmentNotes;
import com.ralrazo.apps.androidapp.databinding.AppointmentNoteItemBinding;

import java.util.List;

public class AppointmentNotesAdapter extends RecyclerView.Adapter<AppointmentNotesAdapter.NotesHolder> {
    List<SalesRepAppointmentNotes> mList;
    /**
     * Holds only the most recently inflated row; each NotesHolder keeps its own binding, which
     * onBindViewHolder uses.
     */
    AppointmentNoteItemBinding mBinding;
    LayoutInflater mInflater;
    Context mContext;

    public AppointmentNotesAdapter(List<SalesRepAppointmentNotes> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public NotesHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mInflater = LayoutInflater.from(parent.getContext());
        mBinding = AppointmentNoteItemBinding.inflate(mInflater, parent, false);
        return new NotesHolder(mBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull NotesHolder holder, int position) {
        // Both fields are read by the same position, so the date and remark in a row always come
        // from one note.
        holder.mBinding.tvDate.setText(mList.get(position).DatePlaced);
        holder.mBinding.tvNote.setText(mList.get(position).ClientRemarks);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return mList != null ? mList.size() : 0;
    }

    public class NotesHolder extends RecyclerView.ViewHolder {
        AppointmentNoteItemBinding mBinding;

        public NotesHolder(@NonNull AppointmentNoteItemBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }
    }
}
