/*
 * Shows the products a sales rep can sell to the guided call's client and builds cart items from
 * the rows the rep fills in. Loading runs as a chain of AsyncTasks. CustomerSettingsFetcher loads
 * the order settings. GetInvetoryWorker loads the rep's van stock and then starts ProductFetcher,
 * which loads products, keeps only stocked ones when there is van stock, posts a paged list to the
 * view model and builds the category tabs. The observer in applyProductsAdapter hands that list to
 * ProductsAdapter, whose callbacks reach the shared `active` list by row position. Cart items
 * posted to the view model are mirrored into the application's cart by the updateCart observer.
 */
package com.ralrazo.apps.androidapp.guided_calls.sales;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.CartItem;
import com.ralrazo.apps.androidapp.CustomerSetting;
import com.ralrazo.apps.androidapp.RalrazoApplication;
import com.ralrazo.apps.androidapp.Order;
import com.ralrazo.apps.androidapp.PredictedOrderEntity;
import com.ralrazo.apps.androidapp.Product;
import com.ralrazo.apps.androidapp.ProductEntity;
import com.ralrazo.apps.androidapp.ProductPriceEntity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.Response;
import com.ralrazo.apps.androidapp.SalesRep;
import com.ralrazo.apps.androidapp.activities.inventory.InventoryApiClient;
import com.ralrazo.apps.androidapp.activities.inventory.vansaleproducts.VanSaleProduct;
import com.ralrazo.apps.androidapp.activities.inventory.vansaleproducts.VanSales;
import com.ralrazo.apps.androidapp.activities.inventory.vansaleproducts.VanSalesProductResponse;
import com.ralrazo.apps.androidapp.adapters.ProductsAdapter;
import com.ralrazo.apps.androidapp.guided_calls.guided_calls_activity.GuidedCallsActivity;
import com.ralrazo.apps.androidapp.util.Utility;
import com.ralrazo.apps.androidapp.viewmodels.SalesOrdersViewModel;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Lists products for the client of a guided call, filtered by category tab or name search. Chosen
 * items go into a cart shared through SalesOrdersViewModel and RalrazoApplication.
 */
public class SalesFragment extends Fragment implements ProductsAdapter.ProductInterface {

    /**
     * Root view inflated in onCreateView; the listeners and lookups below are all attached to it.
     */
    View v;
    /**
     * One dialog shared by the loading tasks, the list observer and showLoadingDialog, so
     * whichever finishes last leaves it hidden.
     */
    ProgressDialog pDialog;
    RecyclerView rvProducts;

    /**
     * Selects which branch ProductFetcher runs; it is read through currentTask in both
     * doInBackground and onPostExecute, so it must be set before the task is executed.
     */
    enum Task {
        FetchingProducts,
        FetchingPredictiveOrderDetails
    }

    /**
     * Text of the selected tab; "All" makes sortProducts skip category filtering. It is also used
     * to rebuild the list when the search box is cleared.
     */
    String activeCategory = "All";
    TextView orderItems, appStatus, clientNameTview;
    int clientId;
    String clientName;
    Button orderDetailsButton;
    Response productsResponse;
    Response productStocksResponse;
    RalrazoApplication appContext;
    PredictedOrderEntity predictedOrderEntity;
    EditText searchBox;
    // the fragment initialization parameter
    private static final String ARG_MODEL_ID = "param1";
    String modelId;
    TabLayout categories;
    /**
     * Deduplicated list currently given to the adapter; every adapter callback indexes into it by
     * position, so it must stay in step with what is displayed.
     */
    List<ProductEntity> active;
    private ProductsAdapter productsAdapter;
    InventoryApiClient inventoryApiClient;
    /**
     * Full product list after van filtering, the source for both search and category filtering.
     */
    List<ProductEntity> productsEntityList = new ArrayList<>();
    /**
     * A TreeSet keeps category names unique and in natural string order, which fixes the order of
     * the tabs.
     */
    Set<String> cats = new TreeSet<>();
    List<ProductEntity> productsToDisplay = new ArrayList<>();
    /**
     * Results of the latest search; cleared when the search text becomes blank.
     */
    List<ProductEntity> matchingProducts;
    /**
     * The list posted to mutableCartItems; the same list object is posted on every add.
     */
    private List<CartItem> cartItemList = new ArrayList<>();
    List<CartItem> cartItems;
    /**
     * Van stock from GetInvetoryWorker. Being empty or not decides where stock levels come from in
     * ProductFetcher, clickProduct and clickAddToCart.
     */
    List<VanSales> vanSalesList = new ArrayList<>();

