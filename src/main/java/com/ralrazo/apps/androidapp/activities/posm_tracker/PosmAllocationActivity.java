/*
 * Shows the sales rep's POSM allocations in a searchable list and passes a tapped allocation on to
 * OptionClientsActivity. On first creation a background task loads the allocations into the view
 * model while a progress dialog is shown. A recreated activity redraws from the view model instead
 * of loading again. The text watcher fills searchedPosmList and the click handler indexes
 * whichever list is on screen, so both follow the same rule for when the filtered list is shown.
 */
package com.ralrazo.apps.androidapp.activities.posm_tracker;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import androidx.lifecycle.ViewModelProviders;

import com.ralrazo.apps.androidapp.OptionClientsActivity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.SalesRep;
import com.ralrazo.apps.androidapp.SalesRepPosmAllocationView;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PosmAllocationActivity extends BaseActivity {

    ListView salesrepPosmAllocationListView;
    ProgressDialog pDialog;
    EditText posmSearchEditText;
    /**
     * Owned by the ViewModel store rather than the activity, so the loaded and filtered lists
     * outlive a recreation of this screen.
     */
    PosmAllocationActivityViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_posm_allocation);

        RelativeLayout layout = findViewById(R.id.parent);
        layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        viewModel = ViewModelProviders.of(this).get(PosmAllocationActivityViewModel.class);


        salesrepPosmAllocationListView = findViewById(R.id.salesrepposmlistview);
        posmSearchEditText = findViewById(R.id.posm_search);

        // isInitiated() separates a recreation, where the view model already holds data, from the
        // first start, which marks the view model and starts the load.
        if (viewModel.isInitiated()) {
            populateSalesRepPosm(viewModel.searchedPosmList);
        } else {
            viewModel.init();
            pDialog = new ProgressDialog(PosmAllocationActivity.this);
            Utility.showProgressDialog("Getting Sales Rep POSM allocations", pDialog);
            new PosmAllocationConnector().execute();
        }


        salesrepPosmAllocationListView.setOnItemClickListener((adapterView, view, i, l) -> {
            SalesRepPosmAllocationView salesRepPosmAllocationView;
            // The index i is a position in the list populateSalesRepPosm last drew. That is the
            // filtered list when it has entries, otherwise the full list, which the search handler
            // also shows when nothing matches.
            if (viewModel.searchedPosmList.isEmpty()) {
                salesRepPosmAllocationView = viewModel.salesRepPosmAllocationViews.get(i);
            } else {
                salesRepPosmAllocationView = viewModel.searchedPosmList.get(i);
            }
            // The choice is handed over through static fields on OptionClientsActivity, so both
            // must be set before startActivity for the next screen to read them.
            OptionClientsActivity.selectedClientTask = OptionClientsActivity.ClientTask.AllocatePosm;
            OptionClientsActivity.selectedPosmAllocation = salesRepPosmAllocationView;
            Intent intent = new Intent(PosmAllocationActivity.this, OptionClientsActivity.class);
            startActivity(intent);
        });


        posmSearchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence focusText, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable text) {
                // Text typed before the background load finishes has nothing to filter yet.
                if (viewModel.salesRepPosmAllocationViews == null) return;
                if (text != null && !text.toString().isEmpty()) {
                    viewModel.searchedPosmList.clear();
                    for (SalesRepPosmAllocationView salesRepPosmAllocationView : viewModel.salesRepPosmAllocationViews) {
                        // Case-insensitive substring match on the POSM name: typing "ban" keeps an
                        // entry named "Banner" and drops "Poster".
                        if (salesRepPosmAllocationView.posm.toLowerCase().contains(text.toString().toLowerCase())) {
                            viewModel.searchedPosmList.add(salesRepPosmAllocationView);
                        }
                    }
                    // When nothing matches, the full list is shown and searchedPosmList stays
                    // empty, which the click handler relies on to index the full list.
                    if (!viewModel.searchedPosmList.isEmpty()) {
                        populateSalesRepPosm(viewModel.searchedPosmList);
                    } else {
                        populateSalesRepPosm(viewModel.salesRepPosmAllocationViews);
                    }
                } else {
                    // Clearing the box resets the filter, so clicks index the full list again.
                    viewModel.searchedPosmList.clear();
                    populateSalesRepPosm(viewModel.salesRepPosmAllocationViews);
                }
            }
        });
    }

    /**
     * Builds a fresh SimpleAdapter on each call, mapping every entry to a row map whose "posm" and
     * "quantity" keys fill the R.id.posm and R.id.posm_quantity views.
     */
    private void populateSalesRepPosm(List<SalesRepPosmAllocationView> posmAllocationViews) {
        if (posmAllocationViews == null) return;
        List<Map<String, Object>> data = new ArrayList<>();
        for (SalesRepPosmAllocationView salesRepPosmAllocationView : posmAllocationViews) {
            Map<String, Object> item = new HashMap<>();
            item.put("posm", salesRepPosmAllocationView.posm);
            item.put("quantity", salesRepPosmAllocationView.quantity);
            data.add(item);
        }
        SimpleAdapter adapter = new SimpleAdapter(this, data,
                R.layout.salesrep_posm_list_items,
                new String[]{"posm", "quantity"},
                new int[]{R.id.posm, R.id.posm_quantity});
        salesrepPosmAllocationListView.setAdapter(adapter);
    }

    /**
     * doInBackground stores the result straight into the view model, and onPostExecute, on the
     * main thread, either draws it or closes the screen.
     */
    private class PosmAllocationConnector extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // Fixing the orientation stops a rotation from recreating the activity while this task
            // and the progress dialog still refer to it; onPostExecute unlocks it.
            Utility.lockScreenOrientation(PosmAllocationActivity.this);
            try {
                SalesRep salesRep = new SalesRep(PosmAllocationActivity.this);
                viewModel.salesRepPosmAllocationViews = salesRep.getSalesRepPosmAllocations();
            } catch (IllegalStateException ex) {
                Utility.launchInterneDownActivity(PosmAllocationActivity.this);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Utility.hideProgressDialog(pDialog);
            Utility.unLockScreenOrientation(PosmAllocationActivity.this);
            // A null list, from a failed load or no data, ends this screen with a message instead
            // of showing an empty list.
            if (viewModel.salesRepPosmAllocationViews == null) {
                Utility.showToasty(PosmAllocationActivity.this, "No POSM allocations found");
                finish();
            } else {
                populateSalesRepPosm(viewModel.salesRepPosmAllocationViews);
            }
        }

    }
}
