/*
 * Collects cash, mobile money and bank amounts for a provisional stock record, along with attached
 * files, and passes them to a ReconciliationBottomSheetFragment for the next step. The stock items
 * and the provisional stock id come from the launching Intent. Attached file paths live in
 * InventoryViewModel.files, which the file list shows and the bottom sheet receives. A file can
 * come from the camera: doScan stores the target path in filePath, and onActivityResult reads it
 * back. It can also come from a content chooser, which doPickFile opens only after a media
 * permission check that depends on the Android version.
 */
package com.ralrazo.apps.androidapp.activities.inventory;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.torlarex.common.ImageFactory;
import com.torlarex.common.Upload;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.activities.inventory.adapters.ReconciliationProductsAdapter;
import com.ralrazo.apps.androidapp.activities.inventory.reconciliation.Reconciliation;
import com.ralrazo.apps.androidapp.activities.inventory.reconciliation.ReconciliationBottomSheetFragment;
import com.ralrazo.apps.androidapp.activities.inventory.stockmodels.StockRequestHistoryDataStockItems;
import com.ralrazo.apps.androidapp.adapters.BindingRecyclerAdapter;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.databinding.ActivityReconciliationSubmissionBinding;
import com.ralrazo.apps.androidapp.util.Utility;

import java.io.File;
import java.util.List;

public class ReconciliationSubmissionActivity extends BaseActivity {
    /**
     * Request code that links requestPermission to onRequestPermissionsResult; only a result
     * carrying this code can open the file chooser.
     */
    private static final int MEDIA_PERMISSION_REQUEST_CODE = 10014;
    ActivityReconciliationSubmissionBinding binding;
    /**
     * Items deserialized from the "stockItems" extra; the same reference goes to the products
     * adapter and to the bottom sheet.
     */
    private List<StockRequestHistoryDataStockItems> stockItems;
    private ReconciliationProductsAdapter adapter;
    /**
     * Read from the "provisionalstockId" extra with its lowercase "s"; stays -1 when the extra is
     * absent, and that value is copied into each Reconciliation as it is.
     */
    private int provisionalStockId;
    private InventoryApiClient apiClient;
    private Reconciliation reconciliation;
    private InventoryViewModel viewModel;
    private ProgressDialog pDialog;
    /**
     * Shows the paths in viewModel.files; its row callback removes the tapped path.
     */
    BindingRecyclerAdapter<String> recyclerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityReconciliationSubmissionBinding.inflate(getLayoutInflater());
        // Unchecked cast; a missing extra leaves stockItems null, and that null reaches both the
        // adapter and the bottom sheet.
        stockItems = (List<StockRequestHistoryDataStockItems>) getIntent().getSerializableExtra("stockItems");
        provisionalStockId = getIntent().getIntExtra("provisionalstockId", -1);
        apiClient = new InventoryApiClient(this);
        adapter = new ReconciliationProductsAdapter();
        adapter.setStockItems(stockItems);

        EdgeToEdge.enable(this);
        setContentView(binding.getRoot());
        // After edge-to-edge is enabled, this pads the root view by the system bar insets so
        // content stays clear of the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // The file list is kept in the ViewModel, so attachments are still there after a
        // configuration change recreates the activity.
        viewModel = ViewModelProviders.of(this).get(InventoryViewModel.class);
        // The row callback removes that path from the shared list and redraws the whole list,
        // because a position-specific notify is not available here.
        recyclerAdapter = new BindingRecyclerAdapter<>(R.layout.view_holder_file, viewModel.files, (file, view) -> {
            viewModel.files.remove(file);
            recyclerAdapter.notifyDataSetChanged();
        });
        binding.rvFiles.setAdapter(recyclerAdapter);

