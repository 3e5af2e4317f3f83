/*
 * Shows the start and final odometer photos of the mileage log held in the static
 * mileageLogEntity. For each photo, the file name after the last slash of its stored phone path is
 * looked up in the media store directory and decoded at once if it is there. If not, it is
 * downloaded from the storage endpoint plus that name on BackgroundTasksHandler, then shown
 * through View.post. Both downloads share one progress bar.
 */
package com.ralrazo.apps.androidapp.activities.mileagelogs;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.torlarex.common.BackgroundTasksHandler;
import com.torlarex.common.Upload;
import com.ralrazo.apps.androidapp.HttpClient;
import com.ralrazo.apps.androidapp.R;
import com.ralrazo.apps.androidapp.Settings;
import com.ralrazo.apps.androidapp.activities.MainActivity;
import com.ralrazo.apps.androidapp.core.BaseActivity;
import com.ralrazo.apps.androidapp.util.Utility;

import java.io.File;

public class MileageLogsScanActivity extends BaseActivity
{
    /**
     * Must be set before this activity starts, because onCreate reads both of its phone-path
     * fields without a null check.
     */
    public static SalesRepMileageLogEntity mileageLogEntity;
    ImageView scan1,scan2;
    ProgressBar downloadProgress;
    Handler uiUpdatesHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mileage_logs_scan);
        ScrollView layout=findViewById(R.id.layout);
        // The check is needed because getColor(int) on a Context exists only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            layout.setBackgroundColor(getColor(R.color.colorBackground));
        scan1=findViewById(R.id.firstreadingscan);
        scan2=findViewById(R.id.finalreadingscan);

        //get the file names
        final String file1 = mileageLogEntity.scan1PhonePath.substring(mileageLogEntity.scan1PhonePath.lastIndexOf("/") + 1);
        // lastIndexOf gives -1 when there is no slash, so adding 1 keeps the whole string. For
        // example, "/pics/a1.jpg" becomes "a1.jpg".
        final String file2 = mileageLogEntity.scan2PhonePath.substring(mileageLogEntity.scan2PhonePath.lastIndexOf("/") + 1);

        downloadProgress = findViewById(R.id.downloadprogress);
        // No separator is inserted, so the endpoint prefix itself has to end where the file name
        // begins.
        final String url1 = Settings.azureStorageEndpoint + file1;
        final String url2 = Settings.azureStorageEndpoint + file2;
        // The check after each download looks for the file at this path, so a photo is shown only
        // if the download lands here.
        final String filePath1 = Upload.getMediaStoreDir(this) + file1;
        final String filePath2 = Upload.getMediaStoreDir(this) + file2;
        final File fileOnPhone1 = new File(filePath1);
        final File fileOnPhone2 = new File(filePath2);
        try {
            if (fileOnPhone1.exists()) {
                Bitmap bitmap1 = Upload.getFullBitMap(filePath1);
                scan1.setImageBitmap(bitmap1);
            } else {
                downloadProgress.setVisibility(View.VISIBLE);
                BackgroundTasksHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Each download task creates its own HttpClient and blocks its background
                        // thread until the download returns.
                        HttpClient httpClient = new HttpClient(MileageLogsScanActivity.this);
                        httpClient.download(url1);
                        // If the file still does not exist after the download, nothing is shown
                        // and the progress bar stays visible.
                        if (new File(filePath1).exists()) {
                            final Bitmap bitmap1 = Upload.getFullBitMap(filePath1);

                            // The bitmap is decoded on the background thread, but the view is
                            // updated through post because views must be changed on the main
                            // thread.
                            scan1.post(new Runnable() {
                                @Override
                                public void run() {
                                    scan1.setImageBitmap(bitmap1);
                                }
                            });
                            // Whichever download finishes first hides the shared bar, even if the
                            // other one is still running.
                            downloadProgress.post(new Runnable() {
                                @Override
                                public void run() {
                                    downloadProgress.setVisibility(View.INVISIBLE);
                                }
                            });
                        }
                    }
                });
            }
            //handle file 2
            if (fileOnPhone2.exists()) {
                Bitmap bitmap2 = Upload.getFullBitMap(filePath2);
                scan2.setImageBitmap(bitmap2);
            } else {
                downloadProgress.setVisibility(View.VISIBLE);
                BackgroundTasksHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        HttpClient httpClient = new HttpClient(MileageLogsScanActivity.this);
                        httpClient.download(url2);
                        if (new File(filePath2).exists()) {
                            final Bitmap bitmap2 = Upload.getFullBitMap(filePath2);

                            scan2.post(new Runnable() {
                                @Override
                                public void run() {
                                    scan2.setImageBitmap(bitmap2);
                                }
                            });
                            downloadProgress.post(new Runnable() {
                                @Override
                                public void run() {
                                    downloadProgress.setVisibility(View.INVISIBLE);
                                }
                            });
                        }
                    }
                });
            }
        }catch (Exception e){
            // This catches only failures on the main thread, such as decoding a local file;
            // exceptions inside the background tasks do not reach it.
            Utility.showToasty(this, "An error occured downloading files");
        }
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
}
