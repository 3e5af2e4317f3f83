/*
 * Shows a map with a marker at the appointment client's position and, when one is known, a marker
 * at the device's current location, then centres on the client at street zoom. onCreate requests
 * the map asynchronously. onMapReady then reads the static appoinmentClient, which must be set
 * before this activity starts, and the location kept by the application object. Of the Google API
 * client callbacks, only a failed connection does anything, showing a toast.
 */
package com.ralrazo.apps.androidapp;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.core.BaseFragmentActivity;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class AppointmentDirectionsActivity extends BaseFragmentActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private GoogleMap mMap;
    /**
     * Static, so it is shared with the code that opens this screen. A null value throws in
     * onMapReady.
     */
    public static ClientEntity appoinmentClient;
    RalrazoApplication appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_directions);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        // onMapReady reads the current location from this application object.
        appContext = (RalrazoApplication) getApplicationContext();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.home) {
            goHome();
        }

        return super.onOptionsItemSelected(item);
    }

    private void goHome() {
        Intent intent = new Intent(AppointmentDirectionsActivity.this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        LatLng destination = new LatLng(appoinmentClient.latitude, appoinmentClient.longitude);
        mMap.addMarker(new MarkerOptions().position(destination).title(appoinmentClient.name)).showInfoWindow();
        Location loc = appContext.getCurrentLocation();
        if (loc != null) {
            mMap.addMarker(new MarkerOptions().position(new LatLng(loc.getLatitude(), loc.getLongitude())).title("You are Here")).showInfoWindow();
        }
        // Adding the destination marker again after the location marker leaves its info window
        // open, since the map shows one info window at a time.
        mMap.addMarker(new MarkerOptions().position(destination).title(appoinmentClient.name)).showInfoWindow();
        mMap.moveCamera(CameraUpdateFactory.newLatLng(destination));
        // Zoom level 15 gives a street-level view around the destination.
        mMap.animateCamera(CameraUpdateFactory.zoomTo(15));
    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Utility.showToasty(this, "Could not connect to google maps.");
    }
}
