/*
 * Lets the user change the quantity and comments of one SKU expiry record and sends the change to
 * the server. The record comes from the static selectedSkuExpiryView, which must be set before
 * this activity starts, since onCreate reads it to fill and lock the product, code, batch and
 * expiry fields. submitSkuExpiryReportStatus checks the inputs and starts
 * UpdateSkuExpiryConnector, whose reply in response decides whether the activity finishes or stays
 * open with a message.
 */
package com.ralrazo.apps.androidapp;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.HashMap;
import java.util.Map;

public class UpdateSkuExpiryActivity extends BaseActivity {
    TextView appStatusTv; 
    EditText productNameEdt;
    EditText productCodeEdt;
    EditText batchNoEdt;
    EditText quantityEdt;
    EditText expiryDateEdt;
    EditText commentsEdt;

    String quantity;
    String comments;

    /**
     * Static so the caller can hand over the record before starting the activity; a null value
     * makes onCreate throw.
     */
    public static SkuExpiryView selectedSkuExpiryView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_sku_expiry);

        LinearLayout layout = findViewById(R.id.layout);
        if (Build.VERSION.SDK_INT >= 23) {
            layout.setBackgroundColor(getColor(R.color.colorBackground));
        }


        appStatusTv = findViewById(R.id.appstatus);
        appStatusTv.setText("Update expiry report for " + selectedSkuExpiryView.productName);

        productNameEdt = findViewById(R.id.productName);
        productCodeEdt = findViewById(R.id.productCode);
        batchNoEdt = findViewById(R.id.batchNo);
        quantityEdt = findViewById(R.id.quantity);
        expiryDateEdt = findViewById(R.id.expiryDate);
        commentsEdt = findViewById(R.id.comments);

        productNameEdt.setText(selectedSkuExpiryView.productName);
        productCodeEdt.setText(selectedSkuExpiryView.productCode);
        batchNoEdt.setText(selectedSkuExpiryView.batchNo);
        expiryDateEdt.setText(selectedSkuExpiryView.expiryDate);

        // Only quantity and comments stay editable; the other four fields just show the record.
        productNameEdt.setEnabled(false);
        productCodeEdt.setEnabled(false);
        batchNoEdt.setEnabled(false);
        expiryDateEdt.setEnabled(false);
    }

    public void submitSkuExpiryReportStatus(View v){
        Editable quantityEditable = quantityEdt.getText();
        Editable commentsEditable = commentsEdt.getText();

        // A blank comment keeps the field's earlier value, which is null until a non-blank comment
        // has been given.
        if(commentsEdt != null && !commentsEditable.toString().trim().isEmpty())
            comments = commentsEditable.toString();


        // The text must parse as an int exactly as typed: "12" passes, while " 12", "1.5" or a
        // value above Integer.MAX_VALUE throws and stops the submit with a toast. A blank field
        // skips the check and leaves quantity at its last value, null on the first submit.
        if(quantityEditable != null && !quantityEditable.toString().trim().isEmpty()) {
            try {
                int quantInt = Integer.valueOf(Integer.parseInt(quantityEditable.toString()));
                quantity = quantityEditable.toString();
            }
            catch (NumberFormatException nfe){
                Utility.showToasty(this, "Provide a valid quantity");
                return;
            }
        }

        // response is reset so an earlier reply cannot be read as this submit's result.
        response = null;
        pDialog = new ProgressDialog(this);
        Utility.showProgressDialog("Updating status...", this.pDialog);
        new UpdateSkuExpiryConnector().execute();
    }

    /**
     * pDialog, response and error are shared with UpdateSkuExpiryConnector; response is written on
     * its background thread and read in onPostExecute.
     */
    ProgressDialog pDialog;
    String response;
    String error;

    private class UpdateSkuExpiryConnector extends AsyncTask<Void, Void, Void>{

        @Override
        protected Void doInBackground(Void... voids) {


            try {
                Map<String, String> parameters = new HashMap<>();
                parameters.put("action", "update_sku_expiry");
                parameters.put("skuExpiryId", selectedSkuExpiryView.id);
                parameters.put("newQuantity", quantity);
                parameters.put("newComments", comments);
                Product product = new Product(UpdateSkuExpiryActivity.this);
                response = product.updateSkuExpiry(parameters);

            } catch (IllegalStateException e) {
                // An IllegalStateException opens Utility's offline screen; other exceptions keep
                // only their message in error, and in both cases response stays null.
                Utility.launchInterneDownActivity(UpdateSkuExpiryActivity.this);
            } catch(Exception e) {
                Log.d("debug", e.toString());
                error = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            Utility.hideProgressDialog(pDialog);
            // Only the exact text updated counts as success and closes the screen; any other reply
            // is shown as it is, and no reply gives a generic retry message.
            if(response != null && response.equals("updated")) {
                Utility.showToasty(UpdateSkuExpiryActivity.this, "Successfully updated");
                finish();
            } else if(response != null){
                Utility.showToasty(UpdateSkuExpiryActivity.this, response);
            } else {
                Utility.showToasty(UpdateSkuExpiryActivity.this, "Could not submit try again");
            }
        }

    }
}
