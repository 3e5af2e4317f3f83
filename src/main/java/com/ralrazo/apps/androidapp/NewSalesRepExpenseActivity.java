/*
 * Records a sales rep expense made of an amount, details and an optional receipt file, either
 * picked from storage or captured with the camera. filePath holds the attached receipt across
 * picking, capturing and activity recreation, and saveExpense starts
 * NewSalesRepExpenseActivityConnector in the PlaceExpense step. When the server answers added,
 * onPostExecute switches currentTask to Geolocate and runs a second connector that posts a
 * location update. That step then closes this screen and any open expenses list and opens a fresh
 * one. The two steps share currentTask, expenseValue and filePath as activity fields.
 */
package com.ralrazo.apps.androidapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.torlarex.common.ImageFactory;
import com.torlarex.common.Upload;
import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.util.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewSalesRepExpenseActivity extends  BaseActivity{
    EditText amount, details;
    TextView appStatus;
    Object expenseAmount, expenseDetails;            //Contain the data the user entered into amount and details
    ProgressDialog pDialog;
    String expenseValue = null;
    String expenseDetailsValue = null;
    String result = null;
    Task currentTask;
    RalrazoApplication appContext;
    ImageView receiptPreview;

    /**
     * Set from outside this class; when it is non-null it is finished after a successful save, so
     * only the newly started expenses list remains.
     */
    public static SalesRepExpensesActivity salesRepExpensesActivity;

    String filePath = null;
    /**
     * Holds the attachment from before a camera capture, so a cancelled capture can put it back.
     */
    String previousFilePath = null;
    /**
     * Request codes that onActivityResult uses to tell a gallery pick from a camera capture.
     */
    final int PICKFROMFILE = 1;
    final int SCAN = 2;

    /**
     * Selects which of the two steps the shared connector class runs; saveExpense sets
     * PlaceExpense, and Geolocate is set only after an added reply.
     */
    enum Task {
        PlaceExpense, Geolocate
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_sales_rep_expense);

        ScrollView s = findViewById(R.id.layout);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            s.setBackgroundColor(getColor(R.color.colorBackground));
        }

        appStatus = findViewById(R.id.expensesappmisc);
        details = findViewById(R.id.details);
        amount = findViewById(R.id.amount);
        receiptPreview = findViewById(R.id.previewReceipt);
        appContext = (RalrazoApplication) getApplicationContext();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.home_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Tapping home opens the main screen, and the item is still passed on to the superclass.
        if(id == R.id.home) {
            goHome();
        }
        return super.onOptionsItemSelected(item);
    }

    private void goHome() {
        Intent intent = new Intent(NewSalesRepExpenseActivity.this, MainActivity.class);
        startActivity(intent);
    }


    public void saveExpense(View v) {
        //Bringing in the user entered data
        expenseAmount = amount.getText();
        expenseDetails = details.getText();


        // Both checks trim the text, so an amount or details made only of spaces is rejected.
        if (expenseAmount == null || expenseAmount.toString().trim().isEmpty()) {
            Utility.showToasty(this, "Enter a valid amount");
        } else if (expenseDetails == null || expenseDetails.toString().trim().isEmpty()) {
            Utility.showToasty(this, "Enter valid expense details");
        } else {
            pDialog = new ProgressDialog(this);
            // currentTask must be set before execute, since doInBackground and onPostExecute both
            // switch on it.
            currentTask = Task.PlaceExpense;
            Utility.showProgressDialog("Saving Expense...", pDialog);
            new NewSalesRepExpenseActivityConnector().execute();
        }
    }



    public void pickReceiptFromGallery(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);           //android.intent.action.GET_CONTENT
        // Any MIME type is offered here; the kind of file is checked only when the result comes
        // back in onActivityResult.
        intent.setType("*/*");
        startActivityForResult(Intent.createChooser(intent, "Complete action using"), PICKFROMFILE);
    }


    public void scanReceipt(View v) {
        if (!Utility.deviceSupportsCamera(this)) {
            Utility.showToasty(this, "Your device does not support camera");
            return;
        }

        Intent photoCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The current attachment is remembered before filePath points at the new output file,
        // because the capture may be cancelled.
        previousFilePath = filePath;
        filePath = Upload.getOutputMediaUri(this, Upload.MEDIA_TYPE.IMAGE, null).getPath();
        File file = new File(filePath);
        // The camera app receives a content URI from FileProvider rather than the raw path; the
        // authority is the package name plus .provider and must match the provider the app
        // declares.
        photoCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file));
        startActivityForResult(photoCaptureIntent, SCAN);
    }



    /**
     * filePath is saved because the activity may be recreated while the camera app is in front;
     * without it the SCAN result would find filePath null.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("fileurl", filePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        filePath = savedInstanceState.getString("fileurl");
    }


    @Override
    protected   void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case PICKFROMFILE:               //If it came from the gallery
                // A cancelled pick leaves any earlier attachment untouched.
                if (resultCode != RESULT_OK) {
                    break;
                }

                // The content URI is turned into a file path; a null path replaces the previous
                // attachment and ends handling with a toast.
                filePath = Upload.getPath(this, data.getData());
                if (filePath == null) {
                    Utility.showToasty(this, "Could not get file path");
                    return;
                }

                if (Utility.fileIsImage(ctx(), data.getData())) {
                    // Picked images are replaced by a resized copy made from the full bitmap, with
                    // 700 and 600 as the size arguments, and filePath then points at that copy.
                    filePath = ImageFactory.resizeImage(Upload.getFullBitMap(filePath), 700, 600, this);
                }

                if (Utility.fileIsImage(ctx(), data.getData())) {
                    receiptPreview.setImageBitmap(Upload.getPreviewBitmap(filePath));
                    receiptPreview.setVisibility(View.VISIBLE);
                    Utility.showToasty(this, "File added.");
                }  else if (Utility.fileIsValid(ctx(), data.getData())) {
                    Utility.showToasty(this, "File added.");
                } else {
                    filePath = null;
                    Utility.showToasty(this, "Invalid file.Images,word,excel and pdf allowed");
                }
                break;


            case SCAN:                       //A captured image was saved
                if (resultCode != RESULT_OK) {
                    // A cancelled capture restores the attachment that existed before scanReceipt
                    // ran.
                    filePath = previousFilePath;
                    break;
                }

                if (filePath == null) {
                    Utility.showToasty(this, "An error occured gettin file.Try again");
                    break;
                }

                receiptPreview.setImageBitmap(Upload.getPreviewBitmap(filePath));

                // Captured files are checked by path here, unlike the URI-based checks used for
                // picked files.
                if (Utility.fileIsImage(filePath)) {
                    receiptPreview.setImageBitmap(Upload.getPreviewBitmap(filePath));
                    receiptPreview.setVisibility(View.VISIBLE);
                    Utility.showToasty(this, "File added.");
                } else if (Utility.fileIsValid(filePath)) {
                    Utility.showToasty(this, "File added.");
                } else {
                    Utility.showToasty(this, "Invalid file.Images,word,excel and pdf allowed");
                }
                break;

            default:
                break;
        }
    }




    private class NewSalesRepExpenseActivityConnector extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            switch (currentTask) {
                case PlaceExpense:
                     expenseValue = expenseAmount.toString().trim();
                     expenseDetailsValue = expenseDetails.toString().trim();


                    Map<String, String> parameters = new HashMap<>();
                    parameters.put("action", "new_salesrep_expense");
                    // datePlaced is the device's current time, formatted by Utility at the moment
                    // the request is built.
                    parameters.put("datePlaced", Utility.formatDateTime(new Date()));
                    parameters.put("salesRepEmail", Utility.getUserEmail(NewSalesRepExpenseActivity.this));
                    parameters.put("amount", expenseValue);
                    parameters.put("details", expenseDetailsValue);
                    // The server always gets a phonePath field, empty when no receipt is attached,
                    // while the upload list carries the file only when one exists.
                    if(filePath==null){
                        parameters.put("phonePath", "");
                    }else {
                        parameters.put("phonePath", filePath);
                    }

                    List<String> phonePaths = new ArrayList<>();

                    if(filePath != null)
                        phonePaths.add(filePath);

                    String absoluteURL = Settings.baseUrl + "/salesrep";
                    try {
                        HttpClient httpClient = new HttpClient(NewSalesRepExpenseActivity.this);
                        result = httpClient.makeMultiPartCall(absoluteURL, parameters,
                                phonePaths
                        );
                    } catch (IllegalStateException e) {
                        Utility.hideProgressDialog(pDialog);
                        Utility.launchInterneDownActivity(NewSalesRepExpenseActivity.this);
                        result = "Not connected to the internet";
                    }
                    break;

                case Geolocate:
                    // Geolocate reuses the trimmed amount stored by the PlaceExpense step, so it
                    // parses the same text that was sent; for example 250.5 becomes the double
                    // 250.5 before Utility formats it as currency.
                    String message = "User placed a new expense here amounting to " + Utility.formatCurrency(Double.parseDouble(expenseValue));
                    RalrazoUtility.placeLocationUpdate(appContext, message);
                    break;

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            Utility.hideProgressDialog(pDialog);

            switch (currentTask) {
                case PlaceExpense:
                    // Only an added reply moves on to Geolocate, and it does so by starting a new
                    // connector because an AsyncTask can run only once; any other reply is shown
                    // as is, and a null result gets a generic message.
                    if(result != null)
                        if(result.equals("added")) {
                            currentTask = Task.Geolocate;
                            new NewSalesRepExpenseActivityConnector().execute();
                        }
                        else {
                            Log.d("d", result);
                            Utility.showToasty(NewSalesRepExpenseActivity.this, result);
                        }
                    else
                    Utility.showToasty(NewSalesRepExpenseActivity.this, "An error occured placing expense. Please try again");
                    break;

                case Geolocate:
                    Utility.hideProgressDialog(pDialog);
                    Utility.showToasty(NewSalesRepExpenseActivity.this, "Expense Saved");
                    // After the location update, the attachment is cleared, this screen and any
                    // registered expenses list are finished, and a new expenses list is started in
                    // their place.
                    filePath = null;
                    if(salesRepExpensesActivity != null) salesRepExpensesActivity.finish();
                    finish();
                    startActivity(new Intent(NewSalesRepExpenseActivity.this, SalesRepExpensesActivity.class));
            }
        }
    }
}
