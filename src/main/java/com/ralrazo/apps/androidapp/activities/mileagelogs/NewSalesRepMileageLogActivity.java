/*
 * Collects a new trip for the mileage log of a sales rep's assigned vehicle and posts it to the
 * server. onCreate reads the previous log and the vehicle from the launching intent, then fetches
 * that vehicle's fuel logs to raise the minimum allowed odometer reading. Camera and file-picker
 * results arrive in onActivityResult and fill scan1path or scan2path. saveMileageLog checks the
 * form against that minimum and starts MileageLogConnector, which uploads the trip and, only when
 * the server answers "added", runs again to record a location update before reopening the log
 * list. The fields for form values, scan paths, currentTask and saveResponse carry state between
 * the UI thread and the background task.
 */
package com.ralrazo.apps.androidapp.activities.mileagelogs;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.torlarex.common.ImageFactory;
import com.torlarex.common.Upload;
import com.ralrazo.apps.androidapp.RalrazoApplication;
import com.ralrazo.apps.androidapp.RalrazoUtility;
import com.ralrazo.apps.androidapp.HttpClient;
import com.ralrazo.apps.androidapp.InternetDisconectionActivity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.Settings;
import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.data.models.FuelLogs;
import com.ralrazo.apps.androidapp.data.networking.SalesRepApiClient;
import com.ralrazo.apps.androidapp.util.Utility;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewSalesRepMileageLogActivity extends BaseActivity {
    Button button1Scan, button1filepick;

    /**
     * Absolute paths of the attachments for the first and final readings; null means nothing
     * chosen. Each is replaced by the resized copy when an image resize succeeds, and only
     * scan1path is uploaded on save.
     */
    String scan1path = null, scan2path = null;

    ImageView reading1ScanPreview,reading2ScanPreview;
    /**
     * Drawable id looked up by name in onCreate; getIdentifier yields 0 when no drawable of that
     * name exists.
     */
    int placeholderResId;

    RalrazoApplication appContext;
    /**
     * Form values copied from the views in saveMileageLog so the background task reads plain
     * strings instead of touching views off the UI thread.
     */
    String from,destination,firstReadng,details,numberPlate;
    boolean isRoundTrip = false;

    /**
     * Chooses which branch MileageLogConnector runs; it must be set before each execute() because
     * doInBackground and onPostExecute both switch on it.
     */
    Task currentTask;
    /**
     * Raw server reply from the upload; stays null when the call throws or was never made.
     */
    String saveResponse;
    ProgressDialog pDialog;
    TextView appMisc;
    EditText vehicleRegNo,edtFrom,edtDestination, edtDetails,edtFirstReading;
    Spinner spnRoundTrip;
    SalesRepApiClient salesRepApiClient;
    /**
     * Request codes used to tell the camera and picker results apart in onActivityResult; each
     * must be distinct.
     */
    final int SCANREADING1=200,PICKREADING1=300,SCANREADING2=400,PICKREADING2=500;
    private Vehicle vehicle;
    public static SalesRepMileageLogEntity mileageLogEntity;
    /**
     * Set elsewhere to the open list screen so a successful save can finish it before starting a
     * fresh one.
     */
    public static SalesRepMileageLogs salesRepMileageLogsActivity;
    private Double odometerReadingFromFuelLogs;
    /**
     * Lowest first reading the form accepts: the previous log's final reading, or 0.0 without one,
     * raised by the newest fuel-log reading when that is higher.
     */
    private Double previousReading = null;
    private SalesRepMileageLogEntity previousLog;
    private File destinationFile1, destinationFile2, sourceFile, sourceFile1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_sales_rep_mileage_log);
        ScrollView layout = findViewById(R.id.layout);
        layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        appMisc=findViewById(R.id.mileagelogappmisc);
        edtFrom = findViewById(R.id.from);
        edtDestination = findViewById(R.id.destination);
        edtFirstReading = findViewById(R.id.firstspeedometrereading);
        reading1ScanPreview = findViewById(R.id.reading1scan);
        button1Scan = findViewById(R.id.button1scan);
        button1filepick = findViewById(R.id.button1filepick);
        spnRoundTrip = findViewById(R.id.isroundtrip);
        edtDetails = findViewById(R.id.details);
        vehicleRegNo = findViewById(R.id.etVehicleNo);

        // For two specific app_name values the file-picker button is hidden and the scan button is
        // stretched to full width with 5px side margins; saveMileageLog also skips the scan
        // requirement for these same names.
        if (getResources().getString(R.string.app_name).equals("SAMS") || getResources().getString(
                R.string.app_name).equals("Ignition Marketing")) {
            button1filepick.setVisibility(View.GONE);
            LinearLayout.LayoutParams params=
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(5,0,5,0);
            button1Scan.setText("Scan Reading");
            button1Scan.setLayoutParams(params);
        }

        //Set spinner items
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,R.array.roundtrip, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnRoundTrip.setAdapter(adapter);

        //Placeholder drawable shown for non-image attachments
        placeholderResId = getResources().getIdentifier("attachment", "drawable", getPackageName());

        appContext = (RalrazoApplication) getApplicationContext();
        salesRepApiClient = new SalesRepApiClient(getBaseContext());
        try
        {
            // The previous trip's reading2, its final odometer value, becomes the floor for this
            // trip's first reading.
            if (getIntent().getParcelableExtra("previousMileage") != null)
            {
                previousLog = getIntent().getParcelableExtra("previousMileage");
                previousReading = previousLog.reading2;
            }
            else
            {
                // With no previous trip the floor is zero, so any reading of 0 or more passes the
                // check in saveMileageLog.
                previousReading = 0.0;
            }
            // A vehicle is required; its number plate fills the form and drives the fuel-log
            // lookup.
            if (getIntent().getParcelableExtra("vehicle") != null)
            {
                vehicle = getIntent().getParcelableExtra("vehicle");
                vehicleRegNo.setText(vehicle.numberPlate);
                getSalesRepFuelLogs(vehicle.numberPlate);
            }
            else {
                // finish() does not end onCreate, so the toast on the next line still shows as the
                // activity closes.
                finish();
                Utility.showToasty(this, "You have not been assigned to a vehicle");
            }
        }
        catch (Exception e) {
            // Any failure while reading the extras is only printed, leaving the activity open with
            // whatever fields were already set.
            e.printStackTrace();
        }
    }

    /**
     * Runs the request on a new thread and delivers results on the main thread, so previousReading
     * is changed on the same thread that saveMileageLog reads it from. Errors and completion are
     * ignored, leaving the floor from onCreate in place; a save made before the reply arrives uses
     * that earlier floor.
     */
    private void getSalesRepFuelLogs(String numberPlate) {
        salesRepApiClient.getSalesRepFuelLogs(numberPlate)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<List<FuelLogs>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull List<FuelLogs> fuelLogs) {
                        if (!fuelLogs.isEmpty())
                        {
                            // The first list element is taken as the latest reading and parsed
                            // through String.valueOf. Example: previous log 1200 and fuel log 1350
                            // raise the floor to 1350; a fuel log of 1100 leaves it at 1200.
                            odometerReadingFromFuelLogs = Double.parseDouble(String.valueOf(fuelLogs.get(0).speedometerReading));
                            if (odometerReadingFromFuelLogs > previousReading)
                                previousReading = odometerReadingFromFuelLogs;
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /***
     * Open camera for user to take a photo
     */
    public void scanFirstReading(View v){
        // Without a camera the method stops before a path is reserved, so scan1path keeps its
        // earlier value.
        if (!Utility.deviceSupportsCamera(this)) {
            Utility.showToasty(this, "Your device does not support camera");
            return;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The path is stored before launching so onActivityResult knows where the camera wrote.
        // The camera gets a content URI from FileProvider, whose authority (package name plus
        // ".provider") must match the provider declared for the app.
        File file = new File((scan1path = Upload.getOutputMediaUri(this, Upload.MEDIA_TYPE.IMAGE, null).getPath()));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this,getApplicationContext().getPackageName()+ ".provider", file));
        startActivityForResult(intent, SCANREADING1);

    }

    /***
     * Open camera for user to take a photo
     */
    public void scanFinalReading(View v){
        if (!Utility.deviceSupportsCamera(this)) {
            Utility.showToasty(this, "Your device does not support camera");
            return;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Same flow as the first reading, but the file goes to scan2path and the result comes back
        // under SCANREADING2.
        File file = new File((scan2path = Upload.getOutputMediaUri(this, Upload.MEDIA_TYPE.IMAGE, null).getPath()));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this,getApplicationContext().getPackageName()+ ".provider", file));
        startActivityForResult(intent,SCANREADING2);

    }
    //Picks a file from storage
    public void pickFirstReading(View v) {
        // Accepts any MIME type; whether the chosen file is an image, another allowed type or
        // invalid is decided in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(intent, PICKREADING1);
    }

    //Picks a file from storage, asking for media permission first if needed
    public void pickFinalReading(View v) {
        // With access already granted the picker opens at once; otherwise the request is made and
        // onRequestPermissionsResult opens the picker after a grant.
        if(checkPermission()){
            requestFileAcces();
        }
        else {
            requestPermission();
        }

    }

    //Handle request to pick file
    private void requestFileAcces() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(intent, PICKREADING2);
    }

    /*******************************************************************************
     * PERMISSIONS                      ****************************************************
     * *******************************************************************************/
    private boolean checkPermission() {
        // The permission checked depends on the SDK level: partial visual access or
        // READ_MEDIA_IMAGES on 14+, READ_MEDIA_IMAGES on 13, and READ_EXTERNAL_STORAGE below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
            return (ContextCompat.checkSelfPermission(NewSalesRepMileageLogActivity.this,
                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
                    == PackageManager.PERMISSION_GRANTED)
                    || (ContextCompat.checkSelfPermission(NewSalesRepMileageLogActivity.this,
                    Manifest.permission.READ_MEDIA_IMAGES)
                    == PackageManager.PERMISSION_GRANTED);
        } else
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return (ContextCompat.checkSelfPermission(NewSalesRepMileageLogActivity.this,
                    Manifest.permission.READ_MEDIA_IMAGES)
                    == PackageManager.PERMISSION_GRANTED);
        }
        else {
            return ContextCompat.checkSelfPermission(NewSalesRepMileageLogActivity.this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
    }

    private  void requestPermission(){
        // Asks for READ_MEDIA_IMAGES on Android 13 and above and READ_EXTERNAL_STORAGE below that,
        // all under one request code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
            ActivityCompat.requestPermissions(NewSalesRepMileageLogActivity.this,
                    new String[]{Manifest.permission.READ_MEDIA_IMAGES}, MEDIA_PERMISSION_REQUEST_CODE);
        }
        else if (Build.VERSION.SDK_INT  == Build.VERSION_CODES.TIRAMISU) {

            ActivityCompat.requestPermissions(NewSalesRepMileageLogActivity.this,
                    new String[]{Manifest.permission.READ_MEDIA_IMAGES}, MEDIA_PERMISSION_REQUEST_CODE);

        }else {
            ActivityCompat.requestPermissions(NewSalesRepMileageLogActivity.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MEDIA_PERMISSION_REQUEST_CODE);
        }
    }
    private static final int MEDIA_PERMISSION_REQUEST_CODE = 10012;
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because each request asks for a single permission; a
        // denial or an empty result does nothing.
        if (requestCode == MEDIA_PERMISSION_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestFileAcces();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code maps to one attachment slot: codes ending in 1 fill scan1path, codes
        // ending in 2 fill scan2path.
        switch (requestCode) {
            case SCANREADING1:
                // On success the camera has written to scan1path. The preview is drawn from it,
                // then the full bitmap is resized to 700 by 600 and the path switches to the
                // resized file, keeping the original when resizing returns null.
                if (resultCode == Activity.RESULT_OK) {
                    if (scan1path != null) {
                        reading1ScanPreview.setImageBitmap(Upload.getPreviewBitmap(scan1path));
                        //resize image before uploading
                        Bitmap bitmap = Upload.getFullBitMap(scan1path);
                        String newPath = ImageFactory.resizeImage(bitmap, 700, 600, this);
                        if (newPath != null) scan1path = newPath;

                        reading1ScanPreview.setVisibility(View.VISIBLE);
                        Utility.showToasty(ctx(), "File successfully added.");
                    } else {
                        Utility.showToasty(ctx(), "An error occured gettin file.Try again");
                    }
                } else {
                    // A cancelled capture clears the path reserved before launch, since no photo
                    // was written to that file.
                    scan1path = null;
                }

                break;

            case PICKREADING1:
                if (resultCode == Activity.RESULT_OK) {
                    // The returned content URI is turned into a local path for upload; a null path
                    // ends the handler with a toast.
                    Uri uri = data.getData();
                    scan1path = Upload.getFinalUploadPath(this, uri);
                    if (scan1path == null) {
                        Utility.showToasty(ctx(), "Could not get file path");
                        return;
                    }
                    // Three outcomes: images get a preview and a resize, other allowed files are
                    // kept without a preview, and anything else clears scan1path so it is not
                    // uploaded.
                    if (Utility.fileIsImage(ctx(), uri)) {
                        reading1ScanPreview.setImageBitmap(Upload.getPreviewBitmap(scan1path));
                        //resize image before uploading
                        Bitmap bitmap = Upload.getFullBitMap(scan1path);
                        String newPath = ImageFactory.resizeImage(bitmap, 700, 600, this);
                        if (newPath != null) scan1path = newPath;
                        reading1ScanPreview.setVisibility(View.VISIBLE);
                        Utility.showToasty(ctx(), "File added.");
                    } else if (Utility.fileIsValid(ctx(), uri)) {
                        Utility.showToasty(ctx(), "File Successfully added.");
                    } else {
                        scan1path = null;
                        Utility.showToasty(ctx(), "Invalid file." + "Images,word,excel and pdf allowed");
                    }
                }

                break;
            case SCANREADING2:
                if (resultCode == Activity.RESULT_OK) {
                    // Mirrors the first-reading capture for the final-reading slot and its preview
                    // view.
                    if (scan2path != null) {
                        reading2ScanPreview.setImageBitmap(Upload.getPreviewBitmap(scan2path));
                        //resize image before uploading
                        Bitmap bitmap = Upload.getFullBitMap(scan2path);
                        String newPath = ImageFactory.resizeImage(bitmap, 700, 600, this);
                        if (newPath != null) scan2path = newPath;
                        reading2ScanPreview.setVisibility(View.VISIBLE);
                        Utility.showToasty(ctx(), "File successfully added.");
                    } else {
                        Utility.showToasty(ctx(), "An error occured gettin file.Try again");
                    }
                }

                break;
            case PICKREADING2:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    // Same picker handling as the first slot, applied to scan2path.
                    scan2path = Upload.getFinalUploadPath(this, uri);
                    if (scan2path == null) {
                        Utility.showToasty(ctx(), "Could not get file path");
                        return;
                    }
                    if (Utility.fileIsImage(ctx(), uri)) {
                        reading2ScanPreview.setImageBitmap(Upload.getPreviewBitmap(scan2path));
                        //resize image before uploading
                        Bitmap bitmap = Upload.getFullBitMap(scan2path);
                        String newPath = ImageFactory.resizeImage(bitmap, 700, 600, this);
                        if (newPath != null) scan2path = newPath;
                        reading2ScanPreview.setVisibility(View.VISIBLE);
                        Utility.showToasty(ctx(), "File Successfully added.");
                    } else if (Utility.fileIsValid(ctx(), uri)) {
                        Utility.showToasty(ctx(), "File Successfully added.");
                    } else {
                        Utility.showToasty(ctx(), "Invalid file." + "Images,word,excel and pdf allowed");
                    }
                }

                break;

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // The home item opens MainActivity and still falls through to the default handling below.
        if(id==R.id.home)goHome();

        return super.onOptionsItemSelected(item);
    }

    //This method takes user back to the Home Screen
    private void goHome(){
        // Starts MainActivity without finishing this screen, so it stays in the back stack.
        startActivity(new Intent(this,MainActivity.class));
    }

    /**
     * Keeps the attachment paths across recreation, which can happen while the camera or picker is
     * in front; null paths are skipped, so they restore as null.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if(scan1path!= null){
            outState.putString("scan1",scan1path);
        }

        if(scan2path!= null){
            outState.putString("scan2",scan2path);
        }


    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only the first slot's preview is redrawn: images get a preview bitmap, other files the
        // placeholder drawable.
        scan1path = savedInstanceState.getString("scan1");
        scan2path = savedInstanceState.getString("scan2");


        if (scan1path != null) {
            if (Utility.fileIsImage(scan1path)) {
                reading1ScanPreview.setImageBitmap(Upload.getPreviewBitmap(scan1path));
            } else {
                reading1ScanPreview.setImageResource(placeholderResId);
            }
        }



    }

    /**
     * Validates the form in order (required fields, numeric reading, reading not below the floor,
     * round-trip choice, first scan), stopping at the first failure with a toast, then starts the
     * upload.
     */
    public void saveMileageLog(View v)
    {
        // Every space is removed from the reading, not only the outer ones.
        from = edtFrom.getText() == null ? "" : edtFrom.getText().toString().trim();
        destination = edtDestination.getText() == null ? "" : edtDestination.getText().toString().trim();
        firstReadng = edtFirstReading.getText() == null ? "" : edtFirstReading.getText().toString().trim().replace(" ","");
        Object obj = spnRoundTrip.getSelectedItem();

        // Details and the second scan are optional; these three fields are required.
        if(from.isEmpty() || destination.isEmpty() || firstReadng.isEmpty())
        {
            Utility.showToasty(this,"Enter from,destination and first reading");
            return;
        }
        try {
            // Only checks that the reading parses; the value is parsed again for the comparison
            // below.
            Double.parseDouble(firstReadng);
        } catch (NumberFormatException e) {
            Utility.showToasty(this, "Enter a valid reading");
            return;
        }
        // Equal readings pass. Example: with a floor of 1350, 1350 is accepted and 1349.9 is
        // rejected.
        if (previousReading == null || Double.parseDouble(firstReadng) >= previousReading)
        {
            // The item whose text is "Round Trip" counts as no choice; any other item sets
            // isRoundTrip, true only for "yes" in any case.
            if (obj == null || obj.equals("Round Trip"))
            {
                Utility.showToasty(this,"Choose whether the journey is a round trip.");
                return;
            }
            else
            {
                isRoundTrip = obj.toString().equalsIgnoreCase("yes");
            }
        }
        else
        {
            Utility.showToasty(this,"Odometer reading should be greater than your previous trip final reading");
            return;
        }

        //Require scan except in the app builds that only offer scanning
        if(!getResources().getString(R.string.app_name).equals("Ignition Marketing")){
            if (!getResources().getString(R.string.app_name).equals("SAMS")) {
                if (scan1path == null || scan1path.isEmpty()) {
                    Utility.showToasty(this, "Provide the first " + "speedometer reading" + " scan.");
                    return;

                }
            }
        }

        // Read from the editable field, so a plate the user changed is what gets sent.
        numberPlate = vehicleRegNo.getText().toString();
        details = edtDetails.getText() == null ? "" : edtDetails.getText().toString().trim();

        // A new dialog per save; currentTask is set before execute() because the task reads it on
        // its background thread.
        pDialog = new ProgressDialog(this);
        currentTask = Task.PlaceMileageLog;
        Utility.showProgressDialog("Saving trip...", pDialog);
        new MileageLogConnector().execute();


    }
    /**
     * The two phases MileageLogConnector runs, in this order, with Geolocate started only after a
     * successful upload.
     */
    enum Task {
        PlaceMileageLog,
        Geolocate;
    }
    /**
     * doInBackground does the network work off the UI thread and onPostExecute handles the result
     * on it; one instance runs one phase and starts a new instance for the next.
     */
    private class MileageLogConnector extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            switch (currentTask) {
                case PlaceMileageLog:
                    // Every field goes to one endpoint, and the "action" entry below selects the
                    // operation.
                    String url = Settings.baseUrl + "/salesrep";
                    //Map data to hashmap
                    Map<String, String> data = new HashMap<>();

                    data.put("from", from);
                    data.put("destination", destination);
                    data.put("firstSpeedometerReading", firstReadng);


                    // The device-side path is sent as text alongside the uploaded file; an empty
                    // string means no scan.
                    data.put("speedometerScan1PhonePath", scan1path != null
                            ? scan1path : "");



                    // Sent as "1" or "0" instead of a boolean string.
                    data.put("isRoundTrip", isRoundTrip ? "1" : "0");
                    data.put("details", details);
                    data.put("action", "new_salesrep_mileagelog");
                    data.put("salesRepEmail", Utility.getUserEmail(NewSalesRepMileageLogActivity.this));
                    data.put("numberPlate", numberPlate);

                    //Files to upload
                    List<String> scanPaths = new ArrayList<>();
                    // Only the first reading's scan is attached to the multipart request.
                    if (scan1path != null) scanPaths.add(scan1path);

                    Location location = appContext.getCurrentLocation();
                    // Without a current location both coordinates are sent as "0".
                    data.put("latitude", location == null ? "0" : String.valueOf(location.getLatitude()));
                    data.put("longitude", location == null ? "0" : String.valueOf(location.getLongitude()));

                    // The first address found for the location becomes postAddress; an empty list
                    // sends an empty string.
                    List<Address> addresses = Utility.getStreetAddress(location, NewSalesRepMileageLogActivity.this);
                    //add post address
                    if (!addresses.isEmpty()) {
                        Address address = addresses.get(0);
                        data.put("postAddress", Utility.getAddress(address));
                    } else {
                        data.put("postAddress", "");
                    }
                    data.put("datePlaced", Utility.formatDateTime(new Date()));
                    try {
                        //Connect to server and execute
                        saveResponse = new HttpClient(NewSalesRepMileageLogActivity.this).makeMultiPartCall(url, data, scanPaths);

                    } catch (IllegalStateException e) {
                        startActivity(new Intent(NewSalesRepMileageLogActivity.this, InternetDisconectionActivity.class));
                    }
                    break;
                case Geolocate:
                    // Records a location update with a fixed note after the log was saved.
                    RalrazoUtility.placeLocationUpdate(appContext, "User addded mileage log expense here");
                    break;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            switch (currentTask) {
                case PlaceMileageLog:
                    if (saveResponse != null) {
                        // Only the exact reply "added" counts as success; any other reply is shown
                        // to the user as the error text.
                        if(saveResponse.equals("added")){
                            currentTask = Task.Geolocate;
                            // The progress dialog stays open while the Geolocate phase runs and is
                            // closed when it finishes.
                            new MileageLogConnector().execute();
                        }
                        else{
                            Utility.showToasty(NewSalesRepMileageLogActivity.this, saveResponse);
                            Utility.hideProgressDialog(pDialog);
                        }
                    } else {
                        Utility.showToasty(NewSalesRepMileageLogActivity.this,"An error occurred");
                        Utility.hideProgressDialog(pDialog);
                    }

                    break;
                case Geolocate:
                    Utility.hideProgressDialog(pDialog);
                    Utility.showToasty(NewSalesRepMileageLogActivity.this,"Successfully saved.");
                    // The older list screen is finished and a new one started so the list includes
                    // the new log, then this form closes.
                    if(salesRepMileageLogsActivity != null) salesRepMileageLogsActivity.finish();
                    startActivity(new Intent(NewSalesRepMileageLogActivity.this, SalesRepMileageLogs.class));
                    finish();
                    break;
            }
        }
    }

}
