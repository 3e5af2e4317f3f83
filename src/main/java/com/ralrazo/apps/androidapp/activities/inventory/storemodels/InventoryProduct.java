/*
 * Plain model of one product in a store's inventory. Its name and quantity fields are public and
 * are read and written directly. Equality and hashing use only productId, so sets and maps treat
 * products as the same item by id alone.
 */
package com.ralrazo.apps.androidapp.activities.inventory.storemodels;

import java.util.Objects;

public class InventoryProduct {


    public int productId;
    public String productName;
    public int requisitionQty;
    public int availableQuantity;
    public int excessOrdersQuantity;

    public int getRequisitionQty() {
        return requisitionQty;
    }

    public void setRequisitionQty(int requisitionQty) {
        this.requisitionQty = requisitionQty;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof InventoryProduct)) return false;
        InventoryProduct that = (InventoryProduct) o;
        // Name and quantities are ignored here. For example, product 7 with 5 available equals
        // product 7 with 0 available, so a HashSet keeps only one of them.
        return productId == that.productId;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so equal products always share a
        // hash.
        return Objects.hash(productId);
    }


    @Override
    public String toString() {
        return "InventoryProduct{" +
                "productName='" + productName + '\'' +
                ", productId=" + productId +
                ", availableQuantity=" + availableQuantity +
                ", excessOrdersQuantity=" + excessOrdersQuantity +
                ", requisitionQty=" + requisitionQty +
                '}';
    }
}
