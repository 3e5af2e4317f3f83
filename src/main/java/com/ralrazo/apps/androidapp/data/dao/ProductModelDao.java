package com.ralrazo.apps.androidapp.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.ralrazo.apps.androidapp.data.models.ProductModel;

import java.util.List;

@Dao
public interface ProductModelDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertProduct(ProductModel productModel);

    @Query("SELECT * FROM product")
    List<ProductModel> getAllProducts();

    @Query("DELETE FROM product")
    void deleteAll();
}
