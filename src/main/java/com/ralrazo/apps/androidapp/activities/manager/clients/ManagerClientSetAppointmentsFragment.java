package com.ralrazo.apps.androidapp.activities.manager.clients;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.gson.Gson;
import com.ralrazo.apps.androidapp.Client;
import com.ralrazo.apps.androidapp.ClientContactEntity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.Response;
import com.ralrazo.apps.androidapp.activities.manager.entity.SalesRepEntity;
import com.ralrazo.apps.androidapp.activities.manager.viewmodel.ManagerClientsActivityViewModel;
import com.ralrazo.apps.androidapp.core.BaseFragment;
import com.ralrazo.apps.androidapp.databinding.FragmentManagerSetRecurringAppointmentsBinding;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sets a weekly recurring appointment for the client selected in the manager's client list: the
 * day, start and end times, the date it starts from, the client contact, the rep and the agenda.
 */
public class ManagerClientSetAppointmentsFragment extends BaseFragment<ManagerClientsActivityViewModel, FragmentManagerSetRecurringAppointmentsBinding> {

    private static final String[] DAYS = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};

    private NavController mNavController;
    private String mClientId, mSalesRepId, mContactId, mResponse;
    private List<SalesRepEntity> mReps = new ArrayList<>();
    private List<ClientContactEntity> mContacts = new ArrayList<>();
    private final List<String> mTimes = new ArrayList<>();

    @Override
    public ManagerClientsActivityViewModel getViewModel() {
        return ((ClientsManagerActivity) requireActivity()).viewModel;
    }

    @Override
    public int getRootLayout() {
        return R.layout.fragment_manager_set_recurring_appointments;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mNavController = Navigation.findNavController(view);

        // Half-hour slots from 06:00 to 20:00.
        for (int minutes = 6 * 60; minutes <= 20 * 60; minutes += 30) {
            mTimes.add(String.format("%02d:%02d", minutes / 60, minutes % 60));
        }
        binding.spinnerDay.setAdapter(new ArrayAdapter<>(requireActivity(), R.layout.support_simple_spinner_dropdown_item, DAYS));
        binding.spinnerStartsAt.setAdapter(new ArrayAdapter<>(requireActivity(), R.layout.support_simple_spinner_dropdown_item, mTimes));
        binding.spinnerEndsAt.setAdapter(new ArrayAdapter<>(requireActivity(), R.layout.support_simple_spinner_dropdown_item, mTimes));
        binding.spinnerEndsAt.setSelection(2);

        binding.tvFrom.setText(Utility.formatDateToDayMonthYear(new java.util.Date()));
        binding.tvFrom.setOnClickListener(clickedView -> new DatePickerDialog(
                requireActivity(),
                (picker, year, month, dayOfMonth) -> binding.tvFrom.setText(
                        Utility.formatDateToDayMonthYear(Utility.getDateFromYYYYMMDD(year, month + 1, dayOfMonth))),
                Utility.getDateComponent(Utility.DateComponent.YEAR),
                Utility.getDateComponent(Utility.DateComponent.MONTH),
                Utility.getDateComponent(Utility.DateComponent.DAY)).show());

        viewModel.getSalesRepsList();
        viewModel.getSalesRepsObserver().observe(getViewLifecycleOwner(), reps -> mReps = reps);

        viewModel.getClientEntityObserver().observe(getViewLifecycleOwner(), clientsEntity -> {
            mClientId = clientsEntity.Id;
            new Thread(() -> {
                Response response = new Client(requireActivity()).getClientContacts(mClientId);
                if (response.value != null) {
                    List<ClientContactEntity> contacts = new ArrayList<>();
                    for (Object contact : (List) response.value) {
                        contacts.add((ClientContactEntity) contact);
                    }
                    runOnUiThread(() -> mContacts = contacts);
                }
            }).start();
        });

        binding.tvSalesrep.setOnClickListener(clickedView -> pickRep());
        binding.tvClientContact.setOnClickListener(clickedView -> pickContact());
        binding.btnRecurringSave.setOnClickListener(clickedView -> save());
    }

    private void pickRep() {
        String[] names = new String[mReps.size()];
        for (int i = 0; i < mReps.size(); i++) {
            names[i] = mReps.get(i).FullName;
        }
        new AlertDialog.Builder(requireActivity())
                .setTitle("Select sales rep")
                .setItems(names, (dialog, which) -> {
                    mSalesRepId = mReps.get(which).Id;
                    binding.tvSalesrep.setText(mReps.get(which).FullName);
                })
                .show();
    }

    private void pickContact() {
        if (mContacts.isEmpty()) {
            Utility.showToasty(requireActivity(), "No contacts found.");
            return;
        }
        String[] names = new String[mContacts.size()];
        for (int i = 0; i < mContacts.size(); i++) {
            names[i] = mContacts.get(i).getContactFullName();
        }
        new AlertDialog.Builder(requireActivity())
                .setTitle("Select client contact")
                .setItems(names, (dialog, which) -> {
                    mContactId = mContacts.get(which).id;
                    binding.tvClientContact.setText(names[which]);
                })
                .show();
    }

    private void save() {
        String agenda = binding.tvAgenda.getText() != null ? binding.tvAgenda.getText().toString().trim() : "";
        if (mClientId == null || mSalesRepId == null || mContactId == null || agenda.isEmpty()) {
            Utility.showToasty(requireActivity(), "Pick a sales rep and a contact, and enter the agenda");
            return;
        }
        if (binding.spinnerEndsAt.getSelectedItemPosition() <= binding.spinnerStartsAt.getSelectedItemPosition()) {
            Utility.showToasty(requireActivity(), "The appointment must end after it starts");
            return;
        }

        Map<String, String> appointment = new HashMap<>();
        appointment.put("clientId", mClientId);
        appointment.put("salesRepId", mSalesRepId);
        appointment.put("contactPersonId", mContactId);
        appointment.put("agenda", agenda);
        appointment.put("day", binding.spinnerDay.getSelectedItem().toString());
        appointment.put("startTime", binding.spinnerStartsAt.getSelectedItem().toString());
        appointment.put("endTime", binding.spinnerEndsAt.getSelectedItem().toString());
        appointment.put("startDate", binding.tvFrom.getText().toString().trim());

        new SetAppointmentsWorker().execute(new Gson().toJson(Collections.singletonList(appointment)));
    }

    /**
     * Sends the weekly appointments (a JSON array) and goes back to the client's appointments.
     */
    public class SetAppointmentsWorker extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... appointments) {
            try {
                mResponse = new Client(requireActivity()).setRecurringAppointment(appointments[0]);
            } catch (IllegalStateException e) {
                mResponse = "Not connected to the internet";
            }
            return mResponse;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The user may have left the screen while the appointments were sent.
            if (!isAdded()) return;
            if (mResponse != null) {
                Utility.showToasty(requireActivity(), mResponse);
            }
            mNavController.popBackStack();
        }
    }
}
