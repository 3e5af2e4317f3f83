package com.ralrazo.apps.androidapp.activities.all_products_selection;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ralrazo.apps.androidapp.ProductEntity;

import java.util.List;

/**
 * Holds the products of the selected category that the product picker shows.
 */
public class AllProductSelectionViewModel extends ViewModel {
    private final MutableLiveData<List<ProductEntity>> filteredProductsList = new MutableLiveData<>();

    public LiveData<List<ProductEntity>> getFilteredProductsListObserver() {
        return filteredProductsList;
    }

    public void setFilteredProductsList(List<ProductEntity> products) {
        filteredProductsList.setValue(products);
    }
}
