/*
 * Lists the appointments of the client selected in the shared view model, filters them by sales
 * rep name, and lets the manager delete one after a confirmation dialog. When the selected-client
 * LiveData delivers, the fragment keeps its Id and asks the view model to load that client's
 * appointments. They arrive through a second LiveData, whose observer rebuilds the adapter or
 * shows an empty message. Search results are posted into the same LiveData, and comparing
 * references with mFilteredList tells a filtered delivery from a fresh one, so mAllList stays the
 * source for filtering. A tapped appointment is stored in the view model, turned into a removal
 * entry on delete, and the list reloads for mClientId after removal.
 */
package com.ralrazo.apps.androidapp.activities.manager.clients;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrazo.apps.androidapp.Client;
import com.ralrazo.apps.androidapp.RalrazoApplication;
import com.ralrazo.apps.androidapp.HttpClient;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.SalesRepAppointmentEntity;
import com.ralrazo.apps.androidapp.Settings;
import com.ralrazo.apps.androidapp.activities.manager.adapter.ManagerClientsAppointmentsAdapter;
import com.ralrazo.apps.androidapp.activities.manager.entity.AppointmentToRemoveEntity;
import com.ralrazo.apps.androidapp.activities.manager.viewmodel.ManagerClientsActivityViewModel;
import com.ralrazo.apps.androidapp.core.BaseFragment;
import com.ralrazo.apps.androidapp.data.models.Feature;
import com.ralrazo.apps.androidapp.data.models.FeatureOption;
import com.ralrazo.apps.androidapp.data.models.OptionsDrawerItem;
import com.ralrazo.apps.androidapp.databinding.FragmentManagerClientAppointmentBinding;
import com.ralrazo.apps.androidapp.dialogs.bottom_options_drawer.BottomOptionsDrawerFragment;
import com.ralrazo.apps.androidapp.util.FeatureOptionsConstants;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManagerClientAppointmentFragment extends BaseFragment<ManagerClientsActivityViewModel, FragmentManagerClientAppointmentBinding>
        implements ManagerClientsAppointmentsAdapter.ClientAppointmentInterface {

    /**
     * The list last delivered, possibly filtered; adapter positions index into it.
     */
    private List<SalesRepAppointmentEntity> mList;
    private LinearLayoutManager mLayoutManager;
    private NavController mNavController;
    private ManagerClientsAppointmentsAdapter mAdapter;
    /**
     * mClientId comes from the selected client and is null until that LiveData delivers; mResponse
     * holds ClientAppointmentWorker's last result.
     */
    private String mClientId, mResponse;
    /**
     * mAllList is the last unfiltered delivery; mFilteredList is the exact list object onSearch
     * last posted, kept for the identity check in the observer.
     */
    private List<SalesRepAppointmentEntity> mAllList, mFilteredList;
    /**
     * Removal payload holding the one appointment chosen for deletion.
     */
    private List<AppointmentToRemoveEntity> mRemoveEntityList;
    private String mRemoveReponse;

    @Override
    public ManagerClientsActivityViewModel getViewModel() {
        // Shares the host activity's view model, so the client selected in ClientsFragment is
        // visible here; any host other than ClientsManagerActivity makes the cast throw.
        return ((ClientsManagerActivity) requireActivity()).viewModel;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mNavController = Navigation.findNavController(view);

        // Here the add_appointment item opens the screen for setting a new appointment.
        binding.tbClientToolbar.inflateMenu(R.menu.menu_add_appointment);
        binding.tbClientToolbar.setOnMenuItemClickListener(item -> {
            onOptionsItemSelected(item);
            return true;
        });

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
                // Clearing the search reloads the selected client's appointments, which gives the
                // observer an unfiltered list again.
                if(s.toString().isEmpty()) {
                    viewModel.getClientsAppointments(mClientId);
                }
            }
        });

        // LiveData hands a newly active observer its current value, so arriving here after a
        // client tap triggers the load at once.
        viewModel.getClientEntityObserver().observe(getViewLifecycleOwner(), new Observer<ManagerClientsEntity>() {
            @Override
            public void onChanged(ManagerClientsEntity clientsEntity) {
                mClientId = clientsEntity.Id;

                try {
                    viewModel.getClientsAppointments(mClientId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        viewModel.getClientsAppointmentsObserver()
                .observe(getViewLifecycleOwner(), new Observer<List<SalesRepAppointmentEntity>>() {
                    @Override
                    public void onChanged(List<SalesRepAppointmentEntity> salesRepAppointmentEntities) {
                        mList = salesRepAppointmentEntities;
                        // Reference comparison: a list posted by onSearch is the very object in
                        // mFilteredList, so it leaves mAllList alone, while any other delivery
                        // replaces the full list. For example, with mAllList [a,b,c], a search
                        // posts [a] and mAllList stays [a,b,c]; a later reload delivers a new
                        // list, which becomes mAllList.
                        if (salesRepAppointmentEntities != mFilteredList) {
                            mAllList = salesRepAppointmentEntities;
                        }

                        // An empty result, including a search that matches nothing, shows the
                        // message layout in place of the list.
                        if (salesRepAppointmentEntities.isEmpty()) {
                            binding.layout.setVisibility(View.VISIBLE);
                            binding.tvMessage.setText("No appointments");
                            binding.rvClientAppointments.setVisibility(View.GONE);
                        } else {
                            binding.layout.setVisibility(View.GONE);
                            binding.rvClientAppointments.setVisibility(View.VISIBLE);
                            // A new adapter for each delivery, bound to mList so tap positions
                            // line up with it.
                            mAdapter = new ManagerClientsAppointmentsAdapter(requireActivity(), mList, ManagerClientAppointmentFragment.this);
                            binding.rvClientAppointments.setAdapter(mAdapter);

                            // Used only for the orientation of the divider.
                            mLayoutManager = new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false);
                            // Prevents stacking another divider on every delivery.
                            if (binding.rvClientAppointments.getItemDecorationCount() == 0) {
                                binding.rvClientAppointments.addItemDecoration(new DividerItemDecoration(requireActivity(), mLayoutManager
                                        .getOrientation()));
                            }
                        }
                    }
                });

        try {
            new Thread(() -> {
                runOnUiThread(() -> {
                    // Runs from the UI thread; the worker reads mClientId when doInBackground
                    // runs, not when it is started.
                    new ClientAppointmentWorker().execute();
                });
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.add_appointment) {
            mNavController.navigate(
                    R.id.action_managerClientAppointmentFragment_to_managerClientSetAppointmentsFragment);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getRootLayout() {
        return R.layout.fragment_manager_client_appointment;
    }

    @Override
    public void onClickClientAppointment(View view, int position) {
        // position indexes mList, which is the list last delivered and may be a filtered one.
        // Stored in the view model so deleteAppointment can build the removal request from it.
        viewModel.setClickedAppointToDelete(mList.get(position));

        getOptions();
    }

    private void getOptions() {
        Feature activeFeature =
                ((RalrazoApplication) requireActivity().getApplication()).activeFeature;

        List<FeatureOption> featureOptions = new ArrayList<>();

        // Same rule as the clients screen: the active feature options if present, otherwise the
        // single delete default.
        if (activeFeature.getFeatureOptions() != null && !activeFeature.getFeatureOptions().isEmpty()) {
            featureOptions = loadSelectedOptions(activeFeature.getFeatureOptions());
            showOptions(activeFeature, featureOptions);
        } else {
            featureOptions = loadDefaultOptions(featureOptions);
            showOptions(activeFeature, featureOptions);
        }
    }

    private void showOptions(Feature feature, List<FeatureOption> activeFeatureOptions) {
        // Sorting in place keeps drawer positions equal to indices of this list, which the click
        // lambda uses.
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
        // Only the delete code triggers an action; other codes are ignored.
        switch (itemseleted.getCode()) {
            case "manager-delete-client-appointment":
                deleteAppointment();
                break;
        }
    }

    private List<FeatureOption> loadSelectedOptions(List<FeatureOption> featureOptions) {
        List<FeatureOption> options = new ArrayList<>();
        for (FeatureOption option : featureOptions) {
            if (option.isActive()) {
                options.add(option);
            }
        }
        return options;
    }

    /**
     * Appends the one default delete option to the passed list and returns that list.
     */
    private List<FeatureOption> loadDefaultOptions(List<FeatureOption> featureOptions) {
        featureOptions.add(new FeatureOption(
                null,
                null,
                FeatureOptionsConstants.ManagerDeleteClientAppointment,
                "Delete Appointment",
                null,
                true,
                true,
                0
        ));
        return featureOptions;
    }

    private void deleteAppointment() {
        // Builds the removal payload from the appointment stored by onClickClientAppointment,
        // using its Id and AppointmentCategory; each delivery replaces mRemoveEntityList with a
        // new one-entry list.
        viewModel.getClickedAppointToDeleteObserver()
                .observe(getViewLifecycleOwner(), appointment -> {
                    AppointmentToRemoveEntity removeEntity = new AppointmentToRemoveEntity();
                    removeEntity.id = appointment.Id;
                    removeEntity.category = appointment.AppointmentCategory;
                    mRemoveEntityList = new ArrayList<>();
                    mRemoveEntityList.add(removeEntity);
                });
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            builder.setTitle("Delete Appointment");
            builder.setMessage("Are you sure you want to remove the selected appointment?");
            builder.setIcon(getResources().getDrawable(R.drawable.ic_baseline_delete_24));

            // Yes starts the removal in the background; No only dismisses the dialog.
            builder.setPositiveButton("Yes", (dialogInterface, i) -> {
                try {
                    new RemoveAppointmentWorker().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            builder.setNegativeButton("No", (dialogInterface, i) -> {

            });

            builder.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSearch(String key) {
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Filters the full list with a case-insensitive match on the sales rep name; key
                // "ann" matches rep "Joanna". An empty key matches all entries.
                if (!mAllList.isEmpty()) {
                    String lowerKey = key.toLowerCase();
                    List<SalesRepAppointmentEntity> entityList = new ArrayList<>();
                    for(SalesRepAppointmentEntity appointment: mAllList) {
                        if(appointment.getSalesRep().toLowerCase().contains(lowerKey)) {
                            entityList.add(appointment);
                        }
                    }
                    // Recorded before posting so the observer recognises this list as filtered and
                    // keeps mAllList intact.
                    mFilteredList = entityList;
                    viewModel.clientsAppointments.postValue(entityList);
                }
            }
        });
    }

    /**
     * Sends the removal list, as produced by List.toString, through Client.removeAppointment off
     * the UI thread.
     */
    public class RemoveAppointmentWorker extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            mRemoveReponse = new Client(requireActivity())
                    .removeAppointment(mRemoveEntityList.toString());

            return mRemoveReponse;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the UI thread after the call returns and reloads the current client's
            // appointments, whatever the response was.
            viewModel.getClientsAppointments(mClientId);
        }
    }

    /**
     * Loads appointments with a GET to Settings.baseUrl + "/client", sending action
     * "find_client_appointments", the user's email and mClientId.
     */
    public class ClientAppointmentWorker extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            try {
                Map<String, String> mParams;
                mParams = new HashMap<>();

                mParams.put("action", "find_client_appointments");
                mParams.put("userEmail", Utility.getUserEmail(requireActivity()));
                mParams.put("clientId", mClientId);

                HttpClient mClient = new HttpClient(requireActivity());
                String url = Settings.baseUrl + "/client";
                mResponse = mClient.makeServiceCall(url, HttpClient.GET, mParams);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // If the call throws, this returns whatever mResponse held from an earlier run, or
            // null.
            return mResponse;
        }
    }

}
