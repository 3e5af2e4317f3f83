/*
 * Holds the selection state for the product picker, shared at activity scope by the fragment, and
 * exposes the product list and the last tapped product as LiveData. getProductsList asks the
 * repository for products in a BackgroundTasksHandler task and posts them into mProducts, while
 * getProducts returns that same LiveData without starting a fetch.
 */
package com.ralrazo.apps.androidapp.guided_calls.product_selector;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlarex.common.BackgroundTasksHandler;
import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.ProductEntity;
import com.ralrazo.apps.androidapp.core.BaseViewModel;
import com.ralrazo.apps.androidapp.repositories.ProductRepository;

import java.util.ArrayList;
import java.util.List;

public class ProductSelectorViewModel extends BaseViewModel {
    public int index;
    public String modelId;
    public String code;
    public boolean required;
    public String category;
    public int clientId;
    public String clientName;

    public List<ProductEntity> activeProducts;
    public ProductEntity selectedProduct;
    public List<ProductEntity> matchingProducts = new ArrayList<>();
    public List<ProductEntity> allProducts = new ArrayList<>();
    public ClientEntity selectedClient = null;

    Application mApplication;

    ProductRepository mProductRepository;

    public MutableLiveData<ProductEntity> trackedProduct;

    public MutableLiveData<List<ProductEntity>> mProducts;

    public ProductSelectorViewModel(@NonNull Application application) {
        super(application);
        mApplication = application;
        mProductRepository = new ProductRepository();
        trackedProduct = new MutableLiveData<>();

        if ((mProducts == null) || (mProducts.getValue() == null)) {
            mProducts = new MutableLiveData<>();
        }
    }

    public void setTrackedProduct(ProductEntity product) {
        // postValue may be called from any thread; observers get the value later on the main
        // thread, and only the latest of several quick posts is delivered.
        trackedProduct.postValue(product);
    }

    public MutableLiveData<ProductEntity> getTrackedProduct() {
        return this.trackedProduct;
    }

    //fetch the products from the repository in the background
    public LiveData<List<ProductEntity>> getProductsList() {
        BackgroundTasksHandler.post(new Runnable() {
            @Override
            public void run() {
                // postValue keeps this write legal from whatever thread the handler runs the task
                // on; observers of mProducts, such as the one in populateProducts, receive the
                // list on the main thread.
                mProducts.postValue(mProductRepository.getProductList(mApplication));
            }
        });
        return mProducts;
    }

    public MutableLiveData<List<ProductEntity>> getProducts() {
        return mProducts;
    }
}
