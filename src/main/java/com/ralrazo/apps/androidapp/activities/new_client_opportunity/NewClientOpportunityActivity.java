/*
 * Collects a new opportunity for one client and submits it to the server. onCreate starts three
 * loads: a SettingsWorker that pushes customer settings into the view model, an Rx request for the
 * client's sales reps, and a Connector task for opportunity categories, lost reasons and settings.
 * When that task succeeds, it chains a second Connector that loads the client's contacts.
 * Connector chooses its work from viewModel.task, which each caller sets just before execute, and
 * all runs share pDialog and the view model's response and error fields. saveOpportunity validates
 * the form, builds a string map, attaches matched reps to the client and runs a save Connector
 * that closes the screen on success.
 */
package com.ralrazo.apps.androidapp.activities.new_client_opportunity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.torlarex.common.ImageFactory;
import com.torlarex.common.Upload;
import com.ralrazo.apps.androidapp.Client;
import com.ralrazo.apps.androidapp.CustomerSetting;
import com.ralrazo.apps.androidapp.DatePickerFragment;
import com.ralrazo.apps.androidapp.RalrazoApplication;
import com.ralrazo.apps.androidapp.Opportunity;
import com.ralrazo.apps.androidapp.OpportunityCategoryEntity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.Response;
import com.ralrazo.apps.androidapp.SalesRep;
import com.ralrazo.apps.androidapp.adapters.BindingRecyclerAdapter;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.data.dto.SalesRepDTO;
import com.ralrazo.apps.androidapp.data.entities.OpportunitySalesStageEntity;
import com.ralrazo.apps.androidapp.data.models.OpportunityLostReason;
import com.ralrazo.apps.androidapp.data.networking.SalesRepApiClient;
import com.ralrazo.apps.androidapp.databinding.ActivityNewClientOpportunityBinding;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Spinner contents live in view-model lists, and each spinner's positions line up with its list.
 * Save code and selection listeners therefore turn a selected position straight back into an
 * entity from that list.
 */
public class NewClientOpportunityActivity extends BaseActivity {
    RalrazoApplication appContext;
    ArrayAdapter<String> adapter;
    TextView clientContact;
    /**
     * Holds the sales stage id that means closed won, as a number. It is compared as text with
     * stage ids, and it stays 0 until the settings observer fires.
     */
    private int closeWonStage;
    /**
     * When true, the target field is hidden and the save request sends a fixed target of 1 instead
     * of user input.
     */
    private boolean mHideSubs;
    NewClientOpportunityViewModel viewModel;
    ActivityNewClientOpportunityBinding binding;
    BindingRecyclerAdapter<String> recyclerAdapter;

