// Stand-in for Play services maps' OnMapReadyCallback, written for this app: called by
// SupportMapFragment.getMapAsync with the fragment's GoogleMap.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
