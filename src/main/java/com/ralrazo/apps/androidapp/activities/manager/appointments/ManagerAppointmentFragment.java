/*
 * Lists sales reps' appointments for a manager by day, with a date picker, swipe-to-refresh, a
 * text search and a bottom options drawer for each appointment. Today's list comes from
 * getListOfAppointments and is shown only while the date field holds today's date. Any other date
 * goes through getPreviousUserDailyRepAppointments and the previous-appointments LiveData, which
 * the date handler and the search each re-observe after dropping earlier observers. Tapping a row
 * stores that appointment on the view model and in fields. An option list is then built from the
 * active feature's configuration or from defaults. The chosen option either navigates to the
 * detail or location screen or runs DeleteAppointmentsWorker with the stored id and category.
 */
package com.ralrazo.apps.androidapp.activities.manager.appointments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.SalesRepAppointmentEntity;
import com.ralrazo.apps.androidapp.activities.manager.ManagerAppointments;
import com.ralrazo.apps.androidapp.activities.manager.adapter.ManageAppointmentsAdapter;
import com.ralrazo.apps.androidapp.activities.manager.viewmodel.ManagerAppointmentActivityViewModel;
import com.ralrazo.apps.androidapp.core.BaseFragment;
import com.ralrazo.apps.androidapp.data.models.Feature;
import com.ralrazo.apps.androidapp.data.models.FeatureOption;
import com.ralrazo.apps.androidapp.data.models.OptionsDrawerItem;
import com.ralrazo.apps.androidapp.databinding.FragmentManagerAppointmentBinding;
import com.ralrazo.apps.androidapp.dialogs.bottom_options_drawer.BottomOptionsDrawerFragment;
import com.ralrazo.apps.androidapp.util.FeatureOptionsConstants;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Implements the adapter's click listener, so every adapter built here routes row taps to
 * OnclickAppointmentItem.
 */
