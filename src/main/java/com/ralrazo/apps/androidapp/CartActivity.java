/*
 * Shows the cart held by the application for one client, lets the user change quantities or remove
 * lines, and starts checkout. onCreate reads the client name and id from the intent and the cart
 * list from the application. It hands the list to the adapter and posts it to the view model,
 * whose observer keeps the item count and total in step. The adapter callbacks edit the list field
 * in place and recompute the total, while checkOut writes the adapter's list back to the
 * application before moving on. onResume rereads the application's list and refreshes the screen
 * each time the activity returns to the foreground.
 */
package com.ralrazo.apps.androidapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.activities.OrderInitiationActivity;
import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.adapters.CartItemsAdapter;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.util.Utility;
import com.ralrazo.apps.androidapp.viewmodels.SalesOrdersViewModel;
import com.google.android.material.appbar.MaterialToolbar;

import java.io.Serializable;
import java.util.List;

public class CartActivity extends BaseActivity implements CartItemsAdapter.CartItemInterface {

    TextView cartStatusTv;
    RecyclerView rvCartItems;
    private TextView totalCost;
    /**
     * Set only once the options menu is built, so it stays null until onCreateOptionsMenu has run.
     */
    private TextView cartBadge;
    Button checkOut;
    String clientName;
    String clientId;

    private SalesOrdersViewModel viewModel;

    RalrazoApplication appContext;
    private List<CartItem> cartItems;
    /**
     * Number of cart lines shown in the toolbar badge; it comes from the list size, not from the
     * sum of quantities.
     */
    private int totalItems = 0;
    private CartItemsAdapter cartItemsAdapter;
    private MaterialToolbar toolbar;
    public static boolean launchOrderInitiation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        RelativeLayout layout = findViewById(R.id.parent);
        int colorBackground = getResources().getColor(R.color.colorBackground);
        layout.setBackgroundColor(colorBackground);

        viewModel = ViewModelProviders.of(this).get(SalesOrdersViewModel.class);

        Intent intent = getIntent();
        // These class-name strings are extra keys that are passed on unchanged to
        // ClientOrderActivity and OrderInitiationActivity, so the keys must match on both sides.
        clientName = intent.getStringExtra("com.ralrazo.apps.androidapp.activities.clients.ClientActivity");
        clientId = intent.getStringExtra("com.ralrazo.apps.androidapp.ClientActivity_ID");
        appContext = (RalrazoApplication) getApplicationContext();
        cartStatusTv = findViewById(R.id.cartstatus);
        rvCartItems = findViewById(R.id.cartList);
        totalCost = findViewById(R.id.total);
        checkOut = findViewById(R.id.cartcheckout);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        cartStatusTv.setText("Order Details for " + Utility.formatTitleStyle(clientName));
        cartItems = appContext.getCartItems();

        // postValue hands the list to the observer registered below on the main thread, so the
        // count and total are also refreshed through that path.
        viewModel.mutableCartItems.postValue(cartItems);
        cartItemsAdapter = new CartItemsAdapter(this, this);
        rvCartItems.setAdapter(cartItemsAdapter);
        loadCartItems(cartItems);

        toolbar.setNavigationOnClickListener(view -> {
            Intent clientOrderActivity = new Intent(this, ClientOrderActivity.class);
            clientOrderActivity.putExtra("com.ralrazo.apps.androidapp.activities.clients.ClientActivity", clientName);
            clientOrderActivity.putExtra("com.ralrazo.apps.androidapp.ClientActivity_ID", clientId);
            clientOrderActivity.putExtra("cartItems", (Serializable) cartItems);
            startActivity(clientOrderActivity);
        });

