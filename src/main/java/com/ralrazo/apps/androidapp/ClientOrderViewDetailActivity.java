/*
 * Shows one order's details. onCreate reads the OrderView left in the static order field by the
 * orders list and turns each product line into a map of display strings for a SimpleAdapter. It
 * then fills in the item count and the order total. The client name comes from an intent extra.
 * The download item asks for confirmation and then passes the order id and client name to
 * RxJavaHelper.downLoadOrderPdf.
 */
package com.ralrazo.apps.androidapp;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.util.RxJavaHelper;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClientOrderViewDetailActivity extends BaseActivity {

    TextView clientNameTv, orderDetailStatusTv, orderTotalItemsTv, orderTotalCostTv;
    ListView orderProductsListView;
    private String orderId;
    private RxJavaHelper rxJavaHelper;

    /**
     * There is one map per product line, and its keys must match the from array given to the
     * SimpleAdapter below.
     */
    List<Map<String, String>> orderProducts = new ArrayList<Map<String, String>>();
    /**
     * The caller sets this before starting the activity. When it is null, the screen shows only
     * the client name, and downloading does nothing because orderId stays null.
     */
    public static OrderView order;

    private String clientName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_order_view_datail);
        RelativeLayout relativeLayout = findViewById(R.id.layout);
        relativeLayout.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        clientNameTv = findViewById(R.id.orderdetailsclientname);
        orderDetailStatusTv = findViewById(R.id.orderdetailstatus);
        orderTotalItemsTv = findViewById(R.id.ordertotalitems);
        orderTotalCostTv = findViewById(R.id.totalCost);
        orderProductsListView = findViewById(R.id.orderdetaillistview);

        Intent orderDetailIntent = getIntent();
        clientName = Utility.formatTitleStyle(orderDetailIntent.getStringExtra("com.ralrazo.apps.androidapp.activities.clients.ClientActivity"));
        clientNameTv.setText(clientName);

        if(order != null){
            orderId = order.id;
            for (ProductOrderView productOrderView:order.products) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("name", Utility.formatTitleStyle(productOrderView.product));
                // The numeric price from stripCommasInValue is used both for the displayed unit
                // price and for the line total below.
                map.put("price", Utility.formatCurrency(Utility.stripCommasInValue(productOrderView.price)));
                map.put("quantity", productOrderView.quantity);
                map.put("quantityissued", productOrderView.quantityIssued);
                // The line total is the price times the ordered quantity, not the issued quantity.
                // For example, a price of 150 with quantity "3" gives 450. A non-numeric quantity
                // makes Double.parseDouble throw NumberFormatException.
                Double  productTotalDec = Utility.stripCommasInValue
                        (productOrderView.price)*
                        Double.parseDouble(productOrderView.quantity);
                map.put("producttotal", Utility.formatCurrency(productTotalDec));
                orderProducts.add(map);
            }

            // The from keys and the to view ids pair up by position: name with productname, price
            // with unitprice, and so on down to producttotal with totalcost.
            SimpleAdapter simpleAdapter = new SimpleAdapter(this, orderProducts, R.layout.order_detail_view_list_entry,
                    new String[]{"name", "price", "quantity", "quantityissued", "producttotal"}, new int[]{R.id.productname, R.id.unitprice,
                            R.id.quantity, R.id.quantityissued, R.id.totalcost});
            orderProductsListView.setAdapter(simpleAdapter);
            // Both totals come from OrderView's own getTotalItems and getTotal, not from the line
            // totals computed above.
            orderTotalItemsTv.setText("Total Items: " + order.getTotalItems());
            orderTotalCostTv.setText("Order Total: " + Utility.formatCurrency(order.getTotal().doubleValue()));
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.order_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id){
            case R.id.download:
                downloadOrder();
                break;
            case R.id.home: goHome();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * This method only asks for confirmation; the download itself starts in the Ok handler.
     */
    private void downloadOrder(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Download");
        builder.setMessage("Download order to your device?");

        builder.setPositiveButton("Ok", (dialogInterface, i) -> {
            if (orderId == null) {
                return;
            }
            // A new RxJavaHelper, bound to this activity, is made each time the user confirms.
            rxJavaHelper = new RxJavaHelper(ClientOrderViewDetailActivity.this);
            // The order id must be a decimal integer. A non-numeric id makes Integer.valueOf
            // throw NumberFormatException.
            rxJavaHelper.downLoadOrderPdf(Integer.valueOf(orderId), clientName);
        });

        // Cancel does nothing beyond closing the dialog.
        builder.setNegativeButton("Cancel", ((dialogInterface, i) -> {

        }));

        builder.show();

    }

    private void goHome(){
        Intent intent = new Intent(ClientOrderViewDetailActivity.this, MainActivity.class);
        startActivity(intent);
    }
}
