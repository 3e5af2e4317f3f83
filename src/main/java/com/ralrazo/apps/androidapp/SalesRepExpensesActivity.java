/*
 * Shows the signed-in rep's expenses in a list with a running total, and opens a receipt when a
 * row has one. Loading runs through the inner AsyncTask SalesRepsExpensesConnector: the activity
 * sets currenttask, shows progressDialog and executes it. doInBackground then fills
 * salesRepExpenses, and onPostExecute turns that list into rows, updates the status text and hides
 * the dialog. Row clicks index back into salesRepExpenses by position, so that list and the
 * adapter rows must stay in the same order. currenttask, progressDialog and salesRepExpenses are
 * fields shared between the UI thread and the background task.
 */
package com.ralrazo.apps.androidapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.torlarex.common.Upload;
import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.activities.ReceiptScanActivity;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.util.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SalesRepExpensesActivity extends BaseActivity {
    ProgressDialog pDialog, progressDialog;
    /**
     * Filled by the background task and set to null when the fetch fails. It is read by
     * onPostExecute and by the row click listener.
     */
    List<SalesRepExpenseEntity> salesRepExpenses;
    ListView salesRepExpensesListView;
    TextView salesRepExpensesStatusTv;
    File file;
    String filePath;
    List<Map<String, String>> expensesMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_rep_expenses);

        RelativeLayout relativeLayout = findViewById(R.id.layout);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            relativeLayout.setBackgroundColor(getColor(R.color.colorBackground));
        }

        salesRepExpensesStatusTv = findViewById(R.id.expensesappmisc);
        salesRepExpensesListView = findViewById(R.id.salesrepexpenseslistview);

        // make a call to get all the sales reps expenses
        progressDialog = new ProgressDialog(this);

        Utility.showProgressDialog("Loading Expenses...", progressDialog);

        // currenttask must be set before execute(), because both doInBackground and onPostExecute
        // branch on it when they run.
        currenttask = CURRENTTASK.GET_EXPENSES;
        new SalesRepsExpensesConnector().execute();

        salesRepExpensesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into salesRepExpenses because onPostExecute built one
                // row per entity, in list order.
                final SalesRepExpenseEntity salesRepExpense = salesRepExpenses.get(position);
                try {
                    // check if the receipt field is populated
                    if (salesRepExpense.receiptUrl == null || salesRepExpense.receiptUrl.trim().isEmpty()) {
                        Utility.showToasty(SalesRepExpensesActivity.this,"Receipt not uploaded");
                    } else {
                        // Only the receipt URL is handed over, under the "receiptpath" extra that
                        // ReceiptScanActivity reads.
                        final Intent intent = new Intent(SalesRepExpensesActivity.this, ReceiptScanActivity.class);
                        intent.putExtra("receiptpath", salesRepExpense.receiptUrl);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    Log.d("debug", e.getMessage());

                    // The toast names the part of receiptUrl after its first "/"; for
                    // "receipts/Scan.PDF" indexOf gives 8, substring(9) gives "Scan.PDF", and the
                    // toast shows "scan.pdf".
                    Utility.showToasty(SalesRepExpensesActivity.this,"No app found to open " + salesRepExpense.receiptUrl.substring(salesRepExpense.receiptUrl.indexOf("/") + 1).toLowerCase() + ". Get a suitable app to view");
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.salesreps_expenses_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.newexpense:
                placeNewExpense();
                break;
            case R.id.refreshexpenses:
                // A new dialog replaces the field, so onPostExecute hides the one shown for this
                // refresh.
                progressDialog = new ProgressDialog(this);

                Utility.showProgressDialog("Loading Expenses...", progressDialog);

                currenttask = CURRENTTASK.GET_EXPENSES;
                new SalesRepsExpensesConnector().execute();
                break;
            case R.id.home:
                goHome();
                break;
        }

        // After handling, the click still goes to the BaseActivity handler, and its return value
        // is passed back.
        return super.onOptionsItemSelected(item);
    }

    private void goHome() {
        Intent home = new Intent(this, MainActivity.class);
        startActivity(home);
    }

    private void placeNewExpense() {
        // The new-expense screen receives this instance through a static field that is set just
        // before it starts.
        NewSalesRepExpenseActivity.salesRepExpensesActivity = this;
        Intent intent = new Intent(this, NewSalesRepExpenseActivity.class);
        startActivity(intent);
    }

    private void displayReceipt(File file) {
        // The extension is everything after the last dot of the absolute path;
        // "/data/x/receipt.pdf" gives "pdf", which MimeTypeMap maps to the MIME type for the
        // viewer intent.
        final String extension = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf(".") + 1);
        final String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        final Intent intent = new Intent();

        intent.setAction(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), type);

        startActivityForResult(intent, 10);

        // The file field is cleared once the viewer has been launched.
        this.file = null;
    }

    /**
     * Runs one of two jobs chosen by currenttask. It reads and writes the activity's fields
     * directly instead of passing values through its type parameters.
     */
    private class SalesRepsExpensesConnector extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            if (currenttask == CURRENTTASK.GET_EXPENSES) {
                final SalesRepExpense salesRepExpense = new SalesRepExpense(SalesRepExpensesActivity.this);

                // getExpenses already turns network and parse errors into null, so this catch
                // mainly sees the no-connection IllegalStateException.
                try {
                    salesRepExpenses = salesRepExpense.getExpenses();
                } catch (Exception e) {
                    // not connected to the internet
                    Utility.hideProgressDialog(progressDialog);
                    Utility.launchInterneDownActivity(SalesRepExpensesActivity.this);
                }
            } else if (currenttask == CURRENTTASK.DOWNLOAD_FILE) {
                Upload.downloadFile(url, filePath);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (currenttask == CURRENTTASK.GET_EXPENSES) {
                // A null list means the fetch failed. The adapter is cleared, but the status text
                // keeps whatever it showed before.
                if (salesRepExpenses != null) {
                    if (!salesRepExpenses.isEmpty()) {
                        expensesMap = new ArrayList<>();
                        // The sum is taken over the raw double amounts; only the displayed text is
                        // formatted.
                        double total = 0;

                        for (SalesRepExpenseEntity salesRepExpense : salesRepExpenses) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("amount", Utility.formatCurrency(salesRepExpense.amount));
                            map.put("datePlaced", salesRepExpense.datePlaced);
                            // An empty receiptUrl marks a row without a receipt. isEmpty is called
                            // directly, so receiptUrl is expected to be non-null, as getString
                            // supplies.
                            map.put("receipt", !salesRepExpense.receiptUrl.isEmpty() ? "Yes-Click to View" : "Not Uploaded");
                            map.put("details", salesRepExpense.details);

                            total += salesRepExpense.amount;

                            // The status text is rewritten on every row, so after the loop it
                            // shows the full sum; amounts 10.5 and 4.5 show 10.5 and then 15.0,
                            // formatted as currency.
                            salesRepExpensesStatusTv.setText("Expenses Total: " + Utility.formatCurrency(total));
                            expensesMap.add(map);
                        }

                        // The key and id arrays pair up by index, so "amount" fills expenseamount
                        // and "receipt" fills expensereceipt.
                        SimpleAdapter adapter = new SimpleAdapter(SalesRepExpensesActivity.this, expensesMap, R.layout.salesrep_expenses_list_entry, new String[]{"amount", "datePlaced", "details", "receipt"}, new int[]{R.id.expenseamount, R.id.expensedateplaced, R.id.expensedetails, R.id.expensereceipt});
                        salesRepExpensesListView.setAdapter(adapter);
                    } else {
                        salesRepExpensesListView.setAdapter(null);
                        salesRepExpensesStatusTv.setText("No Sales reps expenses found");
                    }
                } else {
                    salesRepExpensesListView.setAdapter(null);
                }
            } else if (currenttask == CURRENTTASK.DOWNLOAD_FILE) {
                // The download branch wraps filePath in a File and hands it to the system viewer
                // through displayReceipt.
                file = new File(filePath);

                Utility.hideProgressDialog(progressDialog);

                // display the downloaded file
                displayReceipt(file);
            }

            // Called for both tasks, so the dialog is hidden after either one; on the download
            // path it was already hidden above.
            Utility.hideProgressDialog(progressDialog);
        }
    }

    /**
     * Job selector read by both halves of SalesRepsExpensesConnector.
     */
    enum CURRENTTASK {
        DOWNLOAD_FILE, GET_EXPENSES
    }

    ;

    CURRENTTASK currenttask;
    String url;
}
