/*
 * Shows the current stage of one order tracking record by placing a single stage fragment in
 * R.id.content, under a header with the client name, the estimated value, the closing date and the
 * captured order value. The record is loaded from the server by fetchOrderTracking, which runs on
 * every resume and on swipe refresh, and then goes through setOrderTracking into renderOrderStage.
 * renderOrderStage chooses a fragment from the current stage type and status. When the active
 * stage is closed, it moves to the next stage by entry number, and once no later stage is left it
 * shows the stages list. The home and back actions first let the active fragment consume the
 * press.
 */
package com.ralrazo.apps.androidapp.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.Settings;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.data.models.OrderDetail;
import com.ralrazo.apps.androidapp.data.models.OrderStage;
import com.ralrazo.apps.androidapp.data.models.OrderTracking;
import com.ralrazo.apps.androidapp.data.models.OrderTrackingStage;
import com.ralrazo.apps.androidapp.data.models.ProductOrder;
import com.ralrazo.apps.androidapp.fragments.OrderTrackingApprovalFragment;
import com.ralrazo.apps.androidapp.fragments.OrderTrackingBaseFragment;
import com.ralrazo.apps.androidapp.fragments.OrderTrackingCaptureFragment;
import com.ralrazo.apps.androidapp.fragments.OrderTrackingCustomFragment;
import com.ralrazo.apps.androidapp.fragments.OrderTrackingDeliveryFragment;
import com.ralrazo.apps.androidapp.fragments.OrderTrackingDispatchFragment;
import com.ralrazo.apps.androidapp.fragments.OrderTrackingInitiationFragment;
import com.ralrazo.apps.androidapp.fragments.OrderTrackingPaymentFragment;
import com.ralrazo.apps.androidapp.fragments.OrderTrackingStagesFragment;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.gson.reflect.TypeToken;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows one order tracking record for a client. The record and client are static so the stage
 * fragments share the same instances; onDestroy clears both unless the configuration changes.
 */
public class OrderTrackingActivity extends BaseActivity {

    /**
     * Key for the serialized ClientEntity that onCreate reads from the launching intent.
     */
    public static final String CLIENT_EXTRA = "client_extra";
    public static final String ORDER_TRACKING_EXTRA = "order_tracking_extra";

    private TextView mClientName;
    private TextView mEstimatedOrderValue;
    private TextView mOrderDate;
    private TextView mOrderValue;
    private CardView mOrderDetailsContainer;
    private LinearLayout mOrderValueContainer;
    private SwipeRefreshLayout mOrderTrackerRefresh;

    /**
     * Set when the transitions menu opens the stages list, so that back redraws the current stage
     * instead of leaving the screen.
     */
    private boolean viewingOrderStages = false;
    /**
     * A value already present when init runs is rendered as it is; null, or a tracking not yet
     * stored (no id, as when the initiation screen is turned), starts a new tracking at the
     * initiation stage.
     */
    public static OrderTracking orderTracking;
    /**
     * Static like orderTracking. It is filled from the intent in onCreate and handed to every
     * fragment that renderOrderStage shows.
     */
    public static ClientEntity clientEntity;

