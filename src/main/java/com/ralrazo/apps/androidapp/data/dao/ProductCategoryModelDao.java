package com.ralrazo.apps.androidapp.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.ralrazo.apps.androidapp.data.models.ProductCategoryModel;

import java.util.List;

@Dao
public interface ProductCategoryModelDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertProductCategory(ProductCategoryModel productCategoryModel);

    @Query("SELECT * FROM product_category")
    List<ProductCategoryModel> getAllCategories();

    @Query("DELETE FROM product_category")
    void deleteAllCategories();
}
