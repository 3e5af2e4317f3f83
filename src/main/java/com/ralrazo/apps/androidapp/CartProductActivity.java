/*
 * Shows one cart item, the one the application holds as selected, with its code, name, quantity,
 * unit price and line total. Removing the item goes through the application's removeFromCart and
 * then closes the screen. Editing hands the item to ProductDetailActivity through its static
 * fields and also closes this screen. Returning to the cart just finishes the activity.
 */
package com.ralrazo.apps.androidapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.Locale;

public class CartProductActivity extends BaseActivity {

    TextView productCodeTv;
    TextView productNameTv;
    TextView productPriceTv;
    TextView productQuantityTv;
    TextView totalCostTv;
    RalrazoApplication appContext;
    /**
     * The item read in onCreate; editCartProduct passes this one on.
     */
    private CartItem selectedProduct;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_product);

        RelativeLayout layout = findViewById(R.id.layout);
        int colorBackground = getResources().getColor(R.color.colorBackground);
        layout.setBackgroundColor(colorBackground);

        totalCostTv = findViewById(R.id.totalCost);
        productCodeTv = findViewById(R.id.orderproductcode);
        productNameTv = findViewById(R.id.orderproductname);
        productPriceTv = findViewById(R.id.orderproductprice);
        productQuantityTv = findViewById(R.id.productquantity);
        appContext = (RalrazoApplication)getApplicationContext();

        CartItem selectedItem = appContext.getSelectedCartItem();
        selectedProduct = selectedItem;
        // With no selected item, the views keep whatever the layout shows and the screen still
        // opens.
        if(selectedItem != null){

            productCodeTv.setText(selectedItem.product.productCode);
            productNameTv.setText(selectedProduct.product.name);
            productQuantityTv.setText(selectedItem.quantity.toString());
            productPriceTv.setText(selectedItem.sellingPrice.toString());
            double total = selectedItem.sellingPrice * selectedItem.quantity;
            totalCostTv.setText("Total: " + String.format(Locale.US, "%.2f", total));
            // The total is shown with two decimals. For example, 2 × 12.5 gives 25.0, which shows as
            // "Total: 25.00".
        }
    }


    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_settings, menu);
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

    public void removeProductFromCart(View v){
        // Removes the item currently selected in the application, not the one kept in
        // selectedProduct. false means that item was no longer in the cart.
        boolean result = appContext.removeFromCart(appContext.getSelectedCartItem());
        if(!result){
            Utility.showToasty(this, "Product already removed.");
        }else{
            Utility.showToasty(this, "Product successfully removed.");
        }
        // The screen closes in both outcomes, after the toast.
        finish();
    }

    public void navigateToCart(View v){
        finish();
    }

    public void editCartProduct(View v) {
        // The item is passed through static fields rather than intent extras, so they are set
        // before startActivity.
        ProductDetailActivity.editProduct = true;
        ProductDetailActivity.selectedCartItem = selectedProduct;
        Intent productDetailIntent = new Intent(this, ProductDetailActivity.class);
        startActivity(productDetailIntent);
        // Finishing removes this screen, so going back from the detail screen skips it.
        finish();
    }
}