    /**
     * The fragment now in R.id.content. renderOrderStage compares the next fragment with it by
     * class, and home and back ask it first.
     */
    private OrderTrackingBaseFragment activeFragment;
    /**
     * Starts true. activateNextStage sets it to false once no stage has a higher entry, and from
     * then on a closed stage shows the stages list instead of advancing. The shown code never sets
     * it back to true.
     */
    private boolean pendingOrderStages = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_tracking);

        LinearLayout layoutContainer = findViewById(R.id.layout);
        layoutContainer.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        Intent intent = getIntent();
        clientEntity = (ClientEntity) intent.getSerializableExtra(CLIENT_EXTRA);
        // Reads the name directly, so a launch without CLIENT_EXTRA throws a NullPointerException
        // here.
        Log.e("initClient: ", clientEntity.name);

        // Runs after clientEntity is set, because rendering passes it to the fragment and writes
        // its name into the header.
        init();
    }

    private void init() {
        mOrderDetailsContainer = findViewById(R.id.order_details_container);
        mClientName = findViewById(R.id.client_name);
        mEstimatedOrderValue = findViewById(R.id.estimated_value);
        mOrderDate = findViewById(R.id.order_date);
        mOrderValue = findViewById(R.id.order_value);
        mOrderValueContainer = findViewById(R.id.order_value_container);

        mOrderTrackerRefresh = findViewById(R.id.order_tracker_refresh);
        // Swiping reloads the record from the server. fetchOrderTracking returns at once for a
        // record that has no id.
        mOrderTrackerRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchOrderTracking();
            }
        });

        if (orderTracking == null || orderTracking.getId() == null) {
            orderTracking = new OrderTracking();
            // A new record has no current stage, so the initiation fragment is shown directly.
            // renderOrderStage() would instead call fetchOrderTracking, which does nothing without
            // an id.
            renderOrderStage(OrderTrackingInitiationFragment.instance());
        } else {
            // A record that is already stored is drawn right away, and onResume then reloads it
            // from the server.
            renderOrderStage();
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Maps the current stage type to a fragment by comparing it with OrderStage.Type ordinals, and
     * sends -1 or an unmatched type to the custom fragment. When the stage is closed it advances
     * and calls itself again. The recursion ends on an open stage, or on the stages list once
     * pendingOrderStages is false. With no current stage it can only refetch.
     */
    private void renderOrderStage() {
        if (orderTracking.getCurrentOrderStage() != null) {
            OrderTrackingBaseFragment fragment = null;
            if (!isActiveStageClosed()) {
                if (orderTracking.getCurrentOrderStage().getType() == OrderStage.Type.ORDER.ordinal()) {
                    fragment = OrderTrackingCaptureFragment.instance(clientEntity);
                } else if (orderTracking.getCurrentOrderStage().getType() == -1) {
                    fragment = OrderTrackingCustomFragment.instance();
                } else if (orderTracking.getCurrentOrderStage().getType() == OrderStage.Type.APPROVAL.ordinal()) {
                    fragment = OrderTrackingApprovalFragment.instance();
                } else if (orderTracking.getCurrentOrderStage().getType() == OrderStage.Type.DELIVERY.ordinal()) {
                    fragment = OrderTrackingDeliveryFragment.instance(false);
                } else if (orderTracking.getCurrentOrderStage().getType() == OrderStage.Type.PARTIAL_DELIVERY.ordinal()) {
                    fragment = OrderTrackingDeliveryFragment.instance(true);
                } else if (orderTracking.getCurrentOrderStage().getType() == OrderStage.Type.DISPATCH.ordinal()) {
                    fragment = OrderTrackingDispatchFragment.instance();
                } else if (orderTracking.getCurrentOrderStage().getType() == OrderStage.Type.PAYMENT.ordinal()) {
                    fragment = OrderTrackingPaymentFragment.instance(false);
                } else if (orderTracking.getCurrentOrderStage().getType() == OrderStage.Type.PARTIAL_PAYMENT.ordinal()) {
                    fragment = OrderTrackingPaymentFragment.instance(true);
                } else {
                    fragment = OrderTrackingCustomFragment.instance();
                }
            } else {
                if (pendingOrderStages) {
                    activateNextStage();
                    // Example: entries 1, 2 and 3, with entry 2 active and closed. Entry 3 becomes
                    // current with status OPEN, and this call renders entry 3's fragment unless
                    // that stage's own status is CLOSED. In that case it advances again, finds
                    // nothing after 3, and shows the stages list.
                    renderOrderStage();
                } else {
                    fragment = OrderTrackingStagesFragment.instance();
                }
            }

            if (fragment != null) {
                renderOrderStage(fragment);
            }
        } else {
            // Once the response arrives, setOrderTracking calls back into this method with the
            // fetched record.
            fetchOrderTracking();
        }
    }

    /**
     * Sorts the record's own stage list in place by entry, then makes the first stage with an
     * entry above the active one current, with status OPEN. Example: entries 3, 1, 2 with entry 1
     * active are reordered to 1, 2, 3, and entry 2 is picked.
     */
    private void activateNextStage() {
        List<OrderTrackingStage> orderTrackingStages = orderTracking.getOrderTrackingStages();
        Collections.sort(orderTrackingStages, new Comparator<OrderTrackingStage>() {
            @Override
            public int compare(OrderTrackingStage o1, OrderTrackingStage o2) {
                return Integer.compare(o1.getEntry(), o2.getEntry());
            }
        });

        for (OrderTrackingStage orderTrackingStage : orderTrackingStages) {
            // getActiveOrderTrackingStage is evaluated again on each pass. The loop returns as
            // soon as it changes the current stage, so the comparison always uses the stage that
            // was active when the loop started.
            if (orderTrackingStage.getEntry() > getActiveOrderTrackingStage().getEntry()) {
                orderTracking.setCurrentOrderTrackingStage(orderTrackingStage);
                orderTracking.setCurrentOrderStage(orderTrackingStage.getOrderStage());
                orderTracking.setCurrentOrderStageStatus(OrderTrackingStage.Status.OPEN.ordinal());
                return;
            }
        }

        pendingOrderStages = false;
    }

    /**
     * A fragment of the same class as the one shown is dropped unused, so a refresh of the same
     * stage keeps the shown fragment and its state; a new record is still handed to it and the
     * header redrawn.
     */
    private void renderOrderStage(OrderTrackingBaseFragment fragment) {
        boolean sameStage = activeFragment != null && activeFragment.getClass() == fragment.getClass();
        // Compares references. When the fragment is of the same class and holds the very same
        // record object, nothing runs at all, including the header redraw.
        if (!sameStage || activeFragment.getOrderTracking() != orderTracking) {
            if (!sameStage) activeFragment = fragment;
            activeFragment.setClientEntity(clientEntity);
            activeFragment.setOrderTracking(orderTracking);

            // Two decimals are always shown, with grouping: 1234.5 becomes "1,234.50", and 0.5
            // becomes ".50" because # requires no integer digit.
            DecimalFormat df = new DecimalFormat("#,###.00");

            if (!activeFragment.showOrderDetails()) {
                mOrderDetailsContainer.setVisibility(View.GONE);
            } else {
                mOrderDetailsContainer.setVisibility(View.VISIBLE);
                mClientName.setText(clientEntity.name);
                mEstimatedOrderValue.setText(df.format(orderTracking.getEstimatedOrderValue()));

                // Day/month/year, the same pattern the fetched JSON is parsed with.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                // A null closing date leaves whatever text the date view already shows.
                if (orderTracking.getEstimatedClosingDate() != null) {
                    mOrderDate.setText(simpleDateFormat.format(orderTracking.getEstimatedClosingDate()));
                }

                if (isOrderCaptured()) {
                    mOrderValueContainer.setVisibility(View.VISIBLE);
                    mOrderValue.setText(df.format(getCapturedOrderValue()));
                } else {
                    mOrderValueContainer.setVisibility(View.GONE);
                }
            }

            // Runs whatever showOrderDetails returns, so the visibility of the value row follows
            // the capture state in both branches.
            if (isOrderCaptured()) {
                mOrderValueContainer.setVisibility(View.VISIBLE);
                mOrderValue.setText(df.format(getCapturedOrderValue()));
            } else {
                mOrderValueContainer.setVisibility(View.GONE);
            }

            setTitle(activeFragment.getTitle());

            // A null subtitle leaves the previous fragment's subtitle on the action bar.
            if (activeFragment.getSubTitle() != null) {
                getSupportActionBar().setSubtitle(activeFragment.getSubTitle());
            }

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.content, activeFragment);
            // Allowing state loss lets this run from the network callback after the activity state
            // has been saved without throwing. A transaction made then may not survive a state
            // restore.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Sends a GET with the URL-encoded user email and the record id. The reply's dates are parsed
     * as dd/MM/yyyy, and the parsed record replaces the static one and is rendered. A record
     * without an id is never fetched.
     */
    public void fetchOrderTracking() {
        if (orderTracking == null || orderTracking.getId() == null) {
            return;
        }

        String url = Settings.baseUrl + "/order-tracker?action=fetch_order_tracking" + "&email="
                + Uri.encode(Utility.getUserEmail(this));

        url += "&orderTrackingId=" +  orderTracking.getId();

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        // Posted to the view, so the spinner also starts when the layout is not yet attached, as
        // on the first onResume.
        mOrderTrackerRefresh.post(new Runnable() {
            @Override
            public void run() {
                mOrderTrackerRefresh.setRefreshing(true);
            }
        });


        // enqueue runs the call off the UI thread. Both callbacks come back on an OkHttp thread,
        // which is why each switches to the UI thread before touching views.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mOrderTrackerRefresh.setRefreshing(false);
                        Toasty.error(OrderTrackingActivity.this, "An error occurred", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Parsing runs on the OkHttp worker thread, and only the result is handed to the
                // UI thread. A null result, or one arriving after the screen was destroyed, leaves
                // the current record untouched; an error status or an unreadable body is handled
                // as a failure.
                OrderTracking orderTracking;
                try {
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("Unexpected response code " + response.code());
                    }
                    orderTracking = Utility.getGsonConverter("dd/MM/yyyy")
                            .fromJson(response.body().string(), new TypeToken<OrderTracking>(){}.getType());
                } catch (Exception e) {
                    // Goes through onFailure, so a bad status or body also stops the spinner and
                    // shows the error toast.
                    onFailure(call, new IOException(e));
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mOrderTrackerRefresh.setRefreshing(false);
                        if (orderTracking != null && !isDestroyed()) {
                            // The parsed object is new, so renderOrderStage(fragment) sees a
                            // different reference and hands it even to a fragment of the same
                            // class.
                            setOrderTracking(orderTracking, true);
                        }
                    }
                });
            }

        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == android.R.id.home) {
            // Home finishes the screen unless the fragment consumes it. Unlike back, it does not
            // return from the stages list first.
            if (activeFragment == null || !activeFragment.onBackPressed()) {
                finish();
            }
        } else if (item.getItemId() == R.id.action_transitions){
            // A null estimated value stands for a record without data yet. The user gets a toast
            // and the view does not change.
            if (orderTracking.getEstimatedOrderValue() == null) {
                Utility.showToasty(OrderTrackingActivity.this, "No transitions found");
                return super.onOptionsItemSelected(item);
            }

            renderOrderStage(OrderTrackingStagesFragment.instance());
            // Set after rendering, so that back from the list runs renderOrderStage() and shows
            // the current stage again.
            viewingOrderStages = true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back is handled in this order: the fragment, then leaving the stages list, then the
        // default behaviour that closes the screen.
        if (activeFragment == null || !activeFragment.onBackPressed()) {
            if (viewingOrderStages) {
                viewingOrderStages = false;
                renderOrderStage();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Closed when either the active stage entry's status or the record's current stage status
     * equals the CLOSED ordinal. Always false when there is no record.
     */
    public boolean isActiveStageClosed() {
        if ((orderTracking != null && getActiveOrderTrackingStage() != null && getActiveOrderTrackingStage().getStatus() == OrderTrackingStage.Status.CLOSED.ordinal())
                || (orderTracking != null && orderTracking.getCurrentOrderStageStatus() == OrderTrackingStage.Status.CLOSED.ordinal())) {
            return true;
        }
        return false;
    }

    public boolean isOrderCaptured() {
        return orderTracking != null && orderTracking.getProductOrder() != null;
    }

    /**
     * Sums price times quantity over the captured order's lines. Example: two lines, 2 at 10.5 and
     * 1 at 4, give 25.0. Without a product order the result is 0.0.
     */
    public Double getCapturedOrderValue() {
        ProductOrder productOrder = orderTracking.getProductOrder();
        if (productOrder == null) {
            return Double.valueOf(0);
        }

        Double total = 0D;

        for (OrderDetail orderDetail : productOrder.getOrderDetails()) {
            total += orderDetail.getPrice() * orderDetail.getQuantity();
        }

        return total;
    }

    /**
     * Uses the explicit current tracking stage when one is set. Otherwise it takes the first stage
     * whose OrderStage type equals the current stage type, which needs a non-null current stage.
     * It returns null when nothing matches.
     */
    public OrderTrackingStage getActiveOrderTrackingStage() {
        if (orderTracking.getCurrentOrderTrackingStage() != null) {
            return orderTracking.getCurrentOrderTrackingStage();
        }

        for (OrderTrackingStage orderTrackingStage : orderTracking.getOrderTrackingStages()) {
            if (orderTrackingStage.getOrderStage() != null
                    && orderTrackingStage.getOrderStage().getType() == orderTracking.getCurrentOrderStage().getType()) {
                return orderTrackingStage;
            }
        }

        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from another screen shows server changes. Unsaved
        // records are skipped.
        fetchOrderTracking();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_order_tracking, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    /**
     * Replaces the shared record that the fragments read. Passing false stores it without
     * redrawing the screen.
     */
    public void setOrderTracking(OrderTracking orderTracking, boolean render) {
        OrderTrackingActivity.orderTracking = orderTracking;
        if (render) {
            renderOrderStage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so a later launch starts a new tracking in init instead of reusing this one; a
        // configuration change keeps them for the recreated screen.
        if (!isChangingConfigurations()) {
            clientEntity = null;
            orderTracking = null;
        }
    }
}
