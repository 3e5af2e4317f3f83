/*
 * Base for the app's activities: on create and on every resume it has the location settings
 * checked and starts RalrazoService if the application reports it is not running. On resume it
 * also blocks the screen with an exit-only dialog while mock locations are reported. It keeps one
 * shared progress dialog and offers camera capture and file picking, which report back through the
 * SCAN and PICKFROMFILE request codes.
 */
package com.ralrazo.apps.androidapp.core;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.torlarex.common.BackgroundTasksHandler;
import com.torlarex.common.Upload;
import com.ralrazo.apps.androidapp.RalrazoApplication;
import com.ralrazo.apps.androidapp.RalrazoService;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.util.Utility;

import java.io.File;

public abstract class BaseActivity extends CoreActivity {

    /**
     * Request codes passed to startActivityForResult, so a subclass can tell a camera result from
     * a file-picker result.
     */
    public static final int SCAN = 2;
    public static final int PICKFROMFILE = 70;

    public ProgressDialog pDialog;
    public RalrazoApplication appContext;
    /**
     * Local path of the file the camera was asked to write, set in scanFile just before the camera
     * is launched.
     */
    public String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A failure in any step is printed and the later steps are skipped, so appContext or
        // pDialog may stay null afterwards.
        try {
            super.onCreate(savedInstanceState);

            overridePendingTransition(R.anim.slide_in, R.anim.fade_out);

            appContext = (RalrazoApplication) getApplicationContext();

            pDialog = new ProgressDialog(this);

            startRalrazoService();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public Boolean showNavigationUp() {
        return true;
    }

    public void startBaseActivity(Class<?> in) {
        Intent intent = new Intent(ctx(), in);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (showNavigationUp()) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            }
        }

        // Runs again on every resume, not only in onCreate, so the service is started once more if
        // serviceRunning reports that it has stopped.
        startRalrazoService();

        if (appContext.isMockingLocation) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Ralrazo");
            builder.setMessage("For best experience, Ralrazo does not allow use of Mock Locations. Disable to continue.");
            builder.setNegativeButton("Exit", (di, i) -> {
                di.cancel();
                finish();
            });
            // The dialog cannot be cancelled and has only an Exit button, so the user cannot
            // dismiss it and go on using this activity.
            builder.setCancelable(false);
            builder.show();
        }
    }

    /**
     * The work goes to BackgroundTasksHandler: the location check runs first, then the service is
     * started only if it is not running. From API 26 on, startForegroundService is used because
     * the platform limits starting background services with plain startService.
     */
    protected void startRalrazoService() {
        BackgroundTasksHandler.post(() -> {
            appContext.checkLocationSettings(this);

            if (!appContext.serviceRunning()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    startForegroundService(new Intent(ctx(), RalrazoService.class));
                else startService(new Intent(ctx(), RalrazoService.class));
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Reuses one dialog: it creates the dialog if there is none, or dismisses it if it is showing,
     * before showing it again with the new message.
     */
    public void showLoadingDialog(String message) {
        if (pDialog == null)
            pDialog = new ProgressDialog(this);
        else if (pDialog.isShowing())
            pDialog.dismiss();

        Utility.showProgressDialog(message, pDialog);
    }

    public void hideLoadingDialog() {

        if (pDialog != null)
            Utility.hideProgressDialog(pDialog);
    }

    /**
     * Steps run in order: the camera check, a name prompt, then a file URI built from that name,
     * with its path kept in filePath and the file passed to the camera through FileProvider. An
     * empty or whitespace-only name is rejected and no camera is launched.
     */
    public void scanFile(View v) {
        if (!Utility.deviceSupportsCamera(ctx())) {
            Utility.showToasty(ctx(), "Your device does not support camera");
            return;
        }

        EditText et = new EditText(ctx());

        new AlertDialog.Builder(this)
                .setTitle("Please provide a name for your file")
                .setView(et)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        String fileName = et.getText().toString().trim();

                        if (fileName.isEmpty()) {
                            Utility.showToasty(BaseActivity.this, "Image name is required");
                            return;
                        }


                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        Uri fileUri = Upload.getOutputMediaUri(ctx(), Upload.MEDIA_TYPE.IMAGE, fileName);

                        BaseActivity.this.filePath = fileUri.getPath();
                        File file = new File(BaseActivity.this.filePath);

                        // The authority is the package name plus ".provider", so it must match the
                        // FileProvider declared for this app, or getUriForFile throws.
                        Uri photoURI = FileProvider.getUriForFile(ctx(),
                                getApplicationContext().getPackageName() + ".provider", file);

                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        // If the camera cannot start, the user only gets a toast; filePath is
                        // already set at this point.
                        try {
                            startActivityForResult(intent, SCAN);
                        } catch (Exception e) {
                            Utility.showToasty(ctx(), "Could not load camera");
                        }
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    public void pickFile(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

        // Accepts any MIME type, and the chooser lets the user pick which app supplies the
        // content.
        intent.setType("*/*");
        startActivityForResult(Intent.createChooser(intent, "Complete action using"), PICKFROMFILE);
    }

    @Override
    public Context ctx() {
        return this;
    }

    public void hideKeyboard() {
        // Only when a view has focus:
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                    0);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onNavigateUp() {
        onBackPressed();
        return true;
    }
}
