package com.ralrazo.apps.androidapp;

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

/**
 * All of the rep's clients that have a location, one marker each. The list is handed over through
 * the static myClients before the screen starts.
 */
public class MyClientsLocationsActivity extends BaseActivity implements OnMapReadyCallback {

    public static List<ClientEntity> myClients;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clients_map);
        setTitle(Utility.getClientAlias(this) + "s Locations");
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        LatLng first = null;
        if (myClients != null) {
            for (ClientEntity client : myClients) {
                // 0 or -1 on a coordinate means the client's location was never captured.
                if (client.latitude == 0 || client.longitude == 0 || client.latitude == -1 || client.longitude == -1) {
                    continue;
                }
                LatLng position = new LatLng(client.latitude, client.longitude);
                googleMap.addMarker(new MarkerOptions().position(position).title(client.name));
                if (first == null) {
                    first = position;
                }
            }
        }
        if (first == null) {
            Utility.showToasty(this, "None of your " + Utility.getClientAlias(this) + "s has a location set.");
            return;
        }
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(first, 12));
    }
}
