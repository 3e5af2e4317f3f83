package com.ralrazo.apps.androidapp;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;
import com.ralrazo.apps.androidapp.activities.geofencing.GeofenceCoordinatesEntity;
import com.ralrazo.apps.androidapp.activities.geofencing.GeofenceEntity;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.data.networking.GeofenceApiClient;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The rep's geofence zone: its name, its corners and whether the current location is inside it.
 * The zone loaded here also becomes the one the tracking service checks.
 */
public class GeoFenceActivity extends BaseActivity {
    private TextView zoneName;
    private TextView zoneStatus;
    private TextView zoneCoordinates;
    private View loading;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geofence);
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle("Geofencing");
        zoneName = findViewById(R.id.zoneName);
        zoneStatus = findViewById(R.id.zoneStatus);
        zoneCoordinates = findViewById(R.id.zoneCoordinates);
        loading = findViewById(R.id.loading);
        loadZone();
    }

    private void loadZone() {
        if (!new HttpClient(this).isConnectedToInternet()) {
            loading.setVisibility(View.GONE);
            showNetworkError();
            return;
        }
        Map<String, String> formData = new HashMap<>();
        formData.put("action", "get_salesrep_zones");
        formData.put("salesRepEmail", Utility.getUserEmail(this));
        disposables.add(new GeofenceApiClient(this).getSalesRepZones(formData)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showZone, e -> {
                    loading.setVisibility(View.GONE);
                    showNetworkError("Could not load your zone");
                }));
    }

    private void showZone(GeofenceEntity zone) {
        loading.setVisibility(View.GONE);
        if (zone == null || zone.coordinates == null || zone.coordinates.isEmpty()) {
            zoneName.setText("You have no geofence zone");
            return;
        }
        appContext.clearGeoPolyLatLngs();
        appContext.getGeoPolyLatLngs().add(zone);

        zoneName.setText(zone.name);
        List<LatLng> polygon = new ArrayList<>();
        StringBuilder corners = new StringBuilder();
        for (GeofenceCoordinatesEntity corner : zone.coordinates) {
            polygon.add(new LatLng(corner.latitude, corner.logititude));
            corners.append(corner.latitude).append(", ").append(corner.logititude).append("\n");
        }
        zoneCoordinates.setText(corners.toString().trim());

        Location location = appContext.getCurrentLocation();
        if (location == null) {
            zoneStatus.setText("Location not available");
        } else if (PolyUtil.containsLocation(new LatLng(location.getLatitude(), location.getLongitude()), polygon, true)) {
            zoneStatus.setText("You are inside this zone");
        } else {
            zoneStatus.setText("You are outside this zone");
        }
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
