/*
 * Shows a list of images, each row loaded by Glide from its string and labelled with a name that
 * Utility.formartImageName derives from the same string. Taps on a row go to a ViewImageInterface
 * with the row position, so the caller looks the image up in its own list.
 */
package com.ralrazo.apps.androidapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralrazo.apps.androidapp.databinding.OpportunityImageBinding;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.List;

public class OpportunityImagesAdapter extends RecyclerView.Adapter<OpportunityImagesAdapter.ImageHolder> {
    OpportunityImageBinding mBinding;
    List<String> images;
    Context mContext;
    LayoutInflater mInflater;
    ViewImageInterface mInterface;

    public OpportunityImagesAdapter(Context context, List<String> list, ViewImageInterface viewImageInterface) {
        mContext = context;
        images = list;
        mInterface = viewImageInterface;
    }

    public interface ViewImageInterface{
        void onclickImage(View view,int posn);
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mInflater = LayoutInflater.from(parent.getContext());
        mBinding = OpportunityImageBinding.inflate(mInflater,parent,false);
        return new ImageHolder(mBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        // Glide uses the adapter's context, and a new load into this ImageView replaces any
        // earlier request when the holder is reused.
        Glide.with(mContext).load(images.get(position)).into(holder.binding.image);
        holder.binding.name.setText(Utility.formartImageName(images.get(position)));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return images != null ? images.size() : 0 ;
    }

    class ImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final OpportunityImageBinding binding;

        public ImageHolder(@NonNull OpportunityImageBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.getRoot().setOnClickListener(this::onClick);

        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped when no interface was given.
            if (mInterface != null)mInterface.onclickImage(v, getAdapterPosition());
        }
    }

}
