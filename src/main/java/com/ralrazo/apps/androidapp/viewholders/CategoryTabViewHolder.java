/*
 * Shows only a category's name in a tab, and shares the PriceComplianceViewHolder base type with
 * the category row holder.
 */
package com.ralrazo.apps.androidapp.viewholders;

import android.view.View;
import android.widget.TextView;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.data.models.ProductCategoryPriceComplianceSubmission;

public class CategoryTabViewHolder extends PriceComplianceViewHolder {

    private final TextView mCategoryName;
    private TextView mSubmissionStatus;

    public CategoryTabViewHolder(View itemView) {
        super(itemView);
        mCategoryName = itemView.findViewById(R.id.product_category_name);
    }

    /**
     * The submission's product category must be non-null, or getName throws.
     */
    public void bind(
            ProductCategoryPriceComplianceSubmission productCategoryPriceComplianceSubmission) {

        mCategoryName
                .setText(productCategoryPriceComplianceSubmission.getProductCategory().getName());
    }
}
