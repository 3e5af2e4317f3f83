/*
 * Builds a route plan from a name, description, date, start and end times, and a set of clients.
 * The clients are either picked directly or gathered from chosen routes. On create it binds the
 * views and starts a background fetch of the rep's routes. On first launch it also initializes the
 * view model and runs a RoutePlanWorker; after recreation it redisplays the client rows kept in
 * the view model. Whether routes came back decides the selection path: no routes opens the client
 * dialog, otherwise a route dialog fills routeClients and selectedRouteClients. Submitting
 * validates fields in order, fills a RouteplanModel and starts RoutePlanWorker.
 */
package com.ralrazo.apps.androidapp.activities.route_plan;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.RoutePlan;
import com.ralrazo.apps.androidapp.RouteplanModel;
import com.ralrazo.apps.androidapp.SRClientsDialog;
import com.ralrazo.apps.androidapp.SalesRepClient;
import com.ralrazo.apps.androidapp.adapters.RoutesAdapter;
import com.ralrazo.apps.androidapp.asyncs.RoutePlanWorker;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewRoutePlanActivity extends BaseActivity
                                    implements SRClientsDialog.SalesRepClientsListener,
                                    View.OnClickListener,
                                    RoutesAdapter.RouteInterface{

    public EditText routeName;
    public EditText description;
    public TextView date;
    public TextView startTime;
    public TextView endTime;
    public ListView selectedClientsList;
    public Button submitRoutePlan;
    public TextView clientsButton;
    /**
     * Holds the selections and the plan being built across recreation, and is read and written by
     * both workers.
     */
    public RoutePlanViewModel viewModel;
    private RoutesAdapter adapter;
    /**
     * Routes from the latest LiveData update while the route dialog is open; onClickRoute
     * positions index into this list.
     */
    private List<SalesRepRoutesEntity> routeList;
    /**
     * Stays null until a route is tapped, then points at routeList.
     */
    private List<SalesRepRoutesEntity> selectedRoutes;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routeplans);
        ScrollView scrollView = findViewById(R.id.scroll);
        scrollView.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        LinearLayout rvLayout = findViewById(R.id.rvLayout);
        rvLayout.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        // The same instance comes back after a configuration change, which is what lets the
        // initiated check below tell first launch from recreation.
        viewModel = ViewModelProviders.of(this).get(RoutePlanViewModel.class);
        routeName = findViewById(R.id.routename);
        description = findViewById(R.id.descriptionedt);
        date = findViewById(R.id.dateTv);
        startTime = findViewById(R.id.starttimetv);
        endTime = findViewById(R.id.endtimetv);
        clientsButton = findViewById(R.id.tvClients);
        selectedClientsList = findViewById(R.id.lstselectedclients);
        submitRoutePlan = findViewById(R.id.submitrouteplan);

        // The chosen date replaces the view's placeholder text; submitRoutePlan treats text that
        // still begins with "date" as unset.
        date.setOnClickListener(view -> {
            DatePickerDialog datePickerDialog = new DatePickerDialog(
                    this, (datePicker, year, month, day) -> date.setText(Utility.getDate(year, month, day)),
                    Utility.getDateComponent(Utility.DateComponent.YEAR), Utility.getDateComponent(Utility.DateComponent.MONTH),
                    Utility.getDateComponent(Utility.DateComponent.DAY));
            datePickerDialog.show();
        });

        startTime.setOnClickListener(this);
        endTime.setOnClickListener(this);
        clientsButton.setOnClickListener(this);
        submitRoutePlan.setOnClickListener(this);

        // Routes are fetched on every create, including after recreation, and the result decides
        // the button label and which selection dialog opens.
        new RouteWorker().execute();

        // routeClients is filled only through route selection, so when it is non-empty it wins;
        // otherwise the directly selected clients are shown.
        if(!viewModel.initiated){
            viewModel.init();
            new RoutePlanWorker(this).execute();
        }else {
            populateListView(viewModel.routeClients.isEmpty() ? viewModel.clients : viewModel.routeClients);
        }

    }

    /**
     * Maps the "name" and "clientCode" keys onto the row views. Both visibilities are set in each
     * branch because rows may be recycled through convertView and would otherwise keep a previous
     * row's state.
     */
    private void populateListView(List<Map<String, String>> clients){
        SimpleAdapter simpleAdapter = new SimpleAdapter(this, clients, R.layout.selected_clients_item_layout,
                new String[]{"name", "clientCode"}, new int[]{R.id.clientname, R.id.clientCode}){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                // Reads from the same list the adapter was built on, so position lines up with the
                // row being drawn.
                String clientCode = clients.get(position).get("clientCode");

                TextView codeTv = view.findViewById(R.id.clientCode);
                LinearLayout layout = view.findViewById(R.id.codeView);

                if(clientCode != null && !clientCode.isEmpty()) {
                    codeTv.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.VISIBLE);
                    codeTv.setText(clientCode);
                }else {
                    layout.setVisibility(View.GONE);
                    codeTv.setVisibility(View.GONE);
                }
                return view;
            }
        };
        selectedClientsList.setAdapter(simpleAdapter);
    }

    /**
     * An empty route list means the client-only path, matching the branch taken in
     * loadRoutesOrClients and submitRoutePlan.
     */
    private void displayRoutesOrClientText(){
        if(viewModel.salesRepRoutesEntities.isEmpty()) {
            clientsButton.setText("Select " + Utility.getClientAlias(this));
        }else{
            clientsButton.setText("Select Routes");
        }
    }

    @Override
    public void setSelectedClients(DialogFragment dialog) {
        // Both lists are rebuilt from scratch from the dialog's selected flags; for example three
        // clients with two flagged give exactly two rows, with no leftovers from an earlier pick.
        viewModel.selectedClients.clear();
        viewModel.clients.clear();

        for(SalesRepClient client : viewModel.salesRepClients){
            if(client.selected){
                viewModel.selectedClients.add(client);
            }
        }
        for(SalesRepClient client : viewModel.selectedClients){
            Map<String, String> item = new HashMap<>();
            item.put("name", client.name);
            item.put("clientCode", client.clientCode);
            viewModel.clients.add(item);
        }

        populateListView(viewModel.clients);
    }

    @Override
    public void onDialogCancelClicked(DialogFragment dialog) {
        if(dialog.getDialog() != null) {
            dialog.getDialog().cancel();
        }
    }

    @Override
    public void onClick(View view) {
        // The last case needs no break since nothing follows it.
        switch (view.getId()){
            case R.id.starttimetv : Utility.showSpinnerTimePicker(startTime, this);
            break;
            case R.id.endtimetv: Utility.showSpinnerTimePicker(endTime, this);
            break;
            case R.id.submitrouteplan: submitRoutePlan();
            break;
            case R.id.tvClients: loadRoutesOrClients();
        }
    }

    private void loadRoutesOrClients(){
        // Cleared on every open because showClientsForSelectedRoutes only appends; without this a
        // second route pick would duplicate rows. It also makes recreation fall back to clients
        // until routes are chosen again.
        viewModel.routeClients.clear();
        if(viewModel.salesRepRoutesEntities.isEmpty()) {
            SRClientsDialog srClientsDialog = new SRClientsDialog();
            srClientsDialog.setSalesRepClients(viewModel.salesRepClients);
            srClientsDialog.show(getSupportFragmentManager(), "srclientsdialog");
        }else{
            showRouteSelectionDialog();
        }
    }

    private void submitRoutePlan(){
        // Checks run in a fixed order and stop at the first failure with a toast.
        if(routeName.getText() == null || routeName.getText().toString().isEmpty()){
            Utility.showToasty(this, "Provide a valid route name");
            return;
        }
        // A fresh model per attempt, so values from an earlier failed attempt are not carried
        // over.
        viewModel.routeplanModel = new RouteplanModel();
        viewModel.routeplanModel.routeName = routeName.getText().toString();

        // Date and time views that still show placeholder text starting with "date", "start" or
        // "end", in any case, count as unset.
        if(date.getText().toString().toLowerCase().startsWith("date")){
            Utility.showToasty(this, "Provide a valid route date");
            return;
        }
        viewModel.routeplanModel.date = date.getText().toString();
        if(startTime.getText().toString().toLowerCase().startsWith("start")){
            Utility.showToasty(this, "Provide a valid start time");
            return;
        }
        viewModel.routeplanModel.startTime = startTime.getText().toString();
        if(endTime.getText().toString().toLowerCase().startsWith("end")){
            Utility.showToasty(this, "Provide a valid end time");
            return;
        }
        viewModel.routeplanModel.endingTime = endTime.getText().toString();
        // Compared only after both times are known to be real values rather than placeholders.
        if(!Utility.isEndTimeGreaterThanStartTime(startTime.getText().toString(), endTime.getText().toString())){
            Utility.showToasty(this, "end time should be higher than start time");
            return;
        }
        if(description.getText() == null || description.getText().toString().isEmpty()){
            Utility.showToasty(this, "Provide a valid description");
            return;
        }
        viewModel.routeplanModel.description = description.getText().toString();
        viewModel.routeplanModel.salesRepEmail = Utility.getUserEmail(this);
        viewModel.routeplanModel.approved = false;

        // The ids come from the same path the label shows: SalesRepClient ids when there are no
        // routes, otherwise ids of clients gathered from the chosen routes.
        if(viewModel.salesRepRoutesEntities.isEmpty()) {
            if (viewModel.selectedClients.isEmpty()) {
                Utility.showToasty(this, String.format("Select the %s you wish to add to route plan", Utility.getClientAlias(this)));
                return;
            }
            for (SalesRepClient client : viewModel.selectedClients) {
                viewModel.routeplanModel.selectedClients.add(client.id);
            }
        }else{
            if(viewModel.selectedRouteClients.isEmpty()){
                Utility.showToasty(this, String.format("Select the %s you wish to add to route plan", Utility.getClientAlias(this)));
                return;
            }
            for(ClientEntity clientEntity : viewModel.selectedRouteClients) {
                viewModel.routeplanModel.selectedClients.add(Integer.valueOf(clientEntity.id));
            }
        }

        // The task is set before the worker starts so the submission task is the one in the view
        // model when it runs.
        viewModel.currentTask = RoutePlanViewModel.Task.SUBMIT_ROUTEPLANS;
        new RoutePlanWorker(this).execute();
    }

    private void showRouteSelectionDialog(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_select_routes, null);
        builder.setView(dialogView);
        builder.setTitle("Select route");
        RecyclerView recyclerView = dialogView.findViewById(R.id.rvRoutes);
        // Dropping earlier observers stops those from previous dialogs rebinding their own stale
        // RecyclerViews each time the dialog reopens.
        viewModel.getListOfRepsRoutes().removeObservers(this);
        viewModel.getListOfRepsRoutes().observe(this, salesRepRoutesEntities -> {
            routeList = salesRepRoutesEntities;
            adapter = new RoutesAdapter(this, this, routeList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, linearLayoutManager.getOrientation());
            // The observer can fire more than once for one dialog, so the divider is added only
            // when none exists yet.
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(dividerItemDecoration);
            }
            recyclerView.setAdapter(adapter);
        });
        // If no route was tapped, selectedRoutes is still null, and the routes shown in the
        // dialog are read instead.
        builder.setPositiveButton("Ok", (dialogInterface, i) -> showClientsForSelectedRoutes()).create().show();
    }

    /**
     * Takes selectedRoutes, else routeList, else an empty list, keeps the flagged routes and
     * concatenates their clients in route order. For example, two selected routes with 3 and 2
     * clients give five rows, and a client on both routes appears twice. Any exception is printed
     * and leaves the shown list unchanged.
     */
    private void showClientsForSelectedRoutes(){
        try {
            List<SalesRepRoutesEntity> routesEntities = new ArrayList<>();
            List<ClientEntity> salesRepClients = new ArrayList<>();
            List<SalesRepRoutesEntity> routes = selectedRoutes != null ? selectedRoutes
                    : (routeList != null ? routeList : new ArrayList<>());
            for (SalesRepRoutesEntity salesRepRoutesEntity : routes) {
                if (salesRepRoutesEntity.isSelected()) {
                    routesEntities.add(salesRepRoutesEntity);
                }
            }
            for(SalesRepRoutesEntity salesRepRoutesEntity : routesEntities){
                salesRepClients.addAll(salesRepRoutesEntity.clients);
            }

            // Replaced wholesale here, while routeClients is appended to and depends on the clear
            // in loadRoutesOrClients.
            viewModel.selectedRouteClients = salesRepClients;

            for(ClientEntity clientEntity : salesRepClients){
                Map<String, String> item = new HashMap<>();
                item.put("name", clientEntity.name);
                item.put("clientCode", clientEntity.clientCode);
                viewModel.routeClients.add(item);
            }
            populateListView(viewModel.routeClients);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClickRoute(View view, int position) {
        // Toggles the tapped route, pushes the updated list to the view model and records it as
        // the source for the Ok button.
        routeList.get(position).setSelected(!routeList.get(position).isSelected());
        viewModel.setRepRoutes(routeList);
        selectedRoutes = routeList;
    }

     /**
      * Non-static inner class so it can reach the activity context and its view model.
      */
     class RouteWorker extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                RoutePlan routePlan = new RoutePlan(NewRoutePlanActivity.this);
                // Runs off the main thread; failures are only recorded as a message in
                // viewModel.error and are not shown here.
                viewModel.salesRepRoutesEntities = routePlan.getSalesRepRoutes();
            }catch (IllegalStateException e){
                // IllegalStateException gets the connectivity message; any other exception gets
                // the generic one.
                viewModel.error = "You may not be connected to the internet";
            }catch (Exception e){
                viewModel.error = "An error occured. Please try again.";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Runs on the main thread, so the LiveData update and the label change happen
                // there; after a failed fetch the previous salesRepRoutesEntities value is
                // published.
                viewModel.setRepRoutes(viewModel.salesRepRoutesEntities);
                displayRoutesOrClientText();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
