/*
 * Holds app-wide configuration as static strings: the server base URL, a storage endpoint, the app
 * version code and an upload directory name. Other classes read these directly, for example
 * SettingsService, which builds its request URL from baseUrl.
 */
package com.ralrazo.apps.androidapp;

public class Settings {

    // ###############———————————————————————————————————————————————————————————###############
    // ###############---------------------- SERVER SETTINGS ----------------------###############
    public static String baseUrl = "https://app.salesbackend.example";

    /**
     * Unlike baseUrl, which is extended with paths that start with a slash, this value ends in a
     * slash, so anything appended to it needs no leading slash.
     */
    public static String azureStorageEndpoint = "https://storage.googleapis.com/app-storage-bucket/";

// ###############———————————————————————————————————————————————————————————###############
    // ###############---------------------- APP VERSION ----------------------###############

   public static String appVersionCode = "98";

    // ###############———————————————————————————————————————————————————————————###############
    // ###############---------------------- FILE UPLOADS CONFIG ----------------------###############

    public static String uploadDirectory = "RalrazoUploads";

}
