/*
 * Shows a searchable list of items for the user to choose one from, loaded from a remote service
 * according to a picker type chosen by the caller. The static pick methods store the caller's
 * ItemListener in a static field and start the activity with the type's ordinal and an optional
 * Bundle as extras. onCreate rebuilds the type, sets up the list and calls fetchItems, which runs
 * one of four loaders. Each loader runs an OkHttp call in the background, maps the JSON reply into
 * Pickable models and reports through an ItemFetchListener, whose handlers switch to the UI
 * thread. Tapping an item passes it to the stored listener and closes the screen.
 */
package com.ralrazo.apps.androidapp;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.LruCache;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.adapters.PickerAdapter;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.data.models.CompetitorBrand;
import com.ralrazo.apps.androidapp.data.models.CompetitorPromotion;
import com.ralrazo.apps.androidapp.data.models.ProductCategory;
import com.ralrazo.apps.androidapp.interfaces.Pickable;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Implements the adapter's PickerListener, so taps on list rows come back through onPicked.
 */
public class PickerActivity<T extends Pickable> extends BaseActivity implements PickerAdapter.PickerListener {
    /**
     * Holds the PickerType ordinal as an int, not the enum itself.
     */
    public static final String PICKER_TYPE_EXTRA = "picker_type";
    public static final String PICKER_LISTENER_EXTRA = "picker_listener";
    public static final String PICKED_ITEM_EXTRA = "picked_item";
    /**
     * Holds the optional Bundle given to pick(), which onCreate passes to fetchItems unchanged and
     * which may be null.
     */
    public static final String PICKER_DATA_EXTRA = "picker_data";

    /**
     * Key inside the PICKER_DATA_EXTRA bundle, read only for COMPETITOR_BRAND; if the key is
     * missing the id becomes 0.
     */
    public static final String PRODUCT_CATEGORY_ID_EXTRA = "product_category_id";
    private static final AtomicInteger requestCodes = new AtomicInteger(1);

    private RecyclerView mItemsList;
    private ProgressBar mProgress;
    private PickerType pickerType;
    private PickerAdapter pickerAdapter;
    private LinearLayout mEmptyView;
    private TextView mEmptyMessage;

    /**
     * Full list from the last fetch; filterList always searches this list, not the filtered one on
     * screen, so clearing the query brings every item back.
     */
    private List<Pickable> items = new ArrayList<>();
    /**
     * Static, so it outlives the activity that set it and holds whatever listener the most recent
     * pick() call passed in, even when a later call overwrote an earlier one.
     */
    private static ItemListener itemListener = null;

    /**
     * Constants travel through the intent as ordinals and come back through values(), so their
     * order decides which int means which type.
     */
    public enum PickerType {
        CLIENT,
        PRODUCT_CATEGORY,
        COMPETITOR_BRAND,
        COMPETITOR_PROMOTION,
    }

   /**
    * LruCache counts entries by default, so this holds up to 10 lists, one per picker type; in
    * this class only the client loader writes to it.
    */
   private final LruCache<PickerType, List<Pickable>> cache = new LruCache<>(10);


    /**
     * The loaders call these from OkHttp's background thread, so the handlers in fetchItems hand
     * off to showItems and onError, which switch to the UI thread.
     */
    public interface ItemFetchListener {
        void onItemsFetched(List<Pickable> items);
        void onFetchError(String errorMessage);
    }

    /**
     * Extends Serializable, so any listener passed to pick() must be a Serializable type.
     */
    public interface ItemListener<T extends Pickable> extends Serializable {
        void onItemSelected(T item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picker);

        RelativeLayout layout = findViewById(R.id.layout);
        // Context.getColor(int) exists only from API 23 (M), so older devices keep the layout's
        // own background.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            layout.setBackgroundColor(getColor(R.color.colorBackground));
        }

        mItemsList = findViewById(R.id.items_list);
        mProgress = findViewById(R.id.progress);
        mEmptyView = findViewById(R.id.empty);
        mEmptyMessage = findViewById(R.id.empty_message);

        // A missing extra falls back to CLIENT; an int outside 0 to 3 makes the values() lookup
        // below throw.
        int pickerTypeIndex = getIntent().getIntExtra(PICKER_TYPE_EXTRA,
                PickerType.CLIENT.ordinal());
        pickerType = PickerType.values()[pickerTypeIndex];

        // The adapter starts empty; showItems fills it once a loader replies, and showItems or
        // onError then hides the progress bar.
        pickerAdapter = new PickerAdapter(this, new ArrayList<>(), this);

