/*
 * Lists one client's orders. onCreate reads the client name and id from the intent, shows a
 * progress dialog and starts OrderViewConnector, which fetches the orders off the main thread. Its
 * onPostExecute turns the result into OrderView items for the RecyclerView adapter. The activity
 * and the task share the fetched Response, and the refresh item replaces it with an empty one so
 * the next run fetches again. Tapping a row hands the chosen OrderView to the detail screen
 * through a static field, and the new-order item opens the order entry screen with the same client
 * extras.
 */
package com.ralrazo.apps.androidapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.adapters.ClientOrderAdapter;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ClientOrderActivityView extends BaseActivity implements ClientOrderAdapter.ClientOrderInterface {

    RecyclerView rvClientOrders;
    /**
     * This is the last list given to the adapter, and onClickOrderItem indexes into it by adapter
     * position, so both must stay the same list.
     */
    List<OrderView> clientOrders;
    private ClientOrderAdapter clientOrderAdapter;

    TextView ordersViewClientName;
    RalrazoApplication appContext;

    String clientName, clientId;
    ProgressDialog ordersViewDialog;
    /**
     * doInBackground writes this on the background thread and onPostExecute reads it. onCreate and
     * the refresh item put a fresh Response here before each task starts.
     */
    Response orderViewResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_order_activity_view);
        // The application object is cast to RalrazoApplication, and placeClientOrder hands this
        // activity to it through addOrderScreen.
        appContext = (RalrazoApplication)getApplicationContext();
        RelativeLayout relativeLayout = findViewById(R.id.layout);
        relativeLayout.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        ordersViewClientName = findViewById(R.id.ordersviewclientname);
        rvClientOrders = findViewById(R.id.rvClientOrders);
        rvClientOrders.setLayoutManager(new LinearLayoutManager(this));

        Intent clientIntent = getIntent();
        // These extra keys must match the ones the caller uses. placeClientOrder and
        // onClickOrderItem send the same keys on to the next screens.
        clientName = clientIntent.getStringExtra("com.ralrazo.apps.androidapp.activities.clients.ClientActivity");
        clientId = clientIntent.getStringExtra("com.ralrazo.apps.androidapp.ClientActivity_ID");

        orderViewResponse = new Response();
        ordersViewDialog = new ProgressDialog(this);
        // The adapter gets the click handler twice: as a method reference and through the
        // interface this activity implements.
        clientOrderAdapter = new ClientOrderAdapter(
                this::onClickOrderItem,
                this
        );
        rvClientOrders.setAdapter(clientOrderAdapter);

        ordersViewClientName.setText("Orders for "+Utility.formatTitleStyle(clientName));
        // The dialog is shown before the task starts, and onPostExecute hides it on every path,
        // including a parse failure.
        Utility.showProgressDialog("Getting Orders...", ordersViewDialog);
        new OrderViewConnector().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_client_order_activity_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case R.id.home: goHome(); break;

            case R.id.newclientorder:
                placeClientOrder();
                break;

            case R.id.refreshorders:
                // A new dialog and an empty Response are set before the second task starts, so
                // doInBackground sees a null value and fetches again instead of reusing the held
                // result.
                ordersViewDialog = new ProgressDialog(ClientOrderActivityView.this);
                Utility.showProgressDialog("Getting Orders...", ordersViewDialog);
                orderViewResponse = new Response();
                new OrderViewConnector().execute();
        }

        // The superclass handler runs after every item, whether or not it matched a case above.
        return super.onOptionsItemSelected(item);
    }

    private void goHome(){
        Intent intent = new Intent(ClientOrderActivityView.this, MainActivity.class);
        startActivity(intent);
    }

    private void placeClientOrder(){
        Intent placeOrderIntent = new Intent(ClientOrderActivityView.this, ClientOrderActivity.class);
        placeOrderIntent.putExtra("com.ralrazo.apps.androidapp.activities.clients.ClientActivity", clientName);
        placeOrderIntent.putExtra("com.ralrazo.apps.androidapp.ClientActivity_ID", clientId);
        // This activity is handed to the application object before the order entry screen starts.
        appContext.addOrderScreen(ClientOrderActivityView.this);
        startActivity(placeOrderIntent);
    }

    /**
     * This is an inner task, so it reads and writes the enclosing activity's fields directly
     * instead of passing results through its return value.
     */
    private class OrderViewConnector extends AsyncTask<Void, Void, Void>{
        @Override
        protected Void doInBackground(Void... voids) {
            // A request is made only while no value is held; the refresh item drops the held
            // response first.
            if(orderViewResponse.value == null) {
                Order order = new Order(ClientOrderActivityView.this);
                // The server call runs on the background thread, and its Response replaces the
                // empty one that was set before the task started.
                orderViewResponse = order.findClientOrders(clientId);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            List<OrderView> orderViews;
            if(orderViewResponse.value != null){
                try {
                    // The value is either a JSON string or an already built list. Any parse or
                    // cast failure shows the generic error and keeps the list as it was.
                    orderViews = orderViewResponse.value instanceof String ?
                            new Gson().fromJson(String.valueOf(orderViewResponse.value),
                                    (new TypeToken<List<OrderView>>(){}).getType()) :
                            (List<OrderView>) orderViewResponse.value;
                }catch (Exception es){
                    Log.d("debug", String.valueOf(es));
                    Utility.showToasty(ClientOrderActivityView.this, "An error occurred getting orders. Try again.");
                    Utility.hideProgressDialog(ordersViewDialog);
                    return;
                }
                // On success the parsed list replaces clientOrders and goes to the adapter. An
                // empty list is still set, which clears the rows, and a "No orders found" toast is
                // shown.
                clientOrders = orderViews;
                if(clientOrders.isEmpty()) {
                    Utility.showToasty(ClientOrderActivityView.this, "No orders found");
                }
                clientOrderAdapter.setClientOrders(clientOrders);
            }
            else{
                // A null value logs the Response status and shows the generic error, and the rows
                // on screen stay as they were.
                Log.d("debug", orderViewResponse.status);
                Utility.showToasty(ClientOrderActivityView.this, "An error occurred getting orders. Try again.");
            }

            Utility.hideProgressDialog(ordersViewDialog);
        }
    }

    @Override
    public void onClickOrderItem(View view,int position){
        // The chosen order travels through a static field rather than the intent. It must be set
        // before startActivity, because the detail screen reads it in onCreate. Only the client
        // name goes as an extra.
        ClientOrderViewDetailActivity.order = clientOrders.get(position);
        Intent clientOrderDetailIntent = new Intent(ClientOrderActivityView.this, ClientOrderViewDetailActivity.class);
        clientOrderDetailIntent.putExtra("com.ralrazo.apps.androidapp.activities.clients.ClientActivity", clientName);
        startActivity(clientOrderDetailIntent);
    }
}
