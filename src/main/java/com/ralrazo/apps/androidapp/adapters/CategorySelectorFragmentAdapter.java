/*
 * Lists feedback categories by name and paints a row green when its Id also appears in
 * mCategoryListFromRoom. Taps are reported by position through CategoryInterface, and getCategory
 * turns a position back into a category. Each holder saves its layout's original background when
 * it is created. Every bind restores that background first, so a recycled row does not keep an
 * earlier highlight.
 */
package com.ralrazo.apps.androidapp.adapters;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.ClientFeedbackCategory;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.databinding.SurveyClientsListItemsBinding;

import java.util.ArrayList;
import java.util.List;

public class CategorySelectorFragmentAdapter extends RecyclerView.Adapter<CategorySelectorFragmentAdapter.CategoryViewHolder> {
    List<ClientFeedbackCategory> mCategoryList;
    ClientFeedbackCategory mCategory;
    CategoryInterface mCategoryInterface;
    Context mContext;
    LayoutInflater mLayoutInflater;
    SurveyClientsListItemsBinding mBinding;
    /**
     * Compared by Id against the main list; it must be non-null, because onBindViewHolder calls
     * isEmpty on it.
     */
    List<ClientFeedbackCategory> mCategoryListFromRoom;
    /**
     * Rebuilt from scratch on every bind, so it only ever holds the Ids of mCategoryListFromRoom
     * at that moment.
     */
    private List<String> mStringList;

    public CategorySelectorFragmentAdapter(
            List<ClientFeedbackCategory> categoryList,
            List<ClientFeedbackCategory> categoryListFromRoom,
            CategoryInterface categoryInterface,
            Context context) {

        this.mCategoryList = categoryList;
        this.mCategoryInterface = categoryInterface;
        this.mContext = context;
        this.mCategoryListFromRoom = categoryListFromRoom;
    }

    public interface CategoryInterface {
        void onClickCategoryItem(View view, int position);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        SurveyClientsListItemsBinding mBinding;
        Drawable mDefaultBackground;

        public CategoryViewHolder(@NonNull SurveyClientsListItemsBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
            // Captured before any highlight is applied, so resetting to it gives back the layout's
            // own background.
            mDefaultBackground = binding.layout.getBackground();
            binding.getRoot().setOnClickListener(this::onClick);
        }

        @Override
        public void onClick(View view) {
            if(mCategoryInterface!=null) {
                // The position can be RecyclerView.NO_POSITION (-1) and is passed on unchanged;
                // getCategory(-1) would throw.
                mCategoryInterface.onClickCategoryItem(view,getAdapterPosition());
            }
        }
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mLayoutInflater = LayoutInflater.from(parent.getContext());
        mBinding = SurveyClientsListItemsBinding.inflate(mLayoutInflater, parent, false);
        return new CategoryViewHolder(mBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        mCategory = mCategoryList.get(position);
        // Reset first: a holder recycled from a green row would otherwise stay green for a
        // category that does not match.
        holder.mBinding.layout.setBackground(holder.mDefaultBackground);

        // With no Ids to compare, only the name is set; the name is set the same way in both
        // branches.
        if(mCategoryListFromRoom.isEmpty()) {
            holder.mBinding.surveyclientname.setText(mCategory.category);

        } else {
            // Collects the Ids on each bind, so binding n rows against m stored categories does n
            // × m comparisons.
            mStringList = new ArrayList<>();

            for(ClientFeedbackCategory category: mCategoryListFromRoom) {
                mStringList.add(category.Id);
            }

            for(int i=0; i<mStringList.size(); i++) {
                // Example: main Ids [A, B, C] and stored Ids [B] turn only the B row green; a
                // duplicate stored Id just sets green again. A null Id on the bound category
                // throws here.
                if(mCategory.Id.equals(mStringList.get(i))) {
                    holder.mBinding.layout.setBackground(new ColorDrawable(mContext.getResources().getColor(R.color.green)));
                }
            }

            holder.mBinding.surveyclientname.setText(mCategory.category);
        }
    }

    @Override
    public int getItemCount() {
        return mCategoryList != null ? mCategoryList.size() : 0;
    }

    public ClientFeedbackCategory getCategory(int position) {
        // Indexes mCategoryList directly; a position outside 0..size-1 throws.
        return mCategoryList.get(position);
    }
}
