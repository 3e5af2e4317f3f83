package com.ralrazo.apps.androidapp;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.util.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Today's route from where the rep stands: the rep's position (handed over through the static
 * currentLocation) and a marker for each outlet of the route plans dated today.
 */
public class MyRoutePlanActivity extends BaseActivity implements OnMapReadyCallback {

    public static Location currentLocation;

    private GoogleMap map;
    private final List<SalesRepClient> todaysOutlets = new ArrayList<>();
    private String error = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clients_map);
        setTitle("Route plan");
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        if (currentLocation != null) {
            LatLng here = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            map.addMarker(new MarkerOptions().position(here).title("You are Here")).showInfoWindow();
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(here, 13));
        }
        showLoadingDialog("Getting today's route...");
        new RouteConnector().execute();
    }

    private void showOutlets() {
        if (todaysOutlets.isEmpty()) {
            Utility.showToasty(this, "You have no route plan for today.");
            return;
        }
        LatLng first = null;
        for (SalesRepClient outlet : todaysOutlets) {
            if (outlet.latitude == 0 || outlet.longitude == 0 || outlet.latitude == -1 || outlet.longitude == -1) {
                continue;
            }
            LatLng position = new LatLng(outlet.latitude, outlet.longitude);
            map.addMarker(new MarkerOptions().position(position).title(outlet.name));
            if (first == null) {
                first = position;
            }
        }
        if (currentLocation == null && first != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(first, 13));
        }
    }

    /**
     * Reads the rep's route plans, keeps the outlets of those dated today and looks up their
     * positions among the rep's clients.
     */
    private class RouteConnector extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                List<RouteplanView> routePlans = new RoutePlan(MyRoutePlanActivity.this).getSalesRepRoutePlans();
                String today = new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date());
                Set<Integer> outletIds = new HashSet<>();
                if (routePlans != null) {
                    for (RouteplanView routePlan : routePlans) {
                        if (today.equalsIgnoreCase(routePlan.date) && routePlan.routeplanOutlets != null) {
                            for (RouteplanOutletView outlet : routePlan.routeplanOutlets) {
                                outletIds.add(outlet.id);
                            }
                        }
                    }
                }
                if (!outletIds.isEmpty()) {
                    for (SalesRepClient client : new Client(MyRoutePlanActivity.this).getMimnimalSalesRepClients()) {
                        if (outletIds.contains(client.id)) {
                            todaysOutlets.add(client);
                        }
                    }
                }
            } catch (IllegalStateException e) {
                error = "You might not be connected to the internet";
            } catch (Exception e) {
                error = "An error occured. Please try again";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            hideLoadingDialog();
            if (error != null) {
                Utility.showToasty(MyRoutePlanActivity.this, error);
                return;
            }
            showOutlets();
        }
    }
}
