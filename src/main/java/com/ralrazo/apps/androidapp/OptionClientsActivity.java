/*
 * Lists the sales rep's clients, lets the user filter them by name, and sends the picked client on
 * to whichever screen the static selectedClientTask names. Clients come first from the local
 * SQLite store through an Rx/LiveData chain; when that store is empty, or the user taps refresh,
 * they are fetched over the network and saved back. The task, survey and POSM allocation arrive in
 * static fields set by the launching screen, and the chosen client is passed on through static
 * fields or intent extras. Customer settings load in the background and decide whether incomplete
 * client details must be fixed in a dialog before moving on.
 */
package com.ralrazo.apps.androidapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.activities.all_products_selection.AllProductsSelectionActivity;
import com.ralrazo.apps.androidapp.activities.clients.ClientViewModel;
import com.ralrazo.apps.androidapp.activities.competitor_activity_tracker.CompetitorTrackerActivity;
import com.ralrazo.apps.androidapp.activities.new_client.NewClientViewModel;
import com.ralrazo.apps.androidapp.activities.new_survey.NewSurveyActivity;
import com.ralrazo.apps.androidapp.activities.posm_distribution.PosmDistributionActivity;
import com.ralrazo.apps.androidapp.activities.product_category.ProductCategoriesViewActivity;
import com.ralrazo.apps.androidapp.activities.submit_promotions.SubmitPromotionActivity;
import com.ralrazo.apps.androidapp.activities.survey.SurveyActivity;
import com.ralrazo.apps.androidapp.activities.surveys.SurveysActivity;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.data.entities.SurveyEntity;
import com.ralrazo.apps.androidapp.data.networking.ClientRestAPI;
import com.ralrazo.apps.androidapp.dialogs.ClientContactsDialog;
import com.ralrazo.apps.androidapp.repositories.ClientsRepository;
import com.ralrazo.apps.androidapp.util.RxJavaHelper;
import com.ralrazo.apps.androidapp.util.Utility;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("Duplicates")
public class OptionClientsActivity extends BaseActivity implements ClientContactsDialog.NoticeDialogListener {

    /**
     * Picks the destination screen in chooseNextClientAction; the launching screen sets
     * selectedClientTask to one of these before starting this activity.
     */
    public enum ClientTask {
        SurveysTask, FocusBrandsTask, SetClientTotalShelfSize, ShortExpiresTracker, SubmitCategoryShareOfShelf,
        SubmitSkuExpiryReport, SubmitProductPricesReport, SubmitProductDamagesReport,
        AllocatePosm, CompetitorActivityTracker, SubmitPromotion, InitiateOrder
    }

    /**
     * Marks which job SurveyClientsWorker runs, so that its background step and onPostExecute take
     * the same branch.
     */
    enum Task {
        GetClients, GetPreviousSurveyResultsSubmission
    }

