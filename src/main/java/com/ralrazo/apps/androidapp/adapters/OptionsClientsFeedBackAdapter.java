/*
 * Lists client feedback categories by name and sends a row tap to a CategoryInterface with the row
 * position. getCategory turns that position back into the ClientFeedbackCategory. Holders do not
 * keep their binding, so each bind re-attaches one to the row view to set the name.
 */
package com.ralrazo.apps.androidapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.ClientFeedbackCategory;
import com.ralrazo.apps.androidapp.databinding.SurveyClientsListItemsBinding;

import java.util.List;

public class OptionsClientsFeedBackAdapter extends RecyclerView.Adapter<OptionsClientsFeedBackAdapter.CategoryViewHolder> {
    LayoutInflater mLayoutInflater;
    /**
     * Holds the category bound last and is overwritten on each bind.
     */
    ClientFeedbackCategory mCategory;
    List<ClientFeedbackCategory> mCategoryList;
    SurveyClientsListItemsBinding mBinding;
    CategoryInterface mCategoryInterface;
    Context mContext;

    public OptionsClientsFeedBackAdapter(List<ClientFeedbackCategory> categoryList, CategoryInterface categoryInterface,Context context) {
        mCategoryList = categoryList;
        mCategoryInterface = categoryInterface;
        mContext = context;
    }
    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mLayoutInflater = LayoutInflater.from(parent.getContext());
        mBinding = SurveyClientsListItemsBinding.inflate(mLayoutInflater, parent,false);
        return new CategoryViewHolder(mBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        mCategory = mCategoryList.get(position);
        // bind wraps the holder's existing views without inflating new ones, so the name lands on
        // the row being shown.
        SurveyClientsListItemsBinding.bind(holder.itemView).surveyclientname.setText(mCategory.category);
    }

    @Override
    public int getItemCount() {
        return mCategoryList != null ? mCategoryList.size() : 0 ;
    }

    /**
     * Reads straight from the list, so the position must lie between 0 and getItemCount() minus
     * one.
     */
    public ClientFeedbackCategory getCategory(int position) {
        return this.mCategoryList.get(position);
    }

    public interface CategoryInterface{
        void onClickCategoryItem(View view,int position);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        public CategoryViewHolder(SurveyClientsListItemsBinding binding) {
            super(binding.getRoot());
            // The whole row is clickable, wired once per holder.
            binding.getRoot().setOnClickListener(this::onClick);
        }

        @Override
        public void onClick(View v) {
            if (mCategoryInterface != null)mCategoryInterface.onClickCategoryItem(v,getAdapterPosition());
        }
    }
}