    private int totalItems =0;
    /**
     * Stock level copied into the next cart item; -1 until a stock check assigns it. It is not
     * reassigned when there are no van sales and deduction is off, so it keeps its previous value
     * then.
     */
    private double cartItemStockLevel = -1;
    /**
     * Last clicked row, used by ProductStocksFetcher to refresh that row once a stock level
     * arrives.
     */
    private int position;
    /**
     * Set by clickProduct and onProductPriceSelected; ProductStocksFetcher looks up stock for this
     * product.
     */
    private ProductEntity selectedProduct;
    private CustomerSetting customerSetting;


    private SalesOrdersViewModel viewModel;


    /**
     * modelId is later passed on to CartFragment.
     */
    public static SalesFragment newInstance(String modelId) {
        SalesFragment fragment = new SalesFragment();
        // The id is stored in the fragment arguments so it is restored along with the fragment
        // when the system recreates it.
        Bundle args = new Bundle();
        args.putString(ARG_MODEL_ID, modelId);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Null until onCreateView sets it to FetchingProducts; ProductFetcher switches on it.
     */
    Task currentTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_sales, container, false);
        RelativeLayout relativeLayout = v.findViewById(R.id.parent);
        relativeLayout.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        // Started first; clickProduct and clickAddToCart read the customerSetting it loads, and
        // its onPostExecute passes that setting to productsAdapter.
        new CustomerSettingsFetcher().execute();

        if (getArguments() != null) {
            modelId = getArguments().getString(ARG_MODEL_ID);
        }

        // Client id and name are only read when the host is GuidedCallsActivity; otherwise
        // clientId stays 0 and clientName stays null.
        if (getActivity() instanceof GuidedCallsActivity) {
            clientId = ((GuidedCallsActivity) getActivity()).activityViewmodel.clientEntity.id;
            clientName = ((GuidedCallsActivity) getActivity()).activityViewmodel.clientEntity.name;
        }

        inventoryApiClient = new InventoryApiClient(requireActivity());

        categories = v.findViewById(R.id.categories);
        // Scoped to the activity, so fragments of the same activity receive the same view model
        // instance and its LiveData.
        viewModel = ViewModelProviders.of(requireActivity()).get(SalesOrdersViewModel.class);
        categories.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab text becomes the category filter, and the posted list replaces any
                // search results on screen.
                activeCategory = tab.getText().toString();
                viewModel.productEntitiesLiveData.postValue(sortProducts(activeCategory, productsEntityList));

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        appStatus = v.findViewById(R.id.clientordersappmisc);
        orderItems = v.findViewById(R.id.clientorderscart);
        rvProducts = v.findViewById(R.id.clientorderproductslist);
        orderDetailsButton = v.findViewById(R.id.goToOrderDetailsPane);
        clientNameTview = v.findViewById(R.id.clientordersclientname);
        searchBox = v.findViewById(R.id.searchbox);

        rvProducts.setBackgroundColor(getResources().getColor(R.color.colorBackground));


        v.findViewById(R.id.goToOrderDetailsPane).setOnClickListener(this::launchOrderDetailsPane);
        clientNameTview.setText("Place an order for " + clientName);

        productsResponse = new Response();

        String title = "Getting Products...";
        pDialog = new ProgressDialog(getContext());
        Utility.showProgressDialog(title, pDialog);
        appContext = (RalrazoApplication) getActivity().getApplicationContext();

