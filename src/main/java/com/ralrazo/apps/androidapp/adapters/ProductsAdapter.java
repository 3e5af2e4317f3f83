/*
 * Shows a list of products where each row has a price spinner, a quantity field, an optional
 * custom price and a running total, and lets the host react through ProductInterface. Edits in a
 * row are written straight back into the matching ProductEntity in productEntityList, and bind
 * reads them from there, so a row shows the same values after it is scrolled away and bound again.
 * setProducts replaces the data and redraws every row. setSetting has to be called before the
 * first row binds, because bind reads setting's fields. Clicks, check box changes and price
 * choices are reported by adapter position.
 */
package com.ralrazo.apps.androidapp.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralrazo.apps.androidapp.CustomerSetting;
import com.ralrazo.apps.androidapp.ProductEntity;
import com.ralrazo.apps.androidapp.ProductPriceEntity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.activities.inventory.vansaleproducts.VanSales;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

public class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.ProductHolder> {

    private Context context;
    /**
     * The adapter owns this list: setProducts copies the caller's elements into it. The holders'
     * listeners index into it with getAdapterPosition, so it must stay in step with what the
     * RecyclerView shows.
     */
    private List<ProductEntity> productEntityList = new ArrayList<>();
    private ProductInterface productInterface;
    /**
     * Only its emptiness is read, in bind, where a non-empty list keeps the stock line visible
     * whatever the setting says.
     */
    private List<VanSales> vanSalesList = new ArrayList<>();

    /**
     * Null until setSetting runs; bind dereferences it for every row.
     */
    private CustomerSetting setting;

    public ProductsAdapter(ProductInterface productInterface, Context context) {
        this.productInterface = productInterface;
        this.context = context;
    }

