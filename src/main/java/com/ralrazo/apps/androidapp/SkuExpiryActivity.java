/*
 * Collects a sku expiry report for one product at one client, validates it, checks that the sales
 * rep is close enough to the client, and then submits it. The client id and name arrive as intent
 * extras. The product and client objects come through the static selectedProduct and
 * selectedClient fields, which must be set before the submit button is used. The expiry date is
 * filled only from a date picker dialog. submitSkuExpiryReport copies the validated inputs into
 * fields and starts ProximitySuitabilityWorker; only if that check passes does it start
 * SkuExpiryConnector, which posts the report and closes the screen when the server answers
 * "saved".
 */
package com.ralrazo.apps.androidapp;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.data.entities.ComplexResponse;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.HashMap;
import java.util.Map;

public class SkuExpiryActivity extends BaseActivity {

    /**
     * Read by SkuExpiryConnector for the product name and code, so it must be non-null by the time
     * a report is sent.
     */
    public static ProductEntity selectedProduct;
    public static ClientEntity selectedClient; // Use this to confirm client proximity before allowing save
    /**
     * clientId and clientName come from the intent; the others are filled by submitSkuExpiryReport
     * on the UI thread and read by SkuExpiryConnector on a background thread.
     */
    String clientId, clientName, batchNo, quantity, expiryDate, comments, productName, productCode;
    TextView statusText;
    EditText batchNoEdt, commentsEdt, expiryDateEdt, quantityEdt;
    ProgressDialog pDialog;
    /**
     * Written during SkuExpiryConnector's background work and read in its onPostExecute; result
     * holds the reply text, and error holds the message of any exception other than a connection
     * failure.
     */
    String error, result;
    /**
     * Set by ProximitySuitabilityWorker in the background and read in its onPostExecute.
     */
    ComplexResponse<Boolean> proximitySuitability;


    /**
     * Id passed to showDialog and matched in onCreateDialog to build the date picker.
     */
    final int DATE_PICKER_FROM = 1;
    final int TIME_FROM = 2;
    final int TIME_TO = 3;

