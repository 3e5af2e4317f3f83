/*
 * Binds one product row of a price-compliance list: the product name, an editable selling price,
 * and an optional checkbox. Typed prices are written back into the row's submission. Each bind
 * removes the previous TextWatcher before setting text, then attaches a new one tied to the
 * current submission, so a recycled row never writes into the item it showed before. Prices are
 * parsed as doubles, and empty or unparsable text becomes 0.0. Every price edit goes to the edit
 * listener with the row's position, and pressing Done also asks that listener to move to the next
 * row.
 */
package com.ralrazo.apps.androidapp.viewholders;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.adapters.PriceComplianceSubmissionAdapter;
import com.ralrazo.apps.androidapp.data.models.ProductPriceComplianceSubmission;

public class ProductPriceComplianceViewHolder extends PriceComplianceViewHolder {
    private final TextView mProductName;
    private final AppCompatEditText mProductSellingPrice;
    private final CheckBox checkBox;
    /**
     * Given once by the constructor and shared by every bind; receives onEdited for price changes
     * and onNext after Done.
     */
    private final PriceComplianceSubmissionAdapter.ProductPriceEditListener listener;
    /**
     * The watcher attached by the latest bind, kept so the next bind can detach it.
     */
    private TextWatcher mPriceWatcher;

    public ProductPriceComplianceViewHolder(View itemView, PriceComplianceSubmissionAdapter.ProductPriceEditListener listener) {
        super(itemView);
        checkBox = itemView.findViewById(R.id.checkbox);
        mProductName = itemView.findViewById(R.id.product_name);
        mProductSellingPrice = itemView.findViewById(R.id.product_selling_price);
        this.listener = listener;
    }

    public void bind(final ProductPriceComplianceSubmission submission, boolean hidePrice, boolean showCheckBox, boolean isChecked, int pos,PriceComplianceSubmissionAdapter.ProductPriceComplianceListener productPriceComplianceListener) {
        mProductName.setText(submission.getProduct().getName());
        // Detaching first matters: otherwise the setText below would fire the old watcher and
        // store this price in the previously bound submission.
        if(mPriceWatcher != null) mProductSellingPrice.removeTextChangedListener(mPriceWatcher);
        // When the price is null, this call leaves the field's text unchanged.
        if(submission.getSellingPrice() != null) mProductSellingPrice.setText(submission.getSellingPrice().toString());
        mProductSellingPrice.setVisibility(hidePrice? View.GONE: View.VISIBLE);
        checkBox.setVisibility(showCheckBox ? View.VISIBLE: View.GONE);
        // Clearing the listener before setChecked keeps the programmatic state change from
        // reporting a click.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(isChecked);
        if(showCheckBox){
            // Any toggle, on or off, calls onClick with the pos captured at bind time, not the
            // live adapter position.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked1) -> {
                productPriceComplianceListener.onClick(submission,pos);
            });
        }


        // Only IME Done is consumed; other actions return false so the keyboard's default handling
        // still runs.
        mProductSellingPrice.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if(actionId == EditorInfo.IME_ACTION_DONE){
                onNext(submission);
                return true;
            }
            return false;
        });
        mPriceWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example "12.5" stores 12.5, while "" or "abc" stores 0.0.
                Double selling_price = 0.0;
                if(!TextUtils.isEmpty(s)){
                    try {
                        selling_price = Double.parseDouble(s.toString());
                    } catch (NumberFormatException e) {
                        selling_price = 0.0;
                    }
                }
                submission.setSellingPrice(selling_price);
                // Reads the position at edit time, so it stays correct if the row has moved since
                // bind.
                listener.onEdited(submission, getAdapterPosition());
            }
        };
        // Attached only after setText, so filling the field during bind does not report an edit.
        mProductSellingPrice.addTextChangedListener(mPriceWatcher);
    }
    /**
     * Uses the same parse rule as the watcher, then reports onEdited before onNext, so the value
     * is saved before focus moves on.
     */
    private void onNext(ProductPriceComplianceSubmission submission){
        String selling_price = mProductSellingPrice.getText().toString();
        Double amount = 0.0;
        if(!TextUtils.isEmpty(selling_price)){
            try {
                amount = Double.parseDouble(selling_price);
            } catch (NumberFormatException e) {
                amount = 0.0;
            }
        }
        submission.setSellingPrice(amount);
        listener.onEdited(submission,getAdapterPosition());
        listener.onNext(getAdapterPosition());
    }
}
