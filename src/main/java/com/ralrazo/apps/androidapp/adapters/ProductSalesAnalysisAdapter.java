package com.ralrazo.apps.androidapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.data.entities.ProductSalesEntity;
import com.ralrazo.apps.androidapp.util.Utility;

/**
 * One row per product of the sales analysis: name, total amount and total quantity. A tap reports
 * the row position.
 */
public class ProductSalesAnalysisAdapter extends ListAdapter<ProductSalesEntity, ProductSalesAnalysisAdapter.ProductSalesHolder> {

    private final Context context;
    private final SalesItemInterface salesItemInterface;

    private static final DiffUtil.ItemCallback<ProductSalesEntity> DIFF_CALLBACK = new DiffUtil.ItemCallback<ProductSalesEntity>() {
        @Override
        public boolean areItemsTheSame(@NonNull ProductSalesEntity oldItem, @NonNull ProductSalesEntity newItem) {
            return oldItem.productName != null && oldItem.productName.equals(newItem.productName);
        }

        @Override
        public boolean areContentsTheSame(@NonNull ProductSalesEntity oldItem, @NonNull ProductSalesEntity newItem) {
            return oldItem.value == newItem.value && oldItem.quantity == newItem.quantity;
        }
    };

    public ProductSalesAnalysisAdapter(Context context, SalesItemInterface salesItemInterface) {
        super(DIFF_CALLBACK);
        this.context = context;
        this.salesItemInterface = salesItemInterface;
    }

    @NonNull
    @Override
    public ProductSalesHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProductSalesHolder(LayoutInflater.from(context)
                .inflate(R.layout.product_sales_analysis_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ProductSalesHolder holder, int position) {
        ProductSalesEntity entity = getItem(position);
        holder.productName.setText(entity.productName);
        holder.amount.setText("Amount: " + Utility.formatCurrency(entity.value));
        holder.quantity.setText("Quantity: " + entity.quantity);
    }

    public class ProductSalesHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView productName;
        TextView amount;
        TextView quantity;

        public ProductSalesHolder(@NonNull View itemView) {
            super(itemView);
            productName = itemView.findViewById(R.id.tvProductName);
            amount = itemView.findViewById(R.id.tvAmount);
            quantity = itemView.findViewById(R.id.tvQuantity);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (salesItemInterface != null) {
                salesItemInterface.onclickSalesItem(view, getAdapterPosition());
            }
        }
    }

    public interface SalesItemInterface {
        void onclickSalesItem(View view, int pos);
    }
}
