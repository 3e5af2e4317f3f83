/*
 * Shows the manager's clients in a RecyclerView fed by the shared view model's clients LiveData,
 * filters them from a search box, and opens a bottom drawer of actions for the tapped client.
 * onViewCreated asks the view model to load clients, wires the toolbar and search box, and
 * observes the list. Every delivery rebuilds the adapter. A search posts a filtered list back into
 * the same LiveData, so the observer only refreshes the full list in mClientsEntities while the
 * search box is empty. Tapping a client stores it in the view model before the drawer opens, and
 * the fragment the chosen action navigates to reads the selection from there.
 */
package com.ralrazo.apps.androidapp.activities.manager.clients;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.RalrazoApplication;
import com.ralrazo.apps.androidapp.HttpClient;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.Settings;
import com.ralrazo.apps.androidapp.activities.manager.adapter.ManagerClientsAdapter;
import com.ralrazo.apps.androidapp.activities.manager.viewmodel.ManagerClientsActivityViewModel;
import com.ralrazo.apps.androidapp.core.BaseFragment;
import com.ralrazo.apps.androidapp.data.models.Feature;
import com.ralrazo.apps.androidapp.data.models.FeatureOption;
import com.ralrazo.apps.androidapp.data.models.OptionsDrawerItem;
import com.ralrazo.apps.androidapp.databinding.FragmentClientsBinding;
import com.ralrazo.apps.androidapp.dialogs.bottom_options_drawer.BottomOptionsDrawerFragment;
import com.ralrazo.apps.androidapp.util.FeatureOptionsConstants;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClientsFragment extends BaseFragment<ManagerClientsActivityViewModel, FragmentClientsBinding>
        implements ManagerClientsAdapter.ClientInterface {

    /**
     * Found from the fragment's view in onViewCreated; the toolbar menu and the drawer actions
     * both navigate through it.
     */
    private NavController mNavController;
    private ManagerClientsAdapter mAdapter;
    /**
     * Client last tapped; the same object is pushed into the view model as the current selection.
     */
    private ManagerClientsEntity mClientsEntity;
    /**
     * Full, unfiltered client list that onSearch filters; null until the first delivery.
     */
    private List<ManagerClientsEntity> mClientsEntities;

    @Override
    public ManagerClientsActivityViewModel getViewModel() {
        // Returns the activity's own view model instance, so every fragment in
        // ClientsManagerActivity shares the same LiveData; the cast throws ClassCastException
        // under any other host activity.
        return ((ClientsManagerActivity) requireActivity()).viewModel;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Local, but captured by the observer below, which sets a new adapter on it for each
        // delivery.
        RecyclerView mRecyclerView = findViewById(R.id.rvClients);

        mNavController = Navigation.findNavController(view);

        // load clients
        viewModel.getClientsList();

        // The toolbar reuses the add-appointment menu; on this screen its add_appointment item
        // opens the add-client form (see onOptionsItemSelected).
        binding.tbClientToolbar.inflateMenu(R.menu.menu_add_appointment);
        binding.tbClientToolbar.setTitle("Clients");
        // The toolbar is used directly rather than as an action bar, so its clicks are forwarded
        // by hand; returning true marks each click as handled.
        binding.tbClientToolbar.setOnMenuItemClickListener(item -> {
            onOptionsItemSelected(item);
            return true;
        });

        // The background thread only posts back to the UI thread, so ClientWorker is started from
        // the main thread and its network call runs in doInBackground.
        new Thread(() -> {
            runOnUiThread(() -> {
                new ClientWorker().execute();
            });
        }).start();

        // Every keystroke refilters; clearing the box reloads the full list instead.
        binding.search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onSearch(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box means the search was cleared; reloading makes the observer receive
                // an unfiltered list and refresh mClientsEntities.
                if(s.toString().isEmpty()) {
                    viewModel.getClientsList();
                }
            }
        });

        // Tied to the view lifecycle, so the observer stops receiving lists once this fragment's
        // view is destroyed.
        viewModel.getClientsObserver()
                .observe(getViewLifecycleOwner(), new Observer<List<ManagerClientsEntity>>() {
                    @Override
                    public void onChanged(List<ManagerClientsEntity> managerClientsEntities) {
                        try {
                            // The search filters the full list, kept from deliveries made while
                            // the search box is empty.
                            if (mClientsEntities == null || binding.search.getText().toString().isEmpty()) {
                                mClientsEntities = managerClientsEntities;
                            }

                            // Only used to supply the vertical orientation for the divider below.
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(requireActivity(),
                                    LinearLayoutManager.VERTICAL,
                                    false);

                            // Shows the delivered list, which may be a filtered one, with this
                            // fragment receiving clicks through OnclickClient.
                            mAdapter = new ManagerClientsAdapter(requireActivity(), managerClientsEntities, ClientsFragment.this);
                            mRecyclerView.setAdapter(mAdapter);

                            // Deliveries repeat on every search, so without this check a new
                            // divider would be stacked each time.
                            if (mRecyclerView.getItemDecorationCount() == 0) {
                                mRecyclerView.addItemDecoration(new DividerItemDecoration(requireActivity(), mLayoutManager.getOrientation()));
                            }

                        } catch (Exception e) {
                            // A failure leaves the previous adapter on screen.
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // On this screen the add_appointment item leads to the add-client destination.
        if (item.getItemId() == R.id.add_appointment) {
            mNavController.navigate(R.id.action_clientsFragment_to_addClientFragment);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getRootLayout() {
        return R.layout.fragment_clients;
    }

    @Override
    public void OnclickClient(View view, int position) {
        // The position indexes the adapter's list, which is the one last delivered, so a tap
        // during a search resolves to the filtered entry.
        mClientsEntity = mAdapter.getClient(position);
        // The destinations reached from the drawer read the selected client from the view model.
        viewModel.setClientEntity(mClientsEntity);

        try {
            // Errors while building the drawer, such as a null active feature, are printed instead
            // of crashing the tap.
            getOptions();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getOptions() {
        Feature activeFeature =
                ((RalrazoApplication) requireActivity().getApplication()).activeFeature;

        List<FeatureOption> featureOptions = new ArrayList<>();

        // A feature with its own options shows only the active ones; for example, [A active, B
        // inactive] gives a drawer with A alone. A null or empty option list falls back to the
        // three defaults.
        if (activeFeature.getFeatureOptions() != null && !activeFeature.getFeatureOptions().isEmpty()) {
            featureOptions = loadSelectedOptions(activeFeature.getFeatureOptions());
            showOptions(activeFeature, featureOptions);
        } else {
            featureOptions = loadDefaultOptions(featureOptions);
            showOptions(activeFeature, featureOptions);
        }
    }

    private void showOptions(Feature feature, List<FeatureOption> activeFeatureOptions) {
        // Sorted in place (FeatureOption must be Comparable), so drawer position n is index n of
        // this same list, which the click handler below relies on.
        Collections.sort(activeFeatureOptions);
        BottomOptionsDrawerFragment optionsDrawerFragment =
                BottomOptionsDrawerFragment.newInstance(
                        feature.getAlias() != null && !feature.getAlias().isEmpty() ?
                                feature.getAlias() + " Options" : feature.getName(),
                        OptionsDrawerItem.getFromFeatureOptions(activeFeatureOptions),
                        item -> {
                            handleOptions(activeFeatureOptions.get(item.getPosition()));
                        });
        optionsDrawerFragment.show(getSupportFragmentManager(), optionsDrawerFragment.getTag());
    }

    private void handleOptions(FeatureOption itemseleted) {

        // Matches on the option's code string; any code not listed here does nothing.
        switch (itemseleted.getCode()) {
            case "manager-client-attach-rep":
                mNavController.navigate(R.id.action_clientsFragment_to_attachClientToRepFragment);
                break;
            case "manager-view-client-location":
                mNavController.navigate(R.id.action_clientsFragment_to_managerViewClientLocation);
                break;
            case "manager-client-appointment":
                mNavController.navigate(R.id.action_clientsFragment_to_managerClientAppointmentFragment);
        }
    }

    private List<FeatureOption> loadSelectedOptions(List<FeatureOption> featureOptions) {
        List<FeatureOption> options = new ArrayList<>();
        // Keeps the order of the input; sorting happens later in showOptions.
        for (FeatureOption option : featureOptions) {
            if (option.isActive()) {
                options.add(option);
            }
        }
        return options;
    }

    /**
     * Appends three fixed options to the passed list and returns that same list.
     */
    private List<FeatureOption> loadDefaultOptions(List<FeatureOption> featureOptions) {
        featureOptions.add(new FeatureOption(
                null,
                null,
                FeatureOptionsConstants.ManagerClientAttachRep,
                "Attach to a Rep",
                null,
                true,
                true,
                0
        ));
        featureOptions.add(new FeatureOption(
                null,
                null,
                FeatureOptionsConstants.ManagerClientAppointment,
                "Appointment",
                null,
                true,
                true,
                1
        ));
        featureOptions.add(new FeatureOption(
                null,
                null,
                FeatureOptionsConstants.ManagerViewClientLocation,
                "View Location",
                null,
                true,
                true,
                2
        ));
        return featureOptions;
    }

    /*
     * Filter clients by name or sales unit
     * */
    @Override
    public void onSearch(String key) {
        // From the TextWatcher this already runs on the UI thread, so the Runnable executes at
        // once.
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing is filtered until a first list has arrived. An empty key matches every
                // client, because contains("") is true.
                if (mClientsEntities != null && !mClientsEntities.isEmpty()) {
                    String lowerKey = key.toLowerCase();
                    List<ManagerClientsEntity> clientsEntities = new ArrayList<>();
                    for (ManagerClientsEntity client : mClientsEntities) {
                        // Case-insensitive match on name, then on sales unit name. With key "nor",
                        // "Norma" matches by name, and "Bob" in unit "North" matches by unit. The
                        // else branch adds each client at most once.
                        if (client.name.toLowerCase().contains(lowerKey)) {
                            clientsEntities.add(client);
                        } else {
                            if (client.salesUnitName.toLowerCase().contains(lowerKey)) {
                                clientsEntities.add(client);
                            }
                        }
                    }
                    // postValue delivers the filtered list to the observer, which rebuilds the
                    // adapter.
                    viewModel.mClientsList.postValue(clientsEntities);
                }
            }
        });
    }

    /**
     * Fetches clients in the background with a GET to Settings.baseUrl + "/client", sending action
     * "get", startIndex "0" and the user's email.
     */
    public class ClientWorker extends AsyncTask<String, Void, String> {

        /**
         * Holds the response text; stays null when the call throws.
         */
        private String mResponse;

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                Map<String, String> mParams;
                mParams = new HashMap<>();

                mParams.put("action", "get");
                mParams.put("startIndex", "0");
                // requireActivity throws if the fragment has been detached by the time this runs
                // on the worker thread; that exception is caught below.
                mParams.put("userEmail", Utility.getUserEmail(requireActivity()));

                mResponse = new HttpClient(requireActivity())
                        .makeServiceCall(Settings.baseUrl + "/client",
                                HttpClient.GET,
                                mParams);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns null if the request failed.
            return mResponse;
        }
    }
}
