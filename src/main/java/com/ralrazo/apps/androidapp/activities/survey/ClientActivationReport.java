/*
 * Lets the user choose a date range and downloads a client activation report through the same flow
 * as ActivationReport, on a layout recoloured with the app background colour. Each date field
 * opens a picker seeded from its stored date. A picked end date triggers fetchActivationReport,
 * which sends both dates, the user's email and the action "recce_activation". The observed reply
 * is parsed by sendDownloadRequest, which hands a valid url and filename to HttpClient's
 * download-manager call. The startDate and endDate fields are shared by the picker callbacks and
 * the request builder, so whatever was picked last is what gets sent.
 */
package com.ralrazo.apps.androidapp.activities.survey;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralrazo.apps.androidapp.HttpClient;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.data.networking.ActivationReportApiClient;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ClientActivationReport extends AppCompatActivity implements View.OnClickListener {

    private EditText startDateText;
    private EditText endDateText;

    /**
     * Both fields hold the current moment at creation, so today is shown and preselected until the
     * user picks another day.
     */
    private Date startDate = new Date();
    private Date endDate = new Date();

    /**
     * One formatter serves display and request, keeping the sent dates identical to the visible
     * ones, such as 07/01 followed by the year for the seventh of January.
     */
    private final DateFormat format = new SimpleDateFormat("dd/MM/yyyy");
    private ActivationReportApiClient activationReportApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_activation_report);

        // The shared report layout is recoloured here from the colorBackground resource; this is
        // the only visual difference from ActivationReport.
        ConstraintLayout layout = findViewById(R.id.layout);
        layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        this.activationReportApiClient = new ActivationReportApiClient(getBaseContext());

        startDateText =  findViewById(R.id.reportStartDate);
        startDateText.setText(format.format(this.startDate));
        endDateText = findViewById(R.id.reportEndDate);
        endDateText.setText(format.format(this.endDate));

        startDateText.setOnClickListener(this);
        endDateText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The two ids are tested separately, and the boolean passed to pickDate tells the dialog
        // callback which stored date to overwrite.
        if(id == R.id.reportStartDate){
            pickDate(true, view);
        }
        if(id == R.id.reportEndDate){
            pickDate(false, view);

        }
    }

    /**
     * *
     * Handle picking start and end dates
     */
    void pickDate(final Boolean isStartDate, final View view){
        // Seeding from the stored date makes the picker reopen on the previous choice instead of
        // always on today.
        final Calendar myCalendar = Calendar.getInstance();

        myCalendar.setTime(isStartDate.booleanValue() ? startDate:endDate);

        // Months arrive zero-based from the dialog, hence the +1: choosing December gives
        // pMonthOfYear 11 and passes 12 to Utility.
        final DatePickerDialog datePickerDialog = new DatePickerDialog(this, (pDatePicker, pYear, pMonthOfYear, pDayOfMonth) -> {
            try {
                if (isStartDate) {
                    Date date = Utility.getDateFromYYYYMMDD(pYear, pMonthOfYear + 1, pDayOfMonth);
                    startDate = date;
                    startDateText.setText(format.format(date));
                } else {
                    Date date = Utility.getDateFromYYYYMMDD(pYear, pMonthOfYear + 1, pDayOfMonth);
                    endDate = date;
                    endDateText.setText(format.format(date));
                    // The report is requested once the end date is picked.
                    fetchActivationReport();
                }

            } catch (Exception e) {
                // A failed conversion is only printed, so the old date and text remain and no
                // request goes out.
                e.printStackTrace();
            }

            // Warn when the start date is not before the end date
            if(!startDate.before(endDate)){

                // This warning never blocks anything. It follows the store, and for an end date
                // also the request, and it fires when the start is equal to or after the end.
                Toasty.error(this, "Start date must be less than end date").show();
            }
        },
                myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));



        //setting max date to current date (cannot select future date)
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        datePickerDialog.show();
    }

    /**
     * *
     * Fetch the activation report for the selected date range
     */
    private void fetchActivationReport(){
        // Shown unconditionally, even when the null check below falls through to the "fill dates"
        // toast.
        Utility.showToasty(getApplicationContext(), "Fetching activation report");

        if(startDate != null && endDate != null){
            Map<String, String> stringMap = new HashMap<>();

            stringMap.put("startDate", format.format(this.startDate));
            stringMap.put("endDate", format.format(this.endDate));
            stringMap.put("salesrepemail", Utility.getUserEmail(getBaseContext()));
            // The action string is what sets this report apart from ActivationReport's
            // "recce_activation_report" request, which otherwise uses identical parameters.
            stringMap.put("action", "recce_activation");

            // Subscribing on a new thread keeps the call off the UI thread, while observeOn
            // returns each result to the main thread for the toasts and the download.
            activationReportApiClient.getActionReportUrl(stringMap)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String s) {
                            // Each emitted string is treated as one JSON reply and goes straight
                            // to parsing and download.
                            sendDownloadRequest(s);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any error reported by the request only produces this toast, and
                            // nothing is retried.
                            Utility.showToasty(getBaseContext(), "An error occured, please try again");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }else{
            Utility.showToasty(getApplicationContext(), "Please fill start and end dates");
        }

    }

    private void sendDownloadRequest(String res){
        Gson gson = new Gson();
        ServiceResponse serviceResponse = gson.fromJson(res, ServiceResponse.class);
        // All three conditions must hold before downloading: successful is true, and both url and
        // filename are non-null and non-empty. Otherwise the not-found toast is shown.
        if(serviceResponse.successful && serviceResponse.url != null && !serviceResponse.url.equals("") && serviceResponse.filename != null && !serviceResponse.filename.equals("")){
            HttpClient.sendDownloadRequestToDownloadManager(serviceResponse.url, serviceResponse.filename, getBaseContext());
        }else{
            Utility.showToasty(getApplicationContext(), "Report not found. Please try again");
        }

    }

    class ServiceResponse{
        public boolean successful = false;
        public String message = "";
        public String url = "";
        /**
         * Unlike the other fields it has no initializer, so it can be null; sendDownloadRequest
         * treats null the same as an empty filename.
         */
        public String filename;
    }


}
