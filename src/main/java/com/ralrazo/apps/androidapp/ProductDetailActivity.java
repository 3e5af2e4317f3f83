/*
 * Shows one product and lets the user add it to the cart, or, when editProduct is set, change the
 * quantity and price of an existing cart item. onCreate takes the product from selectedCartItem or
 * from the application, fills the views and the price spinner, and either applies the stored
 * customer settings or starts CustomerSettingsFetcher. That fetcher can reveal the custom price
 * field and chain ProductStocksFetcher. The background tasks write productPricesResponse,
 * productStocksResponse and customerSetting, which the UI thread later reads. The quantity field,
 * the spinner and the custom price field all feed updateProductTotal, and addToCart validates the
 * input and commits it through the application's cart.
 */
package com.ralrazo.apps.androidapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.android.material.textfield.TextInputEditText;

import java.util.List;

public class ProductDetailActivity extends BaseActivity{
    TextView productCodeTv;
    TextView productNameTv;
    TextView productQuantityTv;
    TextView prductOriginalPriceTv;
    ProgressDialog pDialog;

    TextInputEditText quantityEdt;
    RalrazoApplication appContext;
    TextView appStatusTv;
    TextView unitPriceTv;
    TextView totalCostTv;

    Spinner additionalPricesSpn;
    /**
     * The product on screen. onCreate finishes the activity when none is available, and it is
     * updated in place when fetched prices arrive.
     */
    private ProductEntity selectedProduct;
    Button cancelAddingToCartBtn;
    Button addToCartBtn;
    CheckBox productIntroductionCheck;
    TextInputEditText customProductPrice;
    /**
     * Null until the application supplies it or CustomerSettingsFetcher succeeds. addToCart and
     * the fetchers check it for null before reading its switches.
     */
    CustomerSetting customerSetting;
    /**
     * Filled only by ProductPricesFetcher. Its value is cast to a list of ProductPriceEntity in
     * loadProductPrices.
     */
    Response productPricesResponse;
    /**
     * Its value, read as a Double, is the stock ceiling for the quantity. It stays null until
     * ProductStocksFetcher gets an answer.
     */
    Response productStocksResponse;

    /**
     * Set by the caller before starting this activity to open an existing cart item for editing
     * instead of adding a new one. Both statics are reset in onDestroy unless the screen is being
     * recreated, and editProduct is also reset after a successful update.
     */
    public static boolean editProduct = false;
    public static CartItem selectedCartItem = null;

