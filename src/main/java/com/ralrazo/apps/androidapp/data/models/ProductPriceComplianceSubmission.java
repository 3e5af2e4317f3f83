package com.ralrazo.apps.androidapp.data.models;

/**
 * The selling price recorded for one product, next to its recommended retail price. A null
 * selling price means the product was not priced yet.
 */
public class ProductPriceComplianceSubmission {
    private Long productId;
    private Product product;
    private Double sellingPrice;
    private Double recommendedRetailPrice;

    public ProductPriceComplianceSubmission() {
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public Double getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(Double sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public void setRecommendedRetailPrice(Double recommendedRetailPrice) {
        this.recommendedRetailPrice = recommendedRetailPrice;
    }
}
