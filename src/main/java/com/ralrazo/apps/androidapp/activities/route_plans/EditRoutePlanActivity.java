/*
 * Lets a user edit an existing route plan. onCreate fills the form from the route passed in the
 * intent, then a background worker fetches the sales rep's clients and marks those already on the
 * plan as selected for the list below the form. The clients dialog calls setSelectedClients to
 * rebuild that selection from each client's selected flag. submitRoutePlan checks every field,
 * builds a RoutePlanInputModel in the view model and runs the same worker with the EDIT_ROUTEPLAN
 * task, and an "updated" reply opens the plans list. Shared state lives in RoutePlanViewModel,
 * whose initiated flag decides between fetching again and only redrawing.
 */
package com.ralrazo.apps.androidapp.activities.route_plans;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import com.ralrazo.apps.androidapp.Client;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.RoutePlan;
import com.ralrazo.apps.androidapp.RoutePlanInputModel;
import com.ralrazo.apps.androidapp.RoutePlanOutletInputModel;
import com.ralrazo.apps.androidapp.RouteplanOutletView;
import com.ralrazo.apps.androidapp.RouteplanView;
import com.ralrazo.apps.androidapp.SRClientsDialog;
import com.ralrazo.apps.androidapp.SalesRepClient;
import com.ralrazo.apps.androidapp.activities.route_plan.RoutePlanViewModel;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.databinding.ActivityEditRoutePlanBinding;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditRoutePlanActivity extends BaseActivity implements SRClientsDialog.SalesRepClientsListener {
    /**
     * View binding inflated in onCreate; every form widget is reached through it.
     */
    private ActivityEditRoutePlanBinding mBinding;
    /**
     * The plan being edited, read from the "route" extra; its Id and salesRepId are copied into
     * the update request.
     */
    private RouteplanView mRoute;
    /**
     * Holds fetched clients, the selection, the current task and the error text across recreation;
     * the worker reads and writes it from its background thread too.
     */
    RoutePlanViewModel viewModel;
    /**
     * Outlets already on the plan, read from the "outlets" extra and matched by id against the
     * fetched clients once the fetch ends.
     */
    private List<RouteplanOutletView> mRouteplanOutletViewList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityEditRoutePlanBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        mBinding.rvLayout.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        mBinding.scroll.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        viewModel = ViewModelProviders.of(this).get(RoutePlanViewModel.class);
        // A failure while reading extras is printed and leaves the form unfilled, for instance
        // when a missing "route" extra gives a null mRoute; the click listeners below are still
        // wired.
        try {
            mRoute = getIntent().getParcelableExtra("route");
            mBinding.routename.setText(mRoute.name);
            mBinding.starttimetv.setText(mRoute.startTime);
            mBinding.endtimetv.setText(mRoute.endTime);
            mBinding.descriptionedt.setText(mRoute.description);
            mBinding.dateTv.setText(Utility.formatDateToDayMonthYear(mRoute.date));
            mRouteplanOutletViewList = (List<RouteplanOutletView>) getIntent().getSerializableExtra("outlets");
            // On first creation the view model is initialised and clients are fetched; after
            // recreation it already holds the row maps, so they are only redrawn with no network
            // call.
            if (!viewModel.initiated) {
                viewModel.init();
                // The worker runs whatever task viewModel.currentTask holds; the step that matches
                // clients to outlets runs only when that task is GET_SALESREPCLIENTS.
                new EditRoutePlanWorker().execute();
            } else {
                populateListView(viewModel.clients);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mBinding.dateTv.setOnClickListener(view -> {
            // The picker opens at the year, month and day from Utility.getDateComponent, not at
            // the plan's stored date.
            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    (datePicker, year, month, day) ->{
                        // Replacing the label text is what submitRoutePlan checks to know that a
                        // date was picked.
                        mBinding.dateTv.setText(Utility.getDate(year, month, day));
                    },
                    Utility.getDateComponent(Utility.DateComponent.YEAR),
                    Utility.getDateComponent(Utility.DateComponent.MONTH),
                    Utility.getDateComponent(Utility.DateComponent.DAY));

            datePickerDialog.show();
        });

        mBinding.starttimetv.setOnClickListener(view -> {
            Utility.showSpinnerTimePicker(mBinding.starttimetv, this);
        });

        mBinding.endtimetv.setOnClickListener(view -> {
            Utility.showSpinnerTimePicker(mBinding.endtimetv, this);
        });

        mBinding.submitrouteplan.setOnClickListener(view -> submitRoutePlan());

        mBinding.clientsbutton.setOnClickListener(view ->  {
            SRClientsDialog srClientsDialog = new SRClientsDialog();
            // setSelectedClients reads the selected flag on these same view model objects, so the
            // dialog's choices take effect only through them.
            srClientsDialog.setSalesRepClients(viewModel.salesRepClients);
            srClientsDialog.show(getSupportFragmentManager(), "srclientsdialog");
        });
    }

    /**
     * Binds each map's "name" and "clientCode" values to the two text views of the row layout; the
     * map list itself is the adapter data, so it must not be changed without redrawing.
     */
    private void populateListView(List<Map<String, String>> clients) {
        SimpleAdapter simpleAdapter = new SimpleAdapter(this, clients,
                R.layout.selected_clients_item_layout, new String[]{"name", "clientCode"}, new int[]{R.id.clientname,
                R.id.clientCode}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                String clientCode = clients.get(position).get("clientCode");
                TextView mClientCode = view.findViewById(R.id.clientCode);
                LinearLayout mCodeView = view.findViewById(R.id.codeView);
                // Both branches set visibility because a recycled row may arrive with its code
                // views hidden; without the VISIBLE branch a client with a code could show none.
                if (clientCode == null || clientCode.isEmpty()) {
                    mCodeView.setVisibility(View.GONE);
                    mClientCode.setVisibility(View.GONE);
                } else {
                    mClientCode.setVisibility(View.VISIBLE);
                    mCodeView.setVisibility(View.VISIBLE);
                    mClientCode.setText(String.valueOf(clientCode));
                }
                return view;
            }
        };
        mBinding.lstselectedclients.setAdapter(simpleAdapter);
    }

    @Override
    public void setSelectedClients(DialogFragment dialogFragment) {
        // The selection is rebuilt from scratch: both lists are cleared and refilled from the
        // selected flags, so a client unticked in the dialog drops out.
        viewModel.selectedClients.clear();
        viewModel.clients.clear();
        for(SalesRepClient client : this.viewModel.salesRepClients) {
            if (client.selected) {
                viewModel.selectedClients.add(client);
            }
        }
        // Converts each selected client to the name and code map that populateListView binds.
        for(SalesRepClient client : this.viewModel.selectedClients) {
            Map<String, String> mClientNameAndCode = new HashMap<>();
            mClientNameAndCode.put("name", client.name);
            mClientNameAndCode.put("clientCode", client.clientCode);
            viewModel.clients.add(mClientNameAndCode);
        }
        populateListView(this.viewModel.clients);
    }

    @Override
    public void onDialogCancelClicked(DialogFragment dialogFragment) {
        if (dialogFragment.getDialog() != null) {
            dialogFragment.getDialog().cancel();
        }
    }

    private void submitRoutePlan() {
        // Each check stops at the first invalid field with a toast, so nothing is sent until every
        // check passes.
        if (mBinding.routename.getText() == null || mBinding.routename.getText().toString().isEmpty()) {
            Utility.showToasty(this, "Provide a valid route name");
            return;
        }
        // A new input model is made on each submit, so values from an earlier rejected attempt are
        // overwritten.
        viewModel.mRoutePlanInputModel = new RoutePlanInputModel();
        viewModel.mRoutePlanInputModel.Id = mRoute.Id;
        viewModel.mRoutePlanInputModel.routeName = mBinding.routename.getText().toString();
        // A label that still starts with "date", in any case, is taken as the unpicked
        // placeholder; the start and end time labels follow the same rule with "start" and "end".
        if (mBinding.dateTv.getText().toString().toLowerCase().startsWith("date")) {
            Utility.showToasty(this, "Provide a valid route date");
            return;
        }
        viewModel.mRoutePlanInputModel.date = mBinding.dateTv.getText().toString();

        if (mBinding.starttimetv.getText().toString().toLowerCase().startsWith("start")) {
            Utility.showToasty(this, "Provide a valid start time");
            return;
        }
        viewModel.mRoutePlanInputModel.startTime = mBinding.starttimetv.getText().toString();

        if (mBinding.endtimetv.getText().toString().toLowerCase().startsWith("end")) {
            Utility.showToasty(this, "Provide a valid end time");
            return;
        }
        viewModel.mRoutePlanInputModel.endingTime = mBinding.endtimetv.getText().toString();
        // The two label texts, as set by the spinner time picker, are the strings compared; an end
        // time equal to or before the start is rejected only if Utility says it is not greater.
        boolean endTimeHighter = Utility.isEndTimeGreaterThanStartTime(mBinding.starttimetv.getText().toString(),
                mBinding.endtimetv.getText().toString());
        if (!endTimeHighter) {
            Utility.showToasty(this, "end time should be higher than start time");
            return;
        }
        if (mBinding.descriptionedt.getText() == null || mBinding.descriptionedt.getText().toString().isEmpty()) {
            Utility.showToasty(this, "Provide a valid description");
            return;
        }
        viewModel.mRoutePlanInputModel.description = mBinding.descriptionedt.getText().toString();
        // At least one client is needed; the message uses the app's alias, so with an alias of
        // "outlets" it reads "Select the outlets you wish to add to route plan".
        if (viewModel.selectedClients.isEmpty()) {
            Utility.showToasty(this, String.format("Select the %s you wish to add to route plan",
                    Utility.getClientAlias(this)));
            return;
        }
        viewModel.mRoutePlanInputModel.salesRepId = mRoute.salesRepId;
        viewModel.mRoutePlanInputModel.approved = false;
        try {
            viewModel.mRoutePlanInputModel.selectedClients = new ArrayList<>();
            // Each selected client becomes one outlet entry; routplanoutletId, copied in during
            // the fetch, ties a client to its outlet row already on the plan.
            for (SalesRepClient client : viewModel.selectedClients) {
                RoutePlanOutletInputModel mRoutePlanOutletInputModel = new RoutePlanOutletInputModel();
                mRoutePlanOutletInputModel.id = client.id;
                mRoutePlanOutletInputModel.name = client.name;
                mRoutePlanOutletInputModel.active = client.selected;
                mRoutePlanOutletInputModel.latitude = client.latitude;
                mRoutePlanOutletInputModel.longitude = client.longitude;
                mRoutePlanOutletInputModel.routplanoutletId = client.routplanoutletId != null ? client.routplanoutletId : null;
                viewModel.mRoutePlanInputModel.selectedClients.add(mRoutePlanOutletInputModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The worker switches on this task to call updateRoutePlan, and its reply lands in mRes.
        viewModel.currentTask = RoutePlanViewModel.Task.EDIT_ROUTEPLAN;
        new EditRoutePlanWorker().execute();
    }

    /**
     * Runs the view model's current task off the main thread and reports on the main thread; a new
     * instance is made for every run because an AsyncTask executes only once.
     */
    private class EditRoutePlanWorker extends AsyncTask<Void, Void, Void> {
        /**
         * Reply of the update call; it stays null for other tasks or when the call throws, so
         * onPostExecute shows no update toast in those cases.
         */
        private String mRes;
        @Override
        protected Void doInBackground(Void... voids) {
            // Cleared first so a message from an earlier run is not shown after a later successful
            // one.
            viewModel.error = "";
            switch (viewModel.currentTask) {
                case GET_SALESREPCLIENTS:
                    // An IllegalStateException from the client is reported as a likely lost
                    // connection; any other failure gets a general message.
                    try {
                        viewModel.salesRepClients = new Client(EditRoutePlanActivity.this).getMimnimalSalesRepClients();
                    } catch (IllegalStateException e) {
                        viewModel.error = "You may not be connected to the internet";
                    } catch (Exception e) {
                        viewModel.error = "An error occured. Please try again.";
                    }

                    break;
                case SUBMIT_ROUTEPLANS:
                    try {
                        viewModel.response = new RoutePlan(EditRoutePlanActivity.this).submitNewRouteplan(viewModel.routeplanModel);
                    } catch (IllegalStateException e) {
                        viewModel.error = "You may not be connected to the internet";
                    } catch (Exception e) {
                        e.printStackTrace();
                        viewModel.error = "An error occured try again";
                    }

                    break;
                case EDIT_ROUTEPLAN:
                    try {
                        mRes = new RoutePlan(EditRoutePlanActivity.this).updateRoutePlan(viewModel.mRoutePlanInputModel);
                    } catch (IllegalStateException e) {
                        viewModel.error = "You may not be connected to the internet";
                    } catch (Exception e) {
                        viewModel.error = "An error occured try again";
                    }

                    break;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (mRes != null) {
                    if (mRes.equals("updated")) {
                        Utility.showToasty(EditRoutePlanActivity.this, "Successfully " + mRes);

                        // On success the plans list is started; this activity is not finished
                        // here.
                        startActivity(new Intent(EditRoutePlanActivity.this, RoutePlansActivity.class));
                    } else {
                        Utility.showToasty(EditRoutePlanActivity.this, "An error occurred while updating this route");
                    }
                }

                // Matches fetched clients against the outlets passed in by id. Copying
                // routplanoutletId lets the update refer to the existing outlet rows. Every
                // matched client is marked selected so it is pre-ticked in the dialog. This runs
                // only after the client fetch.
                if (viewModel.currentTask == RoutePlanViewModel.Task.GET_SALESREPCLIENTS) {
                List<SalesRepClient> mSalesRepClients = new ArrayList<>();
                for (SalesRepClient mClient : viewModel.salesRepClients) {
                    for (RouteplanOutletView view : mRouteplanOutletViewList) {
                        if (mClient.id.equals(view.id)) {
                            mClient.routplanoutletId = view.routplanoutletId;
                            mSalesRepClients.add(mClient);
                            for (SalesRepClient outlet : mSalesRepClients) {
                                outlet.selected = true;
                            }
                        }
                    }
                }
                viewModel.selectedClients = mSalesRepClients;
                viewModel.clients.clear();
                for(SalesRepClient client : viewModel.selectedClients) {
                    Map<String, String> mClientNameAndCode = new HashMap<>();
                    mClientNameAndCode.put("name", client.name);
                    mClientNameAndCode.put("clientCode", client.clientCode);
                    viewModel.clients.add(mClientNameAndCode);
                }
                }

                // The list is redrawn after every task, not only after the client fetch.
                populateListView(viewModel.clients);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Any error is shown after the redraw, and returning here skips the submit result
            // check below.
            if (!viewModel.error.isEmpty()) {
                Utility.showToasty(EditRoutePlanActivity.this, viewModel.error);
                return;
            }

            if (viewModel.currentTask == RoutePlanViewModel.Task.SUBMIT_ROUTEPLANS) {
                // The reply counts as success only when it is exactly "saved".
                if (viewModel.response.equals("saved")) {
                    Utility.showToasty(EditRoutePlanActivity.this, "Successfully submitted");
                    finish();
                } else {
                    Utility.showToasty(EditRoutePlanActivity.this, "An error occured submitting. Please try again");
                }
            }

        }
    }
}
