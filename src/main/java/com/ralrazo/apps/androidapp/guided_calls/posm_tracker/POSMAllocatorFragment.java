/*
 * Shows the sales rep's POSM allocations in a searchable list and opens a tracker form for the one
 * tapped. On view creation a background task loads the allocations into
 * salesRepPosmAllocationViews and fills the list once it finishes. Search text filters that list
 * into searchedPosmList, and the tap handler reads searchedPosmList whenever it is non-empty. This
 * stays correct because the list view shows the full list exactly when searchedPosmList is empty.
 * Tapping a row replaces the whole screen with a POSMTrackerFragment for that allocation.
 */
package com.ralrazo.apps.androidapp.guided_calls.posm_tracker;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.SalesRep;
import com.ralrazo.apps.androidapp.SalesRepPosmAllocationView;
import com.ralrazo.apps.androidapp.guided_calls.guided_calls_activity.GuidedCallsActivity;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class POSMAllocatorFragment extends Fragment {
    ListView salesrepPosmAllocationListView;
    EditText posmSearchEditText;
    ProgressDialog pDialog;
    List<SalesRepPosmAllocationView> salesRepPosmAllocationViews;
    /**
     * Holds the rows matching the current search. It is empty when there is no search text or
     * nothing matches, and the tap handler then falls back to the full list.
     */
    List<SalesRepPosmAllocationView> searchedPosmList = new ArrayList<>();
    private String modelId;
    private int clientId;
    private String clientName;

    public static POSMAllocatorFragment newInstance(String modelId) {
        POSMAllocatorFragment fragment = new POSMAllocatorFragment();
        Bundle bundle = new Bundle();
        bundle.putString("modelId", modelId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentLayout = inflater.inflate(R.layout.activity_posm_allocation, container, false);

        RelativeLayout relativeLayout = fragmentLayout.findViewById(R.id.parent);
        relativeLayout.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        Bundle bundle = getArguments();
        // Without arguments the layout is returned bare: no load starts and no listeners are
        // attached.
        if (bundle == null)
            return fragmentLayout;
        modelId = bundle.getString("modelId");
        // clientId and clientName are only filled when the host is a GuidedCallsActivity;
        // otherwise they keep 0 and null.
        if (getActivity() instanceof GuidedCallsActivity) {
            clientId = ((GuidedCallsActivity) getActivity()).activityViewmodel.clientEntity.id;
            clientName = ((GuidedCallsActivity) getActivity()).activityViewmodel.clientEntity.name;
        }
        salesrepPosmAllocationListView = fragmentLayout.findViewById(R.id.salesrepposmlistview);
        posmSearchEditText = fragmentLayout.findViewById(R.id.posm_search);
        pDialog = new ProgressDialog(getContext());
        // The dialog is shown before the task starts and is hidden in the task's onPostExecute.
        Utility.showProgressDialog("Getting Sales Rep POSM allocations", pDialog);
        new PosmAllocationConnector().execute();

        salesrepPosmAllocationListView.setOnItemClickListener((parent, view, position, id) -> {
            // The position is mapped through the same list the adapter was built from. For
            // example, with search "ban" matching two rows, position 1 is the second match, not
            // the second allocation overall.
            SalesRepPosmAllocationView posmAllocation = searchedPosmList.isEmpty() ? salesRepPosmAllocationViews.get(position) : searchedPosmList.get(position);
            // R.id.parent is the root of this layout, so the tracker form covers the list. modelId
            // is passed along so the tracker can complete the guided-call activity.
            getChildFragmentManager().beginTransaction().replace(R.id.parent, POSMTrackerFragment.newInstance(modelId, posmAllocation)).commit();
        });

        posmSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing before the load finishes does nothing, because the full list is still
                // null.
                if (salesRepPosmAllocationViews == null) return;
                if (s != null && !s.toString().isEmpty()) {
                    searchedPosmList.clear();
                    for (SalesRepPosmAllocationView posmAllocationView : salesRepPosmAllocationViews) {
                        // Matching is a case-insensitive substring test, so "BAN" matches a POSM
                        // named "Banner".
                        if (posmAllocationView.posm.toLowerCase().contains(s.toString().toLowerCase())) {
                            searchedPosmList.add(posmAllocationView);
                        }
                    }
                    if (!searchedPosmList.isEmpty()) {
                        // When nothing matches, the full list is shown rather than an empty one.
                        populateSalesRepPosm(searchedPosmList);
                    } else populateSalesRepPosm(salesRepPosmAllocationViews);
                } else {
                    searchedPosmList.clear();
                    populateSalesRepPosm(salesRepPosmAllocationViews);
                }
            }
        });

        return fragmentLayout;
    }

    /**
     * Builds a new SimpleAdapter on every call, mapping each allocation's posm and quantity
     * strings onto the posm and posm_quantity views of a row.
     */
    private void populateSalesRepPosm(List<SalesRepPosmAllocationView> salesRepPosmAllocationViews) {
        if (salesRepPosmAllocationViews == null) return;
        List<Map<String, String>> listOfPosmAllocations = new ArrayList<>();

        for (SalesRepPosmAllocationView posmAllocationView : salesRepPosmAllocationViews) {
            Map<String, String> map = new HashMap<>();
            map.put("posm", posmAllocationView.posm);
            map.put("quantity", posmAllocationView.quantity);
            listOfPosmAllocations.add(map);
        }

        SimpleAdapter adapter = new SimpleAdapter(
                getContext(),
                listOfPosmAllocations,
                R.layout.salesrep_posm_list_items,
                new String[]{"posm", "quantity"},
                new int[]{R.id.posm, R.id.posm_quantity}
        );
        salesrepPosmAllocationListView.setAdapter(adapter);
    }

    // Loads the sales rep POSM allocations and shows them in the list view
    private class PosmAllocationConnector extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // Orientation stays locked until onPostExecute unlocks it, so the screen does not
            // rotate while the load is running.
            Utility.lockScreenOrientation(getActivity());
            try {
                SalesRep salesRep = new SalesRep(getContext());
                salesRepPosmAllocationViews = salesRep.getSalesRepPosmAllocations();
            } catch (IllegalStateException ex) {
                // On this failure the list stays null, so onPostExecute also shows the "No POSM
                // allocations found" toast.
                Utility.launchInterneDownActivity(getContext());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Utility.hideProgressDialog(pDialog);
            Utility.unLockScreenOrientation(getActivity());
            if (salesRepPosmAllocationViews == null) {
                Utility.showToasty(getContext(), "No POSM allocations found");
                return;
            }
            populateSalesRepPosm(salesRepPosmAllocationViews);

        }

    }
}
