package com.ralrazo.apps.androidapp.guided_calls.sales;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.CartItem;
import com.ralrazo.apps.androidapp.RalrazoApplication;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.adapters.CartItemsAdapter;
import com.ralrazo.apps.androidapp.guided_calls.guided_calls_activity.GuidedCallsActivity;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.List;

/**
 * The cart of the guided call's sales step, shown over the product list: lines with quantity
 * steppers and remove, and the total. "Order details" moves on to OrderDetailFragment to place
 * the order; "Back to products" closes the pane.
 */
public class CartFragment extends Fragment implements CartItemsAdapter.CartItemInterface {
    private static final String ARG_CLIENT_ID = "clientId";
    private static final String ARG_MODEL_ID = "modelId";

    private RalrazoApplication appContext;
    private List<CartItem> cartItems;
    private CartItemsAdapter cartItemsAdapter;
    private TextView totalCost;
    private String modelId;

    public static CartFragment newInstance(String clientId, String modelId) {
        CartFragment fragment = new CartFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CLIENT_ID, clientId);
        args.putString(ARG_MODEL_ID, modelId);
        fragment.setArguments(args);
        return fragment;
    }

    public CartFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cart, container, false);
        appContext = (RalrazoApplication) requireActivity().getApplication();

        if (getArguments() != null) {
            modelId = getArguments().getString(ARG_MODEL_ID);
        }

        TextView cartStatus = view.findViewById(R.id.cartstatus);
        GuidedCallsActivity activity = (GuidedCallsActivity) requireActivity();
        if (activity.activityViewmodel.clientEntity != null) {
            cartStatus.setText("Order Details for " + Utility.formatTitleStyle(activity.activityViewmodel.clientEntity.name));
        }
        totalCost = view.findViewById(R.id.total);

        cartItems = appContext.getCartItems();
        cartItemsAdapter = new CartItemsAdapter(this, requireContext());
        ((RecyclerView) view.findViewById(R.id.cartList)).setAdapter(cartItemsAdapter);
        cartItemsAdapter.setCartItems(cartItems);
        calculateTotal();

        view.findViewById(R.id.cartcheckout).setOnClickListener(v -> checkOut());
        view.findViewById(R.id.backToProducts).setOnClickListener(v ->
                requireParentFragment().getChildFragmentManager().beginTransaction().remove(this).commit());
        return view;
    }

    private void checkOut() {
        if (cartItems == null || cartItems.isEmpty()) {
            Utility.showToasty(requireContext(), "Cart is empty.");
            return;
        }
        ((GuidedCallsActivity) requireActivity()).loadCurrentFragment(OrderDetailFragment.newInstance(modelId));
    }

    /**
     * The total is the sum of quantity times selling price.
     */
    private void calculateTotal() {
        double totalPrice = 0;
        for (CartItem item : cartItems) {
            totalPrice += (item.quantity * item.sellingPrice);
        }
        totalCost.setText("Total: " + Utility.formatToTwoDecimalPlaces(totalPrice));
    }

    @Override
    public void onClickAdd(View v, int position) {
        CartItem item = cartItems.get(position);
        // A stock level of -1 means the stock is not tracked.
        if (item.cartItemStockLevel == -1d) {
            item.quantity = item.quantity + 1;
        } else if (item.cartItemStockLevel > 0 && item.quantity < item.cartItemStockLevel) {
            item.quantity = item.quantity + 1;
        } else {
            Utility.showToasty(requireContext(), "Maximum stock level is " + item.cartItemStockLevel);
        }
        cartItemsAdapter.notifyItemChanged(position);
        calculateTotal();
    }

    @Override
    public void onClickMinus(View view, int position) {
        CartItem item = cartItems.get(position);
        if (item.quantity > 1) {
            item.quantity = item.quantity - 1;
            cartItemsAdapter.notifyItemChanged(position);
        }
        calculateTotal();
    }

    @Override
    public void onClickRemove(View view, int position) {
        cartItems.remove(position);
        cartItemsAdapter.setCartItems(cartItems);
        calculateTotal();
    }
}
