package com.ralrazo.apps.androidapp.activities.clients;

import android.view.View;
import android.widget.TextView;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.activities.DateRangeReportActivity;
import com.ralrazo.apps.androidapp.data.entities.ClientInvoiceEntity;
import com.ralrazo.apps.androidapp.data.networking.ClientRestAPI;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * A client's invoices for a date range (by default the month to date), from
 * /rest/client/invoicehistory a page at a time. The client code comes as a String under
 * "clientCode".
 */
public class ClientInvoiceHistoryActivity extends DateRangeReportActivity<ClientInvoiceEntity> {

    public ClientInvoiceHistoryActivity() {
        super(R.layout.activity_client_invoice_history, R.id.invoicesList, true, "You might not be connected to the internet");
    }

    @Override
    protected Observable<ClientInvoiceEntity> getReportPage(ClientRestAPI api, String startDate, String endDate, int page) {
        return api.getClientInvoiceHistory(getIntent().getStringExtra("clientCode"), startDate, endDate, page);
    }

    @Override
    protected void addRows(ClientInvoiceEntity entity, List<Map<String, String>> rows) {
        if (entity != null && entity.data != null) {
            for (ClientInvoiceEntity.Invoice invoice : entity.data) {
                Map<String, String> row = new HashMap<>();
                row.put("title", invoice.InvoiceNo + "  " + invoice.Date);
                row.put("figures", "Amount: " + Utility.formatCurrency(invoice.Amount)
                        + "   Balance: " + Utility.formatCurrency(invoice.Balance));
                rows.add(row);
            }
        }
    }

    @Override
    protected int totalPages(ClientInvoiceEntity entity) {
        return entity != null ? entity.totalPages : 0;
    }

    @Override
    protected void showSummary(List<Map<String, String>> rows) {
        TextView empty = findViewById(R.id.empty);
        empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
