/*
 * Lets a sales rep report damaged quantities of one product for one client. On first creation it
 * asks the damages API for the product's damage types and builds one numeric field per type, each
 * tagged with that type's id; on re-creation it reuses the types cached in the view model. Camera
 * captures fill two optional image slots, and their resized file paths are kept in the view model.
 * Submitting gathers every non-blank quantity into a DamagesSubmission, serializes it with Gson
 * and posts it as a multipart call with any captured images. The static selectedProduct and
 * selectedClient must be set before this activity starts, because onCreate and both requests read
 * them.
 */
package com.ralrazo.apps.androidapp.activities.damages_tracker;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProviders;

import com.torlarex.common.ImageFactory;
import com.torlarex.common.Upload;
import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.ProductEntity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.data.dto.DamagesSubmission;
import com.ralrazo.apps.androidapp.data.dto.DamagesSubmissionDetails;
import com.ralrazo.apps.androidapp.data.dto.ProductDamagesDto;
import com.ralrazo.apps.androidapp.data.networking.ProductDamagesApiClient;
import com.ralrazo.apps.androidapp.util.Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen state that must outlive rotation or the camera round trip is kept in the view model; the
 * fields here only hold views and the API client.
 */
public class ProductDamagesSubmissionReport extends BaseActivity {

    /**
     * Holds only the generated quantity fields, so submit and clear walk its children and treat
     * each EditText as one damage type.
     */
    LinearLayout damagesContainerLayout;
    /**
     * Survives configuration changes, so it holds the fetched damage types, retry count, capture
     * path, slot flag and image paths.
     */
    ProductDamagesSubmissionReportViewModel viewModel;
    ProductDamagesApiClient productDamagesApi;
    EditText notesEdt;
    /**
     * filePreview shows the general damage photo and filePreview1 the GNR photo; tempImageView
     * points at whichever one the latest capture result fills.
     */
    private ImageView filePreview,filePreview1;
    ImageView tempImageView;
    EditText gnsEdt;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult; this class only
     * launches SCAN.
     */
    final int PICKFROMFILE = 1;
    final int SCAN = 2;
    TextView appStatus;
    ProgressDialog pDialog;
    Button submitReportBtn;


