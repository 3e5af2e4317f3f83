package com.ralrazo.apps.androidapp.data.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A share-of-shelf category already tracked during the current guided call.
 */
@Entity(tableName = "product_category")
public class ProductCategoryModel {
    @PrimaryKey
    @NonNull
    public String Id = "";
    public String category;
    public String displayBrand;
    public String datePlaced;
    public String description;
}
