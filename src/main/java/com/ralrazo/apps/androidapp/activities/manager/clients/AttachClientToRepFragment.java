/*
 * Lists sales reps, lets the user filter them by name, and attaches the client currently held in
 * the shared view model to a chosen rep through an HTTP POST. onViewCreated requests the rep list,
 * then observes both that list and the selected client. Typing in the search box filters the
 * stored list into a new adapter, and clearing the box reloads the full list. Tapping attach on a
 * row starts AttachRepsWorker, which posts the rep and client ids with the user's email and toasts
 * a message for the two replies it recognises. The rep id, client id and server reply are fields
 * shared by the fragment and the worker.
 */
package com.ralrazo.apps.androidapp.activities.manager.clients;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.HttpClient;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.Settings;
import com.ralrazo.apps.androidapp.activities.manager.adapter.ManagerSalesRepsAdapter;
import com.ralrazo.apps.androidapp.activities.manager.entity.SalesRepEntity;
import com.ralrazo.apps.androidapp.activities.manager.viewmodel.ManagerClientsActivityViewModel;
import com.ralrazo.apps.androidapp.core.BaseFragment;
import com.ralrazo.apps.androidapp.databinding.FragmentAttachClientToRepBinding;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttachClientToRepFragment extends BaseFragment<ManagerClientsActivityViewModel, FragmentAttachClientToRepBinding> implements ManagerSalesRepsAdapter.AttachRepsInterface {

    private RecyclerView mRvReps;
    private ManagerSalesRepsAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Full, unfiltered rep list from the view model; onSearch always filters from this list.
     */
    private List<SalesRepEntity> mList;
    private ManagerClientsEntity mClientsEntity;
    /**
     * mClientId comes from the client LiveData, mSalesRepId from the tapped row, and mResponse
     * from the worker's POST.
     */
    private String mClientId, mResponse, mSalesRepId;
    private SalesRepEntity mSalesRepEntity;

    @Override
    public int getRootLayout() {
        return R.layout.fragment_attach_client_to_rep;
    }

    @Override
    public ManagerClientsActivityViewModel getViewModel() {
        // Same activity-scoped view model as the other client fragments, so the client chosen
        // elsewhere is visible here.
        return ((ClientsManagerActivity) requireActivity()).viewModel;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRvReps = findViewById(R.id.rv_activeReps);

        // Every emission rebuilds the adapter and replaces mList, the full list that onSearch
        // filters.
        viewModel.getSalesRepsList();
        viewModel.getSalesRepsObserver().observe(getViewLifecycleOwner(), new Observer<List<SalesRepEntity>>() {
            @Override
            public void onChanged(List<SalesRepEntity> salesRepEntities) {
                mList = salesRepEntities;
                mAdapter = new ManagerSalesRepsAdapter(requireActivity(), mList, AttachClientToRepFragment.this);
                // Used here only to supply the vertical orientation for the divider decoration.
                mLayoutManager = new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false);
                // Item decorations accumulate on a RecyclerView, so this check keeps repeated
                // emissions from stacking extra dividers.
                if (mRvReps.getItemDecorationCount() == 0) {
                    mRvReps.addItemDecoration(new DividerItemDecoration(requireActivity(), mLayoutManager.getOrientation()));
                }
                mRvReps.setAdapter(mAdapter);
            }
        });

        // The selected client's Id becomes the clientId sent by AttachRepsWorker.
        viewModel.getClientEntityObserver().observe(getViewLifecycleOwner(), new Observer<ManagerClientsEntity>() {
            @Override
            public void onChanged(ManagerClientsEntity clientsEntity) {
                mClientsEntity = clientsEntity;
                mClientId = clientsEntity.Id;
            }
        });

        binding.tbRepsToolbar.setTitle("Attach Client to Rep");

        binding.search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on each edit with the whole current text, not just the changed characters.
                onSearch(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty string is contained in every name, so onSearch already shows all reps;
                // this reload also refreshes mList from the view model.
                if (editable.toString().isEmpty()) {
                    viewModel.getSalesRepsList();
                }
            }
        });

    }


    @Override
    public void onSearch(String search) {
        // TextWatcher callbacks already run on the main thread, and runOnUiThread runs the block
        // immediately in that case.
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // list for holding filtered items
                List<SalesRepEntity> filteredList = new ArrayList<>();
                // Filtering always starts from the full list in mList, so deleting characters
                // widens the result again.
                if (mList != null && !mList.isEmpty()) {
                    for (SalesRepEntity entity : mList) {
                        // Both sides are lowercased, so a search for "ann" matches a rep named
                        // "Joanne Smith".
                        if (entity.FullName.toLowerCase().contains(search.toLowerCase())) {
                            filteredList.add(entity);
                        }
                    }
                    // The filtered result gets its own adapter; mList keeps the full list.
                    mAdapter = new ManagerSalesRepsAdapter(requireActivity(), filteredList, AttachClientToRepFragment.this);
                    mRvReps.setAdapter(mAdapter);
                }
            }
        });


    }

    @Override
    public void onClickAttachbtn(View view, int postion) {
        try {
            // AsyncTask.execute must be called on the main thread; the new thread only posts that
            // call back to the main thread.
            new Thread(() -> requireActivity().runOnUiThread(() -> new AttachRepsWorker().execute())).start();
            // The position indexes the current adapter, which holds the filtered list after a
            // search, so the entity is taken from mAdapter rather than mList.
            mSalesRepEntity = mAdapter.getEntity(postion);
            mSalesRepId = mSalesRepEntity.Id;
        } catch (Exception e) {
            // Exceptions are printed and not rethrown.
            e.printStackTrace();
        }
    }


    public class AttachRepsWorker extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Only the exact replies "already attached" and "attached" produce a toast; any other
            // reply, including null after a failed request, shows nothing.
            if ("already attached".equals(mResponse)) {
                Utility.showToasty(requireActivity(), "Sales Rep already attached");
            }
            if ("attached".equals(mResponse)) {
                Utility.showToasty(requireActivity(), "Successfully attached");
            }

        }

        @Override
        protected String doInBackground(String... voids) {
            try {
                Map<String, String> params = new HashMap<String, String>();
                // The action value selects the server operation; the rep and client ids come from
                // the tapped row and the client LiveData.
                params.put("action", "attach_client_to_salesrep");
                params.put("salesRepId", mSalesRepId);
                params.put("clientId", mClientId);
                // The logged-in user's email is sent with the request.
                params.put("userEmail", Utility.getUserEmail(requireActivity()));


                HttpClient httpClient = new HttpClient(requireActivity());
                String url = Settings.baseUrl + "/client";
                // The reply is kept in the fragment field, which onPostExecute reads instead of
                // its own parameter.
                mResponse = httpClient.makeServiceCall(url, HttpClient.POST, params);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure leaves a null reply, so onPostExecute shows no toast.
                mResponse = null;
            }

            return mResponse;
        }
    }
}
