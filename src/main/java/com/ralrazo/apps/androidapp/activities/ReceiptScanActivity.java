/*
 * Shows a receipt image whose relative path comes in the intent. If a copy already exists under
 * the media-store directory it is decoded at once. Otherwise the image is downloaded from the
 * storage endpoint on a background task while the progress bar is visible, and it is shown only
 * when the file exists afterwards.
 */
package com.ralrazo.apps.androidapp.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.torlarex.common.BackgroundTasksHandler;
import com.torlarex.common.Upload;
import com.ralrazo.apps.androidapp.HttpClient;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.Settings;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.util.Utility;

import java.io.File;

public class ReceiptScanActivity extends BaseActivity {

    /**
     * Shown during the download and hidden again from the worker through post.
     */
    ProgressBar receiptScanProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_scan);

        final ImageView receiptScan = findViewById(R.id.receiptscan);
        receiptScanProgress = findViewById(R.id.receiptscanprogress);

        // The same relative path forms both the download URL and the local file path.
        String receiptFilePath = getIntent().getStringExtra("receiptpath");

        LinearLayout layoutContainer = findViewById(R.id.layout);
        layoutContainer.setBackgroundColor(getResources().getColor(R.color.colorBackground));

        final String url = Settings.azureStorageEndpoint + receiptFilePath;

        // A missing or blank path leaves the image empty, with no message.
        if (receiptFilePath == null || receiptFilePath.trim().isEmpty()) {
            return;
        }

        // Whether a download succeeded is judged only by a file appearing at this path.
        final String filePath = Upload.getMediaStoreDir(this) + receiptFilePath;
        try {
            if (new File(filePath).exists()) {
                receiptScan.setImageBitmap(Upload.getFullBitMap(filePath));
            } else {
                receiptScanProgress.setVisibility(View.VISIBLE);

                BackgroundTasksHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Blocks the background task until the download ends. The file check that
                        // follows, not a return value, decides whether the image is shown.
                        new HttpClient(ReceiptScanActivity.this).download(url);
                        if (new File(filePath).exists()) {
                            receiptScan.post(new Runnable() {
                                @Override
                                public void run() {
                                    receiptScan.setImageBitmap(Upload.getFullBitMap(filePath));
                                }
                            });
                        }

                        // Hidden whether or not the file appeared, so a failed download ends with
                        // no image and no message.
                        receiptScanProgress.post(new Runnable() {
                            @Override
                            public void run() {
                                receiptScanProgress.setVisibility(View.INVISIBLE);
                            }
                        });
                    }
                });
            }
        }catch (Exception e){
            Utility.showToasty(this, "An error occured downloading file");
        }

    }
}