    String clientName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);

        RelativeLayout relativeLayout = findViewById(R.id.productDetailLayout);
        // Context.getColor(int) exists only from API 23, so older devices keep the layout's own
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            relativeLayout.setBackgroundColor(getColor(R.color.colorBackground));
        }

        // The cast succeeds only if the manifest's application class is RalrazoApplication.
        // Otherwise it throws ClassCastException.
        appContext = (RalrazoApplication) getApplicationContext();
        quantityEdt = findViewById(R.id.quantity);
        productCodeTv = findViewById(R.id.orderproductcode);
        productNameTv = findViewById(R.id.orderproductname);
        productQuantityTv = findViewById(R.id.productquantity);
        prductOriginalPriceTv = findViewById(R.id.orderproductprice);
        appStatusTv = findViewById(R.id.orderproductdetailstatus);
        unitPriceTv = findViewById(R.id.unitprice);
        totalCostTv = findViewById(R.id.totalCost);

        additionalPricesSpn = findViewById(R.id.productSalePrice);
        cancelAddingToCartBtn = findViewById(R.id.canceladdingproducttocart);
        addToCartBtn = findViewById(R.id.addproducttocart);
        productIntroductionCheck = findViewById(R.id.productintroduction);
        customProductPrice = findViewById(R.id.customProductPrice);
        clientName = getIntent().getStringExtra("com.ralrazo.apps.androidapp.activities.clients.ClientActivity");

        quantityEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String qty = editable.toString();
                // An empty field shows a bare 0.00, without the "Total: " prefix used everywhere
                // else.
                if ( qty == null || qty.isEmpty()) {
                    totalCostTv.setText("0.00");
                    return;
                }
                try {
                    // The text "0." is skipped, so the total keeps its last value. Any other text
                    // must parse as a double before the total is recomputed, otherwise a toast
                    // asks for a valid quantity. For example, "2.5" recomputes and "2.5x" shows
                    // the toast.
                    if (!qty.equals("0.")) {
                        Double.parseDouble(qty);
                        updateProductTotal();
                    }
                } catch (Exception ex) {
                    Utility.showToasty(ProductDetailActivity.this,"Enter a valid quantity.");
                }
            }
        });

        additionalPricesSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                   // Each non-null selection recomputes the unit price and total from the newly
                   // chosen price.
                   if ( adapterView.getItemAtPosition(i) != null ) {
                       updateProductTotal();
                   }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Starts with a null value, so loadProductPrices, which runs from onResume, uses the
        // product's own prices until ProductPricesFetcher fills this in.
        productPricesResponse = new Response();
        // In edit mode the product comes from the cart item, so selectedCartItem must be set
        // whenever editProduct is true.
        if ( editProduct ){
            selectedProduct = selectedCartItem.product;
        }else{
            selectedProduct = appContext.getSelectedProduct();
        }
        // With no product there is nothing to show or add; a product without prices keeps an
        // empty spinner until Refresh fetches them.
        if ( selectedProduct == null ){
            finish();
            return;
        }

        if ( selectedProduct.prices != null ) {
            populateProductPrices(selectedProduct);
        }
        if ( selectedProduct  != null ) {
            productCodeTv.setText(selectedProduct.productCode);
            productNameTv.setText(selectedProduct.name);
            prductOriginalPriceTv.setText(selectedProduct.originalPrice);
            productQuantityTv.setText(selectedProduct.quantity.toString());

            if ( editProduct ){
                // Edit mode restores the saved quantity and, if there is one, the saved custom
                // price. The total uses the stored sellingPrice: 12.5 at quantity 4 shows Total:
                // 50.00.
                quantityEdt.setText(selectedCartItem.quantity.toString());
                if ( selectedCartItem.hasCustomPrice ){
                    customProductPrice.setText(selectedCartItem.sellingPrice.toString());
                }
                totalCostTv.setText( "Total: " + Utility.formatToTwoDecimalPlaces(selectedCartItem.sellingPrice * selectedCartItem.quantity));
            }else {
                // In add mode the quantity defaults to 1 when the field is empty or does not
                // parse, so the first total is the list price from Utility.stripCommasInValue
                // times one.
                double quantity = 1.00;
                try {
                    quantity = Double.parseDouble(quantityEdt.getText().toString());
                } catch (Exception ex){}
                totalCostTv.setText( "Total: " + Utility.formatToTwoDecimalPlaces(Utility.stripCommasInValue(selectedProduct.originalPrice) * quantity));
            }
        }

        // Settings cached on the application are applied here at once. Without them,
        // CustomerSettingsFetcher applies the same two switches when it finishes.
        customerSetting = appContext.getCustomerSettings();
        if ( customerSetting == null ) {
            new CustomerSettingsFetcher().execute();
        }else{
           if (customerSetting.editProductPricesInOrders) {
                showCustomProductPriceWidget();
            }

            if (customerSetting.deductOrderQuantitiesFromInventory) {
                // On a new instance productStocksResponse has not been set yet, so in onCreate
                // this check leads to ProductStocksFetcher.
                if (productStocksResponse != null && productStocksResponse.value != null){
                    findViewById(R.id.stockLevelLabel).setVisibility(View.VISIBLE);
                    findViewById(R.id.stockLevels).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.stockLevels)).setText(String.valueOf((Double) productStocksResponse.value));
                }else{
                    new ProductStocksFetcher().execute();
                }
            }
        }

        if ( editProduct ){
            // The same button saves the edited item, and addToCart chooses its path from
            // editProduct.
            addToCartBtn.setText("Update Cart");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_refresh_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.home) {
            goHome();
        }else if (id == R.id.refreshappointments) {
            pDialog = new ProgressDialog(this);
            Utility.showProgressDialog("Checking Additional Prices...", pDialog);
            new ProductPricesFetcher().execute();
        }

        return super.onOptionsItemSelected(item);
    }

    private void goHome() {
        startActivity(new Intent(this, MainActivity.class));
    }

    public void addToCart(View view) {
        double quantity;
        CartItem cartItem;

        // A blank quantity is rejected before parsing so it gets a message instead of a parse
        // failure.
        if (quantityEdt.getText() == null || quantityEdt.getText().toString().isEmpty()) {
            Utility.showToasty(this, "Enter a valid quantity.");
            return;
        }

        // When deductOrderQuantitiesFromInventory is set, the quantity may not exceed the fetched
        // stock level; a stock level that could not be fetched sets no limit.
        try {
            quantity = Double.parseDouble(quantityEdt.getText().toString().trim());
            // With a stock of 10.0, a quantity of 12 shows the maximum and stops, while 10 passes.
            // This limit is enforced only here; updateProductTotal only warns.
            if (customerSetting != null && customerSetting.deductOrderQuantitiesFromInventory && productStocksResponse != null && productStocksResponse.value != null && quantity > (Double) productStocksResponse.value) {
                toast("Maximum stock available is " + (Double) productStocksResponse.value);
                return;
            }else{
                hideNetworkError();
            }
        } catch (Exception ex) {
            Utility.showToasty(this,"Enter a valid quantity");
            return;
        }

        // Zero and negative values such as "-3" parse successfully, so they are rejected
        // separately here.
        if ( quantity <= 0 ){
            Utility.showToasty(this,"Enter a valid quantity greater than zero");
            return;
        }

        // Edit mode changes the shared cart item in place and passes it to updateCart. A custom
        // price above zero wins; otherwise the spinner's price, or failing that the list price, is
        // used. hasCustomPrice records which one applied.
        if (this.editProduct) {
            double customPrice = getCustomProductPrice();
            this.selectedCartItem.hasCustomPrice = customPrice > 0;
            if (customPrice > 0) {
                this.selectedCartItem.sellingPrice = customPrice;
            } else {
                this.selectedCartItem.sellingPrice = getSelectedPrice();
            }
            this.selectedCartItem.quantity = quantity;
            appContext.updateCart(this.selectedCartItem);
            Utility.showToasty(this, "Cart successfully updated");
            this.editProduct = false;
            finish();
        } else {
            // A new item takes the same price rule, and hasCustomPrice is set only when the custom
            // field holds a positive number.
            cartItem = new CartItem();
            cartItem.quantity = quantity;
            double customPrice = getCustomProductPrice();
            if (customPrice > 0) {
                cartItem.sellingPrice = customPrice;
                cartItem.hasCustomPrice = true;
            } else {
                cartItem.sellingPrice = getSelectedPrice();
            }

            cartItem.product = this.selectedProduct;
            if ( productIntroductionCheck.isChecked() ){
                cartItem.isProductIntroduction = true;
            }

            // A false result from the application's addToCart is reported as the product already
            // being in the cart. The screen closes in both cases.
            if (appContext.addToCart(cartItem)) {
                Utility.showToasty(this,"Product added to cart.");
            } else {
                Utility.showToasty(this,"Product already added");
            }
            finish();
        }
    }

    public void cancelAddingToCart(View view) {
        finish();
    }

    /**
     * Called only when editProductPricesInOrders is set. While a positive custom price is typed
     * the watcher disables the spinner, then it recomputes the total with whichever price is
     * active.
     */
    private void showCustomProductPriceWidget(){
        customProductPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                additionalPricesSpn.setEnabled(!(getCustomProductPrice() > 0));
                updateProductTotal();
            }
        });

        findViewById(R.id.customProductPriceTIL).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to the screen, so the spinner is rebuilt each
        // time. Installing a new adapter resets the selection to the first entry.
        loadProductPrices();
    }

    private void loadProductPrices(){
        // Fetched prices take precedence. They are shown, written onto the product and stored on
        // the application as the selected product, so later visits use them without fetching
        // again.
        if ( productPricesResponse.value != null ) {
            ArrayAdapter<ProductPriceEntity> adapter = new ArrayAdapter<ProductPriceEntity>(ProductDetailActivity.this,
                    android.R.layout.simple_spinner_item, (List) productPricesResponse.value);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            additionalPricesSpn.setAdapter(adapter);

            selectedProduct.prices = (List) productPricesResponse.value;
            appContext.setSelectedProduct(selectedProduct);
            // This total is the unit price alone, not multiplied by the quantity, until the next
            // updateProductTotal call.
            totalCostTv.setText( "Total: " + Utility.formatToTwoDecimalPlaces(getSelectedPrice()));
        }else if ( selectedProduct.prices != null ){
            populateProductPrices(selectedProduct);
        }
    }

    private void populateProductPrices(ProductEntity product){
        ArrayAdapter<ProductPriceEntity> adapter = new ArrayAdapter<ProductPriceEntity>(ProductDetailActivity.this,
                android.R.layout.simple_spinner_item, product.prices);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        additionalPricesSpn.setAdapter(adapter);
        // As in loadProductPrices, the initial total here is the single-unit price of the first
        // spinner entry.
        totalCostTv.setText("Total: " + Utility.formatToTwoDecimalPlaces(getSelectedPrice()));
    }

    /**
     * Returns an entry's price only when that entry's comment equals the selected item's toString
     * text, and the first match wins. With no prices, no selection or no match, it falls back to
     * the list price from originalPrice.
     */
    private double getSelectedPrice(){
        if ( selectedProduct.prices != null && selectedProduct.prices.size() > 0 ) {
            Object selectedObj = additionalPricesSpn.getSelectedItem();
            if ( selectedObj != null ) {
                for (ProductPriceEntity price: selectedProduct.prices) {
                    if ( price.comment.equals(selectedObj.toString())){
                        return price.price;
                    }
                }
            }
        }

        return Utility.stripCommasInValue(selectedProduct.originalPrice);
    }

    private void updateProductTotal(){
        // quantity stays 0 when the field does not parse, so the total shows 0.00. An exception
        // from the stock check is caught after quantity has been assigned, so the parsed value is
        // still used.
        double quantity = 0, price;
        try {
            quantity = Double.parseDouble(quantityEdt.getText().toString());
            if (customerSetting.deductOrderQuantitiesFromInventory && quantity > (Double) productStocksResponse.value) {
                toast("Maximum stock available is " + (Double) productStocksResponse.value);
            }else{
                hideNetworkError();
            }
        }catch (Exception ex){}

        // A positive custom price overrides the spinner. For example, a custom price of 15 with a
        // quantity of 3 shows @15.00 and Total: 45.00.
        if (getCustomProductPrice() > 0){
            price = getCustomProductPrice();
            unitPriceTv.setText("@"+ Utility.formatToTwoDecimalPlaces(price));
            totalCostTv.setText( "Total: " + Utility.formatToTwoDecimalPlaces(price * quantity));
        }else {
            price = getSelectedPrice();
            unitPriceTv.setText("@"+ Utility.formatToTwoDecimalPlaces(price));
            totalCostTv.setText( "Total: " + Utility.formatToTwoDecimalPlaces(getSelectedPrice() * quantity));
        }
    }

    private double getCustomProductPrice(){
        // Returns 0 for an empty field, and 0 also means "no custom price", so a custom price of
        // zero cannot be entered. Text that is not a number, such as a lone ".", also returns 0.
        if ( customProductPrice != null && customProductPrice.getText() != null && !customProductPrice.getText().toString().trim().isEmpty()){
            try {
                return Double.parseDouble(customProductPrice.getText().toString());
            } catch (NumberFormatException ex) {}
        }

        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resetting the statics keeps a stale edit state from leaking into the next instance; on a
        // rotation they are kept for the recreated screen. With customProductPrice null,
        // getCustomProductPrice returns 0.
        if (!isChangingConfigurations()) {
            editProduct = false;
            selectedCartItem = null;
        }
        customProductPrice = null;
    }

    /**
     * Fetches the selected product's prices on Refresh. A failed query only sets offline. The post
     * step always redraws the prices and hides the dialog, then starts CustomerSettingsFetcher if
     * settings are still missing.
     */
    private class ProductPricesFetcher extends AsyncTask<Void, Void, Void> {
        private boolean offline;

        @Override
        protected Void doInBackground(Void... params) {
            Product product;
            // A product that already has prices is not queried, so Refresh then only redraws the
            // spinner from that list.
            if (selectedProduct != null && selectedProduct.prices == null) {
                product = new Product(ProductDetailActivity.this);
                try {
                    productPricesResponse = product.findProductPrices(selectedProduct.id);
                } catch (Exception ex) {
                    offline = true;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The network banner reflects only this task's result, and it is cleared on success.
            if (offline) {
                showNetworkError("You are offline, please reconnect!");
            } else {
                hideNetworkError();
            }
            loadProductPrices();
            Utility.hideProgressDialog(pDialog);
            // Gives the settings a second chance after Refresh, because onCreate's attempt may
            // have failed while offline.
            if ( customerSetting == null ){
                new CustomerSettingsFetcher().execute();
            }
        }
    }

    /**
     * Fetches the stock level and then reveals the stock label and value. A loading dialog stays
     * up from onPreExecute until onPostExecute.
     */
    private class ProductStocksFetcher extends AsyncTask<Void, Void, Void> {
        private boolean offline;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog("Fetching stocks levels.");
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (selectedProduct != null && selectedProduct.id != null) {
                Product product = new Product(ProductDetailActivity.this);
                try {
                    // Stock is looked up by product id together with the signed-in user's email.
                    productStocksResponse = product.findProductStocks(selectedProduct.id, Utility.getUserEmail(ctx()));
                } catch (Exception ex) {
                    offline = true;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The stock views stay hidden unless a value arrived, and in that case addToCart sets
            // no upper limit.
            if (productStocksResponse != null && productStocksResponse.value != null) {
                findViewById(R.id.stockLevelLabel).setVisibility(View.VISIBLE);
                findViewById(R.id.stockLevels).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.stockLevels)).setText(String.valueOf((Double) productStocksResponse.value));
            }
            if (offline) {
                showNetworkError("You are offline, please reconnect!");
            } else {
                hideNetworkError();
            }
            // The prices are redrawn here too, which resets the spinner selection to its first
            // entry.
            loadProductPrices();
            hideLoadingDialog();
        }
    }

    /**
     * Fetches customer settings with a progress dialog. The screen orientation stays locked from
     * onPreExecute until onPostExecute unlocks it, on both the failure and the success path.
     */
    private class CustomerSettingsFetcher extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ProductDetailActivity.this);
            Utility.showProgressDialog("Fetching Settings...", pDialog);
            Utility.lockScreenOrientation(ProductDetailActivity.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            SalesRep salesRep = new SalesRep(ProductDetailActivity.this);
            try {
                customerSetting = salesRep.getCustomerSettings();
            } catch (IllegalStateException ex) {
                // Offline: customerSetting stays null and Refresh fetches it again.
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Utility.hideProgressDialog(pDialog);
            // A null result leaves both switches unapplied, so the custom price field and the
            // stock views stay hidden.
            if (customerSetting == null) {
                showNetworkError("You are offline, please reconnect!");
                Utility.unLockScreenOrientation(ProductDetailActivity.this);
                return;
            }
            if (customerSetting.editProductPricesInOrders) {
                showCustomProductPriceWidget();
            }

            // Stock levels are fetched only once the settings confirm inventory deduction, by
            // chaining a second task.
            if (customerSetting.deductOrderQuantitiesFromInventory ) {
                new ProductStocksFetcher().execute();
            }

            Utility.unLockScreenOrientation(ProductDetailActivity.this);
        }
    }
}