    /**
     * Set by the category spinner listener. The sales stage listener indexes this category's stage
     * list, so it must be assigned before a stage selection event is handled.
     */
    private OpportunityCategoryEntity selectedCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is inflated through data binding against the content frame without attaching
        // it, then set as the content view. The binding's generated fields are what the rest of
        // the class uses to reach each widget.
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_new_client_opportunity, (ViewGroup) findViewById(android.R.id.content), false);
        setContentView(binding.getRoot());
        // Runs in parallel with the Connector started at the end of onCreate. Either one may
        // finish first, so the stage listener and save logic use whatever closeWonStage and
        // mHideSubs hold at that moment.
        new SettingsWorker().execute();
        clientContact = findViewById(R.id.contactlabel);
        clientContact.setText(String.format("%s Contact", Utility.getClientAlias(this)));

        ScrollView scrollView = findViewById(R.id.scroll);
        SearchableSpinner rep = findViewById(R.id.salesrep);
        LinearLayout linearLayout = findViewById(R.id.layout);

        scrollView.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        linearLayout.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        rep.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        if (getSupportActionBar()!= null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        viewModel = ViewModelProviders.of(this).get(NewClientOpportunityViewModel.class);
        // The API client is created here, before getSalesRepsForClient runs, because that method
        // and attachClientToRep call it through the view model.
        viewModel.salesRepApiClient = new SalesRepApiClient(getBaseContext());
        // The click callback for an attached-file row removes that path from viewModel.files. That
        // is the same list the adapter shows, so a full refresh is enough to redraw it.
        recyclerAdapter = new BindingRecyclerAdapter<>(R.layout.view_holder_file, viewModel.files, (item, view) -> {
            viewModel.files.remove(item);
            recyclerAdapter.notifyDataSetChanged();
        });
        // Settings arrive from SettingsWorker via viewModel.setSetting. This observer copies the
        // two fields the form logic reads into plain activity fields.
        viewModel.getcSettings().observe(this, setting -> {
            mHideSubs = setting.hideNumberOfSubs;
            closeWonStage = setting.pipelineClosedWonStage;
        });
        binding.setLifecycleOwner(this);
        binding.attachedFiles.setAdapter(recyclerAdapter);
        binding.attachFilesButton.setOnClickListener(this::pickFile);
        binding.scanFiles.setOnClickListener(this::scanFile);
        // This local adapter shadows the rep adapter field. It only feeds the status spinner from
        // the fixed string array resource.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.createopportunitystatus, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.status.setAdapter(adapter);
        // Choosing a stage forces the status spinner: index 1 when the stage is the configured
        // closed-won stage, otherwise index 0. It then re-checks whether lost reasons should show.
        binding.salesstage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                OpportunitySalesStageEntity item = selectedCategory.opportunityTypeSalesStages.get(position);
                // Both sides are trimmed before comparing. For example, closeWonStage 7 matches a
                // stage id of " 7 " and selects status index 1.
                if (String.valueOf(closeWonStage).trim().equals(item.id.trim())){
                    binding.status.setSelection(1);
                }else{
                    binding.status.setSelection(0);
                }
                setLostReasonsVisibility();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                setLostReasonsVisibility();
            }
        });
        binding.opportunitycategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions match viewModel.opportunityTypes because the category spinner's
                // adapter is built over that same list after inactive entries are filtered out.
                selectedCategory = viewModel.opportunityTypes.get(position);
                setOpportunityTypeSalesStages(selectedCategory.opportunityTypeSalesStages);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The client name comes under the fixed extra key "…activities.clients.ClientActivity"
        // and the id under "…ClientActivity_ID".
        viewModel.clientName = this.getIntent().getStringExtra("com.ralrazo.apps.androidapp.activities.clients.ClientActivity");
        viewModel.clientId = this.getIntent().getStringExtra("com.ralrazo.apps.androidapp.ClientActivity_ID");
        // Starts empty here. The rep request's onNext adds "Self Assign" first, then other reps'
        // names, and the rep spinner is bound to this list.
        viewModel.spinnerSalesrepList = new ArrayList<>();
        getSalesRepsForClient();
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle("New " + getResources().getString(R.string.opportunity) + " for " + viewModel.clientName);
        // Gives the stage-loading branch a response object whose status it can set when loading
        // fails, before any server response replaces it.
        viewModel.opportunityResponse = new Response();
        appContext = (RalrazoApplication) getApplicationContext();
        pDialog = new ProgressDialog(this);
        Utility.showProgressDialog("Getting Sales Activity Stages...", pDialog);
        // Connector reads viewModel.task to decide its work. The task must therefore be set before
        // execute, and the same rule holds at every later execute.
        viewModel.task = NewClientOpportunityViewModel.ConnectionTask.GET_SALES_STAGES;
        new Connector().execute();
    }

    /**
     * Requests the sales reps linked to this client, as the signed-in user. It fills the rep
     * spinner with "Self Assign" followed by "First Last" names of every rep except the current
     * user.
     */
    private void getSalesRepsForClient() {
        Utility.showToasty(this, "Getting sales reps ...");

        Map<String, String> params = new HashMap<>();
        params.put("action", "get_salesrep_for_a_client");
        params.put("sremail", Utility.getUserEmail(getBaseContext()));
        params.put("clientid", viewModel.clientId);
        params.put("requesting_client", "mobileapp");

        // The network call is subscribed on a new thread, and results are delivered on the main
        // thread so onNext can touch the adapter and spinner. Errors are ignored, which leaves the
        // spinner without an adapter.
        viewModel.salesRepApiClient.getSalesRepForClient(params)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.newThread())
            .subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(String res) {
                    viewModel.spinnerSalesrepList.add("Self Assign");
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<SalesRepDTO>>(){}.getType();
                    try {
                        // Any JSON that Gson cannot parse, or a null result, becomes an empty
                        // list. saveOpportunity can then loop over salesRepList without a null
                        // check.
                        viewModel.salesRepList = gson.fromJson(res, type);
                    } catch (JsonParseException e) {
                        viewModel.salesRepList = null;
                    }
                    if (viewModel.salesRepList == null)
                        viewModel.salesRepList = new ArrayList<>();
                    if (viewModel.salesRepList.size() > 0) {
                        for (SalesRepDTO rep: viewModel.salesRepList) {
                            // The signed-in user is left out by a case-insensitive email match,
                            // because choosing yourself is covered by the "Self Assign" entry.
                            if (!rep.getEmail().equalsIgnoreCase(Utility.getUserEmail(getBaseContext())))
                            viewModel.spinnerSalesrepList.add(rep.getFirstName() + " " + rep.getLastName());
                        }
                    }
                    adapter = new ArrayAdapter<>(getBaseContext(), R.layout.spinner_item, viewModel.spinnerSalesrepList);
                    binding.salesrep.setAdapter(adapter);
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
     * Shows the lost-reason label and spinner only when the selected stage's text contains "lost"
     * in any case. For example, "Closed Lost" shows them, while "Proposal" or no selection hides
     * them.
     */
    public void setLostReasonsVisibility(){
        Object stage = binding.salesstage.getSelectedItem();
        boolean isLostStage = false;
        if (stage != null){
            if (binding.salesstage.getSelectedItem().toString().toLowerCase().contains("lost")){
                isLostStage = true;
            }
        }
        binding.salesStageReasonLabel.setVisibility(isLostStage ? View.VISIBLE : View.GONE);
        binding.salesStageReasons.setVisibility(isLostStage ? View.VISIBLE : View.GONE);
    }
    /**
     * Binds the stage spinner to one category's stage list, which is sorted in place by
     * orderweight. The adapter and the category entity hold the same list object, so positions in
     * the spinner index it directly.
     */
    private void setOpportunityTypeSalesStages(List<OpportunitySalesStageEntity> salesStages) {
        // Creating adapter for spinner
        ArrayAdapter<OpportunitySalesStageEntity> dataAdapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_spinner_item,
                salesStages);
        // Pairs where either orderweight is null compare as equal. Stages without a weight
        // therefore keep no defined place among weighted ones.
        Collections.sort(salesStages,
                (o1, o2) -> {
                    if (o1.orderweight != null && o2.orderweight != null)
                        return o1.orderweight.compareTo(o2.orderweight);
                    else return 0;
                });

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        binding.salesstage.setAdapter(dataAdapter);
    }

    /**
     * Called from the layout's save button. It checks in order: a rep is selected, a category is
     * selected when any exist, a closure date and value are present, a target (unless hidden), a
     * category and stage, a non-blank value, and a contact. Any failure shows a toast and returns
     * before anything is sent.
     */
    public void saveOpportunity(View view) {
        // Date stays null if reading the field throws. The later check treats that the same as an
        // empty date.
        String date = null;
        try {
            date = binding.closureDate.getText().toString();
        } catch (Exception e){}
        Object status = binding.status.getSelectedItem();
        Editable value = binding.estvalue.getText();
        Editable notes = binding.opportunitynotes.getText();
        // Stays "0" when "Self Assign" is chosen or when no rep's full name matches the selection.
        String assignedTo = "0";

        if (binding.salesrep.getSelectedItem() == null) {
            Utility.showToasty(this, "Select a valid sales rep");
            return;
        }
        String salesrep = binding.salesrep.getSelectedItem().toString();
        List<String> repEmails = new ArrayList<>();

        if (!"Self Assign".equalsIgnoreCase(salesrep)) {

            for (SalesRepDTO repDTO : viewModel.salesRepList
            ) {
                // Reps are matched by full name only. If several reps share a name, each one is
                // attached to the client once the form is valid, and the last match sets assignedTo.
                if (salesrep.equalsIgnoreCase(repDTO.getFirstName() + " " + repDTO.getLastName())) {
                    assignedTo = repDTO.getUserID().toString();
                    repEmails.add(repDTO.getEmail());

                }
            }
        }

        // This runs before the date check, so a missing category is reported first when categories
        // exist. When none exist, the category check inside the date branch reports it instead.
        if (binding.opportunitycategory.getSelectedItem() == null && !viewModel.opportunityTypes.isEmpty()){
            Utility.showToasty(this, "Select a valid opportunity  type");
            return;
        }

        if (date != null && !date.isEmpty() && value != null) {
            // The target is required only when subscriber numbers are shown. An empty string, like
            // a null text, fails the check.
            if (!mHideSubs && (binding.estTargetValue.getText() == null || binding.estTargetValue.getText().toString().isEmpty())){
                Utility.showToasty(this, "Please provide a target!");
                return;
            }

            if (binding.opportunitycategory.getSelectedItem() == null){
                Utility.showToasty(this, "Select a valid opportunity type");
                return;
            }else if (binding.salesstage.getSelectedItem() == null){
                Utility.showToasty(this, "Select a valid sales stage");
                return;
            }else if (value.toString().trim().isEmpty()){
                Utility.showToasty(this, "Provide a valid estimated value");;
                return;
            }

            Map<String, String> values = new HashMap<>();
            if (binding.clientcontact.getSelectedItem() == null) {
                Utility.showToasty(this, String.format("Select a valid %s contact for this opportunity.", Utility.getClientAlias(this)));
                return;
            }
            // The contact id comes from viewModel.clientContacts at the spinner's position,
            // because the contact adapter was built over that list.
            values.put("clientContact", viewModel.clientContacts.get(binding.clientcontact.getSelectedItemPosition()).id);
            values.put("clientName", viewModel.clientName);
            values.put("clientId", viewModel.clientId);
            values.put("salesRepEmail", Utility.getUserEmail(this));
            values.put("assignedTo", assignedTo);
            values.put("estimatedValue", value.toString());
            // With the target hidden, a fixed value of "1" is sent so the request always carries a
            // target.
            if (!mHideSubs){
                values.put("target", binding.estTargetValue.getText().toString());
            }else{
                values.put("target", String.valueOf(1));
            }

            values.put("estimatedClosureDate", date);
            // A lost reason is sent only while the reasons spinner is visible, meaning the stage
            // text contains "lost", and an item is selected. The position maps into
            // viewModel.lostReasons in the same order the names were added.
            if (binding.salesStageReasons.getVisibility() == View.VISIBLE && binding.salesStageReasons.getSelectedItem() != null) {
                values.put("lostReason", viewModel.lostReasons.get(binding.salesStageReasons.getSelectedItemPosition()).getId());
            }
            values.put("details", binding.opportunitynotes.getText() == null ? "" : binding.opportunitynotes.getText().toString());
            values.put("action", "add_opportunity_with_opportunitytype_salesstage");
            // Stage id and name are read by position from the selected category's sorted stage
            // list, the same list the stage spinner shows.
            List<OpportunitySalesStageEntity> salesStages = viewModel
                    .opportunityTypes
                    .get(binding.opportunitycategory.getSelectedItemPosition()).opportunityTypeSalesStages;
            values.put("salesstageid", salesStages.get(binding.salesstage.getSelectedItemPosition()).id);
            values.put("salesStage", salesStages.get(binding.salesstage.getSelectedItemPosition()).name);

            // check if status should be closed won
            try {
                // The closed-won stage overrides whatever the status spinner shows. Any exception
                // while comparing is only logged and leaves the spinner's value in place.
                if (String.valueOf(closeWonStage).trim().equals(salesStages.get(binding.salesstage.getSelectedItemPosition()).id.trim())){
                    status = "Closed won";
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // Status is either the status spinner's selected item or the "Closed won" text set
            // above.
            values.put("status", status.toString());
            if (binding.opportunitycategory.getSelectedItem() != null) {
                values.put("opportunityType",
                        viewModel.opportunityTypes
                                .get(binding.opportunitycategory.getSelectedItemPosition()).id
                );
            }

            // Each matched rep is attached to the client as soon as the form is valid. These calls
            // are not waited on, and their results only reach the log, whatever the save returns.
            for (String repEmail : repEmails) {
                attachClientToRep(repEmail);
            }
            // The value map is stored in the view model because Connector.doInBackground takes no
            // arguments and reads it from there together with the attached file names.
            viewModel.task = NewClientOpportunityViewModel.ConnectionTask.SAVE_OPPORTUNITY;
            viewModel.opportunityValues = values;
            pDialog = new ProgressDialog(com.ralrazo.apps.androidapp.activities.new_client_opportunity.NewClientOpportunityActivity.this);
            Utility.showProgressDialog("Saving...", pDialog);
            new Connector().execute();
        } else {
            Utility.showToasty(this, "Provide a valid closure date and estimated value");
        }
    }

    /**
     * Links the client to one rep's email on the server. The response is only logged, and errors
     * are dropped.
     */
    private void attachClientToRep(String repEmail) {
        viewModel.salesRepApiClient.attachRepToClient(viewModel.clientId, repEmail)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        Log.e("onNext: ", s);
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
     * Called from the layout. The date picker's callback writes the chosen date text into the
     * closure date field, which saveOpportunity later reads as is.
     */
    public void getClosureDate(View view) {
        new DatePickerFragment(date -> binding.closureDate.setText(date)).show(getSupportFragmentManager(), "datepicker");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, including a cancelled picker, shows an error toast and adds no file.
        if (resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {
                // filePath is only updated when the result carries a URI. Otherwise the null check
                // below decides whether to go on.
                filePath = Upload.getFinalUploadPath(this, data.getData());
            }
            if (filePath == null) {
                Utility.showToasty(this, "Could not get file path");
                return;
            }
            // Image files are replaced by a resized copy built from the full bitmap with the 700
            // and 600 limits. Other files are attached unchanged.
            if (Utility.fileIsImage(filePath)) {
                filePath = ImageFactory.resizeImage(Upload.getFullBitMap(filePath), 700, 600, this);
            }
            // Clears the Upload helper's shared image name once the path is stored, so it does not
            // carry over to the next pick.
            Upload.imgName = null;
            viewModel.files.add(filePath);
            recyclerAdapter.update(viewModel.files, binding.attachedFilesEmpty, binding.attachedFiles);
            Utility.showToasty(this, "File added.");
        } else {
            Utility.showToasty(this, "Something went wrong");
        }
        // The superclass still receives every result after the local handling, including the early
        // return path's skip: on a missing path the method returns before this call.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Loads customer settings off the main thread and hands them to the view model on the main
     * thread. That triggers the settings observer registered in onCreate.
     */
    class SettingsWorker extends AsyncTask<Void, Void, Void>{
        private CustomerSetting mSet;
        @Override
        protected Void doInBackground(Void... voids) {
            mSet = new SalesRep(NewClientOpportunityActivity.this).getCustomerSettings();
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            viewModel.setSetting(mSet);
        }
    }

    /**
     * Runs one network task chosen by viewModel.task. doInBackground stores results in the view
     * model, and onPostExecute updates the UI from them and, after loading stages, starts the
     * contacts task.
     */
    private class Connector extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing the error first stops a failure from an earlier run from being reported
            // again by this run's onPostExecute.
            viewModel.error = null;
            setLostReasonsVisibility();
        }

        protected Void doInBackground(Void... params) {
            try {
                Opportunity connector = new Opportunity(com.ralrazo.apps.androidapp.activities.new_client_opportunity.NewClientOpportunityActivity.this);

                // Stage loading fetches settings, categories and lost reasons together. Any
                // exception other than IllegalStateException is turned into a status message,
                // which onPostExecute shows when no categories came back.
                if (viewModel.task.equals(NewClientOpportunityViewModel.ConnectionTask.GET_SALES_STAGES)) {
                    try {
                        viewModel.setting = new SalesRep(ctx()).getCustomerSettings();
                        viewModel.opportunityTypes = connector.getOpportunityCategories();
                        viewModel.lostReasons = connector.getOpportunityLostReasons(Utility.getUserEmail(NewClientOpportunityActivity.this));
                    } catch (Exception e) {
                        Log.d("Debug", String.valueOf(e.getMessage()));
                        viewModel.opportunityResponse.status = "An error occured getting sales stages.";
                    }
                } else if (viewModel.task.equals(NewClientOpportunityViewModel.ConnectionTask.SAVE_OPPORTUNITY))
                    viewModel.opportunityResponse = connector.addOpportunity(viewModel.opportunityValues, viewModel.getFileNames());
                else if (viewModel.task.equals(NewClientOpportunityViewModel.ConnectionTask.GET_CLIENTCONTACTS)) {
                    Client con = new Client(NewClientOpportunityActivity.this);
                    viewModel.opportunityResponse = con.getClientContacts(viewModel.clientId);
                }

            } catch (IllegalStateException e) {
                // IllegalStateException from any task is treated as no connection. The "not
                // connected" marker makes onPostExecute open the offline screen.
                viewModel.error = "not connected";
                showNetworkError();
            }
            return null;
        }

        /**
         * Runs on the main thread. An error hides the dialog, opens the offline screen for "not
         * connected", and shows the error text; otherwise the branch for the current task updates
         * the form.
         */
        protected void onPostExecute(Void param) {
            hideNetworkError();
            if (viewModel.error != null) {
                Utility.hideProgressDialog(pDialog);
                if (viewModel.error.equals("not connected")) {
                    Utility.launchInterneDownActivity(com.ralrazo.apps.androidapp.activities.new_client_opportunity.NewClientOpportunityActivity.this);
                }
                Utility.showToasty(com.ralrazo.apps.androidapp.activities.new_client_opportunity.NewClientOpportunityActivity.this, viewModel.error);
            } else {
                if (viewModel.task.equals(NewClientOpportunityViewModel.ConnectionTask.GET_SALES_STAGES)) {
                    // Only active categories are kept. The old list is cleared before the field is
                    // swapped to the filtered list, so the category spinner and saveOpportunity
                    // both index the filtered order.
                    if (viewModel.opportunityTypes != null && viewModel.opportunityTypes.size() > 0) {
                        // show only active opportunity categories
                        List<OpportunityCategoryEntity> active_categories = new ArrayList<>();
                        for (OpportunityCategoryEntity category : viewModel.opportunityTypes){
                            if (category.active){
                                active_categories.add(category);
                            }
                        }
                        viewModel.opportunityTypes.clear();
                        viewModel.opportunityTypes = active_categories;

                        if (viewModel.opportunityTypes.isEmpty()){
                            toast("All Opportunity types are deactivated.");
                        }else{
                            // The first active category's stages are shown right away. When the
                            // category adapter is set, the spinner also reports position 0, which
                            // sets selectedCategory through its listener.
                            setOpportunityTypeSalesStages(viewModel.opportunityTypes.get(0).opportunityTypeSalesStages);

                            ArrayAdapter<OpportunityCategoryEntity> dataAdapter = new ArrayAdapter<>(
                                    com.ralrazo.apps.androidapp.activities.new_client_opportunity.NewClientOpportunityActivity.this,
                                    android.R.layout.simple_spinner_item,
                                    viewModel.opportunityTypes);
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            // attaching data adapter to spinner
                            binding.opportunitycategory.setAdapter(dataAdapter);
                        }

                        // The stage dialog is closed and a new one opened before the chained
                        // contacts task starts, because both tasks use the shared pDialog field.
                        Utility.hideProgressDialog(pDialog);
                        pDialog = new ProgressDialog(com.ralrazo.apps.androidapp.activities.new_client_opportunity.NewClientOpportunityActivity.this);
                        Utility.showProgressDialog("Getting Contacts...", pDialog);
                        viewModel.task = NewClientOpportunityViewModel.ConnectionTask.GET_CLIENTCONTACTS;
                        new Connector().execute();
                        binding.error.setVisibility(View.GONE);

                        // The target field's visibility and hint follow the settings loaded with
                        // the stages. The hint uses the configured target alias, for example "Est.
                        // " followed by that alias.
                        if (viewModel.setting != null){
                            if (!mHideSubs){
                                binding.targetValueTIL.setVisibility(View.VISIBLE);
                                binding.targetValueTIL.setHint("Est. " + viewModel.setting.pipelineTargetAlias);
                            }else{
                                binding.targetValueTIL.setVisibility(View.GONE);
                            }
                        }
                        // the contacts dialog stays open until the next task finishes
                        return;
                    } else {
                        // With no categories, either none came back or loading failed. The status
                        // message set in doInBackground is shown, and no contacts task is started.
                        binding.error.setVisibility(View.VISIBLE);
                        binding.error.setText(viewModel.opportunityResponse.status);
                    }
                } else if (viewModel.task.equals(NewClientOpportunityViewModel.ConnectionTask.SAVE_OPPORTUNITY)) {
                    if (viewModel.opportunityResponse.value != null) {
                        Log.d("Info", viewModel.opportunityResponse.value.toString());
                        // Only the exact text "added" counts as success. Any other value, or no
                        // value, leaves the form open with a retry message, and the dialog is
                        // closed below.
                        if (viewModel.opportunityResponse.value.toString().equals("added")) {
                            Utility.showToasty(com.ralrazo.apps.androidapp.activities.new_client_opportunity.NewClientOpportunityActivity.this, "Opportunity added");
                            Utility.hideProgressDialog(pDialog);
                            // The application-wide flag tells other screens to reload
                            // opportunities after this activity finishes.
                            appContext.refreshOpportunities = true;
                            finish();
                        } else {
                            binding.error.setVisibility(View.VISIBLE);
                            binding.error.setText("An error occurred adding opportunity. Try again.");
                        }
                    } else {
                        binding.error.setVisibility(View.VISIBLE);
                        binding.error.setText("An error occurred adding opportunity. Try again.");
                    }
                } else if (viewModel.task.equals(NewClientOpportunityViewModel.ConnectionTask.GET_CLIENTCONTACTS)) {
                    if (viewModel.opportunityResponse.value != null) {
                        Log.d("Info", viewModel.opportunityResponse.value.toString());
                        // The response value is cast to a raw List. saveOpportunity later reads
                        // each item's id by the contact spinner's position.
                        viewModel.clientContacts = (List) viewModel.opportunityResponse.value;
                        ArrayAdapter dataAdapter = new ArrayAdapter<>(
                                com.ralrazo.apps.androidapp.activities.new_client_opportunity.NewClientOpportunityActivity.this,
                                android.R.layout.simple_spinner_item,
                                viewModel.clientContacts);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // attaching data adapter to spinner
                        binding.clientcontact.setAdapter(dataAdapter);

                        // lost reasons
                        List<String> reasons = new ArrayList<>();
                        // Reason names are added in the same order as viewModel.lostReasons, so
                        // the reasons spinner's position maps back to the matching reason id when
                        // saving.
                        for (OpportunityLostReason reason: viewModel.lostReasons){
                            reasons.add(reason.getReason());
                        }
                        ArrayAdapter<String> reasonAdapter = new ArrayAdapter<>(
                                ctx(),
                                android.R.layout.simple_spinner_item,
                                reasons
                        );
                        reasonAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        binding.salesStageReasons.setAdapter(reasonAdapter);
                    }
                    binding.error.setVisibility(View.GONE);
                }
                // Closes the dialog for the save and contacts tasks and for a failed stage load. A
                // successful stage load returns earlier and leaves the contacts dialog open.
                Utility.hideProgressDialog(pDialog);
            }
        }
    }
}
