/*
 * Shows the lines of an order: product name, unit selling price, quantity and line total. The
 * adapter starts with an empty list and shows nothing until setOderDetails supplies cart items and
 * redraws all rows. Each holder formats its own CartItem in bind.
 */
package com.ralrazo.apps.androidapp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.CartItem;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailsAdapter  extends RecyclerView.Adapter<OrderDetailsAdapter.OrderDetailHolder>{

    /**
     * Starts empty, so getItemCount is 0 before setOderDetails is called.
     */
    List<CartItem> cartItems = new ArrayList<>();

    public void setOderDetails(List<CartItem> cartItems){
        this.cartItems = cartItems;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public OrderDetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_detail_list_entry, parent,false);
        return new OrderDetailHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderDetailHolder holder, int position) {
        holder.bind(cartItems.get(position));
    }

    @Override
    public int getItemCount() {
        return cartItems.size();
    }

    class OrderDetailHolder extends RecyclerView.ViewHolder {
        private final TextView name;

        private final TextView unit;
        private final TextView total;
        private  final TextView quanty;

        public OrderDetailHolder(@NonNull View itemView) {
            super(itemView);
            name =  itemView.findViewById(R.id.productName);

            unit =  itemView.findViewById(R.id.unitPrice);

             total =  itemView.findViewById(R.id.tvTotal);
             quanty = itemView.findViewById(R.id.tvQuantity);
        }
        /**
         * Fills the four text views from one cart item; both prices go through
         * Utility.formatCurrency, while the quantity is shown as its plain string.
         */
        public void bind(CartItem cartItem){
            name.setText(cartItem.product.getName());
            unit.setText(Utility.formatCurrency(cartItem.sellingPrice));
            // The line total is quantity times selling price: 3 units at 2.50 give 7.50 before
            // formatting.
            Double totalPrice = cartItem.quantity * cartItem.sellingPrice;
            total.setText(Utility.formatCurrency(totalPrice));

            quanty.setText(cartItem.quantity.toString());
        }
    }
}
