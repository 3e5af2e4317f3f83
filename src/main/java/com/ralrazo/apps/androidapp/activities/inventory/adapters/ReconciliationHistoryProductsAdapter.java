package com.ralrazo.apps.androidapp.activities.inventory.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.activities.inventory.reconciliation.ReconciliationHistoryProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only list of the products of one past reconciliation.
 */
public class ReconciliationHistoryProductsAdapter extends RecyclerView.Adapter<ReconciliationHistoryProductsAdapter.ProductHolder> {
    private List<ReconciliationHistoryProduct> products = new ArrayList<>();

    public void setProducts(List<ReconciliationHistoryProduct> products) {
        this.products = products != null ? products : new ArrayList<>();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reconciliation_history_product_item, parent, false);
        return new ProductHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductHolder holder, int position) {
        holder.bind(products.get(position));
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    static class ProductHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final TextView quantity;
        private final TextView returned;
        private final TextView balances;

        ProductHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            quantity = itemView.findViewById(R.id.quantity);
            returned = itemView.findViewById(R.id.returned);
            balances = itemView.findViewById(R.id.balances);
        }

        void bind(ReconciliationHistoryProduct product) {
            name.setText(product.productName != null ? product.productName : "Product #" + product.productId);
            quantity.setText("Quantity: " + product.quantity);
            returned.setText("Returned: " + product.productQuantityReturned);
            balances.setText(product.returnBalances ? "Balances returned" : "Balances kept");
        }
    }
}
