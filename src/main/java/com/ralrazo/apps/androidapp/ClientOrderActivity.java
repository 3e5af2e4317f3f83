/*
 * Builds an order cart for the client named in the launching intent from a searchable,
 * category-tabbed product list. Loading is a chain of background tasks: GetInvetoryWorker fetches
 * van inventory, then ProductFetcher loads products, keeping only van-stocked ones with the van
 * quantities when a van sale exists. The shared currentTask field tells ProductFetcher whether to
 * load products or predictive-order details. Tabs, search and loads all post to the view model's
 * product LiveData, whose observer stores the shown list in active, which the adapter callbacks
 * index by position. Cart changes post to the cart LiveData, whose observer mirrors them into the
 * application's cart list before CartActivity opens.
 */
package com.ralrazo.apps.androidapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.activities.inventory.InventoryApiClient;
import com.ralrazo.apps.androidapp.activities.inventory.vansaleproducts.VanSaleProduct;
import com.ralrazo.apps.androidapp.activities.inventory.vansaleproducts.VanSales;
import com.ralrazo.apps.androidapp.activities.inventory.vansaleproducts.VanSalesProductResponse;
import com.ralrazo.apps.androidapp.adapters.ProductsAdapter;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.util.Utility;
import com.ralrazo.apps.androidapp.viewmodels.SalesOrdersViewModel;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Allow the initiation of an order for the chosen client.
 * The model {@link SalesOrdersViewModel} is used to interact with {@link ProductsAdapter}
 */
public class ClientOrderActivity extends BaseActivity implements ProductsAdapter.ProductInterface {

    // Errors and Loading Dialogs
    ProgressDialog pDialog;
    /**
     * Shows load results in place of the list, such as the no-products or error text set after
     * ProductFetcher finishes.
     */
    TextView appStatus;

    // Search and categories
    EditText searchBox;
    TabLayout categories;
    /**
     * Name of the selected tab; "All" is the value sortPagedProducts treats as no category filter,
     * and both the tab listener and a cleared search box page by it.
     */
    String activeCategory = "All";

    // Products and their prices
    Response productsResponse;
    Response productPricesResponse;
    Response productStocksResponse;
    RecyclerView rvProducts;
    private ProductsAdapter productsAdapter;

    // Additional Product price and Product
    Spinner additionalPricesSpn;
    TextView clientNameTview;
    /**
     * Full product list from the last successful load, already narrowed to van stock when a van
     * sale exists; search and category paging both read from it.
     */
    List<ProductEntity> productsEntityList = new ArrayList<>();
    /**
     * List the adapter is showing, replaced on every product emission; click callbacks index into
     * it with adapter positions, so it is null until the first emission.
     */
    List<ProductEntity> active;
    /**
     * Row position and product of the last clickProduct call; ProductStocksFetcher writes fetched
     * stock into this product and redraws this row.
     */
    private int position;
    private ProductEntity selectedProduct;
    private TextView totalCostTv;

    // Distinct categories and searched products
    Set<String> cats = new TreeSet<>();
    private SalesOrdersViewModel viewModel;
    List<ProductEntity> matchingProducts;

    //Responsible for listing the current task being performed
    Task currentTask;

    // Client Details
    String client;
    String clientId;

    // The current products list screen holds the predictive order instance
    PredictedOrderEntity predictedOrderEntity;

    // The application context holds all the persistent data
    RalrazoApplication appContext;

