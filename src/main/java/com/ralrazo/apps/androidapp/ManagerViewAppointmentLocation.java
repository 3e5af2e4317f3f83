/*
 * Shows the client location of the selected appointment on a map, using the view model it shares
 * with its host activity. When the appointment LiveData emits, it asks the view model for that
 * rep's and client's location and observes the result. Each location builds a client marker with a
 * vector icon drawn into a bitmap, then asks the child map fragment for its map. onMapReady adds
 * that marker and moves the camera to it, and it always runs after the marker is built, because
 * getMapAsync is called only after that point.
 */
package com.ralrazo.apps.androidapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ralrazo.apps.androidapp.activities.manager.ManagerAppointments;
import com.ralrazo.apps.androidapp.activities.manager.viewmodel.ManagerAppointmentActivityViewModel;
import com.ralrazo.apps.androidapp.core.BaseFragment;
import com.ralrazo.apps.androidapp.databinding.FragmentManagerViewAppointmentLocationBinding;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class ManagerViewAppointmentLocation extends BaseFragment<ManagerAppointmentActivityViewModel, FragmentManagerViewAppointmentLocationBinding> implements OnMapReadyCallback {

    private GoogleMap mMap;


    /**
     * Built in the location observer and read in onMapReady, so it must be set before the map
     * callback fires.
     */
    private MarkerOptions mClient;

    private String mClientName;
    private Double mClientLat;
    private Double mClientLong;



    @Override
    public ManagerAppointmentActivityViewModel getViewModel() {
        // The cast requires ManagerAppointments as host, and returning its instance makes the
        // fragment and activity share one view model.
        return  ((ManagerAppointments) requireActivity()).viewModel;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel.mAppointmentEntityMutableLiveData.observe(getViewLifecycleOwner(), appointmentEntity -> {
            String clientId = appointmentEntity.ClientId;
            String saleRepId = appointmentEntity.SaleRepId;
            // the viewmodel is a shared view model between the activity and the fragment
            viewModel.getLocationEntity(saleRepId, clientId);
            // Old observers are removed before adding a new one, so each new appointment does not
            // stack another observer that would add extra markers.
            viewModel.getLocationEntityObserver().removeObservers(getViewLifecycleOwner());
            viewModel.getLocationEntityObserver().observe(getViewLifecycleOwner(), appointmentLocationEntity -> {
                // Add a marker at the client's location
                mClientLat = appointmentLocationEntity.clientLatitude;
                mClientLong = appointmentLocationEntity.clientLongitude;
                mClientName = appointmentLocationEntity.client;

                mClient = new MarkerOptions()
                        .position(new LatLng(mClientLat, mClientLong))
                        .title(mClientName)
                        .icon(BitmapFromVector(requireActivity(), R.drawable.ic_baseline_location_on_24));
                SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                        .findFragmentById(R.id.map);
                // Without the map child fragment, the marker is built but never shown.
                if (mapFragment != null) {
                    mapFragment.getMapAsync(this::onMapReady);
                }
            });
        });
    }


    /**
     * Turns a vector resource into a BitmapDescriptor, because the marker icon takes a bitmap,
     * sized to the drawable's intrinsic width and height.
     */
    private BitmapDescriptor BitmapFromVector(Context context, int vectorResId) {
        // below line is use to generate a drawable.
        Drawable vectorDrawable = ContextCompat.getDrawable(
                context, vectorResId);

        // below line is use to set bounds to our vector
        // drawable.
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());

        // below line is use to create a bitmap
        // for our drawable which we have added.
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

        // below line is use to add bitmap in our canvas.
        Canvas canvas = new Canvas(bitmap);

        // below line is use to draw our
        // vector drawable in canvas.
        vectorDrawable.draw(canvas);

        // after generating our bitmap we are returning our bitmap.
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }


    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        // Any exception while adding the marker or moving the camera is printed and swallowed,
        // leaving the map as it was.
        try {
            mMap = googleMap;
            googleMap.addMarker(mClient);
            mMap.animateCamera(CameraUpdateFactory.zoomTo(20));
            // Centres the camera on the client marker at zoom level 10.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mClient.getPosition(), 10));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getRootLayout() {
        return R.layout.fragment_manager_view_appointment_location;
    }
}
