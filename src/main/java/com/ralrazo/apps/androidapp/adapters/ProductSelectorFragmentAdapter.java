/*
 * Lists products for selection, showing each one's name and code. Rows whose product id also
 * appears in productFromStorageList are tinted green, unless mCode contains "damages". A row click
 * goes from the holder to ClickProductInterface with the adapter position, and getClickedProduct
 * maps that position back to the entity. filteredList swaps the displayed list, so positions then
 * index the filtered list.
 */
package com.ralrazo.apps.androidapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.ProductEntity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.databinding.AllProductsViewBinding;

import java.util.ArrayList;
import java.util.List;

public class ProductSelectorFragmentAdapter extends RecyclerView.Adapter<ProductSelectorFragmentAdapter.AllProductSelectionViewHolder> {
    /**
     * mProductEntities supplies the rows, and productFromStorageList supplies the ids that earn
     * the green highlight.
     */
    List<ProductEntity> mProductEntities, productFromStorageList;
    AllProductsViewBinding mBinding;
    LayoutInflater mLayoutInflater;
    Context mContext;
    ClickProductInterface mClickProductInterface;
    /**
     * Must be non-null whenever productFromStorageList is non-empty. Otherwise contains throws,
     * the exception is caught and the row's texts stay unset.
     */
    String mCode;
    private List<String> mStringList;
    ProductEntity mProductEntity;



    public interface ClickProductInterface {
        void onClickProductItem(View view, int position);
    }

    public ProductSelectorFragmentAdapter(Context context, List<ProductEntity> productEntities,  List<ProductEntity> productFromStorageList, ClickProductInterface clickProductInterface, String code) {
        this.mContext = context;
        this.mProductEntities = productEntities;
        this.mClickProductInterface = clickProductInterface;
        this.productFromStorageList = productFromStorageList;
        this.mCode = code;
    }

    @NonNull
    @Override
    public AllProductSelectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mLayoutInflater = LayoutInflater.from(parent.getContext());
        mBinding = AllProductsViewBinding.inflate(mLayoutInflater,parent,  false);
        return new AllProductSelectionViewHolder(mBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull AllProductSelectionViewHolder holder, int position) {
        mProductEntity = mProductEntities.get(position);
        mBinding = holder.binding;
        // The holder is kept out of reuse. The green background is only ever set here, never
        // cleared.
        holder.setIsRecyclable(false);

        // Any exception while binding, for example a null storage list or a null mCode, is
        // printed, and the row keeps whatever was set before it was thrown.
        try {
            if (productFromStorageList.isEmpty()) {
                mBinding.tvProductName.setText(mProductEntity.name);
                mBinding.tvProductCode.setText(mProductEntity.productCode);
            }

            else {
                // Codes containing "damages" show plain rows with no highlight.
                if (!mCode.contains("damages")) {
                    mStringList = new ArrayList<>();
                    // mStringList is rebuilt on every bind. After each storage id is added, all
                    // ids collected so far are compared with the current product's id, so any
                    // match anywhere in the storage list turns the row green. For example, with
                    // storage ids [a, b] and a product with id b, the match happens on the second
                    // pass.
                    for (ProductEntity p : productFromStorageList) {
                        mStringList.add(p.id);
                        for (int i = 0; i < mStringList.size(); i++) {
                            if (mProductEntities.get(position).id.equals(mStringList.get(i))) {
                                mBinding.layout.setBackgroundColor(mContext.getResources().getColor(R.color.green));
                            }
                        }
                    }
                    mBinding.tvProductName.setText(mProductEntity.name);
                    mBinding.tvProductCode.setText(mProductEntity.productCode);
                } else {
                    mBinding.tvProductName.setText(mProductEntity.name);
                    mBinding.tvProductCode.setText(mProductEntity.productCode);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        return mProductEntities != null? mProductEntities.size():0;
    }

    public class AllProductSelectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        final AllProductsViewBinding binding;

        public AllProductSelectionViewHolder(AllProductsViewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.getRoot().setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mClickProductInterface != null) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the layout is
                // changing, and that value is passed through unchanged.
                mClickProductInterface.onClickProductItem(v, getAdapterPosition());
            }
        }
    }

    public void filteredList(List<ProductEntity> productEntityList) {
        // Replaces the shown list reference and redraws every row.
        mProductEntities = productEntityList;
        notifyDataSetChanged();
    }

    /**
     * Indexes whichever list is currently shown, so after filteredList the position refers to the
     * filtered list.
     */
    public ProductEntity getClickedProduct(int position){
        return mProductEntities.get(position);
    }

}
