package com.ralrazo.apps.androidapp;

import java.io.Serializable;
import java.util.Objects;

/**
 * One line of the cart: the product, the quantity and the price it is sold at.
 */
public class CartItem implements Serializable {
    public ProductEntity product;
    public Double quantity;
    public Double sellingPrice;
    /**
     * -1 means the stock of the product is not tracked.
     */
    public double cartItemStockLevel = -1;
    public boolean hasCustomPrice;
    public boolean isProductIntroduction;

    /**
     * Two cart items are the same line when they hold the same product.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CartItem)) return false;
        CartItem other = (CartItem) o;
        if (product == null || other.product == null) return product == other.product;
        return Objects.equals(product.id, other.product.id);
    }

    @Override
    public int hashCode() {
        return product == null ? 0 : Objects.hashCode(product.id);
    }
}
