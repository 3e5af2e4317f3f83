package com.torlarex.common;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Files for uploads: where camera pictures are written, turning picked content into file paths,
 * decoding pictures and downloading files.
 */
public class Upload {

    public enum MEDIA_TYPE {
        IMAGE
    }

    /**
     * Name (without extension) last given for a picture file, which its resized copy keeps; a
     * time-stamped name is used when null.
     */
    public static String imgName;

    /**
     * The app's picture folder, with a trailing separator.
     */
    public static String getMediaStoreDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null)
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        if (!dir.exists())
            dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * A file Uri in the picture folder for a new picture named name, or a time-stamped name.
     */
    public static Uri getOutputMediaUri(Context context, MEDIA_TYPE type, String name) {
        imgName = name;
        if (name == null || name.trim().isEmpty()) {
            name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        }
        File file = new File(getMediaStoreDir(context) + name.trim() + ".jpg");
        return Uri.fromFile(file);
    }

    /**
     * The file path behind a Uri.
     */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) return null;
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme()))
            return uri.getPath();
        return getPath(context, uri);
    }

    /**
     * The file path of a picked or captured Uri: the path itself for a file Uri, the media
     * store's path for a content Uri when it has one, else a copy in the app's folder.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme()))
            return uri.getPath();
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    String path = cursor.getString(index);
                    if (path != null && new File(path).canRead())
                        return path;
                }
            }
        } catch (Exception e) {
            Log.d("Upload", "getPath: " + e.getMessage());
        }
        return getFinalUploadPath(context, uri);
    }

    /**
     * Copies the content of a Uri into the app's folder under its display name and returns the
     * copy's path; a file Uri gives its own path. null when the content cannot be read.
     */
    public static String getFinalUploadPath(Context context, Uri uri) {
        if (uri == null) return null;
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme()))
            return uri.getPath();
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0) name = cursor.getString(index);
                if (name != null) name = new File(name).getName();
            }
        } catch (Exception e) {
            Log.d("Upload", "getFinalUploadPath: " + e.getMessage());
        }
        if (name == null || name.isEmpty())
            name = uri.getLastPathSegment() != null ? new File(uri.getLastPathSegment()).getName()
                    : "FILE_" + System.currentTimeMillis();
        File target = new File(getMediaStoreDir(context) + name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) return null;
            copy(in, out);
            return target.getAbsolutePath();
        } catch (Exception e) {
            Log.d("Upload", "getFinalUploadPath: " + e.getMessage());
            return null;
        }
    }

    public static Bitmap getFullBitMap(String path) {
        if (path == null) return null;
        return BitmapFactory.decodeFile(path);
    }

    /**
     * A reduced copy (1/8 of each side) for previews.
     */
    public static Bitmap getPreviewBitmap(String path) {
        if (path == null) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 8;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Downloads url into the file at path; returns false when it fails.
     */
    public static boolean downloadFile(String url, String path) {
        Request request = new Request.Builder().url(url).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) return false;
            File file = new File(path);
            if (file.getParentFile() != null && !file.getParentFile().exists())
                file.getParentFile().mkdirs();
            try (InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(file)) {
                copy(in, out);
            }
            return true;
        } catch (Exception e) {
            Log.d("Upload", "downloadFile: " + e.getMessage());
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1)
            out.write(buffer, 0, read);
    }
}
