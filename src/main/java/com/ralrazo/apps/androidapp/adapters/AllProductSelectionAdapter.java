/*
 * Shows ProductEntity rows (name and product code) in a RecyclerView and reports row taps by
 * position through ClickProductInterface. The caller can swap in a narrowed list with
 * filteredList. It then turns a tapped position back into a product with getClickedProduct. Both
 * methods read the same mProductEntities reference, so a position is only meaningful against the
 * list that was current when the row was bound.
 */
package com.ralrazo.apps.androidapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.ProductEntity;
import com.ralrazo.apps.androidapp.databinding.AllProductsViewBinding;

import java.util.List;

public class AllProductSelectionAdapter extends RecyclerView.Adapter<AllProductSelectionAdapter.AllProductSelectionViewHolder> {
    List<ProductEntity> mProductEntities;
    ClickProductInterface mClickProductInterface;
    Context mContext;
    LayoutInflater mLayoutInflater;
    /**
     * mBinding and mProductEntity are overwritten on every create or bind call, so they only hold
     * the latest one; each holder keeps its own binding, and that is what onBindViewHolder writes
     * to.
     */
    AllProductsViewBinding mBinding;
    ProductEntity mProductEntity;

    public AllProductSelectionAdapter(Context context, List<ProductEntity> productEntities, ClickProductInterface clickProductInterface) {
        mContext = context;
        mProductEntities = productEntities;
        mClickProductInterface = clickProductInterface;
    }

    public class AllProductSelectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AllProductsViewBinding mBinding;

        public AllProductSelectionViewHolder(@NonNull AllProductsViewBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
            binding.getRoot().setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is forwarded as-is, so it can be RecyclerView.NO_POSITION (-1) while
            // the row is being laid out or removed; a listener must handle -1 before passing it to
            // getClickedProduct.
            if (mClickProductInterface != null) {
                mClickProductInterface.onClickProductItem(view, getAdapterPosition());
            }
        }
    }

    public interface ClickProductInterface {
        void onClickProductItem(View v, int position);
    }

    @NonNull
    @Override
    public AllProductSelectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mLayoutInflater = LayoutInflater.from(parent.getContext());
        mBinding = AllProductsViewBinding.inflate(mLayoutInflater, parent, false);
        return new AllProductSelectionViewHolder(mBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull AllProductSelectionViewHolder holder, int position) {
        mProductEntity = mProductEntities.get(position);
        holder.mBinding.tvProductName.setText(mProductEntity.name);
        holder.mBinding.tvProductCode.setText(mProductEntity.productCode);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return mProductEntities != null ? mProductEntities.size() : 0;
    }

    public void filteredList(List<ProductEntity> productEntityList) {
        // Stores the given reference rather than a copy; notifyDataSetChanged rebinds every
        // visible row against it.
        mProductEntities = productEntityList;
        notifyDataSetChanged();
    }

    /**
     * Indexes the current list directly, so a position outside 0..size-1 (including -1) throws.
     */
    public ProductEntity getClickedProduct(int position) {
        return mProductEntities.get(position);
    }
}