    /**
     * Last date picked; month is zero-based, as the DatePicker reports it.
     */
    int year;
    int month;
    int day;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sku_expiry);

        final ScrollView scrollView = findViewById(R.id.scroll);
        final LinearLayout layout = findViewById(R.id.layout);

        scrollView.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        // A missing extra leaves the field null, and the status text then shows the word null.
        clientId = getIntent().getStringExtra("com.ralrazo.apps.androidapp.ClientActivity_ID");
        clientName = getIntent().getStringExtra("com.ralrazo.apps.androidapp.activities.clients.ClientActivity");

        statusText = findViewById(R.id.appstatus);
        statusText.setText("Submit sku expiry report for " + clientName);

        batchNoEdt = findViewById(R.id.batchNo);
        quantityEdt = findViewById(R.id.quantity);
        expiryDateEdt = findViewById(R.id.expiryDate);
        commentsEdt = findViewById(R.id.comments);


        expiryDateEdt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The picker opens on finger lift. Returning true consumes every touch, so the
                // EditText's own touch handling, such as placing a cursor, does not run.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showDialog(DATE_PICKER_FROM);
                }
                return true;
            }
        });

    }

    private final DatePickerDialog.OnDateSetListener datePickerListener
            = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;

            // set selected date into text view
            if (month < 9) {
                // Month indexes 0 to 8 are January to September, so they get a leading zero after
                // adding one; day 5 with month index 2 gives "05/03/", then the year and a
                // trailing space.
                expiryDateEdt.setText(new StringBuilder().append(day < 10 ? "0" + day : day).append("/").append("0" + (month + 1)).append("/").append(year).append(" "));
            } else {
                // From October on the month number already has two digits, so index 10 gives "11";
                // the trailing space stays in the submitted expiryDate since it is never trimmed.
                expiryDateEdt.setText(new StringBuilder().append(day < 10 ? "0" + day : day).append("/").append(month + 1).append("/").append(year).append(" "));
            }

        }
    };

    /**
     * With the Activity's managed dialogs, this runs only the first time an id is shown, and the
     * dialog is reused after that, so the picker's starting date comes from the first opening. Ids
     * other than DATE_PICKER_FROM get no dialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_PICKER_FROM:
                // set date picker as current date
                return new DatePickerDialog(this, datePickerListener,
                        Utility.getDateComponent(Utility.DateComponent.YEAR),
                        Utility.getDateComponent(Utility.DateComponent.MONTH),
                        Utility.getDateComponent(Utility.DateComponent.DAY)
                );
        }
        return null;
    }

    /**
     * Checks run in order, and the first failure shows a toast and returns, so nothing is sent.
     * For quantity, "2.5" passes, while "0", "-3" and "abc" are all rejected; the accepted text is
     * kept as typed, not as the parsed number.
     */
    public void submitSkuExpiryReport(View v) {
        Editable batchNoText = batchNoEdt.getText();
        Editable quantityText = quantityEdt.getText();
        Editable expiryDateText = expiryDateEdt.getText();
        Editable commentsText = commentsEdt.getText();

       // check fields for empty inputs

        if (batchNoText == null || batchNoText.toString().trim().isEmpty()) {
            Utility.showToasty(this, "Provide a valid batch no.");
            return;
        }else
            this.batchNo = batchNoText.toString();

        if (quantityText == null || quantityText.toString().trim().isEmpty()) {
            Utility.showToasty(this, "Provide a valid quantity");
            return;
        } else{
            try {
                double qty = Double.parseDouble(quantityText.toString());
                if (qty <= 0) {
                    Utility.showToasty(this, "Provide a valid quantity");
                   return;
                }
            } catch (NumberFormatException e){
                Utility.showToasty(this, "Provide a valid quantity");
                return;
            }
        }

        // Unlike the other checks this one does not trim, but the date picker always writes a
        // non-blank value.
        if (expiryDateText == null || expiryDateText.toString().isEmpty()) {
            Utility.showToasty(this, "Provide a valid expiry date");
            return;
        } else
            this.expiryDate = expiryDateText.toString();

        // Quantity is stored only after every required field has passed.
        this.quantity = quantityText.toString();

        // Comments are optional and become an empty string when absent.
        if (commentsText == null)
            this.comments = "";
        else
            this.comments = commentsText.toString();

        // check proximity suitability
        new ProximitySuitabilityWorker().execute();

    }


    /**
     * Sends the report and shows the outcome. Its params mix the validated fields with the static
     * selectedProduct and the user email from Utility.
     */
    private class SkuExpiryConnector extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {
            //request parameters in key value pairs
            Map<String, String> skuExpiryParams = new HashMap<>();
            skuExpiryParams.put("clientId", clientId);
            skuExpiryParams.put("productName", selectedProduct.name);
            skuExpiryParams.put("productCode", selectedProduct.productCode);
            skuExpiryParams.put("batchNo", batchNo);
            skuExpiryParams.put("quantity", quantity);
            skuExpiryParams.put("expiryDate", expiryDate);
            skuExpiryParams.put("comments", comments);
            skuExpiryParams.put("action", "submit_sku_expiry_report");
            skuExpiryParams.put("salesRepEmail", Utility.getUserEmail(SkuExpiryActivity.this));

            try {
                Product product = new Product(SkuExpiryActivity.this);
                // result keeps the reply text, which onPostExecute compares with "saved".
                result = product.submitSkuExpiryReport(skuExpiryParams);
            } catch (IllegalStateException exp) {
                // A connection failure goes to the internet-down screen and sets neither result
                // nor error, so onPostExecute shows no toast.
                Utility.launchInterneDownActivity(SkuExpiryActivity.this);
            } catch (Exception exp){
                error = exp.getMessage();
                Log.d("d", exp.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            //dismiss the progress dialog
            Utility.hideProgressDialog(pDialog);
            // show whether the report was submitted
            if ((SkuExpiryActivity.this.result != null) && (SkuExpiryActivity.this.result.equals("saved"))) {
                Utility.showToasty(SkuExpiryActivity.this, "Successfully submitted");
                finish();
            } else if (error != null) {
                Utility.showToasty(SkuExpiryActivity.this, error + ". Could not submit. Try again.");
            }
        }
    }

    /**
     * This task checks whether the sales rep is close enough to the selected client and
     * runs the report submission task (SkuExpiryConnector) if so
     */
    private class ProximitySuitabilityWorker extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs on a background thread with no try, so any exception from proximitySuitable is
            // not caught here.
            proximitySuitability = new SalesRep(SkuExpiryActivity.this)
                    .proximitySuitable(selectedClient);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // value is unboxed, so proximitySuitability and its value must both be set. When the
            // check fails, its message is shown and no report is sent.
            if(proximitySuitability.value){
                // A new dialog is created just before the connector starts, so the connector's
                // onPostExecute hides this one.
                SkuExpiryActivity.this.pDialog = new ProgressDialog(SkuExpiryActivity.this);
                Utility.showProgressDialog("Submitting report...", pDialog);
                new SkuExpiryConnector().execute();
            } else{
                Utility.showToasty(SkuExpiryActivity.this, proximitySuitability.message);
            }
        }
    }
}
