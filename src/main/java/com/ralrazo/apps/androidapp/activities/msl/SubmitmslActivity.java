/*
 * Shows a client's MSL product list and lets the user enter a quantity per product (and a price,
 * when the rows carry a tagged price field), attach camera photos and submit it all. onCreate
 * reads customer settings on a plain thread and starts a Worker with currentTask set to
 * GetClientMslTargets. The Worker fetches the list into the shared view model, and
 * populateMslProducts then binds it and enables the submit button. Typing in a row's field updates
 * the matching entity in mList through onFocus, and submitMsl later builds the submission from
 * mList. The Worker reads currentTask to choose its job, so that field must be set before each
 * execute call.
 */
package com.ralrazo.apps.androidapp.activities.msl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.torlarex.common.ImageFactory;
import com.torlarex.common.Upload;
import com.ralrazo.apps.androidapp.Client;
import com.ralrazo.apps.androidapp.ClientMslEntity;
import com.ralrazo.apps.androidapp.ClientMslSubmission;
import com.ralrazo.apps.androidapp.CustomerSetting;
import com.ralrazo.apps.androidapp.MslProduct;
import com.ralrazo.apps.androidapp.Product;
import com.ralrazo.apps.androidapp.ProductEntity;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.SalesRep;
import com.ralrazo.apps.androidapp.SkuPriceSubmissionEntity;
import com.ralrazo.apps.androidapp.activities.prices_tracker.ProductPricesReportSubmissionActivityViewModel;
import com.ralrazo.apps.androidapp.adapters.BindingRecyclerAdapter;
import com.ralrazo.apps.androidapp.adapters.MslAdapter;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.interfaces.SearchListener;
import com.ralrazo.apps.androidapp.util.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.ralrazo.apps.androidapp.util.Utility.getUserEmail;
import static com.ralrazo.apps.androidapp.util.Utility.showToasty;

/**
 * Acts as the listener for the search box and as the MslAdapter's focus listener, so rows report
 * their editable fields back here.
 */
public class SubmitmslActivity extends BaseActivity implements SearchListener, MslAdapter.QuantityFocusListener {
    private RelativeLayout mLayout;
    private RecyclerView mRecyclerView;
    private Button mSubmit;
    private EditText mSearch;
    /**
     * Full product list of the current client, set once the fetch returns a non-empty list.
     * onFocus writes quantities into its entries and submitMsl reads them, so it stays null until
     * the list loads.
     */
    private List<com.ralrazo.apps.androidapp.ProductEntity> mList;
    /**
     * Matches of the latest non-blank search, rebuilt on every keystroke.
     */
    private List<com.ralrazo.apps.androidapp.ProductEntity> mSearchedList;
    private String mEntered;

    String clientId;
    /**
     * Job for the next Worker run; onPostExecute also reads it, so changing it while a Worker is
     * running changes how that run's result is handled.
     */
    Task currentTask;
    ClientMslEntity clientMslProducts = new ClientMslEntity();
    ClientMslSubmission clientMslSubmission = new ClientMslSubmission();
    ProductPricesReportSubmissionActivityViewModel viewModel;
    ProgressBar progressBar;
    /**
     * Reply text of the MSL submission. It is compared with "submitted", and otherwise shown as
     * the failure toast.
     */
    String response;

    LinearLayout parentLayout;
    private RecyclerView attachedFiles;
    SweetAlertDialog progressDialog;
    private LinearLayout attachedFilesEmpty;
    BindingRecyclerAdapter<String> recyclerAdapter;
    private Button scan;
    /**
     * Request code that ties the camera result in onActivityResult to takeMslPhoto.
     */
    private final int SCAN = 1052;

    CustomerSetting setting;

