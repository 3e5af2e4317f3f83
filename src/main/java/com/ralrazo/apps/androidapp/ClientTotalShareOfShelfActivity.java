/*
 * Records a client's total shelf size for one feedback category. onCreate loads the categories
 * into the spinner through the Connector task. updateClientShelfSize checks the input and then
 * runs Connector twice in a row: first a proximity check, then, only if that passes, the save. The
 * currentTask field decides what both doInBackground and onPostExecute do, so it must be set
 * before each execute, and onPostExecute itself changes it between the two runs. Results return
 * through the activity's fields rather than the task's return value.
 */
package com.ralrazo.apps.androidapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.data.entities.ComplexResponse;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class ClientTotalShareOfShelfActivity extends BaseActivity {

    Spinner categoriesSpinner;
    /**
     * Spinner positions index into this list, so it must stay the list the spinner adapter was
     * built from.
     */
    List<ClientFeedbackCategory> feedbackCategories = new ArrayList<>();

    EditText totalShareOfShelfEdt;
    /**
     * These fields are shared with Connector. updateClientShelfSize sets categoryId and
     * totalShelfSize, the SAVE step sends them, and it stores the reply in saveResponse.
     */
    String clientId, categoryId, category, totalShelfSize, saveResponse;

    Task currentTask;
    ProgressDialog pDialog;
    /**
     * This is static and is passed to proximitySuitable during the proximity check.
     */
    static ClientEntity selectedClient;

    ComplexResponse<Boolean> proximitySuitability;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_total_share_of_shelf);

        Intent cientIdIntent = getIntent();
        clientId = cientIdIntent.getStringExtra("com.ralrazo.apps.androidapp.ClientActivity_ID");

        categoriesSpinner = findViewById(R.id.categories);
        totalShareOfShelfEdt = findViewById(R.id.totalshelfsize);
        pDialog = new ProgressDialog(this);
        Utility.showProgressDialog("Getting categories...", pDialog);
        currentTask = Task.GETCATEGORIES;
        new Connector().execute();
    }

    /**
     * Returns early with a toast if no category is selected or the size is blank. Whitespace-only
     * input counts as blank, but any other text is sent exactly as typed, without trimming.
     */
    public void updateClientShelfSize(View view){
        Object selectedCategory = categoriesSpinner.getSelectedItem();
        if(selectedCategory == null){
            Utility.showToasty(ClientTotalShareOfShelfActivity.this, "Select a valid category");
            return;
        }

        Editable totalShelfSizeEtd = totalShareOfShelfEdt.getText();

        if(totalShelfSizeEtd == null || totalShelfSizeEtd.toString().trim().isEmpty()){
            Utility.showToasty(ClientTotalShareOfShelfActivity.this, "Provide a valid total shelf size");
        }else {
            category = selectedCategory.toString();
            totalShelfSize = totalShelfSizeEtd.toString();
            currentTask = Task.CHECK_PROXIMITY_SUITABILITY;
            pDialog = new ProgressDialog(this);
            // The category id is looked up by the spinner position in feedbackCategories, whose
            // order matches the adapter's.
            categoryId = feedbackCategories.get(categoriesSpinner.getSelectedItemPosition()).Id;

            // check proximity first, then save on success
            Utility.showProgressDialog("Saving...", pDialog);
            new Connector().execute();
        }
    }

    /**
     * Each value selects one branch in both doInBackground and onPostExecute.
     */
    enum Task{
        GETCATEGORIES,
        SAVE,
        CHECK_PROXIMITY_SUITABILITY,
    }

    /**
     * Each step starts a new Connector, because an AsyncTask instance can be executed only once.
     */
    class Connector extends AsyncTask<Void, Void, Void>{
        @Override
        protected Void doInBackground(Void... voids) {
            switch (currentTask){
                case GETCATEGORIES:

                    try {
                    feedbackCategories = new Client(ClientTotalShareOfShelfActivity.this).getShareOfShelfFeedbackCategories();
                    }catch (IllegalStateException ise){
                        Utility.launchInterneDownActivity(ClientTotalShareOfShelfActivity.this);
                    }
                    break;

                case SAVE:
                    try {
                        saveResponse = new Client(ClientTotalShareOfShelfActivity.this).saveClientTotalShareOfShelf(clientId, categoryId,totalShelfSize);
                    }catch (IllegalStateException ise){
                        Utility.launchInterneDownActivity(ClientTotalShareOfShelfActivity.this);
                    }
                    break;

                case CHECK_PROXIMITY_SUITABILITY:
                    SalesRep salesRep = new SalesRep(ClientTotalShareOfShelfActivity.this);
                    // proximitySuitable gets this activity and the static selectedClient, and
                    // onPostExecute reads the value and message of its result.
                    proximitySuitability = salesRep.proximitySuitable(selectedClient);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is hidden before the switch, so the SAVE run that follows a passing
            // proximity check has no visible progress dialog.
            Utility.hideProgressDialog(pDialog);
            switch (currentTask){
                case GETCATEGORIES:
                    ArrayAdapter<ClientFeedbackCategory> categoryAdapter =
                            new ArrayAdapter<ClientFeedbackCategory>(
                                    ClientTotalShareOfShelfActivity.this,
                                    android.R.layout.simple_spinner_item,
                                    feedbackCategories);
                    categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    categoriesSpinner.setAdapter(categoryAdapter);
                    break;
                case SAVE:
                    // Only the exact replies "added" and "already set" close the screen. Any other
                    // reply, null included, leaves it open with no message.
                    if("added".equals(saveResponse)) {
                        Utility.showToasty(ClientTotalShareOfShelfActivity.this, "Successfully saved");
                        finish();
                    }else if("already set".equals(saveResponse)){
                        Utility.showToasty(ClientTotalShareOfShelfActivity.this,
                                "Shelf total size already set for this "+Utility.getClientAlias(ClientTotalShareOfShelfActivity.this)+" and category");
                        finish();
                    }
                    break;

                case CHECK_PROXIMITY_SUITABILITY:
                    // currentTask is switched to SAVE before the next Connector starts, because
                    // that task reads the field in doInBackground.
                    if(proximitySuitability.value) {
                        currentTask = Task.SAVE;
                        new Connector().execute();
                    } else {
                        Utility.showToasty(ClientTotalShareOfShelfActivity.this, proximitySuitability.message);
                    }
                    break;

            }
        }
    }

}
