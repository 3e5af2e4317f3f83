package com.ralrazo.apps.androidapp;

import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.util.Constants;
import com.ralrazo.apps.androidapp.util.Utility;

/**
 * Shows one client on the map, with the rep's own position when it is known. The client's
 * coordinates come as double[]{latitude, longitude} under Constants.RALRAZO_LOCATION_DETAILS.
 */
public class ClientLocationActivity extends BaseActivity implements OnMapReadyCallback {

    private double[] clientLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clients_map);
        clientLocation = getIntent().getDoubleArrayExtra(Constants.RALRAZO_LOCATION_DETAILS);
        setTitle(Utility.getClientAlias(this) + " location");
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (clientLocation == null || clientLocation.length < 2) {
            Utility.showToasty(this, Utility.getClientAlias(this) + " location details not set.");
            return;
        }
        LatLng destination = new LatLng(clientLocation[0], clientLocation[1]);
        Location location = appContext.getCurrentLocation();
        if (location != null) {
            googleMap.addMarker(new MarkerOptions().position(new LatLng(location.getLatitude(), location.getLongitude())).title("You are Here"));
        }
        googleMap.addMarker(new MarkerOptions().position(destination).title(Utility.getClientAlias(this))).showInfoWindow();
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(destination, 15));
    }
}