        binding.submit.setOnClickListener(view -> startReconciliation());
        pDialog = new ProgressDialog(this);
    }

    /**
     * Blank fields count as 0. For example, cash "" with mobile money "300" gives cash 0 and
     * amountMpesa 300. A decimal such as "12.50", or a number outside int range, throws
     * NumberFormatException; the user sees a toast and nothing is built.
     */
    private void startReconciliation() {
        String cashString = binding.cash.getText().toString().trim();
        String mpesaString = binding.mobileMoney.getText().toString().trim();
        String bankString = binding.bankAmount.getText().toString().trim();
        int cash, amountMpesa, amountInBank;
        try {
            cash =  cashString.isEmpty() ? 0 : Integer.parseInt(cashString);
            amountMpesa = mpesaString.isEmpty() ? 0 : Integer.parseInt(mpesaString);
            amountInBank = bankString.isEmpty() ? 0 : Integer.parseInt(bankString);
        } catch (NumberFormatException e) {
            Utility.showToasty(this, "Enter whole amounts only");
            return;
        }
         // Each tap builds a fresh Reconciliation and replaces the previous one in this field.
         reconciliation = new Reconciliation();
         reconciliation.setProvisionalStockId(provisionalStockId);
         reconciliation.setCash(cash);
         reconciliation.setAmountInMpesa(amountMpesa);
         reconciliation.setAmountsInBank(amountInBank);
        reconciliation.setSalesrepEmail(Utility.getUserEmail(this));
        // The bottom sheet gets the activity, the new Reconciliation, the stock items and
        // viewModel.files, so any files attached up to now go with it.
        new ReconciliationBottomSheetFragment(this, reconciliation, stockItems, viewModel.files).show(getSupportFragmentManager(), "ReconciliationBottomSheetFragment");
    }

    /**
     * Shows the stock items in a dialog; the SUBMIT handler only logs the adapter's current items,
     * and BACK does nothing.
     */
    private void showStockItemsDialog(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Requested Items");
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.stock_reconcliation_dialog, null);


        RecyclerView recyclerView = view.findViewById(R.id.rvStockItems);
        recyclerView.setAdapter(adapter);

        alertDialog.setView(view);
        AlertDialog dialog = alertDialog.create();
        alertDialog.setPositiveButton("SUBMIT", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.e("SUBMIT: ", adapter.getStockItems().toString());

            }
        });
        alertDialog.setNegativeButton("BACK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        dialog.show();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                if (dialog.getWindow() != null) {
                    // Keeps the soft keyboard open while the dialog's window is showing.
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }

            }
        });

    }

    /**
     * Refuses to start on devices without a camera, then launches a capture that writes to a new
     * media file and returns with request code 2.
     */
    public void doScan(View v) {
        if (!Utility.deviceSupportsCamera(this)) {
            Utility.showToasty(this, "Your device does not support camera");
            return;
        }

        Intent camIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri imgUri = Upload.getOutputMediaUri(this, Upload.MEDIA_TYPE.IMAGE, null);
        // The path is stored before the camera starts because the capture result can arrive
        // without a data Uri; onActivityResult then falls back to this path.
        filePath = imgUri.getPath();
        File file = new File(filePath);
        // FileProvider.getUriForFile throws IllegalArgumentException unless a provider with the
        // authority "<package>.provider" covers this file's location.
        Uri camUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
        camIntent.putExtra(MediaStore.EXTRA_OUTPUT, camUri);
        startActivityForResult(camIntent, 2);
    }

    /**
     * If access is already held, the chooser opens at once. Otherwise permission is requested, and
     * the chooser opens later from onRequestPermissionsResult, only if the permission is granted.
     */
    public void doPickFile(View view) {
        if (checkPermission()) {
            requestFileAcces();
        } else {
            requestPermission();
        }
    }

    private void requestFileAcces() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(Intent.createChooser(intent, "Complete action using"), 70);
    }

    /**
     * On API 34 and above, access counts as held when READ_MEDIA_VISUAL_USER_SELECTED or READ_MEDIA_IMAGES is granted.
     * API 33 checks READ_MEDIA_IMAGES, and older versions check READ_EXTERNAL_STORAGE.
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED )
                    == PackageManager.PERMISSION_GRANTED){
                return true ;
            }
            else{
                return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES)
                        == PackageManager.PERMISSION_GRANTED;
            }

        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES)
                    == PackageManager.PERMISSION_GRANTED;
        }
        else{

            return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
        }
    }
    /**
     * On API 33 and above, only READ_MEDIA_IMAGES is requested, even though checkPermission also
     * accepts READ_MEDIA_VISUAL_USER_SELECTED on API 34 and above. Older versions request
     * READ_EXTERNAL_STORAGE.
     */
    private void requestPermission(){
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                    MEDIA_PERMISSION_REQUEST_CODE);
        }
        else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                    MEDIA_PERMISSION_REQUEST_CODE);
        }
        else{

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    MEDIA_PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read, which matches the single permission each request asks
        // for; a denial or an empty result does nothing.
        if (requestCode == MEDIA_PERMISSION_REQUEST_CODE && grantResults.length > 0){
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED){
                requestFileAcces();
            }
        }

    }

    /**
     * Camera and chooser results go through the same path, whatever the requestCode. A chosen file
     * replaces filePath; a camera result keeps the path set in doScan.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // A picked file arrives as a content Uri; a camera capture writes to the filePath set in doScan
            if (data != null && data.getData() != null) {
                filePath = Upload.getFinalUploadPath(this,data.getData());
            }
            if (filePath == null) {
                Utility.showToasty(this, "Could not get file path");
                return;
            }
            // Images are scaled through ImageFactory.resizeImage with 700 and 600, and filePath is
            // replaced by its result, so the list holds the resized file rather than the original.
            if (Utility.fileIsImage(filePath)) {
                filePath = ImageFactory.resizeImage(Upload.getFullBitMap(filePath), 700, 600, this);
            }
            // Clears the static Upload.imgName once a file has been added.
            Upload.imgName = null;
            viewModel.files.add(filePath);
            // The whole list is handed back to the adapter so the new path shows up.
            recyclerAdapter.update(viewModel.files, binding.rvFiles, binding.rvFiles);
            Utility.showToasty(this, "File added.");
        } else {
            // Any result other than RESULT_OK, including the user cancelling the camera or the
            // chooser, shows this toast.
            Utility.showToasty(this, "Something went wrong");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
