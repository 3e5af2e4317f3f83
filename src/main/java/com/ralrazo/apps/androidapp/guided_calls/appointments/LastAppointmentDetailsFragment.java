/*
 * Shows the client's last recorded appointment and last order during a guided call, then lets the
 * user move on. onCreateView starts two independent loads: an Rx request for the last activity
 * entry, and a plain thread that looks up the client's orders. Each load hands its result back to
 * the main thread. Either result switches the screen from the loading view to the loaded view.
 * Tapping next or proceed asks the hosting GuidedCallsActivity to schedule the call and, on
 * success, completes the step named by the modelId argument.
 */
package com.ralrazo.apps.androidapp.guided_calls.appointments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.ralrazo.apps.androidapp.RalrazoApplication;
import com.ralrazo.apps.androidapp.Order;
import com.ralrazo.apps.androidapp.OrderView;
import com.ralrazo.apps.androidapp.ProductOrderView;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.Response;
import com.ralrazo.apps.androidapp.data.dto.appointments.LastActivityData;
import com.ralrazo.apps.androidapp.data.networking.AppointmentsApiClient;
import com.ralrazo.apps.androidapp.guided_calls.guided_calls_activity.GuidedCallsActivity;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LastAppointmentDetailsFragment extends Fragment implements View.OnClickListener {

    View v;
    AppointmentsApiClient apiClient;
    String modelId;
    RalrazoApplication app;
    View empty, loaded, loading;
    TextView noHistroy;
    String appointmentId;
    String appointmentCategory;

    /**
     * Set to the first order that loadLastOrder receives, and stays null when the client has no
     * orders.
     */
    public OrderView order;

    public static LastAppointmentDetailsFragment newInstance(String modelId) {
        LastAppointmentDetailsFragment fragment = new LastAppointmentDetailsFragment();
        Bundle args = new Bundle();
        args.putString("modelId", modelId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rows for the SimpleAdapter, one map per product, keyed by the names listed in its from
     * array.
     */
    List<Map<String, String>> orderProducts = new ArrayList<>();
    TextView orderTotalItemsTv, orderTotalCostTv;
    ListView orderProductsListView;

    public LastAppointmentDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the activity_last_appointment_details layout
        v = inflater.inflate(R.layout.activity_last_appointment_details, container, false);

        // Set the background color of the fragment
        ConstraintLayout layout = v.findViewById(R.id.cLayout);
        LinearLayout emptyLayout = v.findViewById(R.id.empty);
        LinearLayout loadingLayout = v.findViewById(R.id.loading);

        emptyLayout.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        loadingLayout.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        noHistroy = v.findViewById(R.id.noHistory);
        // This text is set before the argument check, so it is in place even when the fragment is
        // created without arguments.
        noHistroy.setText("You don't have any history with " + Utility.getClientAlias(requireActivity()));

        // Without arguments, no listeners are set and no data is loaded, so the layout stays in
        // its inflated state.
        if (getArguments() == null) {
            return v;
        }

        // Retrieve modelId from arguments
        modelId = getArguments().getString("modelId");

        appointmentCategory = requireActivity().getIntent().getStringExtra("Ralrazo_Appointment_Category");
        appointmentId = requireActivity().getIntent().getStringExtra("Ralrazo_Appointment_Id");

        // Set title in this fragment
        requireActivity().setTitle("Last Appointment Details");

        // Both buttons share this listener and both finish the step.
        v.findViewById(R.id.proceed).setOnClickListener(this);

        apiClient = new AppointmentsApiClient(requireActivity());

        empty = v.findViewById(R.id.empty);
        loaded = v.findViewById(R.id.loaded);
        loading = v.findViewById(R.id.loading);

        orderTotalItemsTv = v.findViewById(R.id.ordertotalitems);
        orderTotalCostTv = v.findViewById(R.id.totalCost);
        orderProductsListView = v.findViewById(R.id.orderdetaillistview);
        v.findViewById(R.id.next).setOnClickListener(this);

        //get application instance
        app = (RalrazoApplication)requireActivity().getApplication();

        // loadLastAppointment goes first because it switches on the loading view right away. The
        // order result arrives later through the handler, so its switch to the loaded view is not
        // undone.
        loadLastAppointment();

        getLastOrder();

        return v;
    }

    private void getLastOrder() {
        // Created on the main thread inside onCreateView, so the posted callback runs back on the
        // main thread, where views may be changed.
        Handler h = new Handler();
        // find the client's orders
        Order o = new Order(requireContext());

        new Thread(() -> {
            // The client id comes from the activity's view model entity and is passed as a string.
            Response res = o.findClientOrders(String.valueOf(((GuidedCallsActivity)requireActivity()).activityViewmodel.clientEntity.id));
            h.post(() -> {
                loadLastOrder(res);
            });
        }).start();
    }

    private void loadLastOrder(Response res) {
        // The user may have left the screen while the lookup ran.
        if (!isAdded()) return;
        //store orders returned
        List<OrderView> orders = new ArrayList<>();
        try {
            // The order lookup may return either a JSON string or a ready list. Any parse or cast
            // failure is treated as no orders.
            if (res.value instanceof String) {
                orders.addAll(new Gson().fromJson(res.value.toString(), new TypeToken<List<OrderView>>(){}.getType()));
            } else {
                orders.addAll((List<OrderView>) res.value);
            }
        }catch (Exception e){
            orders = new ArrayList<>();
        }

        if (!orders.isEmpty()) {
            this.order = orders.get(0);

            for (ProductOrderView p : order.products) {

                HashMap<String, String> product = new HashMap<String, String>();
                product.put("name", Utility.formatTitleStyle(p.product));
                product.put("price", Utility.formatCurrency(Utility.stripCommasInValue(p.price)));
                product.put("quantity", p.quantity);
                product.put("quantityissued", p.quantityIssued);
                // The line total is the unit price with commas stripped, times the quantity. For
                // example, price "1,250" and quantity "3" give 1250 × 3 = 3750 before currency
                // formatting.
                product.put("producttotal", Utility.formatCurrency(Utility.stripCommasInValue(p.price) * Double.parseDouble(p.quantity)));

                orderProducts.add(product);
            }
            //creating adapter
            SimpleAdapter adapter = new SimpleAdapter(requireContext(), orderProducts, R.layout.order_detail_view_list_entry, new String[]{"name", "price", "quantity",
                    "quantityissued", "producttotal"}, new int[]{R.id.productname,
                    R.id.unitprice, R.id.quantity, R.id.quantityissued, R.id.totalcost});

            // The from keys and to view ids pair up by position, so a new column must be added to
            // both arrays at the same place.
            orderProductsListView.setAdapter(adapter);

            //update order total cost
            orderTotalItemsTv.setText("Total Items: " + order.getTotalItems());
            orderTotalCostTv.setText("Order Total: " + Utility.formatCurrency(order.getTotal().doubleValue()));
        }

        // The loaded view is shown whether or not an order was found. With none, the list and
        // totals keep their layout defaults.
        loaded.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
    }

    private void loadLastAppointment() {

        // Shows only the loading view while the request runs.
        loaded.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);

        Map<String, String> params = new HashMap<>();
        params.put("clientId", app.getActiveGuidedCallClientId());
        // subscribeOn runs the request on a new thread, and observeOn delivers onNext on the main
        // thread, so loadData may change views directly.
        apiClient.getLastEntry(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<LastActivityData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LastActivityData data) {
                        loadData(data);

                    }

                    @Override
                    public void onError(Throwable e) {


                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Switches to the loaded view and fills the header fields from the last entry. Dates and times
     * are each shown as a "start - end" pair.
     */
    private void loadData(LastActivityData data) {

        //show loaded view
        loaded.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
        ((TextView) v.findViewById(R.id.name)).setText(data.getClientName());
        ((TextView) v.findViewById(R.id.date)).setText("Date: " + data.getDateCheckedIn() + " - " + data.getDateCheckedOut());
        ((TextView) v.findViewById(R.id.time)).setText("Time: "+ data.getCheckInTime() + " - " + data.getCheckOutTime());
        ((TextView) v.findViewById(R.id.notes)).setText(data.getNotes());
        ((TextView) v.findViewById(R.id.lastCheckInName)).setText(data.getLastCheckInName());
    }

    @Override
    public void onClick(View v) {
        // The step completes only after scheduleCall reports success. On failure the user stays on
        // this screen with an error toast and can tap again.
        if (v.getId() == R.id.next || v.getId() == R.id.proceed) {
            // Call scheduleCall method in the activity
            ((GuidedCallsActivity) requireActivity()).scheduleCall(success -> {
                if (success) {
                    ((GuidedCallsActivity) requireActivity()).completeActivity(modelId);
                } else {
                    Toasty.error(requireContext(), "Something failed, please try again.", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