        // An empty list is ignored here, so totalItems and the total text keep their previous
        // values.
        viewModel.mutableCartItems.observe(this, list -> {
            if (!list.isEmpty()) {
                totalItems = list.size();
                calculateTotal(list);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cart_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.cart);
        View actionView = menuItem.getActionView();
        cartBadge = actionView.findViewById(R.id.tvMenuItems);
        cartBadge.setText(String.valueOf(totalItems));
        // A custom action view does not trigger menu selection by itself, so its clicks are
        // forwarded to onOptionsItemSelected with the cart menu item.
        actionView.setOnClickListener(view -> onOptionsItemSelected(menuItem));
        return true;
    }


    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.home) {
            goHome();
        }
        return super.onOptionsItemSelected(item);
    }

    private void goHome() {
        Intent mainActivityIntent = new Intent(this, MainActivity.class);
        startActivity(mainActivityIntent);
    }

    public void checkOut(View v) {
        // The adapter's list is handed to the application before the empty check, so an empty cart
        // is stored there too before the toast appears.
        cartItems = cartItemsAdapter.getCartItems();
        appContext.setCartItems(cartItems);
        if (cartItems == null || cartItems.size() == 0) {
            Utility.showToasty(this, "Cart is empty.");
            return;
        }
        Intent orderInitiationIntent = new Intent(CartActivity.this, OrderInitiationActivity.class);
        orderInitiationIntent.putExtra("com.ralrazo.apps.androidapp.activities.clients.ClientActivity", clientName);
        orderInitiationIntent.putExtra("com.ralrazo.apps.androidapp.ClientActivity_ID", clientId);
        appContext.addOrderScreen(this);
        startActivity(orderInitiationIntent);
    }

    /**
     * Works on the application's list, which it also assigns to cartItems. Items match by product
     * name, not by object identity; if several share a name, the last one found is removed.
     * Returns false and leaves the list untouched when no name matches.
     */
    public boolean removeFromCart(CartItem cartItem) {
        boolean itemSet = false;
        boolean removed = false;
        CartItem matchingItem = null;

        cartItems = appContext.getCartItems();
        for (CartItem item : cartItems) {
            if (item.product.name.equals(cartItem.product.name)) {
                matchingItem = item;
                itemSet = true;
            }
        }

        if (itemSet) {
            cartItems.remove(matchingItem);
            updateCart();
            removed = true;
        }

        return removed;
    }

    private void updateCart() {
        appContext.getTotalCartItems();
        totalItems = cartItems.size();
        // onResume can run before the menu is created, so the badge may not exist yet;
        // onCreateOptionsMenu later shows the same count.
        if (cartBadge != null) {
            cartBadge.setText(String.valueOf(totalItems));
        }
        loadCartItems(cartItems);
    }

    private void loadCartItems(List<CartItem> items) {
        cartItemsAdapter.setCartItems(items);
        calculateTotal(items);
    }

    /**
     * Sums quantity times selling price over every item. For example, 2 at 12.5 plus 1 at 10 gives
     * 35.0, shown as "Ksh 35.0" because the double is concatenated without formatting.
     */
    private void calculateTotal(List<CartItem> products) {
        double totalPrice = 0;
        for (CartItem item : products) {
            totalPrice += (item.quantity * item.sellingPrice);
        }

        totalCost.setText("Ksh " + totalPrice);
    }

    @Override
    public void onResume() {
        super.onResume();

       cartItems = appContext.getCartItems();

       updateCart();
    }

    @Override
    public void onClickRemove(View v, int position) {
        CartItem item = cartItems.get(position);
        cartItems.remove(item);

        cartItemsAdapter.setCartItems(cartItems);
        totalItems = cartItems.size();
        cartBadge.setText(String.valueOf(totalItems));
        calculateTotal(cartItems);
    }

    @Override
    public void onClickMinus(View v, int position) {
        CartItem item = cartItems.get(position);
        // Quantity never drops below 1 here; at 1 the tap changes nothing, though the total is
        // still recomputed.
        if (item.quantity > 1) {
            item.quantity = (item.quantity - 1);
            cartItemsAdapter.notifyItemChanged(position);
        }

        calculateTotal(cartItems);
    }

    @Override
    public void onClickAdd(View v, int position) {
        CartItem item = cartItems.get(position);
        // A stock level of -1 means the stock is not tracked
        if(item.cartItemStockLevel == -1d){
            item.quantity = (item.quantity + 1);
        }else {
            // For a tracked item, an increase needs a positive stock level above the current
            // quantity. With stock 3, a quantity of 2 becomes 3 and the next tap shows the toast.
            // A stock level of 0 always shows it.
            if ((item.cartItemStockLevel > 0) && item.quantity < item.cartItemStockLevel) {
                item.quantity = (item.quantity + 1);
            } else {
                Utility.showToasty(this, "Maximum stock level is " + item.cartItemStockLevel);
            }
        }

        cartItemsAdapter.notifyItemChanged(position);
        calculateTotal(cartItems);
    }
}
