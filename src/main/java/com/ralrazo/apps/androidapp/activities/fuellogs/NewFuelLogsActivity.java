/*
 * Collects a fuel purchase (price per litre, litres, odometer reading and vehicle plate) plus a
 * camera photo of the odometer, then posts it to the server. onCreate fills in the plate from a
 * passed Vehicle. When a starting reading is passed, it also fetches mileage logs in the
 * background so the accepted minimum can rise to the highest logged reading. scanOdometerReading
 * sets fuelScanPath and launches the camera, and onActivityResult previews and shrinks the photo.
 * submitFuelLog validates the form and stores the values in fields, which CreateFuelLogsWorker
 * then reads off the main thread to build the upload.
 */
package com.ralrazo.apps.androidapp.activities.fuellogs;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.torlarex.common.ImageFactory;
import com.torlarex.common.Upload;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.activities.mileagelogs.SalesRepMileageLog;
import com.ralrazo.apps.androidapp.activities.mileagelogs.SalesRepMileageLogEntity;
import com.ralrazo.apps.androidapp.activities.mileagelogs.Vehicle;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.databinding.ActivityNewFuelLogsBinding;
import com.ralrazo.apps.androidapp.util.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewFuelLogsActivity extends BaseActivity {

    ActivityNewFuelLogsBinding binding;
    private ScrollView layout;
    /**
     * currentReading is the lowest odometer value submitFuelLog accepts; it stays null unless the
     * intent supplied "currentReading", and while null no lower bound is checked.
     */
    private Double ordometerReadingFromMileage, currentReading;
    private String odometerReading, vehicleRegNo, pricePerLitre, numberOfLitres;
    private String response;
    /**
     * Path of the odometer photo to upload; null means no usable photo, which blocks submission.
     */
    private String fuelScanPath = null;
    /**
     * Request code that lets onActivityResult recognise the camera's result.
     */
    final int FUELSCAN = 8032;
    private List<SalesRepMileageLogEntity> mileageResponse = null;
    SweetAlertDialog progressDialog;
    int attachmentIconRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityNewFuelLogsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        layout = findViewById(R.id.layout);
        layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        // Resolved by name at runtime and used in place of a preview when a restored scan path is
        // not an image.
        attachmentIconRes = getResources().getIdentifier("attachment", "drawable", getPackageName());

        // If the "currentReading" extra does not parse, parseDouble throws and is caught here, so
        // currentReading stays null and the mileage lookup is skipped.
        try {
            if (getIntent().getParcelableExtra("vehicle") != null) {
                Vehicle vehicle = getIntent().getParcelableExtra("vehicle");
                binding.etVehicleNo.setText(vehicle.numberPlate);
            }

            if (getIntent().getStringExtra("currentReading") != null) {
                currentReading = Double.parseDouble(getIntent().getStringExtra("currentReading"));
                // getMileage logs
                getSalesRepMileagelogs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getSalesRepMileagelogs() {
        new MileageLogsConnector().execute();
    }


    public void scanOdometerReading(View view) {
        if (!Utility.deviceSupportsCamera(this)) {
            Utility.showToasty(this, "Your device does not support camera");
        } else {
            //scan image
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The path is assigned before the camera starts so onActivityResult can find the file;
            // the camera writes to it through a FileProvider URI whose authority is the package
            // name plus ".provider".
            fuelScanPath = Upload.getOutputMediaUri(this, Upload.MEDIA_TYPE.IMAGE, null).getPath();
            File file = new File(fuelScanPath);
            Uri outputFileUri = FileProvider.getUriForFile(
                    this, this.getApplicationContext().getPackageName() +
                            ".provider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            /** Start camera intent */
            startActivityForResult(intent,FUELSCAN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed capture clears the path, so a stale path from this attempt cannot
        // pass the scan check in submitFuelLog.
        if (requestCode == FUELSCAN && resultCode != RESULT_OK){
            fuelScanPath = null;
        }
        if (requestCode == FUELSCAN && resultCode == RESULT_OK){
           if (fuelScanPath != null){
               binding.imgScan.setImageBitmap(Upload.getPreviewBitmap(fuelScanPath));
               // The full bitmap is resized with the arguments 700 and 600; when that returns a
               // path the resized file becomes the upload, and a null result keeps the original
               // photo.
               String resizedPath = ImageFactory.resizeImage(Upload.getFullBitMap(fuelScanPath),700,600,this);
               if (resizedPath != null){
                   fuelScanPath = resizedPath;
               }
           }else{
               Utility.showToasty(this, "An error occured gettin file.Try again");
           }
            }
        }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The activity can be recreated while the camera is in front; saving the path lets
        // onRestoreInstanceState put it back before the result arrives.
        if (fuelScanPath != null) savedInstanceState.putString("scan", fuelScanPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        fuelScanPath = savedInstanceState.getString("scan");
        if (fuelScanPath != null) {
            // Files that are not images get the generic attachment icon instead of a bitmap
            // preview.
            if (Utility.fileIsImage(fuelScanPath))
                binding.imgScan.setImageBitmap(Upload.getPreviewBitmap(fuelScanPath));
            else
                binding.imgScan.setImageResource(attachmentIconRes);
        }
    }


    /**
     * Checks run in order and only the first failure is shown, e.g. empty price and empty litres
     * toasts just "Price is required". The reading is compared as a double: with currentReading
     * 1200.0, "1150" is rejected and "1200" passes because it is not lower.
     */
    public void submitFuelLog(View view) {

        pricePerLitre = binding.etPrice.getText().toString().trim();
        numberOfLitres = binding.etLitres.getText().toString().trim();
        odometerReading = binding.etSpeedometer.getText().toString().trim();
        vehicleRegNo = binding.etVehicleNo.getText().toString().trim();

        if (pricePerLitre.isEmpty()){
            Utility.showToasty(this,"Price is required");
        }else if (numberOfLitres.isEmpty()){
            Utility.showToasty(this,"Number of Litres is required");
        }else if (odometerReading.isEmpty()){
            Utility.showToasty(this,"Odometer reading is required");
        }else if (vehicleRegNo.isEmpty()){
            Utility.showToasty(this,"Vehicle Registration is required");
        }else if (fuelScanPath == null){
            Utility.showToasty(this,"Odometer reading scan is required");
        }  else if (!isNumber(odometerReading)){
            Utility.showToasty(this,"Enter a valid reading");
        }  else if ((currentReading != null) && (Double.parseDouble(odometerReading) < currentReading)){
            Utility.showToasty(this,"Odometer reading should be higher");
        }else{
            // The non-cancelable progress dialog stays up until the worker's onPostExecute
            // dismisses it, which keeps the user from submitting twice meanwhile.
            progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
            progressDialog.setTitleText("Submitting...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            new CreateFuelLogsWorker().execute();
        }

    }

    /**
     * Accepts anything Double.parseDouble accepts, so "1e3" counts as a number and parses to
     * 1000.0.
     */
    private static boolean isNumber(String value) {
        try {
            Double.parseDouble(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Runs the mileage request off the main thread; an exception leaves mileageResponse null, and
     * onPostExecute then changes nothing.
     */
    private class MileageLogsConnector extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                mileageResponse = new SalesRepMileageLog(NewFuelLogsActivity.this).getMileageLogs();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (mileageResponse != null && !mileageResponse.isEmpty()) {
                // Only the first log entry is used, and the larger of its two readings wins. For
                // example, reading1 1500.0 and reading2 1640.0 give 1640.0, which replaces
                // currentReading only if it is higher, so the minimum is never lowered.
                SalesRepMileageLogEntity responseObject = mileageResponse.get(0);
                Double reading1 = responseObject.reading1;
                Double reading2 = responseObject.reading2;

                if (reading2 > reading1)
                    ordometerReadingFromMileage = reading2;
                else
                    ordometerReadingFromMileage = reading1;

                if (ordometerReadingFromMileage > currentReading)
                    currentReading = ordometerReadingFromMileage;
            }
        }
    }

    /**
     * Sends the values captured by submitFuelLog; the scan path goes both as the
     * "fuelReadingScanPath" field and as the single file in the upload list.
     */
    public class CreateFuelLogsWorker extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put("action", "new_salesrep_fuellog");
                params.put("userEmail", Utility.getUserEmail(NewFuelLogsActivity.this));
                params.put("pricePerLitre", pricePerLitre);
                params.put("numberOfLitres", numberOfLitres);
                params.put("speedometerReading", odometerReading);
                params.put("numberPlate", vehicleRegNo);
                // The date sent is the device clock at upload time, formatted by
                // Utility.formatDateTime.
                params.put("datePlaced", Utility.formatDateTime(new Date()));
                params.put("fuelReadingScanPath", fuelScanPath);

                List<String> imagePathList = new ArrayList<>();
                imagePathList.add(fuelScanPath);

                response = new SalesRepMileageLog(NewFuelLogsActivity.this).createSalesRepFuelLog(params, imagePathList);

            } catch (Exception e) {
                // Any exception becomes a null response, which onPostExecute reports as not saved.
                response = null;
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (progressDialog != null)
                    progressDialog.dismiss();
                // Only the exact reply "added" counts as success and opens the log list. Any other
                // reply, or a null one, shows an error and leaves the form filled in.
                if ("added".equals(response)) {
                    Utility.showToasty(NewFuelLogsActivity.this,"Successfully saved");
                    // Opens the fuel log list; no finish() call follows, so this form stays on the
                    // back stack.
                    startActivity(new Intent(NewFuelLogsActivity.this, FuelLogsActivity.class));
                } else {
                    Utility.showToasty(NewFuelLogsActivity.this,"Fuel log was not saved. Try again");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