        //filters the loaded products as a search phrase is entered
        searchBox.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Matching is a case-insensitive substring test on the name, for example "cola"
                // matches "Coca Cola 500ml". Blank or whitespace-only text restores the category
                // view instead.
                if (s != null && !s.toString().trim().isEmpty()) {
                    if (productsEntityList != null && !productsEntityList.isEmpty()) {
                        Product product = new Product(getContext());
                        List<ProductEntity> productList = new ArrayList<>();
                        for (ProductEntity productEntity : productsEntityList) {
                            if (productEntity.name.toLowerCase().contains(s.toString().toLowerCase())) {
                                productList.add(productEntity);
                            }
                        }
                        matchingProducts = productList;
                        // An empty result is not posted, so the previous list stays on screen when
                        // nothing matches.
                        if (!matchingProducts.isEmpty()) {
                            viewModel.productEntitiesLiveData.postValue(matchingProducts);
                        }
                    }
                } else {
                    viewModel.productEntitiesLiveData.postValue(sortProducts(activeCategory, productsEntityList));
                    matchingProducts.clear();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }

        });
        // Must be set before the worker runs, because the ProductFetcher it starts reads
        // currentTask.
        currentTask = SalesFragment.Task.FetchingProducts;
        new GetInvetoryWorker().execute();

        matchingProducts = new ArrayList<>();

        appContext = (RalrazoApplication) getActivity().getApplicationContext();
        // Keeps a reference to the application's cart list; updateCart then keeps that list in
        // step with the view model.
        cartItems = appContext.getCartItems();
        updateCart();
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is created here, after onCreateView has already started the background tasks
        // whose results use it.
        productsAdapter = new ProductsAdapter(this, requireActivity());

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false);
        rvProducts.setLayoutManager(mLayoutManager);

        rvProducts.addItemDecoration(new DividerItemDecoration(requireActivity(), mLayoutManager.getOrientation()));
        rvProducts.setAdapter(productsAdapter);
        // Registered after the adapter is attached, so every posted product list reaches the
        // adapter.
        applyProductsAdapter();
    }
    /**
     * Observes the view model cart for the view's lifetime. Each posted list replaces the
     * application's cart contents and updates the label, for example 1 gives "1 Item Placed" and 3
     * gives "3 Items Placed". It is called from both onCreateView and onResume.
     */
    public void updateCart() {
        viewModel.mutableCartItems.observe(getViewLifecycleOwner(), cartItems -> {
            // Clearing before addAll makes the application's list a copy of the posted list rather
            // than letting it grow on each post.
            appContext.getCartItems().clear();
            totalItems = cartItems.size();
            appContext.getCartItems().addAll(cartItems);
            orderItems.setText(totalItems == 1 ? "1 Item Placed" : totalItems + " Items Placed");
        });
    }

    /**
     * Opens CartFragment as a child over R.id.parent only when the application cart holds items,
     * passing the client id as a string together with modelId.
     */
    public void launchOrderDetailsPane(View v) {
        if (appContext.getCartItems().size() > 0) {
            CartFragment fragment = CartFragment.newInstance(String.valueOf(clientId), modelId);
            getChildFragmentManager().beginTransaction().add(R.id.parent, fragment).commit();
        } else {
            Utility.showToasty(getContext(), "Cart is empty.");
        }
    }

    private void applyProductsAdapter() {
        viewModel.productEntitiesLiveData.observe(getViewLifecycleOwner(), products -> {
            // drop duplicates while keeping order
            Set<ProductEntity> set = new LinkedHashSet<>(products);
            active = new ArrayList<>(set);
            productsToDisplay = active;
            productsAdapter.setProducts(active, vanSalesList);
            Utility.hideProgressDialog(pDialog);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        updateCart();
    }

    /**
     * Reuses the single dialog, dismissing it first if it is showing so it can be shown again with
     * the new message.
     */
    public void showLoadingDialog(String message) {
        if (pDialog == null) {
            pDialog = new ProgressDialog(requireActivity());
        } else if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
        Utility.showProgressDialog(message, pDialog);
    }

    public void hideLoadingDialog() {
        if (pDialog != null) {
            Utility.hideProgressDialog(pDialog);
        }
    }

    //Pages the products, filtered by category unless it is 'All'
    public List<ProductEntity> sortProducts(String activeCategory, List<ProductEntity> prods) {
        // Paging and category filtering are delegated to a new Product helper on each call; only
        // the exact string "All" skips the category filter.
        if (!activeCategory.equals("All")) {
            Product product = new Product(requireActivity());
            return product.getPagedProductsByCategory(activeCategory, prods);
        } else {
            Product product = new Product(requireActivity());
            return product.getPagedProducts(prods);
        }
    }


    //Sets up tabs for menu categories and adds 'All' by default
    private void setUpCategories(List<ProductEntity> products) {
        // "All" is sorted along with the real categories, and tabs are added at increasing indexes
        // in set order. For example, categories Drinks and Snacks give the tabs All, Drinks,
        // Snacks.
        cats.add("All");
        for (ProductEntity p : products) {
            cats.add(p.category);
        }
        int i = 0;
        for (String s : cats) {
            TabLayout.Tab tab = categories.newTab();
            tab.setText(s);
            categories.addTab(tab, i);
            i++;
        }
    }

    /**
     * Loads the rep's inventory, then always starts ProductFetcher. A null response leaves
     * vanSalesList as it was, so products are not van-filtered unless an earlier run filled it.
     */
    class GetInvetoryWorker extends AsyncTask<Void, Void, VanSalesProductResponse> {
        @Override
        protected VanSalesProductResponse doInBackground(Void... voids) {
            return inventoryApiClient.getSrInventory();
        }

        @Override
        protected void onPostExecute(VanSalesProductResponse response) {
            super.onPostExecute(response);
            if (response != null) {
                vanSalesList = response.data;
                Log.e("onPostExecute: ", vanSalesList.toString());
                new SalesFragment.ProductFetcher().execute();
            } else {
                new SalesFragment.ProductFetcher().execute();
            }
        }
    }

    /**
     * Handles the step named by currentTask: in the background it loads products or the predicted
     * order, then it updates the UI in onPostExecute.
     */
    private class ProductFetcher extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            Product product = new Product(getContext());
            switch (currentTask) {
                case FetchingProducts:
                    productsResponse = product.getProducts();
                    if (productsResponse.value != null) {

                        List<ProductEntity> productEntityList = (List<ProductEntity>) productsResponse.value;
                        Log.e("PRODS: ", productEntityList.toString());
                        // Without van sales use all products, else only those stocked in the first van sale
                        if (vanSalesList.isEmpty()) {
                            productsEntityList = (List<ProductEntity>) productsResponse.value;
                        } else {
                            List<ProductEntity> entityList = new ArrayList<>();
                            // Keep stocked products and set their stock level from the van
                            for (ProductEntity productEntity: productEntityList) {
                                // Only the first van sale's stock items are used, and ids are
                                // compared as strings: product id "42" matches productId 42. A
                                // product matching several stock items is added once per match,
                                // and the level from the last match remains set on it.
                                for (VanSaleProduct saleProduct: vanSalesList.get(0).stockItems) {
                                    if (productEntity.id.equals(String.valueOf(saleProduct.productId))) {
                                        productEntity.setStockLevel(saleProduct.quantity);
                                        entityList.add(productEntity);
                                    }
                                }
                            }
                            Log.e("VANS: ", entityList.toString());
                            productsEntityList = entityList;
                        }
                    }
                    break;
                case FetchingPredictiveOrderDetails:
                    Order order = new Order(getContext());
                    predictedOrderEntity = order.getPredictedOrderDetails(String.valueOf(clientId));
                    break;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void param) {

            switch (currentTask) {
                case FetchingProducts:
                    // Both checks are needed: value can be non-null while productsEntityList is
                    // still the previous list, and a null value means the load failed.
                    if (productsResponse.value != null && productsEntityList != null) {
                        if (productsEntityList.size() == 0) {
                            appStatus.setText("No products Placed.");
                        } else {
                            viewModel.productEntitiesLiveData.postValue(sortProducts(activeCategory, productsEntityList));
                            setUpCategories(productsEntityList);
                        }
                    } else {
                        Log.d("Debug", productsResponse.status);
                        appStatus.setText("An error occurred getting products. Try Again.");
                    }
                    // For a predictive order the inventory worker runs again with the new task,
                    // which starts ProductFetcher in its predictive branch. The dialog stays up
                    // until that second pass finishes.
                    if (appContext.placingPredictiveOrder()) {
                        currentTask = SalesFragment.Task.FetchingPredictiveOrderDetails;
                        new SalesFragment.GetInvetoryWorker().execute();
                    } else {
                        Utility.hideProgressDialog(pDialog);
                    }

                    break;

                case FetchingPredictiveOrderDetails:
                    if (predictedOrderEntity != null) {
                        // A factor of zero or less stops here, so the predicted order is never
                        // handed to the application.
                        if (predictedOrderEntity.predictiveOrderingFactor <= 0) {
                            Utility.showToasty(getContext(), "Ordering factor not set");
                            Utility.hideProgressDialog(pDialog);
                            return;
                        }
                        appContext.placePredictedOrderEntity(predictedOrderEntity);
                    } else {
                        Utility.showToasty(getContext(), "Could not load predictive order details. Retry.");
                    }
                    Utility.hideProgressDialog(pDialog);
                    break;
            }
        }
    }

    @Override
    public void clickProduct(View view, int position) {
        this.position = position;
        // Tapping toggles selection on the row's entity. A stock lookup runs only when there is no
        // van stock, the row is now selected and the settings ask for order quantities to be
        // deducted; with van stock, ProductFetcher has already set the level.
        selectedProduct = active.get(position);
        selectedProduct.setSelected(!selectedProduct.isSelected());
        active.set(this.position, selectedProduct);
        productsAdapter.notifyItemChanged(this.position);

        if (vanSalesList.isEmpty() && selectedProduct.isSelected() && customerSetting.deductOrderQuantitiesFromInventory) {
            new ProductStocksFetcher().execute();
        }
    }

    @Override
    public void clickAddToCart(View view, int position) {
        ProductEntity productEntity = active.get(position);

        // Checks run in order: quantity present, then within stock, then above zero. For example,
        // with stock 5 a quantity of "7" is refused with the maximum-stock message, while "abc"
        // fails to parse and shows "Enter a valid quantity".
        if (productEntity.getQuantityToCart() == null) {
            Utility.showToasty(requireActivity(), "Enter a valid quantity.");
            return;
        }
        // Without van sales, the stock comes from the level ProductStocksFetcher set on this
        // product. With van sales, it comes from the level set from the van in ProductFetcher.
        if (vanSalesList.isEmpty()) {
            try {
                // Without van stock the stock check applies only when deduction is on, and the
                // catch covers any exception, not just a parse failure.
                if (customerSetting.deductOrderQuantitiesFromInventory) {
                    cartItemStockLevel = productEntity.getStockLevel();
                    if (Double.parseDouble(productEntity.getQuantityToCart()) > productEntity.getStockLevel()) {
                        Utility.showToasty(requireActivity(), "Maximum stock available is " + productEntity.getStockLevel());
                        return;
                    }
                }
            } catch (Exception e) {
                Utility.showToasty(requireActivity(), "Enter a valid quantity");
                return;
            }
        } else {
            cartItemStockLevel = productEntity.getStockLevel();
            try {
                if (Double.parseDouble(productEntity.getQuantityToCart()) > productEntity.getStockLevel()) {
                    Toast.makeText(requireActivity(), "Maximum stock available is " + productEntity.getStockLevel(), Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (NumberFormatException e) {
                Utility.showToasty(requireActivity(), "Enter a valid quantity");
                return;
            }
        }
        try {
            // Zero and negative quantities are rejected here even when no stock check ran.
            if (Double.parseDouble(productEntity.getQuantityToCart().trim()) <= 0) {
                Utility.showToasty(requireActivity(), "Enter a valid quantity greater than zero");
                return;
            }
        } catch (NumberFormatException e) {
            Utility.showToasty(requireActivity(), "Enter a valid quantity");
            return;
        }
        CartItem cartItem = new CartItem();

        // The quantity is parsed again; it is known to parse because the check above succeeded.
        cartItem.quantity = Double.parseDouble(productEntity.getQuantityToCart());

        cartItem.cartItemStockLevel = cartItemStockLevel;

        double customPrice = getCustomProductPrice(productEntity);

        // A custom price above zero wins. Otherwise the originalPrice of productEntity is used,
        // which onProductPriceSelected may have replaced with a chosen price tier.
        if (customPrice > 0) {
            cartItem.sellingPrice = customPrice;
            cartItem.hasCustomPrice = true;
        } else {
            cartItem.sellingPrice = Utility.stripCommasInValue(productEntity.originalPrice);

        }
        cartItem.product = productEntity;

        if (productEntity.isIntroducing())
            cartItem.isProductIntroduction = true;
        // Duplicates are judged by CartItem's equals. A new item is posted with the whole list,
        // which fires the updateCart observer, and its row is deselected.
        if (!cartItemList.contains(cartItem)) {
            cartItemList.add(cartItem);
            viewModel.mutableCartItems.postValue(cartItemList);
            productEntity.setSelected(false);
            productsAdapter.notifyItemChanged(position);
            Utility.showToasty(requireActivity(), "Product added to cart");
        } else {
            Utility.showToasty(requireActivity(), "Product already added");
        }
    }

    @Override
    public void onCheckboxClicked(View view, int position, boolean isChecked) {
        // Stores the introduction flag on the entity; clickAddToCart later copies it into the cart
        // item.
        active.get(position).setIntroducing(isChecked);
    }

    @Override
    public void onProductPriceSelected(View view, int position, String priceItemSelected) {
        selectedProduct = active.get(position);
        // Each price tier whose trimmed comment equals the chosen label overwrites originalPrice,
        // so the last match wins and no match leaves the price unchanged. The previous price is
        // not kept on the entity.
        for (ProductPriceEntity productPriceEntity : selectedProduct.prices) {
            if (productPriceEntity.comment.trim().equals(priceItemSelected.trim())) {
                selectedProduct.setOriginalPrice(String.valueOf(productPriceEntity.price));
            }
        }
        active.set(position, selectedProduct);
    }

    private double getCustomProductPrice(ProductEntity productEntity) {
        // Null or blank yields 0, which clickAddToCart treats as having no custom price; other
        // text goes straight to Double.parseDouble.
        if (productEntity.getCustomPrice() != null && !productEntity.getCustomPrice().trim().isEmpty()) {
            return Double.parseDouble(productEntity.getCustomPrice());
        } else {
            return 0;
        }
    }

    /**
     * Looks up the stock level of selectedProduct by its id and the user's email. On success the
     * level is set on the entity and the row at position is redrawn; an exception sets offline so
     * a reconnect message is shown.
     */
    private class ProductStocksFetcher extends AsyncTask<Void, Void, Void> {
        private boolean offline;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog("Fetching stocks levels.");
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Cleared at the start of each run so an older response is not applied to the newly
            // selected product.
            productStocksResponse = null;
            if (selectedProduct != null) {
                Product product = new Product(requireActivity());
                try {
                    productStocksResponse = product.findProductStocks(selectedProduct.id, Utility.getUserEmail(requireActivity()));
                } catch (Exception ex) {
                    offline = true;
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            if (productStocksResponse != null && productStocksResponse.value != null) {
                // The response value is cast to Double before being set as the product's stock
                // level.
                selectedProduct.setStockLevel((Double) productStocksResponse.value);
                productsAdapter.notifyItemChanged(position);
            }
            if (offline) {
                Utility.showToasty(requireActivity(), "You are offline, please reconnect!");
            }
            hideLoadingDialog();
        }
    }

    /**
     * Loads the rep's customer settings in the background, then gives them to both the adapter and
     * the application.
     */
    private class CustomerSettingsFetcher extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utility.showProgressDialog("Fetching Order Settings...", pDialog);
            // The orientation stays locked until onPostExecute unlocks it after the settings
            // arrive.
            Utility.lockScreenOrientation(getActivity());
        }

        @Override
        protected Void doInBackground(Void... params) {
            SalesRep salesRep = new SalesRep(getContext());
            customerSetting = salesRep.getCustomerSettings();
            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            super.onPostExecute(param);
            productsAdapter.setSetting(customerSetting);
            appContext.setCustomerSettings(customerSetting);
            Utility.hideProgressDialog(pDialog);
            Utility.unLockScreenOrientation(getActivity());
        }
    }
}
