/*
 * Lists sku expiry records loaded in the background, filters them by client name as the user
 * types, and opens UpdateSkuExpiryActivity for a tapped row. onCreate shows a progress dialog and
 * starts SkuExpiriesConnector, which fills skuExpiryViewList off the UI thread; its onPostExecute
 * hides the dialog, resets matchingExpiries and binds the rows through populateSkuExpiries. The
 * search watcher and the click listener share matchingExpiries, so a tapped position is read
 * against whichever list is on screen. The refresh menu item repeats the load. The tapped record
 * is handed over through a static field on UpdateSkuExpiryActivity rather than through the intent.
 */
package com.ralrazo.apps.androidapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkuExpiriesViewActivity extends BaseActivity {
    /**
     * Full result of the last successful load; it stays null until a load succeeds, and each
     * successful fetch replaces it whole.
     */
    List<SkuExpiryView> skuExpiryViewList = null;
    /**
     * Holds the latest filter result that had matches. When it is not empty, list positions are
     * read against this list instead of the full one.
     */
    List<SkuExpiryView> matchingExpiries = new ArrayList<>();
    /**
     * SkuExpiriesConnector.onPostExecute hides whatever dialog this holds; the refresh item swaps
     * in a new one before starting a load, so the field must point at the dialog shown for the
     * running load.
     */
    ProgressDialog pDialog;
    ListView skuExpiriesListView;
    String error;
    EditText skuExpiriesSearchEdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sku_expiries_view);
        LinearLayout layout = findViewById(R.id.layout);
        layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        skuExpiriesSearchEdt = findViewById(R.id.searchbox);
        skuExpiriesListView = findViewById(R.id.skuexpirieslistview);

        pDialog = new ProgressDialog(this);
        // The hint names the client alias from Utility, the same label each row shows through the
        // "test" key.
        skuExpiriesSearchEdt.setHint("Search by " + Utility.getClientAlias(this));

        // The dialog is shown before the task starts because onPostExecute hides whatever pDialog
        // holds when the load ends.
        Utility.showProgressDialog("Getting sku expiries", pDialog);
        new SkuExpiriesConnector().execute();


        skuExpiriesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SkuExpiryView selectedSkuExpiryView = SkuExpiriesViewActivity.this.skuExpiryViewList.get(position);
                // With a filter active, the same position is reread from matchingExpiries; for
                // example, if a filter leaves two rows, tapping the second uses
                // matchingExpiries.get(1), not the second row of the full list.
                UpdateSkuExpiryActivity.selectedSkuExpiryView = matchingExpiries.isEmpty() ? selectedSkuExpiryView : matchingExpiries.get(position);

                //go to the update sku expiry activity which allows user to modify the row

                Intent intent = new Intent(SkuExpiriesViewActivity.this, UpdateSkuExpiryActivity.class);
                // UpdateSkuExpiryActivity gets its record only through the static field set above,
                // so that assignment must come before this call.
                startActivity(intent);
            }
        });

        skuExpiriesSearchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank or whitespace-only text drops the previous matches and shows every row again.
                if(s == null || s.toString().trim().isEmpty()){
                    // Clearing here makes later taps read the full list again.
                    matchingExpiries.clear();
                    populateSkuExpiries(skuExpiryViewList);
                } else{
                    // Matches are collected in a fresh list for each new filter so they do not pile
                    // up across keystrokes.
                    List<SkuExpiryView> found = new ArrayList<>();
                    // The filter is lowercased and trimmed, so " NORTH " becomes "north" and
                    // matches a client named "Northside".
                    final String filter = s.toString().toLowerCase().trim();
                    // While a load has not finished, skuExpiryViewList is null; it is treated as
                    // empty, so typing early finds nothing instead of failing.
                    for(SkuExpiryView skuExpiryView : skuExpiryViewList == null ? new ArrayList<SkuExpiryView>() : skuExpiryViewList){
                        // Only clientName is searched, as a case-insensitive substring.
                        if(skuExpiryView.clientName.toLowerCase().contains(filter)){
                            found.add(skuExpiryView);
                        }
                    }

                    // When nothing matches, neither matchingExpiries nor the list view changes, so
                    // the rows from the last filter or load stay on screen and taps still map to
                    // them.
                    if(!found.isEmpty()){
                        matchingExpiries = found;
                        populateSkuExpiries(matchingExpiries);
                    }
                }
            }
        });


    }

    // menus
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_client_order_activity_view, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        switch (id) {
            case R.id.refreshorders:
                // Refresh builds a fresh dialog and stores it in pDialog so the new load hides
                // this one.
                ProgressDialog pd = new ProgressDialog(this);
                Utility.showProgressDialog("Getting Sku Expiries...", pd);
                pDialog = pd;
                // fetch sku expiries again
                new SkuExpiriesConnector().execute();
                break;
            case R.id.newclientorder:
                submitNewExpiryRegister();
                break;
            case R.id.home:
                goHome();
                break;
        }
        // Every item, handled or not, still reaches the superclass handler, since the switch has
        // no return of its own.
        return super.onOptionsItemSelected(item);
    }

    private void goHome() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    private void submitNewExpiryRegister() {
        //go to client activity so that user can select client.
        OptionClientsActivity.selectedClientTask = OptionClientsActivity.ClientTask.SubmitSkuExpiryReport;
        Intent intent = new Intent(this, OptionClientsActivity.class);
        startActivity(intent);
    }

    /**
     * Loads the records on a background thread and binds them on the UI thread; the two halves
     * talk only through the skuExpiryViewList field.
     */
    private class SkuExpiriesConnector extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                Product product = new Product(SkuExpiriesViewActivity.this);
                // On failure this assignment never happens, so the list keeps its earlier value,
                // or null on the first load.
                skuExpiryViewList = product.findSalesRepSkuExpiryRegisters();
            } catch (IllegalStateException exp) {
                // IllegalStateException leads to the internet-down screen; any other exception is
                // only logged.
                Utility.launchInterneDownActivity(SkuExpiriesViewActivity.this);
            } catch (Exception exp) {
                Log.d("debug", exp.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            //dismiss the progress dialog
            Utility.hideProgressDialog(pDialog);

            //populate sku expiries list view
            matchingExpiries.clear();
            // Matches are cleared because positions from an old filter would not line up with
            // fresh data; the search box text is kept, so the unfiltered list shows until the user
            // types again.
            populateSkuExpiries(skuExpiryViewList);


        }
    }

    /**
     * Binds the given list, either the full one or the matches, to the list view through a new
     * SimpleAdapter. A null or empty list only shows a toast and leaves the current adapter in
     * place, so whatever rows were showing stay visible.
     */
    private void populateSkuExpiries(List<SkuExpiryView> skuExpiryViewList) {
        if (skuExpiryViewList == null || skuExpiryViewList.isEmpty()) {
            Utility.showToasty(this, "No Sku Epiries found");
        } else {
            //adapt the list to a listview
            List<Map<String, String>> listItems =
                    new ArrayList<>();
            for (SkuExpiryView skuExpiryViewItem : skuExpiryViewList) {
                Map<String, String> item = new HashMap<>();
                item.put("productName", skuExpiryViewItem.productName);
                item.put("productCode", skuExpiryViewItem.productCode);
                item.put("client", skuExpiryViewItem.clientName);
                item.put("batchNo", skuExpiryViewItem.batchNo);
                // quantity is an Integer, so String.valueOf takes the Object overload and a null
                // quantity shows as the text "null".
                item.put("quantity", String.valueOf(skuExpiryViewItem.quantity));
                item.put("expiryDate", skuExpiryViewItem.expiryDate);
                // Every row gets the same client alias, bound to the clientLabel view.
                item.put("test", Utility.getClientAlias(this));
                listItems.add(item);
            }

            // Keys and ids pair up by index, so "client" fills R.id.client and the last key,
            // "test", fills R.id.clientLabel; reordering one array without the other puts values
            // in the wrong views.
            String[] itemAdapterKeys = new String[]{
                    "client",
                    "productName",
                    "productCode",
                    "batchNo",
                    "expiryDate",
                    "quantity",
                    "test"
            };

            int[] itemAdapterIds = new int[]{
                    R.id.client,
                    R.id.product,
                    R.id.productCode,
                    R.id.batchNo,
                    R.id.expiryDate,
                    R.id.quantity,
                    R.id.clientLabel
            };

            SimpleAdapter adapter = new SimpleAdapter(
                    this,
                    listItems,
                    R.layout.skuexpirieslistitems,
                    itemAdapterKeys,
                    itemAdapterIds);

            // Each call replaces the previous adapter, so filtering rebuilds the row data instead
            // of filtering inside the adapter.
            skuExpiriesListView.setAdapter(adapter);
        }
    }
}
