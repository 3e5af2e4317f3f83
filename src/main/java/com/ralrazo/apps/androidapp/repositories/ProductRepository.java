package com.ralrazo.apps.androidapp.repositories;

import android.app.Application;

import com.ralrazo.apps.androidapp.Product;
import com.ralrazo.apps.androidapp.ProductEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Source of the products the merchandising trackers work on.
 */
public class ProductRepository {

    /**
     * The rep's focus-brand products; empty when they cannot be fetched. Blocks, so call it off
     * the main thread.
     */
    public List<ProductEntity> getProductList(Application application) {
        try {
            return new Product(application).getFocusBrands();
        } catch (IllegalStateException e) {
            return new ArrayList<>();
        }
    }
}
