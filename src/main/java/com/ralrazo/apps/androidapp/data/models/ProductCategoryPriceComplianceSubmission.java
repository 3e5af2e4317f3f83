package com.ralrazo.apps.androidapp.data.models;

import java.util.List;

/**
 * The price compliance submissions of the products of one category.
 */
public class ProductCategoryPriceComplianceSubmission {
    private ProductCategory productCategory;
    private List<ProductPriceComplianceSubmission> productPriceComplianceSubmissions;

    public ProductCategoryPriceComplianceSubmission() {
    }

    public ProductCategory getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(ProductCategory productCategory) {
        this.productCategory = productCategory;
    }

    public List<ProductPriceComplianceSubmission> getProductPriceComplianceSubmissions() {
        return productPriceComplianceSubmissions;
    }

    public void setProductPriceComplianceSubmissions(List<ProductPriceComplianceSubmission> productPriceComplianceSubmissions) {
        this.productPriceComplianceSubmissions = productPriceComplianceSubmissions;
    }
}