    /**
     * An empty or blank query restores the full product list from the view model. Any other query
     * is matched case-insensitively as a substring of each product name, e.g. "mil" matches "Milk
     * 500ml". A non-blank query does nothing before mList is loaded.
     */
    @Override
    public void onSearch(String query) {
        if (query == null || query.trim().isEmpty()){
            viewModel.getProducts().observe(this, productEntities -> {
                MslAdapter adapter = new MslAdapter(setting, this,  productEntities, this::onFocus);
                mRecyclerView.setAdapter(adapter);
            });
        }else if (mList != null) {
            runOnUiThread(() -> {
                mSearchedList = new ArrayList<>();
                for (com.ralrazo.apps.androidapp.ProductEntity s : mList) {
                    if (s.name.toLowerCase().contains(query.toLowerCase())) {
                        mSearchedList.add(s);
                    }
                }
                if (mSearchedList.isEmpty()) {
                    showToasty(this, "Product not found");

                    // Clearing the text fires the search watcher again with an empty query, which
                    // brings back the full list; the box is disabled only around this reset.
                    mSearch.setText(null);
                    mSearch.setEnabled(false);
                    viewModel.setEnteredProducts(mList);
                    mSearch.setEnabled(true);
                } else {
                    // Matches go through the view model's entered-products data so the adapter
                    // rebinds from it. onFocus matches rows by tag against mList, so quantities
                    // typed in a filtered view still reach mList.
                    viewModel.setEnteredProducts(mSearchedList);
                    viewModel.getEnteredProducts().observe(this, productEntities -> {
                        MslAdapter adapter = new MslAdapter(setting, this, productEntities, this::onFocus);
                        mRecyclerView.setAdapter(adapter);
                    });
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.submitmsl_activity);

        mLayout = findViewById(R.id.parentmslactivity);
        mLayout.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        mRecyclerView = findViewById(R.id.rvmsl);
        mSubmit = findViewById(R.id.submit);
        mSearch = findViewById(R.id.et_search);
        attachedFilesEmpty = findViewById(R.id.attachedFilesEmpty);
        attachedFiles = findViewById(R.id.attachedFiles);
        scan = findViewById(R.id.takePhoto);
        scan.setOnClickListener(view -> {
            takeMslPhoto();
        });

        // The view model holds the product list, attached file paths and price entries, shared by
        // the Worker, the search and the submit path.
        viewModel = ViewModelProviders.of(this).get(ProductPricesReportSubmissionActivityViewModel.class);
        progressBar = findViewById(R.id.progress);
        clientId = getIntent().getStringExtra("com.ralrazo.apps.androidapp.ClientActivity_ID");

        // Tapping a file row removes that path from viewModel.files and redraws the list.
        recyclerAdapter = new BindingRecyclerAdapter<>(R.layout.view_holder_file,
                viewModel.files, (s, view) -> {
            viewModel.files.remove(s);
            recyclerAdapter.notifyDataSetChanged();
        });
        attachedFiles.setAdapter(recyclerAdapter);
        // Settings are read off the main thread, and the Worker starts only after setting is
        // assigned, since the adapters and onPostExecute use it.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                setting = new SalesRep(getBaseContext()).getCustomerSettings();
                currentTask = Task.GetClientMslTargets;
                new Worker().execute();
            }
        });
        worker.start();

        // Every keystroke reruns the search with the whole current text.
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String query = String.valueOf(charSequence);
                onSearch(query);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * The camera app writes the photo to a new media file. Its plain path is kept in filePath for
     * onActivityResult, while the camera gets a FileProvider content URI under the app's
     * ".provider" authority with read permission granted. If no camera activity can start, only a
     * toast is shown, and the filePath already set is left in place.
     */
    private void takeMslPhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri imageUrl = Upload.getOutputMediaUri(this, Upload.MEDIA_TYPE.IMAGE, null);
        filePath = imageUrl.getPath();
        File photoFile = new File(filePath);
        imageUrl = FileProvider.getUriForFile(this,
                getPackageName() + ".provider",
                photoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUrl);
        try {
            startActivityForResult(intent, SCAN);
        } catch (Exception ex) {
            Utility.showToasty(this, "Could not load camera");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, including a cancelled capture, falls to the toast at the end.
        if (resultCode == RESULT_OK && requestCode == SCAN) {
            // A URI returned by the camera takes precedence over the path chosen in takeMslPhoto.
            if (data != null && data.getData() != null) {
                Uri imageUri = data.getData();
                filePath = Upload.getPath(this, imageUri);
            }
            if (filePath == null) {
                Utility.showToasty(this, "Could not get file path");
                return;
            }
            // Image files are replaced by a resized copy (bounds 700 and 600), and filePath then
            // names that copy.
            if (Utility.fileIsImage(filePath)) {
                Bitmap bitmap = Upload.getFullBitMap(filePath);
                filePath = ImageFactory.resizeImage(bitmap, 700, 600, this);
            }
            Upload.imgName = null;
            // Each accepted path is appended to viewModel.files, and the Worker sends
            // viewModel.getFileNames() with the submission.
            viewModel.files.add(filePath);
            recyclerAdapter.update(viewModel.files, attachedFilesEmpty, attachedFiles);
            Utility.showToasty(this, "File added.");
        } else
            Utility.showToasty(this, "Something went wrong");

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Binds the loaded list once the Worker has stored it. An empty list only shows a toast,
     * leaving the progress bar visible and the submit button without a listener, so nothing can be
     * submitted.
     */
    private void populateMslProducts() {
        viewModel.getProducts().observe(this, productEntities -> {
            if (productEntities.isEmpty()) {
                showToasty(this, "No Products in MSL found for this outlet");
            } else {
                // mList is the same list the adapter shows, so onFocus updates reach what
                // submitMsl reads.
                mList = productEntities;
                MslAdapter adapter = new MslAdapter(setting, this, productEntities, this);
                mRecyclerView.setAdapter(adapter);
                mSubmit.setOnClickListener(view -> {
                    submitMsl();
                });
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void submitClientMsl() {
        RelativeLayout mainLayout = findViewById(R.id.parentmslactivity);
        int count = mainLayout.getChildCount();

        clientMslSubmission.clientId = Integer.parseInt(clientId);
        clientMslSubmission.salesRepEmail = Utility.getUserEmail(this);
        for (int i = 0; i < count; i++) {

            View view = mainLayout.getChildAt(i);
            if (view instanceof EditText) {
                EditText quantityHolder = (EditText) view;
                if(quantityHolder.getText() == null || quantityHolder.getText().toString().isEmpty()) {
                    Utility.showToasty(this, "Provide all values for products");
                    return;
                }
                if (view.getTag().toString().contains("price")) {
                    Editable priceValue = quantityHolder.getText();

                    String productId = view.getTag().toString().replace("price", "");
                    SkuPriceSubmissionEntity entity = new SkuPriceSubmissionEntity();

                    entity.setProductId(Integer.parseInt(productId));
                    entity.setSalesRepEmail(getUserEmail(this));
                    Double price;
                    try {
                        price = Utility.stripCommasInValue(priceValue.toString());

                    }catch (NumberFormatException e){
                        showToasty(SubmitmslActivity.this, "Provide a valid price for all listed options");
                        return;
                    }
                    entity.setParentPrice(price);
                    entity.setClientId(Integer.parseInt(clientId));
                    entity.setNotes("");
                    viewModel.skuPricesList.add(entity);

                } else {
                    int mQuantity = Integer.parseInt(quantityHolder.getText().toString());
                    int mProductId = Integer.parseInt(view.getTag().toString());
                    clientMslSubmission.products.add(new MslProduct(mProductId, mQuantity));
                }
            }
        }
        currentTask = Task.SubmitClientMsl;
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.setTitleText("Submitting...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        new SubmitmslActivity.Worker().execute();
    }


    /**
     * Quantities come from mList, which onFocus keeps up to date, rather than from the row views.
     * Each product's price is the one kept on it when its row's price field was typed.
     */
    private void submitMsl() {
        // Both lists are cleared first so that a retry after a failed or aborted attempt does not
        // send products twice.
        viewModel.skuPricesList.clear();
        clientMslSubmission.products.clear();
        clientMslSubmission.clientId = Integer.parseInt(clientId);
        clientMslSubmission.salesRepEmail = Utility.getUserEmail(this);

        try {
            // The first attached row decides the mode: a tagged price field means prices are sent
            // with the quantities. With no rows shown, view is null and the catch below reports
            // missing values.
            View view = mRecyclerView.getChildAt(0);
            EditText quantityHolder = view.findViewById(R.id.etQuantity);
            EditText priceHolder = view.findViewById(R.id.etPrice);

            if (priceHolder.getTag() == null) {

                // Quantity-only mode adds one MslProduct per entity in mList, using whatever
                // quantity onFocus last stored.
                for (com.ralrazo.apps.androidapp.ProductEntity entity : mList) {
                    int mQuantity = entity.quantity;
                    int mProductId = Integer.parseInt(entity.id);
                    clientMslSubmission.products.add(new MslProduct(mProductId, mQuantity));
                }
            } else {
                // Price mode adds a SkuPriceSubmissionEntity per product next to its quantity. A
                // price that fails to parse stops the submit with a toast, and a null price throws
                // inside the outer try and shows "Provide all values for products".
                for (com.ralrazo.apps.androidapp.ProductEntity entity : mList) {
                    clientMslSubmission.products.add(new MslProduct(Integer.parseInt(entity.id), entity.quantity));
                    String priceValue = entity.getCustomPrice();

                    SkuPriceSubmissionEntity skuEntity = new SkuPriceSubmissionEntity();

                    skuEntity.setProductId(Integer.parseInt(entity.id));
                    skuEntity.setSalesRepEmail(getUserEmail(this));
                    Double price;
                    try {
                        price = Utility.stripCommasInValue(priceValue.toString());

                    }catch (NumberFormatException e){
                        showToasty(SubmitmslActivity.this, "Provide a valid price for all listed options");
                        return;
                    }


                    skuEntity.setParentPrice(price);
                    skuEntity.setClientId(Integer.parseInt(clientId));
                    skuEntity.setNotes("");
                    viewModel.skuPricesList.add(skuEntity);
                }
            }
        } catch (Exception e) {
            // Any failure while building, such as a non-numeric id, ends the submit with a toast
            // and sends no request. Lists left partly filled are cleared on the next call.
            e.printStackTrace();
            showToasty(SubmitmslActivity.this, "Provide all values for products");
            return;
        }
        // currentTask must be set before the Worker starts, because doInBackground switches on it.
        // The non-cancelable dialog blocks further taps until onPostExecute dismisses it.
        currentTask = Task.SubmitClientMsl;
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.setTitleText("Submitting...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        new SubmitmslActivity.Worker().execute();
    }

    /**
     * Selects which job the Worker runs and how its result is handled.
     */
    enum Task {
        GetClientMslTargets,
        SubmitClientMsl
    }

    /**
     * Runs the network call for currentTask in the background and reacts on the main thread. A new
     * instance is created per run, since an AsyncTask can execute only once.
     */
    private class Worker extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            Client client = new Client(SubmitmslActivity.this);
            Product product = new Product(SubmitmslActivity.this);

            switch (SubmitmslActivity.this.currentTask) {
                case GetClientMslTargets:

                    try {
                        // The fetched entity is kept on the activity, and its msls list is pushed
                        // into the view model, which populateMslProducts then observes. An
                        // IllegalStateException opens the internet-down screen instead.
                        clientMslProducts = client.getClientproductsInMSL(clientId);
                        viewModel.setMslProducts(clientMslProducts);
                        viewModel.setProducts(clientMslProducts.msls);
                    } catch (IllegalStateException ex) {
                        Utility.launchInterneDownActivity(SubmitmslActivity.this);
                    }
                    break;

                case SubmitClientMsl:

                    try {
                        // The photo file names from the view model go with the quantities. When
                        // setting.unifyMSLWithPriceTracker is on, the SKU prices are sent as a
                        // second request and its reply is stored in viewModel.respone. Any
                        // exception from either call opens the internet-down screen.
                        response = client.submitClientMSLWithPhoto(clientMslSubmission, viewModel.getFileNames());

                        if (setting.unifyMSLWithPriceTracker)
                            viewModel.respone = product.submitSkuPricesReport(viewModel.skuPricesList);
                    } catch (Exception e) {
                        Utility.launchInterneDownActivity(SubmitmslActivity.this);
                    }
                    break;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Dismissed for both tasks; the first fetch runs before any dialog exists, so the null
            // check covers it.
            if (SubmitmslActivity.this.progressDialog != null)
                SubmitmslActivity.this.progressDialog.dismiss();

            switch (SubmitmslActivity.this.currentTask) {
                case GetClientMslTargets:
                    populateMslProducts();
                    break;

                case SubmitClientMsl:
                    // With the unified setting, success needs both replies: response "submitted"
                    // and the price reply "saved". On success the activity closes.
                    if (setting.unifyMSLWithPriceTracker) {
                        if (response != null && "saved".equals(viewModel.respone) && response.equals("submitted")) {
                            showToasty(SubmitmslActivity.this, "Successfully submitted");
                            progressDialog.dismiss();
                            SubmitmslActivity.this.finish();
                        } else {
                            // On failure the products are cleared and the raw reply is shown. The
                            // prices are not cleared here, but submitMsl clears both before the
                            // next try.
                            clientMslSubmission.products.clear();
                            Utility.showToasty(SubmitmslActivity.this, response);
                        }
                    }else {
                        // Without the unified setting, only the MSL reply counts.
                        if (response != null && response.equals("submitted")) {
                            showToasty(SubmitmslActivity.this, "Successfully submitted");
                            progressDialog.dismiss();
                            SubmitmslActivity.this.finish();

                        } else {
                            clientMslSubmission.products.clear();
                            Utility.showToasty(SubmitmslActivity.this, response);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Called by the adapter when a row's field gets focus. Each call attaches another watcher to
     * that field, and every attached watcher writes the typed number into the mList entry whose id
     * equals the field's tag, e.g. typing "12" in the field tagged "37" sets quantity 12 on
     * product "37".
     */
    @Override
    public void onFocus(View v, int position) {
        try {
            EditText e = (EditText) v;
            e.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    mEntered = e.getText().toString();

                    String value = e.getText().toString();
                    // Blank text only shows a toast and leaves the stored quantity unchanged; a
                    // non-numeric value does the same through the NumberFormatException branch.
                    if (value.trim().isEmpty()) {
                        Toast.makeText(SubmitmslActivity.this, "Enter quantity", Toast.LENGTH_SHORT).show();
                    } else {
                        for (int i = 0; i < mList.size(); i++) {
                            if (mList.get(i).id.equals(e.getTag().toString())) {
                                try {
                                    mList.get(i).setQuantity(Integer.parseInt(mEntered));
                                } catch (NumberFormatException ex) {
                                    Toast.makeText(SubmitmslActivity.this, "Enter quantity", Toast.LENGTH_SHORT).show();
                                }
                                // Sets the same entity back into its slot; the quantity was
                                // already changed in place.
                                mList.set(i, mList.get(i));
                            }
                        }

                    }
                }
            });
        }catch (Exception exception){
            // A view that is not an EditText lands here and gets no watcher.
            exception.printStackTrace();
        }

    }



}