    /**
     * These are static, so the launching screen assigns them before start; if either is null,
     * onCreate and the requests fail on the dereference.
     */
    public static ProductEntity selectedProduct;
    public static ClientEntity selectedClient;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_damages_submission);
        ScrollView layout = findViewById(R.id.layout);
        layout.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        // The provider keys the model to this activity, so after a rotation isInitiated is true
        // and the fields are rebuilt from the cached list without a new request.
        viewModel = ViewModelProviders.of(this).get(ProductDamagesSubmissionReportViewModel.class);
        damagesContainerLayout = findViewById(R.id.product_damages_container);
        if(viewModel.isInitiated()){
            populateDamagesTypes(viewModel.productDamagesDtos);
            if(tempImageView!=null){
                tempImageView.setVisibility(View.VISIBLE);
            }
        }else {
            viewModel.init();
            getProductDamagesTypes();
        }

        notesEdt = findViewById(R.id.notes);
        appStatus = findViewById(R.id.status);
        filePreview = findViewById(R.id.scanPreview);
        filePreview1 = findViewById(R.id.scanPreview1);
        gnsEdt =findViewById(R.id.gsnnumber);
        submitReportBtn = findViewById(R.id.submit_report);
        // The status line names the product, the client alias and the client, which is why both
        // statics must already be set.
        appStatus.setText(String.format("Submitting for product, %s and %s, %s",selectedProduct.name, Utility.getClientAlias(this),selectedClient.name));
        pDialog = new ProgressDialog(this);
    }


    /***
     * Get available damages for a product
     */
    private void getProductDamagesTypes() {
        // A new client is built for each request from the view model's path.
        productDamagesApi = new ProductDamagesApiClient(getBaseContext(), viewModel.path);
        final Map<String, String> params = new HashMap<>();

        // The server selects the damage types by this product id and the action name.
        params.put("productid", selectedProduct.id);
        params.put("action", "get_by_productid");

        // The request runs on a new thread and the callbacks run on the main thread, because they
        // touch views and show dialogs.
        productDamagesApi.getDataFromRestApi(params).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {
                Gson gson = new Gson();
                // TypeToken keeps the generic element type, so Gson builds ProductDamagesDto
                // objects rather than plain maps.
                Type type = new TypeToken<ArrayList<ProductDamagesDto>>(){}.getType();
                viewModel.productDamagesDtos = gson.fromJson(s,type);
                // An empty list still reaches populateDamagesTypes, which adds no fields; the
                // activity closes 3000 ms after the alert.
                if(viewModel.productDamagesDtos.isEmpty()){
                    Utility.showSweetAlertErrorDialog("No damage types attached to this product",ProductDamagesSubmissionReport.this);
                    new Handler().postDelayed(()-> ProductDamagesSubmissionReport.this.finish(),3000);
                }
                populateDamagesTypes(viewModel.productDamagesDtos);
            }

            @Override
            public void onError(Throwable e) {
                Utility.showSweetAlertErrorDialog("Failed to fetch damage types, retring!",ProductDamagesSubmissionReport.this);
                // When the counter is already 2 the activity finishes; otherwise each failure
                // bumps the counter and issues a new request.
                if(viewModel.retries >=2){
                    finish();
                    return;
                }
                // The counter lives in the view model, so rotation does not reset it; starting
                // from 0, failures at 0 and 1 retry and the failure at 2 finishes.
                viewModel.retries++;
                getProductDamagesTypes();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Launches the camera for the general damage photo. The target file comes from
     * Upload.getOutputMediaUri and is shared through a FileProvider whose authority is the package
     * name plus ".provider". Its path is saved in the view model before launch, because
     * onActivityResult reads the picture from that file.
     */
    @Override
    public void scanFile( View view){
        if(!Utility.deviceSupportsCamera(this)){
            Utility.showSweetAlertErrorDialog("Your device does not support camera",this);
            return;
        }
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri MediaFileUri= Upload.getOutputMediaUri(this, Upload.MEDIA_TYPE.IMAGE,null);
        viewModel.capturePath = MediaFileUri.getPath();
        File file= new File(viewModel.capturePath);
        Uri imageUri = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".provider",file);
        i.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
        // Tells onActivityResult which slot the picture belongs to.
        viewModel.isGNRImage = false;
        startActivityForResult(i, SCAN);
    }

    /**
     * Same flow as scanFile, but it marks the capture as the GNR image, so the result fills
     * filePreview1 and filePathGNRImage.
     */
    public void scanFileGNR( View view){
        if(!Utility.deviceSupportsCamera(this)){
            Utility.showSweetAlertErrorDialog("Your device does not support camera",this);
            return;
        }
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri MediaFileUri= Upload.getOutputMediaUri(this, Upload.MEDIA_TYPE.IMAGE,null);
        viewModel.capturePath = MediaFileUri.getPath();
        File file= new File(viewModel.capturePath);
        Uri imageUri = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".provider",file);
        i.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
        viewModel.isGNRImage = true;
        startActivityForResult(i, SCAN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Read from the view model, so the path survives the activity being recreated while the
        // camera app is in front.
        String path = viewModel.capturePath;
        // The slot flag set before launch decides which preview this result updates.
        if(viewModel.isGNRImage){
            tempImageView = filePreview1;
        }else {
            tempImageView = filePreview;
        }

        switch (requestCode){
            case PICKFROMFILE:
                if (resultCode == RESULT_OK) {
                    // Resolves the chosen content Uri to a file path. Images get a preview and a
                    // 700 by 600 resize, other accepted documents get only a toast, and anything
                    // else raises an error.
                    String realPath = Upload.getPath(this, data.getData());
                    if(Utility.fileIsImage(realPath)){
                        Bitmap bitmap = Upload.getPreviewBitmap(realPath);
                        tempImageView.setImageBitmap(bitmap);
                        Bitmap origBitmap = Upload.getFullBitMap(realPath);
                        realPath = ImageFactory.resizeImage(origBitmap,700,600,this);
                        tempImageView.setVisibility(View.VISIBLE);
                        Utility.showToasty(this,"File added.");
                    }else if(Utility.fileIsValid(realPath)){
                        Utility.showToasty(this,"File added.");
                    }else {
                        Utility.showSweetAlertErrorDialog("Invalid file.Images,word,excel and pdf allowed",this);
                    }
                }
                break;
            case SCAN:
                // On success the preview shows a downsized bitmap, and the full bitmap is resized
                // to 700 by 600. The resized file's path replaces the camera path, and a null
                // result keeps the camera file.
                if (resultCode == RESULT_OK) {
                    if(path !=null){
                        Bitmap bitmap = Upload.getPreviewBitmap(path);
                        tempImageView.setImageBitmap(bitmap);
                        Bitmap origBitmap = Upload.getFullBitMap(path);
                        String realPath = ImageFactory.resizeImage(origBitmap,700,600,this);
                        path = (realPath!=null)?realPath:path;
                        tempImageView.setVisibility(View.VISIBLE);
                    }else {
                        Utility.showSweetAlertErrorDialog("An error occured gettin file.Try again",this);
                    }
                }else {
                    // A cancelled or failed capture leaves both stored paths as they were.
                    break;
                }
                // Reached after any successful capture. If path was null, null is stored for that
                // slot.
                if(viewModel.isGNRImage){
                    viewModel.filePathGNRImage = path;
                }else {
                    viewModel.filePath = path;
                }
                break;

        }
    }

    /**
     * Builds a new submission on each tap, so details from an earlier failed attempt are not
     * carried over.
     */
    public void submitProductDamagesReport(View view) {
        int childCount = damagesContainerLayout.getChildCount();
        viewModel.damagesSubmission = new DamagesSubmission();
        // Integer.parseInt throws here if the product id is not numeric; this happens outside the
        // try block below.
        viewModel.damagesSubmission.setProductId(Integer.parseInt(selectedProduct.id));
        viewModel.damagesSubmission.setSalesRepEmail(Utility.getUserEmail(this));
        viewModel.damagesSubmission.setClientId(selectedClient.id);
        viewModel.damagesSubmission.setGnsNumber(gnsEdt.getText().toString());
        viewModel.damagesSubmission.setNotes(notesEdt.getText().toString());
        // Only EditText children count, and blank fields are skipped, so the user fills in just
        // the damage types that apply.
        for (int i = 0;i<childCount;i++){
            View child = damagesContainerLayout.getChildAt(i);
            if(child instanceof EditText){
                EditText damageQuantityEdt = (EditText)child;
                Editable text = damageQuantityEdt.getText();
                if(text!=null && !text.toString().trim().isEmpty()){
                    try{
                        // Commas are stripped first, so "1,250" becomes 1250.0; text that still
                        // fails to parse stops the submission with an error.
                        Double quantity = Utility.stripCommasInValue(text.toString());
                        DamagesSubmissionDetails damagesSubmissionDetails = new DamagesSubmissionDetails();
                        // The tag set in populateDamagesTypes carries the damage type id, and its
                        // string form is parsed back to an int.
                        damagesSubmissionDetails.setProductDamageId(Integer.parseInt(child.getTag().toString()));
                        damagesSubmissionDetails.setQuantity(quantity);
                        viewModel.damagesSubmission.getSubmissionDetailsList().add(damagesSubmissionDetails);
                    }catch (NumberFormatException e){
                        Utility.showSweetAlertErrorDialog("Invalid quantity entered, please check and try again",this);
                        return;
                    }
                }
            }
        }
        // At least one quantity is required before any network call is made.
        if(viewModel.damagesSubmission.getSubmissionDetailsList().isEmpty()){
            Utility.showSweetAlertErrorDialog("Provide a valid Quantity for atleast 1 listed damages options",this);
            return;
        }
        // The dialog shown here is hidden in onError or onComplete.
        Utility.showProgressDialog("Submitting report...",pDialog);
        submitReport();

    }

    /***
     * Submit report here
     */
    private void submitReport() {
        // Disabled while the request is in flight; onComplete, onError and a reply other than
        // "saved" enable it again.
        submitReportBtn.setEnabled(false);
        productDamagesApi = new ProductDamagesApiClient(getBaseContext(), viewModel.path);
        final Map<String, String> params = new HashMap<>();
        Gson gson = new Gson();
        // The whole submission, including its detail list, travels as one JSON string field.
        params.put("damages",gson.toJson(viewModel.damagesSubmission));
        params.put("action", "damagessubmissions");
        // Holds zero, one or two paths, ordered general photo first and GNR photo second,
        // depending on which captures were made.
        List<String> filesPathsUpload = new ArrayList<>();
        if(viewModel.filePath!=null){
            filesPathsUpload.add(viewModel.filePath);
        }
        if(viewModel.filePathGNRImage!=null){
            filesPathsUpload.add(viewModel.filePathGNRImage);
        }
        productDamagesApi.makeReactiveMultipartApiCall(params,filesPathsUpload).subscribeOn(Schedulers.newThread()).observeOn
                (AndroidSchedulers.
                mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {
                // Only the reply "saved", in any letter case, counts as success; any other body is
                // logged and treated as a failure.
                if(s.equalsIgnoreCase("saved")){
                    Utility.showToasty(ProductDamagesSubmissionReport.this,"Submitted successfully");
                    // The form is reset before the activity closes.
                    clearData();
                    finish();
                }else {
                    Utility.showSweetAlertErrorDialog("Failed! Please try again",getBaseContext());
                    Log.d(ProductDamagesSubmissionReport.class.getCanonicalName(),"Failed due to"+s);
                    submitReportBtn.setEnabled(true);
                }
            }

            @Override
            public void onError(Throwable e) {
                // onError ends the stream without onComplete, so the dialog and the button are
                // restored here as well.
                Utility.hideProgressDialog(pDialog);
                Utility.showSweetAlertErrorDialog("Failed! Please try again",getBaseContext());
                submitReportBtn.setEnabled(true);

            }

            @Override
            public void onComplete() {
                // Runs after a normal reply of either kind, so the dialog is hidden for both
                // success and server-reported failure.
                Utility.hideProgressDialog(pDialog);
                submitReportBtn.setEnabled(true);
            }
        });
    }


    /***
     * Reset form after success submission
     */
    private void clearData() {
        // Resets the notes, the GNS number, the general preview and every generated quantity
        // field; the GNR preview and the stored paths are not touched.
        notesEdt.setText("");
        gnsEdt.setText("");
        filePreview.setImageResource(R.drawable.attachment);
        int childCount = damagesContainerLayout.getChildCount();
        for (int i = 0;i<childCount;i++){
            View child = damagesContainerLayout.getChildAt(i);
            if(child instanceof EditText){
                EditText damageQuantityEdt = (EditText)child;
                damageQuantityEdt.setText("");
            }
        }
    }


    /***
     * Add a list of items containing the damages to the activity
     */
    private void populateDamagesTypes(List<ProductDamagesDto> productDamagesDtoList){
        // One shared LayoutParams instance gives every field full width and 15 px top and bottom
        // margins.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0,15,0,15);
        for (ProductDamagesDto productDamagesDto :  productDamagesDtoList){
            EditText damagesEDt = new EditText(this);
            damagesEDt.setHint(productDamagesDto.getDamageType());
            damagesEDt.setLayoutParams(layoutParams);
            // submitProductDamagesReport parses this id tag to link a quantity to its damage type.
            damagesEDt.setTag(productDamagesDto.getId());
            // Shows a numeric keyboard that allows a decimal point; the text is still parsed and
            // checked on submit.
            damagesEDt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // Fields are appended in list order after any views already in the container.
            damagesContainerLayout.addView(damagesEDt);

        }
    }


}
