package com.ralrazo.apps.androidapp.activities.product_category;

import android.app.Application;

import androidx.annotation.NonNull;

import com.ralrazo.apps.androidapp.ProductEntity;
import com.ralrazo.apps.androidapp.core.BaseViewModel;
import com.ralrazo.apps.androidapp.data.entities.ComplexResponse;

import java.util.List;
import java.util.Map;

/**
 * State of the focus-brand categories screen across recreation: the focus brands, grouped by
 * category, the search state and the result of the last submission.
 */
public class ProductCategoriesViewActivityViewModel extends BaseViewModel {
    public enum Task {GETFOCUSBRANDS, SUBMITFOCUSBRANDS}

    public Task currentTask;
    public List<ProductEntity> focusBrands;
    public Map<String, List<ProductEntity>> categoriesProductsMap;
    public List<String> uniqueCategories;
    public List<String> categories;
    public List<String> searchResults;
    public boolean searched;
    public String selectedCategory;
    public ComplexResponse<Boolean> proximitySuitability;
    public String saveResponse;

    public ProductCategoriesViewActivityViewModel(@NonNull Application application) {
        super(application);
    }
}
