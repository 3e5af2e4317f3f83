package com.ralrazo.apps.androidapp.data.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A product already tracked during the current guided call.
 */
@Entity(tableName = "product")
public class ProductModel {
    @PrimaryKey
    @NonNull
    public String id = "";
    public String productCode;
    public String name;
    public String originalPrice;
    public String category;
    public Integer quantity;
    public String salesUnit;
    public String store;
}
