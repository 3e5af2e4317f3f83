/*
 * Shows a sales pipeline dashboard: won, lost and open deal counts as progress bars and a
 * conversion pie, lists of stages, types, statuses and lost reasons, and a list of sales-rep
 * targets for the date range in the start and end fields. All data comes from the activity's
 * shared MainActivityViewModel through LiveData observers for status, pipeline data, start and end
 * dates, and targets. The getStart and getEnd observers write the date fields, and the fields'
 * text watchers then request targets for the new range. The three deal sums add up across loadData
 * calls, so the reload and target-request paths zero them first.
 */
package com.ralrazo.apps.androidapp.activities.dashboards;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.lifecycle.Observer;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.activities.MainActivityViewModel;
import com.ralrazo.apps.androidapp.adapters.BindingRecyclerAdapter;
import com.ralrazo.apps.androidapp.adapters.PipelineDashboardStatusAdapter;
import com.ralrazo.apps.androidapp.adapters.SalesRepTargetAdapter;
import com.ralrazo.apps.androidapp.core.BaseFragment;
import com.ralrazo.apps.androidapp.data.dto.TargetsDashboardData;
import com.ralrazo.apps.androidapp.data.dto.mobile_pipeline_dashboard.MobilePipelineDashboardData;
import com.ralrazo.apps.androidapp.data.dto.mobile_pipeline_dashboard.MobilePipelineDashboardDataItemEntry;
import com.ralrazo.apps.androidapp.databinding.ActivityPipelineDashboardBinding;
import com.ralrazo.apps.androidapp.dialogs.pipeline_dashboard_entry.PipelineDashboardEntryDrawerFragment;
import com.ralrazo.apps.androidapp.util.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PipelineDashboardFragment extends BaseFragment<MainActivityViewModel, ActivityPipelineDashboardBinding> {
    private String mEndDate;
    private String mStartDate;
    /**
     * Sums of won, lost and open over the status entries, built up by loadData and passed to the
     * status adapter; zeroed before the reload and target-request paths so one load's totals are
     * not added to the last.
     */
    private double mWondeals = 0.0;
    private double mLostDeals = 0.0;
    private double mOpenDeals = 0.0;

    @Override
    public MainActivityViewModel getViewModel() {
        // The view model belongs to MainActivity, so its data and the pipelineLoaded flag outlive
        // this fragment's view; the cast requires the host activity to be a MainActivity.
        return ((MainActivity) requireActivity()).viewModel;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        binding.loading.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        binding.pipelineContainer.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        // set up toolbar

        showBackArrow(false);

        // The retry button on the error panel reloads only the pipeline, and the target list stays
        // as it was.
        binding.errorRefresh.setOnClickListener(view -> {
            mWondeals = 0.0;
            mLostDeals = 0.0;
            mOpenDeals = 0.0;
            viewModel.reload();
        });
        // Pull-to-refresh reloads the pipeline and also requests targets for the current text of
        // both date fields; loadData stops the spinner.
        binding.refresh.setOnRefreshListener(() -> {

            mWondeals = 0.0;
            mLostDeals = 0.0;
            mOpenDeals = 0.0;
            binding.refresh.setRefreshing(true);
            viewModel.reload();
            viewModel.getSalesRepTargetList(binding.start.getText().toString().trim(), binding.end.getText().toString().trim());
        });

        // Exactly one of the three panels is visible at a time; any status other than LOADING or
        // LOADED shows the error panel.
        viewModel.getStatus().observe(getViewLifecycleOwner(), status -> {
            switch (status) {
                case "LOADING":
                    binding.loading.setVisibility(View.VISIBLE);
                    binding.loaded.setVisibility(View.GONE);
                    binding.error.setVisibility(View.GONE);

                    break;
                case "LOADED":
                    binding.loading.setVisibility(View.GONE);
                    binding.loaded.setVisibility(View.VISIBLE);
                    binding.error.setVisibility(View.GONE);
                    break;
                default:
                    binding.loading.setVisibility(View.GONE);
                    binding.loaded.setVisibility(View.GONE);
                    binding.error.setVisibility(View.VISIBLE);
                    break;
            }
        });
        // afterTextChanged runs on every change, including setText from the getEnd observer, so a
        // picked end date triggers a new target request; the end text is passed here without the
        // trim applied to start.
        binding.end.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String end = editable.toString();
                String start = binding.start.getText().toString().trim();
                mWondeals = 0.0;
                mLostDeals = 0.0;
                mOpenDeals = 0.0;
                viewModel.getSalesRepTargetList(start, end);
            }
        });
        binding.start.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String start = editable.toString();
                String end = binding.end.getText().toString().trim();
                mWondeals = 0.0;
                mLostDeals = 0.0;
                mOpenDeals = 0.0;
                viewModel.getSalesRepTargetList(start, end);
            }
        });
        // First target request, using whatever text the date fields hold at this point, before the
        // date observers have filled them.
        viewModel.getSalesRepTargetList(binding.start.getText().toString().trim(), binding.end.getText().toString().trim());

        binding.start.setOnClickListener(view -> {
            pickDate(true);
        });

        binding.end.setOnClickListener(view -> pickDate(false));

        viewModel.getData().observe(getViewLifecycleOwner(), this::loadData);
        // On a new start date, targets are first requested from that start to today, not to the
        // end field; setting the start text then fires the start watcher, which requests again
        // with the end field's text.
        viewModel.getStart().observe(getViewLifecycleOwner(), date -> {
            mStartDate = new SimpleDateFormat("dd/MM/yyyy").format(date);
            viewModel.getSalesRepTargetList(mStartDate, Utility.formatDateToDayMonthYear(new Date()));
            binding.start.setText(Utility.formatDateToDayMonthYear(date));
        });

        viewModel.getEnd().observe(getViewLifecycleOwner(), date -> binding.end.setText(Utility.formatDateToDayMonthYear(date)));


        try {
            // The target request runs right here, while the argument is evaluated. Only the value
            // it returns is handed to the executor to run after 5000 ms; the executor is shut down
            // once that task has run. Any exception is only logged.
            ScheduledExecutorService targetScheduler = Executors.newSingleThreadScheduledExecutor();
            targetScheduler.schedule(viewModel.getSalesRepTargetList(binding.start.getText().toString().trim(), binding.end.getText().toString().trim()), 5000L, TimeUnit.MILLISECONDS);
            targetScheduler.shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When the pipeline was loaded before, the reload is skipped and the getData observer
        // receives the cached value instead.
        if (!viewModel.pipelineLoaded) viewModel.reload();

        // A fresh adapter is built for each emitted list, replacing the old one.
        viewModel.getSalesRepTargetListObserver().observe(getViewLifecycleOwner(), new Observer<List<TargetsDashboardData.Data>>() {
            @Override
            public void onChanged(List<TargetsDashboardData.Data> data) {
                try {
                    SalesRepTargetAdapter adapter = new SalesRepTargetAdapter(data, requireActivity());
                    binding.rvTargets.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Null data only stops the refresh spinner and leaves the previous lists and bars in place.
     */
    private void loadData(MobilePipelineDashboardData data) {
        binding.refresh.setRefreshing(false);
        if (data != null) {
            try {
                // A missing section becomes an empty list, so its adapter still gets a list;
                // tapping a row in any of these lists goes to handleClick.
                binding.lostReasons.setAdapter(new BindingRecyclerAdapter<>(R.layout.pipeline_dashboard_entry_no_status,
                        data.getLostReasons() == null ? new ArrayList<>() : data.getLostReasons().getData(), this::handleClick));
                binding.stages.setAdapter(new BindingRecyclerAdapter<>(R.layout.pipeline_dashboard_entry,
                        data.getStages() == null ? new ArrayList<>() : data.getStages().getData(), this::handleClick));
                binding.types.setAdapter(new BindingRecyclerAdapter<>(R.layout.pipeline_dashboard_entry,
                        data.getTypes() == null ? new ArrayList<>() : data.getTypes().getData(), this::handleClick));

                if (data.getStatus() != null) {

                    // Example: entries (won 2, lost 1, open 3) and (won 1, lost 0, open 4) give
                    // sums of 3, 1 and 7, provided the fields were zeroed before this load.
                    for (MobilePipelineDashboardDataItemEntry entry : data.getStatus().getData()) {

                        mWondeals += entry.getWon();
                        mLostDeals += entry.getLost();
                        mOpenDeals += entry.getOpen();
                    }


                    PipelineDashboardStatusAdapter pipelineDashboardStatusAdapter = new PipelineDashboardStatusAdapter(requireActivity(), data.getStatus().getData(), mWondeals, mLostDeals, mOpenDeals);
                    binding.statuses.setAdapter(pipelineDashboardStatusAdapter);
                }

                // All three bars share total as their maximum, so each shows its part of all
                // deals; with won 3, lost 1 and open 6, total is 10 and the bars read 6/10, 1/10
                // and 3/10.
                double total = data.getWon() + data.getLost() + data.getOpen();
                // Conversion rate is won / (won + lost), so open deals are left out. When won is 0
                // the ratio is set to 0, which also avoids 0/0 when there are no closed deals.
                // Example: won 3 and lost 1 give 0.75, shown as 75%.
                double successRatio = data.getWon() + data.getLost();
                successRatio = data.getWon() == 0 ? 0 : data.getWon() / successRatio;


                // The int casts drop any fractional part of the counts.
                binding.openDealsProgress.setMax((int) total);
                binding.closedLostDealsProgress.setMax((int) total);
                binding.closedWonDealsProgress.setMax((int) total);

                binding.openDealsTitle.setText(Utility.formatDouble(data.getOpen()) + " Open Deals");
                binding.openDealsProgress.setProgress((int) (data.getOpen()));
                binding.closedLostDealsTitle.setText(Utility.formatDouble(data.getLost()) + " Closed Lost Deals");
                binding.closedLostDealsProgress.setProgress((int) (data.getLost()));
                binding.closedWonDealsTitle.setText(Utility.formatDouble(data.getWon()) + " Closed Won Deals");
                binding.closedWonDealsProgress.setProgress((int) (data.getWon()));

                binding.conversionRate.setText("Conversion Rate " + "(" + Utility.formatCurrency(successRatio * 100) + "%)");
                // The pie uses the truncated whole percent, while the label text uses the
                // formatted value.
                binding.conversionRatePie.setProgress((int) (successRatio * 100));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the entry's detail drawer, using the entry's name both as the drawer's title argument
     * and as the fragment tag.
     */
    private void handleClick(MobilePipelineDashboardDataItemEntry data, View view) {
        PipelineDashboardEntryDrawerFragment.newInstance(data.getName(), data).show(getSupportFragmentManager(), data.getName());

    }

    @Override
    public int getRootLayout() {
        return R.layout.activity_pipeline_dashboard;
    }

    /**
     * Opens a date picker for the start or end date. It starts at the view model's current value
     * for that date, or at today when none is set, and hands the chosen day to setStart or setEnd.
     */
    void pickDate(Boolean isStartDate) {
        Date start = viewModel.getStart().getValue();
        Date end = viewModel.getEnd().getValue();

        Date initDate = new Date();
        Calendar calendar = Calendar.getInstance();

        if (isStartDate) {
            if (start != null) initDate = start;
        } else {
            if (end != null) initDate = end;
        }
        calendar.setTime(initDate);

        // DatePickerDialog reports months from 0, so 1 is added before calling
        // getDateFromYYYYMMDD; for example, March arrives as 2 and is passed as 3. Any parse
        // failure is only logged.
        DatePickerDialog dialog = new DatePickerDialog(ctx(), (datePicker, year, monthOfYear, dayOfMonth) -> {
            try {
                if (isStartDate) {
                    viewModel.setStart(Utility.getDateFromYYYYMMDD(year, monthOfYear + 1, dayOfMonth));
                } else {
                    viewModel.setEnd(Utility.getDateFromYYYYMMDD(year, monthOfYear + 1, dayOfMonth));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Days after the current moment cannot be chosen, for either the start or the end date.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

}
