package com.ralrazo.apps.androidapp.activities.sales_analysis;

import android.os.Bundle;
import android.widget.TextView;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.activities.DateRangeReportActivity;
import com.ralrazo.apps.androidapp.data.entities.ClientSalesAnalysisEntity;
import com.ralrazo.apps.androidapp.data.networking.ClientRestAPI;
import com.ralrazo.apps.androidapp.util.Utility;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Client sales analysis report: sales amount and quantity per client for a date range (by default
 * the month to date), fetched a page at a time.
 */
public class SalesAnalysisActivity extends DateRangeReportActivity<ClientSalesAnalysisEntity> {

    private double amount = 0.0;
    private double quantity = 0.0;

    public SalesAnalysisActivity() {
        super(R.layout.activity_sales_analysis, R.id.clientSalesList, false, "An error occurred");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onReload() {
        amount = 0.0;
        quantity = 0.0;
    }

    @Override
    protected Observable<ClientSalesAnalysisEntity> getReportPage(ClientRestAPI api, String startDate, String endDate, int page) {
        return api.getSalesAnalysisReport(startDate, endDate, page);
    }

    @Override
    protected void addRows(ClientSalesAnalysisEntity entity, List<Map<String, String>> rows) {
        if (entity.data != null) {
            for (ClientSalesAnalysisEntity.ClientSales clientSales : entity.data) {
                Map<String, String> row = new HashMap<>();
                row.put("title", clientSales.clientName);
                row.put("figures", "Amount: " + Utility.formatCurrency(clientSales.value)
                        + "   Quantity: " + clientSales.quantity);
                rows.add(row);
                amount += clientSales.value;
                quantity += clientSales.quantity;
            }
        }
    }

    @Override
    protected int totalPages(ClientSalesAnalysisEntity entity) {
        return entity.totalPages;
    }

    @Override
    protected void showSummary(List<Map<String, String>> rows) {
        TextView total = findViewById(R.id.total);
        total.setText("Total Amount: " + Utility.formatCurrency(amount) + ", Total quantity: " + quantity);
    }
}
