package com.ralrazo.apps.androidapp;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.torlarex.common.Upload;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's HTTP calls to the backend: form GETs and POSTs (makeServiceCall), multipart uploads,
 * JSON posts and file downloads. Requests carry the stored access token as a Bearer header.
 */
public class HttpClient {
    public static final int GET = 1;
    public static final int POST = 2;

    private static final String TAG = "HttpClient";
    private static final String CONNECTION_TIMEOUT = "connection timeout";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .build();

    private final Context context;

    public HttpClient(Context context) {
        this.context = context;
    }

    public boolean isConnectedToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return false;
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * GET (method 1) with the params in the query string, or POST (method 2) with them as a form.
     * Returns the reply body, "connection timeout" when the server does not answer in time, or
     * null when the call fails. Throws IllegalStateException when there is no network.
     */
    public String makeServiceCall(String url, int method, Map<String, String> params) {
        if (!isConnectedToInternet())
            throw new IllegalStateException("not connected to the internet");
        Request.Builder builder = new Request.Builder();
        if (method == POST) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null)
                        form.add(entry.getKey(), entry.getValue());
                }
            }
            builder.url(url).post(form.build());
        } else {
            HttpUrl httpUrl = HttpUrl.get(url);
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null)
                        urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            builder.url(urlBuilder.build()).get();
        }
        return execute(builder);
    }

    /**
     * POSTs the params as multipart form fields and each file as a part named "files". Same
     * replies as makeServiceCall.
     */
    public String makeMultiPartCall(String url, Map<String, String> params, List<String> files) {
        if (!isConnectedToInternet())
            throw new IllegalStateException("not connected to the internet");
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null)
                    body.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        if (files != null) {
            for (String path : files) {
                if (path == null) continue;
                File file = new File(path);
                if (!file.exists()) continue;
                String type = URLConnection.guessContentTypeFromName(file.getName());
                MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                body.addFormDataPart("files", file.getName(), RequestBody.create(file, mediaType));
            }
        }
        return execute(new Request.Builder().url(url).post(body.build()));
    }

    /**
     * POSTs json as application/json and returns the reply body.
     */
    public String postJSON(String url, String json) throws IOException {
        Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(json, JSON));
        addAuthorization(builder);
        try (Response response = client.newCall(builder.build()).execute()) {
            return response.body() != null ? response.body().string() : null;
        }
    }

    /**
     * Downloads url into the app's picture folder: a file of the storage bucket keeps its path
     * relative to Settings.azureStorageEndpoint, any other url its file name.
     */
    public void download(String url) {
        String name = url.startsWith(Settings.azureStorageEndpoint)
                ? url.substring(Settings.azureStorageEndpoint.length())
                : Uri.parse(url).getLastPathSegment();
        if (name == null || name.isEmpty()) return;
        Upload.downloadFile(url, Upload.getMediaStoreDir(context) + name);
    }

    /**
     * Hands the download of url to the system DownloadManager, saved as filename in Downloads.
     */
    public static void sendDownloadRequestToDownloadManager(String url, String filename, Context context) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(filename);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager != null)
            manager.enqueue(request);
    }

    private String execute(Request.Builder builder) {
        addAuthorization(builder);
        try (Response response = client.newCall(builder.build()).execute()) {
            return response.body() != null ? response.body().string() : null;
        } catch (SocketTimeoutException e) {
            Log.d(TAG, "timeout: " + e.getMessage());
            return CONNECTION_TIMEOUT;
        } catch (IOException e) {
            Log.d(TAG, "call failed: " + e.getMessage());
            return null;
        }
    }

    private void addAuthorization(Request.Builder builder) {
        SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.s_preferences), Context.MODE_PRIVATE);
        String token = preferences.getString("access_token", null);
        if (token != null && !token.isEmpty())
            builder.header("Authorization", "Bearer " + token);
    }
}
