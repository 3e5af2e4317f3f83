/*
 * Lets a user place a predictive order for one product for a client. The product and the ordering
 * settings come from the application object. The previous predicted order for the product, if
 * there is one, pre-fills the inputs. Text watchers turn each edit into a Double field, and edits
 * to current stock or other purchases recompute the suggested order through Order. A shared focus
 * listener swaps a lone "0" placeholder in and out of the fields. Two buttons then either add the
 * product to the cart or post a stock analytic, and both close the screen when done.
 */
package com.ralrazo.apps.androidapp;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.util.Utility;

public class PredictedOrderActivity extends BaseActivity implements View.OnFocusChangeListener {

    TextView clientOrder;
    RalrazoApplication appContext;

    TextView topBarTitleTv;
    TextView topBarExtraDetailstv;

    PredictedOrderEntity predictedOrderEntity;

    ProductEntity selectedProduct;

    Spinner sellingPricesSpn;

    CheckBox productIntroductionChk;
    EditText previousOrderEdt;
    EditText otherPurchasesEdt;
    EditText suggestedOrderEdt;
    EditText currentOrderEdt;
    EditText currentStockEdt;

    /**
     * Stays null when Order finds no previous predicted order for this product; previousOrder and
     * stockBeforeOrder then keep their 0.0 defaults.
     */
    PredictedOrderProductsEntity previousProductOrder;

    double sellingPrice;

    //instantiating fields
    Double currentStock = 0.0, otherPurchases = 0.0, previousOrder = 0.0, stockBeforeOrder = 0.0;
    /**
     * Starts at 0.0 and changes only when valid text is parsed, so addProductToCart refuses to add
     * until the user enters a positive order.
     */
    Double currentOrder = 0.0;

    Order order;

