package com.ralrazo.apps.androidapp;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A product as the product screens, the cart and the merchandising trackers use it. Two entities
 * with the same id are the same product, so sets drop repeats.
 */
public class ProductEntity implements Serializable, Parcelable {
    public String id;
    public String name;
    public String productCode;
    public String originalPrice;
    public Integer quantity;
    public String salesUnit;
    public String store;
    public String category;
    public List<ProductPriceEntity> prices;

    private boolean selected;
    private String quantityToCart;
    private double stockLevel;
    private String customPrice;
    private boolean introducing;

    public ProductEntity() {
    }

    protected ProductEntity(Parcel in) {
        id = in.readString();
        name = in.readString();
        productCode = in.readString();
        originalPrice = in.readString();
        quantity = (Integer) in.readValue(Integer.class.getClassLoader());
        salesUnit = in.readString();
        store = in.readString();
        category = in.readString();
        if (in.readByte() != 0) {
            prices = new ArrayList<>();
            in.readList(prices, ProductPriceEntity.class.getClassLoader());
        }
        selected = in.readByte() != 0;
        quantityToCart = in.readString();
        stockLevel = in.readDouble();
        customPrice = in.readString();
        introducing = in.readByte() != 0;
    }

    public static final Creator<ProductEntity> CREATOR = new Creator<ProductEntity>() {
        @Override
        public ProductEntity createFromParcel(Parcel in) {
            return new ProductEntity(in);
        }

        @Override
        public ProductEntity[] newArray(int size) {
            return new ProductEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(productCode);
        dest.writeString(originalPrice);
        dest.writeValue(quantity);
        dest.writeString(salesUnit);
        dest.writeString(store);
        dest.writeString(category);
        dest.writeByte((byte) (prices != null ? 1 : 0));
        if (prices != null) {
            dest.writeList(prices);
        }
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(quantityToCart);
        dest.writeDouble(stockLevel);
        dest.writeString(customPrice);
        dest.writeByte((byte) (introducing ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getQuantityToCart() {
        return quantityToCart;
    }

    public void setQuantityToCart(String quantityToCart) {
        this.quantityToCart = quantityToCart;
    }

    public double getStockLevel() {
        return stockLevel;
    }

    public void setStockLevel(double stockLevel) {
        this.stockLevel = stockLevel;
    }

    public String getCustomPrice() {
        return customPrice;
    }

    public void setCustomPrice(String customPrice) {
        this.customPrice = customPrice;
    }

    public boolean isIntroducing() {
        return introducing;
    }

    public void setIntroducing(boolean introducing) {
        this.introducing = introducing;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProductEntity)) {
            return false;
        }
        return Objects.equals(id, ((ProductEntity) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    @Override
    public String toString() {
        return name;
    }
}
