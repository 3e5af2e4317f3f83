/*
 * Lets the user finish a mileage-log trip by entering the final odometer reading and attaching a
 * photo or picked file of it, then sending both to the server. onCreate shows the trip's start
 * details from the static tripInitialDetails and asks the API for the vehicle's fuel logs, raising
 * previousReading when the newest fuel-log reading is higher. scanFinalReading and
 * pickFinalReading start camera or picker activities, and onActivityResult turns their results
 * into scan2path, the single attachment path that is later sent. saveFinalReading validates the
 * reading against previousReading and runs FinalReadingConnector, which posts the update in the
 * background and, on success, replaces the logs list screen. scan2path is kept across recreation
 * through the saved instance state.
 */
package com.ralrazo.apps.androidapp.activities.mileagelogs;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.torlarex.common.ImageFactory;
import com.torlarex.common.Upload;
import com.ralrazo.apps.androidapp.InternetDisconectionActivity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.data.models.FuelLogs;
import com.ralrazo.apps.androidapp.data.networking.SalesRepApiClient;
import com.ralrazo.apps.androidapp.util.Utility;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinalReadingMileageLogActivity extends BaseActivity
{
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to tell a camera
     * result from a picker result, so the two values must differ.
     */
    final int SCANFINALREADING = 200,PICKFINALREADING=300;
    EditText finalReading;
    /**
     * finalReadingVal is set on the main thread by saveFinalReading and read by
     * FinalReadingConnector in the background; netResponse is written in doInBackground and read
     * in onPostExecute.
     */
    String finalReadingVal, netResponse;
    /**
     * Path of the final-reading attachment, null when there is none. The camera branch sets it
     * before the capture starts, a resized copy replaces it, and a cancel or invalid file clears
     * it.
     */
    String scan2path=null;
    /**
     * Holds the fuel-log subscription so onDestroy can dispose of it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Static so that they are shared without going through the Intent: tripInitialDetails supplies
     * the start reading, places and log id, and currentLogs is finished after a successful update
     * when it is not null.
     */
    public static SalesRepMileageLogs currentLogs;
    public static SalesRepMileageLogEntity tripInitialDetails;
    TextView reading1, from, destination,appMisc;
    ProgressDialog pDialog;
    ImageView reading2ScanPreview;
    int attachmentIconRes;
    Button pick2Reading,scan2Reading;
    SalesRepApiClient salesRepApiClient;
    private Vehicle vehicle;
    /**
     * previousReading is the lowest final reading accepted: the trip's start reading, raised by
     * the fuel logs when they are higher. Both are boxed and stay null until assigned.
     */
    private Double previousReading, odometerReadingFromFuelLogs;

    /**
     * Matched in onRequestPermissionsResult to continue to the file picker once access is granted.
     */
    private static final int MEDIA_PERMISSION_REQUEST_CODE = 10012;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_reading_mileage_log);
        LinearLayout layout = findViewById(R.id.layout);
        layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        final ScrollView scrollView = findViewById(R.id.scroll);
        scrollView.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        appMisc=findViewById(R.id.mileagelogsappmisc);
        reading1=findViewById(R.id.reading1);
        from=findViewById(R.id.from);
        destination=findViewById(R.id.destination);
        finalReading=findViewById(R.id.finalreading);
        reading2ScanPreview=findViewById(R.id.reading2scan);
        salesRepApiClient =new SalesRepApiClient(this);

        pick2Reading =findViewById(R.id.button1filepick);
        scan2Reading=findViewById(R.id.button1scan);
        // these builds only scan the reading; the file picker is hidden
        String orgName=getResources().getString(R.string.app_name);
        // The same two app names are checked in saveFinalReading, where they may save without any
        // attachment. The scan button is then widened to the full row width, with 5-pixel side
        // margins.
        if (orgName.equals("Orbitel") || orgName.equals("Northwind Promotions")) {
            pick2Reading.setVisibility(View.GONE);

            LinearLayout.LayoutParams scanButtonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            scanButtonParams.setMargins(5, 0, 5, 0);
            scan2Reading.setLayoutParams(scanButtonParams);
        }

        if (tripInitialDetails != null) {
            // The start reading is displayed with the currency formatter, and the place names are
            // shown in title style.
            reading1.setText(Utility.formatCurrency(tripInitialDetails.reading1));
            from.setText(Utility.formatTitleStyle(tripInitialDetails.from));
            destination.setText(Utility.formatTitleStyle(tripInitialDetails.destination));
            // Sets the starting lower bound; the fuel-log response may raise it later.
            previousReading = tripInitialDetails.reading1;
        }
        // The vehicle comes from the "vehicle" Parcelable extra, and its numberPlate keys the
        // fuel-log request below.
        vehicle = getIntent().getParcelableExtra("vehicle");

        // Resolved by name at runtime and shown by onRestoreInstanceState in place of a preview
        // for attachments that are not images; it is 0 when no drawable has that name.
        attachmentIconRes= getResources().getIdentifier("attachment","drawable", getPackageName());

        // The request is asynchronous, so a save made before the response arrives is checked only
        // against the trip's start reading.
        getSalesRepFuelLogs(vehicle.numberPlate);

    }

    /**
     * Fetches the plate's fuel logs on a new thread and delivers them on the main thread, where
     * onNext may only raise previousReading. An error or an empty list leaves it unchanged.
     */
    private void getSalesRepFuelLogs(String numberPlate) {
        //sending request  to api
        salesRepApiClient.getSalesRepFuelLogs(numberPlate)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<List<FuelLogs>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Adding the subscription to the composite lets onDestroy cancel a
                        // response that is still pending.
                        disposables.add(disposable);
                    }

                    //on success
                    @Override
                    public void onNext(List<FuelLogs> fuelLogs) {
                        // Only the first element is read; the code treats it as the reading to
                        // compare against.
                        if (!fuelLogs.isEmpty()) {
                            // The value is turned into text and parsed again, so any numeric form
                            // becomes a double. For example, a start of 1200.0 and a fuel-log
                            // reading of 1350 set previousReading to 1350, so the final reading
                            // must then be at least 1350.
                            odometerReadingFromFuelLogs = Double.parseDouble(String.valueOf(fuelLogs.get(0).speedometerReading));

                            // compare the speedometer values
                            if (odometerReadingFromFuelLogs > previousReading) {
                                // whichever is greater becomes the start reading
                                previousReading = odometerReadingFromFuelLogs;
                            }
                        }
                    }

                    //on error
                    @Override
                    public void onError(Throwable e) {

                    }

                    //after response is completed
                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater=getMenuInflater();
        inflater.inflate(R.menu.home_settings,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        if (id==R.id.home)
            goHome();
        return super.onOptionsItemSelected(item);
    }

    private void goHome() {
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * Button handler that checks for a camera, creates an output file and has the camera app write
     * the photo into it. The result returns to onActivityResult under SCANFINALREADING.
     */
    public void scanFinalReading(View source)
    {

        if(!Utility.deviceSupportsCamera(this)) {
            Utility.showToasty(this, "Your device does not support camera");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        Uri outputFileUri=Upload.getOutputMediaUri(this, Upload.MEDIA_TYPE.IMAGE,null);
        // The path is stored before launch because the camera result carries no file path;
        // onActivityResult reads it back from this field.
        scan2path=outputFileUri.getPath();
        File f=new File(scan2path);
        // The file is wrapped in a content URI through FileProvider, using the authority package
        // name plus ".provider", because newer Android versions reject plain file URIs passed to
        // other apps.
        outputFileUri=FileProvider.getUriForFile(this,
                getApplicationContext().getPackageName()+".provider",
                f);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        startActivityForResult(intent, SCANFINALREADING);
    }

    /**
     * Opens the picker when media access is already held; otherwise it asks first, and a grant
     * continues to the picker in onRequestPermissionsResult.
     */
    public void pickFinalReading(View source) {
        if(checkPermission()) {
            requestFileAcces();
        } else {
            requestPermission();
        }

    }

    private void requestFileAcces() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any MIME type is allowed here; onActivityResult checks afterwards whether the file is an
        // image or another valid file.
        intent.setType("*/*");
        startActivityForResult(intent, PICKFINALREADING);
    }

    /**
     * On API 34 and above, either partial selected-media access or full image access counts as
     * granted. API 33 needs READ_MEDIA_IMAGES, and older versions need READ_EXTERNAL_STORAGE.
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_MEDIA_IMAGES) == android.content.pm.PackageManager.PERMISSION_GRANTED;
        } else {
            return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
    }

    private void requestPermission() {
        // On API 34 and above only READ_MEDIA_IMAGES is requested, though checkPermission also
        // accepts selected-media access.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Request permission to read media images
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, MEDIA_PERMISSION_REQUEST_CODE);

        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU)
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_MEDIA_IMAGES}, MEDIA_PERMISSION_REQUEST_CODE);
        else
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MEDIA_PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode)
        {
            case MEDIA_PERMISSION_REQUEST_CODE:
                // Only the first result is checked because each request asks for a single
                // permission. A denial does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    requestFileAcces();
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCANFINALREADING:
                if (resultCode == RESULT_OK) {
                    // A non-null path means a camera output file was recorded before the launch.
                    if (scan2path != null) {
                        // The small preview bitmap is shown first, and the full bitmap is then
                        // decoded for resizing.
                        Bitmap bm=Upload.getPreviewBitmap(scan2path);
                        reading2ScanPreview.setImageBitmap(bm);

                        bm=Upload.getFullBitMap(scan2path);

                        // resizeImage writes a scaled copy within the 700 and 600 limits and
                        // returns its path; when it returns null, the original full-size path is
                        // kept.
                        String scaledDownPath=ImageFactory.resizeImage(bm,700,600,this);
                        if(scaledDownPath != null)
                            scan2path=scaledDownPath;

                        Utility.showToasty(this, "File successfully added.");

                    } else {
                        Utility.showToasty(this, "An error occured gettin file.Try again");

                    }
                } else {
                    // Clearing the path on cancel stops the empty output file created before the
                    // launch from being sent.
                    scan2path = null;
                }
                break;
            case PICKFINALREADING:
                if (resultCode == RESULT_OK){
                    // The picked content URI is resolved to a file path before its type is
                    // checked.
                    scan2path = Upload.getFinalUploadPath(this, data.getData());
                    // Images get a preview and a resized copy, other valid files keep their path
                    // with no preview, and anything else clears the path.
                    if (Utility.fileIsImage(ctx(), data.getData())) {
                        Bitmap bm = Upload.getPreviewBitmap(scan2path);
                        reading2ScanPreview.setImageBitmap(bm);
                        bm = Upload.getFullBitMap(scan2path);

                        String scaledDownPath = ImageFactory.resizeImage(bm, 700, 600, this);
                        if (scaledDownPath != null)
                            scan2path = scaledDownPath;

                        // The preview is made visible only in the picker branch.
                        reading2ScanPreview.setVisibility(View.VISIBLE);
                        Utility.showToasty(this, "File Successfully added.");
                    } else if(Utility.fileIsValid(ctx(),data.getData()))//if it is not image check the file validity
                    Utility.showToasty(this,"File Successfully added.");
                    else {
                    scan2path = null;
                    Utility.showToasty(this,"Invalid file.Images,word,excel and pdf allowed");
                    }
                }
                break;
        }

    }


    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The path is saved under "scan2" so that it survives if the activity is recreated while
        // the camera or picker is open.
        if(scan2path != null)
            outState.putString("scan2",scan2path);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // getString returns null when no path was saved, so the field then stays empty.
        scan2path=savedInstanceState.getString("scan2");
        if(scan2path!=null){
            // An image gets a preview; any other attachment shows the generic attachment icon.
            if(Utility.fileIsImage(scan2path))
                reading2ScanPreview.setImageBitmap(Upload.getPreviewBitmap(scan2path));
            else
                reading2ScanPreview.setImageResource(attachmentIconRes);
        }
    }

    /**
     * Checks run in this order: the reading must not be empty, a scan must be present (except for
     * the two app names), the text must parse as a number, and the number must not be below
     * previousReading. Only then is the upload started.
     */
    public void saveFinalReading(View source)
    {
        Editable readingValue=finalReading.getText();
        if(readingValue == null || readingValue.toString().trim().isEmpty()) {
            Utility.showToasty(this, "Enter a valid reading and provide the final scan");
            return;
        }
        String orgName=getResources().getString(R.string.app_name);
        if(!orgName.equals("Northwind Promotions") && !orgName.equals("Orbitel") && (scan2path == null || scan2path.isEmpty())){
            Utility.showToasty(this, "Provide the final speedometer reading scan.");
            return;
        }
        // Spaces are removed before parsing, so "12 345" becomes 12345.0.
        finalReadingVal=readingValue.toString().trim().replace(" ","");
        double finalReadingNumber;
        try {
            finalReadingNumber = Double.parseDouble(finalReadingVal);
        } catch (NumberFormatException e) {
            Utility.showToasty(this, "Enter a valid reading");
            return;
        }
        // A reading equal to previousReading is accepted.
        if(finalReadingNumber < previousReading) {
            Utility.showToasty(this, "Final reading cannot be lower than the previous reading");
            return;
        }
        // The dialog is hidden in onPostExecute whatever the outcome.
        pDialog=new ProgressDialog(this);
        Utility.showProgressDialog("Updating...",pDialog);
        new FinalReadingConnector().execute();
    }

    /**
     * Sends the final reading, the attachment path, the log id and the action "complete_trip"
     * through updateMileageLog off the main thread, then reacts to the reply on the main thread.
     */
    private class FinalReadingConnector extends AsyncTask<Void,Void,Void>
    {
        @Override
        protected Void doInBackground(Void... params)
        {
            Map<String,String> dataMap=new HashMap<>();
            dataMap.put("finalReading",finalReadingVal);
            // An empty string is sent when there is no attachment.
            dataMap.put("scan2PhonePath",scan2path == null? "":scan2path);
            dataMap.put("mileageLogId",tripInitialDetails.id);
            dataMap.put("action","complete_trip");


            List<String> uploadPaths=new ArrayList<>();
            // The upload list holds either no path or just the one attachment path.
            if(scan2path!=null)
                uploadPaths.add(scan2path);

            // An IllegalStateException is treated as a lost connection and opens the disconnection
            // screen; netResponse then keeps its earlier value, which is null on the first
            // attempt.
            try {
                netResponse = new SalesRepMileageLog(FinalReadingMileageLogActivity.this).updateMileageLog(dataMap, uploadPaths);
            }catch (IllegalStateException ie){
                startActivity(new Intent(FinalReadingMileageLogActivity.this,InternetDisconectionActivity.class));
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A null response only hides the dialog, with no message shown.
            if(netResponse != null){
                // Only the exact reply "updated" counts as success; any other text shows the retry
                // message.
                if(netResponse.equals("updated")){
                    Utility.showToasty(FinalReadingMileageLogActivity.this,"Trip Completed.");
                    // The old logs list is closed, a new one is opened, and this screen finishes,
                    // so the list is rebuilt after the trip is completed.
                    if(currentLogs!=null)
                        currentLogs.finish();
                    startActivity(new Intent(FinalReadingMileageLogActivity.this,SalesRepMileageLogs.class));
                    finish();
                }else
                    Utility.showToasty(FinalReadingMileageLogActivity.this,"Could not complete the trip. Try again.");
            }
            Utility.hideProgressDialog(pDialog);
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the composite disposes of a pending fuel-log request so that its callbacks do
        // not run after the activity is gone.
        disposables.clear();
        super.onDestroy();
    }
}
