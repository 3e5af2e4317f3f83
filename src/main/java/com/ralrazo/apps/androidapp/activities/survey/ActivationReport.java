/*
 * Lets the user choose a date range and downloads the matching activation report. Tapping either
 * text field opens a date picker seeded from the stored startDate or endDate. The chosen day is
 * written back to that field and shown as dd/MM/yyyy. Choosing an end date then builds a parameter
 * map from both dates, the user's email and a fixed action, and asks ActivationReportApiClient for
 * a reply. The reply is parsed with Gson into ServiceResponse, and its url and filename go to
 * HttpClient for download. Picking only a start date sends nothing.
 */
package com.ralrazo.apps.androidapp.activities.survey;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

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

public class ActivationReport extends AppCompatActivity implements View.OnClickListener {

    private EditText startDateText;
    private EditText endDateText;

    /**
     * Both dates start as the moment the activity is created, so the fields show today before any
     * pick and the picker opens on today.
     */
    private Date startDate = new Date();
    private Date endDate = new Date();

    /**
     * Formats dates as day/month/four-digit year for both the text fields and the request
     * parameters, so the server receives the same text the user sees.
     */
    private final DateFormat format = new SimpleDateFormat("dd/MM/yyyy");
    private ActivationReportApiClient activationReportApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_activation_report);

        this.activationReportApiClient = new ActivationReportApiClient(getBaseContext());

        startDateText = findViewById(R.id.reportStartDate);
        startDateText.setText(format.format(this.startDate));
        endDateText = findViewById(R.id.reportEndDate);
        endDateText.setText(format.format(this.endDate));

        startDateText.setOnClickListener(this);
        endDateText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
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
        // The calendar is seeded from the stored date, so the dialog opens on the start or end
        // date picked last.
        final Calendar myCalendar = Calendar.getInstance();

        myCalendar.setTime(isStartDate.booleanValue() ? startDate:endDate);

        // DatePickerDialog reports months from zero, so one is added before building the date:
        // picking March gives pMonthOfYear 2 and passes 3.
        final DatePickerDialog datePickerDialog = new DatePickerDialog(this, (pDatePicker, pYear, pMonthOfYear, pDayOfMonth) -> {
            // If building the date throws, the exception is printed, the stored date and its text
            // stay unchanged, and no request is sent.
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
                e.printStackTrace();
            }

            // Warn when the start date is not before the end date
            if(!startDate.before(endDate)){

                // The check only shows a toast, and it runs after the pick is stored, so an
                // end-date pick has already started its request. Because before() is strict, equal
                // start and end instants also warn.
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
        // The toast appears before the null check, so it also shows when the request is skipped.
        Utility.showToasty(getApplicationContext(), "Fetching activation report");

        if(startDate != null && endDate != null){
            Map<String, String> stringMap = new HashMap<>();

            // Both dates go out in the same dd/MM/yyyy form shown in the fields, next to the email
            // Utility returns for this context.
            stringMap.put("startDate", format.format(this.startDate));
            stringMap.put("endDate", format.format(this.endDate));
            stringMap.put("salesrepemail", Utility.getUserEmail(getBaseContext()));
            // This action value selects which report is produced; ClientActivationReport sends a
            // different action through the same client.
            stringMap.put("action", "recce_activation_report");

            // The request runs on a new thread and its result is observed on the main thread, so
            // the toasts and the download hand-off run on the UI thread.
            activationReportApiClient.getActionReportUrl(stringMap)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String s) {
                            sendDownloadRequest(s);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any failure the request reports ends here with a generic toast, and
                            // the stored dates stay as picked so the user can try again.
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
        // A download starts only when the reply says successful and carries a non-empty url and
        // filename. Any other reply, such as successful with a blank filename, shows the not-found
        // toast.
        if(serviceResponse.successful && serviceResponse.url != null && !serviceResponse.url.equals("") && serviceResponse.filename != null && !serviceResponse.filename.equals("")){
            HttpClient.sendDownloadRequestToDownloadManager(serviceResponse.url, serviceResponse.filename, getBaseContext());
        }else{
            Utility.showToasty(getApplicationContext(), "Report not found. Please try again");
        }

    }

    /**
     * Gson fills these fields by matching JSON keys to field names. message is parsed but not read
     * here.
     */
    class ServiceResponse{
        public boolean successful = false;
        public String message = "";
        public String url = "";
        public String filename = "";
    }


}
