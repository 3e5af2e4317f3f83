/*
 * Lists inventory products, each row showing the product name and requisition quantity with add,
 * minus and remove controls. The adapter never changes quantities itself. A click is passed as the
 * row's adapter position to the StockItemInterface given at construction. The implementer can then
 * change the products and pass the list back through setProducts, which redraws every row.
 */
package com.ralrazo.apps.androidapp.activities.inventory.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.activities.inventory.storemodels.InventoryProduct;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.List;

public class StoreProductsAdapter extends RecyclerView.Adapter<StoreProductsAdapter.StockViewHolder> {
    List<InventoryProduct> products = new ArrayList<>();
    /**
     * May be null; onClick checks it and ignores taps when no listener is set.
     */
    StockItemInterface itemInterface;
    Context context;

    public StoreProductsAdapter(StockItemInterface itemInterface, Context context) {
        this.itemInterface = itemInterface;
        this.context = context;
    }

    public void setProducts(List<InventoryProduct> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public StockViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.stock_product_item, parent, false);
        return new StockViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StockViewHolder holder, int position) {
        holder.bind(products.get(position));
    }

    @Override
    public int getItemCount() {
        return products.size();
    }


    /**
     * Each callback receives an adapter position, which indexes the list last given to
     * setProducts.
     */
    public interface StockItemInterface {
        void onClickAdd(int position);

        void onClickMinus(int position);

        void onClickRemove(int position);
    }


    /**
     * One listener, the holder itself, serves all three controls and picks the action from the
     * clicked view's id.
     */
    class StockViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView productName;
        private final ImageView minus;
        private final ImageView add;
        private final TextView editqty;
        private final MaterialButton remove;

        public StockViewHolder(@NonNull View itemView) {
            super(itemView);
            productName = itemView.findViewById(R.id.productname);
            minus = itemView.findViewById(R.id.minus);
            add = itemView.findViewById(R.id.add);
            editqty = itemView.findViewById(R.id.editquantity);
            remove = itemView.findViewById(R.id.remove);

            minus.setOnClickListener(this);
            add.setOnClickListener(this);
            remove.setOnClickListener(this);
        }

        public void bind(InventoryProduct product) {
            productName.setText(product.productName);
            // The quantity is only shown here, so a changed requisitionQty appears after
            // setProducts or another notify call rebinds the row.
            editqty.setText(String.valueOf(product.requisitionQty));
        }

        @Override
        public void onClick(View view) {
            if (itemInterface != null) {
                int position = getAdapterPosition();
                // NO_POSITION comes back while the row is being removed or the data has changed
                // before the next layout. Such a tap is dropped instead of passing -1 to the
                // callback.
                if (position != RecyclerView.NO_POSITION) {
                    // A click from a view whose id matches none of the three branches does
                    // nothing.
                    if (view.getId() == R.id.add) {
                        itemInterface.onClickAdd(position);
                    } else if (view.getId() == R.id.minus) {
                        itemInterface.onClickMinus(position);
                    } else if (view.getId() == R.id.remove) {
                        itemInterface.onClickRemove(position);
                    }
                }
            }
        }
    }
}
