/*
 * Collects one competitor-activity report from the form on screen and posts it to the server as a
 * multipart form. Picker callbacks and date dialogs write straight into the submission held by the
 * view model, and validate() copies the remaining field values in before it checks them. A submit
 * tap runs validate(), then a background proximity check, and only a passing check reaches
 * submit(), which sends the request and closes the screen on a 200 or 201 reply. The camera flow
 * stores the target file path in the submission before launching, so onActivityResult can preview
 * and resize it, or restore the earlier path when capture is cancelled.
 */
package com.ralrazo.apps.androidapp.activities.competitor_activity_tracker;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProviders;

import com.torlarex.common.ImageFactory;
import com.torlarex.common.Upload;
import com.ralrazo.apps.androidapp.ClientEntity;
import com.ralrazo.apps.androidapp.PickerActivity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.SalesRep;
import com.ralrazo.apps.androidapp.Settings;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.interfaces.DatePickerListener;
import com.ralrazo.apps.androidapp.util.Utility;
import com.takisoft.datetimepicker.DatePickerDialog;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.util.TextUtils;

public class CompetitorTrackerActivity extends BaseActivity {
    /**
     * Intent key under which callers may pass a serializable ClientEntity; when present, the
     * client is filled in and needs no picking.
     */
    public static final String CLIENT_EXTRA = "client_extra";
    private static final int TAKE_PHOTO_REQUEST_CODE = 400;
    private static final int PICK_PHOTO_REQUEST_CODE = 401;
    private TextView selectClient;
    private TextView mProductCategory;
    private TextView mCompetitorBrand;
    private TextView mStartDate;
    private TextView mEndDate;
    private ImageView mSelectedImagePreview;
    private TextView mOutletName;
    private AppCompatEditText mNotes;
    private TextView mCompetitorPromotion;
    private AppCompatSpinner mEffectOnSales;
    private AppCompatEditText mSalesEffectQuantity;
    private LinearLayout mSalesEffectQuantityContainer;
    CompetitorTrackerActivityViewModel viewModel;
    /**
     * Photo path held before the latest camera launch, restored into the submission if that
     * capture returns without RESULT_OK.
     */
    private String mPreviousPhotoUrl;

