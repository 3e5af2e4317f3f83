package com.ralrazo.apps.androidapp.data.models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * The phone's details with the detected activity at one moment, kept in the local ActiveAndroid
 * table `DeviceInfo` until DeviceInfoLogger uploads it.
 */
@Getter
@Setter
@Table(name = "DeviceInfo")
public class DeviceInfo extends Model {
    @Column(name = "sales_rep_email")
    private String salesRepEmail;
    @Column(name = "device_name")
    private String deviceName;
    @Column(name = "os_version")
    private String osVersion;
    @Column(name = "sdk_version")
    private int sdkVersion;
    @Column(name = "app_version")
    private String appVersion;
    @Column(name = "battery_level")
    private int batteryLevel;
    @Column(name = "activity_info")
    private String activityInfo;
    @Column(name = "created_at")
    private String createdAt;
    @Column(name = "long_created_at")
    private String longCreatedAt;

    public DeviceInfo() {
        super();
    }
}
