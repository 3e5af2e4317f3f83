// Stand-in for Play services maps' CameraUpdate, written for this app: a camera move made by
// CameraUpdateFactory — a new target, a new zoom, or both (null / NaN = unchanged).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