    @NonNull
    @Override
    public ProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.products_listview_entry, parent, false);
        return new ProductHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductHolder productHolder, int position) {
        productHolder.bind(productEntityList.get(position));
    }

    @Override
    public int getItemCount() {
        return productEntityList.size();
    }

    /**
     * Clears and refills both internal lists, so later changes to the caller's lists do not reach
     * the adapter; notifyDataSetChanged then rebinds every visible row.
     */
    public void setProducts(List<ProductEntity> productList, List<VanSales> vanSalesList) {
        productEntityList.clear();
        this.vanSalesList.clear();

        productEntityList.addAll(productList);
        this.vanSalesList.addAll(vanSalesList);
        notifyDataSetChanged();
    }

    public void setSetting(CustomerSetting setting) {
        this.setting = setting;
    }

    /**
     * One holder per row view. Its watchers and listeners are created once here and find the
     * current ProductEntity through getAdapterPosition each time they fire.
     */
    public class ProductHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {

        TextView productName, productCode;
        final private ImageView arrow;
        final private MaterialCardView priceLayout;
        final private LinearLayout productLayout;

        private MaterialCheckBox checkBox;
        private MaterialButton addToCart;
        private final TextInputEditText quantity, customPrice;
        final private Spinner spinner;
        final private TextView stockView, total;
        final private TextView unitPrice;
        final private TextInputLayout customPriceLayout;

        private TextWatcher priceWatcher, quantityWatcher;

        @SuppressLint("SetTextI18n")
        public ProductHolder(View itemView) {
            super(itemView);

            productName = itemView.findViewById(R.id.orderproductname);
            productCode = itemView.findViewById(R.id.orderproductcode);
            arrow = itemView.findViewById(R.id.arrowstate);
            priceLayout = itemView.findViewById(R.id.pricesLayout);
            productLayout = itemView.findViewById(R.id.productLayout);
            customPrice = itemView.findViewById(R.id.etCustomPrice);
            quantity = itemView.findViewById(R.id.etQuantity);
            addToCart = itemView.findViewById(R.id.btnAddToCart);
            checkBox = itemView.findViewById(R.id.cbIntroducingProduct);
            spinner = itemView.findViewById(R.id.spnProductPrices);
            stockView = itemView.findViewById(R.id.tvstockLevel);
            total = itemView.findViewById(R.id.tvTotal);
            unitPrice = itemView.findViewById(R.id.unitPrice);
            customPriceLayout = itemView.findViewById(R.id.custompriceLayout);

            // Clicks on the whole row and on the add-to-cart button share onClick, which tells
            // them apart by view id.
            itemView.setOnClickListener(this);
            addToCart.setOnClickListener(this);
            // The listener stays attached while bind calls setChecked. So binding a row whose
            // introducing flag differs from the box's current state also reports a change to
            // productInterface.
            checkBox.setOnCheckedChangeListener(this::onCheckedChanged);

            // Keeps originalPrice in step with the spinner; the watchers and bind use
            // originalPrice as the unit price whenever no custom price is entered.
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // A holder that is being removed or is not yet laid out has NO_POSITION and is
                    // ignored here.
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ProductEntity productEntity = productEntityList.get(adapterPosition);

                    Object selectedItem = parent.getSelectedItem();

                    // Compares each price's trimmed comment with the trimmed text of the selected
                    // item. If several comments match, the last one wins; if none match, the unit
                    // label and originalPrice are left unchanged.
                    for (ProductPriceEntity price :
                            productEntity.prices) {
                        if (price.comment.trim()
                                .equals(selectedItem.toString().trim())) {
                            unitPrice.setText("@" + price.price);
                            productEntity.setOriginalPrice(String.valueOf(price.price));
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Runs on every change to the custom price field. It stores the raw text in the entity
            // first, then recomputes the total from whichever fields parse.
            priceWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    ProductEntity productEntity = productEntityList.get(getAdapterPosition());

                    productEntity.setCustomPrice(s.toString());

                    // An incomplete number such as "." or "-" leaves the total as it is.
                    if (isIncompleteNumber(s.toString()) || isIncompleteNumber(quantity.getText().toString())) {
                        return;
                    }

                    // Three cases: an empty quantity gives zero; an empty custom price uses
                    // originalPrice, e.g. quantity "3" and originalPrice "10.0" give "Total 30.0";
                    // otherwise quantity times custom price, e.g. "3" and "2.5" give "Total 7.5".
                    if (quantity.getText().toString().trim().isEmpty()) {
                        total.setText("Total 0.0");
                    } else if (s.toString().trim().isEmpty()) {
                        // With no custom price, the total uses originalPrice from the spinner.
                        double quant = Double.parseDouble(quantity.getText().toString());
                        // originalPrice must hold number text here; the spinner listener stores
                        // String.valueOf of the chosen price into it.
                        double price = Double.parseDouble(productEntity.getOriginalPrice());

                        total.setText("Total " + (quant * price));
                    } else {
                        double customPrice = Double.parseDouble(s.toString());
                        double quant = Double.parseDouble(quantity.getText().toString());

                        // A quantity of zero or below leaves both the total and the unit label as
                        // they were.
                        if (quant > 0) {
                            total.setText("Total " + (quant * customPrice));
                            unitPrice.setText("@" + Utility.formatToTwoDecimalPlaces(customPrice));
                        }
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };

            // Mirror of priceWatcher for the quantity field. It stores the quantity text, then
            // recomputes the total with the same rules, except that the custom-price branch is
            // gated on the price rather than the quantity.
            quantityWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    ProductEntity productEntity = productEntityList.get(getAdapterPosition());

                    productEntity.setQuantityToCart(s.toString());

                    // An incomplete number such as "." or "-" leaves the total as it is.
                    if (isIncompleteNumber(s.toString()) || isIncompleteNumber(customPrice.getText().toString())) {
                        return;
                    }

                    // Falls back to originalPrice when no custom price is typed; e.g. quantity "4"
                    // with originalPrice "2.5" shows "Total 10.0", and an empty quantity shows
                    // "Total 0.0".
                    if (customPrice.getText().toString().trim().isEmpty() || s.toString().isEmpty()) {
                        if (!s.toString().trim().isEmpty()) {
                            double quant = Double.parseDouble(s.toString());
                            double price = Double.parseDouble(productEntity.getOriginalPrice());

                            total.setText("Total " + (quant * price));
                        } else {
                            total.setText("Total 0.0");
                        }

                    } else {
                        double customPrice = Double.parseDouble(ProductHolder.this.customPrice.getText().toString());
                        double quant = Double.parseDouble(s.toString());

                        // A custom price of zero or below leaves the total and unit label
                        // unchanged.
                        if (customPrice > 0) {
                            total.setText("Total " + (quant * customPrice));
                            unitPrice.setText("@" + Utility.formatToTwoDecimalPlaces(customPrice));
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };

            customPrice.addTextChangedListener(priceWatcher);
            quantity.addTextChangedListener(quantityWatcher);
        }


        /**
         * Fills a reused row from the product, restoring the two edit fields, the total, the
         * spinner selection, the expanded state and the stock line.
         */
        @SuppressLint("SetTextI18n")
        private void bind(ProductEntity product) {

            productName.setText(product.getName());
            productCode.setText(product.getProductCode());
            checkBox.setChecked(product.isIntroducing());

            // The watchers are detached while the fields are filled, because setText fires
            // onTextChanged. That would write the text back into an entity and recompute the total
            // in the middle of binding. They are reattached once both fields and the total are
            // set.
            customPrice.removeTextChangedListener(priceWatcher);
            quantity.removeTextChangedListener(quantityWatcher);

            customPrice.setText(product.getCustomPrice());
            quantity.setText(product.getQuantityToCart());

            // Matches the watchers: an empty quantity shows zero, and with no custom price the
            // total uses originalPrice.
            String quantityText = quantity.getText().toString();
            String customPriceText = customPrice.getText().toString();
            // Unlike the watchers, which keep the old total on incomplete input, binding resets it
            // to zero, and a quantity of zero or below with a custom price also gives "Total 0.0".
            // For example, quantity "2", no custom price and originalPrice "4.5" give "Total 9.0".
            // The unit label is not touched here.
            if (quantityText.trim().isEmpty() || isIncompleteNumber(quantityText) || isIncompleteNumber(customPriceText)) {
                total.setText("Total 0.0");
            } else if (customPriceText.trim().isEmpty()) {
                double quant = Double.parseDouble(quantityText);
                double price = Double.parseDouble(product.getOriginalPrice());

                total.setText("Total " + (quant * price));
            } else {
                double customPriceValue = Double.parseDouble(customPriceText);
                double quant = Double.parseDouble(quantityText);

                if (quant > 0) {
                    total.setText("Total " + (quant * customPriceValue));
                } else {
                    total.setText("Total 0.0");
                }
            }
            customPrice.addTextChangedListener(priceWatcher);
            quantity.addTextChangedListener(quantityWatcher);

            // Each bind gives the spinner a new adapter; its selection is restored to the entry
            // matching the entity's originalPrice.
            populateProductPrices(product);

            // isSelected decides whether the price section is expanded; the arrow points up when
            // it is open and down when it is closed.
            if (product.isSelected()) {
                priceLayout.setVisibility(View.VISIBLE);

                Glide.with(context)
                        .load(context.getResources()
                                .getDrawable(R.drawable.arrow_up))
                        .into(arrow);
            } else {
                priceLayout.setVisibility(View.GONE);

                Glide.with(context)
                        .load(context.getResources()
                                .getDrawable(R.drawable.arrow_down))
                        .into(arrow);
            }

            // The custom price field appears only when the customer setting allows editing prices
            // in orders.
            if (setting.editProductPricesInOrders) {
                customPriceLayout.setVisibility(View.VISIBLE);
            } else {
                customPriceLayout.setVisibility(View.GONE);
            }

            // Stock is shown for van sales, or otherwise when order quantities are deducted from
            // inventory; its text is set either way.
            if (vanSalesList.isEmpty()) {
                if (setting.deductOrderQuantitiesFromInventory) {
                    stockView.setVisibility(View.VISIBLE);
                } else {
                    stockView.setVisibility(View.GONE);
                }
            } else {
                stockView.setVisibility(View.VISIBLE);
            }
            stockView.setText("In Stock: " + product.getStockLevel());
        }

        /**
         * Builds a fresh adapter over the product's price list on every bind, then selects the
         * first entry whose price, as text, equals originalPrice.
         */
        private void populateProductPrices(ProductEntity productEntity) {
            ArrayAdapter<ProductPriceEntity> productPricesAdapter = new ArrayAdapter<>(context,
                    android.R.layout.simple_spinner_item,
                    productEntity.prices);

            productPricesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(productPricesAdapter);

            int index = 0;
            for (ProductPriceEntity price : productEntity.prices) {
                // The comparison is on strings, so a price of 10.0 matches "10.0" but not "10";
                // with no match, setSelection is not called.
                if (String.valueOf(price.price).equals(productEntity.getOriginalPrice())) {
                    spinner.setSelection(index);
                    break;
                }
                index++;
            }
        }

        /**
         * True for text that is not blank but does not parse as a number, such as "." or "-".
         */
        private boolean isIncompleteNumber(String text) {
            if (text.trim().isEmpty()) {
                return false;
            }
            try {
                Double.parseDouble(text);
                return false;
            } catch (NumberFormatException e) {
                return true;
            }
        }

        /**
         * The unbraced if gates both branches on a valid position. Only clicks from the
         * add-to-cart button or from a view with id layout are forwarded.
         */
        @Override
        public void onClick(View v) {
            if (productInterface != null) {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION)
                    if (v.getId() == R.id.btnAddToCart) {
                        productInterface.clickAddToCart(v, position);
                    } else if (v.getId() == R.id.layout) {
                        productInterface.clickProduct(v, position);
                    }
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (productInterface != null) {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    productInterface.onCheckboxClicked(buttonView, position, isChecked);
                }
            }
        }

        /**
         * Forwards the chosen entry's text to productInterface and shows the matching price as the
         * unit label; unlike the spinner's own listener, it does not change originalPrice.
         */
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            if (productInterface != null) {
                int pos = getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    String text = parent.getItemAtPosition(position).toString();

                    productInterface.onProductPriceSelected(view, pos, text);
                }

                ProductEntity productEntity = productEntityList.get(pos);

                Object selectedItem = parent.getSelectedItem();

                for (ProductPriceEntity price :
                        productEntity.prices) {
                    if (price.comment.trim()
                            .equals(selectedItem.toString().trim())) {
                        unitPrice.setText("@" + price.price);
                    }
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Callbacks receive the adapter position of the row, so the host can look up the same product
     * in the list it passed to setProducts.
     */
    public interface ProductInterface {
        void clickAddToCart(View itemView, int position);
        void clickProduct(View itemView, int position);
        void onCheckboxClicked(View itemView, int position, boolean isChecked);

        void onProductPriceSelected(View view, int position, String text);
    }

}