    /**
     * The view model is fetched through ViewModelProviders, so its submission outlives activity
     * recreation; the null checks keep dates already chosen instead of resetting them to today.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competitor_tracker);
        viewModel = ViewModelProviders.of(this).get(CompetitorTrackerActivityViewModel.class);

        setTitle("Competitor activity");
        RelativeLayout colorLayout = findViewById(R.id.layout);
        colorLayout.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        selectClient = findViewById(R.id.outlet_name);
        // outlet_name serves as a placeholder label "Select <alias>" until a client is known;
        // init() replaces it with the client's name.
        selectClient.setText("Select " + Utility.getClientAlias(this));

        // May be null when the intent carries no client; the form then waits for the client
        // picker.
        viewModel.client = (ClientEntity) getIntent().getSerializableExtra(CLIENT_EXTRA);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (viewModel.competitorActivitySubmission.getStartDate() == null)
            viewModel.competitorActivitySubmission.setStartDate(new Date());
        if (viewModel.competitorActivitySubmission.getEndDate() == null)
            viewModel.competitorActivitySubmission.setEndDate(new Date());

        init();
    }

    /**
     * Binds every form view and wires its listener; the views must be found here before any
     * callback or validate() can use them.
     */
    private void init() {
        LinearLayout selectOutlet = findViewById(R.id.select_outlet);
        mOutletName = findViewById(R.id.outlet_name);
        // Picking a client sets the label, the id sent with the form, and the view model's client,
        // which the proximity check later reads.
        selectOutlet.setOnClickListener(view -> PickerActivity.pick(PickerActivity.PickerType.CLIENT, CompetitorTrackerActivity.this,
                (ClientEntity client) -> {
                    mOutletName.setText(client.name);
                    viewModel.competitorActivitySubmission.setClientId(client.id);
                    this.viewModel.client = client;
                }));

        LinearLayout selectProductCategory = findViewById(R.id.select_product_category);
        mProductCategory = findViewById(R.id.product_category);
        // Both the id and the whole category object are stored: the brand picker checks the id,
        // while it and validate() read the object.
        selectProductCategory.setOnClickListener(view -> PickerActivity.pick(PickerActivity.PickerType.PRODUCT_CATEGORY,
                CompetitorTrackerActivity.this, (com.ralrazo.apps.androidapp.data.models.ProductCategory productCategory) -> {
                    mProductCategory.setText(productCategory.getName());
                    viewModel.competitorActivitySubmission.setProductCategoryId(productCategory.getId());
                    this.viewModel.mSelectedProductCategory = productCategory;
                }));

        LinearLayout selectCompetitorBrand = findViewById(R.id.select_competitor_brand);
        mCompetitorBrand = findViewById(R.id.competitor_brand);
        selectCompetitorBrand.setOnClickListener(view -> {
            // The brand list depends on the category, so a brand can't be picked until a category
            // id is set.
            if (viewModel.competitorActivitySubmission.getProductCategoryId() == 0) {
                Toasty.info(this, "Select Product Category.").show();
                return;
            }

            Bundle args = new Bundle();
            // Passes the chosen category's id so the brand picker can narrow its list to that
            // category.
            args.putLong("product_category_id", viewModel.mSelectedProductCategory.getId());
            PickerActivity.pick(PickerActivity.PickerType.COMPETITOR_BRAND,
                    CompetitorTrackerActivity.this, args, (com.ralrazo.apps.androidapp.data.models.CompetitorBrand competitorBrand) -> {
                        mCompetitorBrand.setText(competitorBrand.getName());
                        viewModel.competitorActivitySubmission.setCompetitorId(competitorBrand.getId());

                    });
        });

        LinearLayout selectCompetitorPromotion = findViewById(R.id.select_promotion);
        mCompetitorPromotion = findViewById(R.id.promotion);
        // Promotions are picked without any dependency on category or brand.
        selectCompetitorPromotion.setOnClickListener(
                view -> PickerActivity.pick(PickerActivity.PickerType.COMPETITOR_PROMOTION, CompetitorTrackerActivity.this,
                        (com.ralrazo.apps.androidapp.data.models.CompetitorPromotion competitorPromotion) -> {
                            mCompetitorPromotion.setText(competitorPromotion.getName());
                            viewModel.competitorActivitySubmission.setCompetitorPromotionId(competitorPromotion.getId());
                        })
        );

        LinearLayout selectStartDate = findViewById(R.id.select_start_date);
        mStartDate = findViewById(R.id.start_date);

        LinearLayout selectEndDate = findViewById(R.id.select_end_date);
        mEndDate = findViewById(R.id.end_date);

        mNotes = findViewById(R.id.notes);

        mSelectedImagePreview = findViewById(R.id.selected_image_preview);
        LinearLayout selectPhoto = findViewById(R.id.select_photo);

        final AppCompatButton submitButton = findViewById(R.id.submit_button);
        mEffectOnSales = findViewById(R.id.effect_on_sales);
        mSalesEffectQuantity = findViewById(R.id.effect_on_sales_quantity);
        mSalesEffectQuantityContainer = findViewById(R.id.sales_effect_quantity_container);
        // Spinner positions 0 and 2 show the quantity field and every other position hides it;
        // validate() separately requires a non-zero quantity when the chosen text contains
        // "decreased" or "increased".
        mEffectOnSales.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                     @Override
                                                     public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                                         if (i == 0 || i == 2) {
                                                             mSalesEffectQuantityContainer.setVisibility(View.VISIBLE);
                                                         } else {
                                                             // INVISIBLE keeps the container's space in the
                                                             // layout; any text already typed stays and is still
                                                             // read by validate().
                                                             mSalesEffectQuantityContainer.setVisibility(View.INVISIBLE);
                                                         }
                                                     }

