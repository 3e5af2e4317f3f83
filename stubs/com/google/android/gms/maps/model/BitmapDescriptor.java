// Stand-in for Play services maps' model.BitmapDescriptor, written for this app: the image a marker
// is drawn with (here the bitmap given to BitmapDescriptorFactory.fromBitmap).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
