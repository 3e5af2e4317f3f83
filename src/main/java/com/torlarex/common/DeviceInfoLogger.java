package com.torlarex.common;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.util.Log;

import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.ralrazo.apps.androidapp.HttpClient;
import com.ralrazo.apps.androidapp.Settings;
import com.ralrazo.apps.androidapp.data.models.DeviceInfo;
import com.ralrazo.apps.androidapp.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds snapshots of the phone's details and uploads the saved ones to the server.
 */
public class DeviceInfoLogger {
    private static final String TAG = "DeviceInfoLogger";
    private final Context context;

    public DeviceInfoLogger(Context context) {
        this.context = context;
    }

    /**
     * The phone's details now, for the signed-in rep; the caller adds the activity and saves it.
     */
    public DeviceInfo getBuildDeviceInfo() {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setSalesRepEmail(Utility.getUserEmail(context));
        deviceInfo.setDeviceName(Utility.getDeviceName());
        deviceInfo.setOsVersion(Build.VERSION.RELEASE);
        deviceInfo.setSdkVersion(Build.VERSION.SDK_INT);
        deviceInfo.setAppVersion(Utility.getApkCurrentVersion(context));
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        if (batteryManager != null)
            deviceInfo.setBatteryLevel(batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY));
        return deviceInfo;
    }

    /**
     * Sends the saved snapshots to /salesrep add_device_info (form field deviceInfo, a JSON
     * array) when online, and deletes them once the server answers "placed".
     */
    public void uploadDeviceInfo() {
        HttpClient httpClient = new HttpClient(context);
        if (!httpClient.isConnectedToInternet()) return;
        try {
            List<DeviceInfo> saved = new Select().from(DeviceInfo.class).execute();
            if (saved.isEmpty()) return;
            List<Map<String, Object>> rows = new ArrayList<>();
            for (DeviceInfo info : saved) {
                Map<String, Object> row = new HashMap<>();
                row.put("salesRepEmail", info.getSalesRepEmail());
                row.put("deviceName", info.getDeviceName());
                row.put("osVersion", info.getOsVersion());
                row.put("sdkVersion", info.getSdkVersion());
                row.put("appVersion", info.getAppVersion());
                row.put("batteryLevel", info.getBatteryLevel());
                row.put("activityInfo", info.getActivityInfo());
                row.put("createdAt", info.getCreatedAt());
                row.put("longCreatedAt", info.getLongCreatedAt());
                rows.add(row);
            }
            Map<String, String> params = new HashMap<>();
            params.put("action", "add_device_info");
            params.put("salesRepEmail", Utility.getUserEmail(context));
            params.put("deviceInfo", new Gson().toJson(rows));
            String response = httpClient.makeServiceCall(Settings.baseUrl + "/salesrep", HttpClient.POST, params);
            if ("placed".equals(response)) {
                for (DeviceInfo info : saved)
                    info.delete();
            }
        } catch (Exception e) {
            Log.e(TAG, "uploadDeviceInfo", e);
        }
    }
}
