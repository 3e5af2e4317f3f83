package com.ralrazo.apps.androidapp.viewmodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ralrazo.apps.androidapp.CartItem;
import com.ralrazo.apps.androidapp.ProductEntity;

import java.util.List;

/**
 * The cart and the products on show while an order is put together.
 */
public class SalesOrdersViewModel extends ViewModel {
    public MutableLiveData<List<CartItem>> mutableCartItems = new MutableLiveData<>();
    public MutableLiveData<List<ProductEntity>> productEntitiesLiveData = new MutableLiveData<>();
}