        mItemsList.setLayoutManager(new LinearLayoutManager(this));
        mItemsList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mItemsList.setAdapter(pickerAdapter);
        fetchItems(getIntent().getBundleExtra(PICKER_DATA_EXTRA));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public void fetchItems(Bundle bundle) {
        switch (pickerType) {
            case CLIENT:
                setTitle("Select " + Utility.getClientAlias(this));
                getSalesRepClients(new ItemFetchListener() {
                    @Override
                    public void onItemsFetched(List<Pickable> items) {
                        showItems(items, "No "+ Utility.getClientAlias(PickerActivity.this) +"s");
                    }

                    @Override
                    public void onFetchError(String errorMessage) {
                        onError(errorMessage);
                    }
                });
                break;
            case PRODUCT_CATEGORY:
                setTitle("Select Product Category");
                getProductCategories(new ItemFetchListener() {
                    @Override
                    public void onItemsFetched(List<Pickable> items) {
                        showItems(items, "No product categories set");
                    }

                    @Override
                    public void onFetchError(String errorMessage) {
                        onError(errorMessage);
                    }
                });
                break;
            case COMPETITOR_BRAND:
                setTitle("Select Brand");
                // Needs a non-null bundle, so COMPETITOR_BRAND callers must use the four-argument
                // pick(); a bundle without the id key gives id 0.
                getCompetitorBrands(bundle.getLong(PRODUCT_CATEGORY_ID_EXTRA, 0), new ItemFetchListener() {
                    @Override
                    public void onItemsFetched(List<Pickable> items) {
                        showItems(items, "No Competitor Brands");
                    }

                    @Override
                    public void onFetchError(String errorMessage) {
                        onError(errorMessage);
                    }
                });
                break;

            case COMPETITOR_PROMOTION:
                setTitle("Select Promotion");
                getCompetitorPromotions(new ItemFetchListener() {
                    @Override
                    public void onItemsFetched(List<Pickable> items) {
                        showItems(items, "No Competitor Promotions");
                    }

                    @Override
                    public void onFetchError(String errorMessage) {
                        onError(errorMessage);
                    }
                });
                break;
        }
    }

    public void showItems(final List<Pickable> items) {
        showItems(items, "List is empty");
    }

