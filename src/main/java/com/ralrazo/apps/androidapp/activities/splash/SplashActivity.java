/*
 * Splash screen that checks a fixed set of runtime permissions, asks for background location on
 * API 29 and above after a disclosure dialog, and then routes to the main screen or, after a
 * delay, to login. When everything is already granted, control runs requestPermissions, then
 * initialize, then initiateLogin. Otherwise the system request comes back through
 * onRequestPermissionsResult, whose dialogs ask again, open the app settings page or close the
 * activity. In this class that chain starts only from onReconnect. The two request codes keep the
 * batch permission result apart from the background-location result.
 */
package com.ralrazo.apps.androidapp.activities.splash;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ralrazo.apps.androidapp.LoginActivity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.core.CoreActivity;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends CoreActivity {

    private ImageView imgSplash;
    /**
     * Loaded in onCreate but started on imgSplash only when initiateLogin runs.
     */
    Animation zoomIn;
    /**
     * Ties the batch request made in requestPermissions to its branch in
     * onRequestPermissionsResult.
     */
    final int PERMISSIONS_REQUEST_CODE = 1024;

    /**
     * Separate code for the background-location request; its result branch only logs a grant.
     */
    private int BACKGROUND_LOCATION_REQUEST_CODE = 399;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ConstraintLayout layout = findViewById(R.id.splash);
        layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        imgSplash = findViewById(R.id.imageView2);
        zoomIn = AnimationUtils.loadAnimation(this, R.anim.zoom_in);


    }

    /**
     * An empty body, so calls to this method have no effect on this screen.
     */
    @Override
    protected void hideLoadingDialog() {
        // Do nothing. Here in splash activity
    }


    /**
     * The Cancel button of the disclosure calls back here, so the dialog returns until Ok is
     * pressed.
     */
    private void askForBackgroundLocationAccess() {
        showDisclosurePopUp();
    }


    private void showDisclosurePopUp() {
        // Not cancelable by back or an outside touch, so the only ways out are Ok, which issues
        // the system request for ACCESS_BACKGROUND_LOCATION, and Cancel, which shows the dialog
        // again.
        new AlertDialog.Builder(this)
                .setTitle("Location Permission Needed!")
                .setMessage(getResources().getString(R.string.disclosure))
                .setPositiveButton("Ok", (di, i) -> ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, BACKGROUND_LOCATION_REQUEST_CODE))
                .setNegativeButton("Cancel", (di, i) -> askForBackgroundLocationAccess())
                .setCancelable(false)
                .create().show();


    }

    /**
     * Reached from requestPermissions only when every permission it checks is already granted.
     */
    private void initialize() {
        int backgroundPermissionApproved =
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION);

        if (backgroundPermissionApproved == PackageManager.PERMISSION_GRANTED) {
            Log.e("onPermissionsChecked: ", "Background location access granted");
            initiateLogin();
        } else {
            Log.e("onPermissionsChecked: ", "Background location access not granted");
            // Background location only needs a separate request from API 29 (Q) on
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                askForBackgroundLocationAccess();
            } else initiateLogin();
        }
    }

    /**
     * Shows and animates the logo, then routes. A non-null stored email goes straight to
     * MainActivity without waiting for the animation; otherwise LoginActivity opens after 5000 ms.
     * Both paths call finish(), which removes the splash from the back stack.
     */
    public void initiateLogin() {
        imgSplash.setVisibility(View.VISIBLE);
        imgSplash.startAnimation(zoomIn);

        if(Utility.getUserEmail(this)!= null){
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }else {

            // The 5000 ms delay lets the zoom animation play before the login screen replaces the
            // splash.
            new Handler().postDelayed(() -> {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
            }, 5000);
        }
    }


    @Override
    public void onLostConnection() {
        super.onLostConnection();
    }

    @Override
    public void onReconnect() {
        super.onReconnect();
        // Every reconnect runs the permission check again, which goes on to initialize and login
        // when all permissions are granted.
        requestPermissions();
    }

    /**
     * Shows a Toasty denying Permission and tells the user
     * Permissions are required.
     */
    private void showPermissionDenialToasty() {
        Utility.showToasty(this, "All permissions are required to use ralrazo, exiting");
        // Closes only this activity, right after the toast is queued.
        finish();
    }

    /**
     * Request missing ralrazo permissions required for the APP to run
     */
    private void requestPermissions() {

        // Collects only permissions not yet granted, so a repeat call after the user grants some
        // of them asks just for the rest.
        List<String> missingPermissions = new ArrayList<>();

        if (!(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED)) {
            missingPermissions.add(Manifest.permission.ACCESS_WIFI_STATE);
        }
        // ACTIVITY_RECOGNITION became a runtime permission in API 29, so it is checked only from
        // that level on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!(ContextCompat.checkSelfPermission(this, Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED)) {
                missingPermissions.add(Manifest.permission.ACTIVITY_RECOGNITION);
            }
        }
        // INTERNET and the network and Wi-Fi state permissions are install-time permissions on
        // Android, so once declared in the manifest they pass these checks.
        if (!(ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED)) {
            missingPermissions.add(Manifest.permission.INTERNET);
        }
        if (!(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED)) {
            missingPermissions.add(Manifest.permission.ACCESS_NETWORK_STATE);
        }
        if (!(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            missingPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (!(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
            missingPermissions.add(Manifest.permission.CAMERA);
        }

        if (!(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            missingPermissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        // If anything is missing, the answer arrives in onRequestPermissionsResult and initialize
        // is not called here. If nothing is missing, the flow goes straight on.
        if (!missingPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[missingPermissions.size()]),
                    PERMISSIONS_REQUEST_CODE);

        } else {
            initialize();
        }

    }

    /**
     * Called when a permission request has been responded to.
     *
     * @param requestCode  The code to identify which permissions we are requesting
     * @param permissions  The permissions being requested
     * @param grantResults The grant result for each requested permission
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSIONS_REQUEST_CODE) {

            List<String> deniedPermissions = new ArrayList<>();

            // permissions and grantResults are parallel arrays, so index i names the permission
            // whose result is grantResults[i]. An empty grantResults, as after an interrupted
            // request, leaves the list empty and nothing more happens.
            for (int i = 0; i < grantResults.length; i++) {

                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // Get the name of the denied permission
                    deniedPermissions.add(permissions[i]);
                }
            }

            if (!deniedPermissions.isEmpty()) {

                // One dialog is shown for each denied permission.
                // shouldShowRequestPermissionRationale is true after a plain denial, so the user
                // is offered a new request. It is false once the user chose not to be asked again,
                // so only the settings page can grant the permission.
                for (String permission : deniedPermissions) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        Utility.showDialog("Permissions", "Ralrazo needs all permissions to function effectively",
                                "Grant Permissions", "Deny Permissions", (dialogInterface, which) -> {
                                    // Grant permissions
                                    dialogInterface.dismiss();
                                    // Asks again for whatever is still missing, not only the
                                    // permission this dialog was shown for.
                                    requestPermissions();
                                }, (dialogInterface, which) -> {
                                    // Deny permissions
                                    dialogInterface.dismiss();
                                    // Close App
                                    showPermissionDenialToasty();
                                }, false, this);
                    } else {
                        Utility.showDialog("Allow Permissions", "Permissions denied permanently.Allow in Settings -> Permissions",
                                "Settings", "Exit App", (dialogInterface, which) -> {
                                    dialogInterface.dismiss();
                                    // Send to settings so that the user can grant permissions there
                                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                            Uri.fromParts("package", getPackageName(), null));
                                    // FLAG_ACTIVITY_NEW_TASK opens the settings page in its own
                                    // task. finish() then closes the splash, so coming back does
                                    // not resume this screen.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    finish();
                                }, (dialogInterface, which) -> {
                                    dialogInterface.dismiss();
                                    finish();
                                }, false, this);

                    }
                }

            }
        }

        if (requestCode == BACKGROUND_LOCATION_REQUEST_CODE) {
            // Checks the length before reading index 0, because an interrupted request returns an
            // empty array.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("PermissionsResult: ", "GRANTED");
            }
        }

    }

}
