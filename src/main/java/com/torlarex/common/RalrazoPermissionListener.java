package com.torlarex.common;

/**
 * Told when every permission the app asks for has been granted.
 */
public interface RalrazoPermissionListener {
    void OnAllPermissionsGranted();
}
