/*
 * Loads the rep's assigned vehicle and then that vehicle's fuel logs, and lists them; tapping a
 * log opens its detail screen, and the add menu item opens NewFuelLogsActivity for the vehicle.
 * The two requests are chained: the number plate from the vehicle response is the key for the logs
 * request, and the first log's speedometer reading becomes the reading passed to a new entry.
 * Every subscription goes into one CompositeDisposable, which onDestroy clears so callbacks stop
 * touching the views of a finished activity.
 */
package com.ralrazo.apps.androidapp.activities.fuellogs;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.activities.mileagelogs.SalesRepVehicleViewModel;
import com.ralrazo.apps.androidapp.activities.mileagelogs.Vehicle;
import com.ralrazo.apps.androidapp.adapters.FuelLogsAdapter;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.data.models.FuelLogs;
import com.ralrazo.apps.androidapp.data.networking.SalesRepApiClient;
import com.ralrazo.apps.androidapp.databinding.ActivityFuelLogsBinding;
import com.ralrazo.apps.androidapp.util.Utility;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FuelLogsActivity extends BaseActivity implements FuelLogsAdapter.FuelLogInterface {
    ActivityFuelLogsBinding binding;

    /**
     * Replaced by the fetched list, so positions given to onClickFuelLog index the same list the
     * adapter shows.
     */
    private List<FuelLogs> fuelLogsList = new ArrayList<>();
    /**
     * Null until the vehicle request emits a vehicle; startFuellog refuses to continue while it or
     * its plate is null.
     */
    private Vehicle asssignedVehicle = null;
    /**
     * Taken from the first fetched log. If no logs arrive it stays null, and String.valueOf then
     * sends the text "null".
     */
    private Double currentReading;
    SalesRepVehicleViewModel viewModel;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFuelLogsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        viewModel = ViewModelProviders.of(this).get(SalesRepVehicleViewModel.class);
        SalesRepApiClient salesRepApiClient = new SalesRepApiClient(getBaseContext());
        // The API client must be on the view model before the first request, which follows
        // immediately.
        viewModel.salesRepApiClient = salesRepApiClient;
        getSalesRepVehicleAndMileageLogs();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_fuellog, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The add item opens the new-log form and the home item starts MainActivity; every case
        // then still returns the superclass result.
        switch (item.getItemId()) {
            case R.id.add_fuellog:
                startFuellog();
                break;
            case R.id.home:
                goHome();
                break;
            default:
        }

        return super.onOptionsItemSelected(item);
    }

    private void goHome() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    private void startFuellog() {
        if (asssignedVehicle == null || asssignedVehicle.numberPlate == null) {
            Utility.showToasty(this, "You are not assigned to a vehicle");
        } else {
            Intent intent = new Intent(this, NewFuelLogsActivity.class);
            intent.putExtra("vehicle", asssignedVehicle);
            // Sent as text, so a reading of 12345 arrives as "12345.0".
            intent.putExtra("currentReading", String.valueOf(currentReading));
            startActivity(intent);

        }

    }

    @Override
    public void onClickFuelLog(View view, int position) {
        FuelLogs fuelLogs = fuelLogsList.get(position);
        Intent intent = new Intent(this, FuelLogDetailActivity.class);
        intent.putExtra("log", fuelLogs);
        startActivity(intent);
    }

    private void getSalesRepVehicleAndMileageLogs() {
        // subscribeOn runs the request on a new thread, while observeOn delivers the callbacks on
        // the main thread so they can touch views.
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
                        // A null vehicle ends silently. A vehicle without a plate is still stored,
                        // so a later add attempt shows the not-assigned message.
                        if (vehicle != null) {
                            asssignedVehicle = vehicle;
                            if (vehicle.numberPlate == null) {
                                Utility.showToasty(FuelLogsActivity.this, "You are not assigned to any Vehicle");
                                return;
                            }
                        } else {
                            return;
                        }
                        try {
                            binding.progresbar.setVisibility(View.VISIBLE);
                            // The logs request starts only once a plate is known, and it hides the
                            // progress bar itself when it finishes or fails.
                            getSalesRepFuelLogs(asssignedVehicle.numberPlate);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Utility.hideProgressDialog(pDialog);

                    }

                    @Override
                    public void onError(Throwable e) {
                        Utility.hideProgressDialog(pDialog);
                        Utility.showToasty(FuelLogsActivity.this, "Could not load your vehicle");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void getSalesRepFuelLogs(String numberPlate) {
        viewModel.salesRepApiClient.getSalesRepFuelLogs(numberPlate)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<List<FuelLogs>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(List<FuelLogs> fuelLogs) {
                        // An empty response keeps the previous list and reading and only shows a
                        // toast.
                        if (!fuelLogs.isEmpty()) {
                            fuelLogsList = fuelLogs;
                            // The current reading is the speedometer reading of the list's first
                            // log, widened to double.
                            currentReading = (double) fuelLogs.get(0).speedometerReading;
                            FuelLogsAdapter fuelLogsAdapter = new FuelLogsAdapter(fuelLogs, FuelLogsActivity.this, FuelLogsActivity.this);
                            final LinearLayoutManager layoutManager = new LinearLayoutManager(FuelLogsActivity.this, RecyclerView.VERTICAL, false);
                            binding.rvFuelLogs.setLayoutManager(layoutManager);
                            binding.rvFuelLogs.addItemDecoration(new DividerItemDecoration(FuelLogsActivity.this, layoutManager.getOrientation()));
                            binding.rvFuelLogs.setAdapter(fuelLogsAdapter);
                        } else {
                            Utility.showToasty(FuelLogsActivity.this, "You don't have any logs");
                        }
                        // Reached in both branches, so the progress bar is hidden whether or not
                        // logs were found.
                        binding.progresbar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        binding.progresbar.setVisibility(View.GONE);
                        Utility.showToasty(FuelLogsActivity.this, "Could not load fuel logs");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Disposes every subscription, so a response that arrives after destruction no longer
        // reaches onNext and the views.
        disposables.clear();
        super.onDestroy();
    }
}
