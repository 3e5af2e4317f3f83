/*
 * Builds and submits a stock requisition for the products collected app-wide, aimed at the store
 * or the client named in the launching intent. Products are copied from appContext into a local
 * list shown by the adapter; the plus, minus and remove callbacks change quantities and membership
 * in place, and removals are passed back to appContext. Files to attach come from the camera or a
 * file picker, are handled in onActivityResult and kept in the view model's files list, which the
 * files recycler displays and the upload reads. Submitting maps the products to request items and
 * sends them with the files in a StockRequestWorker; success clears the app-wide product list and
 * returns to MainActivity.
 */
package com.ralrazo.apps.androidapp.activities.inventory;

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
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProviders;

import com.torlarex.common.ImageFactory;
import com.torlarex.common.Upload;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.activities.inventory.adapters.StoreProductsAdapter;
import com.ralrazo.apps.androidapp.activities.inventory.stockmodels.StockRequest;
import com.ralrazo.apps.androidapp.activities.inventory.stockmodels.StockRequestItems;
import com.ralrazo.apps.androidapp.activities.inventory.stockmodels.StockRequestResponse;
import com.ralrazo.apps.androidapp.activities.inventory.storemodels.InventoryProduct;
import com.ralrazo.apps.androidapp.adapters.BindingRecyclerAdapter;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.databinding.ActivityStockRequisitionBinding;
import com.ralrazo.apps.androidapp.util.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StockRequisitionActivity extends BaseActivity implements StoreProductsAdapter.StockItemInterface {
    private ActivityStockRequisitionBinding binding;
    private StoreProductsAdapter adapter;
    private List<InventoryProduct> products;
    private ProgressDialog pDialog;
    private InventoryViewModel viewModel;
    private InventoryApiClient apiClient;
    private int storeId;
    private int clientId;
    private int salesrepStoredId;
    private String storeName;
    /**
     * Tags the storage permission request so onRequestPermissionsResult can open the picker after
     * a grant.
     */
    private static final int MEDIA_PERMISSION_REQUEST_CODE = 10013;
    BindingRecyclerAdapter<String> recyclerAdapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityStockRequisitionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        pDialog = new ProgressDialog(this);
        apiClient = new InventoryApiClient(this);
        // -1 marks a missing extra; submit uses it to tell store requests from client requests.
        storeId = getIntent().getIntExtra("storeId",-1);
        salesrepStoredId = getIntent().getIntExtra("repStoreId",-1);
        storeName = getIntent().getStringExtra("storeName");
        clientId = getIntent().getIntExtra("clientId",-1);
        binding.label.setText("Stock Requisition for " + storeName);
        products = new ArrayList<>();
        products.clear();
        // The adapter works on this copy; the app-wide list is only touched on removal and after a
        // successful submit.
        products.addAll(appContext.getRequisitionProducts());
        adapter = new StoreProductsAdapter(this, this);
        viewModel = ViewModelProviders.of(this).get(InventoryViewModel.class);
        adapter.setProducts(products);

        binding.rvProducts.setAdapter(adapter);
        binding.submit.setOnClickListener(v -> {
            submitStockRequistion();
        });

        //set files recycler view
        recyclerAdapter = new BindingRecyclerAdapter<String>(R.layout.view_holder_file, viewModel.files,
                (file, holder) -> {
                    // The file's action removes it from the shared files list, which both this
                    // recycler and the upload read.
                    viewModel.files.remove(file);
                    recyclerAdapter.notifyDataSetChanged();
                }
        );

        binding.rvFiles.setAdapter(recyclerAdapter);
    }

    private void submitStockRequistion() {
        Utility.showProgressDialog("Submitting...", pDialog);
        StockRequest stockRequest = new StockRequest();
        stockRequest.setSalesrepEmail(Utility.getUserEmail(appContext));

       // Store fields are set first and client fields second, so when both ids are present the
       // type ends up "client" with the store ids still set; with neither id present no type is
       // set.
       if(storeId != -1){
           stockRequest.setProductStoreId(storeId);
           stockRequest.setSalesrepStoreId(salesrepStoredId);
           stockRequest.setTypeOfStock("store");
       }
       if(clientId != -1){
           stockRequest.setClientId(clientId);
           stockRequest.setTypeOfStock("client");
       }

        List<StockRequestItems> stockItems = new ArrayList<>();

        // Each product becomes one item made of its id and current requisition quantity, so a
        // product at 3 sends quantity 3.
        for (InventoryProduct product:products) {
            StockRequestItems stockRequestItems = new StockRequestItems();
            stockRequestItems.productId = product.productId;
            stockRequestItems.quantity = product.requisitionQty;
            stockItems.add(stockRequestItems);
        }
        stockRequest.setStockItems(stockItems);
        Log.e("submitStockRequistion: ",stockRequest.toString() );
        // A client request needs at least one attached file; the check returns early after hiding
        // the dialog, before any worker starts.
        if(clientId != -1 && viewModel.files.isEmpty()){
            Utility.showToasty(this,"Please scan or attach files");
            Utility.hideProgressDialog(pDialog);
            return;
        }
        new StockRequestWorker(stockRequest).execute();
    }

    @Override
    public void onClickMinus(int position) {
        InventoryProduct product = products.get(position);
        // Quantity never drops below 1 here: 2 becomes 1, and 1 stays 1; taking a product out is
        // the separate remove action.
        if (product.requisitionQty > 1){
            product.requisitionQty--;
            adapter.notifyItemChanged(position);
        }

    }

    @Override
    public void onClickAdd(int position) {
        InventoryProduct product = products.get(position);
        product.requisitionQty++;
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onClickRemove(int position) {
        // The product leaves the local list, the adapter is reset with that list, and appContext
        // is asked to drop it too, since onCreate rebuilds the list from there.
        InventoryProduct product = products.get(position);
        products.remove(product);
        adapter.setProducts(products);
        appContext.removeRequisitionProduct(product);
    }

    /**
     * Sends the request and the current files in the background, then reports on the main thread;
     * the progress dialog is hidden in every case.
     */
    class StockRequestWorker extends AsyncTask<Void, Void, StockRequestResponse> {
        StockRequest stockRequest;

        public StockRequestWorker(StockRequest stockRequest) {
            this.stockRequest = stockRequest;
        }

        @Override
        protected StockRequestResponse doInBackground(Void... voids) {
            return apiClient.submistStockRequest(stockRequest,viewModel.files);
        }

        @Override
        protected void onPostExecute(StockRequestResponse response) {
            super.onPostExecute(response);
            if(response != null ){
                if(response.successful){
                    Utility.showToasty(StockRequisitionActivity.this,"Stock requisition sent successful");
                    Intent intent = new Intent(StockRequisitionActivity.this, MainActivity.class);
                    startActivity(intent);
                    // The app-wide list is cleared after MainActivity is started, so the next
                    // requisition starts from an empty list.
                    appContext.getRequisitionProducts().clear();
                }else{
                    // On failure the server's message is shown as it arrives.
                    Utility.showToasty(StockRequisitionActivity.this,response.message);
                }
            }else{
                Utility.showToasty(StockRequisitionActivity.this,"An error occured");
            }
            Utility.hideProgressDialog(pDialog);
        }
    }

    public void doScan(View view){
        if (!Utility.deviceSupportsCamera(this)){
            Utility.showToasty(this,"Your device does not support camera");
            return;
        }
        // The capture goes to a file whose path is kept in filePath; the camera app is given a
        // content Uri for it from the FileProvider with authority package name plus ".provider",
        // since a plain file Uri cannot be handed to another app on recent Android.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imgUri = Upload.getOutputMediaUri(this,Upload.MEDIA_TYPE.IMAGE,null);
        filePath = imgUri.getPath();
        File pictureFile = new File(filePath);
        Uri uri = FileProvider.getUriForFile(this,
                getApplicationContext().getPackageName() + ".provider", pictureFile);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Request code 2 differs from the picker's 70, but onActivityResult treats both results
        // the same way.
        startActivityForResult(cameraIntent, 2);
    }

    public void doPickFile(View view){
        if(checkPermission()){
            requestFileAcces();
        }else{
            requestPermission();
        }
    }
    private void requestFileAcces() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any MIME type is accepted; images are resized on return and other files are kept as
        // picked.
        intent.setType("*/*");
        startActivityForResult(Intent.createChooser(intent, "Complete action using"), 70);
    }

    /**
     * check if user has allowed storage permission
     *
     * @return true if permission is granted else return false
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Android 14 and above
            int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
            // On Android 14 and above access counts as granted when the user allowed either
            // selected media only or all images.
            if (result == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                int permissionResult = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);
                return permissionResult == PackageManager.PERMISSION_GRANTED;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13
            int result = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_MEDIA_IMAGES);
            return result == PackageManager.PERMISSION_GRANTED;
        } else {
            // Android 12 and below
            int result = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
            return result == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Request permission from user to access files
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Android 14
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_MEDIA_IMAGES}, MEDIA_PERMISSION_REQUEST_CODE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
            // Android 13
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_MEDIA_IMAGES}, MEDIA_PERMISSION_REQUEST_CODE);
        } else {
            // Android 12 and below
            ActivityCompat.requestPermissions(this,new String[] {android.Manifest.permission.READ_EXTERNAL_STORAGE}, MEDIA_PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MEDIA_PERMISSION_REQUEST_CODE) {
            // Only a grant of the first requested permission opens the picker; a denial does
            // nothing further.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestFileAcces();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == RESULT_OK) {
            // A picker result carries a Uri that is turned into a path; a camera result may come
            // back without data, and then the path saved by doScan is used.
            if (data != null && data.getData() != null) {
                filePath = Upload.getFinalUploadPath(this,data.getData());
            }
            // When no path could be found, nothing is added to the files list.
            if(filePath == null){
                Utility.showToasty(this,"Could not get file path");
                return;
            }
            // Images are decoded and resized through ImageFactory, and the path it returns
            // replaces the original one.
            if(Utility.fileIsImage(filePath)){
                Bitmap bitmap = Upload.getFullBitMap(filePath);
                filePath = ImageFactory.resizeImage(bitmap,700,600,this);
            }
            // Resets the static Upload.imgName once this file is recorded.
            Upload.imgName = null;
            viewModel.files.add(filePath);

            // The recycler is refreshed from the same files list that StockRequestWorker uploads.
            recyclerAdapter.update(viewModel.files,binding.rvFiles,binding.rvFiles);
            Utility.showToasty(this,"File added.");
        } else {
            // Any result other than RESULT_OK, including a cancelled camera or picker, shows this
            // message.
            Utility.showToasty(this,"Something went wrong");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