    /**
     * Must hold a numeric string, because getPredictedProductsEntity passes it to
     * Integer.parseInt.
     */
    String clientId = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_predicted_order);


        // Context.getColor(int) exists only from API level 23, so older devices keep the layout's
        // own background.
        if (Build.VERSION.SDK_INT >= 23) {
            ScrollView scrollView = findViewById(R.id.scroll);
            LinearLayout parentLayout = findViewById(R.id.parentLayout);
            scrollView.setBackgroundColor(getColor(R.color.colorBackground));
            parentLayout.setBackgroundColor(getColor(R.color.colorBackground));
        }

        clientOrder = findViewById(R.id.clOrder);
        clientOrder.setText("Current " + Utility.getClientAlias(this) + " Order");
        appContext = (RalrazoApplication) getApplicationContext();
        predictedOrderEntity = appContext.getPredictedOrderEntity();

        topBarTitleTv = findViewById(R.id.topbartitle);
        topBarExtraDetailstv = findViewById(R.id.topbarextradetils);

        previousOrderEdt =  findViewById(R.id.previousorder);
        otherPurchasesEdt =  findViewById(R.id.otherpurchases);
        suggestedOrderEdt = findViewById(R.id.suggestedorder);
        currentOrderEdt =  findViewById(R.id.currentorder);
        currentStockEdt =  findViewById(R.id.currentstock);

        clientId = getIntent().getStringExtra("com.ralrazo.apps.androidapp.ClientActivity_ID");

        topBarTitleTv.setText("Place predictive order for "
                + getIntent().getStringExtra("com.ralrazo.apps.androidapp.activities.clients.ClientActivity"));
        // Assumes the application already holds a predicted-order entity; a null one would fail
        // here.
        topBarExtraDetailstv.setText("Predictive Ordering Factor: " + predictedOrderEntity.predictiveOrderingFactor);


        selectedProduct = appContext.getSelectedProduct();

        sellingPricesSpn = findViewById(R.id.sellingprice);
        productIntroductionChk = findViewById(R.id.productintroduction);


        // Backs the spinner with selectedProduct.prices itself, so a spinner position is also an
        // index into that list, which getSelectedSellingPrice relies on.
        ArrayAdapter<ProductPriceEntity> priceArrayAdapter = new ArrayAdapter<ProductPriceEntity>(this,
                android.R.layout.simple_spinner_item, selectedProduct.prices);

        priceArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sellingPricesSpn.setAdapter(priceArrayAdapter);

        Order orderClass = new Order(this);
        previousProductOrder = orderClass.getProductFromPreviousPredictedOrder(selectedProduct.id);

        // These values are assigned before the watchers are attached, so the first suggestion uses
        // the previous order's figures.
        if (previousProductOrder != null){
            previousOrderEdt.setText(String.valueOf(previousProductOrder.quantityOrdered));
            previousOrder = previousProductOrder.quantityOrdered;
            stockBeforeOrder = previousProductOrder.stockBeforeOrder;
        }

        // Kept as a field because the watchers below call getSuggestedOrder on it every time the
        // stock or purchases change.
        order = new Order(this);

        //attach useful listeners after initialising values
        currentStockEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank text is ignored, so clearing the field keeps the last parsed currentStock
                // and leaves the suggestion unchanged until a number is typed.
                if (s != null && !s.toString().trim().isEmpty()){
                    try{
                        currentStock = Double.parseDouble(s.toString());

                        updateSuggestedOrder(order.getSuggestedOrder(stockBeforeOrder, currentStock, otherPurchases, previousOrder));

                    }catch (Exception e){
                        Utility.showToasty(PredictedOrderActivity.this, "Enter a valid value for current stock");
                        // Writing "0" fires this watcher again, which parses 0.0, stores it in
                        // currentStock and recomputes the suggestion.
                        currentStockEdt.setText("0");
                    }

                }
            }
        });

        currentStockEdt.setOnFocusChangeListener(this);
        otherPurchasesEdt.setOnFocusChangeListener(this);
        currentOrderEdt.setOnFocusChangeListener(this);

        otherPurchasesEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rules as the stock watcher: blank input keeps the old otherPurchases, and
                // each valid value triggers a new suggestion.
                if (s != null && !s.toString().trim().isEmpty()){
                    try{
                        otherPurchases = Double.parseDouble(s.toString());

                        updateSuggestedOrder(order.getSuggestedOrder(stockBeforeOrder, currentStock, otherPurchases, previousOrder));
                    }catch (Exception e){
                        Utility.showToasty(PredictedOrderActivity.this, "Enter valid value for other purchases");
                        // Writing "0" fires this watcher again, which sets otherPurchases to 0.0
                        // and recomputes.
                        otherPurchasesEdt.setText("0");
                    }


                }
            }
        });


        currentOrderEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //validate current order
                if (s != null &&  !s.toString().trim().isEmpty()){
                    try{
                        // The current order is not part of the suggestion, so this only updates
                        // the field and nothing else is recomputed.
                        currentOrder = Double.parseDouble(s.toString());
                    }catch (Exception e){
                        Utility.showToasty(PredictedOrderActivity.this, "Enter a valid current order");
                        // resetField writes "0" when the text is not a whole number, and that
                        // write passes back through this watcher as currentOrder 0.0.
                        resetField(currentOrderEdt);
                    }

                }
            }
        });



        //compute suggested order
        updateSuggestedOrder(order.getSuggestedOrder(stockBeforeOrder, currentStock, otherPurchases, previousOrder));
    }

    public void backToProducts(View view) {
        finish();
        return;
    }

    public void addProductToCart(View view) {
        // Also catches the case where no valid number was ever entered, since currentOrder then
        // still holds 0.0.
        if (currentOrder <= 0.0){
            Utility.showToasty(this, "Enter a valid current order");
            return;
        }

        // The predicted-order record is stored before the cart check, so it is added even when
        // addToCart reports a duplicate.
        appContext.addPredictedOrderProduct(getPredictedProductsEntity());

        CartItem cartItem = new CartItem();
        cartItem.quantity = currentOrder;
        cartItem.sellingPrice = getSelectedSellingPrice();
        cartItem.product = selectedProduct;
        cartItem.isProductIntroduction = productIntroductionChk.isChecked();

        // When addToCart returns false the screen stays open with a message, so the user can go
        // back or change the entry.
        if (appContext.addToCart(cartItem)){
            Utility.showToasty(this, "Product successfully added");
            finish();
            return;
        }else{
            Utility.showToasty(this, "Product already added.");
        }
    }

    /**
     * Builds a snapshot from the current field values. The stock entered now is saved as
     * stockBeforeOrder, which is the figure a later order reads as stockBeforeOrder.
     */
    private PredictedOrderProductsEntity getPredictedProductsEntity() {
        PredictedOrderProductsEntity predictedOrderProductsEntity = new PredictedOrderProductsEntity();
        predictedOrderProductsEntity.product = selectedProduct;
        predictedOrderProductsEntity.otherPurchases = otherPurchases;
        predictedOrderProductsEntity.quantityOrdered = currentOrder;
        predictedOrderProductsEntity.stockBeforeOrder = currentStock;
        predictedOrderProductsEntity.clientId = Integer.parseInt(clientId);
        predictedOrderProductsEntity.salesRepEmail = Utility.getUserEmail(this);
        predictedOrderProductsEntity.previousOrder = previousOrder;

        // Parses the text that updateSuggestedOrder wrote with String.valueOf(double), for example
        // "7.5", so it is always a valid double unless the user has edited the field.
        predictedOrderProductsEntity.suggestedOrder = Double.parseDouble(suggestedOrderEdt.getText().toString());

        return predictedOrderProductsEntity;
    }

    /**
     * Posts the snapshot without checking currentOrder, so zero quantities can be recorded as an
     * analytic.
     */
    public void placeStockAnalytic(android.view.View view) {

        appContext.placeStockAnalytic(getPredictedProductsEntity());

        Utility.showToasty(this, "Product succesfully posted");
        finish();

    }

    /**
     * Writes the value using String.valueOf, so whole numbers appear with a decimal point, for
     * example 4.0 shows as "4.0".
     */
    private void updateSuggestedOrder(double newValue){
        suggestedOrderEdt.setText(String.valueOf(newValue));
    }


    /**
     * Clears only an exact "0" when the field gains focus, so the user can type over the
     * placeholder while any real value stays.
     */
    private void innitializeField(EditText editText){
        if (editText.getText() != null && editText.getText().toString().equals("0")){
            editText.setText("");
        }
    }

    /**
     * Called when a field loses focus: a blank field gets "0" back, and its text watcher then
     * parses that as zero.
     */
    private void resetField(EditText editText){
        if (editText.getText() == null || editText.getText().toString().trim().equals("")){
            editText.setText("0");
        }else{
            try{
                int value = Integer.parseInt(editText.getText().toString());
            }catch (Exception e){
                Utility.showToasty(this, "Invalid value");

                editText.setText("0");
            }
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Registered on the current stock, other purchases and current order fields; gaining focus
        // clears the placeholder and losing it restores one.
        if (view instanceof EditText){
            EditText editText = (EditText) view;

            if (hasFocus){
                innitializeField(editText);
            }else{
                resetField(editText);
            }
        }
    }


    /**
     * With no selection, which happens when the prices list is empty, the price comes from
     * originalPrice after Utility.stripCommasInValue. Otherwise the price at the selected spinner
     * position in the same list is used.
     */
    private double getSelectedSellingPrice() {

        double sellingPrice;

        if (sellingPricesSpn.getSelectedItem() == null) {
            sellingPrice = Utility.stripCommasInValue(selectedProduct.originalPrice);
        } else {
            int selectedItemPosition = sellingPricesSpn.getSelectedItemPosition();
            ProductPriceEntity productPrice = selectedProduct.prices.get(selectedItemPosition);

            sellingPrice = productPrice.price;
        }

        return sellingPrice;
    }
}
