/*
 * Shows the order trackings fetched from the order-tracker server, filtered by the client or order
 * stage passed in the launching intent. onCreate reads both extras and picks the title by which
 * one is present. init then wires the list and pull-to-refresh and runs the first searchOrders.
 * searchOrders builds the query URL, clears the list, shows the spinner and runs the request off
 * the main thread; results come back through runOnUiThread. The static clientEntity is shared by
 * onCreate, onResume, the menu and onClick, and tapping an order hands the order and a client to
 * OrderTrackingActivity through an intent extra and that class's static fields.
 */
package com.ralrazo.apps.androidapp.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.Settings;
import com.ralrazo.apps.androidapp.adapters.OrderTrackingAdapter;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.data.models.OrderStage;
import com.ralrazo.apps.androidapp.data.models.OrderTracking;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.io.Serializable;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OrderSearchActivity extends BaseActivity implements OrderTrackingAdapter.OrderTrackingListener {

    /**
     * Intent extra keys for the client and the order stage; the other order screens use the same
     * keys when starting this screen or OrderTrackingActivity.
     */
    public static final String CLIENT_EXTRA = "client_extra";
    public static final String ORDER_STAGE_EXTRA = "order_stage_extra";
    private RecyclerView mOrdersList;
    private SwipeRefreshLayout mOrdersListRefresh;
    private OrderTrackingAdapter mOrderTrackingAdapter;
    /**
     * Optional date bounds; when non-null, searchOrders adds them as startDate and endDate,
     * formatted with dateFormat.
     */
    private final Date searchStartDate = null;
    private final Date searchEndDate = null;
    /**
     * Static: onClick reads it by class name, and each instance's onCreate and onResume replace it, with
     * null when no client extra is passed.
     */
    public static ClientEntity clientEntity;
    /**
     * Stage filter read from ORDER_STAGE_EXTRA; it is null when the screen was opened by client or
     * for a plain search.
     */
    private OrderStage orderStage;
    /**
     * Uses the same day/month/year pattern that the Gson converter is given for parsing the
     * response.
     */
    final DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_order_search);
        ((LinearLayout)findViewById(R.id.layout)).setBackgroundColor(getResources().getColor(R.color.colorBackground));

        // A missing extra yields null here, so a screen opened without a client clears any client
        // left in the static by another instance.
        clientEntity = (ClientEntity) getIntent().getSerializableExtra(CLIENT_EXTRA);
        this.orderStage = (OrderStage) getIntent().getSerializableExtra(ORDER_STAGE_EXTRA);

        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The stage takes precedence over the client for the title; if neither is present the
        // generic search title is used with no subtitle.
        if(orderStage != null){
            setTitle("Orders");
            getSupportActionBar().setSubtitle(orderStage.getName());
        }else if(clientEntity != null){
            // Prefixes the alias from Utility.getClientAlias, so an alias of "Customer" gives
            // "Customer Orders".
            setTitle(String.format("%s Orders", Utility.getClientAlias(this)));
            getSupportActionBar().setSubtitle(clientEntity.name);
        }else{
            setTitle("Search Orders");
        }

        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the static from this activity's own intent, because another instance may have
        // overwritten it while this screen was in the background.
        clientEntity = (ClientEntity) getIntent().getSerializableExtra(CLIENT_EXTRA);
    }

    /**
     * The adapter must exist before searchOrders runs, since searchOrders calls setTitle and
     * updateList on it.
     */
    private void init() {
        mOrdersList = findViewById(R.id.orders_list);
        mOrdersListRefresh = findViewById(R.id.orders_list_refresh);
        mOrderTrackingAdapter = new OrderTrackingAdapter(this, new ArrayList<>(), this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        mOrdersList.setLayoutManager(layoutManager);
        mOrdersList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mOrdersList.setAdapter(mOrderTrackingAdapter);
        // Pull-to-refresh repeats the search with the same filters, because the filter fields do
        // not change after onCreate.
        mOrdersListRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        searchOrders();
                    }
                }
        );

        searchOrders();
    }

    private void searchOrders() {
        // Uri.encode percent-escapes the email so characters such as '+' or '@' cannot break the
        // query string.
        String url = Settings.baseUrl + "/order-tracker?action=search_orders_data&email=" + Uri.encode(Utility.getUserEmail(this));
        // With a client filter, the adapter's title mode is set to ORDER_STAGE.
        if(clientEntity != null){
            url = url + "&clientId=" + clientEntity.id;
            mOrderTrackingAdapter.setTitle(OrderTrackingAdapter.Title.ORDER_STAGE);
        }
        if(searchStartDate != null){
            url = url + "&startDate=" + dateFormat.format(searchStartDate);
        }
        if(searchEndDate != null){
            url = url + "&endDate=" + dateFormat.format(searchEndDate);
        }
        // This branch runs after the client branch, so with both extras the URL carries clientId
        // and orderStageId, and CLIENT_NAME replaces ORDER_STAGE as the title mode.
        if(orderStage != null){
            url = url + "&orderStageId=" + orderStage.getId();
            mOrderTrackingAdapter.setTitle(OrderTrackingAdapter.Title.CLIENT_NAME);
        }

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        // Empties the list before the request so rows from an earlier search are not shown while
        // loading.
        mOrderTrackingAdapter.updateList(new ArrayList<>());
        // Posted to the view's queue so the spinner is set after the current UI work, including
        // during the first call from onCreate.
        mOrdersListRefresh.post(new Runnable() {
            @Override
            public void run() {
                mOrdersListRefresh.setRefreshing(true);
            }
        });
        // OkHttp runs the callbacks on a background thread, so every view change below goes
        // through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mOrdersListRefresh.setRefreshing(false);
                        Toasty.error(OrderSearchActivity.this, "An error occurred").show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An error status or a body or parse failure shows an empty list and the error
                // toast.
                try {
                    // A non-2xx status closes the response and falls into the catch below.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("Unexpected response code " + response.code());
                    }
                    final Gson gsonConverter = Utility.getGsonConverter("dd/MM/yyyy");
                    final String responseBody = response.body().string();
                    Log.e("OrderResponse: ", responseBody);
                    // Gson returns null for an empty body; that case is handled on the UI thread
                    // below.
                    final List<OrderTracking> orderTrackings = gsonConverter.fromJson(responseBody, new TypeToken<List<OrderTracking>>() {}.getType());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mOrdersListRefresh.setRefreshing(false);
                            // A null result leaves the list empty from the earlier clear and shows
                            // no error.
                            if (orderTrackings != null) {
                                mOrderTrackingAdapter.updateList(orderTrackings);
                            }
                        }
                    });
                }catch (Exception e){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mOrdersListRefresh.setRefreshing(false);
                            mOrderTrackingAdapter.updateList(new ArrayList<>());
                            Toasty.error(OrderSearchActivity.this, "An error occurred").show();
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // action_add is hidden without a client, because its handler passes clientEntity to the
        // new order screen.
        getMenuInflater().inflate(R.menu.menu_order_search, menu);
        if(clientEntity == null){
            menu.findItem(R.id.action_add).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // The up arrow only finishes this screen.
        if(item.getItemId() == android.R.id.home){
            finish();
            return true;
        }

        // Opens OrderTrackingActivity for a new order for this screen's client.
        if(item.getItemId() == R.id.action_add){
            Intent intent = new Intent(this, OrderTrackingActivity.class);
            intent.putExtra(CLIENT_EXTRA, (Serializable) clientEntity);
            startActivity(intent);
            return true;
        }

        // Starts MainActivity and finishes this screen so it is not left behind the home screen.
        if(item.getItemId() == R.id.action_home){
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Prefers the tapped order's own client and falls back to this screen's client. The order
     * itself always goes through OrderTrackingActivity's static field, which must be set before
     * startActivity.
     */
    @Override
    public void onClick(OrderTracking orderTracking, int position) {
        //show order detail
        if (OrderSearchActivity.clientEntity != null) {
            Log.e("onClickStage: ", OrderSearchActivity.clientEntity.name);
        }
        Intent intent = new Intent(this, OrderTrackingActivity.class);
        if(orderTracking.client != null){
            Log.e("onClick: ", "client is not null");
            intent.putExtra(CLIENT_EXTRA, (Serializable) orderTracking.getClient());
            OrderTrackingActivity.clientEntity = orderTracking.getClient();
        }else {
            Log.e("onClick: ", "client is null");
            intent.putExtra(CLIENT_EXTRA, (Serializable) OrderSearchActivity.clientEntity);
        }
        OrderTrackingActivity.orderTracking = orderTracking;
        startActivity(intent);
    }

    /**
     * Returns false so the long press is not consumed.
     */
    @Override
    public boolean onLongClick(OrderTracking orderTracking, int position) {
        return false;
    }
}
