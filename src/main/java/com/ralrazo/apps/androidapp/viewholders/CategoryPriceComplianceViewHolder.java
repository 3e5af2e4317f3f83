/*
 * Binds one product category row in a price compliance list. The row shows the category name, how
 * many products have a selling price out of the total, and a green or red marker. A category whose
 * id is -1 is collapsed to zero size and hidden. Holders are recycled, so the constructor keeps
 * the original layout params, and a later bind of a real category restores them.
 */
package com.ralrazo.apps.androidapp.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.data.models.ProductCategoryPriceComplianceSubmission;
import com.ralrazo.apps.androidapp.data.models.ProductPriceComplianceSubmission;

import java.util.ArrayList;
import java.util.List;

public class CategoryPriceComplianceViewHolder extends PriceComplianceViewHolder {

    private final TextView mCategoryName;
    private final TextView mSubmissionStatus;
    private final View mCategoryStatus;
    /**
     * This is null if the view had no layout params when the holder was built, and in that case
     * the restore step in bind is skipped.
     */
    private final ViewGroup.LayoutParams mItemLayoutParams;

    public CategoryPriceComplianceViewHolder(View itemView) {
        super(itemView);
        mItemLayoutParams = itemView.getLayoutParams();
        mCategoryName = itemView.findViewById(R.id.product_category_name);
        mSubmissionStatus = itemView.findViewById(R.id.status);
        mCategoryStatus = itemView.findViewById(R.id.product_category_status);
    }

    public void bind(ProductCategoryPriceComplianceSubmission productCategoryPriceComplianceSubmission) {

        // Setting zero-size params as well as GONE makes sure the row takes no space in the list.
        if (productCategoryPriceComplianceSubmission.getProductCategory().getId() == -1) {
            itemView.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            itemView.setVisibility(View.GONE);
            return;
        }

        itemView.setVisibility(View.VISIBLE);
        // This undoes the zero-size params that a previous id -1 bind may have left on this
        // recycled view.
        if (mItemLayoutParams != null && itemView.getLayoutParams() != mItemLayoutParams) {
            itemView.setLayoutParams(mItemLayoutParams);
        }

        mCategoryName.setText(productCategoryPriceComplianceSubmission.getProductCategory()
                .getName());

        if (productCategoryPriceComplianceSubmission.getProductPriceComplianceSubmissions() != null) {
            List<ProductPriceComplianceSubmission> attendedSubmission = new ArrayList<>();
            List<ProductPriceComplianceSubmission> unattendedSubmission = new ArrayList<>();

            // A product counts as attended only when its selling price is non-null. For example, 5
            // products with 3 priced give "3/5" and a red marker.
            for (ProductPriceComplianceSubmission priceComplianceSubmission : productCategoryPriceComplianceSubmission
                    .getProductPriceComplianceSubmissions()) {
                if (priceComplianceSubmission.getSellingPrice() == null) {
                    unattendedSubmission.add(priceComplianceSubmission);
                } else {
                    attendedSubmission.add(priceComplianceSubmission);
                }
            }

            // An empty product list gives 0 == 0, so the marker turns green and the text reads
            // "0/0".
            if (attendedSubmission.size() == productCategoryPriceComplianceSubmission
                    .getProductPriceComplianceSubmissions().size()) {
                mCategoryStatus.setBackgroundColor(mCategoryStatus.getContext().getResources()
                        .getColor(R.color.green));
            } else {
                mCategoryStatus.setBackgroundColor(mCategoryStatus.getContext().getResources()
                        .getColor(R.color.red));
            }

            mSubmissionStatus.setVisibility(View.VISIBLE);
            mSubmissionStatus.setText(String.format("%s/%s", attendedSubmission.size(),
                    productCategoryPriceComplianceSubmission.getProductPriceComplianceSubmissions()
                            .size()));
        } else {
            // On this path the marker color is not reset, so a recycled row keeps the color from
            // its previous bind.
            mSubmissionStatus.setVisibility(View.GONE);
        }

    }

}
