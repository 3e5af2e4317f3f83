/*
 * Screen that lists the trip records for the vehicle assigned to the signed-in sales rep and sends
 * taps on to follow-up screens. On start it shows a progress dialog and asks the API client,
 * through RxJava, for the assigned vehicle. Only when that vehicle has a plate does it run an
 * AsyncTask that downloads all mileage logs; these are filtered to that plate, rendered through a
 * SimpleAdapter, and the dialog is dismissed. A spinner re-filters the same in-memory list as all,
 * incomplete or complete, and currentLogs is reset to the records behind the rows so that a tap
 * position finds its record. Other screens receive this activity or a record through their static
 * fields.
 */
package com.ralrazo.apps.androidapp.activities.mileagelogs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.ralrazo.apps.androidapp.InternetDisconectionActivity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.activities.fuellogs.NewFuelLogsActivity;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.data.networking.SalesRepApiClient;
import com.ralrazo.apps.androidapp.util.Utility;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SalesRepMileageLogs extends BaseActivity {
    ProgressDialog pDialog;
    ListView logsListView;
    TextView appMiscTv;
    Spinner spnFiletrs;
    private TextView plateText;
    /**
     * Logs whose plate matches the assigned vehicle, in server order; index 0 is read as the
     * latest trip by getPreviousMileage and createNewFuelLog.
     */
    List<SalesRepMileageLogEntity> mileageLogsList = new ArrayList<>();
    /**
     * Records behind the rows currently built by getLogsView, indexed like the list rows.
     */
    List<SalesRepMileageLogEntity> currentLogs = new ArrayList<>();
    /**
     * Message from the last failed download, shown when no logs are available.
     */
    String error = null;
    /**
     * Holds the vehicle subscription so that onDestroy can dispose it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    File file = null;
    /**
     * Keeps the spinner listener from filtering before the first download has finished, including
     * the selection events fired while the spinner is being set up.
     */
    boolean initializing = true;
    /**
     * Set from the API reply; null until the vehicle request succeeds.
     */
    private Vehicle asssignedVehicle = null;
    Double currentReading = null;
    /**
     * Unfiltered loader result for every plate; the loader may return null when parsing fails.
     */
    private List<SalesRepMileageLogEntity> mileageResponse = new ArrayList<>();
    private SalesRepVehicleViewModel viewModel;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_sales_rep_mileage_logs);

        plateText = findViewById(R.id.txtPlate);
        appMiscTv = findViewById(R.id.mileagelogsappmisc);
        spnFiletrs = findViewById(R.id.mileagelogsfilter);
        logsListView = findViewById(R.id.mileagelogslist);
        RelativeLayout layout = findViewById(R.id.layout);


        layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        ArrayAdapter<CharSequence> filterAdapter = ArrayAdapter.createFromResource(this,
                R.array.logsfilters, android.R.layout.simple_spinner_item);
        filterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnFiletrs.setAdapter(filterAdapter);
        // Starts the spinner at its second entry, while the first render in showMileageOnListView
        // uses the "all" filter.
        spnFiletrs.setSelection(1);
        viewModel = ViewModelProviders.of(this).get(SalesRepVehicleViewModel.class);
        // The client must be set before getSalesRepVehicleAndMileageLogs runs below, since that
        // method calls it directly.
        viewModel.salesRepApiClient = new SalesRepApiClient(getBaseContext());
        logsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes currentLogs, which getLogsView fills in the same order as
                // the rows.
                SalesRepMileageLogEntity mileageLog = currentLogs.get(i);
                // A final reading of 0 marks an open trip, which opens the final-reading screen; a
                // finished trip opens the scan view. Both screens receive the record through
                // static fields rather than the Intent.
                if (mileageLog.reading2 == 0 || mileageLog.reading2.toString().isEmpty()) {
                    FinalReadingMileageLogActivity.tripInitialDetails = mileageLog;
                    FinalReadingMileageLogActivity.currentLogs = SalesRepMileageLogs.this;
                    Intent intent = new Intent(SalesRepMileageLogs.this, FinalReadingMileageLogActivity.class);
                    intent.putExtra("vehicle", asssignedVehicle);
                    startActivity(intent);
                } else {
                    MileageLogsScanActivity.mileageLogEntity = mileageLog;
                    startActivity(new Intent(new Intent(SalesRepMileageLogs.this, MileageLogsScanActivity.class)));
                }
            }
        });

        spnFiletrs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (initializing) return;
                String currentSelection = spnFiletrs.getItemAtPosition(i).toString();
                // getLogsView lowercases the label, so a spinner entry such as "Complete" matches
                // the "complete" filter.
                populateAdapter(getLogsView(currentSelection));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The dialog is hidden in onPostExecute, in onError, or when the vehicle has no plate.
        pDialog = new ProgressDialog(this);
        Utility.showProgressDialog("Getting logs...", pDialog);
        getSalesRepVehicleAndMileageLogs();
    }

    /**
     * Subscribes on a new thread and delivers results on the main thread, so onNext can touch
     * views and start the AsyncTask. The log download is chained after the vehicle because the
     * logs are filtered by its plate.
     */
    private void getSalesRepVehicleAndMileageLogs() {
        viewModel.salesRepApiClient.getSalesRepVehicle()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<Vehicle>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Vehicle vehicle) {
                        if (vehicle != null) {
                            asssignedVehicle = vehicle;
                            if (vehicle.numberPlate != null) {
                                // Starts the background download; rendering follows in
                                // onPostExecute.
                                new MileageLogsConnector().execute();
                            } else {
                                Utility.showToasty(SalesRepMileageLogs.this, "You are not assigned to any Vehicle");
                                Utility.hideProgressDialog(pDialog);
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Utility.hideProgressDialog(pDialog);
                        Utility.showToasty(SalesRepMileageLogs.this, "An error occured try again");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sales_rep_mileage_logs, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        if (id == R.id.newmileagelog) {
            // A new trip needs a plate, so the check matches the one that gates the download.
            if (asssignedVehicle != null && asssignedVehicle.numberPlate != null) {
                getPreviousMileage();
            } else {
                Utility.showToasty(this, "You are not assigned to any vehicle");
            }
        }
        if (id == R.id.home) {
            goHome();
        }
        if (id == R.id.refreshmileagelogs) {
            // Refresh uses a fresh dialog and repeats the whole vehicle-then-logs chain.
            pDialog = new ProgressDialog(this);
            Utility.showProgressDialog("Getting logs...", pDialog);
            getSalesRepVehicleAndMileageLogs();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Chooses the latest known odometer value: the final reading when positive, else the first.
     * Example: reading1 1200.0 with reading2 0 passes "1200.0". With no logs, currentReading keeps
     * its prior value, and String.valueOf turns an initial null into "null".
     */
    private void createNewFuelLog() {
        if (!mileageLogsList.isEmpty()) {
            SalesRepMileageLogEntity mileageLog = mileageLogsList.get(0);
            if (mileageLog.reading2 > 0) {
                currentReading = mileageLog.reading2;
            } else {
                currentReading = mileageLog.reading1;
            }
            Intent intent = new Intent(this, NewFuelLogsActivity.class);
            intent.putExtra("vehicle", asssignedVehicle);
            intent.putExtra("currentReading", String.valueOf(currentReading));
            startActivity(intent);

        } else {
            //new vehicle with no previous mileage reports
            Intent intent = new Intent(this, NewFuelLogsActivity.class);
            intent.putExtra("vehicle", asssignedVehicle);
            intent.putExtra("currentReading", String.valueOf(currentReading));
            startActivity(intent);
        }
    }

    /**
     * Blocks a new trip while the latest one has no final reading. Otherwise it hands the latest
     * record over as a Parcelable extra so the new trip can start from it, and registers this
     * activity in a static field of the next screen.
     */
    private void getPreviousMileage() {
        NewSalesRepMileageLogActivity.salesRepMileageLogsActivity = this;
        if (!mileageLogsList.isEmpty()) {
            SalesRepMileageLogEntity mileageLog = mileageLogsList.get(0);
            if (mileageLog.reading2 == 0) {

                Utility.showToasty(this, "Please complete your previous trip");
            } else {
                Intent intent = new Intent(this, NewSalesRepMileageLogActivity.class);
                intent.putExtra("previousMileage", mileageLog);
                intent.putExtra("vehicle", asssignedVehicle);
                startActivity(intent);
            }
        } else {
            //new vehicle with no previous mileage reports
            Intent intent = new Intent(this, NewSalesRepMileageLogActivity.class);
            intent.putExtra("vehicle", asssignedVehicle);
            startActivity(intent);
        }
    }

    private void goHome() {
        startActivity(new Intent(this, MainActivity.class));
    }

    private void showMileageOnListView() {
        // Refilters from mileageResponse first, so a refresh shows only the newest download.
        getMileageForAssignedVehicle();
        if (!mileageLogsList.isEmpty()) {
            List<Map<String, String>> LogsList = getLogsView("all");
            SimpleAdapter adapter = new SimpleAdapter(this,
                    LogsList,
                    R.layout.mileage_logs_list_entry,
                    new String[]{"from", "destination", "firstReading", "finalReading", "roundTrip", "datePlaced"},
                    new int[]{R.id.from, R.id.to, R.id.firstreading, R.id.finalreading, R.id.roundtrip, R.id.tvDate});
            logsListView.setAdapter(adapter);
        } else {
            // With no rows for this plate, shows the download error if one was recorded, or else a
            // default message.
            Utility.showToasty(SalesRepMileageLogs.this, error != null ? error : "No mileage logs for your vehicle");
        }
    }

    private void getMileageForAssignedVehicle() {
        // Cleared first so that repeated refreshes do not add duplicate rows.
        mileageLogsList.clear();
        if (mileageResponse != null && !mileageResponse.isEmpty()) {
            for (SalesRepMileageLogEntity mileageLogEntity : mileageResponse) {
                if (mileageLogEntity.numberPlate.equals(asssignedVehicle.numberPlate)) {
                    mileageLogsList.add(mileageLogEntity);
                }
            }
        }
    }

    private void populateAdapter(List<Map<String, String>> LogsList) {
        SimpleAdapter adapter = new SimpleAdapter(this,
                LogsList,
                R.layout.mileage_logs_list_entry,
                new String[]{"from", "destination", "firstReading", "finalReading", "roundTrip", "datePlaced"},
                new int[]{R.id.from, R.id.to, R.id.firstreading, R.id.finalreading, R.id.roundtrip, R.id.tvDate});
        logsListView.setAdapter(adapter);
    }

    /**
     * "show" is treated as "all", and matching ignores case. Example: "Incomplete" becomes
     * "incomplete" and keeps records with reading2 == 0. An unrecognised filter produces no rows.
     */
    private List<Map<String, String>> getLogsView(String filter) {
        filter = filter.equals("show") ? "all" : filter;
        List<Map<String, String>> logsList = new ArrayList<>();
        List<SalesRepMileageLogEntity> recordList = new ArrayList<>();
        filter = filter.toLowerCase();

        if (mileageLogsList != null) {
            if (filter.equals("all")) {
                for (SalesRepMileageLogEntity mileageLogEntity : mileageLogsList) {
                    logsList.add(putLog(mileageLogEntity));
                    recordList.add(mileageLogEntity);
                }
            } else if (filter.equals("incomplete")) {
                for (SalesRepMileageLogEntity mileageLogEntity : mileageLogsList) {
                    if (mileageLogEntity.reading2 == 0) {
                        logsList.add(putLog(mileageLogEntity));
                        recordList.add(mileageLogEntity);
                    }
                }
            } else if (filter.equals("complete")) {
                for (SalesRepMileageLogEntity mileageLogEntity : mileageLogsList) {
                    if (mileageLogEntity.reading2 > 0) {
                        logsList.add(putLog(mileageLogEntity));
                        recordList.add(mileageLogEntity);
                    }
                }
            }
        } else {
            if (error != null) {
                Utility.showToasty(this, error);
            } else {
                Utility.showToasty(this, "An error occured try again");
            }
        }
        // When no record matched, currentLogs falls back to the whole plate list, while the
        // returned rows stay empty.
        if (!recordList.isEmpty()) {
            currentLogs = recordList;
        } else {
            currentLogs = mileageLogsList;
        }

        return logsList;
    }

    /**
     * The map keys must match the from-array given to the SimpleAdapter, or the columns stay
     * blank.
     */
    private Map<String, String> putLog(SalesRepMileageLogEntity mileageLog) {
        Map<String, String> record = new HashMap<>();

        record.put("from", Utility.formatTitleStyle(mileageLog.from));
        record.put("destination", Utility.formatTitleStyle(mileageLog.destination));
        record.put("firstReading", Utility.formatCurrency(mileageLog.reading1));
        record.put("finalReading", Utility.formatCurrency(mileageLog.reading2));
        record.put("roundTrip", mileageLog.roundTrip.equals("1") ? "Yes" : "No");
        record.put("datePlaced", mileageLog.datePlaced);

        return record;
    }

    private void displayReceipt(File file) {
        String path = file.getAbsolutePath();
        // Takes the text after the last dot as the extension, for example "pdf" from
        // "receipt.pdf", to look up the MIME type the viewer needs.
        String extension = path.substring(path.lastIndexOf(".") + 1);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        Intent intent = new Intent().setAction(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(file), mime);
        // Request code 10 identifies this viewer launch, and the stored file is released right
        // after.
        startActivityForResult(intent, 10);
        this.file = null;
    }

    /**
     * Runs the blocking HTTP load off the main thread and then renders on the main thread in
     * onPostExecute.
     */
    private class MileageLogsConnector extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // Reset before each attempt so that an old message is not shown after a successful
            // reload.
            error = null;
            try {
                mileageResponse = new SalesRepMileageLog(SalesRepMileageLogs.this).getMileageLogs();
            } catch (Exception e) {
                // Being offline throws here, so mileageResponse keeps its previous value and the
                // message is recorded for showMileageOnListView.
                error = e.getMessage();
                startActivity(new Intent(SalesRepMileageLogs.this, InternetDisconectionActivity.class));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            showMileageOnListView();
            Utility.hideProgressDialog(pDialog);
            // Only from this point do spinner changes refilter the list.
            initializing = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes the pending vehicle request so that its callbacks do not reach a destroyed
        // activity.
        disposables.clear();
        super.onDestroy();
    }
}