    // Cart and its manipulation
    private List<CartItem> cartItemList = new ArrayList<>();
    private TextView cartBadge;
    private int totalItems = 0;
    /**
     * Stock level copied into the next cart item; it starts at -1.0, and when stock is neither
     * deducted nor van-based it keeps whatever an earlier add left.
     */
    private double cartItemStockLevel = -1.0;
    private TextView stockView;
    private CustomerSetting setting;
    private InventoryApiClient inventoryApiClient;
    /**
     * Van sales from the inventory call; when empty, products show unfiltered and stock comes from
     * ProductStocksFetcher, otherwise the first entry's stock items limit the products and give
     * their stock.
     */
    private List<VanSales> vanSalesList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_order);

        appStatus = findViewById(R.id.clientordersappmisc);
        rvProducts = findViewById(R.id.clientorderproductslist);
        clientNameTview = findViewById(R.id.clientordersclientname);
        searchBox = findViewById(R.id.searchbox);
        categories = findViewById(R.id.categories);
        viewModel = ViewModelProviders.of(this).get(SalesOrdersViewModel.class);
        RelativeLayout parent = findViewById(R.id.layout);
        parent.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        inventoryApiClient = new InventoryApiClient(this);
        // setting stays null until this worker finishes, and clickProduct and clickAddToCart both
        // read it.
        SettingsWorker settingsWorker = new SettingsWorker();
        settingsWorker.execute();

        // Initialize the Recycler and the list adapter
        productsAdapter = new ProductsAdapter(this, this);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvProducts.setLayoutManager(manager);
        rvProducts.addItemDecoration(new DividerItemDecoration(this, manager.getOrientation()));
        rvProducts.setAdapter(productsAdapter);

        // The product observer is registered before any load starts, so the first list
        // ProductFetcher posts is shown.
        applyProductsAdapter();

        categories.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching tabs replaces any search result with the paged products of that
                // category, taken from the full list.
                activeCategory = tab.getText().toString();
                viewModel.productEntitiesLiveData.postValue(sortPagedProducts(activeCategory, productsEntityList));

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });


        client = getIntent().getStringExtra("com.ralrazo.apps.androidapp.activities.clients.ClientActivity");
        clientId = getIntent().getStringExtra("com.ralrazo.apps.androidapp.ClientActivity_ID");
        // A cart carried over from an earlier screen replaces the empty one; posting it here is
        // enough because LiveData hands the latest value to the cart observer that updateCart
        // registers at the end of onCreate.
        List<CartItem> tempCartItems = (List<CartItem>) getIntent().getSerializableExtra("cartItems");
        if (tempCartItems != null) {
            cartItemList = tempCartItems;
            viewModel.mutableCartItems.postValue(cartItemList);
        }
        clientNameTview.setText("Place an order for " + Utility.formatTitleStyle(client));


        productsResponse = new Response();
        productPricesResponse = new Response();

        pDialog = new ProgressDialog(this);
        // The dialog is hidden by the product observer, or by ProductFetcher's empty and error
        // paths.
        Utility.showProgressDialog("Getting Products...", pDialog);

        appContext = (RalrazoApplication) getApplicationContext();

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence updatedText, int start, int before, int count) {
                // Matching is a case-insensitive substring test on the name over the whole loaded
                // list, ignoring the active tab; for example "cola" matches "Coca-Cola 500ml".
                if (updatedText != null && !updatedText.toString().trim().isEmpty()) {
                    if (productsEntityList != null && !productsEntityList.isEmpty()) {
                        new Product(ClientOrderActivity.this);
                        List<ProductEntity> listSearched = new ArrayList<>();
                        for (ProductEntity entity : productsEntityList) {
                            if (entity.name.toLowerCase().contains(updatedText.toString().toLowerCase())) {
                                listSearched.add(entity);
                            }
                        }
                        matchingProducts = listSearched;
                        // No match leaves the previous list on screen instead of showing an empty
                        // one.
                        if (!matchingProducts.isEmpty()) {
                            viewModel.productEntitiesLiveData.postValue(matchingProducts);
                        }
                    }
                } else {
                    // Blank or cleared text restores the paged list of the current tab.
                    viewModel.productEntitiesLiveData.postValue(sortPagedProducts(activeCategory, productsEntityList));
                    matchingProducts.clear();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The first run fetches products; ProductFetcher later switches this to predictive details
        // when a predictive order is being placed.
        currentTask = Task.FetchingProducts;
        // Inventory loads first because ProductFetcher reads vanSalesList to decide whether to
        // filter products.
        GetInvetoryWorker worker = new GetInvetoryWorker();
        worker.execute();

        matchingProducts = new ArrayList<>();
        appContext = (RalrazoApplication) getApplicationContext();


        updateCart();
    }

    /**
     * Handles a row tap. In predictive mode the tapped product goes to the application and
     * PredictedOrderActivity opens with this screen's extras; otherwise the tap toggles the row's
     * selection. It also keeps the row's price spinner and total view for the price-loading path.
     */
    @Override
    public void clickProduct(View v, int position) {
        this.position = position;
        additionalPricesSpn = v.findViewById(R.id.spnProductPrices);
        totalCostTv = v.findViewById(R.id.tvTotal);
        // The position comes from the adapter, so active must hold the list it is showing.
        selectedProduct = active.get(position);
        if (appContext.placingPredictiveOrder()) {
            appContext.setSelectedProduct(selectedProduct);
            startActivity(new Intent(this, PredictedOrderActivity.class).putExtras(getIntent()));
            return;
        }

        selectedProduct.setSelected(!selectedProduct.isSelected());
        active.set(position, selectedProduct);
        productsAdapter.notifyItemChanged(position);


        // Stock is fetched only when a row becomes selected, never on deselection and never with
        // van sales, whose stock already came with the products.
        if (vanSalesList.isEmpty() && selectedProduct.isSelected()) {
            if (setting.deductOrderQuantitiesFromInventory) {
                ProductStocksFetcher productStocksFetcher = new ProductStocksFetcher();
                productStocksFetcher.execute();
            }
        }

    }

    /**
     * Validates the entered quantity and adds the product to the cart. Checks run in order:
     * missing quantity, stock limit, then quantity above zero; each failure shows a toast and
     * returns. For example, quantity "5" against a stock level of 3.0 stops with "Maximum stock
     * available is 3.0", and "0" stops at the zero check.
     */
    @Override
    public void clickAddToCart(View view, int position) {
        ProductEntity selectedProduct = active.get(position);
        if(selectedProduct.getQuantityToCart() == null){
            Utility.showToasty(this, "Enter a valid quantity.");
            return;
        }
        // Stock comes from one of two sources. Without van sales, it is the level that
        // ProductStocksFetcher set on this product. With van sales, it is the stock level copied
        // from the van stock items.
        if (vanSalesList.isEmpty()) {
            // Any exception is caught here, so a non-numeric quantity is reported as invalid
            // before the stock comparison.
            try {
                if (setting.deductOrderQuantitiesFromInventory) {
                    cartItemStockLevel = selectedProduct.getStockLevel();
                    if (Double.parseDouble(selectedProduct.getQuantityToCart()) > selectedProduct.getStockLevel()) {
                        toast("Maximum stock available is " + selectedProduct.getStockLevel());
                        return;
                    }
                } else {
                    // With deduction off there is no stock limit, and cartItemStockLevel is left
                    // unchanged.
                    hideNetworkError();
                }
            }catch (Exception e){
                Utility.showToasty(this, "Enter a valid quantity");
                return;
            }
        } else {
            cartItemStockLevel = selectedProduct.getStockLevel();
            try {
                if (Double.parseDouble(selectedProduct.getQuantityToCart()) > selectedProduct.getStockLevel()) {
                    toast("Maximum stock available is " + selectedProduct.getStockLevel());
                    return;
                }
            } catch (NumberFormatException e) {
                Utility.showToasty(this, "Enter a valid quantity");
                return;
            }
        }

        try {
            // This check runs on every path; Double.parseDouble already ignores surrounding
            // whitespace, so the trim changes nothing for valid numbers.
            if (Double.parseDouble(selectedProduct.getQuantityToCart().trim()) <= 0) {
                Utility.showToasty(this, "Enter a valid quantity greater than zero");
                return;
            }
        } catch (NumberFormatException e) {
            Utility.showToasty(this, "Enter a valid quantity");
            return;
        }

        CartItem cartItem = new CartItem();
        cartItem.quantity = Double.parseDouble(selectedProduct.getQuantityToCart());
        cartItem.cartItemStockLevel = cartItemStockLevel;
        // A custom price above zero wins: custom "120" gives 120.0 and hasCustomPrice, while a
        // blank one gives 0 and the comma-stripped originalPrice is used, which
        // onProductPriceSelected may have replaced.
        double customPrice = getCustomProductPrice(selectedProduct);
        if (customPrice > 0) {
            cartItem.sellingPrice = customPrice;
            cartItem.hasCustomPrice = true;
        } else {
            cartItem.sellingPrice = Utility.stripCommasInValue(selectedProduct.originalPrice);
        }
        cartItem.product = selectedProduct;
        if (selectedProduct.isIntroducing())
            cartItem.isProductIntroduction = true;
        // Duplicate detection relies on CartItem's equality against the items already in the cart.
        if (cartItemList.contains(cartItem)) {
            Utility.showToasty(this, "Product already added");
            return;
        }
        this.cartItemList.add(cartItem);
        // Posting the same list object still triggers the cart observer, which updates the badge
        // and the application's cart.
        this.viewModel.mutableCartItems.postValue(cartItemList);
        // Flips the row's selected state and redraws that row.
        selectedProduct.setSelected(!selectedProduct.isSelected());
        productsAdapter.notifyItemChanged(position);

        Utility.showToasty(this, "Product added to cart");
    }

    /**
     * Returns 0 for a missing or blank custom price so the caller falls back to the list price;
     * any other text must parse as a number.
     */
    private double getCustomProductPrice(ProductEntity product) {
        if (product.getCustomPrice() == null || product.getCustomPrice().trim().isEmpty()) {
            return 0;
        }
        return Double.parseDouble(product.getCustomPrice());
    }

    /**
     * Records the checkbox state on the product; clickAddToCart copies it into the cart item's
     * isProductIntroduction.
     */
    @Override
    public void onCheckboxClicked(View v, int position, boolean checked) {
        ProductEntity currentProduct = active.get(position);
        currentProduct.setIntroducing(checked);

    }

    /**
     * Replaces originalPrice with the price whose trimmed comment equals the trimmed chosen text;
     * if several match, the last wins. For example, choosing " Wholesale" with an entry commented
     * "Wholesale" at 90.0 sets originalPrice to "90.0", which clickAddToCart then uses.
     */
    @Override
    public void onProductPriceSelected(View v, int position, String price) {
        selectedProduct = active.get(position);
        List<ProductPriceEntity> productPrices = selectedProduct.prices;
        for (ProductPriceEntity productPrice : productPrices) {
            if (productPrice.comment.trim().equals(price.trim())) {
                selectedProduct.setOriginalPrice(String.valueOf(productPrice.price));
            }
        }
        active.set(position, selectedProduct);
    }

    /**
     * Names the work ProductFetcher does; held in currentTask and read both in the background step
     * and after it.
     */
    enum Task {
        FetchingProducts,
        FetchingPredictiveOrderDetails
    }


    /**
     * The cart item uses a custom action view, so its click is forwarded to onOptionsItemSelected
     * by hand; the badge starts from totalItems and the cart observer updates it later.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sales_orders_menu, menu);
        MenuItem counterMenuItem = menu.findItem(R.id.cart);
        View actionView = counterMenuItem.getActionView();
        cartBadge = actionView.findViewById(R.id.tvMenuItems);
        cartBadge.setText(String.valueOf(totalItems));
        actionView.setOnClickListener(v -> onOptionsItemSelected(counterMenuItem));
        return true;
    }

    /**
     * Each id is tested separately, and super is called after whichever action matched.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.home) {
            goHome();
        }

        // Refresh restarts the whole load chain from the inventory fetch, with a new progress
        // dialog.
        if (id == R.id.refreshappointments) {
            pDialog = new ProgressDialog(this);
            Utility.showProgressDialog("Getting Products...", pDialog);
            currentTask = Task.FetchingProducts;
            GetInvetoryWorker worker = new GetInvetoryWorker();
            worker.execute();
        }

        if (id == R.id.cart) {
            loadCartActivity();
        }
        return super.onOptionsItemSelected(item);
    }

    private void goHome() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Any category other than "All" pages only that category's products; Product does the paging.
     */
    public List<ProductEntity> sortPagedProducts(String category, List<ProductEntity> beingPaged) {
        if (!category.equals("All")) {
            return new Product(ctx()).getPagedProductsByCategory(category, beingPaged);
        }
        return new Product(ctx()).getPagedProducts(beingPaged);
    }

    /**
     * Rebuilds the tabs from the loaded products. The TreeSet drops duplicate categories and sorts
     * them, with "All" sorted among them rather than pinned first: Drinks and Bakery give All,
     * Bakery, Drinks, but Accessories would come before All.
     */
    private void setUpCategories(List<ProductEntity> collection) {
        cats.clear();
        cats.add("All");
        for (ProductEntity p : collection) {
            cats.add(p.category);
        }
        // Drop the tabs of a previous load so a refresh does not duplicate them
        categories.removeAllTabs();
        int index = 0;
        for (String cat : cats) {
            TabLayout.Tab tab = categories.newTab();
            tab.setText(cat);
            categories.addTab(tab, index);
            index++;
        }
    }

    /**
     * Registers the observer that keeps the application's cart list equal to the latest posted
     * cart and the badge equal to its size; each call adds another observer, so it is called once
     * in onCreate.
     */
    public void updateCart() {
        viewModel.mutableCartItems.observe(this, new Observer<List<CartItem>>() {
            @Override
            public void onChanged(List<CartItem> cartItems) {
                // Clear the list of cart item entity specified in the application context object.
                appContext.getCartItems().clear();
                totalItems = cartItems.size();
                appContext.getCartItems().addAll(cartItems);
                // The badge exists only after the options menu is created; earlier changes only
                // update totalItems, which onCreateOptionsMenu then shows.
                if (cartBadge != null) {
                    cartBadge.setText(String.valueOf(totalItems));
                }
            }
        });
    }

    /**
     * CartActivity gets only the client name and id in the intent; the cart contents reach it
     * through the application's cart list, which the cart observer fills.
     */
    public void loadCartActivity() {
        if (this.cartItemList.isEmpty()) {
            Utility.showToasty(this, "Cart is empty.");
            return;
        }
        Intent intent = new Intent(this, CartActivity.class);
        intent.putExtra("com.ralrazo.apps.androidapp.activities.clients.ClientActivity", client);
        intent.putExtra("com.ralrazo.apps.androidapp.ClientActivity_ID", clientId);
        appContext.addOrderScreen(this);
        startActivity(intent);
    }

    // Closes the product screen and proceeds to the order details frame
    public void launchOrderDetailsPane(View view) {
        // The order details screen can only be launched if the cart is not empty
        if (this.cartItemList.isEmpty()) {
            Utility.showToasty(this, "Cart is empty.");
            return;
        }
        Intent intent = new Intent(this, CartActivity.class);
        intent.putExtra("com.ralrazo.apps.androidapp.activities.clients.ClientActivity", client);
        intent.putExtra("com.ralrazo.apps.androidapp.ClientActivity_ID", clientId);
        // Keep current activity in the screen stack so that it can be closed later
        appContext.addOrderScreen(this);
        startActivity(intent);
    }


    /**
     * The {@link ProductsAdapter} gets updated every time a new list of
     * products arrives.
     */
    private void applyProductsAdapter() {
        viewModel.productEntitiesLiveData.observe(this, new Observer<List<ProductEntity>>() {
            @Override
            public void onChanged(List<ProductEntity> productEntities) {

                // The LinkedHashSet drops entries equal under ProductEntity's equality while
                // keeping their order.
                LinkedHashSet<ProductEntity> hashList = new LinkedHashSet<>(productEntities);
                ArrayList<ProductEntity> converted = new ArrayList<>(hashList);
                // active gets the same list handed to the adapter, so click positions map to the
                // rows shown.
                active = converted;
                productsToDisplay = converted;
                productsAdapter.setProducts(converted, vanSalesList);
                // Every product emission ends the loading dialog, including after a refresh.
                Utility.hideProgressDialog(pDialog);
            }
        });
    }

    List<ProductEntity> productsToDisplay = new ArrayList<>();


    /**
     * Runs the step named by currentTask in the background, then reacts on the main thread. For
     * products it stores the result in productsEntityList, posts the paged list and builds the
     * tabs; in predictive mode it then switches currentTask and restarts the chain to load
     * predictive order details, which either go to the application or close the screen.
     */
    private class ProductFetcher extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            Product product = new Product(ClientOrderActivity.this);
            switch (currentTask) {
                case FetchingProducts:
                    productsResponse = product.getProducts();
                    // A null value leaves productsEntityList as it was, and onPostExecute reports
                    // the error.
                    if(productsResponse.value != null){
                        List<ProductEntity> p = (List<ProductEntity>) productsResponse.value;
                        Log.e("PRODS: ", p.toString());
                        if (vanSalesList.isEmpty()) {
                            productsEntityList = p;
                            // This break leaves the switch, so van filtering is skipped.
                            break;
                        }
                        List<ProductEntity> resp = new ArrayList<>();

                        // Keeps only products stocked in the first van sale and sets their stock
                        // to the van quantity; ids compare as strings, so van productId 12 matches
                        // product id "12", and products missing from the van are dropped.
                        for(ProductEntity prod: p){
                            for(VanSaleProduct vsp: vanSalesList.get(0).stockItems){
                                if(prod.id.equals(String.valueOf(vsp.productId))){
                                    prod.setStockLevel(vsp.quantity);
                                    resp.add(prod);
                                }
                            }
                        }

                        Log.e("VANS: ", resp.toString());

                        productsEntityList = resp;
                    }
                    break;
                case FetchingPredictiveOrderDetails:
                    Order order = new Order(ClientOrderActivity.this);
                    predictedOrderEntity = order.getPredictedOrderDetails(clientId);
                    break;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            switch (currentTask) {
                case FetchingProducts:
                    // An empty list shows a message and hides the dialog here, because no emission
                    // reaches the observer that would otherwise hide it.
                    if (productsResponse.value != null && productsEntityList != null) {
                        if (productsEntityList.size() == 0) {
                            appStatus.setText("No products Placed.");
                            Utility.hideProgressDialog(pDialog);
                        } else {
                            viewModel.productEntitiesLiveData.postValue(sortPagedProducts(activeCategory, productsEntityList));
                            setUpCategories(productsEntityList);
                        }

                    } else {
                        appStatus.setText("An error occurred getting products. Try Again.");
                        Utility.hideProgressDialog(pDialog);
                    }
                    // This runs even after an empty or failed product load.
                    if (appContext.placingPredictiveOrder()) {
                        // When placing a predictive order, we need more information such as the predictive ordering factor
                        currentTask = Task.FetchingPredictiveOrderDetails;
                        // The restart goes through GetInvetoryWorker, so inventory is fetched
                        // again before ProductFetcher runs the predictive branch.
                        GetInvetoryWorker worker = new GetInvetoryWorker();
                        worker.execute();
                        return;
                    }
                    break;
                case FetchingPredictiveOrderDetails:
                    if (predictedOrderEntity != null) {
                        // A factor of zero or less, or a failed load, closes the screen with a
                        // toast; only a positive factor is handed to the application.
                        if (predictedOrderEntity.predictiveOrderingFactor <= 0) {
                            Utility.showToasty(ClientOrderActivity.this, "Ordering factor not set");
                            ClientOrderActivity.this.finish();
                            return;
                        }
                        appContext.placePredictedOrderEntity(predictedOrderEntity);
                    } else {
                        Utility.showToasty(ClientOrderActivity.this, "Could not load predictive order details. Retry.");
                        ClientOrderActivity.this.finish();
                    }
                    break;
            }

        }
    }

    /**
     * Fetches the inventory in the background and starts ProductFetcher afterwards in both
     * branches. A null response keeps the previous vanSalesList, empty on the first load, so
     * products then load unfiltered or with the last known van stock.
     */
    class GetInvetoryWorker extends AsyncTask<Void, Void, VanSalesProductResponse> {

        @Override
        protected VanSalesProductResponse doInBackground(Void... voids) {
            return inventoryApiClient.getSrInventory();
        }

        @Override
        protected void onPostExecute(VanSalesProductResponse vanSalesProductResponse) {
            super.onPostExecute(vanSalesProductResponse);
            if (vanSalesProductResponse != null) {
                vanSalesList = vanSalesProductResponse.data;
                Log.e("onPostExecute: ", vanSalesList.toString());
                ProductFetcher productFetcher = new ProductFetcher();
                productFetcher.execute();
            }else {
                ProductFetcher productFetcher = new ProductFetcher();
                productFetcher.execute();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // PredictedOrderActivity adds its line to the application's cart.
        if (appContext.placingPredictiveOrder() && !cartItemList.containsAll(appContext.getCartItems())) {
            // Copying keeps cartItemList a separate object from the application's list, which the
            // cart observer clears and then refills from the posted list.
            cartItemList = new ArrayList<>(appContext.getCartItems());
            viewModel.mutableCartItems.postValue(cartItemList);
        }
    }


    private class ProductPricesFetcher extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            if (selectedProduct != null && selectedProduct.prices == null) {
                Product product = new Product(ClientOrderActivity.this);
                try {
                    productPricesResponse = product.findProductPrices(selectedProduct.id);
                } catch (Exception e) {
                    showNetworkError("You are offline, please reconnect!");
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            hideNetworkError();
            loadProductPrices();
        }
    }


    /**
     * Fetches the stock level of selectedProduct for the current user behind a loading dialog. A
     * failed call only sets offline, reported once the work ends; a returned value is written into
     * the product and its row redrawn, and clickAddToCart checks quantities against it.
     */
    private class ProductStocksFetcher extends AsyncTask<Void, Void, Void> {
        private boolean offline;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog("Fetching stocks levels.");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Cleared first so a result from an earlier fetch is never applied to the current
            // product.
            productStocksResponse = null;
            if (selectedProduct != null) {
                Product product = new Product(ClientOrderActivity.this);
                try {
                    productStocksResponse = product.findProductStocks(selectedProduct.id, Utility.getUserEmail(ctx()));
                } catch (Exception e) {
                    offline = true;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (productStocksResponse != null && productStocksResponse.value != null) {
                // The response value is cast to Double here.
                selectedProduct.setStockLevel((Double) productStocksResponse.value);
                productsAdapter.notifyItemChanged(position);
            }
            if (offline) {
                showNetworkError("You are offline, please reconnect!");
            } else {
                hideNetworkError();
            }
            hideLoadingDialog();
        }
    }

    /**
     * When prices arrived, fills the row's spinner with them, stores them on the product and in
     * the application, and shows the total for the selected price.
     */
    private void loadProductPrices() {

        if (productPricesResponse.value != null) {
            ArrayAdapter<ProductPriceEntity> adapter =
                    new ArrayAdapter<>(this,
                            android.R.layout.simple_spinner_item, (List<ProductPriceEntity>) productPricesResponse.value);
            adapter.setDropDownViewResource
                    (android.R.layout.simple_spinner_dropdown_item);
            additionalPricesSpn.setAdapter(adapter);
            selectedProduct.prices = (List<ProductPriceEntity>) productPricesResponse.value;
            appContext.setSelectedProduct(selectedProduct);
            totalCostTv.setText("Total: " + Utility.formatToTwoDecimalPlaces(getSelectedPrice()));
            return;
        }

        if (selectedProduct.prices != null) {
            ProductPriceEntity productPriceEntity = new ProductPriceEntity();
            productPriceEntity.price = 11.00;
            productPriceEntity.comment = "Test Price";
            selectedProduct.prices.add(productPriceEntity);
            populateProductPrices(selectedProduct);
            productsAdapter.notifyItemChanged(position);
        }
    }

    private void populateProductPrices(ProductEntity prod) {
        ArrayAdapter<ProductPriceEntity> adapter =
                new ArrayAdapter<>(this,
                        android.R.layout.simple_spinner_item, prod.prices);
        adapter.setDropDownViewResource
                (android.R.layout.simple_spinner_dropdown_item);
        additionalPricesSpn.setAdapter(adapter);
        totalCostTv.setText("total: " + Utility.formatToTwoDecimalPlaces(getSelectedPrice()));
    }

    /**
     * Returns the price whose comment equals the text of the spinner's selected item, compared
     * untrimmed, and falls back to the comma-stripped originalPrice when there are no prices, no
     * selection or no match.
     */
    private double getSelectedPrice() {
        if (selectedProduct.prices != null && selectedProduct.prices.size() > 0) {
            Object priceCommentObj = additionalPricesSpn.getSelectedItem();
            if (priceCommentObj != null) {
                String priceString = priceCommentObj.toString();

                for (ProductPriceEntity p : selectedProduct.prices) {
                    if (p.comment.equals(priceString)) {
                        return p.price;
                    }
                }
            }
        }
        return Utility.stripCommasInValue(selectedProduct.originalPrice);
    }

    /**
     * Loads CustomerSetting in the background; the field is set on the worker thread, and the
     * adapter receives the same object once the work finishes.
     */
    class SettingsWorker extends AsyncTask<Void, Void, CustomerSetting>{

        @Override
        protected CustomerSetting doInBackground(Void... voids) {
            setting = new SalesRep(ClientOrderActivity.this).getCustomerSettings();
            return setting;
        }

        @Override
        protected void onPostExecute(CustomerSetting customerSetting) {
            super.onPostExecute(customerSetting);
            productsAdapter.setSetting(customerSetting);

        }
    }
}
