// Stand-in for Play services maps' com.google.android.gms.maps.model.LatLng, written for this app:
// play-services-maps is not in the build (Robolectric has no Play services). A point in degrees;
// latitude is clamped to [-90, 90] and longitude wrapped into [-180, 180). The public final fields
// and the (double, double) constructor are what android-maps-utils' PolyUtil reads and calls.
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90.0, Math.min(90.0, latitude));
        if (-180.0 <= longitude && longitude < 180.0) {
            this.longitude = longitude;
        } else {
            this.longitude = ((longitude - 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
        }
    }
}
