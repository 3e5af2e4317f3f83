package com.ralrazo.apps.androidapp.repositories;

import android.content.Context;
import android.net.Uri;

import com.ralrazo.apps.androidapp.Settings;
import com.torlarex.common.Upload;

import java.io.IOException;

/**
 * Downloads files from the app's storage into the app's media folder (Upload.getMediaStoreDir).
 * Each download runs on its own thread and reports to its callback.
 */
public class FilesRepository {
    private final Context context;

    public FilesRepository(Context context) {
        this.context = context;
    }

    /**
     * A remote path that is not a full URL names an object in the storage at
     * Settings.azureStorageEndpoint. The file keeps the path's last segment as its name.
     */
    public void downloadFile(String remotePath, final DownloadFileCallback callback) {
        final String url = remotePath.startsWith("http://") || remotePath.startsWith("https://") ? remotePath : Settings.azureStorageEndpoint + remotePath;
        final String file = Upload.getMediaStoreDir(context) + Uri.parse(url).getLastPathSegment();
        new Thread(() -> {
            if (Upload.downloadFile(url, file)) {
                callback.onFileDownloaded(file);
            } else {
                callback.onError(new IOException("Could not download " + url));
            }
        }).start();
    }

    public interface DownloadFileCallback {
        void onFileDownloaded(String file);

        void onError(Exception e);
    }
}