public class ManagerAppointmentFragment extends
        BaseFragment<ManagerAppointmentActivityViewModel, FragmentManagerAppointmentBinding>
        implements ManageAppointmentsAdapter.AppointmentClickListener {

    private ManageAppointmentsAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private SalesRepAppointmentEntity mClickedAppointment;
    /**
     * Holds the date text: today's date when the view is created, then each later edit of the date
     * field.
     */
    String dateString;
    /**
     * mAppointmentId, mStatus and mCategory are captured when a row is tapped and read later by
     * the default options and the delete worker.
     */
    private String mAppointmentId, mStatus, mResponse, mSearchTerm, mCategory;
    List<SalesRepAppointmentEntity> mAppointmentEntityList = new ArrayList<>();
    Observer<List<SalesRepAppointmentEntity>> mListObserver = null;
    private NavController mNavController;
    public ProgressDialog mDialog;
    private List<SalesRepAppointmentEntity> mSearchedAppointmentByClientRepOrStatus;

    @Override
    public ManagerAppointmentActivityViewModel getViewModel() {
        // The cast ties this fragment to being hosted by ManagerAppointments.
        return ((ManagerAppointments) requireActivity())
                .viewModel;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        binding.toolbar.setTitle("Manage Appointments");

        /* initialize our navigation controller*/
        mNavController = Navigation.findNavController(view);

        binding.txtSelectDate.setOnClickListener(
                clickedView -> {
                    /* Launch date picker dialog */

                    DatePickerDialog dialog = new DatePickerDialog(
                            requireActivity(),
                            datePickerListener,
                            Utility.getDateComponent(Utility.DateComponent.YEAR),
                            Utility.getDateComponent(Utility.DateComponent.MONTH),
                            Utility.getDateComponent(Utility.DateComponent.DAY)
                    );
                    dialog.show();
                });

        // Today's date is written before the TextWatcher is attached further down, so this first
        // setText does not start a past-date fetch.
        binding.txtSelectDate.setText(Utility.formatDateToDayMonthYear(new Date()));

        /* Get date selected */
        dateString = binding.txtSelectDate.getText() != null
                && !binding.txtSelectDate.getText().toString().trim().isEmpty() ?
                binding.txtSelectDate.getText().toString() : "";

        // Requests today's appointments; initRecyclerView below binds them when they arrive.
        viewModel.getDailyRepAppointments();

        /*Begin refreshing*/
        binding.swipetorefresh.setRefreshing(true);
        // Pulling to refresh runs refresh(), which resets the date to today and fetches again.
        binding.swipetorefresh.setOnRefreshListener(this::refresh);

        binding.txtSelectDate.addTextChangedListener(
                new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Every change to the date field runs this, including the date picker's
                        // text and refresh's reset to today. The text is passed untrimmed, so the
                        // picker's trailing space is included.
                        dateString = editable.toString();
                        viewModel.getPreviousUserDailyRepAppointments(
                                dateString);
                        try {
                            getPreviousAppointments();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );

        // initialize recycler view adapter
        initRecyclerView();

        binding.btnSearch.setOnClickListener(clickedView -> {
            searchedAppointments();
        });
    }

    private void getPreviousAppointments() {
        // This shows whatever list the view model last fetched for a past date, and it stops the
        // refresh spinner once that list arrives. It replaces any earlier date or search observer.
        viewModel.getListOfPreviousAppointmentsObserver().removeObservers(getViewLifecycleOwner());
        viewModel.getListOfPreviousAppointmentsObserver().observe(
                getViewLifecycleOwner(), list -> {
                    // Each emission builds a new adapter over the delivered list rather than
                    // updating the old one.
                    mAdapter = new ManageAppointmentsAdapter(requireActivity(),
                            list, this::OnclickAppointmentItem
                    );
                    mLayoutManager = new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false);
                    binding.rvAppointments.setLayoutManager(mLayoutManager);
                    // Adding the divider only when none exists keeps repeated rebinds from
                    // stacking dividers. The same check guards each place that rebinds the list.
                    if (binding.rvAppointments.getItemDecorationCount() == 0) {
                        binding.rvAppointments.addItemDecoration(
                                new DividerItemDecoration(
                                        requireActivity(),
                                        mLayoutManager.getOrientation()
                                )
                        );
                    }
                    binding.rvAppointments.setAdapter(mAdapter);
                    binding.swipetorefresh.setRefreshing(false);
                }
        );
    }

    /**
     * Asks for the list of the trimmed selected date, then filters it on the client once it
     * arrives.
     */
    private void searchedAppointments() {
        viewModel.getPreviousUserDailyRepAppointments(
                binding.txtSelectDate.getText().toString().trim()
        );
        viewModel.getListOfPreviousAppointmentsObserver().removeObservers(getViewLifecycleOwner());
        viewModel.getListOfPreviousAppointmentsObserver().observe(
                getViewLifecycleOwner(),
                list -> {
                    // An empty list only shows a toast. A non-empty list with no matches leaves
                    // the current rows and the spinner unchanged.
                    if (!list.isEmpty()) {
                        mSearchedAppointmentByClientRepOrStatus = new ArrayList<>();
                        // Matching is a case-insensitive substring test on status, client name and
                        // rep. For example, "pen" matches the status "Pending". An empty term
                        // matches every row, because contains("") is true.
                        mSearchTerm = binding.etSearch.getText().toString().trim().toLowerCase();
                        for (SalesRepAppointmentEntity appointment : list) {
                            if (appointment.Status.toLowerCase()
                                    .contains(mSearchTerm)
                                    || appointment.ClientName.toLowerCase()
                                    .contains(mSearchTerm)
                                    || appointment.SalesRep.toLowerCase()
                                    .contains(mSearchTerm)
                            ) {
                                mSearchedAppointmentByClientRepOrStatus.add(appointment);
                            }
                        }
                        if (!mSearchedAppointmentByClientRepOrStatus.isEmpty()) {
                            mAdapter = new ManageAppointmentsAdapter(requireActivity(),
                                    mSearchedAppointmentByClientRepOrStatus,
                                    this::OnclickAppointmentItem
                            );
                            mLayoutManager = new LinearLayoutManager(requireActivity(),
                                    LinearLayoutManager.VERTICAL, false
                            );
                            binding.rvAppointments.setLayoutManager(mLayoutManager);
                            if (binding.rvAppointments.getItemDecorationCount() == 0) {
                                binding.rvAppointments.addItemDecoration(
                                        new DividerItemDecoration(requireActivity(),
                                                mLayoutManager.getOrientation())
                                );
                            }
                            binding.rvAppointments.setAdapter(mAdapter);
                            binding.swipetorefresh.setRefreshing(false);
                        }
                    } else {
                        Utility.showToasty(requireActivity(), "No Appointments Found");
                    }
                }
        );
    }

    private void initRecyclerView() {
        // Registers a new observer on today's list each time it is called. The alert is only ever
        // made visible here, never hidden.
        viewModel.getListOfAppointments().observe(
                getViewLifecycleOwner(), mAppointmentEntityList -> {
                    // keep the latest list
                    this.mAppointmentEntityList = mAppointmentEntityList;
                    // check if the list is empty
                    if (mAppointmentEntityList.isEmpty()) {
                        binding.alert.setVisibility(View.VISIBLE);
                    }
                    // Rows are bound only when the trimmed date field equals today's formatted
                    // date. A late emission of today's list therefore does not replace a past
                    // date's list.
                    if (binding.txtSelectDate
                            .getText()
                            .toString()
                            .trim()
                            .equals(Utility
                                    .formatDateToDayMonthYear(
                                            new Date()
                                    )
                            )
                    ) {
                        mAdapter = new ManageAppointmentsAdapter(requireActivity(),
                                this.mAppointmentEntityList, this::OnclickAppointmentItem
                        );
                        mLayoutManager = new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false);
                        binding.rvAppointments.setLayoutManager(mLayoutManager);
                        if (binding.rvAppointments.getItemDecorationCount() == 0) {
                            binding.rvAppointments.addItemDecoration(
                                    new DividerItemDecoration(
                                            requireActivity(),
                                            mLayoutManager.getOrientation()
                                    )
                            );
                        }
                        binding.rvAppointments.setAdapter(mAdapter);
                        binding.swipetorefresh.setRefreshing(false);
                    }
                }
        );
    }

    @Override
    public void OnclickAppointmentItem(View view, int position) {
        // The position is resolved through whichever adapter was bound last: today's list, a past
        // date's list or the search results.
        mClickedAppointment = mAdapter.getAppointmentEntity(position);
        viewModel.setAppointmentEntity(mClickedAppointment);
        mStatus = mClickedAppointment.getStatus();
        mAppointmentId = mClickedAppointment.getId();
        mCategory = mClickedAppointment.getAppointmentCategory();
        // Errors while building or showing the options are printed instead of ending the tap
        // handler.
        try {
            getOptions();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getOptions() {
        // Options come from the application-wide active feature, which is expected to be set by
        // the time a row is tapped.
        Feature activeFeature = ((RalrazoApplication) requireActivity().getApplication())
                .activeFeature;
        List<FeatureOption> activeFeatureOptions = new ArrayList<>();
        List<FeatureOption> loadedOptions;
        // Configured options take precedence; the defaults are used only when the feature has none
        // (null or empty list).
        if (activeFeature.getFeatureOptions() != null
                && !activeFeature.getFeatureOptions().isEmpty()) {
            loadedOptions = loadSelectedOptions(activeFeature.getFeatureOptions());
        } else {
            loadedOptions = loadDefaultOptions(activeFeatureOptions);
        }
        showOptions(activeFeature, loadedOptions);
    }

    private void showOptions(Feature feature, List<FeatureOption> activeFeatureOptions) {
        // Sorts in place by FeatureOption's natural order. The drawer callback indexes this same
        // sorted list by item position, so the drawer rows and the looked-up options line up.
        Collections.sort(activeFeatureOptions);
        // show our options
        BottomOptionsDrawerFragment fragment = BottomOptionsDrawerFragment.newInstance(
                (feature.getAlias() != null && !feature.getAlias().isEmpty()) ?
                        feature.getAlias() + " Options" : feature.getName(),
                OptionsDrawerItem.getFromFeatureOptions(activeFeatureOptions),
                item -> handleOptions(activeFeatureOptions.get(item.getPosition()))
        );
        fragment.show(getSupportFragmentManager(), fragment.getTag());
    }

    private void handleOptions(FeatureOption itemseleted) {
        // Codes are compared as exact strings. Any code not listed here does nothing.
        switch (itemseleted.getCode()) {
            case "manage-appointment-location" -> {
                mNavController.navigate(
                        R.id.action_managerAppointmentFragment_to_managerViewAppointmentLocation
                );
            }
            case "manage-appointment-details" -> {
                /*  Go to appointment details fragment / screen*/
                mNavController.navigate(R.id.action_managerAppointmentFragment_to_managerAppointmentDetailFragment);
            }
            case "manage-delete-appointment" -> {
                /*  Delete appointment*/
                try {
                    // The new thread posts straight back to the main thread, so the AsyncTask is
                    // executed from the main thread.
                    new Thread(
                            () -> {
                                runOnUiThread(
                                        () -> {
                                            new DeleteAppointmentsWorker().execute();
                                        }
                                );
                            }
                    ).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            default -> {
            }
        }
    }

    /**
     * This method loads the default options in the case there were no options configured for the
     * selected feature
     */
    private List<FeatureOption> loadDefaultOptions(List<FeatureOption> activeFeatureOptions) {

        // Checks case-insensitively for "pending" anywhere in the status. "Pending Approval" gives
        // three options including delete, and "Completed" gives only details and location.
        boolean isPending = mStatus.toLowerCase().contains("pending");

        if (!isPending) {
            // The not-pending branch adds details and location with orders 0 and 2.
            activeFeatureOptions.add(new FeatureOption(
                    null,
                    null,
                    FeatureOptionsConstants.ManageAppointmentDetail,
                    "Appointment Details",
                    null,
                    true,
                    true,
                    0
            ));
            activeFeatureOptions.add(new FeatureOption(
                    null,
                    null,
                    FeatureOptionsConstants.ManageViewAppointmentLocation,
                    "View Appointment Location",
                    null,
                    true,
                    true,
                    2
            ));
        }
        if (isPending) {
            // The pending branch adds the same two entries and a delete option with order 3, which
            // sorts last.
            activeFeatureOptions.add(new FeatureOption(
                    null,
                    null,
                    FeatureOptionsConstants.ManageAppointmentDetail,
                    "Appointment Details",
                    null,
                    true,
                    true,
                    0
            ));
            activeFeatureOptions.add(new FeatureOption(
                    null,
                    null,
                    FeatureOptionsConstants.ManageViewAppointmentLocation,
                    "View Appointment Location",
                    null,
                    true,
                    true,
                    2
            ));
            activeFeatureOptions.add(new FeatureOption(
                    null,
                    null,
                    FeatureOptionsConstants.ManageDeleteAppointment,
                    "Delete Appointment",
                    null,
                    true,
                    true,
                    3
            ));
        }
        return activeFeatureOptions;
    }

    /**
     * This method keeps only the active options from the given list
     */
    private List<FeatureOption> loadSelectedOptions(List<FeatureOption> activeFeatureOptions) {
        // Keeps the active options in their given order; showOptions sorts them afterwards.
        List<FeatureOption> newActiveFeatureOptions = new ArrayList<>();
        for (FeatureOption option : activeFeatureOptions) {
            if (option.isActive())
                newActiveFeatureOptions.add(option);
        }
        return newActiveFeatureOptions;
    }

    private void refresh() {
        // Setting today's date also fires the TextWatcher, which starts a past-date fetch for
        // today as well.
        binding.txtSelectDate.setText(Utility.formatDateToDayMonthYear(new Date()));
        viewModel.getDailyRepAppointments();
        // Registers today's list observer again, so the list can be rebound once the new fetch
        // arrives.
        initRecyclerView();

    }

    /**
     * DatePicker months are zero-based, so indexes 0 to 8 are zero-padded. Day 5 with month index
     * 2 becomes "5/03/" plus the year, and month index 10 becomes "11". The day is not padded. A
     * trailing space is appended, which the comparisons and the search remove with trim.
     */
    private final DatePickerDialog.OnDateSetListener datePickerListener = (picker, year, month, dayOfMonth) -> {
        if (month < 9) {
            binding.txtSelectDate.setText(
                    new StringBuilder().append(dayOfMonth).append("/").
                            append("0".concat(String.valueOf(month + 1))).append("/").append(year).append(" "));
        } else {
            binding.txtSelectDate.setText(
                    new StringBuilder().append(dayOfMonth).append("/").
                            append(month + 1).append("/").append(year).append(" "));
        }

    };

    @Override
    public int getRootLayout() {
        // Layout resource id returned for the BaseFragment contract.
        return R.layout.fragment_manager_appointment;
    }

    /**
     * Deletes the appointment whose id and category were captured at the last row tap.
     */
    public class DeleteAppointmentsWorker extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            // Sends the stored fields to Client.deleteAppointment and keeps the reply in
            // mResponse.
            mResponse = new Client(requireActivity()).deleteAppointment(
                    mAppointmentId, mCategory
            );
            return mResponse;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The same toast is shown whatever the reply. The list is not reloaded here.
            Utility.showToasty(requireActivity(), "Appointment Deleted");
        }
    }
}