    /**
     * Can be called from any thread: the list is saved for filtering right away, and the view
     * changes are posted to the UI thread. For example, an empty list hides the spinner, shows
     * emptyMessage and gives the adapter zero rows.
     */
    public void showItems(final List<Pickable> items, final String emptyMessage) {
        this.items = items;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgress.setVisibility(View.GONE);
                if (items.size() == 0) {
                    showEmptyList(emptyMessage);
                }
                pickerAdapter.setItems(items);
                pickerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Hides the spinner and shows the message as an error toast on the UI thread, leaving the list
     * as it was.
     */
    public void onError(String errorMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgress.setVisibility(View.GONE);
                Toasty.error(PickerActivity.this, errorMessage).show();
            }
        });
    }

    @Override
    public void onPicked(Pickable item) {
        if (itemListener == null) {
            Toasty.error(PickerActivity.this, "Null").show();

        }
        if (itemListener != null) {
            itemListener.onItemSelected(item);
        }
        finish();
    }

    public static <T extends Pickable> void pick(PickerType pickerType, Context context, ItemListener<T> itemListener) {
        pick(pickerType, context, null, itemListener);
    }

    public static <T extends Pickable> void pick(PickerType pickerType, Context context, Bundle bundle, ItemListener<T> itemListener) {
        // Set before startActivity, so the listener is in place by the time the new activity's
        // onPicked can run.
        PickerActivity.itemListener = itemListener;
        Intent i = new Intent(context, PickerActivity.class);
        // The enum is sent as its ordinal, and onCreate turns it back through PickerType.values().
        i.putExtra(PICKER_TYPE_EXTRA, pickerType.ordinal());
        i.putExtra(PICKER_DATA_EXTRA, bundle);
        context.startActivity(i);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_picker, menu);

        MenuItem menuItem = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = null;
        // Either step can come back empty, for example if the menu has no search item, and then
        // search is simply not wired up.
        if (menuItem != null) {
            searchView = (SearchView) menuItem.getActionView();
        }
        if (searchView != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            // Both submitting and typing run the filter, so the list narrows with every keystroke.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    filterList(query);
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    filterList(newText);
                    return true;
                }
            });
        }
        return true;
    }

    /**
     * A null or empty query shows the full held list again. Otherwise each item's own search()
     * decides whether it matches: with items A, B and C where only B matches "ab", typing "ab"
     * shows just B.
     */
    public void filterList(String queryText) {
        List<Pickable> newList = new ArrayList<>();

        if (queryText != null && queryText.length() > 0) {
            Iterator<Pickable> iterator = items.iterator();
            while (iterator.hasNext()) {
                Pickable p = iterator.next();
                if (p.search(queryText)) {
                    newList.add(p);
                }
            }
        } else {
            // Hands over the held list object itself rather than a copy, so the adapter and
            // filtering share one list.
            newList = items;
        }
        showFilteredItems(newList);
    }

    /**
     * Unlike showItems, this also hides the empty view when there are results, so it clears the
     * message left by an earlier search that found nothing.
     */
    private void showFilteredItems(List<Pickable> filteredItems) {
        pickerAdapter.setItems(filteredItems);
        pickerAdapter.notifyDataSetChanged();
        if (filteredItems.size() == 0) {
            showEmptyList("No Search Results");
        } else {
            hideEmptyView();
        }
    }

    private void hideEmptyView() {
        mEmptyView.setVisibility(View.GONE);
    }

    private void showEmptyList(String message) {
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyMessage.setText(message);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Respond to the action bar's Up/Home button
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Uses the client list stored on the application object when it is not empty, with no network
     * call. Otherwise it fetches the list, stores it for later calls and reports it. Both paths
     * finish through itemFetchListener, the cached one right away on the calling thread.
     */
    public void getSalesRepClients(final ItemFetchListener itemFetchListener) {
      RalrazoApplication application = (RalrazoApplication) getApplicationContext();

        //  check if customer data is cached
        List<Map<String, String>> srClients = application.getSrClients();
        if (srClients != null && !srClients.isEmpty()) {
            //  if cached, return the cache
            Gson gson = new Gson();
            List<Pickable> clients = new ArrayList<>();
            // The stored maps are turned into JSON and read back as a plain List, which Gson fills
            // with untyped maps; each map is then read again as a ClientEntity.
            List<Map<String, String>> customers = gson.fromJson(gson.toJson(srClients), List.class);
            for (Map<String, String> customer : customers) {
                ClientEntity clientEntity = gson.fromJson(gson.toJson(customer), ClientEntity.class);
                clients.add(clientEntity);
            }
            itemFetchListener.onItemsFetched(clients);
        } else {
            //  if not cached, fetch from the API and cache
            List<Pickable> clients = new ArrayList<>();
            // Only the email is passed through Uri.encode; device id and app version are added to
            // the URL as they are.
            String customersUrl = Settings.baseUrl + "/client?email=" + Uri.encode(Utility.getUserEmail(this)) + "&deviceid=" + Utility.getDeviceId(this) + "&appversion=" + Utility.getApkCurrentVersion(this) + "&action=get_sr_clients&requesting_client=mobileapp";

            // Builds a new OkHttpClient for each call, with 60-second connect and read timeouts;
            // enqueue returns at once and the callbacks run off the UI thread.
            new OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).connectTimeout(60, TimeUnit.SECONDS).build().newCall(new Request.Builder().url(customersUrl).build()).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    itemFetchListener.onFetchError(e.getMessage());
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) throws IOException {
                    Gson gson = Utility.getGsonConverter();
                    // A null result covers both an error status and a body that is not a JSON
                    // array, and the same message is reported for either.
                    List<Map<String, String>> response_data = readList(gson, response);
                    if (response_data == null) {
                        itemFetchListener.onFetchError("Could not load the list");
                        return;
                    }

                    List<Pickable> pickableClients = new ArrayList<>();
                    List<Map<String, String>> clientsMap = new ArrayList<>();
                    // Each entry becomes a ClientEntity for display and also a flat map of strings
                    // for the application-level store. Non-string fields go through
                    // String.valueOf, so the stored values are always text.
                    for (Map<String, String> customerData : response_data) {
                        ClientEntity client = gson.fromJson(gson.toJson(customerData), ClientEntity.class);
                        Map<String, String> tempMap = new HashMap<>();
                        tempMap.put("name", client.name);
                        tempMap.put("id", String.valueOf(client.id));
                        tempMap.put("country", client.country);
                        tempMap.put("city", client.city);
                        tempMap.put("website", client.website);
                        tempMap.put("customerId", String.valueOf(client.customerId));
                        tempMap.put("category", client.category);
                        tempMap.put("industry", client.industry);
                        tempMap.put("size", client.size);
                        tempMap.put("email", client.email);
                        tempMap.put("clientType", client.clientType);
                        tempMap.put("salesUnitId", String.valueOf(client.salesUnitId));
                        tempMap.put("latitude", String.valueOf(client.latitude));
                        tempMap.put("longitude", String.valueOf(client.longitude));
                        tempMap.put("salesRepId", String.valueOf(client.salesRepId));
                        tempMap.put("physicalAddress", client.physicalAddress);
                        tempMap.put("telephone", client.telephone);
                        tempMap.put("ownerName", client.ownerName);
                        tempMap.put("designation", client.designation);
                        tempMap.put("clientCode", client.clientCode);

                        pickableClients.add(client);
                        clientsMap.add(tempMap);
                    }

                    cache.put(PickerType.CLIENT, pickableClients);
                    // The map keys are the ClientEntity field names read above, so the cached
                    // branch can rebuild entities from them by name through Gson.
                    application.setSrClients(clientsMap);

                    itemFetchListener.onItemsFetched(pickableClients);
                }
            });
        }

    }

    /**
     * The reply's JSON array as untyped maps, or null when the status is an error or the body is
     * not a JSON array.
     */
    private static <T> List<Map<String, T>> readList(Gson gson, okhttp3.Response response) throws IOException {
        // The body is read before the status is checked, so it is used up either way. Catching
        // RuntimeException covers Gson parse errors as well as a failing body read.
        try {
            List<Map<String, T>> list = gson.fromJson(response.body().string(), List.class);
            return response.isSuccessful() ? list : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Asks the service for the brands linked to productCategoryId and reports them as
     * CompetitorBrand items, failing with the same message as the other loaders when the reply is
     * not a usable list.
     */
    public void getCompetitorBrands(long productCategoryId, final ItemFetchListener itemFetchListener) {

        // The category id is added to the query as a plain number; only the email is URL-encoded.
        String brandsUrl = Settings.baseUrl + "/competitor-brands?action=get_product_category_competitors&productCategoryId=" + productCategoryId + "&email=" + Uri.encode(Utility.getUserEmail(this));

        new OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).connectTimeout(60, TimeUnit.SECONDS).build().newCall(new Request.Builder().url(brandsUrl).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                itemFetchListener.onFetchError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                Gson gson = Utility.getGsonConverter();
                List<Map<String, Object>> response_data = readList(gson, response);
                if (response_data == null) {
                    itemFetchListener.onFetchError("Could not load the list");
                    return;
                }

                List<Pickable> competitorBrands = new ArrayList<>();

                for (Map<String, Object> brandData : response_data) {
                    // Each map is turned back into JSON and parsed into the model type, because
                    // the reply was first read as untyped maps.
                    CompetitorBrand competitorBrand = gson.fromJson(gson.toJson(brandData), CompetitorBrand.class);

                    competitorBrands.add(competitorBrand);
                }

                itemFetchListener.onItemsFetched(competitorBrands);
            }
        });
    }

    /**
     * Same request, parse and report steps as getCompetitorBrands, but with no query beyond the
     * action and email, producing ProductCategory items.
     */
    public void getProductCategories(final ItemFetchListener itemFetchListener) {

        String categoriesUrl = Settings.baseUrl + "/product-categories?action=view&email=" + Uri.encode(Utility.getUserEmail(this));

        new OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).connectTimeout(60, TimeUnit.SECONDS).build().newCall(new Request.Builder().url(categoriesUrl).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                itemFetchListener.onFetchError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                Gson gson = Utility.getGsonConverter();
                List<Map<String, Object>> response_data = readList(gson, response);
                if (response_data == null) {
                    itemFetchListener.onFetchError("Could not load the list");
                    return;
                }

                List<Pickable> productCategories = new ArrayList<>();

                for (Map<String, Object> categoryData : response_data) {
                    ProductCategory productCategory = gson.fromJson(gson.toJson(categoryData), ProductCategory.class);

                    productCategories.add(productCategory);
                }

                itemFetchListener.onItemsFetched(productCategories);
            }
        });
    }

    /**
     * Same steps again for CompetitorPromotion items; unlike the other loaders, a failed call only
     * reports the message and prints no stack trace.
     */
    public void getCompetitorPromotions(final ItemFetchListener itemFetchListener) {

        String promotionsUrl = Settings.baseUrl + "/competitor-promotions?action=view&email=" + Uri.encode(Utility.getUserEmail(this));

        new OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).connectTimeout(60, TimeUnit.SECONDS).build().newCall(new Request.Builder().url(promotionsUrl).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                itemFetchListener.onFetchError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                Gson gson = Utility.getGsonConverter();
                List<Map<String, Object>> response_data = readList(gson, response);
                if (response_data == null) {
                    itemFetchListener.onFetchError("Could not load the list");
                    return;
                }

                List<Pickable> competitorPromotions = new ArrayList<>();

                for (Map<String, Object> promotionData : response_data) {
                    CompetitorPromotion competitorPromotion = gson.fromJson(gson.toJson(promotionData), CompetitorPromotion.class);


                    competitorPromotions.add(competitorPromotion);
                }

                itemFetchListener.onItemsFetched(competitorPromotions);
            }
        });
    }
}
