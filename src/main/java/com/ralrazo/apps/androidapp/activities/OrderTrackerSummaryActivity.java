/*
 * Shows a matrix of order stages fetched from the order-tracker server. Each row carries a stage,
 * an order count and an estimated value, and grand totals are shown beneath or beside the list.
 * init wires the views and pull-to-refresh before the first fetchOrderMatrix. fetchOrderMatrix
 * clears the list, shows the spinner and runs the request off the main thread, then updates the
 * list and the totals together on the UI thread so they always describe the same data. Tapping a
 * row opens OrderSearchActivity filtered by that row's stage.
 */
package com.ralrazo.apps.androidapp.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.Settings;
import com.ralrazo.apps.androidapp.adapters.OrderMatrixAdapter;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.data.dto.OrderMatrixDto;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OrderTrackerSummaryActivity extends BaseActivity implements OrderMatrixAdapter.OrderMatrixListener {

    private RecyclerView mOrderMaxtrixList;
    private SwipeRefreshLayout mOrdersListRefresh;
    private OrderMatrixAdapter mOrderMatrixAdapter;
    private TextView mTotalEstimatedValue;
    private TextView mTotalOrders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_order_tracker_summary);
        LinearLayout layout = findViewById(R.id.layout);
        // Context.getColor(int) exists only from API 23, so older devices keep the layout's own
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layout.setBackgroundColor(getColor(R.color.colorBackground));
        }
        init();
    }

    private void init() {
        this.setTitle("Order Matrix");
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mOrderMaxtrixList = findViewById(R.id.order_matrix_list);
        mOrdersListRefresh = findViewById(R.id.order_matrix_refresh);
        mTotalEstimatedValue = findViewById(R.id.total_estimated_value);
        mTotalOrders = findViewById(R.id.total_orders);
        mOrdersListRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        fetchOrderMatrix();
                    }
                }
        );
        // The adapter is created before fetchOrderMatrix runs, since that method clears and fills
        // it.
        mOrderMatrixAdapter = new OrderMatrixAdapter(this, new ArrayList<>(), this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        mOrderMaxtrixList.setLayoutManager(layoutManager);
        mOrderMaxtrixList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mOrderMaxtrixList.setAdapter(mOrderMatrixAdapter);
        fetchOrderMatrix();
    }

    private void fetchOrderMatrix(){
        String url = Settings.baseUrl + "/order-tracker?action=order_matrix_data&email=" + Uri.encode(Utility.getUserEmail(this));
        final OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        // Clears the old rows before the request so they are not shown while loading.
        mOrderMatrixAdapter.updateList(new ArrayList<>());
        // Posted so the spinner is set after the current UI work, including during onCreate.
        mOrdersListRefresh.post(new Runnable() {
            @Override
            public void run() {
                mOrdersListRefresh.setRefreshing(true);
            }
        });
        // Callbacks arrive on an OkHttp background thread, so views are only touched inside
        // runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection errors and timeouts stop the spinner and show a toast; the list stays
                // empty from the clear above.
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mOrdersListRefresh.setRefreshing(false);
                        Toasty.error(OrderTrackerSummaryActivity.this, "An error occurred").show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check, so an error page is also consumed
                // before the throw below.
                final Gson gsonConverter = Utility.getGsonConverter("dd/MM/yyyy");
                final String responseBody = response.body().string();
                try{
                    // A non-2xx status is turned into an exception so the catch block handles it.
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected response code " + response.code());
                    }
                    final List<OrderMatrixDto> parsedMatrices = gsonConverter.fromJson(responseBody, new TypeToken<List<OrderMatrixDto>>() {}.getType());
                    // Gson returns null for an empty body; replacing it with an empty list keeps
                    // the totals loop from failing and shows zero totals.
                    final List<OrderMatrixDto> orderMatrices = parsedMatrices != null ? parsedMatrices : new ArrayList<OrderMatrixDto>();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mOrdersListRefresh.setRefreshing(false);
                            mOrderMatrixAdapter.updateList(orderMatrices);
                            updateOrderTotalSummary(orderMatrices);
                        }
                    });
                }catch (Exception e){
                    // On a failure the list and the totals are cleared and an error is shown.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mOrdersListRefresh.setRefreshing(false);
                            mOrderMatrixAdapter.updateList(new ArrayList<>());
                            updateOrderTotalSummary(new ArrayList<OrderMatrixDto>());
                            Toasty.error(OrderTrackerSummaryActivity.this, "An error occurred").show();
                        }
                    });
                }

            }
        });
    }

    /**
     * Sums the count and value over all rows. For example, rows of (3 orders, 1200.5) and (2
     * orders, 99.5) give "5" and "1,300.00". An empty list gives "0" and ".00", because the
     * "#,###.00" pattern has no required integer digit.
     */
    private void updateOrderTotalSummary(final List<OrderMatrixDto> orderMatrices) {
        Double totalEstimatedValue = 0.0;
        Integer totalOrders = 0;
        DecimalFormat decimalFormat = new DecimalFormat("#,###.00");
        for(OrderMatrixDto orderMatrixDto : orderMatrices){
            totalEstimatedValue += orderMatrixDto.getEstimatedOrdersValue();
            totalOrders += orderMatrixDto.getOrdersCount();
        }
        mTotalOrders.setText(totalOrders.toString());
        mTotalEstimatedValue.setText(decimalFormat.format(totalEstimatedValue));
    }

    /**
     * Nothing is refetched on resume; data reloads only on creation or pull-to-refresh.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        if(item.getItemId() == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(OrderMatrixDto orderMatrixDto) {
        // The stage is sent without a client extra, so OrderSearchActivity titles itself by stage
        // and filters by orderStageId.
        Intent intent = new Intent(this, OrderSearchActivity.class);
        intent.putExtra(OrderSearchActivity.ORDER_STAGE_EXTRA, orderMatrixDto.getOrderStage());
        startActivity(intent);
    }
}
