package com.ralrazo.apps.androidapp.activities.sales_analysis;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.data.entities.ProductSalesClientSales;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows one product's sales per client, as handed over by the product sales analysis (extras
 * "name" and "sales").
 */
public class ProductSalesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_sales);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        String name = getIntent().getStringExtra("name");
        List<ProductSalesClientSales> sales =
                (List<ProductSalesClientSales>) getIntent().getSerializableExtra("sales");

        ((TextView) findViewById(R.id.productName)).setText(name);

        List<Map<String, String>> rows = new ArrayList<>();
        double amount = 0.0;
        double quantity = 0.0;
        if (sales != null) {
            for (ProductSalesClientSales clientSales : sales) {
                Map<String, String> row = new HashMap<>();
                row.put("client", clientSales.clientName);
                row.put("figures", "Amount: " + Utility.formatCurrency(clientSales.value)
                        + "   Quantity: " + clientSales.quantity);
                rows.add(row);
                amount += clientSales.value;
                quantity += clientSales.quantity;
            }
        }

        ((TextView) findViewById(R.id.productSalesTotal)).setText("Total Amount: "
                + Utility.formatCurrency(amount) + ", Total quantity: " + quantity);

        ((ListView) findViewById(R.id.clientSalesList)).setAdapter(new SimpleAdapter(this, rows,
                android.R.layout.simple_list_item_2, new String[]{"client", "figures"},
                new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
