package com.torlarex.common;

import android.Manifest;
import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

/**
 * Asks for the permissions the app's screens need (camera, location, storage) on behalf of a
 * screen, and tells the screen once all of them are granted.
 */
public class RalrazoPermissionManager {
    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * The listener must be a fragment or an activity; its activity asks the user.
     */
    public static void subscribe(RalrazoPermissionListener listener) {
        Activity activity = null;
        if (listener instanceof Fragment) {
            activity = ((Fragment) listener).getActivity();
        } else if (listener instanceof Activity) {
            activity = (Activity) listener;
        }
        if (activity == null) {
            return;
        }
        Dexter.withActivity(activity)
                .withPermissions(PERMISSIONS)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            listener.OnAllPermissionsGranted();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
    }
}