                                                     @Override
                                                     public void onNothingSelected(AdapterView<?> adapterView) {
                                                         mSalesEffectQuantityContainer.setVisibility(View.INVISIBLE);
                                                     }
                                                 }
        );

        // Both dates start as today unless the submission already holds a selection.
        if (viewModel.competitorActivitySubmission.getStartDate() == null)
            viewModel.competitorActivitySubmission.setStartDate(new Date());
        if (viewModel.competitorActivitySubmission.getEndDate() == null)
            viewModel.competitorActivitySubmission.setEndDate(new Date());
        // Both labels show the submission's dates formatted with the view model's dateFormat, the
        // same format submit() sends.
        mStartDate.setText(viewModel.dateFormat.format(viewModel.competitorActivitySubmission.getStartDate()));
        mEndDate.setText(viewModel.dateFormat.format(viewModel.competitorActivitySubmission.getEndDate()));

        selectStartDate.setOnClickListener(view -> selectDate(new DatePickerListener() {
            @Override
            public void onDateSelected(Date date) {
                mStartDate.setText(viewModel.dateFormat.format(date));
                viewModel.competitorActivitySubmission.setStartDate(date);
                // Keeps the end date from falling before the start date: picking a start of the
                // 10th while the end is the 5th gives compareTo > 0, so the end also becomes the
                // 10th.
                if (viewModel.competitorActivitySubmission.getEndDate() == null ||
                        (viewModel.competitorActivitySubmission.getEndDate() != null &&
                                date.compareTo(viewModel.competitorActivitySubmission.getEndDate()) > 0)) {
                    mEndDate.setText(viewModel.dateFormat.format(date));
                    viewModel.competitorActivitySubmission.setEndDate(date);
                }
            }

            @Override
            public Date getSelectedDate() {
                return viewModel.competitorActivitySubmission.getStartDate() == null ? new Date() :
                        viewModel.competitorActivitySubmission.getStartDate();
            }

            @Override
            public Date getMinimumDate() {
                // No lower bound, so a start date may be any past or future day.
                return null;
            }
        }));

        selectEndDate.setOnClickListener(view -> selectDate(new DatePickerListener() {
            @Override
            public void onDateSelected(Date date) {
                mEndDate.setText(viewModel.dateFormat.format(date));
                viewModel.competitorActivitySubmission.setEndDate(date);
            }

            @Override
            public Date getMinimumDate() {
                // The end picker cannot go below the chosen start date, which together with the
                // start listener keeps start <= end.
                return viewModel.competitorActivitySubmission.getStartDate() == null ? new Date() :
                        viewModel.competitorActivitySubmission.getStartDate();
            }

            @Override
            public Date getSelectedDate() {
                return viewModel.competitorActivitySubmission.getEndDate() == null ? new Date() :
                        viewModel.competitorActivitySubmission.getEndDate();
            }
        }));
        selectPhoto.setOnClickListener(view -> selectPhoto());
        // Prefills the client passed through CLIENT_EXTRA; this runs after the listeners so
        // mOutletName is already bound.
        if (viewModel.client != null) {
            mOutletName.setText(viewModel.client.name);
            viewModel.competitorActivitySubmission.setClientId(viewModel.client.id);
        }

        // Proximity is checked only after local validation passes, so the background work doesn't
        // run for an incomplete form.
        submitButton.setOnClickListener(view -> {
            if (validate()) {
                checkProximitySuitability();
            }
        });
    }

    /**
     * A task for validating if user can submit the form based on proximity
     */
    private class ProximitySuitabilityWorker extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // Runs off the main thread; the result is kept in the view model so onPostExecute, on
            // the main thread, can read its value and message.
            viewModel.proximitySuitability = new SalesRep(CompetitorTrackerActivity.this)
                    .proximitySuitable(viewModel.client);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A passing check goes straight to submit(); otherwise the message from the check is
            // shown and nothing is sent.
            if (viewModel.proximitySuitability.value) {
                submit();
            } else {
                Utility.showToasty(CompetitorTrackerActivity.this, viewModel.proximitySuitability.message);
            }
        }
    }

    private void checkProximitySuitability() {
        new ProximitySuitabilityWorker().execute();
    }

    /**
     * Sends every field from the submission, so it relies on validate() having copied the spinner,
     * notes and quantity values in first.
     */
    private void submit() {

        OkHttpClient client = new OkHttpClient();
        // The user's email is URL-encoded with Uri.encode so characters such as '+' or '@' survive
        // inside the query string.
        String urlString = Settings.baseUrl + "/competitoractivitysubmissions?action=create&email=" + Uri.encode(Utility.getUserEmail(this));

        MultipartBody.Builder requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("competitorPromotionId", String.valueOf(viewModel.competitorActivitySubmission.getCompetitorPromotionId()))
                .addFormDataPart("productCategoryId", String.valueOf(viewModel.competitorActivitySubmission.getProductCategoryId()))
                .addFormDataPart("notes", viewModel.competitorActivitySubmission.getNotes())
                .addFormDataPart("startDate", viewModel.dateFormat.format(viewModel.competitorActivitySubmission.getStartDate()))
                .addFormDataPart("endDate", viewModel.dateFormat.format(viewModel.competitorActivitySubmission.getEndDate()))
                .addFormDataPart("salesEffect", viewModel.competitorActivitySubmission.getSalesEffect())
                .addFormDataPart("salesEffectQuantity", String.valueOf(viewModel.competitorActivitySubmission.getSalesEffectQuantity()))
                .addFormDataPart("clientId", String.valueOf(viewModel.competitorActivitySubmission.getClientId()))
                .addFormDataPart("competitorId", String.valueOf(viewModel.competitorActivitySubmission.getCompetitorId()))
                .addFormDataPart("salesRepEmail", Utility.getUserEmail(CompetitorTrackerActivity.this));

        // The photo part is optional and is added only when a photo path has been set by the
        // camera flow or the picker result.
        if (viewModel.competitorActivitySubmission.getPhotoUrl() != null) {
            File file = new File(viewModel.competitorActivitySubmission.getPhotoUrl());
            // A File's URI uses the file scheme, so getMediaType resolves the type from the file
            // extension.
            RequestBody fileRequestBody = RequestBody
                    .create(getMediaType(file.toURI()), file);
            requestBody.addFormDataPart("photo", file.getName(), fileRequestBody);
        }

        Request request = new Request.Builder()
                .url(urlString)
                .post(requestBody.build())
                .build();

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Submitting competitor activity...");
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        // Not cancelable, so the user can't leave the dialog while the request is in flight; each
        // callback dismisses it.
        progressDialog.setCancelable(false);

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp callbacks run on a background thread, so dialog and toast work is posted
                // to the UI thread.
                runOnUiThread(() -> {
                    progressDialog.dismiss();
                    Utility.showToasty(CompetitorTrackerActivity.this,
                            "Submission failed. Check your connection and try again.");
                });
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, final Response response) {
                // The code is read and the response closed before switching threads, so the lambda
                // holds only an int and the body is released.
                final int code = response.code();
                response.close();
                runOnUiThread(() -> {
                    progressDialog.dismiss();
                    // Only 200 and 201 count as success; success shows a toast and closes the
                    // screen.
                    if (code == 200 || code == 201) {
                        Toasty.success(CompetitorTrackerActivity.this, "Submitted").show();
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Content URIs are typed by the ContentResolver; any other scheme is typed by its lowercased
     * file extension through MimeTypeMap, e.g. "IMG_1.JPG" gives "jpg" and then "image/jpeg".
     */
    private MediaType getMediaType(URI uri) {
        String mimeType;
        Uri androidUri = Uri.parse(uri.toString());
        if (androidUri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            mimeType = getContentResolver().getType(androidUri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(androidUri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
        }
        return MediaType.parse(mimeType);
    }

    /**
     * Copies the quantity, sales effect and notes from the views into the submission, then checks
     * required fields in order, showing a toast for the first one missing and returning false.
     */
    private boolean validate() {
        // An empty quantity is stored as 0; "12.5" would be stored as 12.5.
        if (!TextUtils.isEmpty(mSalesEffectQuantity.getText().toString())) {
            viewModel.competitorActivitySubmission.setSalesEffectQuantity(Double.parseDouble(mSalesEffectQuantity.getText().toString()));
        } else {
            viewModel.competitorActivitySubmission.setSalesEffectQuantity(0);
        }

        viewModel.competitorActivitySubmission.setSalesEffect(mEffectOnSales.getSelectedItem().toString());
        viewModel.competitorActivitySubmission.setNotes(mNotes.getText().toString());


        if (viewModel.competitorActivitySubmission.getClientId() == 0) {
            Toasty.info(this, String.format("Select %s.", Utility.getClientAlias(this))).show();
            return false;
        }

        // Checks the stored category object rather than the id; both are set together by the
        // category picker.
        if (viewModel.mSelectedProductCategory == null) {
            Toasty.info(this, "Select Product Category.").show();
            return false;
        }

        if (viewModel.competitorActivitySubmission.getCompetitorId() == 0) {
            Toasty.info(this, "Select Brand.").show();
            return false;
        }

        if (viewModel.competitorActivitySubmission.getCompetitorPromotionId() == 0) {
            Toasty.info(this, "Select Promotion.").show();
            return false;
        }

        if (TextUtils.isEmpty(viewModel.competitorActivitySubmission.getSalesEffect())) {
            Toasty.info(this, "What's the effect on sales?.").show();
            return false;
        }

        // For an effect text containing "decreased" or "increased", a quantity of 0, including an
        // empty field, blocks submission.
        if ((viewModel.competitorActivitySubmission.getSalesEffect().toLowerCase().contains("decreased") ||
                viewModel.competitorActivitySubmission.getSalesEffect().toLowerCase().contains("increased")) &&
                viewModel.competitorActivitySubmission.getSalesEffectQuantity() == 0) {
            Toasty.info(this, "Enter approximated quantity in pieces.").show();
            return false;
        }


        return true;
    }

    /**
     * Displays a dialog for picking a date
     *
     * @param listener the date picker listener
     */
    private void selectDate(final DatePickerListener listener) {
        // The calendar starts at the listener's current date, so the dialog opens on it, and only
        // year, month and day are replaced afterwards; a start date set at 14:30 on one day keeps
        // 14:30 after another day is picked.
        final Calendar cal = Calendar.getInstance();
        if (listener.getSelectedDate() != null) {
            cal.setTime(listener.getSelectedDate());
        }
        DatePickerDialog picker = new DatePickerDialog(this,
                (datePicker, year, month, dayOfMonth) -> {
                    cal.set(Calendar.YEAR, year);
                    cal.set(Calendar.MONTH, month);
                    cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    listener.onDateSelected(cal.getTime());
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

        // The minimum is applied to the dialog's DatePicker, so earlier days cannot be chosen
        // there.
        if (listener.getMinimumDate() != null) {
            picker.getDatePicker().setMinDate(listener.getMinimumDate().getTime());
        }

        picker.show();
    }

    /**
     * Checks for a camera first, then reserves an output file and launches the camera to write
     * into it.
     */
    private void selectPhoto() {
        if (!Utility.deviceSupportsCamera(this)) {
            Utility.showToasty(this, "Your device does not support camera");
            return;
        }

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imageUri = Upload.getOutputMediaUri(CompetitorTrackerActivity.this, Upload.MEDIA_TYPE.IMAGE, null);
        // Saves the current path before replacing it, so a cancelled capture can put it back.
        mPreviousPhotoUrl = viewModel.competitorActivitySubmission.getPhotoUrl();
        // The path is stored before launch because the camera result carries no path;
        // onActivityResult reads it back from the submission.
        viewModel.competitorActivitySubmission.setPhotoUrl(imageUri.getPath());
        File photoFile = new File(imageUri.getPath());
        // The file is shared with the camera app as a content URI whose authority is the package
        // name plus ".provider"; that string must match a FileProvider authority declared for the
        // app.
        Uri photoURI = FileProvider.getUriForFile(CompetitorTrackerActivity.this,
                getApplicationContext().getPackageName() + ".provider", photoFile);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        startActivityForResult(takePictureIntent, TAKE_PHOTO_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The camera writes to the reserved file, so on success the path stored by selectPhoto()
        // is shown and resized.
        if (requestCode == TAKE_PHOTO_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (viewModel.competitorActivitySubmission.getPhotoUrl() != null) {
                    mSelectedImagePreview.setImageBitmap(Upload.getPreviewBitmap(viewModel.competitorActivitySubmission.getPhotoUrl()));
                    // The file is resized with the arguments 700 and 600; when resizing returns a
                    // path it replaces the stored one, and when it returns null the camera file's
                    // path is kept for upload.
                    String imageFilePath = ImageFactory.resizeImage(Upload.getFullBitMap(viewModel.competitorActivitySubmission.getPhotoUrl()),
                            700, 600, this
                    );
                    if (imageFilePath != null)
                        viewModel.competitorActivitySubmission.setPhotoUrl(imageFilePath);
                    mSelectedImagePreview.setVisibility(View.VISIBLE);
                } else {
                    Utility.showToasty(CompetitorTrackerActivity.this,
                            "An error occurred getting file.Try again");
                }

            } else {
                // Nothing was captured, so the earlier photo, if any, is kept.
                viewModel.competitorActivitySubmission.setPhotoUrl(mPreviousPhotoUrl);
            }
        } else if (requestCode == PICK_PHOTO_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {

                // The picked content URI is turned into a file path before checking its type.
                String imagePath = Upload.getPath(this, data.getData());
                // Images get a preview and a resized copy whose path goes into the submission;
                // other valid files only show a toast and leave the photo path as it was.
                if (Utility.fileIsImage(imagePath)) {
                    //get preview bitmap to show on imageview
                    mSelectedImagePreview.setImageBitmap(Upload.getPreviewBitmap(imagePath));
                    //resize bitmap
                    Bitmap fullSizeBitmap = Upload.getFullBitMap(imagePath);
                    String imageFilePath = ImageFactory.resizeImage(fullSizeBitmap, 700, 600, this);
                    if (imageFilePath != null)
                        viewModel.competitorActivitySubmission.setPhotoUrl(imageFilePath);
                    mSelectedImagePreview.setVisibility(View.VISIBLE);
                    Utility.showToasty(this, "File added.");
                } else if (Utility.fileIsValid(imagePath)) {
                    Utility.showToasty(this, "File added.");
                } else {
                    Utility.showToasty(CompetitorTrackerActivity.this, "Invalid file.Images,word,excel and pdf allowed");
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button is the up arrow enabled in onCreate, and it closes the screen without
        // submitting.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