      List<ClientEntity> salesRepClients = null;
     /**
      * Static so other screens can read the full loaded list; it holds the same list as
      * salesRepClients and is cleared in onDestroy unless the screen is only being recreated.
      */
     public static List<ClientEntity> clientsList;
     RalrazoApplication appContext;
     EditText edtSearch;
     ClientViewModel viewModel;
     ClientsRepository clientsRepository;
     /**
      * Set by the caller before a SurveysTask launch; chooseNextClientAction reads it without a
      * null check on that path.
      */
     public static SurveyEntity mSurvey;
     public static SalesRepPosmAllocationView selectedPosmAllocation;
     public static ClientTask selectedClientTask;
     SurveyResultView previousSurveySubmission = null;
     ProgressDialog progressDialog;
     Task currentTask;
     ClientEntity clientEntity = null;
    /**
     * Holds the current search hits in display order; the click handler uses it instead of
     * clientsList whenever it is non-empty, so row positions line up with the filtered rows.
     */
    List<ClientEntity> matchingClients = new ArrayList<>();
    private ClientRestAPI clientRestAPI;
    ListView salesRepClientsListView;
    private NewClientViewModel mModel;
    private CustomerSetting mSetting;
    /**
     * Starts false, so client details are checked until the settings observer reports otherwise.
     */
    private boolean mHideOptionalFields = false;
    private String promotionId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_clients);
        // onPostExecute runs on the main thread, which cannot happen before onCreate returns, so
        // mModel is already assigned by the time SettingsWorker uses it.
        new SettingsWorker().execute();
        clientRestAPI = new ClientRestAPI(this);
        viewModel = ViewModelProviders.of(this).get(ClientViewModel.class);
        mModel = ViewModelProviders.of(this).get(NewClientViewModel.class);
        // Receives the settings that SettingsWorker pushes into mModel and copies the flag used by
        // the item click handler.
        mModel.getSettings().observe(this, customerSetting -> {
            if (customerSetting != null) {
                mHideOptionalFields = customerSetting.hideOptionalClientDetails;
            }
        });

        salesRepClientsListView = findViewById(R.id.surveyclientslistview);
        edtSearch = findViewById(R.id.clients_search);
        RelativeLayout layout = findViewById(R.id.rvLayout);
        layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The plural is built by appending "s", so an alias of "Outlet" gives the title
            // "Outlets".
            getSupportActionBar().setTitle(Utility.getClientAlias(this) + "s");
        }
        loadClients();
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing before the first load finishes is ignored; the list is still empty at
                // that point.
                if(clientsList==null){
                    return;
                }
                // Cleared on every change, so erasing the search text also empties it, and clicks
                // then fall back to clientsList positions.
                matchingClients.clear();
                if (s != null && !s.toString().isEmpty()) {
                    // Matching is a case-insensitive substring test: "ma" matches both "Mama
                    // Store" and "Kamau Shop".
                    String filterString = s.toString().toLowerCase();
                    for (ClientEntity c : clientsList) {
                        if (c.name.toLowerCase().contains(filterString)) {
                            matchingClients.add(c);
                        }
                    }
                    // When the filter matches nothing, the list is shown empty and
                    // matchingClients stays empty.
                    applyClientsAdapter(matchingClients);
                } else {
                    applyClientsAdapter(clientsList);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        appContext = (RalrazoApplication) getApplicationContext();

        salesRepClientsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index the list that is currently shown. With the filter "ma" showing
                // [Mama Store, Kamau Shop], tapping row 1 yields matchingClients.get(1), Kamau
                // Shop.
                clientEntity = clientsList.get(position);
                if (!matchingClients.isEmpty()) {
                    clientEntity = matchingClients.get(position);
                }
                // Shared with ClientViewModel so the selection outlives this callback.
                viewModel.selectedClient = clientEntity;

                // With optional details hidden, the completeness check is skipped and the client
                // goes straight on.
                if (mHideOptionalFields) {
                    chooseNextClientAction(clientEntity);
                    return;
                }

                boolean validated = Utility.checkClientDetails(clientEntity);
                if (validated) {
                    chooseNextClientAction(clientEntity);
                } else {
                    // The dialog reports back through onDialogPositiveClick, which relies on the
                    // clientEntity field set above.
                    Utility.promptUserToUpdateClient(getSupportFragmentManager(),
                            clientEntity, OptionClientsActivity.this);
                }
            }
        });

        // The promotion id is read only for promotion submissions and is passed on in
        // chooseNextClientAction.
        if (selectedClientTask == ClientTask.SubmitPromotion) {
            promotionId = getIntent().getStringExtra("PromotionId");
        }

    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog, boolean updated) {
        if (updated) {
            dialog.dismiss();
            runOnUiThread(() -> {
                String message = Utility.getClientAlias(OptionClientsActivity.this) + " Contacts Updated";
                Utility.showToasty(getBaseContext(), message);
            });
            chooseNextClientAction(clientEntity);
        } else {
            String message = Utility.getClientAlias(OptionClientsActivity.this) + " not updated";
            Utility.showToasty(getBaseContext(), message);
        }
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {

    }

    /**
     * Every branch sets SurveyActivity.selectedClient first, which the survey path reads later in
     * SurveyClientsWorker.onPostExecute. The destination screens receive the client in different
     * ways: as a static field, as a Serializable extra, or as a name and id string pair.
     */
    private void chooseNextClientAction(ClientEntity clientEntity) {
        SurveyActivity.selectedClient = clientEntity;
        Intent intent;
        switch (selectedClientTask) {
            case SurveysTask:
                // The previous-submission lookup runs only when the survey flag equals 1. A null
                // flag or any other value opens a blank NewSurveyActivity.
                if (mSurvey.getShowPreviousSubmission() != null && mSurvey.getShowPreviousSubmission() == 1) {
                    // currentTask must be set before execute(), since both worker steps switch on
                    // it.
                    currentTask = Task.GetPreviousSurveyResultsSubmission;
                    progressDialog = new ProgressDialog(this);
                    Utility.showProgressDialog("Getting previous submission...", progressDialog);
                    new SurveyClientsWorker().execute();
                } else {
                    intent = new Intent(this, NewSurveyActivity.class);
                    intent.putExtra("survey", mSurvey);
                    intent.putExtra("client", (Serializable) clientEntity);
                    startActivity(intent);
                }
                break;

            case FocusBrandsTask:
                intent = new Intent(this, ProductCategoriesViewActivity.class);
                ProductCategoriesViewActivity.selectedClient = clientEntity;
                startActivity(intent);
                break;
            case SetClientTotalShelfSize:
                intent = new Intent(this, ClientTotalShareOfShelfActivity.class);
                ClientTotalShareOfShelfActivity.selectedClient = clientEntity;
                // The id is sent as a String under this key, while the SubmitPromotion branch
                // sends clientEntity.id without conversion under the same key.
                intent.putExtra("com.ralrazo.apps.androidapp.ClientActivity_ID", String.valueOf(clientEntity.id));
                startActivity(intent);
                break;
            case SubmitCategoryShareOfShelf:
                intent = new Intent(this, OptionClientsFeedbackCategoriesActivity.class);
                intent.putExtra("com.ralrazo.apps.androidapp.ClientActivity_ID", String.valueOf(clientEntity.id));
                intent.putExtra("com.ralrazo.apps.androidapp.activities.clients.ClientActivity", clientEntity.name);
                // The category screen serves several jobs, so its task and client statics are set
                // before it starts.
                OptionClientsFeedbackCategoriesActivity.currentTask = OptionClientsFeedbackCategoriesActivity.Task.SubmitShareOfShelf;
                OptionClientsFeedbackCategoriesActivity.selectedClient = clientEntity;
                startActivity(intent);
                break;
            case SubmitSkuExpiryReport:
                // AllProductsSelectionActivity handles SKU expiry, while prices and damages go to
                // ProductSelectionActivity with a different task value.
                AllProductsSelectionActivity.productSelectionTask = AllProductsSelectionActivity.Task.SubmitSkuExpiryReport;
                intent = new Intent(this, AllProductsSelectionActivity.class);
                AllProductsSelectionActivity.selectedClient = clientEntity;
                startActivity(intent);
                break;
            case SubmitProductPricesReport:
                ProductSelectionActivity.productSelectionTask = ProductSelectionActivity.Task.SubmitProductPricesReport;
                intent = new Intent(this, ProductSelectionActivity.class);
                ProductSelectionActivity.selectedClient = clientEntity;
                startActivity(intent);
                break;
            case SubmitProductDamagesReport:
                ProductSelectionActivity.productSelectionTask = ProductSelectionActivity.Task.SubmitProductDamagesReport;
                intent = new Intent(this, ProductSelectionActivity.class);
                ProductSelectionActivity.selectedClient = clientEntity;
                startActivity(intent);
                break;
            case AllocatePosm:
                intent = new Intent(this, PosmDistributionActivity.class);
                PosmDistributionActivity.selectedClient = clientEntity;
                // The allocation comes from the static that the launching screen set on this
                // activity.
                PosmDistributionActivity.selectedPosmAllocation = selectedPosmAllocation;
                startActivity(intent);
                break;
            case CompetitorActivityTracker:
                intent = new Intent(this, CompetitorTrackerActivity.class);
                intent.putExtra("client_extra", (Serializable) clientEntity);
                startActivity(intent);
                break;
            case SubmitPromotion:
                intent = new Intent(this, SubmitPromotionActivity.class);
                intent.putExtra("PromotionId", promotionId);
                intent.putExtra("com.ralrazo.apps.androidapp.ClientActivity_ID", clientEntity.id);
                startActivity(intent);
                break;
            case InitiateOrder:
                 placeClientOrder(clientEntity.name, String.valueOf(clientEntity.id));
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the rep's latest result for mSurvey and this client off the UI thread, then opens
     * either the previous-submission view or the plain survey form.
     */
    private class SurveyClientsWorker extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            //Lock the screen so it does not rotate
            Utility.lockScreenOrientation(OptionClientsActivity.this);
            switch (currentTask) {
                case GetPreviousSurveyResultsSubmission:
                    try {
                        // Reads the clientEntity field, so the item click or dialog callback must
                        // have set it before execute().
                        previousSurveySubmission = new Survey(OptionClientsActivity.this).findLatestSalesRepSurveyResultSubmission(mSurvey.getId(), clientEntity.id);
                    } catch (IllegalStateException e) {
                        // When the lookup throws, previousSurveySubmission is cleared, and
                        // onPostExecute decides from that.
                        previousSurveySubmission = null;
                        Utility.launchInterneDownActivity(OptionClientsActivity.this);
                    }
                    break;
                default:
                    break;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Reverses the orientation lock set in doInBackground and closes the dialog opened in
            // chooseNextClientAction, whatever the result.
            Utility.unLockScreenOrientation(OptionClientsActivity.this);
            Utility.hideProgressDialog(progressDialog);
            switch (currentTask) {
                case GetPreviousSurveyResultsSubmission:
                    // A submission with an empty result list counts as none, so the plain survey
                    // form opens.
                    if (previousSurveySubmission != null && !previousSurveySubmission.surveyResults.isEmpty()) {
                        PreviousSurveySubmissionActivity.previousSurveySubmission = previousSurveySubmission;
                        PreviousSurveySubmissionActivity.selectedClient = clientEntity;
                        PreviousSurveySubmissionActivity.salesRepSurveyView = mSurvey.toSalesRepSurveyView();
                        startActivity(new Intent(OptionClientsActivity.this, PreviousSurveySubmissionActivity.class));
                    } else {
                        // The same survey form without a previous column; selectedClient is set.
                        SurveyActivity.salesRepSurveyView = mSurvey.toSalesRepSurveyView();
                        startActivity(new Intent(OptionClientsActivity.this, SurveyActivity.class));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void getClients() {
        getClients(false);
    }

    private void getClients(boolean refresh) {
        Utility.showProgressDialog("Fetching " + Utility.getClientAlias(this) + "s...", progressDialog);

        clientsRepository.getClients(new ClientsRepository.GetClientsCallback() {
            @Override
            public void onSuccess(List<ClientEntity> clients, boolean fetchedFromService) {
                clientsList = clients;
                salesRepClients = clients;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utility.hideProgressDialog(progressDialog);
                        if (salesRepClients != null) {
                            SurveysActivity.clientsList = salesRepClients;
                            applyClientsAdapter(salesRepClients);
                        } else {
                            Utility.showToasty(OptionClientsActivity.this, "No " + Utility.getClientAlias(OptionClientsActivity.this) + "s found");
                            finish();
                        }
                    }
                });
            }

            @Override
            public void onError(Exception exception) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utility.hideProgressDialog(progressDialog);
                        Utility.showToasty(OptionClientsActivity.this, "Could not get " + Utility.getClientAlias(OptionClientsActivity.this) + "s.");
                    }
                });
            }
        }, refresh, null);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_refresh_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // R.id.home is the menu's own home item and opens MainActivity, while
            // android.R.id.home is the action bar up arrow and only closes this screen.
            case R.id.home:
                goHome();
                break;

            case android.R.id.home:
                finish();
                break;

            case R.id.refreshappointments:
                // A new dialog is created here because the refresh worker closes progressDialog
                // when it finishes.
                progressDialog = new ProgressDialog(this);
                Utility.showProgressDialog("Refreshing " + Utility.getClientAlias(this) + "s...", progressDialog);
                // Goes straight to the network, skipping the SQLite copy, and the result is saved
                // back to it.
                new LoadClientsFromInternetWorker().execute();
                break;
            default:
                break;
        }

        // The superclass result is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    private void goHome() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Builds a new adapter for each call. Row order follows the given list, which the click
     * handler depends on for mapping positions to clients.
     */
    private void applyClientsAdapter(List<ClientEntity> clientEntityList) {
         List<Map<String, String>> items = getClientsMapList(clientEntityList);
        SimpleAdapter salesRepClientsListViewAdapter = new SimpleAdapter(this, items, R.layout.survey_clients_list_items,
                new String[]{"clientname"}, new int[]{R.id.surveyclientname});
        salesRepClientsListView.setAdapter(salesRepClientsListViewAdapter);
    }

    private List<Map<String, String>> getClientsMapList(List<ClientEntity> clientEntities) {
        List<Map<String, String>> clientsList = new ArrayList<>();
        for( ClientEntity client : clientEntities ) {
            Map<String, String> clientsData = new HashMap<>();
            // The key must match the "clientname" from-array in applyClientsAdapter; otherwise the
            // row's text view would stay empty.
            clientsData.put("clientname", client.name);
            clientsList.add(clientsData);
        }
        return clientsList;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A rotation recreates this screen, which still needs them.
        if (isChangingConfigurations()) return;
        // Clears the statics the caller set, so the next launch of this screen does not reuse an
        // old task, survey or allocation.
        clientsList = null;
        selectedPosmAllocation = null;
        mSurvey = null;
        selectedClientTask = null;
    }

    private void placeClientOrder(String clientName, String clientId) {

        Intent intent = new Intent(OptionClientsActivity.this, ClientOrderActivity.class);
        intent.putExtra("com.ralrazo.apps.androidapp.activities.clients.ClientActivity", clientName);
        intent.putExtra("com.ralrazo.apps.androidapp.ClientActivity_ID",clientId);
        // Registers this screen with the application object before the order screen starts.
        appContext.addOrderScreen(OptionClientsActivity.this);
        startActivity(intent);
    }

    private void loadClients(){
        try {
            // The dialog stays open until one of the two load paths hides it.
            progressDialog = new ProgressDialog(this);
            Utility.showProgressDialog("Fetching " + Utility.getClientAlias(this) + "s...", progressDialog);
            LoadClientsWorker();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the Room-backed LiveData on a new thread and handles it on the main thread. Because
     * the observer is tied to this activity, it runs again whenever the stored clients change
     * while the screen is active.
     */
    private void LoadClientsWorker() {
        clientRestAPI.getClientsFromSqlite()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<LiveData<List<ClientEntity>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LiveData<List<ClientEntity>> listLiveData) {
                        listLiveData.observe(OptionClientsActivity.this, clientEntities -> {
                            // An empty local store starts a network load. That worker then hides
                            // the progress dialog still open from loadClients.
                            if (clientEntities.isEmpty()) {
                                new LoadClientsFromInternetWorker().execute();
                            } else {
                                // A non-empty local list fills the same three references the
                                // network path fills, so other screens see the same list either
                                // way.
                                salesRepClients = clientEntities;
                                clientsList = salesRepClients;
                                SurveysActivity.clientsList = salesRepClients;
                                applyClientsAdapter(salesRepClients);
                                Utility.hideProgressDialog(progressDialog);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches clients over the network on a background thread, then shows them and saves them to
     * SQLite on the main thread.
     */
    class LoadClientsFromInternetWorker extends AsyncTask<Void, Void, List<ClientEntity>> {

        @Override
        protected List<ClientEntity> doInBackground(Void... voids) {
           return new Client(OptionClientsActivity.this).getClientEntities();
        }

        @Override
        protected void onPostExecute(List<ClientEntity> clientEntities) {
            super.onPostExecute(clientEntities);
            // A non-empty or empty list is shown and saved. Only a null result counts as a
            // failure, which shows a toast and closes the screen.
            if (clientEntities != null) {
                salesRepClients = clientEntities;
                clientsList = salesRepClients;
                SurveysActivity.clientsList = salesRepClients;
                applyClientsAdapter(salesRepClients);
                // The saved list is the same one just displayed, so the local copy matches what
                // the user sees.
                RxJavaHelper.saveClientEntitiesToSqlite(clientsList,clientRestAPI);
                Utility.hideProgressDialog(progressDialog);
            } else {
                Utility.showToasty(OptionClientsActivity.this, "No " + Utility.getClientAlias(OptionClientsActivity.this) + "s found");
                Utility.hideProgressDialog(progressDialog);
                finish();
            }
        }
    }

    /**
     * Loads customer settings off the main thread, then hands them to NewClientViewModel, whose
     * observer in onCreate sets mHideOptionalFields.
     */
    class SettingsWorker extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            mSetting = new SalesRep(OptionClientsActivity.this).getCustomerSettings();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // setCustomerSetting is called from the main thread in onPostExecute, which is what
            // triggers the settings observer.
            mModel.setCustomerSetting(mSetting);
        }
    }
}
