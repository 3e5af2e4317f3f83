/*
 * Shows a client's appointment notes for a user-chosen date range. onCreate reads the client from
 * the intent and observes the view model's start date. Each start value registers an observer on
 * the end date, and each end value requests notes for the client using the two date texts on
 * screen. A separate observer on the notes result rebuilds the list and hides the progress
 * indicators. pickDate seeds a date picker from the current start or end value and writes the
 * chosen date back to the view model, which triggers those observers again.
 */
package com.ralrazo.apps.androidapp.activities.appointments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.Details;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.SalesRepAppointmentEntity;
import com.ralrazo.apps.androidapp.adapters.AppointmentNotesAdapter;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.databinding.ActivityViewAppointmentNotesBinding;
import com.ralrazo.apps.androidapp.util.Utility;
import com.ralrazo.apps.androidapp.viewmodels.AppointmentsViewModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ViewAppointmentNotesActivity extends BaseActivity {

private ActivityViewAppointmentNotesBinding mBinding;
   private List<Details> mDetailsList;
    private List<SalesRepAppointmentEntity> mSalesRepAppointmentEntities;
    private String mResponse;
    private AppointmentsViewModel viewModel;
    private int year, month, day;
    /**
     * startDate keeps the start in dd/MM/yyyy form; mClientId is the client's id as text, set once
     * in onCreate and sent with every notes request.
     */
    private String startDate,mClientId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding=ActivityViewAppointmentNotesBinding.inflate(getLayoutInflater());

        setContentView(mBinding.getRoot());
        mBinding.root.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        // The spinner and wait text stay visible until the first notes result arrives and hides
        // them.
        mBinding.progressbar.setVisibility(View.VISIBLE);
        mBinding.wait.setVisibility(View.VISIBLE);

        viewModel = ViewModelProviders.of(this).get(AppointmentsViewModel.class);

        mBinding.startDate.setOnClickListener((View v) -> pickDate(true));
        mBinding.endDate.setOnClickListener((View v) -> pickDate(false));

        try {
            // If the extra is missing or is not a ClientEntity, the cast or the id read throws
            // into the catch below, so no observers are registered.
            ClientEntity client = (ClientEntity) getIntent().getSerializableExtra("client");
            mClientId = String.valueOf(client.id);
            viewModel.getStart().observe(this, item -> {

                final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                startDate = sdf.format(item);
                mBinding.startDate.setText(Utility.formatDateToDayMonthYear(item));

                // Notes are loaded once both the start and the end date are known
                viewModel.getEnd().observe(this, end -> {
                    mBinding.endDate.setText(Utility.formatDateToDayMonthYear(end));
                    // The request is built from the displayed texts produced by
                    // Utility.formatDateToDayMonthYear, not from the startDate field.
                    viewModel.getAppointmentNotes(mClientId, mBinding.startDate.getText().toString().trim(),
                            mBinding.endDate.getText().toString().trim());
                });
            });

            viewModel.getAppointmentnotesObbserver().observe(this, notes -> {

                // An empty result still goes on to set an empty adapter, so earlier notes are
                // cleared and the spinner is hidden.
                if (notes.isEmpty()) {
                    Utility.showToasty(this, "You don't have notes on this day");

                }
                AppointmentNotesAdapter adapter = new AppointmentNotesAdapter(notes, this);
                LinearLayoutManager layoutManager = new LinearLayoutManager(ViewAppointmentNotesActivity.this, LinearLayoutManager.VERTICAL, false);
                mBinding.rvNotes.setLayoutManager(layoutManager);
                // This observer runs on every result, so the divider is added only once to keep
                // dividers from stacking.
                if (mBinding.rvNotes.getItemDecorationCount() == 0) {
                    mBinding.rvNotes.addItemDecoration(new DividerItemDecoration(this, layoutManager.getOrientation()));
                }
                mBinding.rvNotes.setAdapter(adapter);
                mBinding.progressbar.setVisibility(View.GONE);
                mBinding.wait.setVisibility(View.GONE);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void pickDate(final Boolean isStartDate) {

        // Seeds the dialog with whichever range end is being edited.
        Date initStart = isStartDate ? viewModel.getStart().getValue() : viewModel.getEnd().getValue();

        final Calendar calendar = Calendar.getInstance();
        // With no value set yet, the picker opens on today.
        calendar.setTime(initStart == null ? new Date() : initStart);

        final DatePickerDialog.OnDateSetListener myDateListener = (view, year, month, day) -> {
            try {
                if (isStartDate) {
                    // DatePicker reports months from 0, so 1 is added before the call: picking
                    // March arrives as 2 and is passed as 3.
                    viewModel.setStart(Utility.getDateFromYYYYMMDD(year, month + 1, day));
                } else {
                    viewModel.setEnd(Utility.getDateFromYYYYMMDD(year, month + 1, day));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        };

        // Calendar.MONTH is also counted from 0, so it is passed to the dialog unchanged.
        DatePickerDialog dialog = new DatePickerDialog(
                ctx(), myDateListener, calendar.get(Calendar.YEAR), calendar.get(
                Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Dates after the current moment cannot be selected.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        dialog.show();
    }
}
