package com.ralrazo.apps.androidapp.util;

/**
 * Intent extra keys shared between screens.
 */
public class Constants {
    /** A client's position as double[]{latitude, longitude}. */
    public static final String RALRAZO_LOCATION_DETAILS = "com.ralrazo.apps.androidapp.RALRAZO_LOCATION_DETAILS";
}
