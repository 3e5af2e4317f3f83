package com.ralrazo.apps.androidapp.activities.prices_tracker;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralrazo.apps.androidapp.ClientMslEntity;
import com.ralrazo.apps.androidapp.CompetitorView;
import com.ralrazo.apps.androidapp.ProductEntity;
import com.ralrazo.apps.androidapp.SkuPriceSubmissionEntity;
import com.ralrazo.apps.androidapp.core.BaseViewModel;
import com.ralrazo.apps.androidapp.data.entities.ComplexResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State of a SKU prices report: the product's competitors, the prices typed (kept by competitor
 * id across recreation), and for the must-stock-list screens the products, photos and price
 * reports built from them.
 */
public class ProductPricesReportSubmissionActivityViewModel extends BaseViewModel {
    public enum Task {GetProductCompetitors, SubmitPricesReport}

    public Task currentTask;
    public List<CompetitorView> productCompetitors;
    public SkuPriceSubmissionEntity skuPrices = new SkuPriceSubmissionEntity();
    public List<SkuPriceSubmissionEntity> skuPricesList = new ArrayList<>();
    public Map<String, Double> valuesWithIds = new HashMap<>();
    public boolean submitted;
    public String respone;
    public ComplexResponse<Boolean> proximitySuitability;
    public List<String> files = new ArrayList<>();

    private ClientMslEntity mslProducts;
    private final MutableLiveData<List<ProductEntity>> products = new MutableLiveData<>();
    private final MutableLiveData<List<ProductEntity>> enteredProducts = new MutableLiveData<>();

    public ProductPricesReportSubmissionActivityViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<List<ProductEntity>> getProducts() {
        return products;
    }

    /**
     * May be called from any thread.
     */
    public void setProducts(List<ProductEntity> products) {
        this.products.postValue(products);
    }

    public LiveData<List<ProductEntity>> getEnteredProducts() {
        return enteredProducts;
    }

    public void setEnteredProducts(List<ProductEntity> enteredProducts) {
        this.enteredProducts.setValue(enteredProducts);
    }

    public void setMslProducts(ClientMslEntity mslProducts) {
        this.mslProducts = mslProducts;
    }

    /**
     * The paths of the attached photos that are still set.
     */
    public List<String> getFileNames() {
        List<String> fileNames = new ArrayList<>();
        for (String file : files) {
            if (file != null) fileNames.add(file);
        }
        return fileNames;
    }
}
