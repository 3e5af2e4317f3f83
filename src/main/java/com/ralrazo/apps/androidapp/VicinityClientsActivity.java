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
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.List;
import java.util.Locale;

/**
 * The rep's clients around where the rep stands: the rep's position and a marker for each located
 * client titled with its distance. The list is handed over through the static myClients.
 */
public class VicinityClientsActivity extends BaseActivity implements OnMapReadyCallback {

    public static List<ClientEntity> myClients;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clients_map);
        setTitle(Utility.getClientAlias(this) + "s Around");
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        Location location = appContext.getCurrentLocation();
        if (location == null) {
            Utility.showToasty(this, "Location not detected, try again");
            return;
        }
        LatLng here = new LatLng(location.getLatitude(), location.getLongitude());
        googleMap.addMarker(new MarkerOptions().position(here).title("You are Here")).showInfoWindow();
        if (myClients != null) {
            for (ClientEntity client : myClients) {
                if (client.latitude == 0 || client.longitude == 0 || client.latitude == -1 || client.longitude == -1) {
                    continue;
                }
                double kilometres = Utility.getDistanceBetweenCordinates(location.getLatitude(), location.getLongitude(),
                        client.latitude, client.longitude) / 1000;
                googleMap.addMarker(new MarkerOptions().position(new LatLng(client.latitude, client.longitude))
                        .title(client.name + " (" + String.format(Locale.US, "%.2f", kilometres) + " km)"));
            }
        }
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(here, 14));
    }
}
