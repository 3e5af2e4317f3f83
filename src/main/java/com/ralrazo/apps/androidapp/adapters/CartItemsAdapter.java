/*
 * Cart lines start as an empty list until setCartItems supplies one, and getCartItems returns that
 * same reference. So a caller can change the items in place and then call setCartItems, or notify
 * the adapter, to redraw. Each holder looks up its views once and sends all three buttons through
 * one onClick that routes by view id. A row tap hands the chosen CartItem to the next screen
 * through the static ProductDetailActivity.selectedCartItem field, set just before the activity
 * starts.
 */
package com.ralrazo.apps.androidapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.CartItem;
import com.ralrazo.apps.androidapp.CartProductActivity;
import com.ralrazo.apps.androidapp.ProductDetailActivity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.List;

/**
 * Cart rows with name, unit price, quantity and line total. Add, minus and remove taps are only
 * reported by position; the adapter never changes an item itself, so callers update the list and
 * rebind. A tap on a row opens that line (CartProductActivity).
 */
public class CartItemsAdapter extends RecyclerView.Adapter<CartItemsAdapter.CartItemHolder> {
    /**
     * Starts as an empty list so getItemCount works before setCartItems is called; setCartItems
     * replaces the reference, so passing null makes the next count throw.
     */
    private List<CartItem> cartItems = new ArrayList<>();
    private CartItemInterface cartItemInterface;
    private  Context context;


    public interface CartItemInterface{
        void onClickAdd(View v, int adapterPosition);

        void onClickMinus(View view, int adapterPosition);

        void onClickRemove(View view, int adapterPosition);
    }

    /**
     * Swaps the list reference and rebinds every visible row.
     */
    public void setCartItems(List<CartItem> cartItems) {
        this.cartItems = cartItems;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<CartItem> getCartItems() {
        return cartItems;
    }

    public CartItemsAdapter(CartItemInterface cartItemInterface, Context context) {
        this.cartItemInterface = cartItemInterface;
        this.context = context;
    }

    @NonNull
    @Override
    public CartItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_items, parent,false);
        return new CartItemHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CartItemHolder holder, int position) {
        CartItem cartItem = cartItems.get(position);
        holder.bind(cartItem);
    }

    @Override
    public int getItemCount() {
        return cartItems.size();
    }

    class CartItemHolder extends RecyclerView.ViewHolder implements  View.OnClickListener{

        private final MaterialCardView cardView;
        private final ConstraintLayout constraintLayout;
        private final TextView productName;
        private final TextView unitPrice;
        private final TextView totalCost;
        private final ImageView btnMinus;
        private final ImageView btnAdd;
        private final EditText quantity;
        private final MaterialButton btnRemove;

        public CartItemHolder(@NonNull View itemView) {
            super(itemView);

            this.cardView = itemView.findViewById(R.id.cardLayout);
            this.constraintLayout = itemView.findViewById(R.id.constraintLayout);
            this.productName = itemView.findViewById(R.id.productName);
            this.unitPrice = itemView.findViewById(R.id.unitprice);
            this.totalCost = itemView.findViewById(R.id.totalCost);

            this.btnMinus = itemView.findViewById(R.id.minus);
            this.btnAdd = itemView.findViewById(R.id.add);
            this.quantity = itemView.findViewById(R.id.quantity);
            this.btnRemove = itemView.findViewById(R.id.remove);

            // All three buttons share one handler, which tells them apart by view id.
            btnMinus.setOnClickListener(this::onClick);
            btnAdd.setOnClickListener(this::onClick);
            btnRemove.setOnClickListener(this::onClick);
            cardView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // NO_POSITION means the row is being removed or the adapter is mid-update;
                // returning here avoids cartItems.get(-1).
                if(position == RecyclerView.NO_POSITION) {
                    return;
                }
                // A static handoff: it must be assigned before startActivity, because
                // CartProductActivity gets the item from here rather than from the Intent.
                ProductDetailActivity.selectedCartItem = cartItems.get(position);
                context.startActivity(new Intent(context, CartProductActivity.class));
            });
        }

        private void bind(CartItem cartItem) {

            productName.setText(cartItem.product.name);
            unitPrice.setText("Unit price: " + Utility.formatCurrency(cartItem.sellingPrice));
            // quantity is a Double, so a quantity of 2 shows as "2.0".
            quantity.setText(cartItem.quantity.toString());

            Double price = cartItem.sellingPrice;
            Double amount = cartItem.quantity;
            // Unboxes both values, so a null price or quantity throws NullPointerException. For
            // example, 12.5 × 3.0 = 37.5 shows "Total: 37.5", concatenated raw rather than through
            // Utility.formatCurrency.
            double totCost = price * amount;

            totalCost.setText("Total: "+totCost);

        }

        @Override
        public void onClick(View v) {
            // With no listener set, button taps are ignored.
            if(cartItemInterface != null) {
                int position = getAdapterPosition();

                if(position != RecyclerView.NO_POSITION) {
                    // These ids are the same ones the buttons were looked up by, so each tap
                    // reaches exactly one callback.
                    if(v.getId() == R.id.add) {
                        cartItemInterface.onClickAdd(v, position);

                    } else if(v.getId() == R.id.minus) {
                        cartItemInterface.onClickMinus(v, position);

                    } else if(v.getId() == R.id.remove) {
                        cartItemInterface.onClickRemove(v, position);

                    }
                }
            }
        }
    }
}
