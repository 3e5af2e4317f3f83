/*
 * Screen that only shows the stock query layout, with no behavior beyond BaseActivity.
 */
package com.ralrazo.apps.androidapp;

import android.os.Bundle;

import com.ralrazo.apps.androidapp.core.BaseActivity;

public class StockQuery extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_query);
    }

}
