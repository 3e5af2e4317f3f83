package com.ralrazo.apps.androidapp;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrazo.apps.androidapp.activities.manager.clients.ClientsManagerActivity;
import com.ralrazo.apps.androidapp.activities.manager.viewmodel.ManagerClientsActivityViewModel;
import com.ralrazo.apps.androidapp.core.BaseFragment;
import com.ralrazo.apps.androidapp.databinding.FragmentManagerViewAppointmentLocationBinding;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Shows the location of the client selected in the manager's client list as a marker on a map.
 * The view model is shared with the ClientsManagerActivity host.
 */
public class ManagerViewClientLocation extends BaseFragment<ManagerClientsActivityViewModel, FragmentManagerViewAppointmentLocationBinding> implements OnMapReadyCallback {

    private MarkerOptions mClient;

    @Override
    public ManagerClientsActivityViewModel getViewModel() {
        return ((ClientsManagerActivity) requireActivity()).viewModel;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel.getClientEntityObserver().observe(getViewLifecycleOwner(), clientsEntity -> {
            LatLng position;
            try {
                position = new LatLng(Double.parseDouble(clientsEntity.latitude),
                        Double.parseDouble(clientsEntity.longitude));
            } catch (Exception e) {
                Utility.showToasty(requireActivity(), "Client not geolocated");
                return;
            }
            mClient = new MarkerOptions().position(position).title(clientsEntity.name);
            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                    .findFragmentById(R.id.map);
            if (mapFragment != null) {
                mapFragment.getMapAsync(this);
            }
        });
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        googleMap.addMarker(mClient);
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mClient.getPosition(), 10));
    }

    @Override
    public int getRootLayout() {
        return R.layout.fragment_manager_view_appointment_location;
    }
}
