/*
 * Order tracker menu screen with three entry points. Each entry point is a public method taking a
 * View, the form Android requires for methods named in a layout's onClick attribute. initiateOrder
 * and searchOrder both open the client picker and, once a client is chosen, start
 * OrderTrackingActivity or OrderSearchActivity with it under OrderSearchActivity.CLIENT_EXTRA.
 * orderMatrix opens the summary screen directly.
 */
package com.ralrazo.apps.androidapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.PickerActivity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.core.BaseActivity;

import java.io.Serializable;

public class OrderTrackerOptionsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_order_tracker_options);
        ((LinearLayout)findViewById(R.id.layout)).setBackgroundColor(getResources().getColor(R.color.colorBackground));
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        this.setTitle("Order Tracker");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // The up arrow only finishes this screen.
        if(item.getItemId() == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void initiateOrder(View view) {
        // Nothing is started until the picker reports a selection through the listener.
        PickerActivity.pick(PickerActivity.PickerType.CLIENT, this, new PickerActivity.ItemListener<ClientEntity>() {
            @Override
            public void onItemSelected(ClientEntity item) {
                Intent intent = new Intent(OrderTrackerOptionsActivity.this, OrderTrackingActivity.class);
                // Cast to Serializable because that is the putExtra overload OrderTrackingActivity
                // reads back.
                intent.putExtra(OrderSearchActivity.CLIENT_EXTRA, (Serializable) item);
                startActivity(intent);
            }
        });
    }

    public void searchOrder(View view) {
        PickerActivity.pick(PickerActivity.PickerType.CLIENT, this, new PickerActivity.ItemListener<ClientEntity>() {
            @Override
            public void onItemSelected(ClientEntity item) {
                Intent intent = new Intent(OrderTrackerOptionsActivity.this, OrderSearchActivity.class);
                // With only the client extra set, OrderSearchActivity titles itself by client and
                // filters by clientId.
                intent.putExtra(OrderSearchActivity.CLIENT_EXTRA, (Serializable) item);
                startActivity(intent);
            }
        });
    }

    public void orderMatrix(View view) {
        startActivity(new Intent(this, OrderTrackerSummaryActivity.class));
    }
}
